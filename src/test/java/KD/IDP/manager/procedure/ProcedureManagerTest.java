package KD.IDP.manager.procedure;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;

/** 存储过程管理：IDP.PROCEDURE_MANAGE 的过程及其 IDP.PRPCEDURE_PARAM 参数，列出并删除。 */
public class ProcedureManagerTest {
	DBService db;

	@Before
	public void setUp() throws Exception {
		db = TestDB.create("procedure");
		db.executeUpdate("insert into PROCEDURE_MANAGE values(1,'删除用户','idp.idp_security.drop_user(name)','','')");
		db.executeUpdate("insert into PROCEDURE_MANAGE values(2,'系统描述','idp_security.update_sys','','')");
		db.executeUpdate("insert into PRPCEDURE_PARAM values(1,1,'用户名','IN','VARCHAR2',null,'name')");
		db.executeUpdate("insert into PRPCEDURE_PARAM values(1,2,'系统名','IN','VARCHAR2',null,'name')");
		db.executeUpdate("insert into PRPCEDURE_PARAM values(2,2,'描述','OUT','VARCHAR2',null,'descr')");
	}

	@After
	public void tearDown() {
		db.closeConn();
	}

	@Test
	public void listsTheProceduresWithTheirParametersAndDeletesOne() {
		ProcedureManager manager = new ProcedureManager();
		manager.setDBservice(db);
		manager.initProcedureList();
		assertEquals(Arrays.asList("删除用户", "系统描述"), manager.getAllProcedureDesc());
		Procedure drop = manager.getProcedure("删除用户");
		assertEquals(Arrays.asList("idp", "idp_security", "drop_user"),
				Arrays.asList(drop.getSchemaName(), drop.getPackageName(), drop.getProcedureName()));
		assertEquals(1, drop.get_IN_Parmas().size());
		assertEquals(1, manager.getProcedure("系统描述").get_IN_Parmas().size());
		assertEquals(2, manager.getMaxSerial());

		manager.deleteProcedure("系统描述");
		manager.refresh();
		assertEquals(Arrays.asList("删除用户"), manager.getAllProcedureDesc());
		assertEquals("[[1]]", db.executeQueryA("select count(*) from PRPCEDURE_PARAM").toString());
	}
}
