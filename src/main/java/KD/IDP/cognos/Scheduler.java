/*
 * Builds a first Scheduler.xml in the workspace's scheduler folder: one placeholder row of blank
 * cells under eight headings. main runs this on a fixed path.
 */
package KD.IDP.cognos;

import KD.IDP.basic.CallSuport;
import KD.IDP.table.xmltable.XmlTable;
import KD.IDP.table.xmltable.XmlTableFactory;

import java.io.IOException;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public class Scheduler {
	public static void createInitSchedulerXml(String workspace) {
		ArrayList data = new ArrayList();
		// The row string has eight space entries, one for each heading on the next line.
		ArrayList row = CallSuport.splite(" , , , , , , , ", ",");
		ArrayList column = CallSuport.splite("名称,计划,脚本路径,下次运行时间,上次运行时间,状态,上次结果,启动方式", ",");
		data.add(row);
		
		XmlTable xmltable = XmlTableFactory.getXmlTable(workspace+"\\scheduler\\Scheduler.xml");
		xmltable.setDataVector(data, column, 0);
	}
	public static void main(String[] args) throws IOException, SAXException {
		createInitSchedulerXml("E:\\kd_work");
	}
}
