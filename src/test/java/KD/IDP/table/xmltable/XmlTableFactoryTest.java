package KD.IDP.table.xmltable;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** XML表：在文件上读、改、存，再按条件（列名比较符值&&…）取行 */
public class XmlTableFactoryTest {

	@Test
	public void editsAreSavedToTheFileThatIsReadBack() {
		File dir = new File("xmltable").getAbsoluteFile();
		dir.mkdirs();
		String oraXml = dir + "/taskOra.xml";
		new File(oraXml).delete();
		XmlTableUI table = XmlTableFactory.getXmlTable(oraXml);
		ArrayList rows = new ArrayList();
		rows.add(new ArrayList(Arrays.asList("1", "单次执行", "投入")));
		rows.add(new ArrayList(Arrays.asList("2", "循环执行", "投入")));
		table.setDataVector(rows, new ArrayList(Arrays.asList("CODE", "TYPE", "USE_STATE")), XmlTableUI.General);

		table = table.reloadXmlFile();
		assertEquals(2, table.getRowCount());
		table.updateValueAt("停止", 1, 2, XmlTableUI.General);

		table = XmlTableFactory.getXmlTable(oraXml);
		assertEquals("[2, 循环执行, 停止]", table.getRowDataA(1, XmlTableUI.General).toString());
		String key = table.apendKey(1, "=", "单次执行") + "&&" + table.apendKey(2, "=", "投入");
		assertEquals("[[1, 单次执行, 投入]]", table.getData(key, XmlTableUI.General).toString());
	}

	@Test
	public void anAndKeyWithAnUnmetConditionGivesNoRows() {
		File dir = new File("xmltable").getAbsoluteFile();
		dir.mkdirs();
		String oraXml = dir + "/andOra.xml";
		new File(oraXml).delete();
		ArrayList rows = new ArrayList();
		rows.add(new ArrayList(Arrays.asList("1", "单次执行", "投入")));
		rows.add(new ArrayList(Arrays.asList("2", "单次执行", "投入")));
		XmlTableFactory.getXmlTable(oraXml).setDataVector(rows,
				new ArrayList(Arrays.asList("CODE", "TYPE", "USE_STATE")), XmlTableUI.General);

		XmlTableUI table = XmlTableFactory.getXmlTable(oraXml);
		String key = table.apendKey(0, "=", "1") + "&&" + table.apendKey(1, "=", "单次执行") + "&&"
				+ table.apendKey(2, "=", "停止");
		assertEquals("[]", table.getData(key, XmlTableUI.General).toString());
	}
}
