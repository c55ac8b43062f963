/*
 * Builds and writes one row of the idp_meta.mgr_resource table through CallSuport and DBService.
 * The constructor creates the table and its sequence, and it fills a six-slot values array whose
 * slot 0 holds the sequence's nextval expression. The setters put quoted SQL literals into slots 1
 * to 5, and insert or update then send that array and commit. autoInsert works on a caller's array
 * instead: it looks up a row by name and then either inserts or updates.
 */
package KD.IDP.manager.meta.table;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

import java.util.ArrayList;

public class Table_MgrResource
{
	/**
	 * SQL text for each column, in the order returned by getColumns, so each entry must already be
	 * a literal or an expression.
	 */
	String values[] = null;
	DBService db = null;
	long start = -1;
	long end = -1;

	public Table_MgrResource(DBService db)
	{
		this.db = db;
		values = this.getInitValues();
		// The table and sequence are created as soon as the object exists, so every instance asks
		// CallSuport to create them again.
		this.create();
	}

	public String[] getValues()
	{
		return values;
	}

	public void insert(String table)
	{
		CallSuport.insertTable(db, table, values, "");
		db.commit();
	}

	public String[] getColumns()
	{
		String columns[] = new String[6];
		columns[0] = "ID";
		columns[1] = "Name";
		columns[2] = "Descr";
		columns[3] = "Type";
		columns[4] = "From_System";
		columns[5] = "Meta_info";
		return columns;
	}

	/**
	 * The caller must already have quoted values[1], as setName does, because it is pasted
	 * straight into the WHERE clause. Slot 0 is overwritten: with nextval when no row matches, or
	 * with the found id so the update keeps it.
	 */
	public void autoInsert(String values[])
	{
		String sql = "select id from idp_meta.mgr_resource where name="
				+ values[1];
		System.out.println("sql=" + sql);
		ArrayList value = db.executeQueryA(sql);
		int id = -1;
		System.out.println("value=" + value);
		// Each result row is read as an ArrayList, and its first column is the id. If nothing
		// matches, id stays -1, which selects the insert branch.
		if (value != null && value.size() > 0)
		{
			value = (ArrayList) (value.get(0));
			id = Integer.parseInt(value.get(0).toString());
		}
		System.out.println("id=" + id);
		if (id == -1)
		{
			values[0] = "idp_meta.mgr_resource_seq.nextval";
			CallSuport.insertTable(db, "idp_meta.mgr_resource", values, "");
		}
		else
		{
			values[0] = id + "";
			CallSuport.updateTable(db, "idp_meta.mgr_resource", getColumns(),
					values, "where id=" + id);
		}
		db.commit();
	}

	public void update(String table, int id)
	{
		CallSuport.updateTable(db, table, getColumns(), values, " where id="
				+ id);
		db.commit();
	}

	public boolean create()
	{
		boolean b = CallSuport.createTable(db, "idp_meta", "mgr_resource",
				new String[] { "ID number", "Name varchar2(50 byte)",
						"Descr varchar2(50 byte)", "Type varchar2(10 byte)",
						"From_System varchar2(20 byte)",
						"Meta_info varchar2(200 byte)" });
		CallSuport.createSEQ(db, "idp_meta", "mgr_resource_seq", 1, "1", "1.0E28");
		return b;
	}

	public String[] getInitValues()
	{
		String temp[] = new String[6];
		temp[0] = "idp_meta.mgr_resource_seq.nextval";
		return temp;
	}

	public String getNextVal()
	{
		return "idp_meta.mgr_resource_seq.nextval";
	}

	public void setName(String value)
	{
		values[1] = "";
		values[1] = quote(value);
	}

	public void setDescr(String value)
	{
		values[2] = "";
		values[2] = quote(value);
	}

	public void setType(String value)
	{
		values[3] = "";
		values[3] = quote(value);
	}

	public void setFrom_System(String value)
	{
		values[4] = "";
		values[4] = quote(value);
	}

	public void setMeta_info(String value)
	{
		values[5] = "";
		values[5] = quote(value);
	}

	private static String quote(String value)
	{
		// Doubles embedded quotes, so O'Brien becomes 'O''Brien'. A null value becomes the text
		// 'null', not SQL NULL.
		return "'" + (value == null ? null : value.replaceAll("'", "''")) + "'";
	}

}
