package KD.IDP.manager.report;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.cognos.PublishPack;
import KD.IDP.table.xmltable.XmlTable;
import KD.IDP.table.xmltable.XmlTableFactory;

/** 发布平台（文件版，Mgr_Publish / Maintern_Publish）：任务存在 publish_info 所指的任务表（XML）中。 */
public class PublishMgrPaneTest {
	DBService db;
	Properties publish;
	XmlTable xmltable;
	Thread messages;

	@Before
	public void setUp() throws Exception {
		db = TestDB.create("p6-publishfile");
		publish = new Properties();
		publish.setProperty("report_server", "127.0.0.1;21;idp;idp;/cognos");
		publish.setProperty("publish_path", "/cognos/upfront1;/cognos/upfront2");
		publish.setProperty("psidp_bin", "psidp_bin");
		String file = new File("p6-publishfile/publishOra.xml").getPath();
		new File(file).delete();
		// 与 Mgr_Publish.initPublishPlatInfo 一样建立空任务表
		FilesPack.createFile(file);
		xmltable = XmlTableFactory.getXmlTable(file);
		ArrayList list = new ArrayList();
		list.add(CallSuport.splite(" , , , , , , , , , , , ", ","));
		xmltable.setDataVector(list, PublishMgrPane.getPublishXmlTableColumns(), 0);
		xmltable = xmltable.reloadXmlFile();
	}

	@After
	public void tearDown() {
		messages.interrupt();
		db.closeConn();
	}

	@Test
	public void newTaskIsSavedInTheTaskTableAndLoadsBack() throws Exception {
		messages = PublishMgrPaneDBTest.closeMessages();
		PublishMgrPane pane = new PublishMgrPane(publish, db);
		String node = publish.getProperty("report_server") + "/reports/a.mdl";
		pane.setPublishTabInit(publish, 1, node);
		assertEquals("/cognos/reports/a.mdl", pane.getTaskName());
		pane.saveBut_actionPerformed(xmltable, pane.getTaskName());
		xmltable = xmltable.reloadXmlFile();
		int row = xmltable.getRowIndex("/cognos/reports/a.mdl", PublishPack.TASK);
		assertEquals("/cognos/upfront2", xmltable.getValueAt(row, PublishPack.PUBLISHPATH, 0));
		assertEquals("投入", xmltable.getValueAt(row, PublishPack.USE_STATE, 0));
		assertEquals("否", xmltable.getValueAt(row, PublishPack.AGAIN, 0));

		PublishMgrPane other = new PublishMgrPane(publish, db);
		other.setPublishTab(row, xmltable);
		assertEquals("a.mdl", other.descrField.getText());
	}
}
