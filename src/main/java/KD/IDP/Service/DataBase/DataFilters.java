/*
 * Validates a set of DataFilter objects against the tables and columns of a query, then uses them
 * to filter result rows. The calls must run in order: checkFiltersStep1 stores the query's table
 * and column lists and marks each filter valid, table-invalid or column-unresolved.
 * checkFiltersStep2 then looks up the unresolved filters in a schema.table-to-column-names map.
 * getSqlIncludeFilters appends the columns of filters that passed only in step 2 to the SELECT
 * list, and include tests a row against every usable filter at the positions the checks assigned.
 */
package KD.IDP.Service.DataBase;

import java.util.ArrayList;
import java.util.Hashtable;

public class DataFilters {
	private ArrayList filterList = new ArrayList();
	/**
	 * Empty until checkFiltersStep1 replaces it, so a table check made before step 1 matches
	 * nothing.
	 */
	private ArrayList tableList = new ArrayList();
	private ArrayList columnList = new ArrayList();
	public void addFilter(DataFilter filter) {
		this.filterList.add(filter);
	}
	
	//判断过滤器所指定的表和字段时候合法
	public void checkFiltersStep1(ArrayList tableList,ArrayList columnList) {
		// Both lists are kept because the column check and the index numbering in
		// getValidOutOfColumnFilterList read them later.
		this.tableList = tableList;
		this.columnList = columnList;
		for(int i=0;i<this.filterList.size();i++) {
			DataFilter filter = (DataFilter)this.filterList.get(i);
			//检测到表无效
			if(!this.isValidByFilterTable(filter)) {
				filter.setStatus(DataFilter.UNVALID_TABLE_OUTOF_RESULTSET);
			}
			else {
				//检测字段是否有效
				if(this.isValidByFilterColumn(filter)) {
					filter.setStatus(DataFilter.VALID);
				}
				else {
					filter.setStatus(DataFilter.UNCHECKED_COLUM_OUTOF_RESULTSET);
				}
			}
		}
	}
	public boolean isAllValid() {
		boolean all_valid = true;
		for(int i=0;i<this.filterList.size();i++) {
			DataFilter filter = (DataFilter)this.filterList.get(i);
			String status = filter.getStatus();
			if(!status.equals(DataFilter.VALID)&&!status.equals(DataFilter.VALID_TABLE_OUTOF_RESULTSET)) {
				all_valid = false;
				break;
			}
		}
		return all_valid;
	}
	public boolean isAllValidInColumn() {
		boolean all_valid = true;
		for(int i=0;i<this.filterList.size();i++) {
			DataFilter filter = (DataFilter)this.filterList.get(i);
			String status = filter.getStatus();
			if(!status.equals(DataFilter.VALID)) {
				all_valid = false;
				break;
			}
		}
		return all_valid;
	}
	//检查过滤器的有效性--表级有效检测;
	public boolean isValidByFilterTable(DataFilter filter) {
		boolean valid = false;
		String filter_schema = filter.getSchemaName();
		String filter_table = filter.getTableName();
		for(int j=0;j<this.tableList.size();j++) {
			DBTable _dbtable = (DBTable)tableList.get(j);
			String schema = _dbtable.getSchema();
			String table = _dbtable.getTable();
			
			// A table with an empty schema matches any filter schema, otherwise the schemas must
			// be equal; matching is case sensitive, so table EMP with schema "" matches filter
			// SCOTT.EMP but with schema HR does not.
			if(filter_table.equals(table)&&(schema.equals("")||(!schema.equals("")&&schema.equals(filter_schema)))) {
				valid = true;
				break;
			}
		}
		return valid;
	}
	//检查过滤器的有效性--字段级有效检测;
	public boolean isValidByFilterColumn(DataFilter filter) {
		String filter_schema = filter.getSchemaName();
		String filter_table = filter.getTableName();
		String filter_column = filter.getColumnName();
		
		boolean valid = false;
		for(int j=0;j<this.columnList.size();j++) {
			DBColumn _dbcolumn = (DBColumn)columnList.get(j);
			String schema = _dbcolumn.getSchema();
			String table = _dbcolumn.getTable();
			String column = _dbcolumn.getColumn();
			//字段对了，表有可能漏了;
			if(filter_column.equals(column)&&(schema.equals("")||(!schema.equals("")&&schema.equals(filter_schema)))
					&&(table.equals("")||(!table.equals("")&&table.equals(filter_table)))) {
				valid = true;
				filter.setColumnIndex(j);
				break;
			}
		}
		return valid;
	}
	public void checkFiltersStep2(Hashtable dbcolumn) {
		for(int i=0;i<this.filterList.size();i++) {
			DataFilter filter = (DataFilter)this.filterList.get(i);
			// Only filters left unresolved by step 1 are rechecked; the others keep their status.
			if(filter.getStatus().equals(DataFilter.UNCHECKED_COLUM_OUTOF_RESULTSET)) {
				if(this.isValidOutOfColumn(filter,dbcolumn)) {
					filter.setStatus(DataFilter.VALID_TABLE_OUTOF_RESULTSET);
				}
				else {
					filter.setStatus(DataFilter.UNVALID_COLUM_OUTOF_TABLESET);
				}
			}
		}
	}
	/*
	 * 针对已有表的集合(包括其它表的字段)检测过滤器，看看是否是这个表集合的字段，也就是说这些过滤器针对的表在表的集合中存在
	 * 但是在查询条件中却忽略
	 */
	public boolean isValidOutOfColumn(DataFilter filter,Hashtable dbcolumn) {
		// Everything is uppercased, so the map must use uppercase "SCHEMA.TABLE" keys and
		// uppercase column names for the exact comparison below to match.
		String filter_schema = filter.getSchemaName().toUpperCase();
		String filter_table = filter.getTableName().toUpperCase();
		String filter_column = filter.getColumnName().toUpperCase();

		boolean valid = false;
		ArrayList columns = (ArrayList)dbcolumn.get(filter_schema+"."+filter_table);
		for(int j=0;j<columns.size();j++) {
			String column = (String)columns.get(j);
			//字段对了，表有可能漏了
			if(filter_column.equals(column)) {
				valid = true;
				break;
			}
		}
		return valid;
	}
	//得到漏掉表但是在表集合当中的
	public ArrayList getValidOutOfColumnFilterList() {
		ArrayList temp = new ArrayList();
		for(int i=0;i<this.filterList.size();i++) {
			DataFilter filter = (DataFilter)this.filterList.get(i);
			if(filter.getStatus().equals(DataFilter.VALID_TABLE_OUTOF_RESULTSET)) {
				// Appended columns follow the existing ones; with 5 result columns, the second
				// such filter gets index 5+1 = 6, and a repeated call assigns the same indexes
				// because temp starts empty.
				int index = this.columnList.size()+temp.size();
				filter.setColumnIndex(index);
				temp.add(filter);
			}
		}
		return temp;
	}
	public String getSqlIncludeFilters(String sql) {
		// The whole statement, literals included, is uppercased, so even an unchanged SQL is
		// returned in upper case.
		sql = sql.toUpperCase();
		String return_sql = sql;
		//所有过滤器字段都在结果集中时不需要修改SQL
		if(this.isAllValidInColumn()) {
			return return_sql;
		}
		ArrayList filterList = this.getValidOutOfColumnFilterList();
		// Uses the first SELECT and first FROM; "SELECT A FROM T" with filter S.T2.C becomes
		// "SELECT  A ,"S"."T2"."C" FROM T", and the quoted names keep the filter's own case;
		// without either keyword the SQL is returned as is.
		int selectIndex = sql.indexOf("SELECT");
		int fromIndex = sql.indexOf("FROM");
		if(fromIndex!=-1&&selectIndex!=-1) {
			String columnStr = sql.substring(selectIndex+6,fromIndex);
			String fromStr = sql.substring(fromIndex);
			for(int i=0;i<filterList.size();i++) {
				DataFilter filter = (DataFilter)filterList.get(i);
				String schema = filter.getSchemaName();
				schema = "\""+schema+"\"";
				String table = filter.getTableName();
				table = "\""+table+"\"";
				String column = filter.getColumnName();
				column = "\""+column+"\"";
				columnStr += ","+schema+"."+table+"."+column+" ";
			}
			return_sql = "SELECT "+columnStr+fromStr;
			return return_sql;
		}
		else {
			return return_sql;
		}
	}
	/**
	 * A row passes only if each usable filter accepts the value at its columnIndex; filters with
	 * other statuses are skipped, and with no filters every row passes.
	 */
	public boolean include(ArrayList record) {
		boolean include = true;
		for(int i=0;i<this.filterList.size();i++) {
			DataFilter filter = (DataFilter)this.filterList.get(i);
			int index = filter.getColumnIndex();
			// Filters that passed only in step 2 rely on the index from
			// getValidOutOfColumnFilterList, so the row must come from the SQL built by
			// getSqlIncludeFilters.
			if((index!=-1&&filter.getStatus().equals(DataFilter.VALID))
					||filter.getStatus().equals(DataFilter.VALID_TABLE_OUTOF_RESULTSET)) {
				String value = record.get(index).toString().toUpperCase();
				if(!filter.include(value)) return false;
			}
		}
		return include;
	}
}
