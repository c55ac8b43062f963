package KD.IDP.manager.service;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;

/** 服务定制与定阅（ServiceMan） */
public class ServiceManTest {
	static DBService db;

	static <T> T find(java.awt.Container c, Class<T> type) {
		for (java.awt.Component comp : c.getComponents()) {
			if (type.isInstance(comp))
				return type.cast(comp);
			if (comp instanceof java.awt.Container) {
				T t = find((java.awt.Container) comp, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static javax.swing.JDialog dialog(String title) {
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w instanceof javax.swing.JDialog && w.isShowing() && title.equals(((javax.swing.JDialog) w).getTitle()))
				return (javax.swing.JDialog) w;
		return null;
	}

	@BeforeClass
	public static void setUp() throws Exception {
		db = TestDB.create("p5service");
	}

	/** 选中文件类服务：定阅面板与定时触发从该服务的定阅（TRG_*，同一 id 的 TRG_TRIGGER_TIMER）读回；改定时后写回同一行 */
	@Test
	public void subscriptionAndItsTimerTrigger() throws Exception {
		db.executeUpdate("insert into svr_filetrans values (svr_seq.nextval, '取文件', 1, '127.0.0.1', '', '/in/a.txt', 0)");
		final String service = db.getCurrval("svr_seq");
		db.executeUpdate("insert into trg_filetrans values (mgr_timer_seq.nextval, '送文件', " + service
				+ ", '127.0.0.1:8188', '/out/a.txt')");
		db.executeUpdate("insert into trg_trigger_timer values (mgr_timer_seq.currval, '3',"
				+ " to_date('2026-12-17 10:00:00','yyyy-mm-dd hh24:mi:ss'), '2', '1', '0', '', '0')");
		final String trigger = db.getCurrval("mgr_timer_seq");

		final ServiceMan man = new ServiceMan();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				man.fillServiceValue(Integer.parseInt(service));

			}
		});
		java.lang.reflect.Field pane = ServiceMan.class.getDeclaredField("ServicePane");
		pane.setAccessible(true);
		ServiceTarget target = ((ServicePan) pane.get(man)).serviceTarget;
		TargetTimerTrigger timer = target.getTargetTrigger().getTimerTriggerPane();
		assertEquals(3, timer.getM_comTimerType().getSelectedIndex());
		assertEquals("2", timer.getM_texfPeriod().getText());
		assertEquals(1, target.getTargetInfo().getTimerJComboBox().getSelectedIndex());
		assertEquals("/out/a.txt", target.getTargetInfo().getFileTransPane().getFilePath());

		timer.updateTimer("全部", 4, "2026-12-18 08:30:00", 5, 0, Integer.parseInt(trigger));
		assertEquals("[[4, 2026-12-18 08:30:00, 5, 0]]", db.executeQueryA("select dshqlx,"
				+ " to_char(qdshj,'yyyy-mm-dd hh24:mi:ss'), qdzhq, trzht from trg_trigger_timer where id=" + trigger)
				.toString());
		man.dispose();
	}

	/** 新建综合类（ETL）服务：SVR_ETL 有该服务行，ETL脚本存在该行（取回的配置文件即所写脚本） */
	@Test
	public void newEtlServiceKeepsItsScript() throws Exception {
		final String xml = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n<ETL>\n"
				+ "<DBConnection dbname=\"idp\"><connect value=\"idp:127.0.0.1:1521\"/><dbtype value=\"oracle\"/>"
				+ "<userName value=\"idp\"/><password value=\"idp\"/></DBConnection>\n"
				+ "<DataGridSet><DataGrid name=\"total\" requiredb=\"idp\" descr=\"\" haslist=\"yes\">"
				+ "select count(*) from mgr_appgroups</DataGrid></DataGridSet>\n"
				+ "<TemplateSet loadDir=\"./template\"><Template name=\"out\" templateFile=\"out.ftl\""
				+ " outputDir=\"./output\" outputBakDir=\"\" outputFile=\"out.txt\"></Template></TemplateSet>\n</ETL>";
		final ServiceSource source = new ServiceSource();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				source.servernameText.setText("抽取服务");
				source.showETL();
				source.etlPane.XMLArea.setText(xml);
				source.insert(1);
			}
		});
		final String id = db.executeQueryA("select id from svr_etl where descr='抽取服务'").toString().replaceAll("\\D", "");
		assertEquals("[[1, 综合类]]", db.executeQueryA("select group_id, type from svr_index where id=" + id).toString());
		new java.io.File("./conf/etl_" + id + "conf.xml").delete();
		String conf = KD.IDP.etl.conf.BlobLoader.getConfService(db, Integer.parseInt(id), "./conf");
		assertEquals(xml, KD.IDP.basic.FilesPack.readFileText(conf).replace("\r", "").trim());
	}

	/** 在组节点上新建：数据类服务与互为主备的安全传输文件类服务各一行，各有定时设置，数据类重开后各字段在原处 */
	@Test
	public void newServicesFromTheGroupNode() throws Exception {
		final ServiceMan man = new ServiceMan();
		final ServiceSource[] source = new ServiceSource[1];
		for (int k = 0; k < 2; k++) {
			final int kind = k;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					man.getInterFrame().getTree(0).setSelectionRow(1); // 1(默认服务组)
					man.m_createtree_actionPerformed();
					source[0] = find(dialog("创建服务定制").getContentPane(), ServiceSource.class);
					ServiceSource s = source[0];
					s.filetimerPan.getM_texfPeriod().setText("7");
					s.dbtimerPan.getM_texfPeriod().setText("7");
					s.filetimerPan.setTime(java.sql.Timestamp.valueOf("2026-12-17 10:00:00"));
					s.dbtimerPan.setTime(java.sql.Timestamp.valueOf("2026-12-17 10:00:00"));
					if (kind == 0) {
						s.servernameText.setText("取数");
						s.showDB();
						s.DB_DZPanel.setDBValue("idp", "u1", "p1", "Oracle");
						s.m_texfSql.setText("select 1 from dual");
					} else {
						s.servernameText.setText("取文件");
						s.showFile();
						s.FIlESocket.getSocketRadioBut().doClick();
						s.FIlESocket.setFilePath("/in/a.txt");
						s.FIlESocket.setSocketIPM("127.0.0.1:8188");
						s.FIlESocket.setSocketIPB("127.0.0.2:8188"); // 互为主备
					}
					s.getAppButton().doClick();
				}
			});
		}
		assertEquals("[[1, idp;u1;p1;Oracle, 7]]", db.executeQueryA("select s.group_id, s.db, t.qdzhq from svr_sqlexport s,"
				+ " svr_trigger_timer t where s.id = t.id and s.descr = '取数'").toString());
		assertEquals("[[1, 127.0.0.1:8188, 127.0.0.2:8188, 1, 7]]", db.executeQueryA("select s.group_id, s.sourceip,"
				+ " s.sourceipbak, s.bak, t.qdzhq from svr_filetrans s, svr_trigger_timer t where s.id = t.id and s.descr = '取文件'")
				.toString());
		final int id = Integer.parseInt(db.executeQueryA("select id from svr_sqlexport where descr = '取数'").toString().replaceAll("\\D", ""));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				source[0].setDBPanelValue(id, db);
			}
		});
		assertEquals("idp", source[0].DB_DZPanel.getDbServerTextField().getText());
		assertEquals("u1", source[0].DB_DZPanel.getDbUserTextField().getText());
		assertEquals("7", source[0].dbtimerPan.getM_texfPeriod().getText());
		man.dispose();
	}
}
