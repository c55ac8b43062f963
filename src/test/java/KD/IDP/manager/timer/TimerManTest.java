package KD.IDP.manager.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.ExecTimerTask;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.AppTool;

/** 安全传输任务（TimerMan）与安全传输监视（TimerInfo） */
public class TimerManTest {
	static DBService db;

	@BeforeClass
	public static void setUp() throws Exception {
		db = TestDB.create("timerman");
	}

	/** 回答此后弹出的确认框/提示框：是/确定 */
	static Thread answerDialogs(final int times) {
		Thread t = new Thread() {
			public void run() {
				int answered = 0;
				long end = System.currentTimeMillis() + 20000;
				while (answered < times && System.currentTimeMillis() < end) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							final JOptionPane pane = find(((JDialog) w).getContentPane(), JOptionPane.class);
							if (pane != null) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										pane.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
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

	static <T> T find(Container c, Class<T> type) {
		for (Component comp : c.getComponents()) {
			if (type.isInstance(comp))
				return type.cast(comp);
			if (comp instanceof Container) {
				T t = find((Container) comp, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static JDialog dialog(String title) {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
				return (JDialog) w;
		return null;
	}

	/** 新建一般命令任务（含启动脚本消息）：mgr_timer 一行、mgr_message 一行，任务出现在树里 */
	@Test
	public void newTaskFromTheNewDialog() throws Exception {
		final TimerMan man = new TimerMan();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				man.getInterFrame().getTree(0).setSelectionRow(1);
				man.m_createtree_actionPerformed();
			}
		});
		final TimerPan pan = find(dialog("新建安全传输任务").getContentPane(), TimerPan.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pan.setDesc("每日脚本");
				pan.setCommandType(ExecTimerTask.COMMAND);
				pan.getCommandPane().setStartCommand("echo hi");
				pan.setTimerType(3);
				pan.setTime(Timestamp.valueOf("2026-12-17 10:00:00"));
				pan.setPeriod(1);
				pan.getSourceMsgPane().setCommandPane("done.sh");
			}
		});
		Thread answer = answerDialogs(1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pan.getM_btnApply().doClick();
			}
		});
		answer.join();
		ArrayList rows = db.executeQueryA("select id, timerdesc, mllx, qdml, dshqlx, qdzhq, trzht, timer_group,"
				+ " to_char(qdshj,'yyyy-mm-dd hh24:mi:ss') from mgr_timer where timerdesc = '每日脚本'");
		assertEquals(1, rows.size());
		ArrayList row = (ArrayList) rows.get(0);
		assertEquals("[每日脚本, 0, echo hi, 3, 1, 0, 1, 2026-12-17 10:00:00]", row.subList(1, 9).toString());
		assertEquals("[[0, 2, done.sh]]",
				db.executeQueryA("select \"from\", msg_type, message from mgr_message where id=" + row.get(0)).toString());
		man.dispose();
	}

	/** 新建文件传输任务：mgr_timer 一行，mgr_filetrans 一行，id 相同 */
	@Test
	public void newFileTransferTask() throws Exception {
		final TimerMan man = new TimerMan();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				man.getInterFrame().getTree(0).setSelectionRow(1);
				man.m_createtree_actionPerformed();
			}
		});
		final TimerPan pan = find(dialog("新建安全传输任务").getContentPane(), TimerPan.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pan.setDesc("上传文件");
				pan.setCommandType(ExecTimerTask.TRANS_FILE);
				pan.setTimerType(1);
				pan.setTime(Timestamp.valueOf("2026-12-17 10:00:00"));
				pan.setPeriod(5);
				pan.getFileTransPane().setSourceIP("127.0.0.1:8188");
				pan.getFileTransPane().setSourceFile("/in/a.txt");
				pan.getFileTransPane().setTransType(1);
				pan.getFileTransPane().getRemotePanel().addBut_actionPerformed(null); // 添加一个目的
				pan.getFileTransPane().getRemotePanel().setTargetIP("127.0.0.1:8188");
				pan.getFileTransPane().getRemotePanel().setRemoteFile("/out/a.txt");
			}
		});
		Thread answer = answerDialogs(1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pan.getM_btnApply().doClick();
			}
		});
		answer.join();
		assertEquals("[[1, /in/a.txt, /out/a.txt, 1, localhost, 127.0.0.1:8188]]", db.executeQueryA(
				"select t.mllx, f.sourcefile, f.targetfile, f.trans_type, f.sourceip, f.targetip"
				+ " from mgr_timer t, mgr_filetrans f where t.id = f.id and t.timerdesc = '上传文件'").toString());
		man.dispose();
	}

	/** 新建ETL任务（XML文本页）：mgr_timer 一行，配置存入同一 id 的 MGR_ETL */
	@Test
	public void newEtlTaskStoresItsConfig() throws Exception {
		final String xml = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n<ETL>\n<TemplateSet loadDir=\"./template\">"
				+ "<Template name=\"out\" templateFile=\"out.ftl\" outputDir=\"./output\" outputBakDir=\"\""
				+ " outputFile=\"out.txt\"></Template></TemplateSet>\n</ETL>";
		final TimerMan man = new TimerMan();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				man.getInterFrame().getTree(0).setSelectionRow(1);
				man.m_createtree_actionPerformed();
			}
		});
		final TimerPan pan = find(dialog("新建安全传输任务").getContentPane(), TimerPan.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pan.setDesc("ETL处理");
				pan.setCommandType(ExecTimerTask.ETL);
				pan.setTimerType(3);
				pan.setTime(Timestamp.valueOf("2026-12-17 02:00:00"));
				pan.setPeriod(1);
				javax.swing.JTabbedPane tabs = find(pan.etlTransPane, javax.swing.JTabbedPane.class);
				tabs.setEnabledAt(3, true);
				tabs.setSelectedIndex(3); // XML文本
				pan.etlTransPane.getETLTransTextArea().setETLXml(xml);
			}
		});
		Thread answer = answerDialogs(1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pan.getM_btnApply().doClick();
			}
		});
		answer.join();
		String id = db.executeQueryA("select id from mgr_timer where timerdesc='ETL处理' and mllx=4").toString()
				.replaceAll("\\D", "");
		new File("./conf/etl_" + id + "conf.xml").delete();
		String conf = KD.IDP.etl.conf.BlobLoader.getConf(db, Integer.parseInt(id), "./conf");
		assertEquals(xml, KD.IDP.basic.FilesPack.readFileText(conf).replace("\r", "").trim());
		man.dispose();
	}

	/** 应用列表（组表）上插入一行：行写入 mgr_appgroups，mgr_fileserver 不变 */
	@Test
	public void rowInsertedIntoTheGroupTable() throws Exception {
		final TimerMan man = new TimerMan();
		java.lang.reflect.Field f = TimerMan.class.getDeclaredField("customPan");
		f.setAccessible(true);
		final KD.IDP.table.customTable.CustomTablePanel table = (KD.IDP.table.customTable.CustomTablePanel) f.get(man);
		String servers = db.executeQueryA("select * from mgr_fileserver").toString();
		answerDialogs(1); // 写错表时的出错提示
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				man.getInterFrame().getTree(0).setSelectionRow(0); // 应用列表
				table.getAddDialog().setValuePane();
				find(table.getAddDialog().getContentPane(), javax.swing.JTextField.class).setText("7"); // ID
				table.getAddDialogButOk().doClick();
			}
		});
		assertEquals("[[7]]", db.executeQueryA("select id from mgr_appgroups where id=7").toString());
		assertEquals(servers, db.executeQueryA("select * from mgr_fileserver").toString());
		man.dispose();
	}

	/** 没有“未投入”定时服务器行时，以默认的未投入新建任务：任务存下，trzht 为 0 */
	@Test
	public void newTaskNotPutIntoServiceWithoutItsServerRow() throws Exception {
		db.executeUpdate("delete from mgr_timerserver where id=0");
		try {
			final TimerMan man = new TimerMan();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					man.getInterFrame().getTree(0).setSelectionRow(1);
					man.m_createtree_actionPerformed();
				}
			});
			final TimerPan pan = find(dialog("新建安全传输任务").getContentPane(), TimerPan.class);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					pan.setDesc("未投入任务");
					pan.getCommandPane().setStartCommand("echo hi");
					pan.setTimerType(3);
					pan.setTime(Timestamp.valueOf("2026-12-17 10:00:00"));
					pan.setPeriod(1);
				}
			});
			Thread answer = answerDialogs(1);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					pan.getM_btnApply().doClick();
				}
			});
			answer.join();
			assertEquals("[[0]]", db.executeQueryA("select trzht from mgr_timer where timerdesc='未投入任务'").toString());
			man.dispose();
		} finally {
			db.executeUpdate("insert into mgr_timerserver (id, host_name) values (0, '未投入')");
		}
	}

	/** 任务树未选中节点时新建任务：任务存下一行，新建对话框关上 */
	@Test
	public void newTaskWithNoTreeSelection() throws Exception {
		final TimerMan man = new TimerMan();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				man.m_createtree_actionPerformed();
			}
		});
		final TimerPan pan = find(dialog("新建安全传输任务").getContentPane(), TimerPan.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pan.setDesc("无选中");
				pan.getCommandPane().setStartCommand("echo hi");
				pan.setTime(Timestamp.valueOf("2026-12-17 10:00:00"));
				pan.setPeriod(1);
			}
		});
		Thread answer = answerDialogs(1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pan.getM_btnApply().doClick();
			}
		});
		answer.join();
		assertEquals(1, db.executeQueryA("select id from mgr_timer where timerdesc='无选中'").size());
		assertTrue(dialog("新建安全传输任务") == null);
		man.dispose();
	}

	/** ETLParser 读完文件即关闭它 */
	@Test
	public void etlParserClosesItsFile() throws Exception {
		File xml = new File("timerman/etl.xml");
		java.nio.file.Files.write(xml.toPath(), "<config><a value=\"1\"/></config>".getBytes());
		new KD.IDP.manager.timer.etltrans.ETLParser(xml.getPath()).parseExcute();
		String open = "";
		for (File fd : new File("/proc/self/fd").listFiles())
			open += fd.getCanonicalPath() + "\n";
		assertTrue(open, !open.contains(xml.getCanonicalPath()));
	}

	/** ETLParser 解析后按标签取属性表和数据表：a 在当前行里也不抛 ClassCastException */
	@Test
	public void etlParserLooksUpATagsTables() throws Exception {
		File xml = new File("timerman/etl2.xml");
		java.nio.file.Files.write(xml.toPath(), "<config><item x=\"1\"><a value=\"2\"/></item></config>".getBytes());
		KD.IDP.manager.timer.etltrans.ETLParser parser = new KD.IDP.manager.timer.etltrans.ETLParser(xml.getPath());
		parser.parseExcute();
		assertEquals(null, parser.getDataHashtable("a"));
		assertEquals("{x=1}", String.valueOf(parser.getTagAttrHashtable("item")));
		assertEquals(parser.getData("item"), parser.getDataHashtable("item"));
	}

	/** 删除任务：任务树上选中任务、删除并确认，任务行、消息行和明细行都没了 */
	@Test
	public void deleteTaskFromTheTree() throws Exception {
		db.executeUpdate("insert into mgr_timer (id, timerdesc, mllx, qdml, dshqlx, qdshj, qdzhq, trzht, chgbzh, timer_group)"
				+ " values (903, '待删', 1, '', 2, sysdate, 1, 0, 1, 1)");
		db.executeUpdate("insert into mgr_filetrans values (903, '/a', '/b', 1, '127.0.0.1', 0, '127.0.0.1', null)");
		db.executeUpdate("insert into mgr_message values (903, 0, 0, 2, 'x.sh', 0)");
		final TimerMan man = new TimerMan();
		final javax.swing.JTree tree = man.getInterFrame().getTree(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int row = 0; row < tree.getRowCount(); row++) {
					tree.setSelectionRow(row);
					man.timerTree.reload_node((KD.IDP.Window.templet.CustomTreeNode) tree.getPathForRow(row)
							.getLastPathComponent()); // 单击一行时装入它的下一层
					tree.expandRow(row);
					if (tree.getPathForRow(row).getLastPathComponent().toString().startsWith("903(")) {
						tree.setSelectionRow(row);
						return;
					}
				}
			}
		});
		assertEquals("903(待删)", tree.getSelectionPath().getLastPathComponent().toString());
		Thread answer = answerDialogs(1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				man.m_menDelete_actionPerformed();
			}
		});
		answer.join();
		assertEquals("[]", db.executeQueryA("select id from mgr_timer where id=903 union all select id from mgr_filetrans"
				+ " where id=903 union all select id from mgr_message where id=903").toString());
		man.dispose();
	}

	/** 导出再导入 .sav：三张表的行原样回来 */
	@Test
	public void savExportAndImport() throws Exception {
		db.executeUpdate("insert into mgr_timer (id, timerdesc, mllx, qdml, dshqlx, qdshj, qdzhq, trzht, chgbzh, timer_group)"
				+ " values (901, '传文件', 1, '', 1, sysdate, 5, 0, 1, 1)");
		db.executeUpdate("insert into mgr_filetrans values (901, '/a/x.txt', '/b/x.txt', 1, '127.0.0.1', 1, '127.0.0.1', null)");
		String before = db.executeQueryA("select * from mgr_filetrans order by id").toString();
		int timers = db.executeQueryA("select id from mgr_timer").size();
		File sav = new File("timerman/conf.sav");
		AppTool.expTimerConfigSav(db, sav.getAbsolutePath());
		assertTrue(sav.exists());
		db.executeUpdate("delete from mgr_filetrans");
		db.executeUpdate("delete from mgr_timer where id=901");
		AppTool.impConfigSav(db, sav.getAbsolutePath());
		db.setAutoCommit(true);
		assertEquals(before, db.executeQueryA("select * from mgr_filetrans order by id").toString());
		assertEquals(timers, db.executeQueryA("select id from mgr_timer").size());
	}

	/** 导出文本（GatherInfo、APPClient 10 → 2）：没有入库目标的 sql导出 任务，TARGETDB 是 TimerMan 存的 'null' */
	@Test
	public void txtExportOfAnExportTaskWithoutImportTarget() throws Exception {
		db.executeUpdate("insert into mgr_timer (id, timerdesc, mllx, qdml, dshqlx, qdshj, qdzhq, trzht, chgbzh, timer_group)"
				+ " values (904, '无入库', 2, '', 1, sysdate, 5, 0, 1, 1)");
		db.executeUpdate("insert into mgr_sqlexport values (904, 'select 1 from dual', '/a/t.txt', 0, 0, '', 1, '/b/',"
				+ " 'idp;idp;idp;oracle', '127.0.0.1', 0, 0, '', 'null')");
		File txt = new File("timerman/timer.txt");
		AppTool.expTimerConfigTxt(db, txt.getAbsolutePath());
		String text = new String(java.nio.file.Files.readAllBytes(txt.toPath()), "GBK");
		assertTrue(text, text.contains("904(无入库)") && text.contains("目的库：\tnull\r\n\t\t目的表名：\tnull"));
	}

	/** 监视：选“日级定时器”，表格列出该类任务（id、描述、变更标志） */
	@Test
	public void monitorListsTasksOfAType() throws Exception {
		db.executeUpdate("insert into mgr_timer (id, timerdesc, mllx, qdml, dshqlx, qdshj, qdzhq, trzht, chgbzh, timer_group)"
				+ " values (902, '日报', 0, 'ls', 3, sysdate, 1, 0, 1, 1)");
		final TimerInfo info = new TimerInfo();
		// the screen's refresh thread first loads every task; the selection loads the table too
		for (int n = 0; n < 50 && info.customPan.getMultiSpanCellTable().getRowCount() == 0; n++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				info.getInterFrame().getTree().setSelectionRow(5); // 根、任务列表、秒、分、小时、日
			}
		});
		javax.swing.JTable table = info.customPan.getMultiSpanCellTable();
		ArrayList ids = new ArrayList();
		for (int i = 0; i < table.getRowCount(); i++)
			ids.add(table.getValueAt(i, 0).toString() + table.getValueAt(i, 1));
		assertTrue(ids.toString(), ids.contains("902日报"));
		for (Object id : ids)
			assertTrue(ids.toString(), db.executeQueryA("select dshqlx from mgr_timer where id=" + id.toString().replaceAll("\\D.*", "")).toString().equals("[[3]]"));
		info.dispose();
	}

	/** 新建ETL任务，数据装载加一个目的通道和输出文件：通道列出文件服务器，保存后 MGR_ETL 有该任务的配置 */
	@Test
	public void newEtlTaskWithALoadTarget() throws Exception {
		final TimerMan man = new TimerMan();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				man.getInterFrame().getTree(0).setSelectionRow(1);
				man.m_createtree_actionPerformed();
			}
		});
		final TimerPan pan = find(dialog("新建安全传输任务").getContentPane(), TimerPan.class);
		final javax.swing.JComboBox[] servers = new javax.swing.JComboBox[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pan.setDesc("ETL装载");
				pan.setCommandType(ExecTimerTask.ETL);
				pan.setTimerType(3);
				pan.setTime(Timestamp.valueOf("2026-12-17 02:00:00"));
				pan.setPeriod(1);
				KD.IDP.manager.timer.etltrans.ETLTransRemoteTab remotes = find(pan.etlTransPane,
						KD.IDP.manager.timer.etltrans.ETLTransRemoteTab.class);
				remotes.addBut_actionPerformed(null); // 添加目的通道
				KD.IDP.manager.timer.etltrans.ETLTransRemote remote = find(remotes,
						KD.IDP.manager.timer.etltrans.ETLTransRemote.class);
				servers[0] = find(remote, SocketConnectPanel.class).getM_comSourceIPM();
				servers[0].setSelectedIndex(0);
				remote.addFilePanel("out"); // 输出文件，模板名称 out
			}
		});
		assertTrue(servers[0].getItemCount() > 0);
		Thread answer = answerDialogs(1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pan.getM_btnApply().doClick();
			}
		});
		answer.join();
		String id = db.executeQueryA("select id from mgr_timer where timerdesc='ETL装载'").toString().replaceAll("\\D", "");
		assertEquals("[[1]]", db.executeQueryA("select count(*) from mgr_etl where id=" + id).toString());
		man.dispose();
	}

	/** sql导出的源信息上点“可视化SQL工具”：打开可视化 SQL 对话框 */
	@Test
	public void viewButtonOpensTheVisualSqlTool() throws Exception {
		final TimerPan pan = new TimerPan(db);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pan.sqlpane.source.getViewBut().doClick();
				assertTrue(pan.sqlpane.dialog.isShowing());
				assertTrue(pan.sqlpane.dialog.getContentPane().getComponent(0) instanceof KD.IDP.basic.SqlViewPanel);
				pan.sqlpane.dialog.dispose();
			}
		});
	}

	/** 装入 ESB 端口为空时存的消息：不抛异常，面板给出的消息与所存相同 */
	@Test
	public void loadMessageWithEmptyPort() throws Exception {
		final TimerPan pan = new TimerPan(db);
		final String[] data = new String[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pan.getSourceMsgPane().setMessagePane("127.0.0.1;ESB:;hi");
				data[0] = pan.getSourceMsgPane().getMessageData();
			}
		});
		assertEquals("127.0.0.1;ESB:;hi", data[0]);
	}

	/** 修改ETL任务时配置文件写不出（conf_temp 是个文件）：update 不报成功 */
	@Test
	public void etlUpdateFailsWhenItsConfigCannotBeWritten() throws Exception {
		db.executeUpdate("insert into mgr_timer (id, timerdesc, mllx, qdml, dshqlx, qdshj, qdzhq, trzht, chgbzh, timer_group)"
				+ " values (906, 'ETL写不出', 4, '', 3, sysdate, 1, 0, 1, 1)");
		db.executeUpdate("insert into mgr_etl (id) values (906)");
		File temp = new File("conf_temp"), moved = new File("conf_temp.moved");
		temp.renameTo(moved);
		java.nio.file.Files.write(temp.toPath(), new byte[0]);
		try {
			final TimerPan pan = new TimerPan(db);
			new javax.swing.JPanel().add(pan);
			final int[] result = new int[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					pan.setDesc("ETL写不出");
					pan.setCommandType(ExecTimerTask.ETL);
					pan.setTimerType(3);
					pan.setTime(Timestamp.valueOf("2026-12-17 02:00:00"));
					pan.setPeriod(1);
					pan.setID(906);
					result[0] = pan.update();
				}
			});
			assertEquals(0, result[0]);
		} finally {
			temp.delete();
			moved.renameTo(temp);
		}
	}

	/** 修改没有 MGR_ETL 行的ETL任务（如导入 .sav 后）：配置存入 MGR_ETL */
	@Test
	public void etlTaskWithoutConfigRowStoresItOnEdit() throws Exception {
		db.executeUpdate("insert into mgr_timer (id, timerdesc, mllx, qdml, dshqlx, qdshj, qdzhq, trzht, chgbzh, timer_group)"
				+ " values (907, 'ETL无配置', 4, '', 3, sysdate, 1, 0, 1, 1)");
		final TimerPan pan = new TimerPan(db);
		new javax.swing.JPanel().add(pan);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pan.setDesc("ETL无配置");
				pan.setCommandType(ExecTimerTask.ETL);
				pan.setTimerType(3);
				pan.setTime(Timestamp.valueOf("2026-12-17 02:00:00"));
				pan.setPeriod(1);
				pan.setID(907);
				pan.insertPartTask(907, "4");
			}
		});
		assertEquals("[[1]]", db.executeQueryA("select count(*) from mgr_etl where id=907 and conf is not null").toString());
	}

	/** 装入文件名为空、模式 ACTIVE 的 FTP 连接值：模式仍为 ACTIVE */
	@Test
	public void ftpValueWithEmptyFileKeepsMode() throws Exception {
		FTPConnectPanel ftp = new FTPConnectPanel("目的");
		ftp.setConnectValue("127.0.0.1;21;idp;idp;ACTIVE;BINARY;");
		assertEquals("ACTIVE", ftp.ftpModeComBox.getSelectedItem());
	}
}
