/*
 * Keeps a Swing table loaded from a database query in step with a list of pending SQL statements
 * built from the user's edits. The loading methods (initTable, initView, resetView) fill the
 * column names and row data and size the columns, and initVector then builds three per-row lists
 * indexed by table row: an operation flag with its SQL text, per-column changed flags, and a copy
 * of the original values. Editor listeners call showWhatSQL after each edit, which compares the
 * cell with the copy and rebuilds the row's UPDATE, or its INSERT for rows added through insertRow
 * or treeInsert. showDelete queues DELETE statements and drops the row from every list, showText
 * lists all pending statements in a text area, and excSQL sends them as one batch and commits.
 */
package KD.IDP.Window.StartInterface;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.table.customTable.AttributiveCellTableModel;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.customTable.MultiSpanCellTable;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JTextArea;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumnModel;

public class ShowSQL {
	/**
	 * Database column names in query order, used in generated SQL; column 0 keys updates unless
	 * the last name is ROWID, and the last name always keys deletes.
	 */
	private ArrayList m_vecHead=new ArrayList();                                            //列头
	private ArrayList m_vecChHead=new ArrayList();                                            //中文列头
	private ArrayList m_vecData=new ArrayList();                                            //数据	
	/**
	 * Entries shift with insertRow, treeInsert and deleteRow so that entry i always belongs to
	 * table row i.
	 */
	private ArrayList m_vecStore=new ArrayList();                                         //存SQL语句的标志位与语句本身
	private ArrayList m_vecFlag=new ArrayList();                                         //每行每一列的值被修改的标记
	/**
	 * Original cell values per row, compared with the edited cells; rows added by insertRow start
	 * with nulls, rows added by treeInsert with the cells' current text.
	 */
	private ArrayList m_vecCopy=new ArrayList();    
	/**
	 * Flag list of the row last handled by showWhatSQL; showUpdate reads it, so it depends on
	 * showWhatSQL having set it first.
	 */
	private ArrayList m_vecFlagCurrentRow=new ArrayList(); 
	/**
	 * All queued delete statements joined, each after a newline; showText appends it after the
	 * update and insert statements.
	 */
	private StringBuffer m_strDelete1=new StringBuffer();
	/**
	 * Text of column 0 of the current row, or null; it is the WHERE value of an UPDATE when there
	 * is no ROWID column.
	 */
	private StringBuffer m_strHead = new StringBuffer();
	private ArrayList m_vecDelete=new ArrayList();                                         //待执行的删除语句
	private MultiSpanCellTable jTable;                                                     //自定义表格
	private int m_intRowNum;                                                           //行号
	private int m_intColumnNum; 
	private int m_len;
	private DBService db;
	private CustomTablePanel custom=new CustomTablePanel();                         //自定义表格的带滚动的面板
	/**
	 * Table name set by the loading methods; the listeners from editSQL pass it on to showWhatSQL.
	 */
	private String table;
	public ShowSQL(){
		
	}
	/**
	 * Binds the panel and database used by every other method, so it has to run before any of
	 * them; the two-argument constructor calls it.
	 */
	public void showSQL(CustomTablePanel p_custom,DBService p_db){
		custom=p_custom;
		db=p_db;
		jTable=custom.getMultiSpanCellTable();
	}
	
	/**
	 * 把值转成SQL字符串常量的内容（单引号加倍）
	 */
	private static String sqlValue(Object value){
		// Example: O'Brien becomes O''Brien, so the value stays one constant inside the
		// surrounding quotes; a null value becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 
	 * 初始化变量
	 *
	 */
	public void initVector(){
		//each element of this vector,has two items,
		//the first one is flag,e.g "1":means update",
		                             //"2":means insert",
		                             //"0":means untouch"
		//the second is sql 
		ArrayList v0=new ArrayList();
		// Clearing first keeps the lists from carrying entries of an earlier load, which would
		// misalign them with the new rows.
		m_vecStore.clear();
		m_vecFlag.clear();
		m_vecCopy.clear();
		m_vecDelete.clear();
		m_strDelete1 = new StringBuffer ("");
		// Each loaded row starts as untouched with no SQL.
		for(int i=0;i<m_vecData.size();i++){
			v0 = new ArrayList();
			v0.add("0");
			v0.add(null);			
			m_vecStore.add(v0);
		}
		
		//初始化标记为0(没修改)  
		for(int i=0;i<m_vecData.size();i++){
			v0=new ArrayList();
			boolean z=m_vecData.get(i) instanceof ImageIcon;
			// One "0" per column of the row, so the flags match the row's width.
			for(int j=0;j<((ArrayList)m_vecData.get(i)).size();j++){
					v0.add("0");
			}
			m_vecFlag.add(v0);
		}
		//初始化该行的数据备份,用来与更改后的比较
		for(int i=0;i<m_vecData.size();i++){
			v0=new ArrayList();
			// A new list per row, so later changes to m_vecData's row lists leave the backup
			// unchanged.
			for(int j=0;j<((ArrayList)m_vecData.get(i)).size();j++){
					v0.add(((ArrayList)m_vecData.get(i)).get(j));
			}
			m_vecCopy.add(v0);
		}
	}
	public ArrayList showWhatSQL(String user,String table,JTextArea ta){
		StringBuffer strFocus=new StringBuffer();
		StringBuffer strCopy=new StringBuffer();
		ArrayList vecStoreRow = new ArrayList();
		ArrayList returnV = new ArrayList();
		m_intRowNum = jTable.getSelectedRow();
		// The row header's selection wins; the table's selected row is used only when the header
		// has none (-1).
		if((m_intRowNum = custom.getRowHeader().getSelectedIndex())==-1) {
			m_intRowNum = jTable.getSelectedRow();
		}
		m_intColumnNum = jTable.getSelectedColumn();
		System.out.println("m_intRowNum="+m_intRowNum);
		System.out.println("m_vecStore="+m_vecStore);
		// A row must be selected and initVector must have run, or this lookup fails with an index
		// error.
		vecStoreRow = (ArrayList)m_vecStore.get(m_intRowNum);
		if(jTable.getValueAt(m_intRowNum,0)!=null) {
			m_strHead = new StringBuffer(jTable.getValueAt(m_intRowNum,0).toString());
		} else {
			m_strHead = null;
		}
		// Null cells count as empty text on both sides, so changing a null cell to an empty string
		// is not a change.
		if(jTable.getValueAt(m_intRowNum,m_intColumnNum)!=null) {
			strFocus=new StringBuffer(jTable.getValueAt(m_intRowNum,m_intColumnNum).toString());
		} else {
			strFocus = new StringBuffer("");
		}
		if(((ArrayList)m_vecCopy.get(m_intRowNum)).get(m_intColumnNum)!=null) {
			strCopy=new StringBuffer(((ArrayList)m_vecCopy.get(m_intRowNum)).get(m_intColumnNum).toString());
		} else {
			strCopy=new StringBuffer("");
		}
		
		// Compares text forms; for example, backup "abc" and cell "abd" set this column's flag to
		// "1", and typing the old value back resets it to "0".
		if(!strCopy.toString().equals(strFocus.toString())) {
			m_vecFlagCurrentRow = (ArrayList)m_vecFlag.get(m_intRowNum);
			m_vecFlagCurrentRow.set(m_intColumnNum,"1");
		} else {
			m_vecFlagCurrentRow = (ArrayList)m_vecFlag.get(m_intRowNum);
			m_vecFlagCurrentRow.set(m_intColumnNum,"0");
		}
		// For loaded rows, the first column flagged "1" marks the row as an update and rebuilds
		// its statement; with no flagged column the row returns to "0" with no SQL. Rows flagged
		// "2" get their INSERT rebuilt from the whole row.
		if((vecStoreRow.get(0).equals("0")) || (vecStoreRow.get(0).equals("1"))) {
			int i = 0;
			for(i=0;i<m_vecFlagCurrentRow.size();i++){
				if(m_vecFlagCurrentRow.get(i).toString().equals("1")){
					vecStoreRow.set(0,"1");
					// Holds [column, value] pairs of the changed columns plus the key pair last;
					// stays empty when nothing changed.
					returnV = showUpdate(user,table);
					break;
				} else {
					vecStoreRow.set(0,"0");
					vecStoreRow.set(1,null);
				}
			}
		} else if (vecStoreRow.get(0).toString().equals("2")){
			showInsert(user,table);
		}
		showText(ta);
		return returnV;
	}
	
	/**
	 * Both the StringBuffer and BigDecimal column editors recompute the SQL on stop and on cancel;
	 * the loading methods must already have set the table name these listeners pass on.
	 */
	public void editSQL(final String user,final JTextArea ta){
		CellEditor editor = custom.getMultiSpanCellTable().getDefaultEditor(StringBuffer.class);
		editor.addCellEditorListener(new CellEditorListener() {
			public void editingStopped(ChangeEvent e) {
				ta.setText(null);
				showWhatSQL(user,table,ta);
			}
			public void editingCanceled(ChangeEvent e) {
				ta.setText(null);
				showWhatSQL(user,table,ta);
			}
		});
		
		CellEditor editor1 = custom.getMultiSpanCellTable().getDefaultEditor(BigDecimal.class);
		editor1.addCellEditorListener(new CellEditorListener() {
			public void editingStopped(ChangeEvent e) {
				ta.setText(null);
				showWhatSQL(user,table,ta);
			}
			public void editingCanceled(ChangeEvent e) {
				ta.setText(null);
				showWhatSQL(user,table,ta);
			}
		});
	}
	
	public ArrayList showUpdate(String user,String table){
		// A non-empty user becomes a schema prefix, e.g. "S" gives "S.T".
		if(user!=null && user.length()!=0)
			user = user + ".";
		ArrayList vecBack=new ArrayList();
		ArrayList v1=new ArrayList();
		StringBuffer strSub=new StringBuffer();
		StringBuffer strUpdate=new StringBuffer();
		
		for(int i=0;i<m_vecFlagCurrentRow.size();i++){
			if(Integer.parseInt(m_vecFlagCurrentRow.get(i).toString())==1){
				// Adds " COL='value'," per changed column; the trailing comma is cut below, so at
				// least one flag must be "1", which showWhatSQL ensures before calling.
				strSub = new StringBuffer(strSub+" "+m_vecHead.get(i).toString()+"=" +"'"+ sqlValue(jTable.getValueAt(m_intRowNum,i))+"'"+",");
				v1=new ArrayList();
				v1.add(m_vecHead.get(i));
				v1.add(jTable.getValueAt(m_intRowNum,i));
				vecBack.add(v1);
			}
		}
		ArrayList v2=new ArrayList();
		v2.add(m_vecHead.get(0));
		v2.add(jTable.getValueAt(m_intRowNum,0));

		vecBack.add(v2);
		strSub = new StringBuffer(strSub.substring(0,strSub.length()-1));
		// The ROWID value comes from the model at the row's last data index, because initTable
		// removed that column from the view, so the view's getValueAt cannot reach it.
		if (m_vecHead.get(m_vecHead.size()-1).equals("ROWID")) {
			ArrayList vtp=new ArrayList();
			vtp=(ArrayList)m_vecData.get(m_intRowNum);
			strUpdate=new StringBuffer("Update "+user+table
					+" "
					+"set"+" "
					+strSub+" "
					+"where"+" "
					+m_vecHead.get(m_vecHead.size()-1)
					+"="+"'"+sqlValue(((AttributiveCellTableModel)jTable.getModel()).getValueAt(m_intRowNum,vtp.size()-1))+"'");		
		} else {
			// Without ROWID, column 0 and its current text form the WHERE clause.
			strUpdate=new StringBuffer("Update "+user+table
					+" "
					+"set"+" "
					+strSub+" "
					+"where"+" "
					+m_vecHead.get(0)
					+"="+"'"+sqlValue(m_strHead)+"'");
		}
		((ArrayList)m_vecStore.get(m_intRowNum)).set(1,strUpdate);
		return vecBack;
	}
	
	/**
	 * Example: headers [ID, NAME, ROWID] and row [5, null, x] give "Insert into S.T(ID, NAME)
	 * values('5',null)"; the last header and the last value are left out.
	 */
	public void showInsert(String user,String table){
		if(user!=null && user.length()!=0)
			user = user + ".";
		StringBuffer strSub=new StringBuffer();
		ArrayList v1=new ArrayList();
		int i1=m_vecHead.size()-1;
		ArrayList vHeadTep=new ArrayList();
		for(int i=0;i<i1;i++)
			vHeadTep.add(m_vecHead.get(i));
		
		System.out.println("vHeadTep is:"+vHeadTep);
		// The list's text form is "[ID, NAME]"; cutting the first and last characters leaves "ID,
		// NAME".
		strSub=new StringBuffer(vHeadTep.toString().
				substring(1,vHeadTep.toString().length()-1));	
		StringBuffer strInsert=new StringBuffer();
		v1.clear();
		
		// Reads the model's row vector, so the values just typed into the table are the ones
		// inserted.
		v1=CallSuport.vectorToArray(custom.getAttributiveCellTableModel().getDataVector().get(m_intRowNum));
		int isum=v1.size()-1;
		StringBuffer ss=new StringBuffer();
		for (int i=0;i<isum;i++){
			if(v1.get(i)!=null)
				ss = new StringBuffer(ss+"'"+sqlValue(v1.get(i))+"'"+",");
			else
				ss = new StringBuffer(ss+"null"+",");
		}		
		ss=new StringBuffer(ss.substring(0,ss.length()-1));
		strInsert=new StringBuffer("Insert into "+user+table
				+"("+strSub+")"
				+" "
				+"values("
				+ss
				+")");
		((ArrayList)m_vecStore.get(m_intRowNum)).set(1,strInsert);
	}	

	/**
	 * Rows not flagged "2" are already stored, so they get a DELETE keyed on the last column, read
	 * from the model because that column is hidden; new rows flagged "2" are only removed from the
	 * lists.
	 */
	public void showDelete(String user,String table,JTextArea ta){
		if(user!=null && user.length()!=0){
			user = user + ".";
		}
		int i1=custom.getRowHeader().getSelectedIndex();
		//已存入的行（不是插入标志"2"的新行）才生成删除语句
		if(!((ArrayList)m_vecStore.get(i1)).get(0).equals("2")){
			System.out.println("bb");
			ArrayList vtp=new ArrayList();
			vtp=(ArrayList)m_vecData.get(i1);
			StringBuffer strDelete=new StringBuffer();
			strDelete=new StringBuffer(strDelete+"delete from "+user+table
					+" where "
					+m_vecHead.get(m_vecHead.size()-1).toString()
					+"="+"'"+sqlValue(((AttributiveCellTableModel)jTable.getModel()).getValueAt(i1, vtp.size()-1))+"'");		
			m_vecDelete.add(strDelete);
			m_strDelete1 = new StringBuffer("");
			// The whole joined text is rebuilt from the queue on each delete.
			for (int i = 0; i < m_vecDelete.size(); i++) {
				m_strDelete1 = new StringBuffer(m_strDelete1 + "\n" + m_vecDelete.get(i).toString());
			}
			System.out.println("ta="+ta);
			showText(ta);
			
			deleteRow();
		}
		else
		{
			deleteRow();
		}
	}
	/**
	 * Shows the SQL of every row whose flag is not "0" and whose statement is set, then the
	 * deletes; the area is made editable only while its text is replaced.
	 */
	public void showText(JTextArea ta){
		ta.setEditable(true);
		ta.setText("");
		StringBuffer strText=new StringBuffer();
		for(int i=0;i<m_vecStore.size();i++){
			if(!(((ArrayList)m_vecStore.get(i)).get(0).equals("0"))
					&& ((ArrayList)m_vecStore.get(i)).get(1)!=null){
				strText.append("\n");
				strText.append(((ArrayList)m_vecStore.get(i)).get(1).toString());
			}
		}
		strText.append(m_strDelete1);
		ta.setText(strText.toString());
		ta.setEditable(false);
	}
	/**
	 * With no selection an empty row is appended at the end; otherwise a row is inserted at the
	 * selected index. The same index then gets "0" flags, a null backup and an insert marker,
	 * keeping all lists aligned.
	 */
	public void insertRow(){
		int i1=custom.getSelectedRowIndex();
		if(i1==-1){
			custom.addTableRow(new Vector());
			i1=custom.getRowCount()-1;
		}
		else{
			custom.insertTableRow(i1,(ArrayList)null);
		}
		// Refreshed from the panel so m_vecData includes the new row.
		m_vecData=custom.getDataA();
		custom.setRowHeader();
		ArrayList v1=new ArrayList();
		ArrayList v2=new ArrayList();
		for(int i=0;i<((ArrayList)m_vecData.get(0)).size();i++){
			v1.add("0");//修改标记
			v2.add(null);//数据备份
		}
		m_vecFlag.add(i1,v1);
		m_vecCopy.add(i1,v2);
		ArrayList v3=new ArrayList();
		for(int i=0;i<1;i++){
			v3.add("2");//操作标志
			v3.add(null);//SQL语句
		}
		m_vecStore.add(i1, v3);
	}
	
	/**
	 * The new row sits at index vec1.size()-1; its backup takes the cells' current text and its
	 * store entry is marked "2", so it is saved as an INSERT.
	 */
	public void treeInsert(ArrayList vec1){
		int i1=vec1.size();
		ArrayList v1=new ArrayList();
		ArrayList v2=new ArrayList();
		for(int i=0;i<((ArrayList)m_vecData.get(0)).size();i++){
			v1.add("0");//修改标记
			if(jTable.getValueAt((i1-1),i)!=null){
				v2.add(jTable.getValueAt((i1-1),i).toString());//数据备份
			}
			else{
				v2.add(null);//数据备份
			}
		}
		m_vecFlag.add(i1-1,v1);
		m_vecCopy.add(i1-1,v2);
		ArrayList v3=new ArrayList();
		for(int i=0;i<1;i++){
			v3.add("2");//操作标志
			v3.add(null);//SQL语句
		}
		m_vecStore.add(i1-1, v3);
	}	
	
	public void deleteRow(){
		// Removes the same index from the store, the model, the data, the flags and the backup,
		// keeping them aligned. The row must still be selected in the row header.
		int i1 = custom.getRowHeader().getSelectedIndex();
		
		//删除保存操作的对象
		m_vecStore.remove(i1);
		m_vecData.remove(i1);
		// The header still selects the same row here, so the model loses the same index as the
		// lists.
		custom.getAttributiveCellTableModel().removeRow(custom.getRowHeader().getSelectedIndex());
		m_vecFlag.remove(i1);
		m_vecCopy.remove(i1);
		custom.setRowHeader();
		
	}
	/**
	 * Updates and inserts go first in row order, then deletes in queue order, as one batch
	 * followed by a commit. Nothing is reset here; initVector clears the pending statements.
	 */
	public void excSQL(){
		ArrayList vecSQL=new ArrayList();
		for(int i=0;i<m_vecStore.size();i++)
		{
			if( ( ((ArrayList)m_vecStore.get(i)).get(1) != null )
					&& ( (((ArrayList)(m_vecStore.get(i))).get(0).toString().equals("1"))
							|| (((ArrayList)(m_vecStore.get(i))).get(0).toString().equals("2")) ) ) 
				vecSQL.add(((ArrayList)m_vecStore.get(i)).get(1).toString());
		}
		for(int i=0;i<m_vecDelete.size();i++)
		{
			vecSQL.add(m_vecDelete.get(i));
		}
		db.batchExecute(CallSuport.arrayToVector(vecSQL),false); 
		db.commit();
	}
	public ShowSQL(CustomTablePanel customTablePanel,DBService dBService){
		showSQL(customTablePanel,dBService);
	}
	/**
	 * 
	 * 通过数据库表来初始化表格
	 * @param str_SQL		查询表或视图所需的SQL语句
	 * @param p_len			表格的总长度
	 */
	public void initTable(String str_SQL ,int p_len,String tableName){
		// Sets the table name later used in generated SQL, then loads data, database names and
		// display names from one result set before closing it.
		table=tableName;
		System.out.println("str_SQL is:"+str_SQL);
		ResultSet result=db.executeQueryAll(str_SQL.toString());
		m_vecData=DBService.getRSDataAllA(result);
		System.out.println("m_vecData is:"+m_vecData);
		m_vecHead=DBService.getRSColumnNameA(result);
		System.out.println("m_vecHead is:"+m_vecHead);
		m_vecChHead = CallSuport.vectorToArray(db.getRSColumnChName(result,tableName));
		// The table shows the display names while m_vecHead keeps the database names for SQL.
		custom.setDataVector(m_vecData,m_vecChHead);
		// Sized before the last column is removed, so column index i still matches m_vecHead index
		// i.
		initTableWidth(p_len);
		//隐藏最后一列
		TableColumnModel tcolumn = custom.getMultiSpanCellTable().getColumnModel();
		// Hides the column only in the view; the model keeps its values, which showUpdate and
		// showDelete read.
		tcolumn.removeColumn(tcolumn.getColumn(tcolumn.getColumnCount() - 1));

		try {
			result.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 通过数据库表来初始化表格
	 * @param str_SQL
	 * @param p_len
	 * @param tableName
	 * @param flag			是否隐藏最后一列
	 */
	public void initTable(String str_SQL ,int p_len,String tableName,boolean flag){
		table=tableName;
		ResultSet result=db.executeQueryAll(str_SQL.toString());
		m_vecData=DBService.getRSDataAllA(result);
		m_vecHead=DBService.getRSColumnNameA(result);
		m_vecChHead = CallSuport.vectorToArray(db.getRSColumnChName(result,tableName));
		custom.setDataVector(m_vecData,m_vecChHead);
		initTableWidth(p_len);
		TableColumnModel tcolumn = custom.getMultiSpanCellTable().getColumnModel();
		// Same load as the three-argument initTable, but hiding the last column only when flag is
		// true.
		if(flag)tcolumn.removeColumn(tcolumn.getColumn(tcolumn.getColumnCount() - 1));
		try {
			result.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows the database column names as headers; the table name is not set and no column is
	 * hidden.
	 */
	public void initTable_English(String str_SQL ,int p_len)
	{
		ResultSet result=db.executeQueryAll(str_SQL);
		m_vecData=DBService.getRSDataAllA(result);
		m_vecHead=DBService.getRSColumnNameA(result);
		try {
			result.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		custom.setDataVector(m_vecData,m_vecHead);
		initTableWidth(p_len);
	}
	/**
	 * 包含中文列头的表格初始化
	 * @param str_SQL
	 * @param p_len
	 * @return 数据行数
	 */
	public int initView(String str_SQL,int p_len,String tableName)
	{
		table=tableName;
		// With no rows the table gets null data, so it shows headers only; the row count is
		// returned.
		ResultSet result=db.executeQuery(str_SQL);
		m_vecData=DBService.getRSDataA(result);
		m_vecHead=DBService.getRSColumnNameA(result);
		m_vecChHead=CallSuport.vectorToArray(db.getRSColumnChName(result,tableName));
		try {
			result.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(m_vecData.size()>0)
			custom.setDataVector(m_vecData,m_vecChHead);
		else
			custom.setDataVector(null,m_vecChHead);
		initTableWidth(p_len);
		return m_vecData.size();
	}
	public void resetView(int p_len)
	{
		// Rebuilds the table from the backups, undoing every edit; initTable below overwrites
		// m_vecHead with the display names, so the database names are saved and put back, and
		// initVector then resets flags, SQL and queued deletes.
		m_vecData=new ArrayList(m_vecCopy);
		ArrayList vecHead=m_vecHead;
		initTable(m_vecData,m_vecChHead,p_len);
		m_vecHead=vecHead;
		initVector();
	}
	
	/**
	 * Both header lists take the given headers.
	 */
	public void initTable(ArrayList vecData,ArrayList vecHead,int p_len){
		custom.setDataVector(vecData,vecHead);
		m_vecData=vecData;
		m_vecHead=vecHead;
		m_vecChHead=m_vecHead;
		initTableWidth(p_len);
    }
	/**
	 * Each column gets units equal to the longer of its header and its longest cell text, where a
	 * cell with ".gif" after its first character counts as 5. If units times 10 summed reach
	 * p_Len, each column gets units*12 pixels; otherwise (int)(units/total*p_Len)*12. Example:
	 * units 3 and 10 give total 130; with p_Len 1000 the widths are 23*12=276 and 76*12=912.
	 */
	public void initTableWidth(int p_Len){
		int intColumnLen=0;
		int[] intWidth=new int[m_vecHead.size()];
		StringBuffer s1;
		StringBuffer s2;
		for(int i=0;i<m_vecHead.size();i++){
			int head_len=0,data_len=0;
			 s1=new StringBuffer(m_vecHead.get(i).toString());
			 head_len=s1.length();
			for(int j=0;j<m_vecData.size();j++){
				int iTemp=0;
				if(((ArrayList)m_vecData.get(j)).get(i)!=null)
				{
					s2=new StringBuffer(((ArrayList)m_vecData.get(j)).get(i).toString());
					if(s2.toString().indexOf(".gif")>0){
						iTemp=5;
					}else{
						iTemp=s2.length();
					}
				}else{
					data_len=0;
				}
				if(iTemp>data_len){
					data_len=iTemp;
				}
			}
			if(head_len>data_len)
			{
				intWidth[i]=head_len;
			}
			else
			{
				intWidth[i]=data_len;
			}
			intColumnLen+=intWidth[i]*10;
		}
		if(intColumnLen>=p_Len)
		{
			for(int i=0;i<m_vecHead.size();i++){
				custom.getMultiSpanCellTable().getColumnModel().getColumn(i).setPreferredWidth(intWidth[i]*12);
			}
		}else{
			for(int i=0;i<m_vecHead.size();i++){
				float floWidth=intWidth[i];
				custom.getMultiSpanCellTable().getColumnModel().getColumn(i).setPreferredWidth((int)
				(floWidth/intColumnLen*p_Len)*12);
			}
		}

	}
	/**
	 * 按主动态设置列宽不同
	 * @param p_custom
	 * @param p_Len
	 */
	public void initTableWidth(CustomTablePanel p_custom,int p_Len){
		// Sizes the columns of the given panel, counting each unit as 5 in the total; with units 3
		// and 10 the total is 65, and with p_Len 1000 the widths are 46*12=552 and 153*12=1836.
		int intColumnLen=0;
		StringBuffer s1,s2;
		ArrayList vecWidth=new ArrayList();
		int[] intWidth=new int[m_vecHead.size()];//数组中的值为每一列的长度
		for(int i=0;i<m_vecHead.size();i++){
			int head_len=0,data_len=0;
			 // Headers and non-null cells count by their text length, and the estimate uses 5 per
			 // character instead of 10.
			 s1=new StringBuffer(m_vecHead.get(i).toString());
			 StringBuffer s3=new StringBuffer(m_vecChHead.get(i).toString());
			 s3.length();
			 head_len=s1.length();
			 //长度获取
			for(int j=0;j<m_vecData.size();j++){
				int iTemp=0;
				if(((ArrayList)m_vecData.get(j)).get(i)!=null)
				{
					s2=new StringBuffer(((ArrayList)m_vecData.get(j)).get(i).toString());
					iTemp=s2.length();
				}else{
					data_len=0;
				}
				if(iTemp>data_len){
					data_len=iTemp;
				}
			}
			if(head_len>data_len)
			{
				intWidth[i]=head_len;
			}
			else
			{
				intWidth[i]=data_len;
			}
			intColumnLen+=intWidth[i]*5;
		}
		// The total is compared with p_Len just as in the one-argument initTableWidth.
		if(intColumnLen>=p_Len)
		{
			for(int i=0;i<m_vecHead.size();i++){
				p_custom.getMultiSpanCellTable().getColumnModel().getColumn(i).setPreferredWidth(intWidth[i]*12);
			}
		}else{
			for(int i=0;i<m_vecHead.size();i++){
				float floWidth=intWidth[i];
				p_custom.getMultiSpanCellTable().getColumnModel().getColumn(i).setPreferredWidth((int)(floWidth/intColumnLen*p_Len)*12);
			}
		}

	}
}
