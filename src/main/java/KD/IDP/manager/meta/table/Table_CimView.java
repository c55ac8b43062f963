/*
 * Creates idp_meta.cim_view with its sequence but seeds no rows. Rows are written through
 * autoInsert using an id the caller chooses, as an update when that id exists and as an insert
 * otherwise. Columns are ID, VIEW_NAME and MESSAGE.
 */
package KD.IDP.manager.meta.table;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

import java.util.ArrayList;

public class Table_CimView 
{
    String[] values = null;
	DBService db=null;
	long start=-1;
	long end=-1;
    public Table_CimView(DBService db)
    {
    	this.db=db;
        values = getInitValues();
        this.create();
    }
    public static String showColumn()
    {
    	String column="VIEW_NAME,MESSAGE";
    	return column;
    }
    /**
     * Always counts in idp_meta.cim_view whatever table is passed; values[0] is pasted into the
     * where clause as written.
     */
    public void autoInsert(String table,String[] values)
    {
    	ArrayList value = this.db.executeQueryA("select count(*) from idp_meta.cim_view"+" where id="+values[0]);
		int count= Integer.parseInt(((ArrayList)value.get(0)).get(0).toString());
    	if(count==0)
        {
    		CallSuport.insertTable(this.db,table, values,"");
        }
        else
        {
        	 // Updates all three columns, ID included, for the matching id.
        	 CallSuport.updateTable(this.db,table, this.getAllColumns(), values,""+"where id="+values[0]);
        }
    	// The commit runs after either branch.
    	this.db.commit();
    }
    public int getCurrentVal()
    {
    	// currval works only after nextval has been used in the same session.
    	String sql = "select cim_view_seq.currval from dual";
    	int index = Integer.parseInt(((ArrayList)this.db.executeQueryA(sql).get(0)).get(0).toString());
    	return index;
    }
    /**
     * id is turned into bare digits, so both the count and the update compare numerically; for
     * example, id 7 gives where id=7.
     */
    public void autoInsert(int id,String value1,String value2)
    {
    	String []values=new String[3];
    	 values[0]=id+"";
    	 values[1]=literal(value1);
    	 values[2]=literal(value2);
    	 this.autoInsert("idp_meta.cim_view",values);
    	 
    }
	public void truncate()
	{
		this.db.executeUpdate("truncate table idp_meta.cim_view");
	}
    public String[] getAllColumns()
    {
        String columns[]=new String[3];
        columns[0]="ID";
        columns[1]="VIEW_NAME";
        columns[2]="MESSAGE";
      
         return columns;
    }
    public String[] getColumns()
    {
        String columns[]=new String[3];
        columns[0]="PACK_NAME";
        columns[1]="PACK_DESCR";
        columns[2]="MESSAGE";
        return columns;
    }
    public void update(String table,int id,String[] columns,String []values)
    {
    	CallSuport.updateTable(this.db,table, columns, values,""+" where id="+id);
    	this.db.commit();
    }
    public boolean create()
    {
    	// Unlike the other seeded tables, no rows are added here.
    	boolean b = CallSuport.createTable(this.db,"idp_meta","cim_view", new String[]{"ID number","VIEW_NAME varchar2(50 byte)","MESSAGE varchar2(2000 byte)"});
    	CallSuport.createSEQ(this.db,"idp_meta","cim_view_seq", 1, "1", "1.0E28");
    	return b;
    }
    public String[] getInitValues()
    {
    	 // Only slot 0 is set; setViewName and setMessage fill slots 1 and 2.
    	 String[] values=new String[5];
     	 values[0]="idp_meta.cim_view_seq.nextval";
     	 return values;
    }
	
	public void setViewName(String value)
	{
		this.values[1]="";
		this.values[1]=literal(value);
	}
	public void setMessage(String value)
	{
		this.values[2]="";
		this.values[2]=literal(value);
	}

	/**
	 * Doubles single quotes and wraps the value in quotes; a null value becomes 'null'.
	 */
	private static String literal(String value)
	{
		return "'"+String.valueOf(value).replace("'", "''")+"'";
	}
}
