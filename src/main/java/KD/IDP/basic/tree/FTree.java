/*
 * Shows a Swing tree of CustomTreeNode objects built from nested ArrayLists, where a name is
 * followed by a list of that name's children. The lists come from database dictionary views
 * (dba_users, dba_tables, dba_col_comments) through DBService, from an FTP listing, from a local
 * directory walk or from CIM XML, and setFTree turns them into a new DefaultTreeModel through
 * TreePack. Lazy loaders fill the lead-selected node on demand, guided by the load flag, and they
 * record row numbers in expandRow so the refresh threads can reopen those rows after a rebuild.
 * Mouse listeners drive drag and drop: mousePress records pressNode, mouseDragged sets isMiddle
 * and mouseRelease edits treeModel.
 */
package KD.IDP.basic.tree;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomRenderer;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.TreePack;
import KD.IDP.cimxml.CimXmlHandler;
import KD.IDP.cimxml.CimXmlPack;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPException;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.xmlpull.v1.XmlPullParserException;

/**
 * FTree封装了JTree，树中的结点类型为CustomTreeNode：<br>
 * 1.可由数据库（dba_users、dba_tables、dba_col_comments）、FTP目录或本地目录生成树<br>
 * 2.loadNodesFromDB、loadNodesFromFTPClient在选中结点下懒加载子结点<br>
 * 3.setDrag(boolean)开启结点拖动，拖动时光标随位置变化<br>
 * 4.setLoad()、stopLoad()设置load标记<br>
 * 5.setReplace(boolean)设置拖到根结点上时是否以拖动结点重建空树
 */
public class FTree extends JTree {
	/**
	 * Read by initCheckTree to build the root; the TreeModel constructor leaves both null.
	 */
	private String rootName;
	private String rootIcon;

	/**
	 * selectionMode starts at 0, the value of SINGLE_SELECTION.
	 */
	public static final int SINGLE_SELECTION = 0;
	public static final int DIG_IN_SELECTION = 4;
	protected int selectionMode = 0;;
	CustomTreeNode pressNode = null; //被拖拽的结点
	TreePath pressPath=null;//按下时的树路径
	/**
	 * The model that every drag-and-drop edit goes through; initCheckTree, setNullTree and
	 * setFTree keep it equal to the shown model, but a plain setModel call does not update it.
	 */
	DefaultTreeModel treeModel = null;
	boolean drag = false; //是否允许拖动结点
	boolean dividPress=false;//为true时被拖动的结点不从原位置移除
	boolean isReplace=true;//拖到根结点且根结点不可保留时，是否以拖动结点重建空树
	/**
	 * Row under the cursor at the last drag-enabled press, or -1 when the press hit no row;
	 * mouseRelease ignores a release on this same row.
	 */
	int pressRow=-1;
	int isMiddle=-1;//为0时拖动的结点插入到目标结点之后（同级）
	/**
	 * Neither constant is final; treeType starts as GENERALTREE.
	 */
	public static int CHECKTREE=0;
	public static int GENERALTREE=1;	
	int treeType=GENERALTREE;
	/**
	 * Lead-selection row numbers stored as Strings (for example "3"), each at most once; the lazy
	 * loaders add to it and the refresh threads pass it to TreePack.expand.
	 */
	ArrayList expandRow = new ArrayList();

	/**
	 * Starts at 0, stopLoad sets 1 and setLoad sets -1; loadNodesFromFTPClient fetches only when
	 * it is -1, while loadNodesFromDB fetches only when it is not -1.
	 */
	int load = 0;
	/**
	 * When true a dropped node goes where the cursor points; when false insertNode treats drops
	 * onto the root specially (see insertNode).
	 */
	boolean containceofRoot = true;
	
	/**
	 * The name and icon are stored before jbInit because initCheckTree reads them to build the
	 * one-node starting tree.
	 */
	public FTree(String rootName, String rootIcon) {
		this.rootName = rootName;
		this.rootIcon = rootIcon;

		jbInit();
	}

	/**
	 * jbInit calls initCheckTree, which replaces newModel with an empty tree whose root name and
	 * icon are null, so newModel is set again afterwards (and kept as treeModel, which the drag
	 * code uses, when it is a DefaultTreeModel).
	 */
	public FTree(TreeModel newModel) {
		super(newModel);
		jbInit();
		setModel(newModel);
		if (newModel instanceof DefaultTreeModel)
			treeModel = (DefaultTreeModel) newModel;
	}

	public int getLoad() {
		return load;
	}
	/**
	 * 当将本JTree加到一个空树上时，它自动刷新，对于结点抓取后，已移动到了不同树上，
	 * 则不加刷新，此时调用本方法，将其置为false
	 * @param b boolean
	 */
	public void setReplace(boolean b){
		isReplace=b;
	}
	/**
	 * Also replaces treeModel, so later drag edits act on the new one-node tree; the node's text
	 * and value are both rootName.
	 */
	public void setNullTree(String rootName,String rootIcon){
		//创建一棵空树
		CustomTreeNode root = new CustomTreeNode(rootName,rootName,rootIcon);
		treeModel = new DefaultTreeModel(root);
		this.setModel(treeModel);
	}
	/**
	 * Runs once per constructor; calling it again would register a second set of mouse listeners.
	 */
	void jbInit() {
		initCheckTree();
		setCellRenderer(new CustomRenderer());
		addListener();		
	}
	/**
	 * 停止自动加载
	 */
	public void stopLoad(){		
		load=1;
	}
	public void setLoad(){
		load=-1;
	}
	public void setDrag(boolean b) {
		drag = b;
	}

	public boolean getDrag() {
		return drag;
	}

	private void addListener() {
		addMouseListener(new NodeDragListener()); //树中的鼠标监听器
		// To find out whether the cursor is near a row boundary, the listener compares the row
		// under the cursor with the row 5 pixels lower. Example: with 16-pixel rows, y=30 lies in
		// row 1 (16–31) and y=35 lies in row 2, so isMiddle becomes 0 and the W_RESIZE cursor
		// shows; at y=20 both probes hit row 1, so isMiddle is -1.
		addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
				if (drag) {
					int x = e.getX();
					int y = e.getY();
					int row = getRowForLocation(x, y);
					int n_y = y + 5;
					int n_row = getRowForLocation(x, n_y);
					if (n_row != row) {
						//靠近两行之间时，插入为同级结点
						isMiddle = 0;
						setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
					}
					else {
						isMiddle = -1;
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));//否则是一般光标
					}

				}
			}

			public void mouseMoved(MouseEvent e) {
			}

		});
	}
	/**
	 * 创建一棵空树
	 */
	public void initCheckTree() {

		CustomTreeNode root = new CustomTreeNode(rootName,rootName,rootIcon);
		treeModel = new DefaultTreeModel(root);
		this.setModel(treeModel);
	}
	/**
	 * 设置被选定的树结点
	 * 树的选定是指其叶子结点被钩住，被编程选取事件不会被发生
	 * @param selectIndex ArrayList
	 * @param node TreeNode
	 */
	public void setSelectTreeNode(ArrayList selectIndex, CustomTreeNode node) {
		// Only direct children are checked, and indexes are matched as Strings (child 2 matches
		// "2", not the Integer 2). Children that are not listed keep their current selected state.
		int count = node.getChildCount();
		CustomTreeNode child;
		for(int i=0;i<count;i++){
			child=(CustomTreeNode)node.getChildAt(i);
			if(selectIndex.contains(i+"")){
				child.setSelected(true);
			}
		}
	}
	/**
	 * setTree获得一棵被CustomTreeNode组成的树
	 * @param data ArrayList
	 * @param nodeIcon ArrayList
	 */
	public void setFTree(ArrayList data, ArrayList nodeIcon) {
		// icons is the caller's list itself, so the root icon and the padding are appended to
		// nodeIcon. Example: ["db.gif"] with no root icon becomes four copies of "db.gif". The
		// padding needs at least one icon, either in nodeIcon or from the root.
		ArrayList icons=nodeIcon;
		CustomTreeNode root=(CustomTreeNode)this.getModel().getRoot();
		String rootIcon=root.getIconName();
		if(rootIcon != null){
			icons.add(rootIcon);
		}
		ArrayList dataList = new ArrayList();
		System.out.println("data is:" + data);
		// data must not be empty. When its first element is a list, the root name is inserted at
		// the front of the caller's own list.
		if (data.get(0) instanceof ArrayList) {
			data.add(0,root.toString());
			dataList = data;
		} //当data传入的第一个结点不为一个ArrayList集合的情况
		else {
			// Example: data ["a","b"] under root "Files" becomes ["Files",["a","b"]]; an empty
			// root name uses data as it stands.
			if(root.toString().length()!=0){
				//以当前根结点作为root
				dataList.add(root.toString());				
				dataList.add(data);
			}
			else{
				//在列表数组合成的情况下
				dataList = data;				
			}
		}
		while(icons.size()<4){
			icons.add(icons.get(icons.size()-1));
		}
		ArrayList temp=TreePack.getTreeNodeList(dataList, icons);
		// When TreePack yields no nodes, the existing model stays in place.
		if(temp.size()>0){
			treeModel=new DefaultTreeModel(TreePack.treeNode(temp));
			this.setModel(treeModel);
		}
	}
	/**
	 * 获得一个结点中所包含的数组树
	 * @param node CustomTreeNode
	 * @return ArrayList
	 */
	public ArrayList getSelectNodeValues(CustomTreeNode node){
		// Returns null for a null node.
		ArrayList values=null;
		if(node!=null){
		values=TreePack.getTreeNodeList(node);
		}
		return values;
	}

	
	public static void main(String[] args) {
	}

	/**
	 * Both values are escaped and wrapped in upper(), so a name given in any case still matches
	 * the stored owner and table names.
	 */
	public ArrayList getColumns(DBService db1, String user, String table) {
		//获得数据库特定用户下的一张表中的字段名
		ArrayList list_columns = new ArrayList();
		//得到表的字段－－－该sql语法与所使用的数据库有关
		String sql_checktable =
				"select column_name from dba_col_comments where owner=upper(" + "'" + escapeSql(user) + "'" + ") and table_name=upper(" + "'" + escapeSql(table) + "'" + ")";
		list_columns = db1.executeQueryA(sql_checktable);

		return list_columns;
	}

	//转义SQL字符串常量中的单引号
	private static String escapeSql(String value) {
		// Doubling quotes keeps a value inside the literal: O'Neil becomes O''Neil. A null value
		// passes through and is concatenated as "null".
		return value == null ? null : value.replace("'", "''");
	}
    
	private static ArrayList getSqlList(DBService db1, String sql) {
		ArrayList list = db1.executeQueryA(sql);
		return list;
	}

	private static ArrayList getTableList(DBService db1, String user) {
		//获得特定用户下所有的表名
		ArrayList list_tables = new ArrayList();
		list_tables = db1.executeQueryA("select table_name from dba_tables where owner=upper(" + "'" + escapeSql(user) + "'" + ")");
		return list_tables;
	}
    /**
     * 返回当前结点相对于父结点的间距级
     * @param parent CustomTreeNode
     * @param child CustomTreeNode
     * @return int
     * 根--0 用户--1 表名称--2 字段信息--3
     */
	public int getLevelFromParent(CustomTreeNode parent,CustomTreeNode child){
		// Example: dbRoot at depth 0 and a table node at depth 2 give 2; the result is negative
		// when child lies above parent.
		int level=-1;
		int p_depth=parent.getLevel();
		int c_depth=child.getLevel();
		level=c_depth-p_depth;
		return level;
	}
	/**
	 * Recurses upward from selectNode's parent using equals and returns true only when parentNode
	 * is a strict ancestor; it is false for selectNode itself and when selectNode is the root.
	 */
	public boolean isParent(CustomTreeNode parentNode,CustomTreeNode selectNode){
		boolean result=false;
		CustomTreeNode parent=(CustomTreeNode)selectNode.getParent();
		if(parent!=null){
			if(parentNode.equals(parent)){
				result=true;
			}else{
				result=isParent(parentNode,parent);
			}
		}
		return result;
	}
	/**
	 * 获得指定路径下文件列表
	 * @param ftp FTPClient
	 * @param filePath String
	 * @return ArrayList
	 * @throws IOException
	 * @throws FTPException
	 */
	public static ArrayList getValues(FTPClient ftp,String filePath)
		throws IOException, FTPException {
		// Splits the recursive listing into [dirName, rest]. Example: ["docs","a.txt","sub",[...]]
		// becomes ["docs",["a.txt","sub",[...]]].
		ArrayList data =  getValues(ftp, filePath,true);
		ArrayList values=new ArrayList();
		//首个元素为根目录名，其余为子结点
		values.add(data.get(0));
		data.remove(0);
		values.add(data);
		return values;
	}

  /**
   * 得到指定目录下的目录列表
   * @param ftp FTPClient
   * @param filePath String
   * @param isFirst boolean
   * @return ArrayList
   * @throws FTPException
   * @throws IOException
   */
  private static ArrayList getValues(FTPClient ftp,String filePath,boolean isFirst) throws FTPException,IOException{
			// Backslashes become slashes and one trailing slash is dropped, so "\pub\docs\"
			// becomes "/pub/docs" and fileName is "docs".
			if(filePath.indexOf("\\")!=-1){
				filePath=CallSuport.replaceLine(filePath,"\\","/");
			}
			if(filePath.lastIndexOf("/")==filePath.length()-1){
				filePath=filePath.substring(0,filePath.lastIndexOf("/"));
			}
			String[] files = ftp.dir(filePath, true);
			ArrayList array = new ArrayList();
			String fileName=filePath.substring(filePath.lastIndexOf("/")+1,filePath.length());
			if(isFirst){
				array.add(fileName);
			}
			if (files != null){
			String entryName;
			String path;
			String name;
			for (int i = 0; i < files.length; i++) {
				// Each entry is reduced to its name by ftp.name and rebuilt as a full path.
				// Entries rejected by isFileExist are skipped. A file adds only its name; a
				// directory adds its name followed by its own list, which is built with isFirst
				// false so the name is not repeated. Each directory costs one more FTP listing.
				entryName = ftp.name(files[i]);
				files[i] = filePath + "/" + entryName;
				path=files[i];
				name=files[i].substring(files[i].lastIndexOf("/")+1,files[i].length());
				if(ftp.isFileExist(path)){
					if((path).trim().length()>0){
					if(ftp.isdir(path)){
					array.add(name);
					}
					else{
					array.add(name);
					continue;
					}
					array.add(getValues(ftp, path,false));
				}
				}
			}
		  return array;
			}
			return array;
	}
	/**
	 * 取一指定目录下的文件，不递归
	 * @param ftp FTPClient
	 * @param filePath String
	 * @return ArrayList
	 * @throws FTPException
	 * @throws IOException
	 */
	public static ArrayList getRootValues(FTPClient ftp,String filePath) throws FTPException,IOException{
		// Returns null for a null path, and otherwise a single level: [name] or [name,[entries]].
		// The entry list is added only when it is non-empty, and files and directories are not
		// told apart.
		ArrayList array =null;
		if(filePath!=null){
			if (filePath.indexOf("\\") != -1) {
				filePath = CallSuport.replaceLine(filePath, "\\", "/");
			}
			if (filePath.lastIndexOf("/") == filePath.length() - 1) {
				filePath = filePath.substring(0, filePath.lastIndexOf("/"));
			}
			String[] files = ftp.dir(filePath, true);
			array = new ArrayList();
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
												 filePath.length());
			array.add(fileName);
			ArrayList list = new ArrayList();
			if (files != null) {
				String path;
				String name;
				for (int i = 0; i < files.length; i++) {
					String entryName = ftp.name(files[i]);
					files[i] = filePath + "/" + entryName;
					path = files[i];
					name = files[i].substring(files[i].lastIndexOf("/") + 1,
											  files[i].length());
					if (ftp.isFileExist(path)) {
						if ((path).trim().length() > 0) {
							list.add(name);
							continue;
							}
						}
					}
				if(list.size()>0){
					array.add(list);
				}

			}
		}
		return array;
	}
	/**
	 * 获得指定目录下的所有文件、目录名
	 * @param filePath String
	 * @return ArrayList
	 */
	public static ArrayList getValues(String filePath) {
		// Same split as the FTP version. For a plain file list() is null, so the result is
		// [fileName,[]].
		ArrayList data = getValues(filePath, true);
		ArrayList values=new ArrayList();
		//首个元素为根目录名，其余为子结点
		values.add(data.get(0));
		data.remove(0);
		values.add(data);
		return values;
	}
  /**
   * 取一个ArrayList形成的Tree结构
   * @param array ArrayList
   * @return object
   */
  public static CustomTreeNode getTreeNode(ArrayList array,ArrayList nodeIcon){
  	ArrayList temp=TreePack.getTreeNodeList(array, nodeIcon);
  	CustomTreeNode treeNode = ( CustomTreeNode)TreePack.treeNode(temp);
  	return treeNode;
  }

	/**
	 * 取得一个树数组集合，当有并列结点出现时
	 * @param array ArrayList
	 * @param nodeIcon ArrayList
	 * @return object
	 */
	public static CustomTreeNode[] getTreeNodeGroups(ArrayList array,ArrayList nodeIcon){
		// icon is declared once outside the loops, so a name without a dot takes the icon of the
		// last dotted name before it, or "folder.gif" if there was none. Example:
		// ["a.txt","readme"] gives "txt.gif" for both. Null or empty input returns null.
		CustomTreeNode[] nodes = null;
		String icon="folder.gif";
		if(array!=null && array.size()>0){
		// A list whose first element is itself a list is treated as side-by-side entries. Strings
		// become leaves, with nodeIcon unused for them, and nested lists become subtrees through
		// getTreeNode.
		if(array.get(0) instanceof ArrayList){
			nodes=new CustomTreeNode[array.size()];
			String name;
			for(int i=0;i<nodes.length;i++){
				if(array.get(i) instanceof String){
					name=array.get(i).toString();
					if(name.indexOf(".") != -1){
					  icon=name.substring(name.lastIndexOf(".")+1,name.length())+".gif";
					}
					nodes[i] = new CustomTreeNode(name,name,icon);
				}
				else{
				nodes[i]=getTreeNode((ArrayList)array.get(i),nodeIcon);
				}
		}
		
			return nodes;
		}
		else{
		if(array.size()>=1){
			if(array.size()>1){
				// Example: ["docs",["a.txt"]] yields one node "docs" with a child, built by
				// getTreeNode.
				if(array.get(0) instanceof String && array.get(1) instanceof ArrayList){
				nodes = new CustomTreeNode[1];
				nodes[0] = getTreeNode(array,nodeIcon);
				return nodes;	
				}
				
			}
			String name;
			// Otherwise every element becomes a leaf, as with the user, table and column rows. A
			// non-null nodeIcon forces its last icon onto each leaf.
			nodes =new CustomTreeNode[array.size()];
			for(int i=0;i<array.size();i++){
				name=array.get(i).toString();
				if(name.indexOf(".") != -1){
				icon=name.substring(name.lastIndexOf(".")+1,name.length())+".gif";
				}

				if(nodeIcon != null)
					icon=nodeIcon.get(nodeIcon.size()-1).toString();

				nodes[i]=new CustomTreeNode(name,name,icon);
	}
	return nodes;

		}
	}
	}
	else{
		return null;
	}
		return nodes;
	}
  public ArrayList getExpandRows(){
  	return expandRow;
  }
  /**
   * 获得能被刷新的树结点，这类结点不包含DBServece连接
   * 需要在其上压入动作命令，当单击结点，调用方法
   * @param ftp FTPClient
   * @param filePath String
   * @param icons ArrayList
   */
  public void loadNodesFromFTPClient(FTPClient ftp,String filePath,ArrayList icons){
  	
  	// The row is recorded before anything else, even when nothing is loaded, so a later refresh
  	// reopens it.
  	TreePath treePath=this.getLeadSelectionPath();
  	String row=this.getLeadSelectionRow()+"";
  	if(this.getLeadSelectionRow()!=-1){
  		if(!expandRow.contains(row)){
  			expandRow.add(row);
  		}
  	}
  	if(treePath!=null){
 	CustomTreeNode node=(CustomTreeNode)treePath.getLastPathComponent();
  	CustomTreeNode parent=(CustomTreeNode)node.getParent();
    // Fetches only after setLoad and only for a node with no children yet, so each node is listed
    // once.
    if(load==-1 && node.getChildCount()<=0){
    	try{
    		// Example: "[root, pub, docs]" loses the root and brackets to give "/pub, docs", so
    		// start is "/pub" and the path becomes "/pub/docs". The part after start is then
    		// appended to filePath when filePath contains start; otherwise filePath itself is
    		// listed.
    		String path=treePath.toString();
    		path="/"+path.substring(path.indexOf(",")+1,path.length()).trim();
    		path=CallSuport.replaceLine(path,"[","");
    		path=CallSuport.replaceLine(path,"]","");
    		String start=path.split(",")[0];
    		path=CallSuport.replaceLine(path,", ","/");
    		path=CallSuport.removeLastSplit(path,"/");
    		filePath=CallSuport.removeLastSplit(filePath,"/");
    		if(filePath!=null && start!=null && filePath.indexOf(start)!=-1){
    			path=filePath+"/"+path.substring(path.indexOf(start)+start.length(),path.length());
    		}
    		else{
    			path=filePath;
    		}
    		// getRootValues returns [name] or [name,[entries]], and getTreeNodeGroups turns either
    		// shape into one node. That node replaces the selected node at the same index, or is
    		// added under it when the selected node is the root.
    		ArrayList childValues = getRootValues(ftp,path);
      node.removeAllChildren();	
			CustomTreeNode[] groups=getTreeNodeGroups(childValues,icons);
			
			if(groups != null){
				for(int i=0;i<groups.length;i++){
					if(parent!=null){
						parent.insert(groups[i],parent.getIndex(node));
						node.removeFromParent();
						((DefaultTreeModel)this.getModel()).reload(parent);
					}
					else{
						node.add(groups[i]);
						((DefaultTreeModel)this.getModel()).reload(node);
					}
				TreePack.expandAll(this,treePath,true);
			}
      return;
			}
    	}
    	catch(IOException ex){
    		ex.printStackTrace();
    	}
    	catch(FTPException ex){
    		ex.printStackTrace();
    	}

    }
  	}
  }
  /**
   * 一个被懒加载式刷新的树结点
   * 前提：假设所有树的结点内容都是正确，则取得其结点深度
   * 就是该深度只能是已经存在的树结点
   * @param dbRoot TreeNode
   * @param db1 DBService
   * @param icons ArrayList
   */
  public void loadNodesFromDB(CustomTreeNode dbRoot,DBService db1,ArrayList icons){
		// dbRoot's level decides what is fetched: at 0 users, at 1 that user's tables, at 2 that
		// table's columns; deeper nodes fetch nothing. When nothing is selected the row is stored
		// as "-1".
		CustomTreeNode parent;
		TreePath treePath=this.getLeadSelectionPath();
		String row=this.getLeadSelectionRow()+"";
  	if(!expandRow.contains(row)){
  		expandRow.add(row);
  	}
		
  	if(treePath!=null){
		CustomTreeNode node=(CustomTreeNode)treePath.getLastPathComponent();
		parent=(CustomTreeNode)node.getParent();
		if(parent!=null){
			isParent(dbRoot,node);
		}
    int level=getLevelFromParent(dbRoot,node);
    // The user list is queried on every call, whatever the level.
    ArrayList users=getUsers(db1);
    ArrayList data=null;
    ArrayList groupIcon=null;
    int iconSize=icons.size();
    // Pads the caller's icon list to four entries by repeating its last entry; indexes 1, 2 and 3
    // serve users, tables and columns. Example: [root.gif, user.gif] becomes [root, user, user,
    // user].
    if(iconSize<4){
    	while(iconSize<4){
    		icons.add(icons.get(iconSize-1).toString());
    		iconSize++;
    	}
    }
    // Lazy loading stops once refreshDBTreeThread has called setLoad.
    if(load!=-1){
    switch(level){
    	case 0:
        groupIcon=new ArrayList();
        groupIcon.add(icons.get(1));
    		addSelectTreeNodeGroups(users,groupIcon);
    		return;
    	case 1:
        groupIcon=new ArrayList();
        groupIcon.add(icons.get(2));
    		data=getTableList(db1,node.toString());
        addSelectTreeNodeGroups(data,groupIcon);
        return;
    	case 2:
        groupIcon=new ArrayList();
        groupIcon.add(icons.get(3));
        // A table node sits under its user node, so the parent's text is the owner.
        String user=parent.toString();
        String table=node.toString();
        data=getColumns(db1,user,table); 
        addSelectTreeNodeGroups(data,groupIcon);
        return;
    	default:
    		break;
    }
    }
  	}   		
  }

	/**
	 * 递归获得本地目录下的所有文件、目录名
	 * @param filePath String
	 * @param isFirst boolean 为true时首个元素为该目录名
	 * @return ArrayList
	 */
	private static ArrayList getValues(String filePath,boolean isFirst){
		File file=new File(filePath);
		String[] files=file.list();
		ArrayList array=new ArrayList();
		// At the top level the directory name comes first; each subdirectory adds its name, then
		// its nested list. A file or a directory that cannot be read lists nothing (list() is null).
		if(isFirst){
			array.add(file.getName());
		}
		for(int i=0;files!=null&&i<files.length;i++){
			String path=filePath+"\\"+files[i];
			path=FilesPack.machingSystem(path);
			File child=new File(path);
			if(child.isDirectory()){
				String childPath=child.toString();
				ArrayList fileList=getValues(childPath,false);
				array.add(child.getName());
				array.add(fileList);
			}
			else{
				array.add(child.getName());
			}
		}
		return array;
	}

	/**
	 * 获得所有用户及其下的表和字段
	 * @param db1 DBService
	 * @return ArrayList
	 */
	public ArrayList getValues(DBService db1){
		// Produces the flat form [user1,[table,[columns],...], user2, ...] with one query for
		// users, one per user and one per table. A user row containing "[" has its first and last
		// characters stripped.
		ArrayList users=getUsers(db1);
		ArrayList data=new ArrayList();
		for(int i=0;i<users.size();i++){
			String user=users.get(i).toString();
			if(user.indexOf("[")!=-1){
				user=user.substring(1,user.length()-1);
			}
			data.add(user);
			data.add(getUserList(db1,user));
		}
		return data;
	}

	/**
	 * Parses the given range and keeps the first element of each level-1 tag. Example:
	 * [["A",...],["B",...]] gives ["A","B"]. Every tag must be an ArrayList.
	 */
	public ArrayList getValues(CimXmlHandler sax,int start,int end) throws IOException, XmlPullParserException {
		sax.parseExcute(start,end);
		ArrayList values=sax.getLevelTag(1);
		ArrayList data=new ArrayList();
		for(int i=0;i<values.size();i++){
			data.add(((ArrayList)values.get(i)).get(0));
		}
		return data;
	}

	public ArrayList getCimTableAndColumnValues(String xmlFile){
		ArrayList list=null;
		list=CimXmlPack.getCimTableAndColumns(xmlFile);
		return list;
	}

	/**
	 * Same as the ranged version, but for the whole document.
	 */
	public ArrayList getValues(CimXmlHandler sax) throws XmlPullParserException, IOException {
		sax.parseExcute();
		ArrayList values=sax.getLevelTag(1);
		ArrayList data=new ArrayList();
		for(int i=0;i<values.size();i++){
			data.add(((ArrayList)values.get(i)).get(0));
		}
		return data;
	}

	public CustomTreeNode getRoot(){
		CustomTreeNode root=(CustomTreeNode)this.getModel().getRoot();
		return root;
	}

	/**
	 * Returns null when nothing is selected.
	 */
	public CustomTreeNode getSelectNode(){
		CustomTreeNode node=null;
		if(this.getLeadSelectionPath()!=null){
			node=(CustomTreeNode)this.getLeadSelectionPath().getLastPathComponent();
		}
		return node;
	}

	/**
	 * Turns each [name, values] tag into name followed by its values with repeats removed by
	 * CallSuport.
	 */
	private ArrayList columnValues(ArrayList tag){
		ArrayList data=new ArrayList();
		for(int i=0;i<tag.size();i++){
			ArrayList levelTag=(ArrayList)tag.get(i);
			data.add(levelTag.get(0));
			data.add(CallSuport.getNoRepeatArrayList((ArrayList)levelTag.get(1)));
		}
		return data;
	}

	/**
	 * 获得某用户下的表名及各表的字段
	 * @param db1 DBService
	 * @param user String
	 * @return ArrayList
	 */
	private ArrayList getUserList(DBService db1,String user){
		// Returns [table, columns, table, columns, ...]. Each table row loses its first and last
		// characters, so "[EMP]" becomes "EMP"; an empty list is returned when the user owns no
		// tables.
		ArrayList List_aim=new ArrayList();
		ArrayList list_tables=db1.executeQueryA("select table_name from dba_tables where owner=upper(" + "'" + escapeSql(user) + "'" + ")");
		if(list_tables.size()!=0){
			for(int i=0;i<list_tables.size();i++){
				String table=list_tables.get(i).toString();
				table=table.substring(1,table.length()-1);
				ArrayList list_columns=db1.executeQueryA(
						"select column_name from dba_col_comments where owner=upper(" + "'" + escapeSql(user) + "'" + ") and table_name=upper(" + "'" + escapeSql(table) + "'" + ")");
				List_aim.add(table);
				List_aim.add(CallSuport.getFitDBValues(list_columns));
			}
			return List_aim;
		}
		return List_aim;
	}

  public static ArrayList getUsers(DBService db1) {
  	// Returns the raw rows for all users; getValues(DBService) strips any brackets from them.
  	ArrayList users=getSqlList(db1,"select username from dba_users");	
  	return users;
  }
  /**
   * Reads the whole database hierarchy off the event thread and hands the rebuild to it.
   */
  class refreshDBTreeThread extends Thread{
  	DBService db1;
  	ArrayList icons;
  	public refreshDBTreeThread(DBService db1,ArrayList icons){
  		this.db1=db1;
  		this.icons=icons;
  	}
  	public void run(){
			while(db1==null){
				try{
					this.sleep(100);
				}
				catch(InterruptedException ex){
					ex.printStackTrace();
				}
			}
			
			// Order: rebuild the tree, mark it loaded, then reopen the rows recorded in expandRow;
			// the database is read here and the tree is changed on the event thread.
			final ArrayList data=getValues(db1);
			final ArrayList groupIcons=icons;
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					setFTree(data,groupIcons);
					setLoad();
					TreePack.expand(FTree.this,getExpandRows(),true);
				}
			});

  	}
  }
  /**
   * Reads the recursive FTP listing off the event thread. The connection is closed after the
   * rebuild is queued, and the rebuild uses only the values already read. On an exception the
   * trace is printed and the tree is left unchanged.
   */
  class refreshFTPTreeThread extends Thread{
  	String filePath;
  	ArrayList icons;
  	FTPClient ftp;
  	ArrayList values=null;
  	public refreshFTPTreeThread(FTPClient ftp,String filePath,ArrayList icons){
  		this.ftp=ftp;
  		this.filePath=filePath;
  		this.icons=icons;
  	}
  	public void run(){
  		try {
      values = getValues(ftp,filePath);
      //在事件线程中重建并展开树
      SwingUtilities.invokeLater(new Runnable(){
        public void run(){
          setFTree(values,icons);
          TreePack.expand(FTree.this,getExpandRows(),true);
        }
      });
      ftp.quit();
  		}
  		catch (FTPException ex) {
  		      ex.printStackTrace();
  		}
  		catch (IOException ex) {
  		    ex.printStackTrace();
  		}
  	}
  }

	/**
	 * Each call starts its own thread, and nothing orders two refreshes against each other.
	 */
	public void refreshDBTreeThread(DBService db1,ArrayList icons) {
		refreshDBTreeThread refresh=new refreshDBTreeThread(db1,icons);
		refresh.start();
	}
	public void refreshFTPTreeThread(FTPClient ftp, String filePath,ArrayList icons) {

		refreshFTPTreeThread refresh = new refreshFTPTreeThread(ftp, filePath,icons);

		refresh.start();
	}	
	/**
	 * 在选定树结点上增加内容
	 * @param tree JTree
	 * @param node JTreeNode
	 * @param groups JTreeNode
	 */	
	public static void addNodeGroups(JTree tree,CustomTreeNode node, CustomTreeNode[] groups) {
		//在某个节点下增加一个或者多个子节点
		if (groups != null) {
			for (int i = 0; i < groups.length; i++) {
				node.add(groups[i]);
			}
			((DefaultTreeModel) tree.getModel()).reload(node);
			return;
		}
	}
  /**
   * 增加节点组，在用户选中的某结点上增加组，在选中的结点中先清空其内容，再加内容
   * @param db_data ArrayList
   * @param icons ArrayList
   */
  public void addSelectTreeNodeGroups(ArrayList db_data,ArrayList icons ){
  	//在当前所选定的节点下增加子节点。
    CustomTreeNode node=null;
    // Clearing the children first means a repeated lazy load replaces the earlier children instead
    // of adding duplicates.
    TreePath treePath=this.getLeadSelectionPath();
    if(treePath!=null){
      node = (CustomTreeNode) treePath.getLastPathComponent();
      node.removeAllChildren();
      CustomTreeNode[] groups = getTreeNodeGroups(db_data,icons);
      addNodeGroups(this,node, groups); 
    }
  }
  public boolean isContainceofRoot(){
  	return containceofRoot;
  }
  /**
   * 设置根结点或拖动结点是否可移走或被覆盖
   * @param b boolean
   */
  public void setContainceofRoot(boolean b){
  	containceofRoot=b;
  }

	public void setPressNode(CustomTreeNode pressNode) {
		this.pressNode = pressNode;
	}

	/**
	 * Reloading the root as well fires a structure change for the whole tree.
	 */
	public void addTreeNodeGroups(ArrayList db_data, ArrayList icons,
			CustomTreeNode node) {
		// 在指定的节点下增加子节点。
		CustomTreeNode[] groups = getTreeNodeGroups(db_data, icons);
		if (groups != null) {
			for (int i = 0; i < groups.length; i++) {
				node.add(groups[i]);
			}
			((DefaultTreeModel) this.getModel()).reload(node);
			CustomTreeNode root=(CustomTreeNode)this.getModel().getRoot();
			((DefaultTreeModel) this.getModel()).reload(root);
			return;
		}
	}
	public CustomTreeNode getPressNode(){
		return pressNode;
	}
	public DefaultTreeModel getTreeModel(){
		return treeModel;
	}
	//记录按下时的行、路径和结点
	public void mousePress(MouseEvent e) {
	  // Only active while dragging is enabled. A press outside any row makes pressPath null and
	  // keeps the earlier pressNode, which may have come from setPressNode.
	  if (drag) {
	    int x = e.getX();
	    int y = e.getY();
	    pressRow = getRowForLocation(x, y);
	    pressPath = getPathForRow(pressRow);
	    if(pressPath!=null){
	    	pressNode = (CustomTreeNode) pressPath.getLastPathComponent();
	    }
	  }
	}
  public void setDividPress(boolean press){
  	dividPress=press;
  }
  /**
   * With idcontainceofRoot true the child goes into parent at index. Otherwise, if the target is
   * the root, isReplace swaps in an empty tree rooted at the dragged node's name and icon,
   * dropping child, and sets containceofRoot so that later drops insert normally; when isReplace
   * is false, or the target is not the root, the child goes into the root at index.
   */
  private void insertNode(CustomTreeNode root,CustomTreeNode parent,CustomTreeNode child
                         ,boolean idcontainceofRoot,String name,String iconName,int index){
    if (idcontainceofRoot) {
      parent.insert(child, index);
    }
    else {
      if (root.equals(parent)) {
        if(isReplace){
	        setNullTree(name, iconName);
	        setContainceofRoot(true);
	      }
	      else{
	      	root.insert(child,index);
	      }
      }
      else {
      	root.insert(child,index);
      }
    }  	
  }
	public void mouseRelease(MouseEvent e) {
	  if (drag) {
	    int x = e.getX();
	    int y = e.getY();
	    int row = getRowForLocation(x, y);
	    // Nothing happens when the button is released on the pressed row or outside any row, or
	    // when no node was pressed or handed over by setPressNode.
	    if (row != pressRow&&row!=-1&&pressNode!=null) {
	    	TreePath path=getPathForRow(row);
	      CustomTreeNode node = (CustomTreeNode) path.getLastPathComponent();
	      CustomTreeNode parent=(CustomTreeNode)node.getParent();
	      CustomTreeNode root=this.getRoot();
	      
	    	// Refuses a drop onto a node inside the dragged node's own subtree, for example
	    	// dragging "pub" onto "pub/docs", so that no node becomes its own ancestor.
	    	boolean parentFound = isParent(pressNode,node);
	      if (!parentFound&&node!=null) {
	    	  // With dividPress true the dragged node stays where it was and the drop acts as a
	    	  // copy. Otherwise its place is kept so a refused drop can put it back.
	    	  CustomTreeNode pressParent=(CustomTreeNode)pressNode.getParent();
	    	  int pressIndex=pressParent==null?-1:pressParent.getIndex(pressNode);
	    	  if(!dividPress)	
	    		  treeModel.removeNodeFromParent(pressNode);
	  	    String name=pressNode.toString();
	      	String iconName=pressNode.getIconName();
	        // A new node with the same name and icon is inserted in place of pressNode, so the
	        // dropped copy has no children.
	        CustomTreeNode child = new CustomTreeNode(name,name,iconName);
	        int t_index=TreePack.getNodeIndexTree(this,child.toString());
	        boolean idcontainceofRoot=isContainceofRoot();
	      //树中不存在同名结点时才插入
	        if(t_index==-1){
	        	
		        // isMiddle comes from the last drag event. Example: dropping near the boundary
		        // below the node at index 2 inserts the new node at index 3.
		        if(isMiddle!=-1&&parent!=null){
		        //光标位于两行之间，插入到目标结点之后（同级）
				      int index=parent.getIndex(node)+1;
				      insertNode(root,parent,child,idcontainceofRoot,name,iconName,index);
				      isMiddle=-1;
		        }
		        else{
		        //否则（或目标是没有同级的根结点）作为目标结点的第一个子结点插入
		          insertNode(root,node,child,idcontainceofRoot,name,iconName,0);
		        }

	      // reload rebuilds the whole view, so the target's surroundings are expanded again just
	      // below.
	      treeModel.reload();

	        }
	        else if(!dividPress){
	        	//存在同名结点时不插入，被拖动的结点放回原处
	        	treeModel.insertNodeInto(pressNode,pressParent,pressIndex);
	        }
			if(path.getParentPath()!=null){//当不为根结点时展开其父结点
				TreePack.expandAll(this,path.getParentPath(),true);
			}
			else{//当为根结点时展开本身
				TreePack.expandAll(this,path,true);
			}
	      }
	      // pressNode is reset only after a release on a different, valid row; a release on the
	      // pressed row keeps it.
	      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	      //拖放已完成，不再用于以后的拖放
	      pressNode=null;
	    }
	  }
	}
	class NodeDragListener extends MouseAdapter {
	  public void mouseEntered(MouseEvent e) {
	  }

	  /**
	   * The selection is updated before the press is recorded.
	   */
	  public void mousePressed(MouseEvent e) {
	  	TreePack.setTreeSelected(FTree.this,e);
	    mousePress(e);
	  }

	  public void mouseReleased(MouseEvent e) {
	  	mouseRelease(e);
	  }

	}
}
