/*
 * Builds an Oracle-style query from choices made in a Swing panel. At construction it reads every
 * user from dba_users and, for each, that user's tables and column names, caching them in data so
 * that switching users in userBox only refills tableTree. The user picks a table and columns in
 * tableTree, sort columns in treePanel, and filter conditions that pile up in whereTextArea.
 * sqlTextArea holds the statement, which addSql rebuilds from three parts: the select head from
 * getSelectSql, the where clause from whereTextArea, and the order by clause from treePanel and
 * the asc/desc radios. The OK button copies the statement into the text field passed to the
 * constructor.
 */
package KD.IDP.basic;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.WindowTemplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class SqlViewPanel extends JPanel{
	BorderLayout borderLayout1 = new BorderLayout();
	JSplitPane jSplitPane1 = new JSplitPane();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	Border border1;
	JTextArea sqlTextArea = new JTextArea();
	Border border2;
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	BorderLayout borderLayout5 = new BorderLayout();
	
	/**
	 * Sort chooser: the second element of its owner tree's first entry is the column list that
	 * orderBySql turns into the order by clause.
	 */
	TwoTreePanel treePanel = new TwoTreePanel("排序","verWkspcCategory.gif","已选内容","ViwRepository.gif");
	ButtonGroup group = new ButtonGroup();
	
	JPanel jPanel5 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JRadioButton descRadioBut = new JRadioButton();
	JRadioButton ascRadioBut = new JRadioButton();
	JPanel jPanel7 = new JPanel();
	FlowLayout flowLayout2 = new FlowLayout();
	JButton okBut = new JButton();
	JButton cancelBut = new JButton();
	JButton butSql = new JButton();
	JPanel jPanel9 = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	JComboBox chooseBox = new JComboBox<>();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel8 = new JPanel();
	JComboBox columnBox = new JComboBox<>();
	JTextField conditionTextField = new JTextField();
	FlowLayout flowLayout4 = new FlowLayout();
	JButton addLefttBut = new JButton();
	JButton orFilterBut = new JButton();
	JButton andFilterBut = new JButton();
	JButton addFilterBut = new JButton();
	JButton addTableFilterBut = new JButton();
	JLabel jLabel2 = new JLabel();
	JButton addRightBut = new JButton();
	JTextArea whereTextArea = new JTextArea();
	Border border3;
	/**
	 * Table chooser: its master tree is loaded from data for the selected user, and its owner
	 * tree's first entry holds the chosen table name and the selected columns.
	 */
	TwoTreePanel tableTree = new TwoTreePanel("表","verWkspcCategory.gif","已选内容","ViwRepository.gif");

	DBService db;
	/**
	 * One entry per row of users, in the same order, each a list of per-table lists that start
	 * with the table name followed by its columns.
	 */
	ArrayList data = null;
	JPanel jPanel10 = new JPanel();
	FlowLayout flowLayout5 = new FlowLayout();
	JLabel jLabel3 = new JLabel();
	JComboBox userBox = new JComboBox<>();
	ArrayList users = null;
	JTextField textField;
	String prepior;
	//記錄嵌套多少層
	int isNesting=-1;
	

	/**
	 * @param textField :点击确定时接收生成的sql
	 */
	public SqlViewPanel(DBService db, JTextField textField){
		// Order matters: getUserList reads the db field, getData iterates users, and jbInit fills
		// userBox from users, so all three must be set before jbInit runs.
		this.db = db;
		users = getSqlList(db,"select username from dba_users");
		data = getData();
		this.textField = textField;
		// Any exception from building the UI is only printed, so construction still succeeds with
		// a partly built panel.
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	JButton butReFilter = new JButton();
	JButton butResort = new JButton();
	/**
	 * Puts tableTree in the centre, the user chooser at the top, and a vertical split pane at the
	 * bottom. The split pane's top half holds the 排序/过滤 tabs and the button row, and its bottom
	 * half holds the SQL display.
	 */
	void jbInit() throws Exception {
		this.border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(93, 93, 93),new Color(134, 134, 134));
		this.border2 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(124, 124, 124),new Color(178, 178, 178));
		this.border3 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(124, 124, 124),new Color(178, 178, 178));

		this.setLayout(borderLayout1);
		
		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane1.setPreferredSize(new Dimension(625, 500));
		jSplitPane1.setRequestFocusEnabled(true);
		jSplitPane1.setResizeWeight(0.5);
		jPanel2.setLayout(borderLayout2);
		jPanel1.setLayout(borderLayout3);
		jLabel1.setBorder(border1);
		jLabel1.setText("显示sql");
		sqlTextArea.setBorder(border2);
		sqlTextArea.setEditable(false);
		sqlTextArea.setText("");
		sqlTextArea.setLineWrap(true);
		sqlTextArea.setWrapStyleWord(true);
		sqlTextArea.setBackground(jLabel1.getBackground());
		jPanel3.setLayout(borderLayout4);
		jPanel4.setLayout(borderLayout5);
		jPanel5.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		descRadioBut.setText("降序");
		descRadioBut.addActionListener(new SqlViewPanel_descRadioBut_actionAdapter(this));
		ascRadioBut.setText("升序");
		ascRadioBut.addActionListener(new SqlViewPanel_ascRadioBut_actionAdapter(this));
		jPanel7.setLayout(flowLayout2);
		flowLayout2.setAlignment(FlowLayout.RIGHT);
		okBut.setText("确定");
		okBut.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				okBut_actionPerformed(e);
			}
		});
		okBut.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				okBut_actionPerformed(e);
			}
		});
		okBut.addActionListener(new SqlViewPanel_okBut_actionAdapter(this));
		cancelBut.setText("取消");
		butSql.setText("显示sql");
		butSql.addActionListener(new SqlViewPanel_butSql_actionAdapter(this));
		jPanel9.setLayout(gridLayout1);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		chooseBox.setPreferredSize(new Dimension(100, 22));
		jPanel6.setLayout(flowLayout3);
		columnBox.setPreferredSize(new Dimension(220, 22));
		conditionTextField.setPreferredSize(new Dimension(200, 22));
		conditionTextField.setText("");
		gridLayout1.setRows(2);
		jPanel8.setLayout(flowLayout4);
		addLefttBut.setText("添加 (");
		orFilterBut.setText("OR");
		flowLayout4.setAlignment(FlowLayout.LEFT);
		flowLayout4.setHgap(30);
		andFilterBut.setText("AND");
		addFilterBut.setText("添加");
		addTableFilterBut.setText("嵌套表");
		addTableFilterBut.addActionListener(new SqlViewPanel_addTableFilterBut_actionAdapter(this));
		jLabel2.setPreferredSize(new Dimension(135, 0));
		jLabel2.setText("");
		addRightBut.setText("添加 )");
		whereTextArea.setBorder(border3);
		whereTextArea.setText("");
		tableTree.setMinimumSize(new Dimension(276, 300));
		tableTree.setOpaque(true);
		tableTree.setPreferredSize(new Dimension(300, 300));
		tableTree.setAppPanelVisable(false);
		tableTree.setTableVisble(false);
		tableTree.setSearchPanelVisable(false);
		tableTree.setdatePanelVisable(false);
		jPanel10.setLayout(flowLayout5);
		flowLayout5.setAlignment(FlowLayout.LEFT);
		jLabel3.setText("切换用户：");
		jLabel3.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/user.gif")));
		userBox.setPreferredSize(new Dimension(200, 22));
		userBox.addItemListener(new SqlViewPanel_userBox_itemAdapter(this));
		jPanel2.setMinimumSize(new Dimension(715, 200));
		jPanel2.setPreferredSize(new Dimension(200, 200));
		jTabbedPane1.setPreferredSize(new Dimension(623, 300));
		jPanel5.setPreferredSize(new Dimension(109, 30));
		jPanel3.setPreferredSize(new Dimension(300, 300));
		jPanel4.setPreferredSize(new Dimension(300, 92));
		butReFilter.setText("重新过滤");
		butReFilter.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				butReFilter_actionPerformed(e);
			}
		});
		butResort.setText("重新排序");
		butResort.addActionListener(new SqlViewPanel_butResort_actionAdapter(this));
		this.add(tableTree, BorderLayout.CENTER);
		this.add(jSplitPane1, BorderLayout.SOUTH);
		jSplitPane1.add(jPanel2, JSplitPane.BOTTOM);
		jPanel2.add(sqlTextArea, BorderLayout.CENTER);
		jPanel2.add(jLabel1, BorderLayout.NORTH);
		jSplitPane1.add(jPanel1, JSplitPane.TOP);
		jPanel1.add(jTabbedPane1, BorderLayout.CENTER);
		jTabbedPane1.add(jPanel3, "排序");
		jPanel3.add(treePanel, BorderLayout.CENTER);
		jPanel3.add(jPanel5, BorderLayout.NORTH);
		jPanel5.add(ascRadioBut, null);
		jPanel5.add(descRadioBut, null);
		jTabbedPane1.add(jPanel4, "过滤");
		jPanel4.add(jPanel9, BorderLayout.NORTH);
		jPanel6.add(columnBox, null);
		jPanel6.add(chooseBox, null);
		jPanel6.add(conditionTextField, null);
		jPanel6.add(addLefttBut, null);
		jPanel9.add(jPanel6, null);
		jPanel9.add(jPanel8, null);
		jPanel8.add(addFilterBut, null);
		jPanel8.add(andFilterBut, null);
		jPanel8.add(orFilterBut, null);
		jPanel8.add(addTableFilterBut, null);
		jPanel8.add(jLabel2, null);
		jPanel8.add(addRightBut, null);
		jPanel4.add(whereTextArea, BorderLayout.CENTER);
		jPanel1.add(jPanel7, BorderLayout.SOUTH);
		jPanel7.add(butResort, null);
		jPanel7.add(butReFilter, null);
		jPanel7.add(okBut, null);
		jPanel7.add(cancelBut, null);
		jPanel7.add(butSql, null);
		this.add(jPanel10, BorderLayout.NORTH);
		jPanel10.add(jLabel3, null);
		jPanel10.add(userBox, null);
		// The trees are reset before the box is filled and before the sort radio is clicked, so the
		// first addSql sees empty selections.
		initSqlViewPanel();
		WindowPack.addItems(users,userBox);
		treePanel.setPreferredSize(new Dimension(300, 300));
		treePanel.setAppPanelVisable(false);
		treePanel.setTableVisble(false);
		treePanel.setSearchPanelVisable(false);
		treePanel.setdatePanelVisable(false);
		group.add(descRadioBut);
		group.add(ascRadioBut);
		// Each operator is inserted verbatim between the column and the typed value. None of the
		// operators contains a comma, so multi-word ones such as IS NOT NULL survive the split
		// intact.
		WindowPack.addItems(CallSuport.splite("=,<>,>,>=,<,<=,LIKE,BETWEEN,IS NOT NULL,IS NULL,IN,NOT IN,EXISTS,NOT EXISTS",","),chooseBox);
		// Selects ascending inside the button group and fires ascRadioBut_actionPerformed, so
		// addSql runs once before the tree listeners exist.
		ascRadioBut.doClick();
		jTabbedPane1.setSelectedIndex(1);
		// The listeners on both owner trees are attached only here, so the tree resets and fills
		// done above never reach them.
		addListen();
	}
	/**
	 * 执行查询并返回结果列表
	 * @param sql
	 * @return ArrayList
	 */
	private ArrayList getSqlList(DBService db,String sql) {
		// Callers treat each row's toString as bracketed, like [EMP], and cut off its first and
		// last characters.
		ArrayList list = db.executeQueryA(sql);
		return list;
	}
	/**
	 * 获取用户旗下表的信息
	 * @param user
	 * @return ArrayList，每项为[表名, 字段...]
	 */
	private ArrayList getUserList(String user){
		ArrayList List_aim = new ArrayList();
        // upper() on both names lets lower-case input match names stored in upper case.
        ArrayList list_tables = db.executeQueryA("select table_name from dba_tables where owner=upper('"+user+"')");
        if(list_tables.size()!=0){
            for(int i=0;i<list_tables.size();i++){
                String table = list_tables.get(i).toString();
                // Strips the row brackets, so "[EMP]" becomes "EMP".
                table = table.substring(1,table.length()-1);
                ArrayList list_columns = db.executeQueryA(
                		"select column_name from dba_col_comments where owner=upper('"+user+"') and table_name=upper('"+table+"')");
                // Putting the table name at index 0 gives each entry the shape [EMP, column
                // rows...], which tableTree's master tree and getTableList both use.
                list_columns.add(0,table);
                List_aim.add(list_columns);
            }
            return List_aim;
        }
        else
        	return List_aim;
	}
	/**
	 * Indexes data by userBox position, so it relies on the box listing users in the order of the
	 * users list. An index of -1 (no selection) makes ArrayList.get throw.
	 */
	private ArrayList getUserList(int index) {
		return (ArrayList)data.get(index);
	}
	private ArrayList getData(){
		ArrayList data = new ArrayList();
		for(int i=0;i<users.size();i++){
			String user = users.get(i).toString();
			// Only bracketed rows are trimmed. This runs one table query plus one column query per
			// table for every user, all during construction.
			if(user.indexOf("[")!=-1){
				user = user.substring(1,user.length()-1);
			}
			data.add(getUserList(user));
		}
		return data;
	}
	/**
	 * 获取用户旗下某个表和字段
	 * @param user，用户名
	 * @param table，表名
	 * @return ArrayList
	 */
	private ArrayList getTableList(String user,String table){
		// Returns a one-element list shaped like an entry of getUserList, or an empty list when
		// the user owns no tables. It does not check that table belongs to user.
		ArrayList List_aim = new ArrayList();
        ArrayList list_tables = db.executeQueryA("select table_name from dba_tables where owner=upper('"+user+"')");
        if(list_tables.size()!=0){
                ArrayList list_columns = db.executeQueryA("select column_name from dba_col_comments where owner=upper('"+user+"') and table_name=upper('"+table+"')");
                list_columns.add(0,table);
                List_aim.add(list_columns);
        }
        	return List_aim;
	}
	private void setTableTree(int index){
		// Clears the chosen side first, so a table picked under the previous user does not stay
		// selected.
		tableTree.setOwnerInitTree();
		ArrayList users = getUserList(index);
		tableTree.setMasterTree(users);
	}
	void addListen() {
		tableTree.getTreeOwner().addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// Skips events with no old value and events where the value did not change.
				if(e.getOldValue()!=null && !e.getOldValue().equals(e.getNewValue())){
					String user = userBox.getSelectedItem().toString();
					ArrayList temp = tableTree.getOwnerTreeList(false);
					if(temp!=null) {				
						// A null list means nothing is chosen, and the else branch then empties
						// the column box.
						ArrayList list = (ArrayList)temp.get(0);
						String table = list.get(0).toString();
						ArrayList columns = (ArrayList)list.get(1);
						// isNesting stays -1 until 嵌套表 is first pressed. Until then, picking a
						// table replaces the sort-tree source and the filter column list.
						// Afterwards both stay on the outer table, so a table picked for a
						// subquery leaves them alone.
						if(isNesting==-1) {
							treePanel.setMasterTree(getTableList(user,table));
							WindowPack.addItems(columns, columnBox);
						}
						selectSql();
					}
					else {
						columnBox.removeAllItems();
					}
				}
				
			}
		});
		// Any change in the sort selection rebuilds the whole statement.
		treePanel.getTreeOwner().addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				addSql();
			}
		});
		addFilterBut.addActionListener(new SqlViewPanel_addFilterBut_actionAdapter(this));
		andFilterBut.addActionListener(new SqlViewPanel_andFilterBut_actionAdapter(this));
		orFilterBut.addActionListener(new SqlViewPanel_orFilterBut_actionAdapter(this));
	}
	
	void userBox_itemStateChanged(ItemEvent e) {
		setTableTree(userBox.getSelectedIndex());
	}
	void addFilterCondition(String link){
		// The condition has the form "column operator value", for example "EMPNO = 10".
		String where = columnBox.getSelectedItem()+" "+chooseBox.getSelectedItem()+" "+conditionTextField.getText();
		String whereText = whereTextArea.getText();
		// With "DEPTNO = 20" already present and link "and", the result is "DEPTNO = 20 and EMPNO
		// = 10". An identical condition leaves the text unchanged, and an empty area takes the
		// condition with no link word.
		if(whereText.trim().length()>0){
			if(whereText.indexOf(where)==-1){
				where = whereText+ " "+link+" "+where;
			}
			else{
				where = whereText;
			}				
		}
		whereTextArea.setText(where);
	}
	void selectSql(){
		String sql = sqlTextArea.getText();
		String newSql = "";
		// An empty statement starts from a fresh select. Otherwise only the part before " where "
		// is kept, and it is rebuilt from the trees when it reads the chosen table: other columns
		// of that table reach the SQL, while another table is chosen for a nested select (嵌套表)
		// and leaves the statement's own table in place.
		if(sql.trim().length()==0){
			//sql名字的前部分
			newSql = getSelectSql();
		}else{
			// When the statement is non-empty but has no " where ", newSql stays "", so the area
			// is cleared and addSql regenerates the head from getSelectSql.
			if(sql.indexOf(" where ")!=-1){		
				newSql = sql.substring(0,sql.indexOf(" where "));
				String select = getSelectSql();
				// Example: the old statement "select * from SCOTT.EMP where A = 1" keeps "select *
				// from SCOTT.EMP". If the new head is "select EMPNO from SCOTT.EMP", the suffix "
				// from SCOTT.EMP" matches, so the new head is used.
				if(newSql.endsWith(select.substring(select.indexOf(" from "))))
					newSql = select;
			}
		}
		sqlTextArea.setText(newSql);
		// addSql then appends the where and order by clauses from the current state.
		addSql();
		
		
	}
	/**
	 * 根据已选的表和字段生成select语句，
	 * 选中全部字段时用*代替字段列表
	 * @return 例如 select aa from COM.TABLE1
	 */
	private String getSelectSql(){
		// If the chosen columns equal the table's full column list in the same order, the
		// statement uses *. For example, choosing A and B of a table with columns A,B gives
		// "select * from SCOTT.EMP", while choosing only A gives "select A from SCOTT.EMP".
		ArrayList temp1 = tableTree.getOwnerTreeList(false);
		String sql="";
		if(temp1!=null) {
			ArrayList list = (ArrayList)temp1.get(0);
			String table = list.get(0).toString();			//table表名
			ArrayList columns = (ArrayList)list.get(1);		//已选字段
			String column = columns.toString();				//[, , ]
			// Turns "[A, B]" into "A,B" by removing the spaces and then the outer brackets.
			column = CallSuport.replaceLine(column," ","");
			column = column.substring(1,column.length()-1);
			String user = userBox.getSelectedItem().toString();
			String temp = getTableList(user,table).toString();
			// Drops everything up to the first comma (the table name), then removes every bracket
			// and space, leaving the table's columns as "A,B" for the comparison.
			temp = temp.substring(temp.indexOf(",")+1,temp.length());
			temp = CallSuport.replaceLine(temp,"[","");
			temp = CallSuport.replaceLine(temp,"]","");
			temp = CallSuport.replaceLine(temp," ","");
			if(temp.equals(column)) column="*";
			// The name is qualified with the schema currently selected in userBox.
			sql = "select "+column+ " from " + user + "." + table;
		}
		return sql;
	}
	/**
	 * This button and AND both join with "and". An empty filter area takes the condition alone.
	 */
	void addFilterBut_actionPerformed(ActionEvent e) {
		addFilterCondition("and");
		addSql();
	}
	void andFilterBut_actionPerformed(ActionEvent e) {
		addFilterCondition("and");
		addSql();
	}
	void orFilterBut_actionPerformed(ActionEvent e) {
		addFilterCondition("or");
		addSql();
	}
	void okBut_actionPerformed(ActionEvent e) {
		setSqlText();
	}
    private void setSqlText(){
        String sql = sqlTextArea.getText();
        textField.setText(sql);
    }
    
	public JButton getOkBut() {
		return okBut;
	}
	
	public JButton getCancelBut() {
		return cancelBut;
	}
	/**
	 * Toggles the SQL display pane, chosen by comparing the button's current caption.
	 */
	void butSql_actionPerformed(ActionEvent e) {
		if(butSql.getText().equals("显示SQL")){
			butSql.setText("隐藏SQL");
			jPanel2.setVisible(true);
			jSplitPane1.setEnabled(true);
		    // Restores the divider position after the hidden pane becomes visible again.
		    jSplitPane1.resetToPreferredSizes();
		}else{
			butSql.setText("显示SQL");
			jPanel2.setVisible(false);
			jSplitPane1.setEnabled(false);
		}
	}
	void addSql(){
		String sql = sqlTextArea.getText();
		// An empty area is seeded with the select head from the trees.
		if(sql.trim().length()==0){
			sql = getSelectSql();
		}
		// The order by clause is cut first because it follows the where clause. For example,
		// "select * from S.EMP where A = 1 order by B asc" becomes "select * from S.EMP", and
		// fresh clauses are then appended.
		if(sql.indexOf(" order by ")!=-1){
			sql = sql.substring(0,sql.indexOf(" order by "));
		}
		if(sql.indexOf(" where ")!=-1){
			sql = sql.substring(0,sql.indexOf(" where "));
		}
		sqlTextArea.setText(sql+whereSql()+orderBySql());
	}
	private String whereSql() {
		String where = whereTextArea.getText();
		// Blank text is returned as it is, adding no where clause.
		if(where.trim().length()>0){
			where = " where " +where;
		}
		return where;
	}
	//升序，降序的获取方式
	private String orderBySql() {
		//排序box内容
		ArrayList temp = treePanel.getOwnerTreeList(false);
		String order = "";
		if(temp!=null){
			// The list's toString "[B, C]" loses its brackets, giving " order by B, C" followed by
			// asc or desc from the radio buttons.
			String str = ((ArrayList)temp.get(0)).get(1).toString();
			str = str.substring(1,str.length()-1);
			order = " order by "+str;
			if(ascRadioBut.isSelected()){
				order+=" asc";
			}else{
				order+=" desc";
			}
		}
		return order;
	}
	/**
	 * Resets the master and owner trees of both choosers. Neither text area is cleared.
	 */
	public void initSqlViewPanel(){
		tableTree.setMasterInitTree();
		tableTree.setOwnerInitTree();
		treePanel.setMasterInitTree();
		treePanel.setOwnerInitTree();
	}
	void addTableFilterBut_actionPerformed(ActionEvent e) {
		//1，获得where语句
		String whereText = whereTextArea.getText();
		if(whereText!=null) {
			ArrayList temp = tableTree.getOwnerTreeList(false);
			if(temp!=null){
				String sql = getSelectSql();
				if(whereText!=null && whereText.indexOf(sql)==-1){
					whereText = whereText + "(" +sql + ")";
				}
			}
			// The click runs addFilterCondition and addSql, and the saved text written back on the
			// next line then replaces what the click left in the where area.
			addFilterBut.doClick();	//添加過濾語句
			whereTextArea.setText(whereText);
		}
		addSql();					//添加sql語句
		// The first press lifts isNesting from -1 to 0, which stops table changes from rebuilding
		// the sort tree and the column box.
		this.isNesting++;
	}
	void ascRadioBut_actionPerformed(ActionEvent e) {
		addSql();
	}
	void descRadioBut_actionPerformed(ActionEvent e) {
		addSql();
	}
	private void removeSorter(){
		// Reverts the sort tree and cuts the order by clause straight from the text, without
		// calling addSql.
		treePanel.revertOwnTree();
		String sql = sqlTextArea.getText();
		if(sql.indexOf(" order by ")!=-1){
			sql = sql.substring(0,sql.indexOf(" order by "));
		}
		sqlTextArea.setText(sql);
	}
	private void removeFilter(){
		tableTree.revertOwnTree();
		String sql = sqlTextArea.getText();
		if(sql.indexOf(" where ")!=-1 && sql.indexOf(" order by ")!=-1){
			sql = sql.substring(0,sql.indexOf(" where "))+" order by "+sql.substring(sql.indexOf(" order by ")
					,sql.length());
		}else if(sql.indexOf(" where ")!=-1 && sql.indexOf(" order by ")==-1){
			sql = sql.substring(0,sql.indexOf(" where "));
		}
		// Clears the filter text, so the addSql call below rebuilds the statement with no where
		// clause.
		whereTextArea.setText("");
		addSql();
	}
	void butResort_actionPerformed(ActionEvent e) {
		removeSorter();
	}
	void butReFilter_actionPerformed(ActionEvent e) {
		removeFilter();
	}
	
}
