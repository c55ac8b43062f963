/*
 * Swing panel for editing ETL extraction sources: a tree on the left lists a file-resource and a
 * database-resource category, the sources under each, and under each source its file analyses or
 * SQL statements, while the center shows one of four editor panels. Selecting a node
 * (tree_valueChanged) switches the visible editor, fills it from the shared EtlLayoutPanel.etl
 * object and records the selection in Treeone, Treetwo, ParentNodeName, AnysisName and Updatetype.
 * setUpdateValue later writes the editor back using that recorded state, so a selection must come
 * first. A right-click popup creates, copies or deletes entries through EtlLayoutPanel.etl, and
 * each change ends by rebuilding the tree through ServiceTree.
 */
package KD.IDP.manager.service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.ConnectPanel;
import KD.IDP.basic.ScanBean;
import KD.IDP.manager.timer.ConnectPanelTab;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class EtlExtractPane extends JPanel{
	private DBService db;
	/**
	 * The methods shown read and write through the static EtlLayoutPanel.etl, not this field;
	 * setEtl replaces only this field.
	 */
	EtlObject etl = new EtlObject();
	/**
	 * DBPanel, FilePanel, AnysisPanel and SQLPanel are the four editors ValuePanel holds, for a
	 * database source, a file source, a file analysis and a SQL statement; tree_valueChanged keeps
	 * exactly one of them visible.
	 */
	JPanel DBPanel = new JPanel();
	JPanel FilePanel =new JPanel();
	JPanel AnysisPanel =new JPanel();
	JPanel SQLPanel =new JPanel();
	ArrayList server;
	JLabel DBsource = new JLabel("数据源:");
	/**
	 * Editor for the selected database source; setUpdateValue reads the type, server, user and
	 * password from it, and setDbPanel fills it.
	 */
	ConnectPanel dbPanel = new ConnectPanel("连接数据库(服务名填写如下：方式 1. servicename;方式 2. sid : ip : port)", 1);
	ConnectPanelTab filePanel = new ConnectPanelTab("源", server);
	JLabel SqlName = new JLabel("名称：");
	JTextField TextName = new JTextField();
	JScrollPane SQLScrollPane = new JScrollPane();
	JTextArea SQLArea = new JTextArea();
	JPanel SQLUpPanel = new JPanel();
	// modify or create
	ConnectPanel DBValue_new = null;
	JTextField FileNameText_new = null;
	ScanBean FileAnylsis_new = null;
	ScanBean FilePath_new = null;
	JPanel FileUp = new JPanel();
	JPanel Filemiddle =new JPanel();
	JPanel FileDown =new JPanel();
	JLabel FileName = new JLabel("名称：     ");
	JTextField FileNameText = new JTextField();
	JLabel FileAnylsisName = new JLabel("解析模式：");
	JLabel FilePathName = new JLabel("文件路径：");
	ScanBean FileAnylsis = new ScanBean();
	ScanBean FilePath = new ScanBean();
	JPanel DBSourcePane = new JPanel();
	JPanel FILESourcePane = new JPanel();
	JLabel DBSourceName = new JLabel("名称： ");
	JTextField DBSourceNameText = new JTextField();
	JPanel DBSourceNamePane = new JPanel();
	JLabel FILESourceName = new JLabel("名称： ");
	JTextField FILESourceNameText = new JTextField();
	JPanel FILESourceNamePane = new JPanel();
	JTextField FILESourceNameText_new = null;
	ConnectPanelTab FIlESocket_new = null;
	Hashtable fileParserSet = null;
	Hashtable DataGridSet = null;
	Hashtable DBConnection = null;
	Hashtable SourceTrans = null;
	Hashtable TemplateSet = null;
	JTextField TextName_new = null;
	JTextArea SQLArea_new= null;
	/**
	 * Position of the selected level-2 source among its category's children, taken from getIndex;
	 * it identifies the source for update, delete and for adding a file analysis.
	 */
	int Treeone =0 ;
	/**
	 * Position of the selected level-3 node among its source's children.
	 */
	int Treetwo=0;
	/**
	 * Which editor setUpdateValue writes back: 0 database source, 1 file source, 2 SQL statement,
	 * 3 file analysis. It starts at 0, so an update before any selection goes to the database
	 * branch with Treeone 0.
	 */
	int Updatetype=0;
	/**
	 * At level 2 the selected source's own name, at level 3 the name of its parent source;
	 * captured at selection time so an update can still find the entry after its name field is
	 * edited.
	 */
	String ParentNodeName ="";
	/**
	 * Name of the selected level-3 node (SQL statement or file analysis) as it was when selected.
	 */
	String AnysisName ="";
	JTextField DBSourceNameText_new = null;
	/**
	 * Name of the source node a SQL or file-analysis create dialog was opened on, so its apply
	 * button adds the child to that source.
	 */
	String FilenodeName ="";
	
	/**
	 * Built lazily by getM_popup and discarded on each right-click, so every popup is rebuilt from
	 * the four shared menu items.
	 */
	private JPopupMenu    m_popup           = null;
	private JMenuItem     m_menCreate       = new JMenuItem ("创建") ;
	private JMenuItem     m_menFresh        = new JMenuItem ("刷新") ;
	private JMenuItem     m_menDelete       = new JMenuItem ("删除") ;
	private JMenuItem     m_menCopy        = new JMenuItem ("复制") ;
	TitledBorder SQLBorder = new TitledBorder(BorderFactory
			.createEtchedBorder(Color.white, new Color(148, 145, 140)),
			"SQL编辑");
	JTree Tree = new JTree();
	ServiceTree ValueTree;
	JScrollPane TreePanel = new JScrollPane();
	JPanel ValuePanel = new JPanel();
	
	/**
	 * Builds the tree helper before jbInit because jbInit registers listeners that use ValueTree;
	 * exceptions from layout are printed and the panel is left as far as it got.
	 */
	public EtlExtractPane(DBService db){
		try {
			this.db = db;
			ValueTree = new ServiceTree(db,Tree);
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Lays out the tree on the west and the editor stack in the center, then attaches the mouse,
	 * menu and selection listeners.
	 */
	void jbInit() throws Exception {
		this.dbPanel.setPreferredSize(new Dimension(800, 100));
		DBSourceNamePane.setLayout(new FlowLayout(7));
		FILESourceNamePane.setLayout(new FlowLayout(7));
		DBSourceNameText.setPreferredSize(new Dimension(150, 25));
		FILESourceNameText.setPreferredSize(new Dimension(150, 25));
		DBSourceNamePane.add(DBSourceName);
		DBSourceNamePane.add(DBSourceNameText);
		FILESourceNamePane.add(FILESourceName);
		FILESourceNamePane.add(FILESourceNameText);
		DBSourcePane.add(DBsource,null);
		DBSourcePane.add(dbPanel,null);
		FILESourcePane.add(filePanel);
		SQLUpPanel.setLayout(new FlowLayout(7));
		TextName.setPreferredSize(new Dimension(150, 25));
		SQLUpPanel.add(SqlName);
		SQLUpPanel.add(TextName);
		DBPanel.setLayout(new VerticalFlowLayout());
		FilePanel.setLayout(new VerticalFlowLayout());
		DBPanel.add(DBSourceNamePane);
		DBPanel.add(DBSourcePane);
		FilePanel.add(FILESourceNamePane);
		FilePanel.add(FILESourcePane);
		ValuePanel.add(DBPanel);
		ValuePanel.add(FilePanel);
		ValuePanel.add(AnysisPanel);
		ValuePanel.add(SQLPanel);
		
		
		SQLArea.setPreferredSize(new Dimension(800, 400));
		SQLPanel.setLayout(new VerticalFlowLayout());
		SQLPanel.add(SQLUpPanel);
		SQLScrollPane.setBorder(SQLBorder);
		SQLScrollPane.getViewport().add(SQLArea);
		SQLPanel.add(SQLScrollPane);
		Tree.setRootVisible(false);
		TreePanel.setPreferredSize(new Dimension(180, 500));
		TreePanel.getViewport().add(Tree, null);
		AnysisPanel.setLayout(new VerticalFlowLayout(7));
		AnysisPanel.setPreferredSize(new Dimension(800, 500));
		FileUp.setLayout(new FlowLayout(7));
		Filemiddle.setLayout(new FlowLayout(7));
		FileDown.setLayout(new FlowLayout(7));
		FileNameText.setPreferredSize(new Dimension(150, 25));
		FileUp.add(FileName);
		FileUp.add(FileNameText);
		Filemiddle.add(FileAnylsisName);
		Filemiddle.add(FileAnylsis);
		FileDown.add(FilePathName);
		FileDown.add(FilePath);
		AnysisPanel.add(FileUp);
		AnysisPanel.add(Filemiddle);
		AnysisPanel.add(FileDown);
		// Only the database editor shows until a node is selected.
		DBPanel.setVisible(true);
		FilePanel.setVisible(false);
		AnysisPanel.setVisible(false);
		SQLPanel.setVisible(false);
		treeRightAction();
		Tree.addTreeSelectionListener(new TreeSelectionListener(){
			public void valueChanged(TreeSelectionEvent e){
				tree_valueChanged(e);
			}
		});
		this.setLayout(new BorderLayout());
		this.add(TreePanel, BorderLayout.WEST);
		this.add(ValuePanel, BorderLayout.CENTER);
	}
	/**
	 * Writes the visible editor back to EtlLayoutPanel.etl according to Updatetype. For example
	 * after selecting the third database source Treeone is 2 and Updatetype 0, so updateDB
	 * rewrites entry 2 of the source set with the edited name and connection fields.
	 */
	public void setUpdateValue(){
		if (Updatetype ==0){
			EtlLayoutPanel.etl.updateDB(Treeone, EtlLayoutPanel.etl.getSourceSet(), DBSourceNameText.getText(), dbPanel.getDbTypeComboBox().getSelectedItem().toString(), 
					dbPanel.getDbServerTextField().getText(), dbPanel.getDbUserTextField().getText(), dbPanel.getDbPassTextField().getText());
			// Passes the name recorded at selection together with the possibly edited new name, so
			// entries tied to the old name can be matched.
			EtlLayoutPanel.etl.updateRequireDb(ParentNodeName, DBSourceNameText.getText(), EtlLayoutPanel.etl.getSourceSet());
		}else if (Updatetype ==1){
			EtlLayoutPanel.etl.updateFile(Treeone, EtlLayoutPanel.etl.getSourceSet(),EtlLayoutPanel.etl.getFileParserSet(),FILESourceNameText.getText(),filePanel);
			EtlLayoutPanel.etl.updateRequireTrans(ParentNodeName, FILESourceNameText.getText(), EtlLayoutPanel.etl.getFileParserSet());
		}else if (Updatetype ==3){
			// File analyses are located by parent source name and the analysis name recorded at
			// selection, not by index.
			EtlLayoutPanel.etl.updateFileAnalysis(ParentNodeName, AnysisName, FileNameText.getText().toString(), FileAnylsis.getText().toString(), FilePath.getText().toString(), 
					EtlLayoutPanel.etl.getFileParserSet());
		}else if (Updatetype ==2){
			EtlLayoutPanel.etl.updateSql(ParentNodeName, AnysisName, TextName.getText().toString(), SQLArea.getText().toString(), EtlLayoutPanel.etl.getSourceSet());
		}
		// Rebuilds the whole tree so renamed or changed nodes appear.
		ValueTree.twoTypeNodeTree("文件资源", "数据库资源", "FileSour.GIF", "dbanylsis.GIF");
	}
	/**
	 * @param etl the etl to set
	 */
	public void setEtl(EtlObject etl) {
		this.etl = etl;
	}
	/**
	 * Creates the popup on first use with the shared items in the order create, copy, refresh,
	 * delete; the items' visibility is set by the right-click handler, not here.
	 */
	public JPopupMenu getM_popup() {
		if ( m_popup ==null)
		{
			m_popup = new JPopupMenu();
            m_popup.add(m_menCreate);;
            m_popup.add(m_menCopy);
            m_popup.add(m_menFresh);
            m_popup.add(m_menDelete);;
		}
		return m_popup ;
	}
	/**
	 * Rebuilds the two-category tree with the same labels and icons used after every edit.
	 */
	public void setTreeValue(int i,Hashtable DBConnection,Hashtable SourceTrans,Hashtable DataGridSet,Hashtable fileParserSet){
		ValueTree.twoTypeNodeTree("文件资源", "数据库资源", "FileSour.GIF", "dbanylsis.GIF");
	}
	/**
	 * Fills the file-analysis editor's name, parse-mode and path fields.
	 */
	public void fillAnalysePanel(String name,String analyse, String path){
		FileNameText.setText(name);
		FileAnylsis.setText(analyse);
		FilePath.setText(path);
	}
	public void setAnalysisValue(String name,String parentName){
		// setAnalysisPanel returns at least three strings for the analysis named name under source
		// parentName: index 0 the name, 1 the parse mode, 2 the path; it is called once per field.
		this.fillAnalysePanel(EtlLayoutPanel.etl.setAnalysePanel(name, parentName)[0], EtlLayoutPanel.etl.setAnalysePanel(name, parentName)[1], EtlLayoutPanel.etl.setAnalysePanel(name, parentName)[2]);
	}
	public void fillSqlPanel(String name,String sql){
		TextName.setText(name);
		SQLArea.setText(sql);
	}
	public void setSqlValue(String name,String parentName){
		// The SQL name field gets the tree node's name; only the SQL text comes from
		// EtlLayoutPanel.etl.
		this.fillSqlPanel(name, EtlLayoutPanel.etl.setSqlPanel(name, parentName));
	}
	/**
	 * Expects at least three entries: [0] and an optional [1] are joined with a comma for the
	 * source's value, [2] is the file path. For example {"a", "b", "p"} sets value "a,b" and path
	 * "p"; {"a", null, "p"} sets value "a".
	 */
	public void setfillFileValue(String[] fileValue, String fileName){
		String stringIp = new String();
		if (fileValue[1]==null){
			stringIp = fileValue[0];
		}else{
			stringIp = fileValue[0]+","+fileValue[1];
		}
		filePanel.setValue(stringIp);
		filePanel.setFilePath(fileValue[2]);
		FILESourceNameText.setText(fileName);
	}
	// file source set value
	public void setFileNodeValue(String name){
		// Loads the stored values for the named file source and fills the file editor with them.
		this.setfillFileValue(EtlLayoutPanel.etl.setFilePanel(name),name);
	}
	/**
	 * Expects at least five entries: [0] fills the name field and [2], [4], [3], [1] are passed to
	 * setDBValue in that order.
	 */
	public void setDbPanel(String[] DbPaneValue){
		dbPanel.setDBValue(DbPaneValue[2], DbPaneValue[4],DbPaneValue[3],DbPaneValue[1]);
		DBSourceNameText.setText(DbPaneValue[0]);
	}
	public void setDbNodeValue(String name){
		this.setDbPanel(EtlLayoutPanel.etl.setDbPanel(name));
	}
	/**
	 * Dispatches on the selected node's depth: 1 is a category, 2 a source, 3 a SQL statement or
	 * file analysis; the hidden root is level 0 and is ignored.
	 */
	void tree_valueChanged(TreeSelectionEvent e){
		CustomTreeNode node = (CustomTreeNode) e.getPath().getLastPathComponent();
		int level = node.getLevel();
		switch (level) {
		case 1:
			String nodeString = node.toString();
			// Categories are told apart only by their label text.
			if (nodeString =="文件资源"){
				ValueTree.etlExtractTreeFresh(node);
				// The category is refreshed before counting children, so the message reflects the
				// reloaded data.
				if (node.getChildCount()==0){
					JOptionPane.showMessageDialog(null,
							"   该服务无文件资源！");
				}
			} else if (nodeString =="数据库资源"){
				ValueTree.etlExtractTreeFresh(node);
				if (node.getChildCount()==0){
					JOptionPane.showMessageDialog(null,
							"   该服务无数据库资源！");
				}
			}
			break;
		case 2:
			String nodeparent1 = node.getParent().toString();
			if (nodeparent1 =="文件资源"){
				DBPanel.setVisible(false);
				FilePanel.setVisible(true);
				AnysisPanel.setVisible(false);
				SQLPanel.setVisible(false);
				// Records the source's position and name, then refreshes its children before
				// filling the editor so level-3 nodes are current.
				int Num = node.getParent().getIndex(node);
				Treeone=Num;
				ParentNodeName = node.toString();
				ValueTree.etlExtractTreeLeafFresh(node);
				this.setFileNodeValue(node.toString());
				Updatetype =1;
			}else if (nodeparent1 =="数据库资源"){
				DBPanel.setVisible(true);
				FilePanel.setVisible(false);
				AnysisPanel.setVisible(false);
				SQLPanel.setVisible(false);
				int Num = node.getParent().getIndex(node);
				Treeone=Num;
				ParentNodeName = node.toString();
				ValueTree.etlExtractTreeLeafFresh(node);
				this.setDbNodeValue(node.toString());
				Updatetype =0;
			}
			
			break;
		case 3:
			// At level 3 the category is the grandparent, which decides between the analysis
			// editor and the SQL editor.
			String nodeparent = node.getParent().getParent().toString();
			if (nodeparent =="文件资源"){
				DBPanel.setVisible(false);
				FilePanel.setVisible(false);
				AnysisPanel.setVisible(true);
				SQLPanel.setVisible(false);
				int Num = node.getParent().getIndex(node);
				Treetwo=Num;
				// ParentNodeName here holds the source's name rather than the selected node's,
				// matching what updateFileAnalysis and updateSql expect.
				ParentNodeName = node.getParent().toString();
				AnysisName = node.toString();
				this.setAnalysisValue(node.toString(),node.getParent().toString());
				Updatetype =3;
			}else if (nodeparent =="数据库资源"){
				DBPanel.setVisible(false);
				FilePanel.setVisible(false);
				AnysisPanel.setVisible(false);
				SQLPanel.setVisible(true);
				int Num = node.getParent().getIndex(node);
				Treetwo=Num;
				ParentNodeName = node.getParent().toString();
				AnysisName = node.toString();
				this.setSqlValue(node.toString(),node.getParent().toString());
				Updatetype =2;
			}
			break;
		}
	}
	/**
	 * Wires the right-click popup, single clicks and the create, delete and copy menu items; the
	 * refresh item gets no listener here.
	 */
	public  void treeRightAction() {
		Tree.addMouseListener (new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				if ( e.getButton() == MouseEvent.BUTTON3)
				{
					 // Dropping the popup makes getM_popup rebuild it for this click.
					 m_popup = null;
		
		             if (Tree.getRowForLocation(e.getX(), e.getY()) != -1)
		             {
		                  // Selecting the row under the pointer fires the selection listener, so
		                  // Treeone and the other selection fields describe this node before any
		                  // menu action runs.
		                  Tree.setSelectionRow( Tree.getRowForLocation(e.getX(), e.getY()) );
		                  CustomTreeNode node = (CustomTreeNode)Tree.getLeadSelectionPath().getLastPathComponent();
		                  int level = node.getLevel();
		                  // Level 1 hides copy, level 3 hides create; levels 1 to 3 show delete
		                  // and refresh.
		                  switch (level)
							{
								case 1:
									m_menCopy.setVisible(false);
									m_menDelete.setVisible(true);
									m_menFresh.setVisible(true);
		                            m_menCreate.setVisible(true);
									break;
								case 2:
									m_menCopy.setVisible(true);
									m_menDelete.setVisible(true);
									m_menFresh.setVisible(true);
		                            m_menCreate.setVisible(true);
									break;
								case 3:
									m_menCopy.setVisible(true);
									m_menDelete.setVisible(true);
									m_menFresh.setVisible(true);
		                            m_menCreate.setVisible(false);
									break;
								// Other levels hide delete and copy and leave create and refresh
								// as the previous right-click set them.
								default:
									m_menDelete.setVisible(false);
		                            m_menCopy.setVisible(false);
									break;
							}
		                  
		                  getM_popup().show(e.getComponent(), e.getX(), e.getY());
		             }
				}
			}
			public void mouseClicked(MouseEvent e)
			{
				tree_mouseClicked(e);
			}
		});
		m_menCreate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
		          	m_createtree_actionPerformed();
			}
		});
		
		m_menDelete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
					m_Delete_actionPerformed();
			}
		});
		
			m_menCopy.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
		          			m_copytree_actionPerformed();
				}
			});
	}
	/**
	 * Deletes the selected node from EtlLayoutPanel.etl and rebuilds the tree.
	 */
	public void m_Delete_actionPerformed(){
		CustomTreeNode node = (CustomTreeNode)Tree.getSelectionPath().getLastPathComponent();
		// Sources are matched by their parent's label and use Treeone; level-3 nodes are matched
		// by their grandparent's label and use the parent and node names instead.
		if (node.getParent().toString().equals("数据库资源")){
			EtlLayoutPanel.etl.deleteDB(Treeone, EtlLayoutPanel.etl.getSourceSet());
		}else if (node.getParent().toString().equals("文件资源")){
			EtlLayoutPanel.etl.deleteFile(Treeone, EtlLayoutPanel.etl.getSourceSet());
		}else if (node.getLevel() == 3 && node.getParent().getParent().toString().equals("数据库资源")){
			EtlLayoutPanel.etl.deleteSql(node.getParent().toString(),node.toString(), EtlLayoutPanel.etl.getSourceSet());
		}else if (node.getLevel() == 3 && node.getParent().getParent().toString().equals("文件资源")){
			EtlLayoutPanel.etl.deleteFileAnalysis(node.getParent().toString(), node.toString(), EtlLayoutPanel.etl.getFileParserSet());
		}
		ValueTree.twoTypeNodeTree("文件资源", "数据库资源", "FileSour.GIF", "dbanylsis.GIF");
	}
	/**
	 * Opens a create dialog chosen by the selected node: a category opens a new database or file
	 * source form, a source opens a new SQL statement or file analysis form for that source.
	 */
	public void m_createtree_actionPerformed(){
		CustomTreeNode node = (CustomTreeNode)Tree.getSelectionPath().getLastPathComponent();
		JDialog newFrame = new JDialog();
		if (node.toString().equals("数据库资源")){
			JPanel DBSourcePane = new JPanel();
			JLabel DBSourceName = new JLabel("名称： ");
			DBSourceNameText_new = new JTextField();
			JPanel DBSourceNamePane = new JPanel();
			DBSourceNamePane.add(DBSourceName);
			DBSourceNamePane.add(DBSourceNameText_new);
			DBSourceNameText_new.setPreferredSize(new Dimension(150, 25));
			JLabel DBsource = new JLabel("数据源:");
			DBValue_new = new ConnectPanel("连接数据库(服务名填写如下：方式 1. servicename;方式 2. sid : ip : port)", 1);
			DBSourcePane.add(DBsource,null);
			DBSourcePane.add(DBValue_new,null);
			DBValue_new.setPreferredSize(new Dimension(800, 100));
			DBSourceNamePane.setLayout(new FlowLayout(7));
			DBSourcePane.setLayout(new FlowLayout(7));
			JPanel DBPanel = new JPanel();
			DBPanel.setLayout(new VerticalFlowLayout());
			JButton AppButton = new JButton("应用");
			JButton ResortButton = new JButton("还原");
		
			JPanel ButtonPane = new JPanel();
			ButtonPane.add(AppButton);
			ButtonPane.add(ResortButton);
			DBSourcePane.setPreferredSize(new Dimension(900, 390));
			DBPanel.add(DBSourceNamePane);
			DBPanel.add(DBSourcePane);
			DBPanel.add(ButtonPane);
			newFrame.getContentPane().add(new JScrollPane(DBPanel));
			// Apply adds the new database source from the dialog fields, closes the dialog and
			// rebuilds the tree from the etl collections.
			AppButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					EtlLayoutPanel.etl.addDB(EtlLayoutPanel.etl.getSourceSet(), DBSourceNameText_new.getText(), DBValue_new.getDbTypeComboBox().getSelectedItem().toString(), 
							DBValue_new.getDbServerTextField().getText(), DBValue_new.getDbUserTextField().getText(), DBValue_new.getDbPassTextField().getText());
					newFrame.dispose();
					ValueTree.etlTransformTreeFresh("", "", 0, EtlLayoutPanel.etl.getDBConnection(), EtlLayoutPanel.etl.getSourceTrans(), EtlLayoutPanel.etl.getDataGridSet(), EtlLayoutPanel.etl.getFileParserSet());
				}
			});
			newFrame.setVisible(true);
		}else if(node.toString().equals("文件资源")){
			JPanel FilePanel = new JPanel();
			JPanel FILESourceNamePane = new JPanel();
			JPanel FILESourcePane = new JPanel();
			FILESourceNameText_new =new JTextField();
			FILESourceNameText_new.setPreferredSize(new Dimension(150, 25));
			JLabel FILESourceName = new JLabel("名称： ");
			FILESourceNamePane.add(FILESourceName);
			FILESourceNamePane.add(FILESourceNameText_new);
			FIlESocket_new = new ConnectPanelTab("源", server);
			FILESourcePane.add(FIlESocket_new);
			JButton AppButton = new JButton("应用");
			JButton ResortButton = new JButton("还原");
		
			JPanel ButtonPane = new JPanel();
			ButtonPane.add(AppButton);
			ButtonPane.add(ResortButton);
			FilePanel.setLayout(new VerticalFlowLayout());
			
			FILESourceNamePane.setLayout(new FlowLayout(7));
			FILESourcePane.setPreferredSize(new Dimension(900, 390));
			
			FilePanel.add(FILESourceNamePane);
			FilePanel.add(FILESourcePane);
			FilePanel.add(ButtonPane);
			newFrame.getContentPane().add(new JScrollPane(FilePanel));
			AppButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					// The new file source takes its name from the text field and its details from
					// the ConnectPanelTab passed in whole.
					EtlLayoutPanel.etl.addFile(EtlLayoutPanel.etl.getSourceSet(),FILESourceNameText_new.getText(), FIlESocket_new);
					newFrame.dispose();
					ValueTree.etlTransformTreeFresh("", "", 0, EtlLayoutPanel.etl.getDBConnection(), EtlLayoutPanel.etl.getSourceTrans(), EtlLayoutPanel.etl.getDataGridSet(), EtlLayoutPanel.etl.getFileParserSet());
				}
			});
			newFrame.setVisible(true);
		}else if (node.getParent().toString().equals("数据库资源")){
			JPanel SQLPanel =new JPanel();
			JScrollPane SQLScrollPane = new JScrollPane();
			JLabel SqlName = new JLabel("名称：");
			TextName_new = new JTextField();
			SQLArea_new = new JTextArea();
			JPanel SQLUpPanel = new JPanel();
			SQLUpPanel.add(TextName_new);
			SQLUpPanel.add(SQLArea_new);
			// Captured now so apply adds the statement under this source even if the selection
			// changes while the dialog is open.
			FilenodeName=node.toString();
			SQLArea_new.setPreferredSize(new Dimension(800, 400));
			SQLUpPanel.setLayout(new FlowLayout(7));
			TextName_new.setPreferredSize(new Dimension(150, 25));
			JButton AppButton = new JButton("应用");
			JButton ResortButton = new JButton("还原");
		
			JPanel ButtonPane = new JPanel();
			ButtonPane.add(AppButton);
			ButtonPane.add(ResortButton);
			SQLArea_new.setPreferredSize(new Dimension(800, 400));
			SQLPanel.setLayout(new VerticalFlowLayout());
			SQLPanel.add(SQLUpPanel);
			SQLScrollPane.setBorder(SQLBorder);
			SQLScrollPane.getViewport().add(SQLArea_new);
			SQLPanel.add(SQLScrollPane);
			SQLPanel. add(ButtonPane);
			newFrame.getContentPane().add(new JScrollPane(SQLPanel));
			AppButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					EtlLayoutPanel.etl.AddSql(FilenodeName,TextName_new.getText().toString(), SQLArea_new.getText().toString(), EtlLayoutPanel.etl.getSourceSet());
					newFrame.dispose();
					ValueTree.etlTransformTreeFresh("", "", 0, EtlLayoutPanel.etl.getDBConnection(), EtlLayoutPanel.etl.getSourceTrans(), EtlLayoutPanel.etl.getDataGridSet(), EtlLayoutPanel.etl.getFileParserSet());
				}
			});
			newFrame.setVisible(true);
		}else if (node.getParent().toString().equals("文件资源")){
			JPanel ValuePanel = new JPanel();
			JPanel FileUp = new JPanel();
			JPanel Filemiddle =new JPanel();
			JPanel FileDown =new JPanel();
			JLabel FileName = new JLabel("名称：     ");
			FileNameText_new = new JTextField();
			JLabel FileAnylsisName = new JLabel("解析模式：");
			JLabel FilePathName = new JLabel("文件路径：");
			FileAnylsis_new = new ScanBean();
			FilePath_new = new ScanBean();
			FilenodeName = node.toString();
			ValuePanel.setLayout(new VerticalFlowLayout(7));
			FileUp.setLayout(new FlowLayout(7));
			Filemiddle.setLayout(new FlowLayout(7));
			FileDown.setLayout(new FlowLayout(7));
			FileNameText_new.setPreferredSize(new Dimension(300, 25));
			FileUp.add(FileName);
			FileUp.add(FileNameText_new);
			Filemiddle.add(FileAnylsisName);
			Filemiddle.add(FileAnylsis_new);
			FileDown.add(FilePathName);
			FileDown.add(FilePath_new);
			JButton AppButton = new JButton("应用");
			JButton ResortButton = new JButton("还原");
			JPanel ButtonPane = new JPanel();
			ButtonPane.add(AppButton);
			ButtonPane.add(ResortButton);
			
			FileDown.setPreferredSize(new Dimension(900, 390));
			ValuePanel.add(FileUp);
			ValuePanel.add(Filemiddle);
			ValuePanel.add(FileDown);
			ValuePanel. add(ButtonPane);
			newFrame.getContentPane().add(new JScrollPane(ValuePanel));
			AppButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					// Uses Treeone, the position recorded when this source was last selected,
					// together with the source name captured when the dialog opened.
					EtlLayoutPanel.etl.addFileAnalysis(FilenodeName, Treeone, FileNameText_new.getText().toString(), FileAnylsis_new.getText().toString(), FilePath_new.getText().toString(), 
							EtlLayoutPanel.etl.getFileParserSet());
					newFrame.dispose();
					ValueTree.etlTransformTreeFresh("", "", 0, EtlLayoutPanel.etl.getDBConnection(), EtlLayoutPanel.etl.getSourceTrans(), EtlLayoutPanel.etl.getDataGridSet(), EtlLayoutPanel.etl.getFileParserSet());
				}
			});
			newFrame.setVisible(true);
		}
		// Size and position are applied to every create dialog after its content is built.
		newFrame.setLocationRelativeTo(this);
		newFrame.setSize(1000, 550);
		newFrame.setLocation(100, 140);
		newFrame.setVisible(true);
	}
	/**
	 * Copies the selected source or level-3 entry in EtlLayoutPanel.etl and rebuilds the tree;
	 * sources are matched by parent label, SQL statements and analyses by grandparent label.
	 */
	public void m_copytree_actionPerformed(){
		CustomTreeNode node = (CustomTreeNode)Tree.getSelectionPath().getLastPathComponent();
		if (node.getParent().toString().equals("数据库资源")){
			EtlLayoutPanel.etl.copyDb(EtlLayoutPanel.etl.getSourceSet(), node.toString());
			ValueTree.twoTypeNodeTree("文件资源", "数据库资源", "FileSour.GIF", "dbanylsis.GIF");
		}else if (node.getParent().toString().equals("文件资源")){
			EtlLayoutPanel.etl.copyFile(EtlLayoutPanel.etl.getSourceSet(),	node.toString());
			ValueTree.twoTypeNodeTree("文件资源", "数据库资源", "FileSour.GIF", "dbanylsis.GIF");
		}else if (node.getParent().getParent().toString().equals("数据库资源")){
			EtlLayoutPanel.etl.copySql(EtlLayoutPanel.etl.getSourceSet(),node.toString());
			ValueTree.twoTypeNodeTree("文件资源", "数据库资源", "FileSour.GIF", "dbanylsis.GIF");
		}else if (node.getParent().getParent().toString().equals("文件资源")){
			EtlLayoutPanel.etl.copyAnalyse(EtlLayoutPanel.etl.getFileParserSet(),node.toString());
			ValueTree.twoTypeNodeTree("文件资源", "数据库资源", "FileSour.GIF", "dbanylsis.GIF");
		}
	}
	/**
	 * Clicks outside any row do nothing; otherwise the clicked row is selected, which fires the
	 * selection listener, and that node is reloaded through ValueTree.
	 */
	void tree_mouseClicked(MouseEvent e){
		if (Tree.getRowForLocation(e.getX(), e.getY())==-1){
		 	return;
		}
		Tree.setSelectionRow( Tree.getRowForLocation(e.getX(), e.getY()) );
		
		if (e.getClickCount() >= 1){
			  TreePath currentSelection = Tree.getSelectionPath();
			  if (currentSelection != null){
				  CustomTreeNode node = (CustomTreeNode)(currentSelection.getLastPathComponent());			 
				  ValueTree.reload_node(node);
			  }
	    }
	}
	/**
	 * Gives callers direct access to the database source editor.
	 */
	public ConnectPanel getDB_DZPanel()
 	{
 		return dbPanel;
 	}
}
