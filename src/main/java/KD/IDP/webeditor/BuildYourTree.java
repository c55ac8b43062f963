/*
 * Produces the root TreeNote of each tree view by feeding a node list from ApplicationData into a
 * TreeBuilder through ArrayListAdd. Most build methods first replace myTree with a fresh builder,
 * so each call returns a tree holding only that list; buildCheckTree adds to the current builder
 * instead, and buildViewTree returns the current root without building.
 */
package KD.IDP.webeditor;

/**
 * 树文本显示的树结构
 * 
 */
public class BuildYourTree {

	/**
	 * The builder whose root the methods return; it persists between calls on the same instance.
	 */
	TreeBuilder myTree = new TreeBuilder();

	/**
	 * 节点树构造
	 */
	public BuildYourTree() {

	}

	/**
	 * 构造维护树结构
	 * 
	 * @return 节点树
	 */
	public TreeNote buildMaintaiTree() {
		myTree = new TreeBuilder();
		ApplicationData appData = new ApplicationData();
		myTree.ArrayListAdd(appData.buildTreeNotes());
		return myTree.root;
	}

	/**
	 * 构造用户树结构
	 * 
	 * @param userName
	 *            用户名
	 * @return 节点树
	 */
	public TreeNote buildUserTree(String userName) {
		myTree = new TreeBuilder();
		ApplicationData appData = new ApplicationData();
		myTree.ArrayListAdd(appData.buildUserTreeNotes(userName));
		return myTree.root;
	}

	/**
	 * 构造用户初始化树结构
	 * 
	 * @param userName
	 *            用户名
	 * @return 节点树
	 */
	public TreeNote buildUserIDTree(String userName) {
		myTree = new TreeBuilder();
		ApplicationData appData = new ApplicationData();
		myTree.ArrayListAdd(appData.buildUserIDTreeNotes(userName));
		return myTree.root;
	}

	/**
	 * 构造管理员树结构
	 * 
	 * @return 节点树
	 */
	public TreeNote buildAdminTree() {
		myTree = new TreeBuilder();
		ApplicationData appData = new ApplicationData();
		myTree.ArrayListAdd(appData.buildAdminTreeNotes());
		return myTree.root;
	}

	/**
	 * 构造初始化树结构
	 * 
	 * @return 节点树
	 */
	public TreeNote buildIDTree() {
		myTree = new TreeBuilder();
		ApplicationData appData = new ApplicationData();
		myTree.ArrayListAdd(appData.buildIDTreeNotes());
		return myTree.root;
	}

	/**
	 * 构造检查树结构
	 * 
	 * @return 节点树
	 */
	public TreeNote buildCheckTree() {
		// No new TreeBuilder is made here, so the check nodes join whatever the last build call,
		// or the initial field value, left in myTree.
		ApplicationData appData = new ApplicationData();
		myTree.ArrayListAdd(appData.buildCheckTreeNotes());
		return myTree.root;
	}

	/**
	 * 获取树的根结点
	 * 
	 * @return 节点树
	 */
	public TreeNote buildViewTree() {
		return myTree.root;
	}

	/**
	 * Only creates objects; nothing is built or shown.
	 */
	public static void main(String[] args) {
		BuildYourTree b = new BuildYourTree();

		ShowTree showTree = new ShowTree();

	}
}
