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

	static <T extends javax.swing.AbstractButton> T find(java.awt.Container c, Class<T> type, String text) {
		for (java.awt.Component comp : c.getComponents()) {
			if (type.isInstance(comp) && text.equals(((javax.swing.AbstractButton) comp).getText()))
				return type.cast(comp);
			if (comp instanceof java.awt.Container) {
				T t = find((java.awt.Container) comp, type, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static javax.swing.JDialog dialogWith(java.awt.Component c) {
		return (javax.swing.JDialog) SwingUtilities.getWindowAncestor(c);
	}

	/** 回答此后弹出的提示框/确认框：确定/是 */
	static Thread answerDialogs(final int times) {
		Thread t = new Thread() {
			public void run() {
				int answered = 0;
				long end = System.currentTimeMillis() + 20000;
				while (answered < times && System.currentTimeMillis() < end) {
					for (java.awt.Window w : java.awt.Window.getWindows()) {
						if (w instanceof javax.swing.JDialog && w.isShowing()) {
							final javax.swing.JOptionPane pane = find(((javax.swing.JDialog) w).getContentPane(), javax.swing.JOptionPane.class);
							if (pane != null && pane.getValue() == javax.swing.JOptionPane.UNINITIALIZED_VALUE) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										pane.setValue(Integer.valueOf(javax.swing.JOptionPane.YES_OPTION));
									}
								});
								answered++;
							}
						}
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return t;
	}

	@BeforeClass
	public static void setUp() throws Exception {
		db = TestDB.create("service");
	}

	/** 选中文件类服务：定阅面板（投运状态取自 TRG_FILETRANS）与定时触发（同一 id 的 TRG_TRIGGER_TIMER）读回；改定时后写回同一行 */
	@Test
	public void subscriptionAndItsTimerTrigger() throws Exception {
		db.executeUpdate("insert into svr_filetrans values (svr_seq.nextval, '取文件', 1, '127.0.0.1', '', '/in/a.txt', 0)");
		final String service = db.getCurrval("svr_seq");
		db.executeUpdate("insert into trg_filetrans values (mgr_timer_seq.nextval, '送文件', " + service
				+ ", '127.0.0.1:8188', '/out/a.txt')");
		db.executeUpdate("update trg_filetrans set trzht = 1 where id = mgr_timer_seq.currval");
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

	/** 修改单通道安全传输文件类服务：SOURCEFILE 存文件路径 */
	@Test
	public void socketFileServiceEditKeepsItsPath() throws Exception {
		db.executeUpdate("insert into svr_filetrans values (svr_seq.nextval, '单通道', 1, '127.0.0.1:8188', '', '/in/a.txt', 0)");
		final String service = db.getCurrval("svr_seq");
		db.executeUpdate("insert into svr_trigger_timer values (" + service + ", 3,"
				+ " to_date('2026-12-17 10:00:00','yyyy-mm-dd hh24:mi:ss'), 2, 0)");
		final ServiceMan man = new ServiceMan();
		java.lang.reflect.Field pane = ServiceMan.class.getDeclaredField("ServicePane");
		pane.setAccessible(true);
		final ServiceSource source = ((ServicePan) pane.get(man)).serviceSource;
		Thread answer = answerDialogs(1); // 服务定制成功
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				man.fillServiceValue(Integer.parseInt(service));
				source.FIlESocket.setFilePath("/in/b.txt");
				source.getAppButton().doClick();
			}
		});
		answer.join();
		assertEquals("[[127.0.0.1:8188, /in/b.txt, 0]]",
				db.executeQueryA("select sourceip, sourcefile, bak from svr_filetrans where id = " + service).toString());
		man.dispose();
	}

	/** ETL抽取：复制文件源，副本以新名列出 */
	@Test
	public void copiedFileSourceIsListedUnderItsNewName() throws Exception {
		EtlObject etl = new EtlObject();
		etl.setXml("<?xml version=\"1.0\" encoding=\"GB2312\"?>\n<ETL>\n<SourceTrans name=\"f1\"><SOURCEIP value=\"127.0.0.1:8188\"/>"
				+ "<SOURCEIPBAK value=\"\"/><SOURCEFILE value=\"/in/a.txt\"/><BAK value=\"0\"/></SourceTrans>\n</ETL>");
		etl.copyFile(new java.util.Hashtable(), "f1");
		assertEquals("[f1, f1_Copy]", etl.getFileNameList().toString());
	}

	/** 综合类服务：打开一个脚本完好的，再打开一个脚本残缺的：提示读取失败，面板仍是前一个服务的脚本 */
	@Test
	public void aBrokenScriptIsReportedAndThePreviousOneStays() throws Exception {
		final String good = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n<ETL>\n"
				+ "<DBConnection dbname=\"idp\"><connect value=\"idp:127.0.0.1:1521\"/><dbtype value=\"oracle\"/>"
				+ "<userName value=\"idp\"/><password value=\"idp\"/></DBConnection>\n"
				+ "<TemplateSet loadDir=\"./template\"><Template name=\"out\" templateFile=\"out.ftl\" outputDir=\"./output\""
				+ " outputFile=\"out.txt\" requiredDataGrid=\"\" requiredFileParser=\"\"><requiredFileParser name=\"p\"/></Template>"
				+ "</TemplateSet>\n</ETL>";
		final int[] id = new int[2];
		String[] conf = {good, "<ETL><DBConnection dbname=\"x\""};
		for (int i = 0; i < 2; i++) {
			db.executeUpdate("insert into svr_etl (id, descr, group_id, conf) values (svr_seq.nextval, '脚本" + i + "', 1,"
					+ " STRINGTOUTF8('" + conf[i] + "'))");
			id[i] = Integer.parseInt(db.getCurrval("svr_seq"));
		}
		final EtlLayoutPanel etl = new EtlLayoutPanel(db);
		Thread answer = answerDialogs(1); // 脚本读取失败
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				etl.setValue(id[0], db);
				etl.setValue(id[1], db);
			}
		});
		answer.join();
		assertEquals(good, etl.XMLArea.getText().replace("\r", "").trim());
		assertEquals(id[0], etl.EtlNum);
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

	/** 复制综合类服务：SVR_ETL 多一行，名称、分组和ETL脚本同原行 */
	@Test
	public void copiedEtlServiceKeepsItsScript() throws Exception {
		db.executeUpdate("insert into svr_etl (id, descr, group_id, conf) values (svr_seq.nextval, '复制源', 1, STRINGTOUTF8('<ETL/>'))");
		ServiceMan man = new ServiceMan();
		man.copyAction(Integer.parseInt(db.getCurrval("svr_seq")), "ETL");
		assertEquals("[[1, <ETL/>], [1, <ETL/>]]",
				db.executeQueryA("select group_id, utf8tostring(conf) from svr_etl where descr = '复制源' order by id").toString());
		man.dispose();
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

	/** 定阅：数据库类型新建后可再打开（安全传输服务器存入 REMOTEIP，投运、分隔符、操作在原处），文件类型修改写回，删除连同其定时行 */
	@Test
	public void subscriptionsCreateOpenEditDelete() throws Exception {
		final ServiceTarget target = new ServiceTarget(db);
		final javax.swing.JFrame frame = new javax.swing.JFrame();
		Thread answer = answerDialogs(1); // 该服务无数据库类型定阅！
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.getContentPane().add(target);
				frame.pack();
				frame.setVisible(true);
				target.setTargetTree(500);
				target.Tree.setSelectionRow(1); // 数据库类型定阅
			}
		});
		answer.join();
		answer = answerDialogs(1); // 添加定阅成功
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				target.m_createtree_actionPerformed();
				target.servernameText.setText("入库");
				target.Info.getSelectSocketPane().setSocketIPM("127.0.0.1:8188");
				target.Trigger.getTimerTriggerPane().setTime(java.sql.Timestamp.valueOf("2026-12-17 10:00:00"));
				target.Trigger.getTimerTriggerPane().getM_texfPeriod().setText("1");
				target.Info.getSqlpane().getM_texfTargetDB().setDBValue("idp", "idp", "idp", "Oracle");
				target.Info.getTimerJComboBox().setSelectedItem("投运");
				target.Info.getM_comSeparator().setSelectedItem("逗号");
				target.Info.getM_comOper().setSelectedItem("Update");
				find(dialogWith(target.Info).getContentPane(), javax.swing.JButton.class, "应用").doClick();
			}
		});
		answer.join();
		assertEquals("[[500, 127.0.0.1:8188, 1]]",
				db.executeQueryA("select service_id, remoteip, trzht from trg_sqlexport where descr = '入库'").toString());
		final int id = Integer.parseInt(db.executeQueryA("select id from trg_sqlexport where descr = '入库'").toString().replaceAll("\\D", ""));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				target.targetInfo.setPanelValue_DB(id);
			}
		});
		assertEquals("127.0.0.1:8188", target.targetInfo.getSelectSocketPane().getSocketSelectIP());
		assertEquals("投运 逗号 Update", target.targetInfo.getTimerJComboBox().getSelectedItem() + " "
				+ target.targetInfo.getM_comSeparator().getSelectedItem() + " " + target.targetInfo.getM_comOper().getSelectedItem());

		db.executeUpdate("insert into trg_filetrans values (mgr_timer_seq.nextval, '送出', 500, '127.0.0.1:8188', '/out/a.txt')");
		db.executeUpdate("insert into trg_trigger_timer values (mgr_timer_seq.currval, '3',"
				+ " to_date('2026-12-17 10:00:00','yyyy-mm-dd hh24:mi:ss'), '2', '1', '0', '', '0')");
		final int file = Integer.parseInt(db.getCurrval("mgr_timer_seq"));
		answer = answerDialogs(2); // 服务定阅更新成功, 是否确定删除
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				target.targetInfo.setPanelValue_File(file);
				target.flag = 1;
				target.DYid = file;
				target.targetInfo.getFileTransPane().setFilePath("/out/b.txt");
				target.targetInfo.getTimerJComboBox().setSelectedIndex(1);
				target.AppButton.doClick();
			}
		});
		assertEquals("[[127.0.0.1:8188, /out/b.txt, 1]]",
				db.executeQueryA("select targetip, targetfile, trzht from trg_filetrans where id = " + file).toString());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				target.TargetTree.serviceTargetTreeChildFresh((KD.IDP.Window.templet.CustomTreeNode) target.Tree.getPathForRow(0)
						.getLastPathComponent(), 500, "文件类");
				target.Tree.expandRow(0);
				target.Tree.setSelectionRow(1); // 送出
				target.m_menDelete_actionPerformed();
			}
		});
		answer.join();
		assertEquals("[[0]]", db.executeQueryA("select count(*) from trg_filetrans where id = " + file).toString());
		assertEquals("[[0]]", db.executeQueryA("select count(*) from trg_trigger_timer where id = " + file).toString());
		frame.dispose();
	}
}
