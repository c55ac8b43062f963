package KD.IDP.cimxml;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

/** CIM模型：读出CIM XML的类、属性与数据；CIM对象树存入cim_meta_rel再读回 */
public class CimXmlPackTest {

	@Test
	public void cimXmlGivesClassesAttributesAndRows() throws Exception {
		File file = new File("cim/model.xml").getAbsoluteFile();
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:cim=\"http://iec.ch/TC57/2003/CIM-schema-cim10#\">\n"
				+ " <cim:Breaker rdf:ID=\"B1\"><cim:Naming.name>开关1</cim:Naming.name>\n"
				+ "  <cim:Equipment.MemberOf_EquipmentContainer rdf:resource=\"#S1\"/></cim:Breaker>\n"
				+ " <cim:Breaker rdf:ID=\"B2\"><cim:Naming.name>开关2</cim:Naming.name>\n"
				+ "  <cim:Equipment.MemberOf_EquipmentContainer rdf:resource=\"#S1\"/></cim:Breaker>\n"
				+ " <cim:Substation rdf:ID=\"S1\"><cim:Naming.name>变电站</cim:Naming.name></cim:Substation>\n"
				+ "</rdf:RDF>\n").getBytes("UTF-8"));
		String xml = file.getPath();

		assertEquals("[[Breaker, [name, MemberOf_EquipmentContainer]], [Substation, [name]]]",
				CimXmlPack.getCimTableAndColumns(xml).toString());
		ArrayList[] data = CimXmlPack.getCimDataFromTable(xml, "Breaker", 0, 100);
		assertEquals("[ID, name, MemberOf_EquipmentContainer]", ((ArrayList) ((ArrayList) data[0].get(0)).get(1)).get(0).toString());
		assertEquals("[[[B1, 开关1, #S1], [B2, 开关2, #S1]]]", data[1].toString());
	}

	@Test
	public void objectTreeIsStoredPerViewAndReadBack() throws Exception {
		DBService db = TestDB.create("cimdb");
		for (int id = 1; id <= 4; id++) {
			db.executeUpdate("insert into idp_meta.cim_class (id, pack_name, class_name, class_descr) values (" + id + ", 'p', 'C" + id + "', 'c')");
		}
		CimMetaData meta = new CimMetaData(db);
		meta.init();
		ArrayList tree = new ArrayList();
		tree.add("1");
		ArrayList sons = new ArrayList();
		sons.add("2");
		ArrayList grandsons = new ArrayList();
		grandsons.add("4");
		sons.add(grandsons);
		sons.add("3");
		tree.add(sons);
		meta.setCimObjectTree("7", tree);

		DBService other = CallSuport.getDB("./idp.conf");
		assertEquals("[[3]]", other.executeQueryA("select count(*) from idp_meta.cim_meta_rel where id='7'").toString());
		other.closeConn();
		CimMetaData again = new CimMetaData(db);
		again.init();
		assertEquals("[1, [2, [4], 3]]", again.getCimObjectTree("7").toString());
		db.closeConn();
	}

	@Test
	public void aClassTheModelLacksIsListedOnceUnderOther() throws Exception {
		DBService db = TestDB.create("cimother");
		File file = new File("cimother/model.xml").getAbsoluteFile();
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:cim=\"http://iec.ch/TC57/2003/CIM-schema-cim10#\">\n"
				+ " <cim:Gadget rdf:ID=\"G1\"><cim:Naming.name>g</cim:Naming.name></cim:Gadget>\n</rdf:RDF>\n").getBytes("UTF-8"));
		ArrayList packs = CimXmlPack.getCimTableList(db, file.getPath());
		assertEquals("其它", packs.get(packs.size() - 2));
		assertEquals("[Gadget]", packs.get(packs.size() - 1).toString());
		db.closeConn();
	}
}
