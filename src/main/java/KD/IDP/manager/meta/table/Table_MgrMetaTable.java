/*
 * Configures BasicTable for idp_meta.Mgr_meta_table, with columns ID, Table_Name, Table_Descr,
 * Table_Type and Type_Descr and their SQL types, then creates the table and its sequence when
 * constructed.
 */
package KD.IDP.manager.meta.table;

import KD.IDP.Service.DataBase.DBService;

public class Table_MgrMetaTable extends BasicTable
{

	/**
	 * These fields hide BasicTable's fields; setTable copies them into the base.
	 */
	DBService db=null;
	long start=-1;
	long end=-1;
	String user=null;
	String table=null;
	String []columns=null;
	String []types=null;


    public Table_MgrMetaTable(DBService db)
    {
    	this.db=db;
    	columns="ID,Table_Name,Table_Descr,Table_Type,Type_Descr".split(",");
    	types="number,varchar2(20 byte),varchar2(50 byte),number,varchar2(100 byte)".split(",");
    	user="idp_meta";
    	table="Mgr_meta_table";
    	this.setTable(db, user,table,columns,types);
        values = getInitValues();
        this.create();
    }
}
