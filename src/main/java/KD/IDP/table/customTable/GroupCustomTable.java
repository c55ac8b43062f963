/*
 * Shows one large result as numbered pages. Each page is a CustomTablePanel stored as a card in
 * tablePane under the name "table"+i, and also as a client property under that key, so getTable(i)
 * can find it again. count holds the number of pages, and addItems keeps the page combo box
 * holding "0" to count-1. Choosing an entry there, directly or through the previous/next buttons,
 * shows that card and sets the buttons. Whole-table queries loop over pages 0 to count-1 and merge
 * their results, and the paging button re-splits all rows with the spinner's row size.
 */
package KD.IDP.table.customTable;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.PageResultSet;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

public class GroupCustomTable extends JPanel {

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel tablePane = new JPanel();
  CardLayout cardLayout1 = new CardLayout();
  JPanel jPanel2 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  String name = "table";
  int i = 0;
  JButton butUp = new JButton();
  JButton butNext = new JButton();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  /**
   * Number of the page now shown, taken from the combo box selection.
   */
  int index = 0;
  int endIndex = 0;
  int count = 0;
  JComboBox comboBox = new JComboBox();
  JLabel jLabel3 = new JLabel();
  JSpinner jSpinner1 = new JSpinner();
  JLabel jLabel4 = new JLabel();
  /**
   * Most rows put on one page by setDataVector(ArrayList,ArrayList); 100 is also the spinner's
   * starting value.
   */
  int splitRow = 100;
  JLabel jLabel5 = new JLabel();
  JButton pageButton = new JButton();
  JLabel jLabel6 = new JLabel();
  JLabel rowLabel = new JLabel();
  int rowCount = 0;
  /**
   * Full row list kept apart from the pages by setDataValues; getHideColumnDataA and showHideDatas
   * read it.
   */
  ArrayList dataValues = null;
  ArrayList columnValues = null;

  public GroupCustomTable() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void setSplitRow(int row){
    splitRow = row;
  }

  public int getSplitRow(){
    return splitRow;
  }

  public void setTablePaneVisible(boolean b){
    tablePane.setVisible(b);
  }

  public ArrayList getDataValues() {
    return dataValues;
  }

  public ArrayList getColumnValues() {
    return columnValues;
  }

  /**
   * The new card is reachable by getTable, and by the loops over 0..count-1, only when i equals
   * count before the call.
   */
  public void addTable(ArrayList rowData,ArrayList columns,int i){
    CustomTablePanel table=new CustomTablePanel();
    tablePane.add(table, name+i);
    table.setDataVector(rowData,columns);
    tablePane.putClientProperty(name+i,table);
    i++;
    count++;
    addItems();
  }

  public int getCount(){
    return count;
  }

  /**
   * Concatenates the column's values page by page from page 0, so the result follows page order.
   */
  public ArrayList getColumnDataA(int index){
    ArrayList columnDataA=new ArrayList();
    for(int i=0;i<count;i++){
      CustomTablePanel table = getTable(i);
      ArrayList data=table.getColumnDataA(index);
      columnDataA=unionValues(columnDataA,data);
    }
    return columnDataA;
  }

  /**
   * 从保存的全部数据中取出指定列的值
   * @param index int
   * @return ArrayList
   */
  public ArrayList getHideColumnDataA(int index){
    ArrayList data=getDataValues();
    ArrayList columnData=null;
    // Gives null, not an empty list, when no full data is stored or index is -1.
    if(data!=null&&index!=-1){
      columnData=new ArrayList();
      for(int i=0;i<data.size();i++){
        columnData.add(((ArrayList)data.get(i)).get(index));
      }
      return columnData;
    }
    return columnData;
  }

  public ArrayList getDataA(){
    ArrayList dataA=new ArrayList();
    for(int i=0;i<count;i++){
      CustomTablePanel table = getTable(i);
      ArrayList data=table.getDataA();
      dataA=unionValues(dataA,data);
    }
    return dataA;
  }

  /**
   * The first page's column list is returned; a later page whose list differs is reordered in
   * place by sortDatas to follow it.
   */
  public ArrayList getColumnsA(){
    ArrayList dataA=null;
    for(int i=0;i<count;i++){
      CustomTablePanel table = getTable(i);
      ArrayList columns=table.getColumnsA();
      if(dataA==null)
        dataA=columns;
      else if(!columns.equals(dataA))
        sortDatas(columns,dataA);
    }
    return dataA;
  }

  /**
   * Reorders columnData in place to follow columns, matching names as text. With equal sizes,
   * columns [A,B,C] and columnData [C,A,B]: A sits at 1 and swaps to 0 giving [A,C,B], B sits at 2
   * and swaps to 1 giving [A,B,C], C is already in place.
   */
  public static void sortDatas(ArrayList columnData,ArrayList columns){
    if(columns!=null&&!columns.equals(columnData)){
      if(columns.size()<=columnData.size()){
        for(int i=0;i<columns.size();i++){
          String value=columns.get(i).toString();
          int index=columnData.indexOf(value);
          if(index!=-1&&index!=i){
            Collections.swap(columnData,index, i);
          }
        }
        return;
      }
      else{
        // When columns is longer, each missing name is inserted at its own position: columnData
        // [B] against [A,B,C] becomes [A,B] and then [A,B,C], and the recursive call then takes
        // the swap branch.
        for(int i=0;i<columns.size();i++){
          String value=columns.get(i).toString();
          int index=columnData.indexOf(value);
          if(index==-1){
            columnData.add(i,value);
          }
        }
        sortDatas(columnData,columns);
      }
    }
    return;
  }

  /**
   * Appends the items of ar2 into ar1 itself and returns ar1; callers pass a fresh accumulator as
   * ar1.
   */
  public ArrayList unionValues(ArrayList ar1,ArrayList ar2){
    ArrayList ar=ar1;
    if(ar2!=null){
      for(int i=0;i<ar2.size();i++)
        ar.add(ar2.get(i));
      return ar;
    }
    return ar;
  }

  /**
   * Picks column values from the stored rows whose keyColumn equals key, in row order: key column
   * [x,y,x] with column [1,2,3] and key x gives [1,3].
   */
  public ArrayList getColumnDataA(int column,int keyColumn,String key){
    ArrayList columnDataA=new ArrayList();
    ArrayList hideColumnDataA=getHideColumnDataA(column);
    ArrayList keyColumnDataA=getHideColumnDataA(keyColumn);
    // Removing each hit from both parallel lists keeps their indexes aligned and lets indexOf
    // reach the next match.
    while(keyColumnDataA.contains(key)){
      int index=keyColumnDataA.indexOf(key);
      columnDataA.add(hideColumnDataA.get(index));
      keyColumnDataA.remove(index);
      hideColumnDataA.remove(index);
    }
    return columnDataA;
  }

  /**
   * Splits the stored full data into pages again, using the current splitRow.
   */
  public void showHideDatas(){
    setDataVector(getDataValues(),getColumnValues());
  }

  public void showTable(int i) {
    cardLayout1.show(tablePane, name+i);
  }

  public CustomTablePanel getTable(int i){
    return (CustomTablePanel)tablePane.getClientProperty(name+i);
  }

  public void showSplitPane(boolean b) {
    jPanel2.setVisible(b);
  }

  private void jbInit() throws Exception {
    setLayout(borderLayout1);
    JPanel south=new JPanel();
  tablePane.setLayout(cardLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jPanel2.setLayout(flowLayout1);
    south.setLayout(flowLayout1);
    butUp.setText("上一页");
    butUp.addActionListener(new GroupCustomTable_jButton1_actionAdapter(this));
    butNext.setText("下一页");
    butNext.addActionListener(new GroupCustomTable_butNext_actionAdapter(this));
    jLabel1.setText("第");
    jLabel2.setText("页");
    comboBox.setEditable(true);
    comboBox.setPreferredSize(new Dimension(40, 23));
    comboBox.addItemListener(new GroupCustomTable_comboBox_itemAdapter(this));
    jLabel3.setText("按");
    jSpinner1.setPreferredSize(new Dimension(50,20));
    jLabel4.setText("行");
    jLabel5.setPreferredSize(new Dimension(100,0));
    pageButton.setText("分页");
    pageButton.addActionListener(new GroupCustomTable_jButton2_actionAdapter(this));
    jLabel6.setText("总计：");
    add(tablePane,BorderLayout.CENTER);
    add(jPanel2,BorderLayout.NORTH);
    add(south,BorderLayout.SOUTH);
    south.add(jLabel6);
    south.add(rowLabel);
    jPanel2.add(butUp);
    jPanel2.add(jLabel1);
    jPanel2.add(comboBox);
    jPanel2.add(jLabel2);
    jPanel2.add(butNext);
    jPanel2.add(jLabel5);
    jPanel2.add(jLabel3);
    jPanel2.add(jSpinner1);
    jPanel2.add(jLabel4);
    jPanel2.add(pageButton);
    jSpinner1.setValue(new Integer(splitRow));
    // Starts with one empty page, so count is 1 and the box holds "0" before any data is set.
    addTable(null,null,0);
    addItems();
  }

  /**
   * Sums the rows of every page and shows the total as the "行" label text.
   */
  public void setRowNum(){
    rowCount=0;
    for(int i=0;i<count;i++){
      rowCount+=getTable(i).getRowCount();
    }
    rowLabel.setText(rowCount+"行");
    rowLabel.doLayout();
    jPanel2.doLayout();
  }

  /**
   * An index past the last page adds a new page; an existing index has its data replaced. The row
   * total is refreshed either way.
   */
  public void setDataVector(int i,ArrayList rowData,ArrayList columns){
    System.out.println("rowData is:"+rowData);
    if(i>count-1){
      addTable(rowData,columns,i);
    }
    else{
      System.out.println("getTable("+i+") is:"+getTable(i));
      System.out.println();
      getTable(i).setDataVector(rowData,columns);
    }
    setRowNum();
  }

  public void setDataValues(ArrayList rowData){
    dataValues=rowData;
  }

  public void setColumnValues(ArrayList columns){
    columnValues=columns;
  }

  public void setDataVector(ArrayList rowData,ArrayList columns){
    // Each element of the array from divide becomes one page, table0, table1 and so on.
    ArrayList[] datas=PageResultSet.divide(rowData,splitRow);
    // Old cards are removed and count reset to 0 so addTable numbers the new pages from 0.
    tablePane.removeAll();
    tablePane.setLayout(cardLayout1);
    count=0;
    for(int i=0;i<datas.length;i++){
      addTable(datas[i],columns,i);
    }
    setRowNum();
    addItems();
  }

  public void addTableComponent(Component component,Object constraints){
    for(int i=0;i<count;i++){
      getTable(i).add(component,constraints);
    }
  }

  public ArrayList getRowIndexes(String rowName,int column){
    ArrayList indexes=new ArrayList();
    for(int i=0;i<count;i++){
      ArrayList index=getTable(i).getRowIndexes(rowName, column);
      indexes = CallSuport.combineNoRepeatArrayList(indexes, index);
    }
    return indexes;
  }

  public void removeTableRow(String name,int column){
    for(int i=0;i<count;i++){
      getTable(i).removeTableRow(name,column);
    }
  }

  public void removeHideTableRow(String name,int column){
    for(int i=0;i<count;i++){
      getTable(i).removeHideTableRow(name,column);
    }
  }

  /**
   * 清除所有值，只剩空的表
   */
  public void clearAllValues(){
    for(int i=0;i<count;i++){
      getTable(i).clearAllValues();
    }
  }

  public int getRowCount() {
    int rowCount = 0;
    for (int i = 0; i < count; i++) {
      int size=getTable(i).getRowCount();
      rowCount+=size;
    }
    return rowCount;
  }

  /**
   * Emptying the box clears its selection, which the listener ignores; adding to the emptied box
   * selects "0", so page 0 is shown.
   */
  private void addItems() {
    comboBox.removeAllItems();
    for (int i = 0; i < count; i++) {
      comboBox.addItem(String.valueOf(i));
    }
  }

  /**
   * The button's state comes from the index before it moves; selecting the new number then runs
   * comboBox_itemStateChanged, which shows that page and sets both buttons again.
   */
  public void butUp_actionPerformed(ActionEvent e) {
    if(index-1<0)
      butUp.setEnabled(false);
    else butUp.setEnabled(true);
    index--;
    comboBox.setSelectedItem(String.valueOf(index));
  }

  /**
   * With count 3 and index 1, the check 2>2 is false, index becomes 2, and selecting "2" shows
   * that page and disables this button.
   */
  public void butNext_actionPerformed(ActionEvent e) {
    if(index+1>count-1)
      butNext.setEnabled(false);
    else butNext.setEnabled(true);
    index++;
    comboBox.setSelectedItem(String.valueOf(index));
  }

  public JComboBox getPageBox() {
    return comboBox;
  }

  /**
   * Also runs when a number is typed into the editable box; text that is not an integer makes
   * parseInt throw NumberFormatException.
   */
  public void comboBox_itemStateChanged(ItemEvent e) {
    if(comboBox.getSelectedItem()!=null){
      int index2 = Integer.parseInt(comboBox.
                                      getSelectedItem().toString());
      index=index2;
      showTable(index2);
      if(index+1>count-1)
        butNext.setEnabled(false);
      else butNext.setEnabled(true);
      if(index-1<0)
        butUp.setEnabled(false);
      else butUp.setEnabled(true);
    }
  }

  /**
   * Reads the new page size, gathers every page's rows and the first page's columns, and rebuilds
   * the pages from them.
   */
  public void jButton2_actionPerformed(ActionEvent e) {
    splitRow=Integer.parseInt(jSpinner1.getValue().toString());
    setDataVector(getDataA(),getColumnsA());
  }

  public JButton getButNext(){
    return butNext;
  }

  public JButton getButUp(){
    return butUp;
  }

  public JButton getPageButton(){
    return pageButton;
  }

}
