package KD.IDP.webreport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The report menu tree: nodes hang under their location; siblings are shown in GB2312 order. */
public class TreeBuilderTest {

	static TreeNode node(String name, int seed, String location, String queryForm) {
		TreeNode node = new TreeNode(name, seed);
		node.setParameter(name);
		node.setLocation(location);
		if (queryForm != null) {
			node.setQueryForm(queryForm);
		}
		return node;
	}

	@Test
	public void nodesHangUnderTheirLocationAndSiblingsSortInGb2312Order() {
		TreeBuilder builder = new TreeBuilder();
		assertTrue(builder.TreeNodeAdd(node("日报", 1, "root 日报", "list#day")));
		assertTrue(builder.TreeNodeAdd(node("北京", 2, "root 日报 北京", "day")));
		assertTrue(builder.TreeNodeAdd(node("阿城", 3, "root 日报 阿城", "day")));
		assertFalse(builder.TreeNodeAdd(node("北京", 4, "root 日报 北京", "day")));
		assertFalse(builder.TreeNodeAdd(node("月报表", 5, "root 月报 月报表", "month")));

		String html = new ShowTree().HTMLGenerator(builder.root);
		assertTrue(html, html.contains("<a href=\"dayList.jsp?location=root 日报\" target=\"mainFrame\">日报</a>"));
		// 阿 comes before 北 in GB2312 (though not in Unicode)
		assertTrue(html, html.indexOf("day.jsp?location=root 日报 阿城") < html.indexOf("day.jsp?location=root 日报 北京"));
		assertFalse(html, html.contains("月报表"));
	}
}
