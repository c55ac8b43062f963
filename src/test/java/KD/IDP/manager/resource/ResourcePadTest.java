package KD.IDP.manager.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.jgraph.JGraph;
import org.junit.Test;
import org.microplatform.SessionParameters;

import KD.IDP.basic.draw.DrawPanel;
import KD.IDP.basic.graph.GraphPack;
import KD.IDP.basic.graph.GraphSyntax;

/** 资源管理（Mgr_resource）的绘图区：图板上放入调色板的图标单元，再导出为 SVG。 */
public class ResourcePadTest {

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

		File svg = new File("p6-resource.svg");
		GraphPack.saveAsSVG(graph, svg.getPath());
		assertTrue(new String(Files.readAllBytes(svg.toPath()), "UTF-8").contains("<svg"));
	}
}
