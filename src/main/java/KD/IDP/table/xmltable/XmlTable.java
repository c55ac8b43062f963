/*
 * Declares the table contract that pairs each file with an "Ora.xml" form and a box file. Most
 * operations take an extra int type argument next to the row and column arguments, and
 * reloadXmlFile hands back an XmlTableUI. The interface also declares the constants Special = 0
 * and General = 1, the same values as the static fields in SXmlTable.
 */
package KD.IDP.table.xmltable;

import KD.IDP.table.customTable.CustomTablePanel;

import java.util.ArrayList;

public interface XmlTable{
    public final static int Special = 0;
    public final static int General = 1;
    /**
     * The backup path is set and read as a plain string through this pair of methods.
     */
    public void setXmlTableBakPath(String xmlTableBakPath);
    public String getXmlTableBakPath();
    public boolean isEmpty();
   //以下只对“Ora.xml”所操作
    public ArrayList getRowDataA(int row,int type);
    public void updateValueAt(String value ,int row, int column,int type);
    /**
     * The return type is the same class that XmlTableFactory builds.
     */
    public XmlTableUI reloadXmlFile();
    public int getColumnCount();
    public String getInnerInfo(String innerLine,String split,String property);
    public void insertIntoValue(ArrayList values,int type);
    public void insertIntoValues(ArrayList values,int type);
    public void deleteRow(int row,int type);
    public void deleteRow(ArrayList key_value,int type);
    public void updateRowValues(int row,ArrayList values,int type);
    public void updateRowValues(ArrayList condition,ArrayList values,int type);
    /**
     * Takes the same arguments as SXmlTable's method plus type, and returns a path string.
     */
    public String upfontDataVector(ArrayList rowData,ArrayList columnHead,String tableName,int type);
    public String setDataVector(ArrayList rowData,ArrayList columns,int type);
    public String getColumnName(int column);
    public int getColumnIndex(String columnName);
    public int getRowIndex(String rowName,String columnName);
    public int getRowIndex(String rowName,int tag_index);
    public ArrayList getColumns();
    public ArrayList getDataA(int type);
    public String getValueAt(int row,int column,int type);
    public String getValueAt(int row,String columnName,int type);//get value as columnName and row
    public String getOraXmlPath();
    public String getxmlPath();
    public ArrayList getBoxData(CustomTablePanel parent,int rootLayor);
    public void setComboBoxData(ArrayList boxBean,ArrayList boxTag);
    public ArrayList getColumnData(int column,int type);
    public String getTableName();
    public ArrayList getColumnData(String columnName,int type);
    public void updateColumnValues(int column,ArrayList list,ArrayList condition,int type);
    public ArrayList getColumnData(int column,String split,int type);
    public ArrayList getData(int column,String split,int column1,int type);
    /**
     * Same column comparison and projection as SXmlTable's version, with type added.
     */
    public ArrayList getColumnData(int column,int column1,String sign,int column2,int type);
    public ArrayList getData(String split,int type);
    /**
     * Takes a row, a part of that row and a term, and returns a String.
     */
    public String apendKey(int row,String row_part,String term);
    public ArrayList getAllComboBoxItemData(int column);
    public ArrayList getAllComboBoxItemColumn();
    public void loadImagesFile(String path);
    public String getBoxOraxmlPath();
    public int getRowCount();
}
