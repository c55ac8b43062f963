package KD.IDP.webeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

/** The group/app menu tree: nodes hang under the node named by the parameters of their location. */
public class TreeBuilderTest {

	static TreeNote node(String name, int seed, String parameter, String location, String url) {
		TreeNote node = new TreeNote(name, seed);
		node.setParameter(parameter);
		node.setLocation(location);
		node.setURL(url);
		return node;
	}

	@Test
	public void nodesHangUnderTheirLocationAndRenderAsFoldersAndLinks() {
		TreeBuilder builder = new TreeBuilder();
		ArrayList nodes = new ArrayList();
		nodes.add(node("生产", 1, "g1", "root g1", null));
		nodes.add(node("日数据", 2, "app1", "root g1 app1", null));
		nodes.add(node("字段表", 3, "APP1measure", "root g1 app1 measure", "WebTableEditor.jsp"));
		builder.ArrayListAdd(nodes);
		assertFalse(builder.treeNoteAdd(node("别的", 4, "x", "root g9 x", null)));
		assertFalse(builder.treeNoteAdd(node("重复", 5, "app1", "root g1 app1", null)));

		TreeNote group = builder.root.getChild(0);
		assertEquals(1, builder.root.getChildNum());
		assertEquals(1, group.getChildNum());
		assertEquals("字段表", group.getChild(0).getChild(0).getName());

		String html = new ShowTree().HTMLGenerator(builder.root);
		assertTrue(html, html.contains("<a href=\"WebTableEditor.jsp?location=root g1 app1 measure\" target=\"mainFrame\">字段表</a>"));
		assertTrue(html, html.contains("<td class=\"submenu\" id=\"" + group.getId() + "\" style=\"display:none\">"));
	}
}
