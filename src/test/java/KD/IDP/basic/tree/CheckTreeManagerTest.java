package KD.IDP.basic.tree;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** 复选框树（模型订阅的类与列树）：勾选父节点即勾选子节点，取消其一时其余子节点仍勾选。 */
public class CheckTreeManagerTest {

	@Test
	public void checkingAParentChecksItsChildrenAndUncheckingOneKeepsTheOthers() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("类");
		DefaultMutableTreeNode cls = new DefaultMutableTreeNode("Breaker");
		root.add(cls);
		for (String c : new String[] { "ID", "NAME", "VOLTAGE" }) {
			cls.add(new DefaultMutableTreeNode(c));
		}
		JTree tree = new JTree(root);
		CheckTreeManager manager = new CheckTreeManager(tree);
		TreePath clsPath = new TreePath(cls.getPath());
		manager.setCheckSelected(clsPath);
		assertEquals(Arrays.asList("0", "1", "2"), manager.getSelectRows(cls));

		tree.expandPath(clsPath);
		tree.setSize(300, 300);
		TreePath name = clsPath.pathByAddingChild(cls.getChildAt(1));
		java.awt.Rectangle b = tree.getPathBounds(name);
		manager.mouseClicked(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0,
				b.x + 2, b.y + 2, 1, false));
		assertEquals(Arrays.asList("0", "2"), manager.getSelectRows(cls));
		assertEquals(Arrays.asList("1"), manager.getNoSelectRows(cls));
		assertEquals(Arrays.asList("0"), manager.getNoSelectRows(root));
	}

	/** 本地目录树：给的路径是一个文件时只列出它的名字 */
	@Test
	public void aLocalPathThatIsAFileListsOnlyItsName() throws Exception {
		File file = new File("ftree.txt");
		Files.write(file.toPath(), "a".getBytes());
		assertEquals("[ftree.txt, []]", FTree.getValues(file.getPath()).toString());
	}
}
