/*
 * Configures BasicTable for idp_meta.CIM_DEFIND_COLUMN, with mgr_meta_id and class_id as numbers
 * and value as text, then creates the table and its CIM_DEFIND_COLUMN_seq sequence. It also
 * deletes rows by mgr_meta_id.
 */
package KD.IDP.manager.meta.table;

import KD.IDP.Service.DataBase.DBService;

public class Table_CimColumnDefind extends BasicTable
{
	/**
	 * These fields hide BasicTable's fields of the same names; setTable copies them into the base
	 * so that inherited methods see them.
	 */
	DBService db=null;
	long start=-1;
	long end=-1;
	String user=null;
	String table=null;
	String []columns=null;
	String []types=null;
    public Table_CimColumnDefind(DBService db)
    {
    	this.db=db;
    	columns="mgr_meta_id,class_id,value".split(",");
    	types="number,number,varchar2(50 byte)".split(",");
    	user="idp_meta";
    	table="CIM_DEFIND_COLUMN";
    	this.setTable(db, user,table,columns,types);
        values = getInitValues();
        this.create();
    }
    
    /**
     * 删除表中 mgr_meta_id=x的整行
     */
    public void removeMgrMetaID(int mgr_meta_id)
    {
    	// mgr_meta_id is an int, so the condition is always a plain number.
    	String sql = "delete from "+this.user+"."+this.table+" where mgr_meta_id="+mgr_meta_id;
    	this.db.executeUpdate(sql);
    	this.db.commit();
    }
}
