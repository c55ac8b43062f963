/*
 * Holds one export filter, made of a schema, a table and a column with a list of allowed values,
 * plus a status string and the column's position in a result row. DataFilters sets the status and
 * the position while it checks the filters. It then calls include to test a field value, matching
 * it against the list after both sides are trimmed and uppercased.
 */
package KD.IDP.Service.DataBase;

import java.util.ArrayList;

/**
 * Description:待导出表的数据过滤器;
 */

public class DataFilter {
	

    /**
     * This and VALID_TABLE_OUTOF_RESULTSET are the only two statuses that DataFilters.isAllValid
     * accepts; only this one satisfies isAllValidInColumn.
     */
    public static final String VALID = "过滤器有效";

    public static final String UNVALID_TABLE_OUTOF_RESULTSET = "查询结果集所关联的表中不包括过滤器指定表";
    
    //过滤器对应的字段不在结果集中,结果集不包括该字段相应表
    public static final String UNVALID_COLUM_OUTOF_TABLESET = "查询结果集所关联的表中不包括过滤器指定字段";

    //过滤器对应的字段不在结果集中,但是结果集包括该字段相应表
    public static final String VALID_TABLE_OUTOF_RESULTSET = "过滤器有效但查询结果集所关联的字段中不包括过滤器指定字段";

    public static final String UNCHECKED = "未验证";

    /**
     * An intermediate status set by checkFiltersStep1 and then replaced by checkFiltersStep2.
     */
    public static final String UNCHECKED_COLUM_OUTOF_RESULTSET = "查询结果集所关联的字段中不包括过滤器指定字段";

    String schemaName = "";

    String tableName = "";

    String columnName = "";

    /**
     * Stays UNCHECKED until checkFiltersStep1 overwrites it, and DataFilters.include ignores a
     * filter in this state.
     */
    String status = UNCHECKED;

    ArrayList valueList = new ArrayList(); //过滤条件的值;

    /**
     * A value of -1 means no position in the row yet; isValidByFilterColumn or
     * getValidOutOfColumnFilterList assigns one.
     */
    int columnIndex = -1;
    public ArrayList getValueList() {
    	return this.valueList;
    }
    public String getColumnName() {
    	return this.columnName;
    }
    public String getSchemaName() {
    	return this.schemaName;
    }
    public String getStatus() {
    	return this.status;
    }
    public String getTableName() {
    	return this.tableName;
    }
    public int getColumnIndex() {
    	return this.columnIndex;
    }
    public void setValueList(ArrayList valueList) {
    	this.valueList = valueList;
    }
    public void setColumnName(String columnName) {
    	this.columnName = columnName;
    }
    public void setSchemaName(String schemaName) {
    	this.schemaName = schemaName;
    }
    public void setStatus(String status) {
    	this.status = status;
    }
    public void setTableName(String tableName) {
    	this.tableName = tableName;
    }
    public void setColumnIndex(int columnIndex) {
    	this.columnIndex = columnIndex;
    }

    public void addValue(String _filteValue) {
        valueList.add(_filteValue);
    }
    /**
     * Returns true on the first list entry equal to the value, so an empty list always gives false
     * and null entries are skipped; for example, the entry " abc" matches the value "ABC ".
     */
    public boolean include(String value) {
    	boolean include = false;
    	// Both sides are normalized the same way, so the match ignores case and surrounding
    	// spaces.
    	value = value.trim().toUpperCase();
    	for(int j=0;j<this.valueList.size();j++) {
    		Object item = this.valueList.get(j);
    		String filter_value = item == null ? null : item.toString().trim().toUpperCase();
    		if(filter_value!=null&&value!=null&&value.equals(filter_value)) {
    			include = true;
    			break;
    		}
    	}
    	return include;
    }
}
