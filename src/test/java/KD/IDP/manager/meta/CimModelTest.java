package KD.IDP.manager.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.SwingJob;
import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.cimxml.CimMetaData;
import KD.IDP.manager.meta.table.Table_CimClass;
import KD.IDP.manager.meta.table.Table_CimView;

/** 元数据管理--CIM模型（Mgr_CimFrame）：类的属性、添加模型、模型视图、子模型/级联模型导出 */
public class CimModelTest extends SwingJob {
	static DBService db;
	static File model;

	@BeforeClass
	public static void setUp() throws Exception {
		db = TestDB.create("cimmodel");
		model = new File("cimmodel/model.xml").getAbsoluteFile();
		Files.write(model.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:cim=\"http://iec.ch/TC57/2003/CIM-schema-cim10#\">\n"
				+ " <cim:Breaker rdf:ID=\"B1\"><cim:Naming.name>开关1</cim:Naming.name>\n"
				+ "  <cim:Equipment.MemberOf_EquipmentContainer rdf:resource=\"#S1\"/></cim:Breaker>\n"
				+ " <cim:Substation rdf:ID=\"S1\"><cim:Naming.name>变电站</cim:Naming.name></cim:Substation>\n"
				+ "</rdf:RDF>\n").getBytes("UTF-8"));
	}

	/** A mouse event of the button at the middle of the tree row showing the text (no text: at 300,300, below the rows) */
	static void mouse(JTree tree, int id, String text, int button) {
		int x = 300, y = 300;
		if (text != null) {
			select(tree, text);
			Rectangle r = tree.getPathBounds(tree.getSelectionPath());
			x = r.x + r.width / 2;
			y = r.y + r.height / 2;
		}
		tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(),
				button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_MASK : InputEvent.BUTTON1_MASK, x, y, 1, button == MouseEvent.BUTTON3,
				button));
	}

	/** Chooses the file in the file chooser the action opens */
	static void choose(Runnable action, final File file) throws Exception {
		later(action);
		final JFileChooser[] chooser = new JFileChooser[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						chooser[0] = (JFileChooser) find(((JDialog) w).getContentPane(), JFileChooser.class);
				return Boolean.valueOf(chooser[0] != null);
			}
		});
		edt(new Runnable() {
			public void run() {
				chooser[0].setSelectedFile(file);
				chooser[0].approveSelection();
			}
		});
		idle();
	}

	/** 添加（右击Cim模型根）：填名称、描述、系统来源与本地文件，确定 */
	static void addModel(final Mgr_CimFrame frame, final String name) throws Exception {
		edt(new Runnable() {
			public void run() {
				mouse(frame.viewTree, MouseEvent.MOUSE_PRESSED, "Cim模型", MouseEvent.BUTTON3);
				frame.add_item.doClick();
				SelectTypePanel type = frame.viewPane.getTypePane();
				type.nameTextField.setText(name);
				type.descrTextField.setText(name + "描述");
				type.comboBox.setSelectedItem("EMS");
				type.getFilePane().getScanBean().setText(model.getPath());
				type.getButOk().doClick();
			}
		});
	}

	@Test
	public void clickingAClassShowsItsFields() throws Exception {
		final CimAttrList attr = new CimAttrList(db);
		edt(new Runnable() {
			public void run() {
				mouse(attr.cimGeneralTree, MouseEvent.MOUSE_CLICKED, "变电站类(Substation)", MouseEvent.BUTTON1);
			}
		});
		assertEquals("Substation", attr.textBean2.getTextField().getText());
		assertEquals("变电站类(Substation)", attr.textBean3.getTextField().getText());
	}

	@Test
	public void aStoredViewIsShownWhenThePanelOpens() throws Exception {
		new Table_CimClass(db);
		Table_CimView views = new Table_CimView(db);
		int n = db.executeQueryA("select * from idp_meta.cim_view").size();
		views.autoInsert(n, "视图", "");
		CimMetaData meta = new CimMetaData(db);
		meta.init();
		ArrayList<Object> tree = new ArrayList<Object>();
		tree.add(((ArrayList<?>) db.executeQueryA(
				"select id from idp_meta.cim_class where class_descr='变电站类(Substation)'").get(0)).get(0).toString());
		meta.setCimObjectTree(n + "", tree);
		try {
			assertEquals("变电站类(Substation)", new CimAttrList(db).getCimInstanceViewTree(n).getRoot().toString());
		} finally {
			db.executeUpdate("delete from idp_meta.cim_meta_rel where id='" + n + "'");
			db.executeUpdate("delete from idp_meta.cim_view where id=" + n);
		}
	}

	@Test
	public void aModelAddedFromAFileIsStoredWithItsPath() throws Exception {
		final Mgr_CimFrame frame = new Mgr_CimFrame();
		edt(new Runnable() {
			public void run() {
				frame.setVisible(true);
			}
		});
		addModel(frame, "模型甲");
		// 根结点是CIM模型：来源只有文件，没有数据库
		assertFalse(frame.viewPane.getTypePane().getFilePane().getDbRadio().isVisible());
		edt(new Runnable() {
			public void run() {
				frame.viewPane.butOk.doClick();
			}
		});
		assertEquals("[[模型甲, 模型甲描述, EMS, " + model.getPath() + "]]", db.executeQueryA(
				"select name, descr, from_system, meta_info from idp_meta.mgr_resource where name='模型甲'").toString());
		frame.dispose();
	}

	@Test
	public void aSavedModelIsListedAgainWhenTheScreenOpens() throws Exception {
		final Mgr_CimFrame frame = new Mgr_CimFrame();
		edt(new Runnable() {
			public void run() {
				frame.setVisible(true);
			}
		});
		addModel(frame, "模型丙");
		edt(new Runnable() {
			public void run() {
				frame.viewPane.butOk.doClick();
			}
		});
		frame.dispose();
		final Mgr_CimFrame again = new Mgr_CimFrame();
		assertEquals("[EMS]", java.util.Collections.list(again.viewTree.getRoot().children()).toString());
		again.dispose();
	}

	@Test
	public void enteringAViewWithNoClassCarriedPressesNoButton() throws Exception {
		// the pointer stays over the class tree, away from the view
		Robot robot = new Robot();
		robot.mouseMove(400, 100);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		final CimAttrList attr = new CimAttrList(db);
		final JFrame window = new JFrame();
		final List<MouseEvent> events = new ArrayList<MouseEvent>();
		AWTEventListener listener = new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				events.add((MouseEvent) e);
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(listener,
				AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		edt(new Runnable() {
			public void run() {
				attr.addCimInstanceViewTree("");
				window.getContentPane().add(attr);
				window.setBounds(0, 0, 800, 600);
				window.setVisible(true);
			}
		});
		// the pointer's moves reach the window: the press would too, and before the last move
		for (final int x : new int[] { 401, 410 }) {
			robot.mouseMove(x, 100);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return Boolean.valueOf(!events.isEmpty() && events.get(events.size() - 1).getXOnScreen() == x);
				}
			});
			if (x == 401) {
				events.clear();
				final ViewTree view = attr.getCimInstanceViewTree(0);
				edt(new Runnable() {
					public void run() {
						view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 5,
								5, 0, false));
					}
				});
			}
		}
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		boolean pressed = false;
		for (MouseEvent e : events)
			pressed |= e.getID() == MouseEvent.MOUSE_PRESSED;
		if (pressed)
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		window.dispose();
		assertFalse(pressed);
	}

	/** Moves the pointer to p and waits for the window's mouse event there; returns that event */
	static MouseEvent moveTo(Robot robot, final List<MouseEvent> events, final Point p) throws Exception {
		robot.mouseMove(p.x, p.y);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(!events.isEmpty() && events.get(events.size() - 1).getLocationOnScreen().equals(p));
			}
		});
		return events.get(events.size() - 1);
	}

	@Test
	public void aClassClickedToReadItHoldsNoButtonOnceThePointerHasPassedAView() throws Exception {
		Robot robot = new Robot();
		robot.mouseMove(900, 700); // off the window; the class is clicked before it shows
		final CimAttrList attr = new CimAttrList(db);
		final JFrame window = new JFrame();
		edt(new Runnable() {
			public void run() {
				attr.addCimInstanceViewTree("");
				window.getContentPane().add(attr);
				window.setBounds(0, 0, 800, 600);
				attr.jSplitPane1.setDividerLocation(200);
				mouse(attr.cimGeneralTree, MouseEvent.MOUSE_PRESSED, "变电站类(Substation)", MouseEvent.BUTTON1);
				mouse(attr.cimGeneralTree, MouseEvent.MOUSE_RELEASED, "变电站类(Substation)", MouseEvent.BUTTON1);
				mouse(attr.cimGeneralTree, MouseEvent.MOUSE_CLICKED, "变电站类(Substation)", MouseEvent.BUTTON1);
			}
		});
		final List<MouseEvent> events = new ArrayList<MouseEvent>();
		AWTEventListener listener = new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				events.add((MouseEvent) e);
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(listener,
				AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		final Point[] at = new Point[2];
		edt(new Runnable() {
			public void run() {
				window.setVisible(true);
				at[0] = attr.cimGeneralTree.getLocationOnScreen();
				at[0].translate(20, 20);
				ViewTree view = attr.getCimInstanceViewTree(0);
				at[1] = view.getLocationOnScreen();
				at[1].translate(view.getWidth() / 2, view.getHeight() / 2);
			}
		});
		// over the class tree, into the view (where the button is pressed), back onto the class tree
		moveTo(robot, events, at[0]);
		moveTo(robot, events, at[1]);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(events.get(events.size() - 1).getID() == MouseEvent.MOUSE_PRESSED);
			}
		});
		moveTo(robot, events, at[0]);
		at[0].translate(1, 0);
		boolean held = (moveTo(robot, events, at[0]).getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0;
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		if (held)
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		window.dispose();
		assertFalse(held);
	}

	@Test
	public void aClassAndTheModelUnderANodeAreExported() throws Exception {
		final Mgr_CimFrame frame = new Mgr_CimFrame();
		edt(new Runnable() {
			public void run() {
				frame.setVisible(true);
			}
		});
		addModel(frame, "模型乙");
		final ViewTree master = frame.viewPane.getCimGeneralPane().getTreeMaster();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(master.getLoad() == -1);
			}
		});
		File one = new File("cimmodel/breaker.xml").getAbsoluteFile();
		choose(new Runnable() {
			public void run() {
				mouse(master, MouseEvent.MOUSE_CLICKED, "断路器类 (Breaker)", MouseEvent.BUTTON1);
				master.getShowClassItem().doClick();
			}
		}, one);
		assertEquals("<?xml version='1.0' encoding='GB2312' ?>\n\n<ROWSET>\n<ROW num=\"1\"><ID>B1</ID>\n"
				+ "<name>&#24320;&#20851;1</name>\n<MemberOf_EquipmentContainer>#S1</MemberOf_EquipmentContainer>\n"
				+ "</ROW></ROWSET>", new String(Files.readAllBytes(one.toPath()), "GB2312"));
		File all = new File("cimmodel/all.xml").getAbsoluteFile();
		choose(new Runnable() {
			public void run() {
				mouse(master, MouseEvent.MOUSE_CLICKED, "model", MouseEvent.BUTTON1);
				master.getShowChildItem().doClick();
			}
		}, all);
		String xml = new String(Files.readAllBytes(all.toPath()), "GB2312");
		assertTrue(xml, xml.indexOf("<ROW num=\"1\"><ID>S1</ID>") != -1 && xml.indexOf("<ROW num=\"2\"><ID>B1</ID>") != -1);
		frame.dispose();
	}

	/** 点选类，移入视图树（在那里按下鼠标），在视图的结点上松开 */
	static void carry(CimAttrList attr, String className, ViewTree view, String target) throws Exception {
		mouse(attr.cimGeneralTree, MouseEvent.MOUSE_PRESSED, className, MouseEvent.BUTTON1);
		mouse(attr.cimGeneralTree, MouseEvent.MOUSE_RELEASED, className, MouseEvent.BUTTON1);
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 300, 300, 0,
				false));
		new Robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		mouse(view, MouseEvent.MOUSE_PRESSED, null, MouseEvent.BUTTON1);
		mouse(view, MouseEvent.MOUSE_RELEASED, target, MouseEvent.BUTTON1);
	}

	@Test
	public void classesPutIntoTwoViewsAreStoredAndShownAgain() throws Exception {
		final Mgr_CimFrame frame = new Mgr_CimFrame();
		final CimAttrList attr = frame.viewPane.getPropertyPane().getCimAttrTab().getCimAttrPane();
		edt(new Runnable() {
			public void run() {
				try {
					frame.viewPane.addView.doClick();
					frame.viewPane.addView.doClick();
					ViewTree first = attr.getCimInstanceViewTree(0);
					carry(attr, "变电站类(Substation)", first, "");
					carry(attr, "间隔类(Bay)", first, "变电站类(Substation)");
					ViewTree second = attr.getCimInstanceViewTree(1);
					carry(attr, "基准电压类(BaseVoltage)", second, "");
					frame.viewPane.tabUI.getButOk().doClick();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertEquals(2, db.executeQueryA("select * from idp_meta.cim_view").size());

		final CimAttrList again = new CimAttrList(db);
		edt(new Runnable() {
			public void run() {
				again.showCimDefindPane();
			}
		});
		CustomTreeNode root = again.getCimInstanceViewTree(0).getRoot();
		assertEquals("变电站类(Substation)", root.toString());
		assertEquals("[间隔类(Bay)]", java.util.Collections.list(root.children()).toString());
		assertEquals("基准电压类(BaseVoltage)", again.getCimInstanceViewTree(1).getRoot().toString());
		frame.dispose();
	}

	@Test
	public void aClassMovedOntoOneHoldingTheSameClassStaysWhereItWas() throws Exception {
		final CimAttrList attr = new CimAttrList(db);
		edt(new Runnable() {
			public void run() {
				attr.addCimInstanceViewTree("");
				ViewTree view = attr.getCimInstanceViewTree(0);
				ArrayList<Object> voltage = new ArrayList<Object>();
				voltage.add("间隔类(Bay)");
				ArrayList<Object> children = new ArrayList<Object>();
				children.add("间隔类(Bay)");
				children.add("基准电压类(BaseVoltage)");
				children.add(voltage);
				ArrayList<Object> tree = new ArrayList<Object>();
				tree.add("变电站类(Substation)");
				tree.add(children);
				view.setViewTree(tree, DefindViewPane.getCimIcon());
				mouse(view, MouseEvent.MOUSE_PRESSED, "间隔类(Bay)", MouseEvent.BUTTON1);
				mouse(view, MouseEvent.MOUSE_RELEASED, "基准电压类(BaseVoltage)", MouseEvent.BUTTON1);
			}
		});
		assertEquals("[间隔类(Bay), 基准电压类(BaseVoltage)]",
				java.util.Collections.list(attr.getCimInstanceViewTree(0).getRoot().children()).toString());
	}

	/** 视图里拖过一个类后，在空白处按下、在类上松开：不再移动刚拖过的类 */
	@Test
	public void aPressOutsideTheRowsMovesNoClassDraggedBefore() throws Exception {
		final CimAttrList attr = new CimAttrList(db);
		final ViewTree[] view = new ViewTree[1];
		edt(new Runnable() {
			public void run() {
				view[0] = attr.getCimInstanceViewTree(attr.addCimInstanceViewTree("") - 1);
				ArrayList<Object> children = new ArrayList<Object>();
				children.add("间隔类(Bay)");
				children.add("基准电压类(BaseVoltage)");
				ArrayList<Object> tree = new ArrayList<Object>();
				tree.add("变电站类(Substation)");
				tree.add(children);
				view[0].setViewTree(tree, DefindViewPane.getCimIcon());
				mouse(view[0], MouseEvent.MOUSE_PRESSED, "间隔类(Bay)", MouseEvent.BUTTON1);
				mouse(view[0], MouseEvent.MOUSE_RELEASED, "基准电压类(BaseVoltage)", MouseEvent.BUTTON1);
				mouse(view[0], MouseEvent.MOUSE_PRESSED, null, MouseEvent.BUTTON1);
				mouse(view[0], MouseEvent.MOUSE_RELEASED, "基准电压类(BaseVoltage)", MouseEvent.BUTTON1);
			}
		});
		assertEquals("[间隔类(Bay), 基准电压类(BaseVoltage)]", java.util.Collections.list(view[0].getRoot().children()).toString());
	}

	/** 类带到新视图，拖到根结点那一行的下沿松开：这个类成为视图的根 */
	@Test
	public void aClassDroppedAtTheLowerEdgeOfTheRootRowBecomesTheRoot() throws Exception {
		final CimAttrList attr = new CimAttrList(db);
		final ViewTree[] view = new ViewTree[1];
		edt(new Runnable() {
			public void run() {
				try {
					view[0] = attr.getCimInstanceViewTree(attr.addCimInstanceViewTree("") - 1);
					Rectangle r = view[0].getRowBounds(0);
					view[0].dispatchEvent(new MouseEvent(view[0], MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(),
							InputEvent.BUTTON1_MASK, r.x + 1, r.y + r.height - 2, 0, false));
					carry(attr, "变电站类(Substation)", view[0], "");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertEquals("变电站类(Substation)", view[0].getRoot().toString());
	}

	@Test
	public void aModelLoadedInTheBackgroundChangesTheTreeOnTheEventThread() throws Exception {
		final ViewTree tree = new ViewTree(db);
		final List<String> offThread = new ArrayList<String>();
		tree.setModel(new DefaultTreeModel(tree.getRoot()) {
			public void reload(TreeNode node) {
				if (!SwingUtilities.isEventDispatchThread())
					offThread.add(node.toString());
				super.reload(node);
			}
		});
		tree.refreshCimTreeThread(db, -1, model.getPath(), new CimTablePanel());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(tree.getLoad() == -1);
			}
		});
		assertEquals("[]", offThread.toString());
	}

	@Test
	public void aFileResourceShowsItsModelView() throws Exception {
		final ChoicePane choice = new ChoicePane(db);
		edt(new Runnable() {
			public void run() {
				choice.showViewPane(1);
			}
		});
		assertTrue(choice.getCimViewPane().isVisible());
	}

	/** 数据库视图的过滤：没有排序字段时，显示的sql不带order by */
	@Test
	public void aFilterWithoutASortColumnGivesNoOrderBy() throws Exception {
		final DBDownPane pane = new DBDownPane();
		edt(new Runnable() {
			public void run() {
				pane.setTableTree(new DBTreePanel());
				pane.whereTextArea.setText("ID = 1");
				pane.descRadioBut.doClick();
			}
		});
		assertEquals(" where ID = 1", pane.sqlTextArea.getText());
	}

	/** 图例的确定：新选的 rdf_id 存不进去时（超过50字节），原来存的不丢，并告诉用户 */
	@Test
	public void chosenIdsThatCannotBeSavedKeepTheIdsSavedBefore() throws Exception {
		final CimGeneralPane pane = new CimGeneralPane(db);
		CimTablePanel table = new CimTablePanel();
		table.setClassCount(1);
		pane.setCimViewTable(table);
		pane.selectRdfId[0] = new ArrayList<Object>(java.util.Arrays.asList("_B1"));
		pane.saveRdfId(90);
		pane.selectRdfId[0] = new ArrayList<Object>(java.util.Arrays.asList("_B2", "_B0123456789-0123456789-0123456789-0123456789-0123456789"));
		later(new Runnable() {
			public void run() {
				pane.saveRdfId(90);
			}
		});
		idle();
		assertEquals("[[_B1]]", db.executeQueryA("select rdf_id from idp_meta.cim_rdf_defind where mgr_meta_id=90").toString());
		assertTrue(answer(JOptionPane.OK_OPTION).startsWith("保存失败"));
	}

	/** 图例的确定：新选的列存不进去时，原来存的列不丢 */
	@Test
	public void chosenColumnsThatCannotBeSavedKeepTheColumnsSavedBefore() throws Exception {
		final CimGeneralPane pane = new CimGeneralPane(db);
		CimTablePanel table = new CimTablePanel();
		table.setClassCount(1);
		pane.setCimViewTable(table);
		pane.selectColumn[0] = new ArrayList<Object>(java.util.Arrays.asList("NAME"));
		pane.saveColumns(91);
		pane.selectColumn[0] = new ArrayList<Object>(java.util.Arrays.asList("ID", "EQUIPMENT_MEMBEROF_EQUIPMENTCONTAINER_CONTAINER_NAME"));
		later(new Runnable() {
			public void run() {
				pane.saveColumns(91);
			}
		});
		idle();
		assertEquals("[[NAME]]", db.executeQueryA("select value from idp_meta.cim_defind_column where mgr_meta_id=91").toString());
		answer(JOptionPane.OK_OPTION);
	}
}
