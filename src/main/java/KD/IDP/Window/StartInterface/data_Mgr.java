/*
 * Builds a desktop window for browsing and editing database tables. The tree has three levels: a
 * root, one group node per distinct object_desc2 of TABLE rows in idp.mgr_object, and under each
 * group the object_name values registered for it. Double-clicking a table node loads all its rows
 * into custom1 through the showsql helper. Tables with more than 1000 rows first open an
 * Information dialog that offers a full load or a filtered view. The filtered view uses custom2 to
 * pick columns and two rows of combo boxes for conditions, and butApp runs m_strSQL with a WHERE
 * clause added. The clicked tree node, stored in node, supplies the table name for nearly every
 * query, so almost every handler relies on a tree click having happened first.
 */
package KD.IDP.Window.StartInterface;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.manager.maintenance.ChoosePanel;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.customTable.MultiSpanCellTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Holds one DBService connection for the whole life of the window; the listener added at the end
 * of begin closes it when the window closes.
 */
public class data_Mgr extends WindowTemplet{

	private JTabbedPane jTabbedPane1 = new JTabbedPane();
	private JPanel pone = new JPanel();
	private JPanel ptwo = new JPanel();
	private JTextArea jTextArea1 = new JTextArea();
	private JPanel jPanel1 = new JPanel();
	private JPanel jPanel2 = new JPanel();
	private JPanel jPanel3 = new JPanel();
	private JPanel jPanel4 = new JPanel();
	private JPanel jPanel5 = new JPanel();
	private JPanel jPanel6 = new JPanel();
	private JPanel jPanel7 = new JPanel();
	private JPanel jPanel8 = new JPanel();
	private JLabel jLabel1 = new JLabel();
	private JLabel jLabel2 = new JLabel();
	private JLabel jLabel3 = new JLabel();
	private JLabel jLabel4 = new JLabel();
	private JTextField jTextField1 = new JTextField();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JScrollPane jScrollPane2 = new JScrollPane();
	private JSplitPane jSplitPane1 = new JSplitPane();
	private BorderLayout borderLayout1 = new BorderLayout();
	private BorderLayout borderLayout2 = new BorderLayout();
	private BorderLayout borderLayout3 = new BorderLayout();
	private BorderLayout borderLayout4 = new BorderLayout();
	private BorderLayout borderLayout5 = new BorderLayout();
	private BorderLayout borderLayout6 = new BorderLayout();
	private FlowLayout flowLayout1 = new FlowLayout();
	private FlowLayout flowLayout2 = new FlowLayout();
	private FlowLayout flowLayout3 = new FlowLayout();
	private FlowLayout flowLayout4 = new FlowLayout();
	private FlowLayout flowLayout5 = new FlowLayout();
	private FlowLayout flowLayout6 = new FlowLayout();
	private JButton jButton1 = new JButton();
	private JButton jButton3 = new JButton();
	private JButton jButton5 = new JButton();
	private JButton butApp = new JButton();
	private JButton butCan = new JButton();
	private JButton butAnd = new JButton();

	/**
	 * Tree description handed to createTree. It starts with whatever CallSuport.addArrays builds
	 * from the root label, key and icon strings, and begin then appends one list per group row.
	 */
	private ArrayList cc = new ArrayList();
	private ArrayList tt = new ArrayList();
	private ArrayList bb = new ArrayList();
	private ArrayList m_vep = new ArrayList();
	private JTree jTree;
	/**
	 * Tree node from the last click, set in jTree_mouseClicked. Its toString() is the table name
	 * in most queries here, so those handlers throw a NullPointerException if no node has been
	 * clicked yet.
	 */
	private CustomTreeNode node;
	/**
	 * Set by the expansion listener in begin to the node just expanded, together with its label in
	 * m_NameE.
	 */
	private CustomTreeNode m_nodeE;
	private String m_NameE = new String();
	/**
	 * Label of the clicked node. addnode1 uses it to look up that group's tables.
	 */
	private String m_Name = new String();
	private InternalFrame n;
	private MultiSpanCellTable jTable1;
	private MultiSpanCellTable jTable2;
	private CustomTablePanel custom1 = new CustomTablePanel();
	private CustomTablePanel custom2 = new CustomTablePanel();
	/**
	 * Depth of the clicked node: 0 is the root, 1 a group, 2 a table. jTree_mouseClicked picks its
	 * double-click action from this value.
	 */
	private int level;
	/**
	 * Column type names of the current table, filled only by jButSure_actionPerformed. The
	 * comparator handlers index it by the selected combo position, which lines up because the
	 * column combos and this list share the same column order.
	 */
	private ArrayList m_vecColumnType = new ArrayList();
	private JMenuItem jMenuItem2 = new JMenuItem();
	private JMenuItem jMenuItem3 = new JMenuItem();
	private JMenuItem jMenuItem4 = new JMenuItem();
	/**
	 * Rows of distinct object_desc2 values; each element is itself a list (begin casts it). Its
	 * size sets how many root children addTreeSublevel visits, so it must match the group nodes
	 * that are currently in the tree.
	 */
	private ArrayList m_vecAll = new ArrayList();

	private JCheckBox jCheckBox1 = new JCheckBox();

	private JComboBox jComboBox1 = new JComboBox();
	private JComboBox jComboBox2 = new JComboBox();
	private JComboBox cbColumn = new JComboBox();
	private JComboBox cbLogic = new JComboBox();

	private JTextField tfWrite = new JTextField();
	private JTextField jtfName = new JTextField();
	/**
	 * Supplies a second condition row (cbColumn, cbLogic, tfWrite) that butAnd places in the
	 * condition tab and butCan removes.
	 */
	ChoosePanel choosepanel = new ChoosePanel();

	/**
	 * Base SELECT for the filtered view. jButSure builds it, showChooseColumnSQL rewrites it when
	 * columns are toggled, and butApp appends the WHERE clause.
	 */
	private String m_strSQL = new String();
	private DBService db; 

	/**
	 * Schema and table that showsql.showWhatSQL uses to describe pending edits; addTable sets them
	 * to "idp" and the clicked table.
	 */
	private String m_usrName;
	private String m_tableName = new String();
	/**
	 * Passed on to showsql.initTable and showsql.initView.
	 */
	private int m_DivLen=600;
	
	private ShowSQL showsql = new ShowSQL();
	
	private JSplitPane jsp = new JSplitPane();

    /*信息对话框panel*/
    private JButton jButSure = new JButton();
    private JRadioButton jRBchooseAll = new JRadioButton();
    private JRadioButton jRBchoose = new JRadioButton();
    /**
     * Dialog created anew on each double-click of a large table; its confirm button and radio
     * buttons replace the fields declared just above.
     */
    private Information information;

	public data_Mgr() {
		super();
		begin();
	}


	/**
	 * Builds the whole window. The order matters: db must exist before showsql and the group query
	 * run, createTree must come before addTreeSublevel because that method finds group nodes by
	 * child index, and createFrame must come before getInterFrame supplies n, the tree and the
	 * split pane.
	 */
	public void begin(){
		Properties prop = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream("./idp.conf");
		    prop.load(fis);
		} catch(IOException e1) {
		} finally {
			if (fis != null) try { fis.close(); } catch(IOException e2) {}
		}
		
		// Opens the connection from the same config file. Every query in this class goes through
		// this object.
		db = CallSuport.getDB("./idp.conf");
		
		
		// Gives showsql the table panel and the connection before initVector or any other showsql
		// call is made.
		showsql.showSQL(custom1,db);
		
		/*设置窗口*/
		this.setProperty("11111011");
		this.createTitle("系统管理--数据管理","consoleApp_S24.gif");
		
		/*设置自定义菜单条*/
		ArrayList menubar = new ArrayList();
		menubar = CallSuport.addArrays(new Object[0]);
		this.createMenuBar(menubar);
		getMenuItem("menuitem1");

		/*设置自定义工具栏*/
		ArrayList tool = new ArrayList(); 
		tool = CallSuport.addMore(new Object[][]{
				{"JButton","butSave","","save.gif","save"},
				{"JButton","butDelet","","paste.gif","delete"},
				{"JTextField","textF","","","输入日期"},
				{"Separator","","","",""},
				{"JRadioButton","rbutselect","选择1","","select"},
				{"JCheckBox","cbox","选择2","save.gif","select2"},
				{"JButton","butNew","new","","new" },
				{"JLabel","label","请输入日期","",""}
		});
		this.createToolBar(tool);
		m_vecAll=db.executeQueryA("select distinct object_desc2 from idp.mgr_object where object_type='TABLE'");
		
		// Removes the first row equal to the list that CallSuport.addArrays builds from one empty
		// string, so a blank group value gets no tree node. remove(Object) compares with equals
		// and drops at most one match.
		if (m_vecAll.size()>0)
			m_vecAll.remove(CallSuport.addArrays(new Object[]{""}));
		cc = CallSuport.addArrays(new Object[]{"数据维护","node1","group.gif"});
        ArrayList vecInd = new ArrayList();
        // Each group row list gets the key "n" and an icon appended and is then used as a tree
        // entry. These are the same list objects held in m_vecAll, so those rows grow to three
        // elements as well.
        for(int i = 0; i<m_vecAll.size(); i++){
        		vecInd=(ArrayList)m_vecAll.get(i);
        		vecInd.add("n");
        		vecInd.add("database.gif");
        		cc.add(vecInd);
        	}
        /*建树*/
		this.createTree(cc);
		/*设置框架*/
		this.createFrame(this);
		
		// Insert and delete go on the row popup and the filter item on the column popup; the
		// listeners added below route them to the jMenuItem handlers.
		custom1.getRowPopMenu().add(jMenuItem2);
		custom1.getRowPopMenu().add(jMenuItem3);
		jMenuItem2.setText("插入");
		jMenuItem3.setText("删除");

		custom1.getColumnPopMenu().add(jMenuItem4);
		jMenuItem4.setText("过滤...");
		/*添加表格 和模板之间的监听*/
        ArrayList tab = new ArrayList();
        ArrayList mgr = new ArrayList();
        mgr.add(this);
        tab.add(custom1);
        // Links this window to custom1 through the template, so table UI events can reach this
        // class.
        this.setTempletUIListener(mgr,tab);
        n = this.getInterFrame();
        jTree = n.getTree();
		ArrayList group = new ArrayList();
		n.putClientProperty("ButtonVisible",group);

        // Fills the second tree level at start-up, so the groups open showing their tables without
        // a double-click first.
        addTreeSublevel();

        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItem2_actionPerformed(e);
            }
        });
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItem3_actionPerformed(e);
            }
        });
        jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            		jMenuItem4_actionPerformed(e);
            }
        });
        jTree.addMouseListener(new MouseAdapter() {
        		public void mouseClicked(MouseEvent e) {
        			jTree_mouseClicked(e);
        		}
        	});
		jTree.addTreeExpansionListener(new TreeExpansionListener(){
				public void treeCollapsed(TreeExpansionEvent e){}
				public void treeExpanded(TreeExpansionEvent e){
   	    			// Records which node was expanded and its label; nothing else in this method
   	    			// reacts to the expansion.
   	    			m_nodeE = (CustomTreeNode)e.getPath().getLastPathComponent();
   	    			m_nodeE.getLevel();
					m_NameE = m_nodeE.toString();
				}
			});
        jTable1=custom1.getMultiSpanCellTable();
        jTable2=custom2.getMultiSpanCellTable();

        /*往下面的滚动面板中添加表格面板*/
        
        jsp = n.getSplitPane();
        jsp.setContinuousLayout(false);
    	jsp.addPropertyChangeListener(new PropertyChangeListener(){

	    	public void propertyChange(PropertyChangeEvent e){
	    	    if (e.getPropertyName().equals("lastDividerLocation")){
	    	    	JSplitPane sp = (JSplitPane) e.getSource();
	    	        sp.getDividerLocation();
                JComponent rightComponent = (JComponent)sp.getRightComponent();
   	        }
   	    }
   	});

      /*侦听单元格编辑情况*/
      final CellEditor editor = jTable1.getDefaultEditor(Object.class);
      final CellEditor editor1 = jTable1.getDefaultEditor(BigDecimal.class);

      /*初始化添加表的向量*/
      showsql.initVector();
      
      // After every edit, whether committed or cancelled, the preview is rebuilt from scratch: the
      // area is cleared and showsql writes the SQL for m_usrName/m_tableName. That gives correct
      // text only after addTable has set those two fields.
      editor.addCellEditorListener(new CellEditorListener() {
      	public void editingStopped(ChangeEvent e)
			    {
			    				jTextArea1.setText("");
			    				showsql.showWhatSQL(m_usrName,m_tableName,jTextArea1);
			    }
          public void editingCanceled(ChangeEvent e)
			    {
			    				jTextArea1.setText("");
			    				showsql.showWhatSQL(m_usrName,m_tableName,jTextArea1);
			    }
      	});
      editor1.addCellEditorListener(new CellEditorListener() {
      	public void editingStopped(ChangeEvent e)
			    {
			    				jTextArea1.setText("");
			    				showsql.showWhatSQL(m_usrName,m_tableName,jTextArea1);
			    }
         public void editingCanceled(ChangeEvent e)
			    {
			    				jTextArea1.setText("");
			    				showsql.showWhatSQL(m_usrName,m_tableName,jTextArea1);
			    }
      });

      // Listens for mouseReleased rather than mouseClicked, so the selection is already updated
      // when the current-row label is read.
      jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseReleased(MouseEvent e) {
              jTable1_mouseClicked(e);
          }
      });
      jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseReleased(MouseEvent e) {
                jTable2_mouseClicked(e);
          }
      });
      jComboBox1.addFocusListener(new FocusAdapter() {
          public void focusGained(FocusEvent e) {
              jComboBox1_focusGained(e);
          }
      });
      jComboBox2.addFocusListener(new FocusAdapter() {
          public void focusGained(FocusEvent e) {
              jComboBox2_focusGained(e);
          }
      });

      this.getButton("butNew");

      // The scroll pane holding the table and status area becomes the right side of the template's
      // split pane; showTableAll adds it there again before each load.
      n.getSplitPane().add(jScrollPane2,"right");

      jScrollPane2.setAutoscrolls(true);
      jScrollPane2.getViewport().add(jSplitPane1);
      jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
      // A resize weight of 0.9 gives the table area 90% of any extra height and the status strip
      // 10%.
      jSplitPane1.setResizeWeight(0.9);
      jSplitPane1.add(jPanel1, JSplitPane.TOP);
      jSplitPane1.add(jPanel2, JSplitPane.BOTTOM);
      jPanel1.setLayout(borderLayout1);
      jPanel1.add(custom1, BorderLayout.CENTER);
      jPanel1.add(jPanel6, BorderLayout.SOUTH);
      jPanel6.setLayout(borderLayout3);
      jPanel6.add(jTabbedPane1, BorderLayout.CENTER);

    // The query/condition tabs stay hidden until the filtered view is chosen in the Information
    // dialog.
    jTabbedPane1.setVisible(false);
    jTabbedPane1.add(pone, "查询");
    jTabbedPane1.add(ptwo, "条件");

    pone.setLayout(borderLayout5);

    ptwo.setLayout(borderLayout6);
    pone.add(custom2,BorderLayout.CENTER);
    ptwo.add(jPanel8, BorderLayout.NORTH);
    ptwo.add(jPanel7, BorderLayout.SOUTH);
    jPanel8.setLayout(flowLayout6);
    jPanel8.add(jComboBox1, null);
    jPanel8.add(jComboBox2, null);
    jPanel8.add(jtfName, null);

    jComboBox1.setMinimumSize(new Dimension(150, 20));
    jComboBox1.setPreferredSize(new Dimension(150, 20));
    jComboBox2.setMinimumSize(new Dimension(100, 20));
    jComboBox2.setPreferredSize(new Dimension(100, 20));
    jtfName.setColumns(12);
    jPanel7.setLayout(flowLayout4);
    flowLayout6.setHgap(10);
    flowLayout4.setVgap(10);
    jPanel7.add(butApp, null);
    jPanel7.add(butAnd, null);
    jPanel7.add(butCan, null);

    flowLayout4.setAlignment(FlowLayout.RIGHT);
    flowLayout4.setHgap(10);

    butApp.setFont(new Font("Dialog", 0, 14));
    butApp.setToolTipText("应  用");
    butApp.setMargin(new Insets(2, 4, 2, 4));
    butApp.setText("应  用");

    butCan.setFont(new Font("Dialog", 0, 14));
    butCan.setToolTipText("取  消");
    butCan.setMargin(new Insets(2, 4, 2, 4));
    butCan.setText("取  消");

    butAnd.setFont(new Font("Dialog", 0, 14));
    butAnd.setToolTipText("增  加");
    butAnd.setText("增  加");
    butAnd.setMargin(new Insets(2, 4, 2, 4));

    jPanel6.add(jPanel3, BorderLayout.SOUTH);
    jPanel3.setLayout(borderLayout4);
    jPanel3.add(jTextField1, BorderLayout.NORTH);
    jTextField1.setText("SQL文本");
    jTextField1.setEditable(false);
    jPanel3.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTextArea1);
    jScrollPane1.setAutoscrolls(true);

    // The SQL text panel stays hidden until jButton3 is toggled to show it.
    jPanel3.setVisible(false);

    jTextArea1.setBackground(SystemColor.white);
    jTextArea1.setEditable(false);

    jPanel2.setLayout(borderLayout2);
    jPanel2.add(jPanel4, BorderLayout.WEST);
    jPanel4.add(jLabel1, null);
    jPanel4.add(jLabel2, null);
    jPanel4.add(jLabel3, null);
    jPanel4.add(jLabel4, null);
    jPanel4.setLayout(flowLayout2);
    flowLayout2.setAlignment(FlowLayout.LEFT);
    flowLayout2.setHgap(20);
    jPanel2.add(jPanel5, BorderLayout.CENTER);
    jPanel5.add(jButton1, null);
    jPanel5.add(jButton3, null);
    jPanel5.add(jButton5, null);
    jPanel5.setLayout(flowLayout3);
    flowLayout3.setAlignment(FlowLayout.RIGHT);
    flowLayout3.setHgap(10);
    jLabel1.setIcon(new ImageIcon(Create.class.getResource("zitem.gif")));
    jLabel1.setText("返回的行:");
    jLabel3.setIcon(new ImageIcon(Create.class.getResource("redDot.gif")));
    jLabel3.setText("当前行:");
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(20);
    flowLayout1.setVgap(20);
    jButton5.setFont(new Font("Dialog", 0, 14));
    jButton5.setToolTipText("还  原");
    jButton5.setMargin(new Insets(2, 4, 2, 4));
    jButton5.setText("还  原");
    jButton3.setFont(new Font("Dialog", 0, 14));
    jButton3.setToolTipText("显示SQL");
    jButton3.setMargin(new Insets(2, 4, 2, 4));
    jButton3.setText("显示SQL");
    jButton1.setFont(new Font("Dialog", 0, 14));
    jButton1.setToolTipText("应  用");
    jButton1.setMargin(new Insets(2, 4, 2, 4));
    jButton1.setText("应  用");

     new JPanel();
     InternalFrame in = this.getInterFrame();
     jTabbedPane1.addChangeListener(
    		 new data_Mgr_jTabbedPane1_changeAdapter(this));
     	in.setTitle("数据库维护");
      try {
         // setMaximum can throw a vetoed-change exception; it shares the catch with jbInit, so a
         // veto would also skip the button wiring in jbInit.
         in.setMaximum(true);
         jbInit();

         }
         catch(Exception e) {
          e.printStackTrace();
        }

        // The right side stays hidden until showTableAll makes jScrollPane2 visible when a table
        // is opened.
        n.getSplitPane().getRightComponent().setVisible(false);

      	// Closes the shared connection only on windowClosed, which fires after the window has been
      	// disposed.
      	this.addWindowListener(new WindowAdapter(){
	      	public void windowClosed(WindowEvent e){
		      		db.closeConn();
		      	}
	        });

	}

	public static void main(String[] args) {
		// Sets the template look before the window is built, so every component is created under
		// it.
		WindowTemplet.setTempletUI();
		data_Mgr datamanage = new data_Mgr();
		datamanage.setVisible(true);
		datamanage.setExtendedState(6);	
		try {
			datamanage.getInterFrame().setSelected(true);
		} catch(Exception e) {
			System.out.println("main message:" + e.getMessage());
		}
	}
	/**
	 * Connects the buttons built in begin to their handlers. It runs inside begin's try block
	 * after the frame has been maximized.
	 */
	private void jbInit() throws Exception {

	    jButton3.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            jButton3_actionPerformed(e);
	        }
	    });
	    jButton5.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            jButton5_actionPerformed(e);
	        }
	    });
	    jButton1.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            jButton1_actionPerformed(e);
	        }
	    });
	    butApp.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            butApp_actionPerformed(e);
	        }
	    });
	    butAnd.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            butAnd_actionPerformed(e);
	        }
	    });
	    butCan.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            butCan_ActionPerformed(e);
	        }
	    });
        jTable1.getTableHeader().addMouseListener(new MouseAdapter(){
        	public void mouseClicked(MouseEvent e2){
        		jTable1.getTableHeader().columnAtPoint(e2.getPoint());
        	}
        });
	}
	//同数据库，动态变动条件下拉框
	void jComboBox1_focusGained(FocusEvent e) {
		ResultSet result=db.executeQueryAll("select * from "+node.toString());
		ArrayList v1 = new ArrayList();
		v1=db.getRSColumnNameA(result);
	    try{result.close();
	        }
	    catch(SQLException e1){e1.printStackTrace();
	                           }

		jComboBox1.removeAllItems();
		for(int i = 0; i<v1.size()-1; i++)
			jComboBox1.addItem(v1.get(i).toString());

    }
	//同数据库，动态变动条件下拉框
    void jComboBox2_focusGained(FocusEvent e) {

    		int iIndex = jComboBox1.getSelectedIndex();
    		if(iIndex<0)
    			return;
    		// The index is used directly in m_vecColumnType, so jButSure must have run for this
    		// table first, or the lookup fails or reads another table's types.
    		if(!m_vecColumnType.get(iIndex).equals("CHAR") && !m_vecColumnType.get(iIndex).equals("VARCHAR2")){
				jComboBox2.removeAllItems();
				jComboBox2.addItem("=");
				jComboBox2.addItem("!=");
				jComboBox2.addItem(">");
				jComboBox2.addItem(">=");
				jComboBox2.addItem("<");
				jComboBox2.addItem("<=");
    		}
    		else{
				jComboBox2.removeAllItems();
				jComboBox2.addItem("=");
				jComboBox2.addItem("!=");
			}
    }
    //同数据库，动态变动条件下拉框
	void cbColumn_focusGained(FocusEvent e) {
		ResultSet result=db.executeQueryAll("select * from "+node.toString());
		ArrayList v1 = new ArrayList();
		v1=db.getRSColumnNameA(result);
	    try{result.close();
	        }
	    catch(SQLException e1){e1.printStackTrace();
	                           }
		cbColumn.removeAllItems();
		for(int i = 0; i<v1.size()-1; i++)
			cbColumn.addItem(v1.get(i).toString());
    }
	//同数据库，动态变动条件下拉框
    void cbLogic_focusGained(FocusEvent e) {

    		int iIndex = cbColumn.getSelectedIndex();
    		if(iIndex<0)
    			return;
    		if(!m_vecColumnType.get(iIndex).equals("CHAR") && !m_vecColumnType.get(iIndex).equals("VARCHAR2")){
				cbLogic.removeAllItems();
				cbLogic.addItem("=");
				cbLogic.addItem("!=");
				cbLogic.addItem(">");
				cbLogic.addItem(">=");
				cbLogic.addItem("<");
				cbLogic.addItem("<=");
    		}
    		else{
				cbLogic.removeAllItems();
				cbLogic.addItem("=");
				cbLogic.addItem("!=");
			}
    }
	//****************显示SQL
	void jButton3_actionPerformed(ActionEvent e) {
		if (jButton3.getText().equals("显示SQL")){
			// Until an Information dialog has replaced this field, it is the window's own radio
			// button, which this class never selects, so the filtered branch runs.
			if(jRBchooseAll.isSelected()){
		    /*若当前要显示全部记录--选择全部*/
				
				custom1.setPreferredSize(new Dimension(100, 366));
	            jPanel3.setPreferredSize(new Dimension(100,170));
	            jButton3.setText("隐藏SQL");
	            jPanel3.setVisible(true);
			}
			else{
		    /*若当前要显示的记录需经过过滤*/
				
	            jPanel6.setPreferredSize(new Dimension(100, 166));
	            custom1.setPreferredSize(new Dimension(100, 200));
	            jPanel3.setPreferredSize(new Dimension(100,170));
	            jButton3.setText("隐藏SQL");
	            jPanel3.setVisible(true);

			}

		}else{
			if(jRBchooseAll.isSelected()){
			    /*若当前要显示全部记录--选择全部*/
					jButton3.setText("显示SQL");
		            custom1.setPreferredSize(new Dimension(100, 536));
		            jPanel3.setVisible(false);
				}
				else{
			    /*若当前要显示的记录需经过过滤*/
		            jButton3.setText("显示SQL");
		            custom1.setPreferredSize(new Dimension(100, 366));
		            jPanel6.setPreferredSize(new Dimension(100,170));
		            jPanel3.setVisible(false);
				}
		            jPanel1.validate();
		}
	}
	/*条件面板---取消按钮按下*/
	void butCan_ActionPerformed(ActionEvent e) {
		choosepanel.setVisible(false);
		ptwo.remove(choosepanel);
		cbColumn.setSelectedItem(null);
	}
	/*条件面板---按增加按钮*/
	void butAnd_actionPerformed(ActionEvent e) {
		choosepanel.setVisible(true);
		ptwo.add(choosepanel,"Center");
		ptwo.revalidate();

		// Compares references so the focus listeners are attached only the first time a given
		// ChoosePanel combo is adopted; without this check each press would add a duplicate
		// listener.
		boolean bNew = cbColumn != choosepanel.getcbColumn();
		cbColumn = choosepanel.getcbColumn();
		cbLogic = choosepanel.getcbLogic();
		tfWrite = choosepanel.gettfWrite();

		if(bNew){
		cbColumn.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				cbColumn_focusGained(e);
			}
		});
		cbLogic.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				cbLogic_focusGained(e);
			}
		});
		}
	}
	/*条件面板--应用按钮按下*/
	void butApp_actionPerformed(ActionEvent e) {
		/*取得表模型时使用*/
		ArrayList vtepData = new ArrayList();
		ArrayList vtepHead = new ArrayList();

			ResultSet result=db.executeQueryAll("select * from "+node.toString());
			vtepData = db.getRSDataA(result);
			vtepHead = db.getRSColumnNameA(result);
			/*表头只保留已选中的列*/
			ArrayList vSelHead = new ArrayList();
			for(int k=0;k<vtepHead.size()-1;k++)
				if(custom2.getAttributiveCellTableModel().getValueAt(k,2).toString().equals("true"))
					vSelHead.add(vtepHead.get(k));
			// The last column is appended whether or not it was checked, so the header keeps the
			// column that the size()-1 loops skip.
			vSelHead.add(vtepHead.get(vtepHead.size()-1));
			vtepHead = vSelHead;
		    try{result.close();
		        }
		    catch(SQLException e1){
		    	e1.printStackTrace();
		    }

		new ArrayList();
		String sChoose = new String();
		ArrayList vLast = new ArrayList();
		/*文本值中的单引号需转义*/
		if(cbColumn.getSelectedItem()!=null)
			sChoose=
				" where((" +jComboBox1.getSelectedItem()+jComboBox2.getSelectedItem()+"'"+jtfName.getText().replace("'", "''")+"') and ("+
				cbColumn.getSelectedItem()+cbLogic.getSelectedItem()+"'"+tfWrite.getText().replace("'", "''")+"'))";
		else
			sChoose=
				" where(" +jComboBox1.getSelectedItem()+jComboBox2.getSelectedItem()+"'"+jtfName.getText().replace("'", "''")+"')";
		String strLast = m_strSQL + sChoose;

		vLast=db.executeQueryA(strLast);
		custom1.setDataVector(vLast, vtepHead);
		custom1.setVisible(true);
      // hideRowID must follow every reload, because setDataVector puts the ROWID column back in
      // the view.
      hideRowID();
      int i = getRowCount(jTable1);
      jLabel2.setText(i + "");
      jLabel4.setText("");

      jTextArea1.setText(strLast);
		// Keeps the panel sizes in line with whether the SQL panel is open, using the same heights
		// as jButton3.
		if (jButton3.getText().equals("隐藏SQL")){
            jPanel6.setPreferredSize(new Dimension(100, 166));
            custom1.setPreferredSize(new Dimension(100, 200));
		}else{
            jPanel6.setPreferredSize(new Dimension(100, 170));
            custom1.setPreferredSize(new Dimension(100, 366));
		}
	}

	/*条件字符串转化成查询字符串*/
	void jButSure_actionPerformed(ActionEvent e) {

		if(!jRBchooseAll.isSelected()){
			/*条件显示*/
			jComboBox1.removeAllItems();
			jComboBox2.removeAllItems();
			jtfName.setText("");

			information.setVisible(false);
			showTableAll();
			custom1.setVisible(false);
			jTabbedPane1.setVisible(true);

    		jLabel2.setText("");
    		jLabel4.setText("");

			/*构造列表选择表的数据向量*/
			ArrayList vChooseHead = new ArrayList();
			ArrayList vData = new ArrayList();
			ArrayList vHead = new ArrayList();
			vChooseHead.add("表名");
			vChooseHead.add("列名称");
			vChooseHead.add("是否选中");
			vChooseHead.add("列数据类型");

			ResultSet result=db.executeQueryAll("select * from "+node.toString());
			vHead = db.getRSColumnNameA(result);
			// The only place m_vecColumnType is set; the comparator handlers depend on it.
			m_vecColumnType=db.getRSColumnTypeNameA(result);
		    try{result.close();
		        }
		    catch(SQLException e1){
		    	e1.printStackTrace();
		    }

			for(int i=0;i<vHead.size()-1;i++){
				ArrayList v1 = new ArrayList();
				v1.add(node.toString());
				v1.add(vHead.get(i).toString());
				// Every column starts checked, so the first run of butApp keeps all columns.
				v1.add(true);
				v1.add(m_vecColumnType.get(i).toString());
				vData.add(v1);
			}
			custom2.setDataVector(vData,vChooseHead);

			custom2.getMultiSpanCellTable().getColumnModel().getColumn(0).setPreferredWidth(120);
			custom2.getMultiSpanCellTable().getColumnModel().getColumn(1).setPreferredWidth(160);
			custom2.getMultiSpanCellTable().getColumnModel().getColumn(3).setPreferredWidth(100);

			String strsub = new String();
			for(int j=0;j<vHead.size()-1;j++){
				// Each column gets a leading "\n," and substring(2) then drops the first pair. For
				// columns A and B of T, the result is "select IDP.T.A as A\n,IDP.T.B as B from
				// IDP.T". This needs at least one column before the last one, or substring(2) is
				// out of range.
				strsub = strsub+"\n"+","+"IDP."+node.toString()+"."+vHead.get(j)+" as "+vHead.get(j);
			}
			strsub = strsub.substring(2,strsub.length());
			String strSQL = new String();
			strSQL = "select "+strsub+" from IDP."+node.toString();
			jTextArea1.setText(strSQL);
			m_strSQL = strSQL;
		}
		else{
		/*全显示*/
            custom1.setPreferredSize(new Dimension(100, 536));
            showTableAll();
            information.setVisible(false);
            int i = getRowCount(jTable1);
            jLabel2.setText(i+"");
		}
	}
	/**
	 * Row insertion is handled entirely inside showsql.
	 */
	void jMenuItem2_actionPerformed(ActionEvent e) {
		showsql.insertRow();
	}
	/**表格行中删除按钮**/
	void jMenuItem3_actionPerformed(ActionEvent e) {
		// Deletion is recorded for schema "idp" and the clicked table; showsql writes the
		// resulting SQL into the text area.
		showsql.showDelete("idp",node.toString(),jTextArea1);
	}
	/**
	 * Opens the filter dialog for the selected column. The column name comes from a fresh query at
	 * the index of the selected view column, so a column must be selected; -1 would make get(-1)
	 * throw.
	 */
	void jMenuItem4_actionPerformed(ActionEvent e) {
	    ShowFilterDialog sfd = new ShowFilterDialog();
	    sfd.setVisible(true);
	    sfd.setSize(300,200);
	    sfd.setLocation(400,300);
	    sfd.jLabel2.setText(node.toString());
        int i1=jTable1.getSelectedColumn();
	    ResultSet rs = db.executeQuery(" select * from "+node.toString());
		ArrayList vt = db.getRSColumnNameA(rs);
        	try{rs.close();
        		}
        	catch(SQLException e1){e1.printStackTrace();}
		String st=vt.get(i1).toString();
		sfd.jTextField1.setText(st);
	}
	/*还   原*/
	void jButton5_actionPerformed(ActionEvent e) {
		addTable();
      hideRowID();
      jTextArea1.setText("");
	}
	//*************执行SQL
	void jButton1_actionPerformed(ActionEvent e) {

		showsql.excSQL();

    		addTable();
        hideRowID();

        jTextArea1.setText("");
        int i = getRowCount(jTable1);
        jLabel2.setText(i + "");
        jLabel4.setText("");

	}

    /*树的结点的添加，*/
    public void addTreeSublevel()
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)(jTree.getModel().getRoot());
        for (int i = 0; i < m_vecAll.size(); i++)
        	{
            CustomTreeNode nodeone = (CustomTreeNode)root.getChildAt(i);
            nodeone.removeAllChildren();
            ArrayList vecNodeone = new ArrayList();
            String nameone = nodeone.toString();
            String	strSQLone = "select object_name from idp.mgr_object where object_desc2='"+nameone.replace("'", "''")+"'";
            vecNodeone = db.executeQueryA(strSQLone);
            String schildone = new String();
            for(int j = 0; j<vecNodeone.size(); j++){
                    schildone = vecNodeone.get(j).toString();
                    // A query row prints as its list form. A one-column row gives "[T1]", and
                    // cutting off the first and last character leaves "T1".
                    String ss = schildone.substring(1,schildone.length()-1);            
                    CustomTreeNode node1childone = new CustomTreeNode(ss,"","schema.gif");
                    nodeone.add(node1childone);
            	}
            ((DefaultTreeModel)jTree.getModel()).reload(nodeone);
        	}
    }
	public void treeExpansionEvent1(){
		initView();
		/*初始化表的向量*/
		showsql.initVector();
	}
	/*鼠标点击树*/
	void jTree_mouseClicked(MouseEvent e) {
	    if(jTree.getRowForLocation(e.getX(),e.getY())!=-1){
	        if(e.getButton()==MouseEvent.BUTTON3)
	            {
	                jTree.setSelectionRow(jTree.getRowForLocation(e.getX(),e.getY()));
	            }
	        node = (CustomTreeNode) jTree.getLeadSelectionPath().getLastPathComponent();
	        level = node.getLevel();
			m_Name = node.toString();
			jTabbedPane1.setVisible(false);
			custom1.setVisible(true);
			//******************节点0层*******
	        if(level==0 && e.getButton()==MouseEvent.BUTTON1 && e.getClickCount()==2)
	        	{
	        		jTextArea1.setText("");
	        		// refreshTree must run before addTreeSublevel, because it replaces m_vecAll
	        		// and recreates the group nodes that addTreeSublevel walks by index.
	        		refreshTree();
	                addTreeSublevel();
	        	}
			//******************节点1层*******		
	        if(level==1 && e.getButton()==MouseEvent.BUTTON1 && e.getClickCount()==2)
            	{
            		jTextArea1.setText("");
            		addnode1();
	                jLabel4.setText("");
				}
			//******************节点2层****
	        if(level==2 && e.getButton()==MouseEvent.BUTTON1 && e.getClickCount()==2)
            	{ 
            		jLabel2.setText("");
            		jLabel4.setText("");

					ArrayList vecRowNum = db.executeQueryA("select count(*) from idp."+node.toString());
					// Reads the count from the first cell of the first row. A table with 1500 rows
					// opens the dialog, while one with exactly 1000 loads at once.
					int iRowNum = Integer.parseInt(((ArrayList)vecRowNum.get(0)).get(0).toString());
					if(iRowNum>1000){
						/*信息对话框实例化 --要用到的组件由于要用到监听，故用到的先获得 */
						information = new Information(node.toString());
						information.setVisible(true);
				        jButSure = information.getButSure();
						jRBchooseAll = information.getRBchooseAll();
						jRBchoose = information.getRBchoose();
						// Each dialog is new, so the listener goes on that dialog's own button and
						// the earlier dialogs keep theirs.
						jButSure.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent e){
								jButSure_actionPerformed(e);}
						});
					}
					else{
						showTableAll();
					}
				}
	      }
	    }

	/**
	 * Loads every row of the clicked table into custom1 through showsql and records the schema and
	 * table for SQL previews. Editing is allowed only when exactly one non-null object_desc3 row
	 * exists for the table; otherwise every column index, for example 0 to 3 for four columns, is
	 * marked non-editable.
	 */
	public void addTable(){
        m_usrName = "idp";
        m_tableName = node.toString();
        
        String s1 = new String();
        s1 = "select * from "+m_tableName;
	    ResultSet rs = db.executeQueryAll(s1);
        ArrayList v1 = DBService.getRSDataAllA(rs);
		ArrayList v2 = db.getRSColumnNameA(rs);
	    	try{rs.close();}
	    	catch(SQLException e){e.printStackTrace();}

		ArrayList vecSql = db.executeQueryA("select object_desc3 from idp.mgr_object where object_name='"+m_tableName.replace("'", "''")+"' and object_desc3 is not NULL ");
		int m = vecSql.size();
		/*如果不需要打开表显示修改列*/
		if(m!=1){
		    showsql.initTable(v1,v2,m_DivLen);
			ArrayList vecCol = new ArrayList();
			for(int j=0; j<v2.size(); j++)
				vecCol.add(new Integer(j));
			custom1.setColumnUnEdit(vecCol);
			showsql.initVector();
		}
		else{
        		showsql.initTable(v1,v2,m_DivLen);
			showsql.initVector();
		}
    	}

	/**
	 * Same child rebuild as addTreeSublevel, but only for the clicked group node.
	 */
	public void addnode1(){
		ArrayList vecNode1 = new ArrayList();
		node.removeAllChildren();
		String strSQL1 = "select object_name from idp.mgr_object where object_desc2='"+m_Name.replace("'", "''")+"'";
		vecNode1 = db.executeQueryA(strSQL1);
		String schild1 = new String();
		for(int i = 0; i<vecNode1.size();i++){
			schild1 = vecNode1.get(i).toString();
			String ss = schild1.substring(1,schild1.length()-1);
			CustomTreeNode node1child1 = new CustomTreeNode(ss,"","schema.gif");
			node.add(node1child1);
		}
		((DefaultTreeModel)jTree.getModel()).reload(node);
	}

	/**
	 * Called for the clicked node, which is the root at level 0. It replaces the group children
	 * and m_vecAll with a fresh query, removing a blank group the same way begin does. Here each
	 * "[G]" row is cut to "G" for the node label.
	 */
	public void refreshTree(){
		node.removeAllChildren();
		ArrayList v1 = new ArrayList();
		v1=db.executeQueryA("select distinct object_desc2 from idp.mgr_object where object_type='TABLE'");
		if (v1.size()>0)
			v1.remove(CallSuport.addArrays(new Object[]{""}));
		m_vecAll = v1;
		String s1 = new String();
		String s2 = new String();
		for(int i = 0; i<v1.size();i++)
    	{
    		s1 = v1.get(i).toString();
    		s2 = s1.substring(1,s1.length()-1);
    		CustomTreeNode nodeChild = new CustomTreeNode(s2,"","database.gif");
    		node.add(nodeChild);
    	}
    ((DefaultTreeModel)jTree.getModel()).reload(node);
    }

   public int getRowCount(MultiSpanCellTable jTable){
	    int intRow = jTable.getRowCount();
	    return intRow;
   	}

   /**
    * Reattaches and shows the right pane, then loads and counts the rows. The order matters:
    * addTable must fill the table before hideRowID and the row count.
    */
   public void showTableAll(){
    	jTextArea1.setText("");
    	jLabel4.setText("");
    	n.getSplitPane().add(jScrollPane2,"right");
    	jScrollPane2.setVisible(true);
    	this.repaint();
    	this.validate();
    	addTable();
    	hideRowID();
    	int i = this.getRowCount(jTable1);
    	jLabel2.setText( i + "");
	}

    /*隐藏rowID*/
	public void hideRowID(){
		TableColumnModel tcm = jTable1.getColumnModel();
	    TableColumn rowid = jTable1.getColumn("ROWID");
	    tcm.removeColumn(rowid);
	}

	/**
	 * Returns the selected view row, or -1 when no row is selected.
	 */
	public int getCurrentRow(MultiSpanCellTable jTable){
	    int intCurrentRow = jTable.getSelectedRow();
	    return intCurrentRow;
	}
	/**
	 * Selects all text in the shared text editor so that typing replaces the cell value, then
	 * shows the 0-based row index. The cast relies on the default Object editor being a
	 * DefaultCellEditor around a JTextField.
	 */
	void jTable1_mouseClicked(MouseEvent e) {
    	JTextField aa = new JTextField();
    	aa = (JTextField)((DefaultCellEditor)jTable1.getDefaultEditor(Object.class)).getComponent();
    	aa.selectAll();

    	int i1 = this.getCurrentRow(jTable1);
    	jLabel4.setText( i1 + "");
	}
	/**
	 * Runs after a click in the column-choice table. It shows the row index, reads the checked
	 * state of every listed column and passes it to showChooseColumnSQL so the preview follows the
	 * current choice.
	 */
	void jTable2_mouseClicked(MouseEvent e) {
		jTextArea1.setText("");
    	JTextField aa = new JTextField();
    	aa = (JTextField)((DefaultCellEditor)jTable1.getDefaultEditor(Object.class)).getComponent();
    	aa.selectAll();

    	int i1 = this.getCurrentRow(jTable2);
    	jLabel4.setText( i1 + "");

    	jTable2.getSelectedColumn();
    	jTable2.getSelectedRow();
    	ArrayList vLogic = new ArrayList();
    	/*包含表头信息*/
    	ResultSet result=db.executeQueryAll("select * from "+node.toString());
		ArrayList vHead = new ArrayList();
		vHead = db.getRSColumnNameA(result);
	    try{result.close();
	        }
	    catch(SQLException e1){e1.printStackTrace();
	                           }

		// Reads the same count of rows that jButSure put into custom2, i.e. all columns but the
		// last.
		for(int k=0;k<vHead.size()-1;k++){
			vLogic.add(custom2.getAttributiveCellTableModel().getValueAt(k,2));
		}
		showChooseColumnSQL(vLogic);
}

/*对于条件下的选择列，动态显示SQL--传入参数为一个向量，表示是否选中某一列*/
public void showChooseColumnSQL(ArrayList vLogic){
		String strsub = new String();
		ArrayList vHead = new ArrayList();
		ResultSet result=db.executeQueryAll("select * from "+node.toString());
		vHead = db.getRSColumnNameA(result);
	    try{result.close();
	        }
	    catch(SQLException e){e.printStackTrace();
	                           }
		for(int i=0;i<vLogic.size();i++){
			if(vLogic.get(i).toString().equals("true")){
					strsub = strsub+"\n"+" IDP."+node.toString()+"."+vHead.get(i)+" as "+vHead.get(i)+",";
			}
			else{
				m_strSQL = m_strSQL+"";
			}
		}
		if (strsub.equals(""))
			jTextArea1.setText(m_strSQL);
		else{
			strsub = strsub.substring(0,strsub.length()-1);
			m_strSQL = "select"+strsub+" from IDP."+node.toString();
			jTextArea1.setText(m_strSQL);
		}
	}
    /**
     * Points the SQL preview fields at a fixed table and passes a fixed query with the "MGR_APP"
     * key to showsql.
     */
    public void initView(){
    	m_usrName = "idp";
        m_tableName = "mgr_app";
        String strSQL = "select * from idp.msg_app";
        
        showsql.initView(strSQL,m_DivLen,"MGR_APP");
    }
// ***********根据是否点击条件标签页来设置ptwo大小
  void jTabbedPane1_stateChanged(ChangeEvent e) {
      int index = jTabbedPane1.getSelectedIndex();
      String sName = jTabbedPane1.getTitleAt(index);
      if(sName.equals("条件")){
          ptwo.setPreferredSize(new Dimension(100, 336));
          jLabel2.setText("");
          jLabel4.setText("");
      }
      else{
    		jLabel2.setText("");
          jLabel4.setText("");
      }
  }

}
