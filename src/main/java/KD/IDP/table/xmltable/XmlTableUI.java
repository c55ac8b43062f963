package KD.IDP.table.xmltable;

import KD.IDP.basic.CallSuport;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.xml.ExportXmlSAX;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Facade over two XmlTablePack instances. One is the main table read from oraXmlPath, the other a
 * combo box table read from the boxOra.xml file next to it. Table methods delegate to the main
 * table; only the combo box methods, getBoxData and setComboBoxData use boxTable.
 */
public class XmlTableUI implements XmlTable {
    String oraXmlPath;//ora.xml文件路径
    String boxOraXmlPath;
    XmlTablePack xmltable;
    XmlTablePack boxTable;

    /**
     * Values for the type argument that the table methods pass on to XmlTablePack unchanged.
     */
    public static int Special = 0;//指显示的数值
    public static int General = 1;//指数据库中的内部存储
    /**
     * Only stored and returned by the accessors below; no method here reads or writes a file at
     * this path.
     */
    String oraXmlBakPath;//ora.xml文件备份路径

    public XmlTableUI(String oraXmlPath) {
        this.oraXmlPath = oraXmlPath;
        xmltable = new XmlTablePack(oraXmlPath);//核心
        // The path must contain "Ora.xml" in exactly that case, or indexOf returns -1 and
        // substring throws StringIndexOutOfBoundsException. Everything from the first match on is
        // replaced, e.g. "/data/Ora.xml" becomes "/data/boxOra.xml".
        boxOraXmlPath = oraXmlPath.substring(0,oraXmlPath.indexOf("Ora.xml")) + "boxOra.xml";
        boxTable = new XmlTablePack(boxOraXmlPath);

    }

    public void setXmlTableBakPath(String oraXmlBakPath) {
        this.oraXmlBakPath = oraXmlBakPath;
    }

    public String getXmlTableBakPath() {
        return oraXmlBakPath;
    }

    public boolean isEmpty() {
        return xmltable.isEmpty();
    }

    public ArrayList getRowDataA(int row, int type) {
        return xmltable.getRowDataA(row,type);
    }

    public void updateValueAt(String value, int row, int column, int type) {
        xmltable.updateValueAt(value,row,column,type);
    }
    /**
     * 重新将文件导入
     * @return XmlTableUI 新建的对象
     */
    public XmlTableUI reloadXmlFile() {
        // Returns a new instance that reads both files again; this object keeps its old data, so
        // callers must switch to the returned one. The backup path set on this object is not
        // carried over.
        return new XmlTableUI(oraXmlPath);
    }
    /**
     *
     * @return 列的数量
     */
    public int getColumnCount(){
        return xmltable.getColumnCount();
    }
    /**
     * 从内部信息串中取出指定属性的值
     * @param innerLine 内部信息串
     * @param split 分隔符
     * @param property 属性
     * @return 属性值
     */
    public String getInnerInfo(String innerLine, String split, String property){
        return xmltable.getInnerInfo(innerLine,split,property);
    }
    /**
     * 插入一行值
     * @param rowData 一行的值
     */
    public void insertIntoValue(ArrayList rowData,int type){
        xmltable.insertIntoValue(rowData,type);
    }
    /**
     * 插入多行值
     * @param rowData ArrayList
     */
    public void insertIntoValues(ArrayList rowData,int type){
        xmltable.insertIntoValues(rowData,type);
    }
    /**
     * 删除表中的一行
     * @param row 所要删除的行数
     */
    public void deleteRow(int row,int type){
        xmltable.deleteRow(row,type);
    }
    /**
     * 删除表中的多行
     * @param rows ArrayList
     */
    public void deleteRow(ArrayList rows,int type){
        xmltable.deleteRow(rows,type);
    }
    /**
     * 更新表中的一行
     * @param num int
     * @param values ArrayList
     */
    public void updateRowValues(int num, ArrayList values,int type){
        xmltable.updateRowValues(num,values,type);
    }
    /**
     * 更新表中指定的多行
     * @param values ArrayList
     */
    public void updateRowValues(ArrayList rows,ArrayList values,int type){
        xmltable.updateRowValues(rows,values,type);
    }
    /**
     * 自己数据，覆盖到新的数据
     * @param rowData 行数据
     * @param columnHead 列数据
     * @param tableName 表名
     * @return String 文件路径
     */
    public String upfontDataVector(ArrayList rowData, ArrayList columnHead, String tableName,int type){
        String path = xmltable.upfontDataVector(rowData,columnHead,tableName,type);
        return path;
    }
    /**
     *
     * @param rowData 数据
     * @param columns 列
     * @return String 文件路径
     */
    public String setDataVector(ArrayList rowData, ArrayList columns, int type){
        String path = xmltable.setDataVector(rowData,columns,type);
        return path;
    }
    /**
     * 获得列名
     * @param column 列
     * @return String 列名
     */
    public String getColumnName(int column){
        return xmltable.getColumnName(column);
    }

    public int getColumnIndex(String columnName) {
        return xmltable.getColumnIndex(columnName);
    }
    /**
     * 得到行号
     * @param rowName
     * @param columnName
     * @return 行号
     */
    public int getRowIndex(String rowName, String columnName) {
        return xmltable.getRowIndex(rowName, columnName);
    }

    public int getRowIndex(String rowName,int column) {
        return xmltable.getRowIndex(rowName, column);
    }
    /**
     * 得到所有列的数据
     * @return ArrayList 得到所有列
     */
    public ArrayList getColumns(){
        return xmltable.getColumns();
    }
    /**
     * 得到所有数据
     * @return
     */
    public ArrayList getDataA(int type){
        return xmltable.getDataA(type);
    }
    /**
     * 得到当前xml的值
     * @return value 一个值
     */
    public String getValueAt(int row, int column, int type){
        return xmltable.getValueAt(row,column,type);
    }
    /**
     * 得到一个值根据行列名
     * @param row 行数
     * @param columnName 列名
     * @param type int
     * @return String 值
     */
    public String getValueAt(int row, String columnName, int type){
        return xmltable.getValueAt(row,columnName,type);
    }
    /**
     *
     * @return String ora.xml文件路径
     */
    public String getOraXmlPath() {
        return oraXmlPath;
    }
    /**
     *
     * @return String xml文件路径
     */
    public String getxmlPath() {
        return xmltable.getxmlPath();
    }
    /**
     *
     * @return String boxOraXmlPath文件路径
     */
    public String getBoxOraxmlPath() {
        return boxOraXmlPath;
    }
    /**
     * Builds one combo box list per custom column, in the panel's column order. A custom column
     * whose name matches a boxOra.xml column gets the boxOra.xml items merged with its own. An
     * unmatched column keeps the panel's list as it is. Returns an empty list when the panel has
     * no combo box data.
     */
    public ArrayList getBoxData(CustomTablePanel custom,int type){
        ArrayList boxList = new ArrayList();
        ArrayList xmlTableBox = this.getAllComboBoxItemData(type);//boxtable里面的
        ArrayList xmlTableBoxColumn = this.getAllComboBoxItemColumn();//boxtable里面的
        ArrayList customTableBox = custom.getAllComboBoxItemData();//custom里面的
        ArrayList customTableColumn = custom.getAllComboBoxItemColumns();//custom里面的
        if(customTableBox == null){
            return boxList;
        }
        // Relies on customTableColumn and customTableBox being index-aligned, and likewise
        // xmlTableBoxColumn and xmlTableBox.
        for(int i=0;i<customTableColumn.size();i++){
            String customColName = customTableColumn.get(i).toString();//custom数据列
            ArrayList list = null;
            list = (ArrayList)customTableBox.get(i);//custom数据内容
            // Each match overwrites list, so if boxOra.xml holds the same column name twice, only
            // the last match counts.
            for(int j=0;j<xmlTableBoxColumn.size();j++){
                String xmlColName = xmlTableBoxColumn.get(j).toString();//boxtable数据列
                if(xmlColName.equals(customColName)){
                    // A null entry in the box data is passed on as null, so only the panel's items
                    // go into the merge.
                    if(xmlTableBox.get(j) != null){
                        list = CallSuport.combineNoRepeatArrayList((ArrayList)xmlTableBox.get(j), (ArrayList)customTableBox.get(i));//合并数据
                    }else{//否则将custom数据内容传入
                        list = CallSuport.combineNoRepeatArrayList(null,(ArrayList)customTableBox.get(i));//合并数据
                    }
                }
            }
            boxList.add(list);
        }
        return boxList;
    }
    /**
     * Rewrites boxOra.xml from a single row. Each argument is wrapped in a one-element list
     * because createOraXml takes lists of rows.
     */
    public void setComboBoxData(ArrayList boxItemData,ArrayList boxColumns){
        ArrayList data = new ArrayList();
        data.add(boxItemData);
        ArrayList column = new ArrayList();
        column.add(boxColumns);
        try {
            ExportXmlSAX.createOraXml(data, column, boxOraXmlPath);
            // Reloading after the write is what lets getAllComboBoxItemData and
            // getAllComboBoxItemColumn see the new items. If createOraXml throws, this line is
            // skipped and boxTable keeps its old contents; the error is only printed.
            boxTable = new XmlTablePack(boxOraXmlPath);
        } catch (IOException ex) {
            System.out.println("ex="+ex.getMessage());
        }
    }
    /**
     * @param column int
     * @return ArrayList
     */
    public ArrayList getColumnData(int column,int type){
        return xmltable.getColumnData(column,type);
    }
    /**
     * 得到表的名称
     * @return String
     */
    public String getTableName(){
        return xmltable.getTableName();
    }
    /**
     * @param columnName String
     * @return ArrayList
     */
    public ArrayList getColumnData(String columnName,int type){
        return xmltable.getColumnData(columnName,type);
    }

    public void updateColumnValues(int column,ArrayList row_nums,ArrayList values,int type){
        xmltable.updateColumnValues(column,row_nums,values,type);
    }
    /**
     * @param column int
     * @param key String
     * @return ArrayList
     */
    public ArrayList getColumnData(int column, String key,int type){
        return xmltable.getColumnData(column,key,type);
    }
    /**
     *
     * @param column1 int
     * @param sign String
     * @param column2 int
     * @return ArrayList
     */
    public ArrayList getData(int column1, String sign, int column2,int type){
        return xmltable.getData(column1,sign,column2,type);
    }
    /**
     * @param sign String
     * @param column2 int
     * @return ArrayList
     */
    public ArrayList getColumnData(int column, int column1, String sign, int column2,int type){
        return xmltable.getColumnData(column,column1,sign,column2,type);
    }

    public ArrayList getData(String key,int type){
        return xmltable.getData(key,type);
    }

    /**
     * 由已知的字段加上条件得出一个key
     * @param column int
     * @param disName String
     * @param condition String
     * @return String 主键
     */
    public String apendKey(int column, String disName,String condition){
        return xmltable.apendKey(column,disName,condition);
    }

    public ArrayList getAllComboBoxItemData(int type){
        return boxTable.getAllComboBoxItemData(type);
    }

    public ArrayList getAllComboBoxItemColumn(){
       return boxTable.getAllComboBoxItemColumn();
    }



    /**
     * Calls a static method of XmlTablePack, so neither xmltable nor boxTable is involved.
     */
    public void loadImagesFile(String fileName){
        XmlTablePack.loadImagesFile(fileName);
    }
    /**
     * @return int 行数
     */
    public int getRowCount(){
        return xmltable.getRowCount();
    }
}
