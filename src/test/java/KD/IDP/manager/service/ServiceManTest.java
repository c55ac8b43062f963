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
}
