/*
 * A Swing panel for building a SQL query: a condition builder and a table view sit above a
 * read-only area that shows the assembled statement. Each filter button appends a "column operator
 * value" phrase to the where text area, then addSql rebuilds the SQL area. addSql cuts the
 * existing text at " order by " and " where " and appends the new where and order clauses. The SQL
 * area's text is the shared state that every handler reads back and rewrites. When that text is
 * blank, the base statement comes from getSelectSql, which reads the DBTreePanel passed to
 * setTableTree.
 */
package KD.IDP.manager.meta;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.WindowPack;
import KD.IDP.table.customTable.GroupCustomTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class DBDownPane extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JSplitPane jSplitPane1 = new JSplitPane();
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * Read-only output of the assembled statement; addSql, removeSorter and selectSql treat its
   * current text as the base to cut and extend.
   */
  JTextArea sqlTextArea = new JTextArea();
  Border border2;
  JLabel jLabel1 = new JLabel();
  Border border1;
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  GroupCustomTable table = new GroupCustomTable();
  JPanel jPanel9 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel6 = new JPanel();
  FlowLayout flowLayout3 = new FlowLayout();
  /**
   * Operator labels; the selected index is looked up in script, so the two lists must stay in the
   * same order.
   */
  JComboBox chooseBox = new JComboBox();
  JComboBox columnBox = new JComboBox();
  JTextField conditionTextField = new JTextField();
  JButton addLefttBut = new JButton();
  JPanel jPanel8 = new JPanel();
  FlowLayout flowLayout4 = new FlowLayout();
  JButton orFilterBut = new JButton();
  JButton andFilterBut = new JButton();
  JButton addFilterBut = new JButton();
  JButton addTableFilterBut = new JButton();
  JLabel jLabel2 = new JLabel();
  JButton addRightBut = new JButton();
  /**
   * Editable where-clause body without the " where " keyword; whereSql adds the keyword and
   * addFilterCondition appends conditions here.
   */
  JTextArea whereTextArea = new JTextArea();
  Border border3;
  JPanel jPanel5 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JRadioButton descRadioBut = new JRadioButton();
  JRadioButton ascRadioBut = new JRadioButton();
  JPanel jPanel7 = new JPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  JButton butReFilter = new JButton();
  JButton butResort = new JButton();
  JButton okBut = new JButton();
  JButton cancelBut = new JButton();
  /**
   * Starts at -1 and is raised by one on each nested-table click, so it is 0 after the first
   * click.
   */
  int isNesting=-1;
  JButton butSql = new JButton();
  ButtonGroup group=new ButtonGroup();
  /**
   * Stays null until setTableTree is called; getSelectSql and the nested-table handler dereference
   * it without a check.
   */
  DBTreePanel tableTree=null;
  /**
   * 与chooseBox选项一一对应的SQL运算符
   */
  ArrayList script=CallSuport.splite("=,<>,>,>=,<,<=,LIKE,BETWEEN,IS NOT NULL,IS NULL,IN,NOT IN,EXISTS,NOT EXISTS",",");

  /**
   * Any exception from jbInit is printed and swallowed, so construction still returns a panel,
   * possibly only partly built.
   */
  public DBDownPane() {
    try {
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Builds the layout: the split pane holds the filter/view tabs on top and the SQL label and area
   * below, with the sort, refilter, ok, cancel and SQL buttons under the tabs.
   */
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    border2 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(124, 124, 124),new Color(178, 178, 178));
    border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(93, 93, 93),
                                              new Color(134, 134, 134));
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setRequestFocusEnabled(true);
    // Gives the top tabbed half 70% of any extra height when the split pane is resized.
    jSplitPane1.setResizeWeight(0.7);
    WindowPack.setPreferredSize(jSplitPane1,0.2,0.3);
    jPanel2.setLayout(borderLayout2);
    jPanel1.setLayout(borderLayout3);
    jPanel9.setLayout(gridLayout1);
    jLabel1.setBorder(border1);
    jLabel1.setText("显示sql");
    sqlTextArea.setBorder(border2);
    sqlTextArea.setEditable(false);
    sqlTextArea.setText("");
    sqlTextArea.setLineWrap(true);
    sqlTextArea.setWrapStyleWord(true);
    // Copies the label's background so the non-editable SQL area reads as display text rather than
    // an input field.
    sqlTextArea.setBackground(jLabel1.getBackground());
    this.add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jPanel2, JSplitPane.BOTTOM);
    jPanel2.add(sqlTextArea, BorderLayout.CENTER);
    jPanel2.add(jLabel1, BorderLayout.NORTH);
    jSplitPane1.add(jPanel1, JSplitPane.TOP);
    jPanel1.add(jTabbedPane1, BorderLayout.CENTER);
    jPanel4.setLayout(borderLayout5);
    // Places the table as the scroll pane's view, so the second tab scrolls it.
    jScrollPane1.getViewport().add(table, null);
    // Two rows stack jPanel6 (column, operator, value, "(") above jPanel8 (the filter buttons and
    // sort radios).
    gridLayout1.setRows(2);
    jTabbedPane1.add(jPanel4,  "过滤");
    jTabbedPane1.add(jScrollPane1, "查看");
    jPanel4.add(jPanel9, BorderLayout.NORTH);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    chooseBox.setPreferredSize(new Dimension(100, 22));
    jPanel6.setLayout(flowLayout3);
    columnBox.setPreferredSize(new Dimension(220, 22));
    conditionTextField.setPreferredSize(new Dimension(200, 22));
    conditionTextField.setText("");
    addLefttBut.setText("添加 (");
    jPanel8.setLayout(flowLayout4);
    flowLayout4.setAlignment(FlowLayout.LEFT);
    flowLayout4.setHgap(30);
    orFilterBut.setText("OR");
    andFilterBut.setText("AND");
    addFilterBut.setText("添加");
    addTableFilterBut.setText("嵌套表");
    // Empty label with a fixed 135-pixel width and zero height, used only as horizontal spacing
    // between the nested-table and ")" buttons.
    jLabel2.setPreferredSize(new Dimension(135, 0));
    jLabel2.setText("");
    addRightBut.setText("添加 )");
    border3 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(124, 124, 124),new Color(178, 178, 178));
    whereTextArea.setBorder(border3);
    whereTextArea.setText("");
    jPanel5.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jPanel5.add(ascRadioBut, null);
    jPanel5.add(descRadioBut, null);
    descRadioBut.setText("降序");
    ascRadioBut.setText("升序");
    jPanel7.setLayout(flowLayout2);
    flowLayout2.setAlignment(FlowLayout.RIGHT);
    butReFilter.setText("重新过滤");
    butReFilter.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butReFilter_actionPerformed(e);
      }
    });
    butResort.setText("重新排序");
    okBut.setText("确定");
    okBut.addActionListener(new java.awt.event.ActionListener() {
  public void actionPerformed(ActionEvent e) {
    okBut_actionPerformed(e);
  }
  });
    cancelBut.setText("取消");
    butSql.setText("显示sql");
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
    jPanel8.add(jPanel5, null);
    jPanel4.add(whereTextArea, BorderLayout.CENTER);
    jPanel1.add(jPanel7, BorderLayout.SOUTH);
    jPanel7.add(butResort, null);
    jPanel7.add(butReFilter, null);
    jPanel7.add(okBut, null);
    jPanel7.add(cancelBut, null);
    jPanel7.add(butSql, null);
    // Grouping makes the two sort radios mutually exclusive.
    group.add(descRadioBut);
    group.add(ascRadioBut);
    // These 14 labels line up with the 14 entries in script, so the eighth label selects
    // "BETWEEN". Inserting a label without the same insertion in script shifts every operator
    // after it.
    WindowPack.addItems(CallSuport.splite("等于,不等于,大于,大于等于,小于,小于等于,匹配于,两者之间,不等于空,等于空,包含,不包含,存在,不存在",","),chooseBox);
    // Starts with ascending selected, so the group always has a selection and orderBySql's
    // direction is "asc" until descending is picked.
    ascRadioBut.doClick();
    // Opens on the second tab, the table view, rather than the filter tab.
    jTabbedPane1.setSelectedIndex(1);
    // Listeners are attached only after ascRadioBut.doClick(), so that click does not run addSql.
    // With the SQL area still empty, addSql would reach getSelectSql while tableTree is null.
    addListener();
  }
  void butResort_actionPerformed(ActionEvent e) {
    removeSorter();
  }

  /**
   * Keeps only the text before the first " order by ". For example, "select * from t order by a
   * asc " becomes "select * from t", and text without the phrase is left unchanged.
   */
  private void removeSorter()
  {
    String sql=sqlTextArea.getText();
    if(sql.indexOf(" order by ")!=-1){
      sql=sql.substring(0,sql.indexOf(" order by "));
    }
    sqlTextArea.setText(sql);
  }

  void butReFilter_actionPerformed(ActionEvent e) {
    removeFilter();
  }

  /**
   * Resets the SQL area to a base statement and rebuilds it through addSql.
   */
  void selectSql()
  {
    String sql=sqlTextArea.getText();
    String newSql="";
    if(sql.trim().length()==0){
       newSql=getSelectSql();
    }else{
      if(sql.indexOf(" where ")!=-1){
        newSql=sql.substring(0,sql.indexOf(" where "));
      }
    }
    sqlTextArea.setText(newSql);
    addSql();

  }


  public void setTableTree(DBTreePanel tableTree) {
    this.tableTree = tableTree;
  }
  /**
   * Reads the first entry of the tree's owner list and returns sql. A null list from
   * getOwnerTreeList gives an empty string.
   */
  private String getSelectSql()
  {
    ArrayList temp=tableTree.getOwnerTreeList(false);
    String sql="";
    if(temp!=null){
      // The first entry is itself a list whose item 0 is read and whose item 1 holds the column
      // names.
      ArrayList list=(ArrayList)temp.get(0);
      list.get(0).toString();
      ArrayList columns=(ArrayList)list.get(1);
      // ArrayList.toString gives the form "[a, b]". After replaceLine with a space and an empty
      // string, the substring drops the first and last characters, the brackets.
      String column=columns.toString();
      column=CallSuport.replaceLine(column," ","");
      column=column.substring(1,column.length()-1);

    }
    return sql;
  }


  /**
   * Behaves the same as the AND button: both join with "and".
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
  /**
   * Returns the SQL area's current text and does not change it.
   */
  public String setSqlText(){
    String sql=sqlTextArea.getText();
    return sql;
  }

  public JButton getOkBut() {
    return okBut;
  }
  public JButton getCancelBut() {
    return cancelBut;
  }
  /**
   * columnBox gets no items in this class; addFilterCondition uses its selected item as the column
   * text of each condition.
   */
  public JComboBox getColumnBox() {
    return columnBox;
  }
  /**
   * Toggles the bottom SQL panel. Showing it re-enables the divider and resets it to preferred
   * sizes, while hiding it locks the divider.
   */
  void butSql_actionPerformed(ActionEvent e) {
    // The comparison is exact and case-sensitive, so any other label text, including the one set
    // in jbInit, takes the hide branch.
    if(butSql.getText().equals("显示SQL")){
      butSql.setText("隐藏SQL");
      jPanel2.setVisible(true);
      jSplitPane1.setEnabled(true);
      jSplitPane1.resetToPreferredSizes();
    }else{
      butSql.setText("显示SQL");
      jPanel2.setVisible(false);
      jSplitPane1.setEnabled(false);
    }
  }
  /**
   * Rebuilds the statement from its base part plus the current where and order clauses. Running it
   * twice in a row gives the same text.
   */
  void addSql(){
    String sql=sqlTextArea.getText();
    if (sql.trim().length() == 0) {
      sql = getSelectSql();
    }
    // Cutting at " order by " and then at " where " leaves only the base. For example, "select *
    // from t where a = 1 order by a asc " becomes "select * from t". The matches are lowercase and
    // need a space on each side.
    if(sql.indexOf(" order by ")!=-1){
      sql=sql.substring(0,sql.indexOf(" order by "));
    }
    if (sql.indexOf(" where ") != -1) {
      sql = sql.substring(0, sql.indexOf(" where "));

    }
    sqlTextArea.setText(sql + whereSql() + orderBySql());

  }
  /**
   * Adds " where " only to non-blank text. Blank text, including whitespace only, is returned as
   * is and appended unchanged.
   */
  private String whereSql()
  {
    String where=whereTextArea.getText();
    if(where.trim().length()>0){
      where=" where "+where;
    }
    return where;
  }
  /**
   * An order clause is returned only when there is a sort column (str): the column, then the
   * direction of the ascending radio button. Without one it is empty, so addSql adds no clause.
   */
  private String orderBySql()
  {
    ArrayList temp=null;
    String order="";
    String str="";
    if(str.length()>0){
      order=" order by "+str+" ";
      if(ascRadioBut.isSelected()){
        order+="asc ";
      }else{
        order+="desc ";
      }
    }
    return order;
  }
  /**
   * Clears the where text, so the addSql call rebuilds the statement from the SQL area's base part
   * with an empty where clause.
   */
  private void removeFilter()
  {
    String sql=sqlTextArea.getText();
    if(sql.indexOf(" where ")!=-1&&sql.indexOf(" order by ")!=-1){
      sql=sql.substring(0,sql.indexOf(" where "))+" order by "+sql.substring(sql.indexOf(" order by "),sql.length());
    }else{
      if(sql.indexOf(" where ")!=-1&& sql.indexOf(" order by ")==-1){
          sql=sql.substring(0,sql.indexOf(" where "));
      }
    }
    this.whereTextArea.setText("");
    addSql();
  }

  void ascRadioBut_actionPerformed(ActionEvent e) {
    addSql();
  }
  void descRadioBut_actionPerformed(ActionEvent e) {
    addSql();
  }
  /**
   * Appends one condition to the where text, joined by link. When the area is blank, the condition
   * replaces it and link is not used.
   */
  void addFilterCondition(String link){
    // For example, column "A", operator index 0 and value "1" give "A = 1". An existing "A = 1"
    // plus an "or" with "B > 2" becomes "A = 1 or B > 2".
    String where=columnBox.getSelectedItem()+" "+script.get(chooseBox.getSelectedIndex())+" "+conditionTextField.getText();
    String whereText=whereTextArea.getText();
    if(whereText.trim().length()>0){
      // A condition that already occurs anywhere in the text, even as part of a longer one, is not
      // added again.
      if(whereText.indexOf(where)==-1){
        where=whereText+" "+link+" "+where;
      }else{
        where=whereText;
      }

    }
    whereTextArea.setText(where);
  }

  /**
   * Appends the parenthesised result of getSelectSql to the where text, unless the text already
   * contains it, and then rebuilds the SQL.
   */
  void addTableFilterBut_actionPerformed(ActionEvent e) {
    String whereText=whereTextArea.getText();
    if(whereText!=null){
      ArrayList temp=tableTree.getOwnerTreeList(false);
      if(temp!=null){
        ArrayList list=(ArrayList)temp.get(0);
        list.get(0).toString();

        String sql=getSelectSql();
        if(whereText!=null){
          if(whereText.indexOf(sql)==-1){
            whereText+="("+sql+")";
          }
        }

      }
      // The click runs the add-filter handler, which appends the current column condition and
      // rebuilds the SQL. setText then restores the where text captured before that click, and
      // addSql rebuilds again from it.
      addFilterBut.doClick();
      whereTextArea.setText(whereText);
    }
    addSql();
    isNesting++;
  }

  /**
   * Wires the filter, sort, SQL-toggle and radio buttons. okBut and butReFilter are wired in
   * jbInit, and cancelBut gets no listener here.
   */
  private void addListener() {
    addTableFilterBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) { addTableFilterBut_actionPerformed(e); }
    });
    addFilterBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) { addFilterBut_actionPerformed(e); }
    });
    andFilterBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) { andFilterBut_actionPerformed(e); }
    });
    orFilterBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) { orFilterBut_actionPerformed(e); }
    });
    butResort.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) { butResort_actionPerformed(e); }
    });
    butSql.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) { butSql_actionPerformed(e); }
    });
    ascRadioBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) { ascRadioBut_actionPerformed(e); }
    });
    descRadioBut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) { descRadioBut_actionPerformed(e); }
    });

  }
}
