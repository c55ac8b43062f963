/*
 * Maps one database table, addressed as user.table, to its column names and SQL types, and builds
 * SQL text from them for DBService and the CallSuport helpers. The column array is the central
 * state: it sets the size of values, is joined into column lists, and is paired with type when the
 * table is created. Column 0 is treated as the id. showColumn and getColumns skip it, and
 * autoInsert keys on values[0]. The sequence used for ids is always named user.table_seq, and
 * autoInsert and update commit right after writing.
 */
package KD.IDP.manager.meta.table;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;

public class BasicTable 
{
    DBService db;
    String[] columns;
    String[] type;
    String user;
    String table;
    /**
     * SQL literal text for each column, reallocated to columns.length whenever the columns are
     * replaced; setValue fills it by index.
     */
    String[] values = null;
    public BasicTable(DBService db,String user,String table,String[] columns,String[] type)
    {
    	this.db=db;
    	this.columns=columns;
    	this.type=type;
    	this.user=user;
    	this.table=table;
    	values = new String[columns.length];
    }
    public void setTable(DBService db,String user,String table,String[] columns,String[] type)
    {
    	this.db=db;
    	this.columns=columns;
    	this.type=type;
    	this.user=user;
    	this.table=table;
    	values = new String[columns.length];
    }
    public void setDB(DBService db)
    {
    	this.db=db;
    }
    public void setColumns(String[] columns)
    {
    	this.columns=columns;
    	values = new String[columns.length];
    }
    public void setTypes(String[] type)
    {
    	this.type=type;
       	
    }
    public void setUser(String user)
    {
    	this.user=user;
    }
    public void setTable(String table)
    {
    	this.table=table;
    }
    /**
     * Leaves every field null, so setTable must run before any other method; subclasses do this in
     * their constructors.
     */
    public BasicTable()
    {
    	
    }
    /**
     * Insert-or-update keyed on values[0], which is pasted into the where clause exactly as
     * written, so it must already be valid SQL for the id.
     */
    public void autoInsert(String values[])
    {
    	ArrayList value = db.executeQueryA("select count(*) from "+this.user+"."+this.table+" where id="+values[0]);
		// The query result is a list of rows, each a list of cells; cell 0 of row 0 holds the
		// count.
		int count= Integer.parseInt(((ArrayList)value.get(0)).get(0).toString());
    	if(count==0)
        {
    		CallSuport.insertTable(this.db,this.user+"."+this.table, values,"");
        }
        else
        {
        	 // The update writes every column, id included, taking values in the same order as
        	 // columns.
        	 CallSuport.updateTable(this.db,this.user+"."+this.table, this.getAllColumns(), values,"where id="+values[0]);
        }
    	this.db.commit();
    }
    public String getStringColumn()
    {
    	// Builds ",A,B" and then drops the leading comma, so {ID,NAME} gives "ID,NAME"; with no
    	// columns, substring(1,0) throws.
    	String columnStr="";
    	for(int i=0;i<columns.length;i++)
    	{
    		
    		columnStr+=","+columns[i];
    	}
  	   
    	columnStr=columnStr.substring(1,columnStr.length());
    	return columnStr;
    }

    public String showColumn()
    {
    	String column="";
    	// Starts at 1 to leave out the id column; with fewer than two columns the string stays
    	// empty and substring(0,-1) throws.
    	for(int i=1;i<columns.length;i++)
    	{
    		column+=columns[i]+",";
    	}
    	column=column.substring(0,column.length()-1);
    	return column;
    }
    public int getCurrentVal()
    {
    	// Oracle accepts currval only after nextval has been used in the same session.
    	String sql = "select "+this.user+"."+this.table+"_seq.currval from dual";
    	int index = Integer.parseInt(((ArrayList)this.db.executeQueryA(sql).get(0)).get(0).toString());
    	return index;
    }
    /**
     * 清理这个表
     */
	public void truncate()
	{
		this.db.executeUpdate("truncate table "+this.user+"."+this.table);
	}
    public String[] getAllColumns()
    {
         return this.columns;
    }
    public String[] getColumns()
    {
    	// Copies every column except the first, so {ID,A,B} gives {A,B}.
    	String columns[]=new String[this.columns.length-1];
    	for(int i=0;i<columns.length;i++)
    	{
    		columns[i]=this.columns[i+1];
    	}
        return columns;
    }
    /**
     * Writes to the table passed in, not to this.table.
     */
    public void update(String table,int id,String[] columns,String []values)
    {
    	CallSuport.updateTable(this.db,table, columns, values,""+" where id="+id);
    	this.db.commit();
    }
    /**
     * Pairs each column with type[i] as "NAME TYPE", so type must be at least as long as columns;
     * only the createTable result is returned.
     */
    public boolean create()
    {
    	String colum="";
    	for(int i=0;i<columns.length;i++)
    	{
    		System.out.println("columns["+i+"]="+columns[i]);
    		System.out.println("type["+i+"]="+type[i]);
    		colum+=columns[i]+" "+type[i]+",";
    	}
    	colum=colum.substring(0,colum.length()-1);
    	boolean b=CallSuport.createTable(db,this.user,this.table, colum.split(","));
    	CallSuport.createSEQ(db,this.user,this.table+"_seq", 1, "1", "1.0E28");
    	return b;
    }
    public String[] getInitValues()
    {
    	 // Always has length 5 whatever the column count; only slot 0 is set, to the nextval
    	 // expression.
    	 String[] values=new String[5];
     	 values[0]=user+"."+this.table+"_seq.nextval";
     	 return values;
    }
	public String getNextVal()
	{
		return this.user+"."+this.table+"_seq.nextval";
	}
	public String getCurrval()
	{
		return this.user+"."+this.table+"_seq.currval";
	}
	public void executePrepareIns(ArrayList dataList) throws ParseException, SQLException
	{
		 // Each batch call passes the full column list from getStringColumn, in declared order.
		 this.db.executePrepareIns(this.user+"."+this.table, this.getStringColumn(), dataList);
	}
		
	public void executePrepareUpd(ArrayList dataList,String[] keyword) throws ParseException, SQLException
		{
			 this.db.executePrepareUpd(this.user+"."+this.table, this.getStringColumn(), dataList,keyword);
		}
	public void executePrepareDel(ArrayList dataList,String[] keyword) throws ParseException, SQLException
		{
			 this.db.executePrepareDel(this.user+"."+this.table, this.getStringColumn(), dataList,keyword);
		}
	
	public void executePrepareMerge(ArrayList dataList,String[] keyword) throws ParseException, SQLException
		{
			 this.db.executePrepareMerge(this.user+"."+this.table, this.getStringColumn(), dataList,keyword);
		}

	/**
	 * index must lie below columns.length, or the array write throws.
	 */
	public void setValue(String value,int index)
	{
		this.values[index]="";
		this.values[index]=literal(value);
	}

	/**
	 * String.valueOf turns null into the text null, and single quotes are doubled, so O'Neil
	 * becomes 'O''Neil'.
	 */
	private static String literal(String value)
	{
		return "'"+String.valueOf(value).replace("'", "''")+"'";
	}
}
