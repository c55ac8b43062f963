package KD.IDP.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

/** The server-node pane of the login window: a node's verify code switches the database CallSuport.getDB uses. */
public class NodeManagePanelTest {
	private DBService db;

	@Before
	public void setUp() throws Exception {
		db = TestDB.create("client-node");
		CallSuport.remoteDBInfo = "LocalHost";
		db.executeUpdate("insert into idp.mgr_node (id, node_desc, db_desc, verify, remark) values (5, '分站', "
				+ "'127.0.0.1:1521:orcl;idp;idp', '" + Encrypt.MD5Encode("secret") + "', '')");
	}

	@After
	public void tearDown() {
		CallSuport.remoteDBInfo = "LocalHost";
		db.closeConn();
	}

	@Test
	public void theRightCodeSelectsTheNodeAndAWrongOneFallsBackToTheLocalDatabase() throws Exception {
		final NodeManagePanel[] pane = new NodeManagePanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane[0] = new NodeManagePanel();
				pane[0].jComboBox_Node.setSelectedItem("分站");
				pane[0].getJPasswordField().setText("secret");
			}
		});
		assertTrue(pane[0].getIsValidServer());
		assertEquals("127.0.0.1:1521:orcl;idp;idp", CallSuport.remoteDBInfo);

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane[0].getJPasswordField().setText("wrong");
			}
		});
		assertFalse(pane[0].getIsValidServer());
		assertEquals("LocalHost", CallSuport.remoteDBInfo);
		ArrayList local = CallSuport.getDB("./idp.conf").executeQueryA("select count(*) from idp.mgr_node");
		assertEquals("[[2]]", local.toString());
	}

	@Test
	public void editingANodeWithANewCodeSavesTheNewCode() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ServerNodeItem item = new ServerNodeItem();
				item.setM_conn(db.getConnection());
				item.setInitvalue("5", "分站", "127.0.0.1:1521:orcl;idp;idp", Encrypt.MD5Encode("secret"), "");
				item.jPasswordField_verify1_mouseClicked(null);
				item.jPasswordField_verify1.setText("newcode");
				item.jPasswordField_verify2.setText("newcode");
				try {
					item.jButton_Ok_actionPerformed(null);
				} catch (SQLException e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertEquals("[[" + Encrypt.MD5Encode("newcode") + "]]",
				db.executeQueryA("select verify from idp.mgr_node where id = 5").toString());
	}
}
