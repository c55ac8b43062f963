/*
 * Loads the column metadata for one of several administration tables or for an application data
 * table, and builds the SQL and row shapes that a web table editor shows. A caller first runs
 * initEditorBean to fix the table kind, the table name and the column list, then initFields, which
 * reads per-column DataField records, measures maximum value lengths and derives view order, sort
 * order, locks and hidden columns. Queries are assembled as SQL text from that state and run
 * through a DBService taken from DBManager. The rows are then post-processed: nulls blanked,
 * timestamps formatted, rows with equal keys merged on their VIEW_DIFF cells and hidden columns
 * dropped.
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public class TableEditorBean {
	/**
	 * Reassigned before every query to a primary or secondary service from DBManager and closed
	 * after it, so no connection is held between calls.
	 */
	DBService dbService = null;

	public static String measureTBName = "MAN_MEASURE_LIST";

	/**
	 * Prefix only: initEditorBean appends selectedStr, so kind unit with selection ABC reads
	 * MAN_UNIT_LIST_ABC.
	 */
	public static String unitTBName = "MAN_UNIT_LIST_";

	public static String manAppList = "MAN_APP_LIST";

	public static String manGroupList = "MAN_GROUP_LIST";

	public static String manUserList = "MAN_USER_LIST";

	public static String manRoleList = "MAN_ROLE_LIST";

	public static String manPrivsRole = "MAN_PRIVS_ROLE";

	public static String manPrivsApp = "MAN_PRIVS_APP";

	/**
	 * Application name (or unit suffix) chosen by the caller; APP_NAME lookups compare it
	 * upper-cased against an upper-cased column.
	 */
	String selectedStr = null;

	/**
	 * One of measure, unit, appData, appList, groupList, userList or roleList; it decides the
	 * table name, the query shape and whether result rows are post-processed.
	 */
	String tableKind = null;

	/**
	 * Table actually queried; for appData it is rebuilt as schema.table from appSchemaName and the
	 * first #-separated part of appTableName, and a date can move it to another history schema.
	 */
	String tbName = null;

	/**
	 * Maps a column name to its DataField and is filled by initFields; most lookups below call
	 * methods on the result directly, so they need the column to have metadata.
	 */
	Hashtable fields = new Hashtable();

	/**
	 * All columns of tbName in the order getColumnInfo returns them.
	 */
	ArrayList colnames = null;
	
	/**
	 * Columns named as VIEW_DIFF parameters; null until setHiddenColName runs at the end of
	 * initFields.
	 */
	ArrayList hiddenColNames = null;
	
	/**
	 * Positions in viewColNames of the hidden columns.
	 */
	ArrayList hiddenIndexes = null;

	HashMap colParams = null;

	String app_type = null;

	/**
	 * Cleared by a NON_INSERT entry in APP_TYPE; a NON_DELETE entry clears the next flag in the
	 * same way.
	 */
	boolean allowd_insert = true;

	boolean allowd_delete = true;

	/**
	 * time_type, time_colName and time_addOrSub come from TIME_TYPE(type,column[,offset]); an
	 * empty time_type means the data query has no date filter.
	 */
	String time_type = "";

	String time_colName = "";

	String time_addOrSub = "";

	/**
	 * Columns with a positive view sort, in comparator order; appData queries select exactly
	 * these, so cell j of a result row belongs to viewColNames[j].
	 */
	ArrayList viewColNames = new ArrayList();
	
	/**
	 * Columns with a positive order-by serial, rendered by getOrderByStr.
	 */
	ArrayList orderByColNames = new ArrayList();

	/**
	 * LockedField entries from initLocks; each becomes a fixed condition in getLockedStr.
	 */
	ArrayList locks = new ArrayList();
	
	/**
	 * DataSource objects built from DataSource(id#spec) directives; loadAppInfo appends to this
	 * list without clearing it.
	 */
	ArrayList dataSources = new ArrayList();
	
	String tableAllName = "";
	
	/**
	 * Schema and raw table name read from MAN_APP_LIST by getAppDataTableName; the raw name may
	 * carry #-separated suffixes such as a trailing sec.
	 */
	String appSchemaName = "";
	
	String appTableName = "";

	public String getSelectedStr() {
		return selectedStr;
	}

	public String getTableKind() {
		return tableKind;
	}

	public String getTBName() {
		return tbName;
	}

	public ArrayList getDataSources() {
		return dataSources;
	}

	public boolean isAllowd_delete() {
		return allowd_delete;
	}

	public boolean isAllowd_insert() {
		return allowd_insert;
	}

	public ArrayList getViewColNames() {
		return viewColNames;
	}

	public String getTime_colName() {
		return time_colName;
	}

	public String getAppTableName() {
		return this.appTableName;
	}
	
	public String getAppSchemaName(){
		return appSchemaName;
	}
	
	/**
	 * Reads the MAN_APP_LIST row for appName case-insensitively and takes cells 2 and 3 as schema
	 * and table name, storing them trimmed. The returned schema.table keeps any suffix, so schema
	 * HIS and table DATA_T#sec give HIS.DATA_T#sec; setColumNames and setMaxLength strip it later.
	 * When no row is found it returns "" and leaves the stored names unchanged.
	 */
	public String getAppDataTableName(String appName) {
		dbService = DBManager.getDBService();
		String strSql = "select * from " + manAppList
				+ " where UPPER(APP_NAME)='" + escapeLiteral(appName.toUpperCase()) + "'";
		ArrayList appData = dbService.executeQueryA(strSql);
		dbService.closeConn();
		if (appData != null && appData.size() > 0) {
			ArrayList rowData = (ArrayList) appData.get(0);
			String appUserName = (String) rowData.get(2);
			String appDataName = (String) rowData.get(3);
			appSchemaName = getGbk(appUserName.trim());
			appTableName = getGbk(appDataName.trim());
			System.out.println("appSchemaName:" + appSchemaName);
			System.out.println("appTableName:" + appTableName);
			return appUserName.trim() + "." + appDataName.trim();
		}
		return "";
	}

	/**
	 * Uses the role that the user named administrator has in the application.
	 */
	public void initFields(String appName) {
		initFields(appName, "administrator");
	}

	/**
	 * Must follow initEditorBean: it needs selectedStr for the APP_TYPE lookup, the schema and
	 * table stored for appData, and colnames for the view, order, lock and hidden steps. Measure
	 * rows are filtered by application and by the user's role, both upper-cased. Cell 1 of each
	 * row is the key into fields, so a later row with the same column name replaces the earlier
	 * one.
	 */
	public void initFields(String appName, String userName) {
		LoginBean aLogin = new LoginBean();
		String roleName = aLogin.getRoleName(userName, appName);
		// Runs first so the time settings, insert and delete flags and data sources are in place;
		// dataSources grows again if initFields is called a second time.
		loadAppInfo();
		String strSql = "select * from " + measureTBName
				+ " where UPPER(APP_NAME)='" + escapeLiteral(appName.toUpperCase())
				+ "' and UPPER(ROLE_NAME)='" + escapeLiteral(roleName.toUpperCase()) + "'";
		dbService = DBManager.getDBService();
		ArrayList fieldInfoRecords = dbService.executeQueryA(strSql);
		if (fieldInfoRecords == null) {
			fieldInfoRecords = new ArrayList();
		}

		dbService.closeConn();
		for (int i = 0; i < fieldInfoRecords.size(); i++) {
			ArrayList _fieldInfoRecord = (ArrayList) fieldInfoRecords.get(i);

			String col_name = (String) _fieldInfoRecord.get(1);

			DataField aField = new DataField();
			aField.init(this, _fieldInfoRecord);
			fields.put(col_name, aField);
		}

		// The remaining steps depend on one another in this order: view columns must exist before
		// hidden columns are collected from them, and hidden names before hidden indexes.
		setMaxLength();
		
		initViewColNames();
		
		initOrderByColNames();
		
		initLocks();
		
		setHiddenColName();
		
		setHiddenIndex();
	}

	/**
	 * Builds one aggregate query, such as select max(length("A")),max(length("B")) from
	 * HIS.DATA_T, and stores each result in the matching DataField. fieldList records the
	 * enumeration order so that result cell i belongs to fieldList[i]. A null cell, as for a
	 * column holding only nulls, leaves that field's maximum untouched.
	 */
	public void setMaxLength() {
		ArrayList fieldList = new ArrayList();
		String sql_str = "select ";
		Enumeration e = fields.keys();
		while (e.hasMoreElements()) {
			String fieldName = (String) e.nextElement();
			fieldList.add(fieldName);
			sql_str = sql_str + getMaxLengthStr(fieldName) + ",";
		}
		// Drops the trailing comma after the last max(...) term.
		sql_str = sql_str.substring(0, sql_str.length() - 1);
		// Only the part before the first # is the table name, so T#sec queries schema.T.
		String[] temp = appTableName.split("#");
		tbName = appSchemaName + "." + temp[0];
		sql_str = sql_str + " from " + this.tbName;
		System.out.println(sql_str);
		
		// Tables whose raw name ends in #sec are read through the secondary service.
		if (isSecondConnection()){
			dbService = DBManager.getSECDBService();
			System.out.println("getSECDBService");
		} else{
			dbService = DBManager.getDBService();
			System.out.println("getDBService");
		}
			
		ArrayList fieldInfoRecords = dbService.executeQueryA(sql_str);
		dbService.closeConn();
		if (fieldInfoRecords != null) {
			// The aggregate returns a single row; its cells are numbers read as BigDecimal.
			ArrayList fieldInfo = (ArrayList) fieldInfoRecords.get(0);
			for (int i = 0; i < fieldInfo.size(); i++) {
				int lengthInt = 0;
				if (fieldInfo.get(i) != null) {
					BigDecimal length = (BigDecimal) fieldInfo.get(i);
					lengthInt = length.intValue();
					String fieldName = (String) fieldList.get(i);
					DataField field = (DataField) fields.get(fieldName);
					field.setMaxLength(lengthInt);
				}
			}
		}
	}

	/**
	 * Returns 0 for a column without metadata.
	 */
	public int getMaxLength(String fieldName) {
		DataField field = (DataField) fields.get(fieldName);
		if (field == null) {
			return 0;
		}
		return field.getMaxLength();
	}

	/**
	 * The column name is double-quoted so that its case and special characters are kept in the
	 * SQL.
	 */
	public String getMaxLengthStr(String fieldName) {
		return "max(length(\"" + fieldName + "\"))";
	}

	/**
	 * Linear search by id; returns null when no source matches.
	 */
	public DataSource getDataSource(String dataSourceName) {
		for (int i = 0; i < dataSources.size(); i++) {
			DataSource aDataSource = (DataSource) dataSources.get(i);
			if (aDataSource.getDataSourceID().equals(dataSourceName)) {
				return aDataSource;
			}
		}
		return null;
	}

	public DataField getDataField(String fieldName) {
		Object fieldObj = fields.get(fieldName);
		if (fieldObj == null) {
			return null;
		}
		return (DataField) fieldObj;
	}

	/**
	 * Type code 12 is the one getTypeName names DATE; the column must have metadata.
	 */
	public boolean isDate(String colName) {
		boolean isDate = false;
		DataField aField = (DataField) fields.get(colName);
		String colType = aField.getColumn_type().toString();
		if (colType.equals("12")) {
			return true;
		}
		return isDate;
	}

	public boolean getFieldReadOnly(String colName) {
		DataField aField = getField(colName);
		return aField.isReadOnly();
	}

	public boolean getFieldDBReadOnly(String colName) {
		DataField aField = getField(colName);
		return aField.isDbReadOnly();
	}

	public String getApp_name(String column_name) {
		DataField aField = (DataField) fields.get(column_name);
		return aField.getApp_name();
	}

	public String getCal_form(String column_name) {
		DataField aField = (DataField) fields.get(column_name);
		return aField.getCal_form();
	}

	/**
	 * Returns null when no metadata exists, which hasMathod treats as a column without directives.
	 */
	public String getColumn_descr(String column_name) {
		DataField aField = (DataField) fields.get(column_name);
		if (aField != null) {
			return aField.getColumn_descr();
		}
		return null;
	}

	/**
	 * Reads APP_DESC for selectedStr and passes it through Group.formatDesc; returns "" when there
	 * is no row.
	 */
	public String getAppDesc() {
		String sqlStr = "select APP_DESC from MAN_APP_LIST where UPPER("
				+ "APP_NAME)='" + escapeLiteral(selectedStr.toUpperCase()) + "'";
		dbService = DBManager.getDBService();
		ArrayList temp = dbService.executeQueryA(sqlStr);
		dbService.closeConn();
		if (temp.size() > 0) {
			ArrayList bc = (ArrayList) temp.get(0);
			String returnStr = (String) bc.get(0);
			return Group.formatDesc(returnStr);
		}

		return "";
	}

	/**
	 * Returns the APP_TYPE directive string, such as VIEW(U#T#D#A);NON_DELETE(), or null when
	 * there is no row. Each directive helper below queries the database again through this method.
	 */
	public String getAppType() {
		String selectedStrUpper = selectedStr.toUpperCase();
		String sqlStr = "select APP_TYPE from MAN_APP_LIST where UPPER("
				+ "APP_NAME)='" + escapeLiteral(selectedStrUpper) + "'";
		dbService = DBManager.getDBService();
		ArrayList temp = dbService.executeQueryA(sqlStr);
		dbService.closeConn();
		if (temp.size() > 0) {
			ArrayList bc = (ArrayList) temp.get(0);
			String returnStr = (String) bc.get(0);
			return returnStr;
		}

		return null;
	}

	/**
	 * An entry counts only when at least one character precedes its "(", so "(x)" never matches;
	 * names are compared exactly, case included.
	 */
	public boolean hasAppMathod(String mathodName) {
		String appType = getAppType();
		if (appType == null) {
			return false;
		}
		String[] mathods = appType.split(";");
		for (int i = 0; i < mathods.length; i++) {
			String aMathod = mathods[i];
			int leftIndex = aMathod.indexOf("(");
			if (leftIndex > 0) {
				String aMathodName = aMathod.substring(0, leftIndex);
				if (mathodName.equals(aMathodName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the arguments of the matching APP_TYPE entry split on #, so VIEW(U#T#D#A#B) gives
	 * [U, T, D, A, B]. The entry must end with ")", otherwise it contributes nothing; several
	 * entries with the same name append their arguments in order.
	 */
	public ArrayList getParam(String mathodName) {
		ArrayList params = new ArrayList();
		if (!hasAppMathod(mathodName)) {
			return params;
		}

		String appType = getAppType();
		String[] mathods = appType.split(";");
		for (int i = 0; i < mathods.length; i++) {
			String aMathod = mathods[i];
			int leftIndex = aMathod.indexOf("(");
			if (leftIndex > 0) {
				String aMathodName = aMathod.substring(0, leftIndex);
				if (mathodName.equals(aMathodName)) {
					if (aMathod.charAt(aMathod.length() - 1) == ')') {
						String paramsStr = aMathod.substring(leftIndex + 1,
								aMathod.length() - 1);
						String[] paramsArray = paramsStr
								.split("#");
						for (int j = 0; j < paramsArray.length; j++) {
							params.add(paramsArray[j]);
						}
					}
				}
			}
		}
		return params;
	}
	
	/**
	 * Renders getViewValue as text: each cell is followed by a space and each row by a newline,
	 * with null cells printed as empty.
	 */
	public String getViewString(String timeType, String timeValue){
		StringBuffer buff = new StringBuffer();
		
		ArrayList viewArray = getViewValue(timeType, timeValue);
		
		for (int i=0; i<viewArray.size(); i++){
			ArrayList aRow = (ArrayList)viewArray.get(i);
			for (int j=0; j<aRow.size(); j++){
				String aCellRecord = "";
				if (aRow.get(j)!=null){
					aCellRecord = aRow.get(j).toString();
				}
				
				buff.append(aCellRecord + " ");
			}
			buff.append("\n");
		}
		return buff.toString();
	}
	
	public String getViewString(){
		return null;
	}

	/**
	 * Scans APP_TYPE once and applies the directives it knows; unknown names are ignored.
	 * TIME_TYPE arguments are split on commas, not #: TIME_TYPE(DAY,DT,-1) sets time_type DAY,
	 * time_colName DT and time_addOrSub -1, and the third argument is optional. DataSource needs
	 * at least two #-separated arguments: the id and the spec passed to initDataSource.
	 */
	public void loadAppInfo() {
		String appType = getAppType();
		if (appType == null) {
			return;
		}
		String[] mathods = appType.split(";");
		for (int i = 0; i < mathods.length; i++) {
			String aMathod = mathods[i];
			int leftIndex = aMathod.indexOf("(");
			if (leftIndex > 0) {
				String aMathodName = aMathod.substring(0, leftIndex);
				if (aMathodName.equals("DataSource")) {
					if (aMathod.charAt(aMathod.length() - 1) == ')') {
						String paramsStr = aMathod.substring(leftIndex + 1,
								aMathod.length() - 1);
						String[] paramsArray = paramsStr
								.split("#");
						DataSource aDataSource = new DataSource();
						aDataSource.setDataSourceID(paramsArray[0]);
						aDataSource.initDataSource(paramsArray[1]);
						dataSources.add(aDataSource);
					}
				} else if (aMathodName.equals("NON_INSERT")) {
					allowd_insert = false;
				} else if (aMathodName.equals("NON_DELETE")) {
					allowd_delete = false;
				} else if (aMathodName.equals("TIME_TYPE")) {
					String paramsStr = aMathod.substring(leftIndex + 1,
							aMathod.length() - 1);
					String[] paramsArray = paramsStr.split(",");
					time_type = paramsArray[0];
					time_colName = paramsArray[1];
					if (paramsArray.length == 3) {
						time_addOrSub = paramsArray[2];
					}
				}
			}
		}
	}

	/**
	 * Concatenates the inputs of all data sources, in source order.
	 */
	public ArrayList getAllDataInput() {
		ArrayList dataInputs = new ArrayList();
		for (int i = 0; i < dataSources.size(); i++) {
			DataSource aDataSource = (DataSource) dataSources.get(i);
			ArrayList aDataSourceInputs = aDataSource.getDataSourceInputs();
			for (int j = 0; j < aDataSourceInputs.size(); j++) {
				Object aInput = aDataSourceInputs.get(j);
				dataInputs.add(aInput);
			}
		}
		return dataInputs;
	}

	/**
	 * VIEW arguments are schema, table, date column and then the output columns, so
	 * VIEW(U#T#D#A#B) selects A and B from U.T, filtered on D.
	 */
	public ArrayList getViewValue(String timeType, String timeValue){
		ArrayList params = getParam("VIEW");
		String userName = (String) params.get(0);
		String tableName = (String) params.get(1);
		String timeFieldName = (String) params.get(2);
		ArrayList outputFields = new ArrayList();
		for ( int i=3; i<params.size(); i++){
			String outputFieldName = (String) params.get(i);
			outputFields.add(outputFieldName);
		}
		return getViewDataWhere(userName, tableName, outputFields, timeFieldName, timeType, timeValue);
	}
	
	/**
	 * Filters on the leading part of timeValue that matches the period: TIME and DAY compare the
	 * first 10 characters, MONTH 7 and YEAR 4, so 2005-11-28 under MONTH becomes
	 * to_char(D,'yyyy-mm')='2005-11'. Filtered rows are ordered by the date column and then by
	 * Rowid; any other type returns the whole table. timeValue must be at least as long as the
	 * prefix taken.
	 */
	public ArrayList getViewDataWhere(String userName, String tableName, ArrayList outputFields, String timeFieldName, String timeType, String timeValue){
		String sql_str = "";
		String dateColumn = "" + timeFieldName;
		String extraName = userName + "."+tableName;
		String outputString = "";
		
		for (int j=0; j<outputFields.size(); j++){
			String aFieldName = (String)outputFields.get(j);
			outputString = outputString + " " + aFieldName +",";
		}
		// Removes the trailing comma, so outputFields must not be empty.
		outputString = outputString.substring(0,outputString.length()-1);
		if (dateColumn == null) {
			sql_str = "select " + outputString + " from " + extraName;
		} else {
			String colType = timeType;
			if (colType.equals("TIME") || colType.equals("DAY")) {
				sql_str = " SELECT " + outputString +" from " + extraName
						+ " where to_char(" + timeFieldName + ",'yyyy-mm-dd')='"
						+ escapeLiteral(timeValue.substring(0, 10)) + "' " + " order by "
						+ timeFieldName + ",Rowid";
			} else if (colType.equals("MONTH")) {
				sql_str = " SELECT " + outputString + " from " + extraName
						+ " where to_char(" + timeFieldName + ",'yyyy-mm')='"
						+ escapeLiteral(timeValue.substring(0, 7)) + "' " + " order by "
						+ timeFieldName + ",Rowid";
			} else if (colType.equals("YEAR")) {
				sql_str = " SELECT " + outputString + " from " + extraName
						+ " where to_char(" + timeFieldName + ",'yyyy')='"
						+ escapeLiteral(timeValue.substring(0, 4)) + "' " + " order by "
						+ timeFieldName + ",Rowid";
			} else {
				sql_str = "select " + outputString + " from " + extraName;
			}
		}
		
		System.out.println("sql_str:"+sql_str);
		dbService = DBManager.getDBService();
		ArrayList temp = dbService.executeQueryA(sql_str);
		dbService.closeConn();
		if (temp == null) {
			return new ArrayList();
		}
		for (int i=0; i<temp.size(); i++){
			ArrayList bc = (ArrayList) temp.get(i);
			for (int j=0; j<bc.size(); j++){
				Object value = bc.get(j);
				if (value==null || value.toString()==null || value.toString().equals("null")){
					value = new String("");
				}
				// Timestamp text has the form yyyy-mm-dd hh:mm:ss.f, so the first 16 characters
				// keep date, hour and minute, for example 2005-11-28 08:30.
				if (value instanceof Timestamp){
					bc.set(j, new String(value.toString().substring(0,16)));
				}
			}
		}
		return temp;
	}

	/**
	 * Falls back to the column name itself when there is no field or no description.
	 */
	public String getDescr(String column_name) {
		DataField aField = (DataField) fields.get(column_name);
		if (aField == null) {
			return column_name;
		}
		String descr = aField.getDescr();
		if (descr == null) {
			return column_name;
		}
		return descr;
	}

	public ArrayList getItems(String column_name) {
		DataField aField = (DataField) fields.get(column_name);
		if (aField == null) {
			return new ArrayList();
		}
		ArrayList items = aField.getItems();
		return items;
	}

	public ArrayList getChangeItems(String column_name) {
		DataField aField = (DataField) fields.get(column_name);
		if (aField == null) {
			return new ArrayList();
		}
		ArrayList items = aField.getChangeItem();
		return items;
	}

	/**
	 * Each change item is a pair [shown text, stored value]; returns the shown text whose value
	 * equals vlaue, comparing string forms, or "" when nothing matches.
	 */
	public String getChangeItemValue(String column_name, String vlaue) {
		DataField aField = (DataField) fields.get(column_name);
		if (aField == null) {
			return "";
		}
		ArrayList items = aField.getChangeItem();
		for (int i = 0; i < items.size(); i++) {
			ArrayList item = (ArrayList) items.get(i);
			String itemView = item.get(0).toString();
			String itemValue = item.get(1).toString();
			if (itemValue.equals(vlaue)) {
				return itemView;
			}
		}
		return "";
	}

	public boolean getMultiRow(String column_name) {
		DataField aField = (DataField) fields.get(column_name);
		if (aField == null) {
			return false;
		}
		boolean multiFlag = aField.isMultiRow();
		return multiFlag;
	}

	/**
	 * Appends the index of every position whose name equals time_colName, so a single match at
	 * position 3 yields "3"; no match yields "-1".
	 */
	public String getTimeColNum(ArrayList colNames) {
		String temp = "";
		for (int i = 0; i < colNames.size(); i++) {
			String colName = (String) colNames.get(i);
			if (colName.equals(time_colName)) {
				temp = temp + Integer.toString(i);
			}
		}
		if (temp.equals("")) {
			return "-1";
		} else {
			return temp;
		}
	}

	/**
	 * NOON stands for the absence of a TIME_TYPE directive.
	 */
	public String getAppTimeType() {
		if (time_type.equals("")) {
			return "NOON";
		} else {
			return time_type;
		}
	}

	/**
	 * Reads directives from the column description, written like APP_TYPE entries but with
	 * comma-separated arguments, such as VIEW_DIFF(C1,C2);FORMAT(yyyy-MM-dd).
	 */
	public boolean hasMathod(String colName, String mathodName) {
		String colDesc = getColumn_descr(colName);
		if (colDesc == null) {
			return false;
		}
		String[] mathods = colDesc.split(";");
		for (int i = 0; i < mathods.length; i++) {
			String aMathod = mathods[i];
			int leftIndex = aMathod.indexOf("(");
			if (leftIndex > 0) {
				String aMathodName = aMathod.substring(0, leftIndex);
				if (mathodName.equals(aMathodName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The index points into viewColNames, while the NonHidden variant below points into
	 * getNonHiddenColNames, so one number can name different columns: with view [K, V, C] where C
	 * is hidden, index 2 is C here and out of range there.
	 */
	public ArrayList getMathodParam(int colIndex, String mathodName) {
		String colName = (String) getViewColNames().get(colIndex);
		return getMathodParam(colName, mathodName);
	}

	public ArrayList getMathodParamNonHidden(int colIndex, String mathodName) {
		String colName = (String) getNonHiddenColNames().get(colIndex);
		return getMathodParam(colName, mathodName);
	}
	
	/**
	 * True when any table column declares VIEW_DIFF with at least one argument, meaning rows are
	 * reshaped by rebuildData.
	 */
	public boolean needRebuild(){
		for (int i=0; i<colnames.size(); i++){
			String colName = (String)colnames.get(i);
			if (hasMathod(colName, "VIEW_DIFF") && getMathodParam(colName,"VIEW_DIFF").size()>0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Maps each directive argument to its position in viewColNames, with -1 for names that are not
	 * shown.
	 */
	public ArrayList getMathodParamIndexes(int colIndex, String mathodName){
		ArrayList mathodParamNames = getMathodParam(colIndex, mathodName);
		ArrayList mathodParamIndexes = new ArrayList();
		for (int i=0;i<mathodParamNames.size(); i++){
			String mathodParamName = (String)mathodParamNames.get(i);
			int mathodParamIndex = getViewColIndex(mathodParamName);
			mathodParamIndexes.add(new Integer(mathodParamIndex));
		}
		
		return mathodParamIndexes;
	}

	/**
	 * Arguments run up to the first ")" after the name and are split on commas, so FORMAT(yyyy-MM)
	 * gives [yyyy-MM] and VIEW_DIFF(C1,C2) gives [C1, C2]. Unlike getParam, the entry need not end
	 * with ")".
	 */
	public ArrayList getMathodParam(String colName, String mathodName) {
		ArrayList params = new ArrayList();
		if (!hasMathod(colName, mathodName)) {
			return params;
		}

		String colDesc = getColumn_descr(colName);
		String[] mathods = colDesc.split(";");
		for (int i = 0; i < mathods.length; i++) {
			String aMathod = mathods[i];
			int leftIndex = aMathod.indexOf("(");
			if (leftIndex > 0) {
				String aMathodName = aMathod.substring(0, leftIndex);
				if (mathodName.equals(aMathodName)) {
					int rightIndex = aMathod.indexOf(")");
					if (rightIndex > 0) {
						String paramsStr = aMathod.substring(leftIndex + 1,
								rightIndex);
						String[] paramsArray = paramsStr
								.split(",");
						for (int j = 0; j < paramsArray.length; j++) {
							params.add(paramsArray[j]);
						}
					}
				}
			}
		}
		return params;
	}

	/**
	 * Walks the VIEW_DIFF parameters in order and returns the first color of the first one that
	 * has COLOR_DISTINCT; otherwise black.
	 */
	public String getColumDefaultColor(String colName) {
		ArrayList paramNames = getMathodParam(colName, "VIEW_DIFF");
		for (int i = 0; i < paramNames.size(); i++) {
			String paramName = (String) paramNames.get(i);
			ArrayList colors = getMathodParam(paramName, "COLOR_DISTINCT");
			if (colors.size() > 0) {
				return (String) colors.get(0);
			}
		}
		return "black";
	}

	public String getColumColorParam(String colName) {
		ArrayList paramNames = getMathodParam(colName, "VIEW_DIFF");
		for (int i = 0; i < paramNames.size(); i++) {
			String paramName = (String) paramNames.get(i);
			ArrayList colors = getMathodParam(paramName, "COLOR_DISTINCT");
			if (colors.size() > 0) {
				return paramName;
			}
		}

		return "";
	}

	/**
	 * Keeps overwriting, so the last VIEW_DIFF parameter with a VALUE_DISTINCT directive wins; ""
	 * when none has one.
	 */
	public String getColumValueParam(String colName) {
		ArrayList paramNames = getMathodParam(colName, "VIEW_DIFF");
		String valueParamName = "";
		for (int i = 0; i < paramNames.size(); i++) {
			String paramName = (String) paramNames.get(i);
			boolean existMathod = hasMathod(paramName, "VALUE_DISTINCT");
			if (existMathod) {
				valueParamName = paramName;
			}
		}
		return valueParamName;
	}

	/**
	 * Position within the VIEW_DIFF argument list, one less than its slot in the cell list
	 * rebuildData builds, because slot 0 holds the column's own value.
	 */
	public int getColumColorParamIndex(String colName) {
		ArrayList paramNames = getMathodParam(colName, "VIEW_DIFF");
		for (int i = 0; i < paramNames.size(); i++) {
			String paramName = (String) paramNames.get(i);
			ArrayList colors = getMathodParam(paramName, "COLOR_DISTINCT");
			if (colors.size() > 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Colors pair with the color column's items by position: items [OK, BAD] and
	 * COLOR_DISTINCT(green,red) give red for BAD. An unmatched value, a value past the end of the
	 * color list and a column without a color parameter all yield black.
	 */
	public String getColumColor(String colName, String colParamValue) {
		String colParam = getColumColorParam(colName);
		if (colParam.equals("")) {
			return "black";
		}
		ArrayList values = getItems(colParam);
		ArrayList colors = getMathodParam(colParam, "COLOR_DISTINCT");
		for (int i = 0; i < values.size(); i++) {
			String value = (String) values.get(i);
			if (colParamValue.equals(value) && i < colors.size()) {
				return (String) colors.get(i);
			}
		}
		return "black";
	}

	/**
	 * Each color is followed by ";", as in green;red;.
	 */
	public String getColumColorStr(String colName) {
		String returnStr = "";
		String colParam = getColumColorParam(colName);
		ArrayList colors = getMathodParam(colParam, "COLOR_DISTINCT");
		for (int i = 0; i < colors.size(); i++) {
			String color = (String) colors.get(i) + ";";
			returnStr = returnStr + color;
		}
		return returnStr;
	}

	/**
	 * Fixed items are joined with a ";" after each; otherwise the related default items are
	 * concatenated as given, with no separator added. A column with neither yields "".
	 */
	public String getDefaultItemsString(String paramName) {
		String returnStr = "";
		ArrayList colors = getItems(paramName);
		if (colors.size() > 0) {
			for (int i = 0; i < colors.size(); i++) {
				String color = (String) colors.get(i)
						+ ";";
				returnStr = returnStr + color;
			}
			return returnStr;
		} else if (hasRelItems(paramName)) {
			DataField aField = getField(paramName);
			ArrayList items = aField.getRelativeDefaultItems();
			for (int j = 0; j < items.size(); j++) {
				String aItem = (String) items.get(j);
				returnStr = returnStr + aItem;
			}
			return returnStr;
		} else {
			return returnStr;
		}
	}

	/**
	 * Works like getDefaultItemsString, but computes the related items from the row bc.
	 */
	public String getItemsString(String paramName, ArrayList bc) {
		String returnStr = "";
		ArrayList colors = getItems(paramName);
		if (colors.size() > 0) {
			for (int i = 0; i < colors.size(); i++) {
				String color = (String) colors.get(i)
						+ ";";
				returnStr = returnStr + color;
			}
			return returnStr;
		} else if (hasRelItems(paramName)) {
			DataField aField = getField(paramName);
			ArrayList items = aField.getRelativeItems(bc);
			for (int j = 0; j < items.size(); j++) {
				String aItem = (String) items.get(j);
				returnStr = returnStr + aItem;
			}
			return returnStr;
		} else {
			return returnStr;
		}
	}

	/**
	 * Returns the first fixed item, else the first related default item, and "" when the column
	 * has neither.
	 */
	public String getParamDefaultValue(String colName) {
		ArrayList items = getItems(colName);
		String defaultValue = "";
		if (items.size() > 0) {
			defaultValue = (String) items.get(0);
		} else if (hasRelItems(colName)) {
			DataField aField = getField(colName);
			ArrayList relItems = aField.getRelativeDefaultItems();
			defaultValue = (String) relItems.get(0);
		}
		return defaultValue;
	}
	
	/**
	 * Exact string match; an empty list gives false.
	 */
	public boolean exist(ArrayList array, String testStr){
		boolean existFlag = false;
		for (int i=0;i<array.size(); i++){
			String aStr = (String) array.get(i);
			if (aStr.equals(testStr)){
				return true;
			}
		}
		return existFlag;
	}
	
	/**
	 * Every column named in a view column's VIEW_DIFF arguments is hidden, each listed once: view
	 * columns V with VIEW_DIFF(C) and W with VIEW_DIFF(C,D) hide C and D.
	 */
	public void setHiddenColName(){
		hiddenColNames = new ArrayList();
		ArrayList colNames = this.viewColNames;
		for (int i=0; i<colNames.size(); i++){
			String colName = (String)colNames.get(i);
			ArrayList paramCols = getMathodParam(colName, "VIEW_DIFF");
			for (int j=0; j<paramCols.size(); j++){
				String paramCol = (String) paramCols.get(j);
				if (!exist(hiddenColNames, paramCol)){
					hiddenColNames.add(paramCol);
				}
			}
		}
	}
	public ArrayList getHiddenColName(){
		return hiddenColNames;
	}
	
	/**
	 * Searches all table columns, not only the viewed ones.
	 */
	public ArrayList getMathodColName(String mathodName){
		ArrayList mathodColNames = new ArrayList();
		ArrayList colNames = getColumNames();
		for (int i=0; i<colNames.size(); i++){
			String colName = (String)colNames.get(i);
			if (hasMathod(colName, mathodName)){
				mathodColNames.add(colName);
			}
		}
		return mathodColNames;
	}
	
	/**
	 * Must run after setHiddenColName, since isHiddenCol reads hiddenColNames.
	 */
	public void setHiddenIndex(){
		hiddenIndexes = new ArrayList();
		ArrayList colNames = getViewColNames();
		for (int i=0; i<colNames.size(); i++){
			if (this.isHiddenCol(i)){
				hiddenIndexes.add(new Integer(i));
			}
		}
	}
	
	public ArrayList getHiddenIndex(){
		return hiddenIndexes;
	}
	
	public boolean isHiddenCol(int colNameIndex){
		ArrayList colNames = getViewColNames();
		String colName = (String)colNames.get(colNameIndex);
		boolean flag = isHiddenCol(colName);
		return flag;
	}
	
	public boolean isHiddenCol(String colName){
		ArrayList hiddenCols = getHiddenColName();
		return exist(hiddenCols, colName);
	}

	/**
	 * Ignores its argument; the precision comes from the FORMAT directive of the configured time
	 * column.
	 */
	public String getTimeType(ArrayList colNames) {
		return getDateColType(time_colName);
	}

	public BigDecimal getColumn_type(String column_name) {
		DataField aField = (DataField) fields.get(column_name);
		return aField.getColumn_type();
	}

	public BigDecimal getIs_init(String column_name) {
		DataField aField = (DataField) fields.get(column_name);
		return aField.getIs_init();
	}

	public BigDecimal getIsKey(String column_name) {
		DataField aField = (DataField) fields.get(column_name);
		return aField.getIsKey();
	}

	public String getMeasure(String column_name) {
		DataField aField = (DataField) fields.get(column_name);
		return aField.getMeasure();
	}

	public BigDecimal getSort_num(String column_name) {
		DataField aField = (DataField) fields.get(column_name);
		return aField.getSort_num();
	}

	/**
	 * Fixes the table kind and table name and loads the column list; every other method depends on
	 * this having run. An unknown kind leaves tbName unchanged. For appData the name lookup also
	 * fills appSchemaName and appTableName.
	 */
	public void initEditorBean(String tableKind, String selectedStr) {
		this.tableKind = tableKind;
		this.selectedStr = selectedStr;

		if (tableKind.equals("measure")) {
			tbName = measureTBName;
		} else if (tableKind.equals("unit")) {
			tbName = unitTBName + selectedStr;
		} else if (tableKind.equals("appData")) {
			tbName = getAppDataTableName(selectedStr);
		} else if (tableKind.equals("appList")) {
			tbName = manAppList;
		} else if (tableKind.equals("groupList")) {
			tbName = manGroupList;
		} else if (tableKind.equals("userList")) {
			tbName = manUserList;
		} else if (tableKind.equals("roleList")) {
			tbName = manRoleList;
		}
		setColumNames();
	}

	/**
	 * appData tables on the secondary service are re-addressed as schema plus the first # segment,
	 * because the #sec suffix is not part of the table's name.
	 */
	public void setColumNames() {
		colnames = new ArrayList();
		if (tableKind.equals("appData") && isSecondConnection()){
			dbService = DBManager.getSECDBService();
			
			String[] temp1 = appTableName.split("#");
			tbName = appSchemaName+"."+temp1[0];
		}
		else{
			dbService = DBManager.getDBService();
		}
		
		ArrayList temp = dbService.getColumnInfo(tbName);
		dbService.closeConn();
		// getColumnInfo is expected to return two entries, the first holding the names; any other
		// shape leaves colnames empty.
		if (temp.size() == 2) {
			String[] columnName = (String[]) temp.get(0);
			for (int i = 0; i < columnName.length; i++) {
				String tempStr = columnName[i];
				colnames.add(tempStr);
			}
		}
	}

	public ArrayList getColumNames() {
		return colnames;
	}
	
	/**
	 * appData screens show the view columns minus the hidden ones; other kinds show every table
	 * column.
	 */
	public ArrayList getNonHiddenColNames(){
		if (tableKind.equals("appData")){
			ArrayList nonHiddenCols = new ArrayList();
			ArrayList colNames = getViewColNames();
			for (int i=0;i<colNames.size(); i++){
				String colName = (String)colNames.get(i);
				if (!isHiddenCol(colName)){
					nonHiddenCols.add(colName);
				}
			}
			return nonHiddenCols;
		} else{
			return colnames;
		}
	}

	public String getDefaultValue(String colName) {
		DataField aField = getDataField(colName);
		return aField.getDefaultValue();
	}

	/**
	 * Only fields with a positive view sort are shown, ordered by DataFieldComparator. Names are
	 * appended to viewColNames, so repeated calls add duplicates.
	 */
	public void initViewColNames() {
		ArrayList temp = new ArrayList();
		for (int i = 0; i < colnames.size(); i++) {
			String colName = (String) colnames.get(i);
			DataField aField = getField(colName);
			if (aField != null && aField.getViewSort() != null
					&& aField.getViewSort().compareTo(new BigDecimal("0")) > 0) {
				temp.add(aField);
			}
		}
		DataFieldComparator dc = new DataFieldComparator();
		Collections.sort(temp, dc);
		for (int j = 0; j < temp.size(); j++) {
			DataField aField = (DataField) temp.get(j);
			String viewColName = aField.getColumn_name();
			viewColNames.add(viewColName);
		}
	}
	
	/**
	 * A locked column is fixed: it becomes read-only, its default becomes the locked value, and
	 * queries restrict it to that value through getLockedStr.
	 */
	public void initLocks() {
		for (int i = 0; i < colnames.size(); i++) {
			String colName = (String) colnames.get(i);
			DataField aField = getField(colName);
			if (aField != null && aField.getLockedValue()!=null && !aField.getLockedValue().equals("")) {
				String fieldName = aField.getColumn_name();
				String lockedValue = aField.getLockedValue();
				LockedField lock = new LockedField();
				lock.setLockName(fieldName);
				lock.setLockedValue(lockedValue);
				locks.add(lock);
				aField.setReadOnly(true);
				aField.setDefaultValue(lockedValue);
			}
		}
	}
	
	/**
	 * Columns with a positive order-by serial, sorted by OrderByComparator, feed getOrderByStr.
	 */
	public void initOrderByColNames() {
		ArrayList temp = new ArrayList();
		for (int i = 0; i < colnames.size(); i++) {
			String colName = (String) colnames.get(i);
			DataField aField = getField(colName);
			if (aField != null && aField.getOrderBySerial() != null
					&& aField.getOrderBySerial().compareTo(new BigDecimal("0")) > 0) {
				temp.add(aField);
			}
		}
		OrderByComparator ob = new OrderByComparator();
		Collections.sort(temp, ob);
		for (int j = 0; j < temp.size(); j++) {
			DataField aField = (DataField) temp.get(j);
			String viewColName = aField.getColumn_name();
			orderByColNames.add(viewColName);
		}
	}

	public ArrayList getRelItems(String fieldName, ArrayList record) {
		DataField aField = (DataField) fields.get(fieldName);
		return aField.getRelativeItems(record);
	}

	public ArrayList getDefaultItems(String fieldName) {
		DataField aField = (DataField) fields.get(fieldName);
		return aField.getRelativeDefaultItems();
	}

	/**
	 * The index points into getNonHiddenColNames.
	 */
	public boolean hasRelItems(int colNameIndex) {
		ArrayList colnames = getNonHiddenColNames();
		String colname = (String) colnames.get(colNameIndex);
		return hasRelItems(colname);
	}

	/**
	 * Related items exist when the field has at least one data source mapping; the column must
	 * have metadata.
	 */
	public boolean hasRelItems(String colname) {
		DataField aField = (DataField) fields.get(colname);
		if (aField.getDataSourceMappings().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public DataField getField(String colname) {
		return (DataField) fields.get(colname);
	}

	/**
	 * Returns -1 when the column is hidden or absent.
	 */
	public int getNonHiddenColIndex(String colName) {
		ArrayList nonHiddenCols = getNonHiddenColNames();
		for (int i = 0; i < nonHiddenCols.size(); i++) {
			String aColName = (String) nonHiddenCols.get(i);
			if (aColName.equals(colName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the first table column whose entire description is TIME, YEAR, MONTH or DAY in any
	 * case; a description that holds directives does not match.
	 */
	public String getDateColumn() {
		ArrayList colNames = getColumNames();
		for (int i = 0; i < colNames.size(); i++) {
			String colName = (String) colNames.get(i);
			if (getColumn_descr(colName) != null) {
				if (getColumn_descr(colName).toUpperCase().equals("TIME")) {
					return colName;
				} else if (getColumn_descr(colName).toUpperCase()
						.equals("YEAR")) {
					return colName;
				} else if (getColumn_descr(colName).toUpperCase().equals(
						"MONTH")) {
					return colName;
				} else if (getColumn_descr(colName).toUpperCase().equals("DAY")) {
					return colName;
				}
			}
		}
		return null;
	}

	/**
	 * The precision follows the length of the FORMAT pattern: 4 as in yyyy is YEAR, 7 as in
	 * yyyy-MM is MONTH, and 10 as in yyyy-MM-dd is DAY. No FORMAT or any other length is ALL,
	 * which the SQL builders compare to the minute.
	 */
	public String getDateColType(String colName) {
		ArrayList foramatParams = getMathodParam(colName, "FORMAT");
		if (foramatParams.size() == 0) {
			return "ALL";
		}
		String fomatString = (String) foramatParams.get(0);
		if (fomatString.length() == 4) {
			return "YEAR";
		} else if (fomatString.length() == 7) {
			return "MONTH";
		} else if (fomatString.length() == 10) {
			return "DAY";
		} else {
			return "ALL";
		}
	}

	/**
	 * Quoted view columns, each with a leading space, as in ' "A", "B"'; at least one view column
	 * is needed because the trailing comma is cut unconditionally.
	 */
	public String getViewColStr() {
		String bf = "";

		for (int i = 0; i < viewColNames.size(); i++) {
			String viewCol = (String) viewColNames.get(i);
			bf = bf + " \"" + viewCol + "\",";
		}
		bf = bf.substring(0, bf.length() - 1);
		return bf;
	}

	/**
	 * Returns the lock conditions prefixed by head: head where, a text lock NAME=X and a number
	 * lock N=5 yield ' where "NAME"='X' and "N"=5 '. Types 2 and 8 are compared unquoted; type 12
	 * compares to_char at the column's FORMAT precision, so a locked date must be long enough for
	 * that prefix. Without locks it returns "", so callers can append it unconditionally.
	 */
	public String getLockedStr(String head) {
		String bf = "";

		if (locks.size() == 0){
			return "";
		}
		
		bf = " " + head;

		for (int i = 0; i < locks.size(); i++) {
			LockedField aLock = (LockedField) locks.get(i);
			String fieldName = "\"" + aLock.getLockName() + "\"";
			String lockValue = aLock.getLockedValue();
			BigDecimal type = getColumn_type(aLock.getLockName());
			if (type.equals(new BigDecimal("1"))) {
				bf = bf + " " + fieldName + "='" + lockValue + "' and";
			} else if (type.equals(new BigDecimal("2"))) {
				bf = bf + " " + fieldName + "=" + lockValue + " and";
			} else if (type.equals(new BigDecimal("8"))) {
				bf = bf + " " + fieldName + "=" + lockValue + " and";
			} else if (type.equals(new BigDecimal("12"))) {
				String colType = getDateColType(aLock.getLockName());
				if (colType.equals("DAY")) {
					bf = bf + " to_char(" + fieldName + ",'YYYY-MM-DD')='"
							+ lockValue.substring(0, 10) + "' and";
				} else if (colType.equals("MONTH")) {
					bf = bf + " to_char(" + fieldName + ",'YYYY-MM')='"
							+ lockValue.substring(0, 7) + "' and";
				} else if (colType.equals("YEAR")) {
					bf = bf + " to_char(" + fieldName + ",'YYYY')='"
							+ lockValue.substring(0, 4) + "' and";
				} else if (colType.equals("ALL")) {
					bf = bf + " to_char(" + fieldName
							+ ",'YYYY-MM-DD HH24:mi')='"
							+ lockValue.substring(0, 16) + "' and";
				}
			} else {
				System.out.println("not support type");
			}
		}
		// Cuts the word and after the last condition, keeping the space before it.
		bf = bf.substring(0, bf.length() - 3);
		return bf;
	}

	/**
	 * Shifts the date by time_addOrSub units of time_type: DAY with -1 turns 2005-11-28 into
	 * 2005-11-27, and MONTH with 1 turns 2005-01-31 into 2005-02-28 because Calendar.add clamps to
	 * the month's last day. Only the first 10 characters are read and the shifted result is
	 * written as yyyy-MM-dd. Without an offset, or with type ALL, the input comes back untouched.
	 */
	public String getCalDateSring(String dateString) {
		if (time_addOrSub.equals("") || time_type.equals("ALL")) {
			return dateString;
		} else {
			int addOrSub = 0;
			if (!time_addOrSub.equals("")) {
				addOrSub = Integer.parseInt(time_addOrSub);
			}
			dateString = dateString.substring(0, 10);
			String[] dateStringArr = dateString.split("-");

			// The Date constructor takes the year minus 1900 and a zero-based month, hence the two
			// subtractions.
			Date date = new Date(Integer.parseInt(dateStringArr[0]) - 1900,
					Integer.parseInt(dateStringArr[1]) - 1, Integer
							.parseInt(dateStringArr[2]));
			Calendar _calendar = Calendar.getInstance();
			_calendar.setTime(date);
			if (time_type.equals("DAY")) {
				_calendar.add(Calendar.DATE, addOrSub);
			} else if (time_type.equals("MONTH")) {
				_calendar.add(Calendar.MONTH, addOrSub);
			} else if (time_type.equals("YEAR")) {
				_calendar.add(Calendar.YEAR, addOrSub);

			}

			Date resultDate = _calendar.getTime();
			SimpleDateFormat data_format = new SimpleDateFormat("yyyy-MM-dd");
			dateString = data_format.format(resultDate);

			return dateString;
		}
	}
	
	
	/**
	 * Administrative kinds get a fixed select with their sort column, and measure rows are limited
	 * to the selected application. For appData the table name is rebuilt first; then the view
	 * columns are selected, filtered on time_colName at the time_type precision after
	 * getCalDateSring shifts the date, restricted by the locks and ordered by getOrderByStr. With
	 * DAY, column DT and 2005-11-28 the filter is where to_char("DT",'YYYY-MM-DD')='2005-11-28'.
	 */
	public String getDataQueryStr(String dateString){
		String sql_str = "";
		if (tableKind.equals("measure")) {
			sql_str = "select * from " + tbName + " where UPPER(APP_NAME)= '"
					+ escapeLiteral(selectedStr.toUpperCase()) + "' order by SORT_NUM";

		} else if (tableKind.equals("unit")) {
			sql_str = "select * from " + tbName;
		} else if (tableKind.equals("appList")) {
			sql_str = "select * from " + tbName + " order by GROUP_NAME";
		} else if (tableKind.equals("groupList")) {
			sql_str = "select * from " + tbName + "  order by GROUP_DESCR";
		} else if (tableKind.equals("userList")) {
			sql_str = "select * from " + tbName + " order by ID";
		} else if (tableKind.equals("roleList")) {
			sql_str = "select * from " + tbName + " order by ROLE_NAME";
		} else if (tableKind.equals("appData")) {
			try{
				// history data alternates by year: odd years in HISDB1, even years in HISDB2
				if (appSchemaName.toUpperCase().equals("HISDB1") || appSchemaName.toUpperCase().equals("HISDB2")) {

					SimpleDateFormat df = new SimpleDateFormat("yyyy");
					Date date = df.parse(dateString.substring(0, 4));

					// getYear is the calendar year minus 1900, and since 1900 is even the parity
					// is that of the calendar year: 2005 gives 105.
					int year = date.getYear();

					if (year % 2 == 1) {
						appSchemaName = "HISDB1";
					} else {
						appSchemaName = "HISDB2";
					}

				}
				String[] temp = appTableName.split("#");
				this.tbName = this.appSchemaName + "."
						+ temp[0];
			} catch(Exception e){
				this.tbName = this.appSchemaName + "."
				+ this.appTableName ;
			}
			
			String lockedStr = "";
			String tempSql = "select " + getViewColStr()
					+ " from " + this.tbName + " " + lockedStr;

			// Without TIME_TYPE the locks alone filter, so getLockedStr gets where as its head;
			// otherwise it gets and.
			if (time_type.equals("")) {
				sql_str = "select " + getViewColStr()
						+ " from " + this.tbName
						+ getLockedStr("where");
			} else {
				dateString = getCalDateSring(dateString);
				if (time_type.equals("TIME") || time_type.equals("DAY")) {
					sql_str = "select " + getViewColStr()
							+ " from " + this.tbName + " where to_char(\"" + time_colName + "\",'YYYY-MM-DD')='"
							+ escapeLiteral(dateString.substring(0, 10)) + "'"
							+ getLockedStr("and");
				} else if (time_type.equals("MONTH")) {
					sql_str = "select " + getViewColStr()
							+ " from " + this.tbName + " where to_char(\"" + time_colName + "\",'YYYY-MM')='"
							+ escapeLiteral(dateString.substring(0, 7)) + "'"
							+ getLockedStr("and");
				} else if (time_type.equals("YEAR")) {
					sql_str = "select " + getViewColStr()
							+ " from " + this.tbName + " where to_char(\"" + time_colName + "\",'YYYY')='"
							+ escapeLiteral(dateString.substring(0, 4)) + "'"
							+ getLockedStr("and");
				} else if (time_type.equals("ALL")) {
					sql_str = "select " + getViewColStr()
							+ " from " + this.tbName + " where to_char(\""
							+ time_colName + "\",'YYYY-MM-DD HH24:mi')='"
							+ escapeLiteral(dateString.substring(0, 16)) + "'"
							+ getLockedStr("and");
				}
			}
			sql_str += getOrderByStr();
		}
		System.out.println(sql_str);
		return sql_str;
	}

	/**
	 * For appData, blanks nulls and the text null, and formats each timestamp with the FORMAT
	 * pattern of the view column at the same position, or to 16 characters without one. It then
	 * merges and strips the rows through removeHiddenRow. The position lookup relies on the query
	 * selecting viewColNames in order, as getDataQueryStr and getAdvancedSql do. Other kinds pass
	 * through unchanged, and null becomes an empty list.
	 */
	public ArrayList formatDBResult(ArrayList result) {
		if (result==null){
			return new ArrayList();
		}
		
		if (tableKind.equals("appData")) {
			for (int i = 0; i < result.size(); i++) {
				ArrayList bc = (ArrayList) result.get(i);
				for (int j = 0; j < bc.size(); j++) {
					Object value = bc.get(j);
					if (value == null || value.toString()==null || value.toString().equals("null")) {
						value = new String("");
						bc.set(j, value);
					}
					if (value instanceof Timestamp) {
						String timeColName = (String) viewColNames.get(j);
						ArrayList foramatParams = getMathodParam(timeColName,
								"FORMAT");
						if (foramatParams.size() == 0) {
							bc.set(j, new String(value.toString().substring(0, 16)));
						} else {
							String fomatString = (String) foramatParams.get(0);
							Timestamp valueTime = (Timestamp) value;
							// FORMAT patterns are SimpleDateFormat patterns, so yyyy-MM formats
							// 2005-11-28 08:30 as 2005-11.
							SimpleDateFormat df = new SimpleDateFormat(
									fomatString);
							value = df.format(valueTime);
							bc.set(j, value);
						}
					}
				}
			}
			result = removeHiddenRow(result);
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Builds a single-field search over the view columns: empty input matches nulls, type 1
	 * matches a substring through like, types 2 and 8 match equality with a quoted literal, and
	 * type 12 matches the leading part of the value at the field's FORMAT precision. Locks are
	 * appended with and, and the ordering comes last. Any other type gets no where clause, only
	 * the select and the ordering.
	 */
	public String getAdvancedSql(DataField field, String fieldValue) {
		String sql_str = "";
		String where_str = "";
		String fieldName = field.getColumn_name();
		String fieldType = field.getColumn_type().toString();
		if (fieldValue.equals("")) {
			where_str = " where \"" + fieldName + "\" is null "
					+ getLockedStr("and");
		} else if (fieldType.equals("1")) {
			where_str = " where \"" + fieldName + "\"like '%" + escapeLiteral(fieldValue)
					+ "%' " + getLockedStr("and");
		} else if (fieldType.equals("2")) {
			where_str = " where \"" + fieldName + "\"='" + escapeLiteral(fieldValue) + "' "
					+ getLockedStr("and");
		} else if (fieldType.equals("8")) {
			where_str = " where \"" + fieldName + "\"='" + escapeLiteral(fieldValue) + "' "
					+ getLockedStr("and");
		} else if (fieldType.equals("12")) {
			// A date search can also move the query to the other history schema, chosen by year
			// parity as in getDataQueryStr; a parse failure keeps the current table.
			try {
				if (appSchemaName.toUpperCase().equals("HISDB1") || appSchemaName.toUpperCase().equals("HISDB2")) {

					SimpleDateFormat df = new SimpleDateFormat("yyyy");
					Date date = df.parse(fieldValue.substring(0, 4));

					int year = date.getYear();

					if (year % 2 == 1) {
						appSchemaName = "HISDB1";
					} else {
						appSchemaName = "HISDB2";
					}

				}
				String[] temp = appTableName.split("#");
				this.tbName = this.appSchemaName + "."
						+ temp[0];
			} catch(Exception e){
				
			}
			
			String colType = getDateColType(fieldName);
			if (colType.equals("DAY")) {
				where_str = " where to_char(\"" + fieldName + "\",'YYYY-MM-DD')='"
						+ escapeLiteral(fieldValue.substring(0, 10)) + "'"
						+ getLockedStr("and");
			} else if (colType.equals("MONTH")) {
				where_str = " where to_char(\"" + fieldName + "\",'YYYY-MM')='"
						+ escapeLiteral(fieldValue.substring(0, 7)) + "'" + getLockedStr("and");
			} else if (colType.equals("YEAR")) {
				where_str = " where to_char(\"" + fieldName + "\",'YYYY')='"
						+ escapeLiteral(fieldValue.substring(0, 4)) + "'" + getLockedStr("and");
			} else if (colType.equals("ALL")) {
				where_str = " where to_char(\"" + fieldName
						+ "\",'YYYY-MM-DD HH24:mi')='"
						+ escapeLiteral(fieldValue.substring(0, 16)) + "'"
						+ getLockedStr("and");
			}
		}
		String select_str = "select " + getViewColStr()
				+ " from " + this.tbName + " ";
		sql_str = select_str + where_str + getOrderByStr();
		System.out.println(sql_str);
		return sql_str;
	}
	
	/**
	 * True only when appTableName has at least two #-separated parts and the last is exactly sec:
	 * T#sec qualifies, while sec alone or T#SEC does not.
	 */
	public boolean isSecondConnection(){
		String [] temp = appTableName.split("#");
		if ((temp.length>1) && (temp[temp.length -1].equals("sec"))){
			return true;
		}
		return false;
	}

	/**
	 * Builds the SQL first, because that step may change the schema, then runs it on the
	 * connection that the #sec marker selects and reshapes the rows.
	 */
	public ArrayList getDataWhere(String dateString) {
		String sql_str = getDataQueryStr(dateString);
		if (isSecondConnection()){
			dbService = DBManager.getSECDBService();
		}
		else{
			dbService = DBManager.getDBService();
		}
		
		ArrayList temp = dbService.executeQueryA(sql_str);
		dbService.closeConn();
		temp = formatDBResult(temp);
		return temp;
	}

	/**
	 * Search is offered only for appData; other kinds get an empty list.
	 */
	public ArrayList getDataAdvancedSelect(DataField field, String fieldValue) {
		if (!tableKind.equals("appData")) {
			return new ArrayList();
		}
		
		String sql_str = getAdvancedSql(field, fieldValue);
		
		if (isSecondConnection()){
			dbService = DBManager.getSECDBService();
		}
		else{
			dbService = DBManager.getDBService();
		}
		
		ArrayList temp = dbService.executeQueryA(sql_str);
		dbService.closeConn();
		temp = formatDBResult(temp);
		return temp;
	}

	/**
	 * BigDecimal.equals also compares scale, so only an IsKey of 1 with scale 0 marks a key; the
	 * column must have metadata.
	 */
	public boolean isKeyField(String colName) {
		DataField aField = getField(colName);
		BigDecimal isKey = aField.getIsKey();
		if (isKey.equals(new BigDecimal("1"))) {
			return true;
		}
		return false;
	}

	/**
	 * Key columns in view order; the index arrays below give their positions in viewColNames.
	 */
	public ArrayList getKeyFieldNames() {
		ArrayList keyFieldNames = new ArrayList();
		ArrayList colNames = getViewColNames();
		for (int i = 0; i < colNames.size(); i++) {
			String colName = (String) colNames.get(i);
			if (isKeyField(colName)) {
				keyFieldNames.add(colName);
			}
		}
		return keyFieldNames;
	}
	
	public ArrayList getNonKeyFieldNames() {
		ArrayList non_keyFieldNames = new ArrayList();
		ArrayList colNames = getViewColNames();
		for (int i = 0; i < colNames.size(); i++) {
			String colName = (String) colNames.get(i);
			if (!isKeyField(colName)) {
				non_keyFieldNames.add(colName);
			}
		}
		return non_keyFieldNames;
	}

	public String[] getKeyFieldNamesArray() {
		ArrayList keyFieldNames = getKeyFieldNames();
		String[] temp = new String[keyFieldNames.size()];
		for (int i = 0; i < keyFieldNames.size(); i++) {
			String colName = (String) keyFieldNames.get(i);
			temp[i] = colName;
		}
		return temp;
	}
	
	public int[] getKeyFieldIndexArray() {
		ArrayList keyFieldNames = getKeyFieldNames();
		int[] temp = new int[keyFieldNames.size()];
		for (int i = 0; i < keyFieldNames.size(); i++) {
			String colName = (String) keyFieldNames.get(i);
			temp[i] = getViewColIndex(colName);
		}
		return temp;
	}
	
	public int[] getNonKeyFieldIndexArray() {
		ArrayList non_keyFieldNames = getNonKeyFieldNames();
		int[] temp = new int[non_keyFieldNames.size()];
		for (int i = 0; i < non_keyFieldNames.size(); i++) {
			String colName = (String) non_keyFieldNames.get(i);
			temp[i] = getViewColIndex(colName);
		}
		return temp;
	}

	/**
	 * The index points into colnames, the table order, not the view order.
	 */
	public boolean isKeyField(int colIndex) {
		String colName = (String) colnames.get(colIndex);
		return isKeyField(colName);
	}
	
	/**
	 * Produces text such as ' order by "A","B"', or "" when no column has an order-by serial.
	 */
	public String getOrderByStr(){
		String tempStr = "";
		if (orderByColNames.size() == 0){
			return tempStr;
		}
		tempStr = " order by ";
		for (int i=0; i<orderByColNames.size(); i++){
			String keyFieldName = (String)orderByColNames.get(i);
			tempStr += "\"" + keyFieldName + "\",";
		}
		tempStr = tempStr.substring(0,tempStr.length()-1);
		return tempStr;
	}

	/**
	 * Cuts a time string to the period's prefix, so 2005-11-28 08:30 becomes 2005-11 for MONTH;
	 * other types return it whole.
	 */
	public static String formatTimerStr(String timeStr, String timeType) {
		if ((timeType.equals("TIME")) || (timeType.equals("DAY"))) {
			return timeStr.substring(0, 10);
		} else if (timeType.equals("MONTH")) {
			return timeStr.substring(0, 7);
		} else if (timeType.equals("YEAR")) {
			return timeStr.substring(0, 4);
		} else {
			return timeStr;
		}
	}

	/**
	 * Rows must be in view order. Each VIEW_DIFF column's cell becomes a list holding its own
	 * value followed by the values of its parameter columns from the same row: with view [K, V, C]
	 * where V declares VIEW_DIFF(C), the row [1, 10, red] becomes [1, [10, red], red]. Each
	 * parameter must be a view column, since its position is looked up in viewColNames.
	 */
	public ArrayList rebuildData(ArrayList data) {
		ArrayList colNames = getViewColNames();
		ArrayList returnArray = new ArrayList();

		for (int i = 0; i < data.size(); i++) {
			ArrayList aRow = (ArrayList) data.get(i);
			ArrayList builtRow = new ArrayList();
			for (int j = 0; j < aRow.size(); j++) {
				Object value = aRow.get(j);
				String colName = (String) colNames.get(j);
				if (hasMathod(colName, "VIEW_DIFF")) {
					ArrayList aMulValue = new ArrayList();
					aMulValue.add(value);
					ArrayList params = getMathodParam(colName, "VIEW_DIFF");
					for (int k = 0; k < params.size(); k++) {
						String paramName = (String) params.get(k);
						int paramIndex = getViewColIndex(paramName);
						Object paramValue = aRow.get(paramIndex);
						aMulValue.add(paramValue);
					}
					builtRow.add(aMulValue);
				} else {
					builtRow.add(value);
				}
			}
			returnArray.add(builtRow);
		}
		return returnArray;
	}

	/**
	 * Collapses rows whose non-hidden key columns are equal into the first such row, keeping
	 * first-seen order; for each duplicate, addRow picks the VIEW_DIFF cells to keep. Each
	 * incoming row is compared against all rows kept so far.
	 */
	public ArrayList secondBuildData(ArrayList data) {
		ArrayList returnArray = new ArrayList();
		ArrayList builtArray = rebuildData(data);
		for (int i = 0; i < builtArray.size(); i++) {
			ArrayList row = (ArrayList) builtArray.get(i);
			int index = getSameViewRecord(returnArray, row);
			if (index == -1) {
				returnArray.add(row);
			} else {
				ArrayList rowInReturn = (ArrayList) returnArray.get(index);

				ArrayList resultRow = addRow(rowInReturn, row);
				returnArray.set(index, resultRow);
			}
		}
		return returnArray;
	}
	
	/**
	 * After merging, drops the cells at hidden view positions, so each row lines up with
	 * getNonHiddenColNames.
	 */
	public ArrayList removeHiddenRow(ArrayList data){
		ArrayList tempData = secondBuildData(data);
		ArrayList dataWithoutHidden = new ArrayList();
		for (int i=0; i<tempData.size(); i++){
			ArrayList tempRow = (ArrayList)tempData.get(i);
			ArrayList rowWithoutHidden = new ArrayList();
			for (int j=0; j<tempRow.size(); j++){
				if (!isHiddenCol(j)){
					Object aCell = tempRow.get(j);
					rowWithoutHidden.add(aCell);
				}
			}
			dataWithoutHidden.add(rowWithoutHidden);
		}
		return dataWithoutHidden;
	}

	/**
	 * Cells without VIEW_DIFF always come from row1, and VIEW_DIFF cells are chosen by addCell.
	 * Positions are view indexes, so both rows must come from rebuildData.
	 */
	public ArrayList addRow(ArrayList row1, ArrayList row2) {
		ArrayList returnRow = new ArrayList();
		for (int i = 0; i < row1.size(); i++) {
			Object cellInRow1 = row1.get(i);
			Object cellInRow2 = row2.get(i);
			if (hasMathod(i, "VIEW_DIFF")) {

				ArrayList firstCell = (ArrayList) cellInRow1;
				ArrayList secondCell = (ArrayList) cellInRow2;
				ArrayList resultCell = addCell(firstCell, secondCell, i);
				returnRow.add(resultCell);
			} else {
				returnRow.add(cellInRow1);
			}
		}
		return returnRow;
	}

	/**
	 * Returns view positions as Integer objects.
	 */
	public ArrayList getIndexHasMathod(String mathodName) {
		ArrayList cols = new ArrayList();
		ArrayList colNames = getViewColNames();
		for (int i = 0; i < colNames.size(); i++) {
			if (hasMathod(i, mathodName)) {
				cols.add(new Integer(i));
			}
		}
		return cols;
	}

	public boolean hasMathod(int colIndex, String mathodName) {
		ArrayList colNames = getViewColNames();
		String colName = (String) colNames.get(colIndex);
		return hasMathod(colName, mathodName);
	}

	public boolean hasMathodNonHide(int colIndex, String mathodName) {
		ArrayList colNames = getNonHiddenColNames();
		String colName = (String) colNames.get(colIndex);
		return hasMathod(colName, mathodName);
	}

	/**
	 * Sets slot i+1 of the cell, which holds the value of VIEW_DIFF parameter i, to that
	 * parameter's first fixed item; parameters without items keep their value. The cell is
	 * modified in place.
	 */
	public ArrayList makeDefaultCell(ArrayList cell, int colIndex) {
		ArrayList paramNames = getMathodParam(colIndex, "VIEW_DIFF");
		for (int i = 0; i < paramNames.size(); i++) {
			String paramName = (String) paramNames.get(i);
			if (getItems(paramName).size() > 0) {
				String itemValue = (String) getItems(paramName).get(0);
				cell.set(i + 1, itemValue);
			}
		}
		return cell;
	}

	/**
	 * Keeps the first cell whose own value is neither null nor the text null, else the second such
	 * cell; if neither qualifies, the first cell is returned with default parameter values.
	 */
	public ArrayList addCell(ArrayList firstCell, ArrayList secondCell,
			int colIndex) {
		Object firstCellValue = firstCell.get(0);
		Object secondCellValue = secondCell.get(0);
		if (firstCellValue != null && !firstCellValue.equals("null")) {
			return firstCell;
		} else if (secondCellValue != null && !secondCellValue.equals("null")) {
			return secondCell;
		} else {
			ArrayList defaultCell = makeDefaultCell(firstCell, colIndex);
			return defaultCell;
		}

	}

	/**
	 * Returns -1 when no kept row matches.
	 */
	public int getSameViewRecord(ArrayList data, ArrayList row) {
		for (int i = 0; i < data.size(); i++) {
			ArrayList aRow = (ArrayList) data.get(i);
			if (compareRows(aRow, row)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Compares only the non-hidden key columns by equals, so when there are none every pair of
	 * rows matches. Cells are non-null here because formatDBResult blanks nulls before merging.
	 */
	public boolean compareRows(ArrayList row1, ArrayList row2) {
		boolean flag = true;
		ArrayList compareColIndex = getNonHiddenCompareColIndex();
		for (int i = 0; i < compareColIndex.size(); i++) {
			Integer index = (Integer) compareColIndex.get(i);
			Object row1Object = row1.get(index);
			Object row2Object = row2.get(index);
			if (!row1Object.equals(row2Object)) {
				return false;
			}
		}
		return flag;
	}
	
	public ArrayList getNonHiddenCompareColIndex(){
		ArrayList compareColIndex = new ArrayList();
		ArrayList compareColNames = getNonHiddenComparableCols();
		for (int i = 0; i < compareColNames.size(); i++) {
			String colName = (String)compareColNames.get(i);
			int colIndex = getViewColIndex(colName);
			compareColIndex.add(new Integer(colIndex));
		}
		return compareColIndex;
	}
	
	/**
	 * Key columns of the whole table, minus those hidden by VIEW_DIFF.
	 */
	public ArrayList getNonHiddenComparableCols(){
		ArrayList CompareColNames = new ArrayList();
		ArrayList keyColNames = getCompareCols();
		ArrayList hiddenColNames = getHiddenColName();
		for (int i=0; i<keyColNames.size(); i++){
			String keyColName = (String)keyColNames.get(i);
			if (!exist(hiddenColNames,keyColName)){
				CompareColNames.add(keyColName);
			}
		}
		return CompareColNames;
	}
	
	/**
	 * Key columns in table order, taken from every table column whether viewed or not; each must
	 * have metadata.
	 */
	public ArrayList getCompareCols(){
		ArrayList keyColNames = new ArrayList();
		ArrayList colnames = getColumNames();
		for (int i=0; i<colnames.size(); i++){
			String colName = (String)colnames.get(i);
			BigDecimal keyFlag = getIsKey(colName);
			if (keyFlag.equals(new BigDecimal("1"))){
				keyColNames.add(colName);
			}
		}
		return keyColNames;
	}
	
	
	/**
	 * View positions of all key columns, with -1 for those not shown.
	 */
	public ArrayList getCompareColIndex() {
		ArrayList compareColIndex = new ArrayList();
		ArrayList compareColNames = getCompareCols();
		for (int i = 0; i < compareColNames.size(); i++) {
			String colName = (String)compareColNames.get(i);
			int colIndex = getViewColIndex(colName);
			compareColIndex.add(new Integer(colIndex));
		}
		return compareColIndex;
	}

	public int getColIndex(String colName) {
		ArrayList colnames = getColumNames();
		for (int i = 0; i < colnames.size(); i++) {
			String aColName = (String) colnames.get(i);
			if (aColName.equals(colName)) {
				return i;
			}
		}
		return -1;
	}

	public int getViewColIndex(String colName) {
		ArrayList colnames = getViewColNames();
		for (int i = 0; i < colnames.size(); i++) {
			String aColName = (String) colnames.get(i);
			if (aColName.equals(colName)) {
				return i;
			}
		}
		return -1;
	}

	public String getColName(int colIndex) {

		return (String) colnames.get(colIndex);
	}

	public String getViewColName(int colIndex) {
		return (String) viewColNames.get(colIndex);
	}

	/**
	 * Maps the numeric type codes used in column_type to type names; unknown codes come back
	 * unchanged.
	 */
	public static String getTypeName(String numberStr) {
		if (numberStr.equals("1")) {
			return "VARCHAR2";
		} else if (numberStr.equals("2")) {
			return "NUMBER";
		} else if (numberStr.equals("8")) {
			return "LONG";
		} else if (numberStr.equals("12")) {
			return "DATE";
		} else if (numberStr.equals("23")) {
			return "RAW";
		} else if (numberStr.equals("69")) {
			return "ROWID";
		} else if (numberStr.equals("96")) {
			return "CHAR";
		} else if (numberStr.equals("112")) {
			return "CLOB";
		} else if (numberStr.equals("113")) {
			return "BLOB";
		} else if (numberStr.equals("114")) {
			return "BFILE";
		} else {
			return numberStr;
		}
	}

	/**
	 * Emits one call per client event, for example freshValue(this,'ds','table_2','map',new
	 * Array('table_0'),new Array('m0'));. A hidden target is addressed by its column name through
	 * freshHiddenValue, and a visible one as table_ plus its non-hidden index, the same naming
	 * used for factor fields. Returns "" when the column has no events.
	 */
	public String getJavaScriptEventStr(String colName) {
		StringBuffer returnStr = new StringBuffer();
		DataField aField = (DataField) fields.get(colName);
		ArrayList events = aField.getClientEvents();
		if (events.size() == 0) {
			return "";
		}

		for (int i = 0; i < events.size(); i++) {
			ClientEvent event = (ClientEvent) events.get(i);
			String dataSourcename = event.getDataSourceName();
			String javaScriptMathodName = "";
			String targetLikeName = "";
			String targetName = event.getResultFieldName();

			if (isHiddenCol(targetName)) {
				javaScriptMathodName = "freshHiddenValue";
				targetLikeName = targetName;
			} else {
				javaScriptMathodName = "freshValue";
				int targetIndex = getNonHiddenColIndex(targetName);
				targetLikeName = "table_" + targetIndex;
			}

			String targetMapName = event.getResultMapName();

			ArrayList factors = event.getFactors();
			String factorNameStr = "new Array(";
			String factorMapStr = "new Array(";
			for (int j = 0; j < factors.size(); j++) {
				ClientMapping mapping = (ClientMapping) factors.get(j);
				String factorFieldName = mapping.getFieldName();
				int factorFieldIndex = this.getNonHiddenColIndex(factorFieldName);
				String factorName = "table_" + factorFieldIndex;
				factorNameStr = factorNameStr + "'" + factorName + "',";
				String factorMap = mapping.getMapName();
				factorMapStr = factorMapStr + "'" + factorMap + "',";
			}
			// Replaces the last trailing comma with the closing parenthesis of the array literal.
			factorNameStr = factorNameStr.substring(0,
					factorNameStr.length() - 1)
					+ ")";

			factorMapStr = factorMapStr.substring(0, factorMapStr.length() - 1)
					+ ")";

			String mathodStr = javaScriptMathodName + "(this,'"
					+ dataSourcename + "','" + targetLikeName + "','"
					+ targetMapName + "'," + factorNameStr + "," + factorMapStr
					+ ");";
			returnStr.append(mathodStr);
		}
		return returnStr.toString();
	}

	/**
	 * Shows the required call order: initEditorBean, then initFields, then the data queries.
	 */
	public static void main(String[] args) {
		TableEditorBean tableEditorBean1 = new TableEditorBean();
		tableEditorBean1.initEditorBean("appData", "ssjx");
		tableEditorBean1.initFields("ssjx");
		System.out.println(tableEditorBean1.getViewColNames());
		ArrayList results = tableEditorBean1.getDataWhere("2005-11-28");
		for (int i=0; i<results.size(); i++){
			System.out.println(results.get(i));
		}
	}

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal: O'Neil becomes
	 * O''Neil, and null is returned as is.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replaceAll("'", "''");
	}

	/**
	 * Returns a new String with the same characters; if construction throws, the input comes back
	 * unchanged.
	 */
	public static String getGbk(String str) {
		try {
			return new String(str);
		} catch (Exception e) {
			return str;
		}
	}
}
