/*
 * Builds a CIM resource tree that loads its children when clicked. Clicking the root loads table
 * nodes, and clicking a table loads its column nodes and its row data, each in its own background
 * thread. The click listener records the clicked node and its depth, and loadNodesFromCimModel
 * picks the loader from that depth. The column thread and the data thread share the volatile
 * columns field. It is cleared before both start, and the data thread waits for the column thread
 * to fill it before it formats values. Rows the user opens are kept in expandRow so a refresh can
 * reopen them.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.tree.FTree;
import KD.IDP.cimxml.CimXmlPack;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

public class CimTree extends FTree {
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Rows are stored as strings such as "3", so contains compares text. When nothing is selected,
	 * loadNodesFromCimModel stores "-1".
	 */
	ArrayList expandRow = new ArrayList();
	/**
	 * Set by setCimTreeTableValuesThread and returned by getSelectValues. It stays null until a
	 * table's data has been formatted.
	 */
	ArrayList values = null ;
	ArrayList tag = null;
	/**
	 * Volatile so that the polling loop in the data thread sees the assignment made by the column
	 * thread.
	 */
	volatile ArrayList columns = null;
	String table = null;
	
	private static int CIM_LEVEL = 0;
	private static  int DB_LEVEL = 0;
	private static int FILE_LEVEL = 0;
	
	CustomTreeNode dbNode = null;
	CustomTreeNode fileNode = null;
	CustomTreeNode cimNode = null;
	ArrayList cimDataList = new ArrayList();
	ArrayList cimTagList = new ArrayList();
	ArrayList cimColumnList = new ArrayList();
	ArrayList[] columnData = null;
	/**
	 * selectNode and level are set by the mouse listener before loading starts and are read back
	 * through getSelectNode and getLevel.
	 */
	CustomTreeNode selectNode = null;
	int level = -1;
	
	/**
	 * The click listener passes this path to every loader, so it should be set with setCimPath
	 * before the user clicks.
	 */
	String cimpath = null;

	String cimNodeChildIcon = "okekdel.gif";
	
	DBService db = null;
	public CimTree() {
		super("资源", "source.gif");
		try {
            jbInit();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
	}
	public CimTree(DBService db) {
		super("资源", "source.gif");
		this.db = db;
		try {
            jbInit();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
	}
	private void jbInit() throws Exception {
		setLayout(borderLayout1);
		addListener();
	}
	
	/**
	 * 外部接口,获得Cim的右击节点，以便外部窗口修改数据
	 */
	@Override
	public CustomTreeNode getSelectNode(){
		return selectNode;
	}
	
	//目录列表右击事件
	private void addColumns(CustomTreeNode node){
		CustomTreeNode parent = (CustomTreeNode)node.getParent();
		//树展开的节点序号
	    int fileRow = -1;
		int row = -1;
		//得到右击的节点的等级
		int level = node.getLevel();
		// row becomes the table's position among the root's children. For a table node (depth 1)
		// that is the node's own index; for a column node (depth 2) it is its parent's index.
		// Other depths leave row at -1.
		switch(level){
			case 1://表名
				fileRow = node.getIndex(parent);
				row = parent.getIndex(node);
				break;
			case 2://列的集合节点
				CustomTreeNode p_parent = (CustomTreeNode)parent.getParent();
				fileRow = node.getIndex(p_parent);
				row = p_parent.getIndex(parent);
				break;
		}
   }   
   /**
    *从库里面查询该Cim的表
    * @param cimPath
    */
   public void addCimTreeTableThread(String cimPath,ArrayList icons){
   	  // Loading runs off the calling thread. The table nodes appear only when the thread reaches
   	  // addSelectTreeNodeGroups.
   	  addCimTreeTableThread tableThread = new addCimTreeTableThread(cimPath,icons);
	  tableThread.start();
   }
   /**
    * 从Cim文件中取得该表的列的集合
    * @param cimPath
    * @param table
    */
   public void addCimTreeColumnsThread(String cimPath,String table,ArrayList groupIcon){
   	  addCimTreeColumnsThread addCimTreeThread = new addCimTreeColumnsThread(cimPath,table,groupIcon);
	  addCimTreeThread.start();
   }
	/**
	 * 将数据库表的数据付给左击事件
	 * @param cimPath
	 * @param table
	 */
   public void setCimTreeTableValuesThread(String cimPath,String table){
   	  // Runs alongside addCimTreeColumnsThread and waits on its result, so it must be started
   	  // after columns has been reset.
   	  setCimTreeTableValuesThread addCimTreeThread = new setCimTreeTableValuesThread(cimPath,table);
	  addCimTreeThread.start();
   }
   
	/**
	 * 树的刷新
	 * @param cimpath
	 * @param icons
	 */
    public void refreshCimTreeThread(String cimpath,ArrayList icons){
  	  refreshCimTreeThread refresh = new refreshCimTreeThread(cimpath,icons);
  	  refresh.start();
    }   
   /**
	 * 从资源里面获得数据表
	 * @param cimPath 
	 */
	public void cimMouseListener(String cimPath,ArrayList icons) {
		// Loading comes first. The row is then remembered only if a lead selection exists, since
		// -1 means none.
		loadNodesFromCimModel(cimPath,icons);
		String row = getLeadSelectionRow() + "";
		if (getLeadSelectionRow() != -1) {
			if (!expandRow.contains(row)) {
				expandRow.add(row);
			}
		}
	}
	
	/**
	 * 根据选中节点的等级加载其下的表或列
	 * @param cimPath
	 */
	public void loadNodesFromCimModel(String cimPath,ArrayList icons) {
		ArrayList iconGroup = icons;
		TreePath treePath = getLeadSelectionPath();

		//提供一个展开节点状态
		String row = getLeadSelectionRow() + "";
		// The row is recorded before any loading, so even a click on an already filled node is
		// remembered for the next refresh.
		if (!expandRow.contains(row)) {
			expandRow.add(row);
		}
		int level = -1;
		if (treePath != null) {
			CustomTreeNode node = (CustomTreeNode) treePath.getLastPathComponent();
			level = node.getLevel();
			ArrayList groupIcon = null;
			//避免数据服务传递进来的图标不全
	   		int iconSize = icons.size();
			if(iconSize < 3){
				while(iconSize < 3){
					iconGroup.add(icons.get(iconSize - 1).toString());
					iconSize++;
				}
			}
			// Children load only once: a node that already has children is skipped. Nothing loads
			// while getLoad() returns -1.
			if (getLoad() != -1 && node.getChildCount() == 0) {
				switch (level) {
				case 0://添加表 
					groupIcon = new ArrayList();
					// Tables get the second icon, which is cimNodeChildIcon when the list comes
					// from getCimIcon.
					groupIcon.add(icons.get(1));
					addCimTreeTableThread(cimPath,groupIcon);
					break;
				case 1://表的列
					groupIcon = new ArrayList();
					// Columns get the last icon, which is the fourth entry of getCimIcon.
					groupIcon.add(icons.get(icons.size() - 1));
					String table = node.toString();
					// Resetting columns before both threads start makes the data thread wait for
					// this table's columns instead of reusing the previous table's list.
					columns = null;
					addCimTreeColumnsThread(cimPath,table,groupIcon);
					setCimTreeTableValuesThread(cimPath,table); //取表中数据
					break;
				case 2://列-不处理
					 addColumns(node);
					break;
				}
			}
		}
	}
	
	public void setCimDataList(ArrayList data){
		cimDataList = data;
	}
	
	public void setCimTagList(ArrayList tag){
		cimTagList = tag;
	}
	
	public void setCimColumnList(ArrayList columns){
		cimColumnList = columns;
	}
	
	public void setCimPath(String cimpath){
		this.cimpath = cimpath;
	}
	
	/**
	 * 返回栏的列值,可选中多个
	 * @return
	 */
	public ArrayList getSelectValues(){
		return values;
	}
	
	public ArrayList getColumns(){
		return columns;
	}
	//得到右击节点的等级
	public int getLevel(){
		return level;
	}
	/**
	 * 得到右击表的数据
	 * @return
	 */
	public ArrayList[] getColumnData(){
		return columnData;
	}
	/**
	 * 设置解析的Cim对象的根节点
	 * @param cimNode
	 */
	public void setCimNode(CustomTreeNode cimNode){
		this.cimNode = cimNode;
	}
	/**
	 * Cim图标的集合
	 * @return
	 */
	public ArrayList getCimIcon(){
		// Four icons in a fixed order. loadNodesFromCimModel uses index 1 for tables and the last
		// entry for columns.
		ArrayList nodeIcon = new ArrayList();
		nodeIcon.add("okekdel.gif");
		nodeIcon.add(cimNodeChildIcon);
		nodeIcon.add("msc_cate.gif");
		nodeIcon.add("16x16DependentObject.gif");
		return nodeIcon;
	}
	/**
	 * 添加右击事件
	 */
	private void addListener() {
		addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The node is taken from the tree's lead selection, not from the event's
				// coordinates.
				if (getLeadSelectionPath() != null) {					
					CustomTreeNode node = (CustomTreeNode) getLeadSelectionPath().getLastPathComponent();
					selectNode = node;
					level = node.getLevel();
					//从库里或Cim面中提取表
					cimMouseListener(cimpath,getCimIcon());
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				return;
			}

			@Override
			public void mouseExited(MouseEvent e) {
				return;
			}

			@Override
			public void mousePressed(MouseEvent e) {
				return;
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				return;
			}
		});
	}
	
	/**
	 * 树的刷新
	 */
	class refreshCimTreeThread extends Thread{
		String xmlFile;
		ArrayList icons;
		public  refreshCimTreeThread(String xmlFile,ArrayList icons){
			this.xmlFile = xmlFile;
			this.icons = icons;
		}
		public void run() {
			// Rebuilds the whole tree from the file and marks it loaded so clicks may load
			// children again. It then reopens the rows reported by getExpandRows.
			ArrayList data = getCimTableAndColumnValues(xmlFile);
			ArrayList groupIcons = icons;
			setFTree(data, groupIcons);
			setLoad();
			TreePack.expand(CimTree.this, CimTree.this.getExpandRows(), true);
		}
	}
	
	/**
	 * 从Cim文件中取得该表的列
	 */
	class addCimTreeColumnsThread extends Thread{
		String cimPath;
		String table;
		ArrayList groupIcon = null;
		public addCimTreeColumnsThread(String cimPath,String table,ArrayList groupIcon){
			this.cimPath = cimPath;
			this.table = table;
			this.groupIcon = groupIcon;
		}
		public void run() {
			// Assigning columns before adding the nodes releases the waiting
			// setCimTreeTableValuesThread as early as possible.
			columns = CimXmlPack.getCimColumnList(cimPath, table);
			addSelectTreeNodeGroups(columns,groupIcon);
		}
	}
	
	/**
	 * 从查询服务取数据
	 */
	class setCimTreeTableValuesThread extends Thread{
		String cimPath;
		String table;
		public setCimTreeTableValuesThread(String cimPath,String table){
			this.cimPath = cimPath;
			this.table = table;
		}
		public void run() {			
			ArrayList[] temp = CimXmlPack.getCimDataFromTable(cimPath,table,0,100);
			// The column list is the element at index 1 of the first entry of temp[0]. The data
			// rows are the first entry of temp[1].
			ArrayList columnValues = (ArrayList)((ArrayList)temp[0].get(0)).get(1);
			ArrayList dataValues = (ArrayList)temp[1].get(0);
			temp = null;
			// Polls every 100 ms until addCimTreeColumnsThread sets columns, because formatting
			// needs this table's column list. An interrupt is only printed, and the wait goes on.
			while(columns == null){
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			values = CimXmlPack.getValuesUseTableFormat(columnValues,dataValues,columns);
		}
	}
	
	/**
	 * 查询出表
	 */
	class addCimTreeTableThread extends Thread{
		String cimPath;
		ArrayList groupIcon;
		public addCimTreeTableThread(String cimPath,ArrayList groupIcon){
			this.cimPath = cimPath;
			this.groupIcon = groupIcon;
		}
		public void run() {
			//从库里面查询该Cim的表
			ArrayList tables = CimXmlPack.getCimTableList(db, cimPath);
			addSelectTreeNodeGroups(tables,groupIcon);
		}
	}


}
