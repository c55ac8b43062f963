package KD.IDP.manager.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.junit.Test;
import org.microplatform.SessionParameters;

import KD.IDP.SwingJob;

import KD.IDP.basic.draw.DrawPanel;
import KD.IDP.basic.graph.GraphPack;
import KD.IDP.basic.graph.GraphSyntax;
import KD.IDP.basic.graph.SVGBasic;

/** 资源管理（Mgr_resource）的绘图区：图板上放入调色板的图标单元，再导出为 SVG。 */
public class ResourcePadTest extends SwingJob {

	@Test
	public void paletteIconBecomesACellAndTheGraphExportsAsSvg() throws Exception {
		RMDIContainer pad = new RMDIContainer(null, new SessionParameters(null, null, null,
				"/org/jgraph/pad/resources/Graphpad", "/org/jgraph/pad/resources"));
		pad.init();
		DrawPanel draw = new DrawPanel(pad);
		JGraph graph = draw.getGraph();
		assertTrue(pad.getCurrentDocument() == draw.getDocument());

		Map map = new HashMap();
		map.put(GraphSyntax.NAME, "服务器");
		map.put(GraphSyntax.Font, graph.getFont());
		map.put(GraphSyntax.Backgroud, graph.getBackground());
		map.put(GraphSyntax.ImageIcon, new ImageIcon("../../images/服务器/服务器.gif"));
		map.put(GraphSyntax.TranslateX, "84");
		map.put(GraphSyntax.TranslateY, "64");
		map.put(GraphSyntax.Bounds, new Rectangle(32, 32));
		GraphPack.createCell(graph, map);
		assertEquals(1, graph.getRoots().length);

		File svg = new File("resource.svg");
		GraphPack.saveAsSVG(graph, svg.getPath());
		assertTrue(new String(Files.readAllBytes(svg.toPath()), "UTF-8").contains("<svg"));
	}

	static RMDIContainer pad() {
		RMDIContainer pad = new RMDIContainer(null, new SessionParameters(null, null, null,
				"/org/jgraph/pad/resources/Graphpad", "/org/jgraph/pad/resources"));
		pad.init();
		return pad;
	}

	/** Clicks the item of the pad's 文件 menu and chooses the file in the chooser it opens */
	static void fileMenu(RMDIContainer pad, String text, final File file) throws Exception {
		JMenu menu = pad.getMenubar().getMenu(0);
		for (int i = 0; i < menu.getItemCount(); i++) {
			final JMenuItem item = menu.getItem(i);
			if (text.equals(item.getText())) {
				later(new Runnable() {
					public void run() {
						item.doClick();
					}
				});
			}
		}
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

	@Test
	public void aDrawnMapIsSavedAndOpenedAgainFromTheFileMenu() throws Exception {
		String[][] cells = { { "服务器", "184", "120" }, { "PC机", "394", "329" } };
		RMDIContainer drawn = pad();
		JGraph graph = new DrawPanel(drawn).getGraph();
		// 图板在屏幕上的大小（未显示的图不画任何东西）
		graph.setSize(800, 600);
		for (int i = 0; i < cells.length; i++) {
			Map map = new HashMap();
			map.put(GraphSyntax.NAME, cells[i][0]);
			map.put(GraphSyntax.Font, graph.getFont());
			map.put(GraphSyntax.ImageIcon, new ImageIcon("../../images/" + cells[i][0] + "/" + cells[i][0] + ".gif"));
			map.put(GraphSyntax.TranslateX, cells[i][1]);
			map.put(GraphSyntax.TranslateY, cells[i][2]);
			map.put(GraphSyntax.Bounds, new Rectangle(32, 32));
			GraphPack.createCell(graph, map);
		}
		File svg = new File("map.svg").getAbsoluteFile();
		fileMenu(drawn, "保存为SVG", svg);
		assertTrue(svg.length() > 0);

		RMDIContainer opened = pad();
		final JGraph again = new DrawPanel(opened).getGraph();
		fileMenu(opened, "打开SVG", svg);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(again.getRoots().length == 2);
			}
		});
		for (int i = 0; i < cells.length; i++) {
			DefaultGraphCell cell = (DefaultGraphCell) again.getRoots()[i];
			assertTrue(GraphConstants.getIcon(cell.getAttributes()) != null);
			assertEquals(cells[i][1] + ".0," + cells[i][2] + ".0", GraphConstants.getBounds(cell.getAttributes()).getX()
					+ "," + GraphConstants.getBounds(cell.getAttributes()).getY());
		}
	}

	/** SVG 文件入库：读入一个带裁剪路径的图 */
	@Test
	public void anSvgFileIsReadForTheDatabaseImport() throws Exception {
		File svg = new File("import.svg");
		Files.write(svg.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"40\">"
				+ "<defs><clipPath id=\"c1\"><rect width=\"40\" height=\"40\"/></clipPath></defs>"
				+ "<g clip-path=\"url(#c1)\"><rect x=\"5\" y=\"5\" width=\"10\" height=\"10\"/></g></svg>").getBytes("UTF-8"));
		SVGBasic.importDB(null, "svg_table", svg.getPath());
	}
}
