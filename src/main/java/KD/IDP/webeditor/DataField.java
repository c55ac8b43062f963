/*
 * Describes one column of the table editor and works out its dropdown choices, linked lookups and
 * client-side events. init takes a positional field-info record and copies its values into the
 * fields. It also parses two semicolon-separated settings strings: cal_form yields ClientEvent
 * objects, and the items string yields dropdown items, change rows, a DataSource binding with
 * DataSourceMapping relations, and read-only flags. getRelativeItems and getRelativeDefaultItems
 * later filter the bound DataSource by what the related fields hold in a record, or by their
 * defaults. The owning TableEditorBean, set by init, supplies column positions, other fields and
 * named data sources.
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DataField {

	/**
	 * Reused for each query that init runs; each use opens a fresh pooled connection and closes it
	 * right after.
	 */
	DBService dbService = null;
	String measure = null;
	String descr = null;

	String app_name = null;
	String column_name = null;
	String cal_form = null;
	BigDecimal sort_num = null;
	BigDecimal isKey = null;
	BigDecimal column_type = null;
	String column_descr = null;
	BigDecimal is_init = null;

	/**
	 * Dropdown items from ItemDB query results and ItemDec literals, in the order their settings
	 * appear.
	 */
	ArrayList items = null;
	
	boolean multiRow = false;
	
	boolean readOnly = false;
	
	/**
	 * Set by a DBReadOnly setting, independently of readOnly, which a ReadOnly setting sets.
	 */
	boolean dbReadOnly = false;
	
 	
	TableEditorBean tableBean = null;
	
	DataSource dataSource = null;
	/**
	 * Column of the bound DataSource whose values become this field's choices; set from an ItemCal
	 * setting.
	 */
	String dataSourceMapName = "";
	/**
	 * Relations from related fields to DataSource columns, in setting order; getMappingValue
	 * returns values in this same order.
	 */
	ArrayList dataSourceMappings = new ArrayList();
	
	ArrayList clientEvents = new ArrayList();
	
	// 排序号
	BigDecimal viewSort = null;
	BigDecimal orderBySerial = null;
	
	String lockedValue = "";
	
	/**
	 * Changed only by a default written as ValDec(value) in the record; otherwise it stays empty.
	 */
	String defaultValue = "";

	ArrayList changeItem = new ArrayList();

	// 最大字符长度
	int maxLength = 0;
	
	
	public void addDataSourceMapping(DataSourceMapping mapping) {
		dataSourceMappings.add(mapping);	
	}
	
	public ArrayList getDataSourceMappings() {
		return dataSourceMappings;
	}
	
	public String getApp_name() {
		return app_name;
	}

	public String getCal_form() {
		return cal_form;
	}

	public String getColumn_descr() {
		return column_descr;
	}

	public String getColumn_name() {
		return column_name;
	}

	public String getDescr() {
		return descr;
	}

	public BigDecimal getColumn_type() {
		return column_type;
	}
	
	public BigDecimal getIs_init() {
		return is_init;
	}
	
	public BigDecimal getIsKey() {
		return isKey;
	}
	
	public String getMeasure() {
		return measure;
	}
	
	public BigDecimal getSort_num() {
		return sort_num;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public void setCal_form(String cal_form) {
		this.cal_form = cal_form;
	}

	public void setColumn_descr(String column_descr) {
		this.column_descr = column_descr;
	}

	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}

	public void setMeasure(String measure) {
		this.measure = measure;
	}

	public void setSort_num(BigDecimal sort_num) {
		this.sort_num = sort_num;
	}

	public void setIsKey(BigDecimal isKey) {
		this.isKey = isKey;
	}

	public void setIs_init(BigDecimal is_init) {
		this.is_init = is_init;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public void setColumn_type(BigDecimal column_type) {
		this.column_type = column_type;
	}

	public boolean isMultiRow() {
		return multiRow;
	}


	public DataSource getDataSource() {
		return dataSource;
	}

	public String getDataSourceMapName() {
		return dataSourceMapName;
	}

	public ArrayList getClientEvents() {
		return clientEvents;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isDbReadOnly() {
		return dbReadOnly;
	}

	public BigDecimal getViewSort() {
		return viewSort;
	}

	
	public BigDecimal getOrderBySerial() {
		return orderBySerial;
	}
	
	
	public String getLockedValue() {
		return lockedValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public ArrayList getChangeItem() {
		return changeItem;
	}

	public TableEditorBean getTable() {
		return tableBean;
	}

	public void setMultiRow(boolean multiRow) {
		this.multiRow = multiRow;
	}


	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setDataSourceMapName(String dataSourceMapName) {
		this.dataSourceMapName = dataSourceMapName;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setDbReadOnly(boolean dbReadOnly) {
		this.dbReadOnly = dbReadOnly;
	}

	public void setViewSort(BigDecimal viewSort) {
		this.viewSort = viewSort;
	}

	
	public void setOrderBySerial(BigDecimal orderBySerial) {
		this.orderBySerial = orderBySerial;
	}
	
	public void setLockedValue(String lockedValue) {
		this.lockedValue = lockedValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	
	public void addClientEvent(ClientEvent event) {
		this.clientEvents.add(event);
	}
	
	public void setTable(TableEditorBean table) {
		this.tableBean = table;
	}
	
	// 获取绑定数据的值
	public ArrayList getMappingValue(ArrayList aRecord) {
		// For each relation, finds the related field's position among the table's non-hidden
		// columns and takes that entry of the record as a string, so the record must follow
		// non-hidden column order. With relations on fields at non-hidden positions 2 and 0, the
		// result is [record[2], record[0]].
		ArrayList mappingValues = new ArrayList();
		
		for (int i=0; i<dataSourceMappings.size(); i++) {
			DataSourceMapping aMapping = (DataSourceMapping)dataSourceMappings.get(i);
			String fieldName = aMapping.getFieldName();
			int relIndex = tableBean.getNonHiddenColIndex(fieldName);
			String relValue = (String)aRecord.get(relIndex);
			mappingValues.add(relValue);
		}
		
		return mappingValues;
	}
	
	/**
	 * Builds one default per relation, in relation order. It uses the first of the related field's
	 * own items if there are any. Otherwise it uses the first relative default of that field,
	 * which recurses through that field's own relations. Failing both, it uses an empty string.
	 */
	public ArrayList getMappingDefaultValue() {
		ArrayList mappingValues = new ArrayList();
		
		for (int i=0; i<dataSourceMappings.size(); i++) {
			DataSourceMapping aMapping = (DataSourceMapping)dataSourceMappings.get(i);
			String fieldName = aMapping.getFieldName();
			
			String fieldDefaultValue = "";
			
			// 对于本表中定义了下拉项的使用其下拉项的第一个作为默认值
			if (tableBean.getItems(fieldName).size() > 0) {
				fieldDefaultValue = (String)tableBean.getItems(fieldName).get(0);
			} 
			// 否则 对于相对项 使用其相对项的第一个作为默认项进行处理
			else if (tableBean.hasRelItems(fieldName)) {
				DataField aField = tableBean.getField(fieldName);
				
				ArrayList fieldMappingDefaultValue = aField.getRelativeDefaultItems();
				
				fieldDefaultValue = (String)fieldMappingDefaultValue.get(0);
			}
			
			mappingValues.add(fieldDefaultValue);
		}
		
		return mappingValues;
	}
	
	
	// 获取相对项
	public ArrayList getRelativeItems(ArrayList aRecord) {
		// Selects the bound DataSource rows that match the record's related values and returns
		// their dataSourceMapName column; dataSource is set only when an ItemCal setting was
		// parsed.
		ArrayList mappingValues = getMappingValue(aRecord);
		return dataSource.getRecordWhere(dataSourceMappings, mappingValues, dataSourceMapName);
	}
	
	/**
	 * Same lookup using the default values, giving the choices before any record exists.
	 */
	public ArrayList getRelativeDefaultItems() {
		ArrayList mappingValues = getMappingDefaultValue();
		return dataSource.getRecordWhere(dataSourceMappings, mappingValues, dataSourceMapName);
	}
	
	/**
	 * Returns a new single-entry placeholder list on each call.
	 */
	public ArrayList getEmptyItem() {
		ArrayList temp = new ArrayList();
		
		temp.add(new String("请选择"));
		
		return temp;
	}
	
	
	/**
	 * Expects a record of at least 20 entries, with strings at positions 0, 1, 7, 8, 9, 14, 15 and
	 * 19 and BigDecimal values at 3, 4, 5, 10, 11, 12 and 13; positions 2, 6, 16, 17 and 18 are
	 * ignored. Calling it again appends further events, mappings and change rows to those already
	 * held.
	 */
	public void init(TableEditorBean tableBean, ArrayList _fieldInfoRecord) {
		setTable(tableBean);
		
		String app_name =(String)_fieldInfoRecord.get(0);
		String col_name = (String)_fieldInfoRecord.get(1);
		BigDecimal col_serial = (BigDecimal)_fieldInfoRecord.get(3);
		BigDecimal col_type = (BigDecimal)_fieldInfoRecord.get(4);
		BigDecimal isKey = (BigDecimal)_fieldInfoRecord.get(5);
		String descr = (String)_fieldInfoRecord.get(7);
		String column_descr = (String)_fieldInfoRecord.get(8);
		String defaultValueStr = (String)_fieldInfoRecord.get(9);
		BigDecimal viewSerial = (BigDecimal)_fieldInfoRecord.get(10);
		BigDecimal order_by_serial = (BigDecimal)_fieldInfoRecord.get(11);
		
		BigDecimal is_init = (BigDecimal)_fieldInfoRecord.get(12);
		BigDecimal multiRowFlag = (BigDecimal)_fieldInfoRecord.get(13);
		
		String itemsStr = (String)_fieldInfoRecord.get(14);

		
		String cal_form = (String)_fieldInfoRecord.get(15);
		
		String lock_value = (String)_fieldInfoRecord.get(19);

		// 设置对象属性
		setDescr(descr);
		setApp_name(app_name);
		setColumn_name(col_name);
		setCal_form(cal_form);
		setSort_num(col_serial);
		setIsKey(isKey);
		setColumn_type(col_type);
		setColumn_descr(column_descr);
		setIs_init(is_init);
		setViewSort(viewSerial);
		setOrderBySerial(order_by_serial);
		setLockedValue(lock_value);
		
		if (cal_form != null && !cal_form.equals("")) {
			// Each ';'-separated segment that starts with ClientItemCal becomes one ClientEvent.
			// The text between the first '(' and the first ')' is split on ','. For example,
			// ClientItemCal(ds1,price#P,qty) gives source ds1, result field price with map P, and
			// factor qty with map QTY.
			String[] cal_framMathods = cal_form.split(";");
			for (int ii=0; ii<cal_framMathods.length; ii++) {
				String cal_formSplit = cal_framMathods[ii];
				
				// 触发JS的参数
				if (cal_formSplit.indexOf("ClientItemCal") == 0) {
					ClientEvent aEvent = new ClientEvent();
					
					int leftIndex = cal_formSplit.indexOf("(");
					int rightIndex = cal_formSplit.indexOf(")");
					
					String paramStr = cal_formSplit.substring(leftIndex+1, rightIndex);
					String[] paramSplit = paramStr.split(",");
					// At least two parameters are needed, since positions 0 and 1 are read
					// directly.
					String clientDataSource = paramSplit[0];
					aEvent.setDataSourceName(clientDataSource);
					
					// 目标映射
					String resultStr = paramSplit[1];
					String[] clientRelMapSplits = resultStr.split("#");
					String resultField = "";
					String resultMap = "";
					// Map names are upper-cased; a part containing more than one '#' leaves both
					// its field and its map empty.
					if (clientRelMapSplits.length == 1) {
						resultField = clientRelMapSplits[0];
						resultMap = clientRelMapSplits[0].toUpperCase();
					} else if (clientRelMapSplits.length == 2) {
						resultField = clientRelMapSplits[0];
						resultMap = clientRelMapSplits[1].toUpperCase();
					}
					
					aEvent.setResultFieldName(resultField);
					aEvent.setResultMapName(resultMap);
					
					// 影响计算的因素及其映射
					for (int iii = 2; iii<paramSplit.length; iii++) {
						String factorStr = paramSplit[iii];
						String[] factorSplits = factorStr.split("#");
						String factorFieldName = "";
						String factorMapName = "";
						if (factorSplits.length == 2) {
							factorFieldName = factorSplits[0];
							factorMapName = factorSplits[1].toUpperCase();
						} else if (factorSplits.length == 1) {
							factorFieldName = factorSplits[0];
							factorMapName = factorSplits[0].toUpperCase();
						}
						
						aEvent.addFactor(factorFieldName, factorMapName);
					}
					
					addClientEvent(aEvent);
				}
			}
		}

		
		ArrayList itemsA = new ArrayList();	
		// 查找外部项——计算类型或数据量较大的修改类型
		
		if (itemsStr != null && !itemsStr.equals("")) {

			// Segments are matched by prefix in this order, and a segment matching none is
			// ignored. Each parameter list runs from the first '(' to the first ')', so the SQL
			// inside can contain no ')' and, because of the split, no ';'.
			String[] serverSettings = itemsStr.split(";");
			for (int mm=0; mm<serverSettings.length; mm++) {
				String severSetting = serverSettings[mm];

				if (severSetting.indexOf("ItemDB") == 0) {

					int leftIndex = severSetting.indexOf("(");
					int rightIndex = severSetting.indexOf(")");

					String sqlStr = severSetting.substring(leftIndex + 1, rightIndex);

					// Only the first column of each row is kept, with null turned into an empty
					// string.
					dbService = DBManager.getDBService();
					ArrayList itemData = dbService.executeQueryA(sqlStr); 
					dbService.closeConn();

					// 将取到的ItemsData的首列转换为字符串下拉项
					for(int m = 0; m<itemData.size(); m++) {
						ArrayList aDataLine = (ArrayList)itemData.get(m);

						Object aItem = aDataLine.get(0);

						if(aItem != null) {
							itemsA.add(aItem.toString());
						}
						else {
							itemsA.add("");
						}
					}
				}
				// 激发Server端修改的项
				else if (severSetting.indexOf("ItemChangeDB") == 0) {
					int leftIndex = severSetting.indexOf("(");
					int rightIndex = severSetting.indexOf(")");

					String sqlStr = severSetting.substring(leftIndex + 1, rightIndex);

					// Rows are kept whole, unlike ItemDB, which keeps only the first column.
					dbService = DBManager.getDBService();
					System.out.println(sqlStr);
					ArrayList itemData = dbService.executeQueryA(sqlStr); 
					dbService.closeConn();

					// 将计算项的修改结果放入changeItem中，动态修改时进行使用
					for(int m = 0; m<itemData.size(); m++) {
						ArrayList aDataLine = (ArrayList)itemData.get(m);

						if (aDataLine != null) {
							changeItem.add(aDataLine);
						} 					
					}


				}
				// 下拉项
				else if (severSetting.indexOf("ItemCal") == 0) {
					int leftIndex = severSetting.indexOf("(");
					int rightIndex = severSetting.indexOf(")");

					String temp = severSetting.substring(leftIndex + 1, rightIndex);
					String[] params = temp.split(",");

					// 数据源
					String dataSourceName = params[0];
					DataSource dataSource = tableBean.getDataSource(dataSourceName);
					setDataSource(dataSource);

					// 取值列
					String fieldMapStr = params[1];
					String[] fieldMapSplit = fieldMapStr.split("#");
					String fieldMapName = "";
					// With field#MAP the map name is the part after '#'; with a bare name it is
					// the name itself; more parts leave it empty. No upper-casing happens here,
					// but DataSource column lookup ignores case anyway.
					if (fieldMapSplit.length == 2) {
						fieldMapName = fieldMapSplit[1];	
						setDataSourceMapName(fieldMapName);
					} else if (fieldMapSplit.length == 1) {
						fieldMapName = fieldMapSplit[0];
					}
					setDataSourceMapName(fieldMapName);

					// 联动属性
					for (int jj = 2; jj<params.length; jj++) {
						String relFieldMapStr = params[jj];
						String[] relFieldMapSplit = relFieldMapStr.split("#");
						String relFieldName = "";
						String relFieldMapName = "";	
						if (relFieldMapSplit.length == 2) {
							relFieldName = relFieldMapSplit[0];
							relFieldMapName = relFieldMapSplit[1];
						} else if (relFieldMapSplit.length == 1) {
							relFieldName = relFieldMapSplit[0];
							relFieldMapName = relFieldMapSplit[0];
						}

						DataSourceMapping aMapping = new DataSourceMapping();
						aMapping.setFieldName(relFieldName);
						aMapping.setMapName(relFieldMapName);
						addDataSourceMapping(aMapping);
					}
				}
				else if (severSetting.indexOf("ItemDec") == 0) {


					int leftIndex = severSetting.indexOf("(");
					int rightIndex = severSetting.indexOf(")");

					String temp = severSetting.substring(leftIndex + 1, rightIndex);
					String[] params = temp.split(",");

					// ItemDec literals are appended as they are, after any items collected from
					// earlier segments.
					for(int j = 0;j<params.length;j++) {
						itemsA.add(params[j]);
					}
				} else if (severSetting.indexOf("ReadOnly") == 0 ) {
					setReadOnly(true);
				} else if (severSetting.indexOf("DBReadOnly") == 0) {
				// 设置只读
					setDbReadOnly(true);
				}
			}
		}
		
		// Only the ValDec(...) form is recognised; any other non-empty text leaves the default
		// unchanged.
		if (defaultValueStr != null && !defaultValueStr.equals("")) {
			if(defaultValueStr.indexOf("ValDec") == 0) {
				int leftIndex = defaultValueStr.indexOf("(");
				int rightIndex = defaultValueStr.indexOf(")");

				String temp = defaultValueStr.substring(leftIndex + 1, rightIndex);
				setDefaultValue(temp);
			}
		}
		
		setItems(itemsA);
		
		// The flag is compared as text, so null or a value printing as 0 turns multi-row off,
		// while 0.0 prints as 0.0 and turns it on.
		if (multiRowFlag != null && !multiRowFlag.toString().equals("0")) {
			setMultiRow(true);
		} else {
			setMultiRow(false);
		}
		
	}

	
	

	
}
