package KD.IDP.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;

public class CallSuportTest {

	@Test
	public void getDBReadsIdpConfAndCompareUserChecksThePassword() throws Exception {
		TestDB.create("callsuport").closeConn();
		DBService db = CallSuport.getDB("./idp.conf");
		try {
			assertEquals("[[admin]]", db.executeQueryA("select user_name from mgr_user").toString());
			ArrayList right = CallSuport.callCompareUser(db, "admin", "admin");
			assertEquals("用户名有效", right.get(0));
			ArrayList wrong = CallSuport.callCompareUser(db, "admin", "nimda");
			assertTrue(wrong.get(0).toString().indexOf("用户名有效") == -1);
		} finally {
			db.closeConn();
		}
	}

	/** 配置项还不在文件里：添加后它只有所加的值 */
	@Test
	public void addingToAMissingPropertyStoresJustTheValue() throws Exception {
		File ini = new File("callsuport-add.ini");
		ini.delete();
		assertTrue(CallSuport.addPropertyValue(ini.getPath(), "log_path", "a.log", ";", false));
		assertEquals("a.log", CallSuport.getProperties(ini.getPath()).getProperty("log_path"));
	}
}
