package KD.IDP.manager.meta;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;

/** 模型校验（CimVerify）：lld_cim.excuteTp 从一个连接节点沿端点和设备找出拓扑上连通的节点。 */
public class LldCimTest {
	DBService db;

	@Before
	public void setUp() throws Exception {
		db = TestDB.create("lldcim");
		db.executeUpdate("create schema if not exists idp_cim");
		db.executeUpdate("create table idp_cim.terminal (num number, id varchar2(200), conductingequipment"
				+ " varchar2(200), connectivitynode varchar2(200))");
		// 节点 _N1 -断路器 B1- _N2 -线路 L1- _N3；_N9 与之不相连
		String[][] t = { { "_T1", "#_B1", "#_N1" }, { "_T2", "#_B1", "#_N2" }, { "_T3", "#_L1", "#_N2" },
				{ "_T4", "#_L1", "#_N3" }, { "_T5", "#_X1", "#_N9" } };
		for (int i = 0; i < t.length; i++) {
			db.executeUpdate("insert into idp_cim.terminal values(" + i + ",'" + t[i][0] + "','" + t[i][1] + "','"
					+ t[i][2] + "')");
		}
	}

	@After
	public void tearDown() {
		db.closeConn();
	}

	private void excuteTp(String node) {
		// 按 CimVerify 的参数形式：[方式, 值]
		Vector params = new Vector();
		params.add(new Vector(java.util.Arrays.asList("1", node)));
		params.add(new Vector(java.util.Arrays.asList("1", "idp_cim")));
		db.callProcedure("lld_cim.excuteTp", params);
	}

	@Test
	public void tracesTheConnectedNodesWithTheirDepth() {
		excuteTp("_N1");
		assertEquals("[[_N1, 0, ], [_N2, 1, _B1], [_N3, 2, _L1]]",
				db.executeQueryA("select node_id, depth, equipment from global.node_find order by depth").toString());
		excuteTp("_N9");
		assertEquals("[[_N9, 0]]",
				db.executeQueryA("select node_id, depth from global.node_find").toString());
	}
}
