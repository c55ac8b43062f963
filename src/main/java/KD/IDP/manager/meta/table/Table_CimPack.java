/*
 * Creates idp_meta.cim_pack with its sequence and seeds the four CIM package names that
 * Table_CimClass refers to. The constructor stores db and then calls create, which builds the
 * table and cim_pack_seq and runs initInsert. Each package is inserted only if its name is not yet
 * present, so building the object again adds no rows. Row layout is ID, PACK_NAME, PACK_DESCR,
 * MESSAGE.
 */
package KD.IDP.manager.meta.table;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

import java.util.ArrayList;

public class Table_CimPack 
{
    String[] values = null;
	DBService db=null;
	long start=-1;
	long end=-1;
    public Table_CimPack(DBService db)
    {
    	this.db=db;
        values = getInitValues();
        this.create();
    }
    public static String showColumn()
    {
    	String column="PACK_NAME,PACK_DESCR,MESSAGE";
    	return column;
    }
    public void insert(String table,String[] values)
    {
    	// Always checks idp_meta.cim_pack, comparing on values[1], which must already be quoted;
    	// commits only after an insert.
    	ArrayList value = this.db.executeQueryA("select count(*) from idp_meta.cim_pack"+" where pack_name="+values[1]);
		int count= Integer.parseInt(((ArrayList)value.get(0)).get(0).toString());
    	if(count==0)
        {
    		CallSuport.insertTable(this.db,table, values,"");
    		this.db.commit();
        }

    }
    public void initInsert()
    {

    	// Description and message are seeded as empty strings, which literal stores as ''.
    	this.insert("Core 包", "","");
    	
    	this.insert("Topology 包", "", "");
    	
    	this.insert("Wires 包", "", "");
    	
    	this.insert("Meas 包", "", "");
    	
    }
    /**
     * Builds the 4-slot row in getAllColumns order; slot 0 is the nextval expression, left
     * unquoted so the database evaluates it.
     */
    public void insert(String value1,String value2,String value3)
    {
    	String []values=new String[4];
    	 values[0]="idp_meta.cim_pack_seq.nextval";
    	 values[1]=literal(value1);
    	 values[2]=literal(value2);
    	 values[3]=literal(value3);
    	 
    	 this.insert("idp_meta.cim_pack",values);
    	 
    }
    public String[] getAllColumns()
    {
        String columns[]=new String[4];
        columns[0]="ID";
        columns[1]="PACK_NAME";
        columns[2]="PACK_DESCR";
        columns[3]="MESSAGE";
      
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
    	// initInsert runs even when the table already existed, relying on the pack-name check.
    	boolean b=CallSuport.createTable(this.db,"idp_meta","cim_pack", new String[]{"ID number","PACK_NAME varchar2(50 byte)","PACK_DESCR varchar2(50 byte)","MESSAGE varchar2(2000 byte)"});
    	CallSuport.createSEQ(this.db,"idp_meta","cim_pack_seq", 1, "1", "1.0E28");
    	this.initInsert();
    	return b;
    }
    public String[] getInitValues()
    {
    	 // Has length 5 although the table has four columns; only slot 0 is set, and the setters
    	 // use slots 1 to 3.
    	 String[] values=new String[5];
     	 values[0]="idp_meta.cim_pack_seq.nextval";
     	 return values;
    }
	
	public void setPackName(String value)
	{
		this.values[1]="";
		this.values[1]=literal(value);
	}
	public void setPackDescr(String value)
	{
		this.values[2]="";
		this.values[2]=literal(value);
	}
	public void setMessage(String value)
	{
		this.values[3]="";
		this.values[3]=literal(value);
	}

	/**
	 * Doubles single quotes and wraps the value in quotes; a null value becomes 'null'.
	 */
	private static String literal(String value)
	{
		return "'"+String.valueOf(value).replace("'", "''")+"'";
	}
}
