/*
 * Runs one SQL query, keeps its rows and column names, and turns each cell into a named
 * JspPageInput. getRecordWhere then picks the rows whose mapped columns equal given values and
 * returns one column of them, which DataField uses for linked dropdowns.
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;

import java.util.ArrayList;

/**
 * 内数据源
 */
public class DataSource {

	DBService dbService = null;

	/**
	 * Must be set before initDataSource, because the input names are built from it there.
	 */
	public String dataSourceID = "";
	public String sqlStr = "";

	public ArrayList dataSet = null;
	
	public ArrayList dataSetColNames = new ArrayList();
	
	// 数据源中的访问控件
	public ArrayList inputSet = new ArrayList();
	
	public void initDataSource(String sqlStr) {
		this.sqlStr = sqlStr;
		
		// Two connections are used in turn: one for the rows, then one for the column names.
		dbService = DBManager.getDBService();
		dataSet = dbService.executeQueryA(sqlStr);
		dbService.closeConn();
		
		dbService = DBManager.getDBService();
		ArrayList colInfo = dbService.getColumnInfoFromSQL(sqlStr);
		
		// Column names are recorded only when the column info has two entries, the first holding
		// the name array; the loop below reads a name for every cell.
		if (colInfo.size() == 2)  {
			String[] columnName = (String[])colInfo.get(0);
			
			// 记录查询结果的列名
			for (int i=0; i<columnName.length; i++) {
				String tempStr = columnName[i];
				dataSetColNames.add(tempStr);
			}
		} 
	
		dbService.closeConn();
		
		// 增加输入控件,每个原查询结果生成一个输入控件
		if (dataSet.size() > 0) {
			for (int i=0; i<dataSet.size(); i++) { 
				ArrayList aRow = (ArrayList)dataSet.get(i);
				
				for (int j = 0;j<aRow.size(); j++) {
					Object aCell = aRow.get(j);
					
					String colName = (String)dataSetColNames.get(j);
					
					JspPageInput input = new JspPageInput();
					// Names follow id_column_row; for example, ds1_UNIT_NAME_0 is the first row's
					// UNIT_NAME cell.
					input.setName(dataSourceID + "_" + colName + "_" + i);
					
					// 对，null类型要处理否则会出现空指针异常
					if (aCell == null) {
						aCell = "";
					}
					
					input.setValue(aCell.toString());
						
					inputSet.add(input);
				}
			}
			
			// 增加一个表示数据源行数的值
			JspPageInput input = new JspPageInput();
			// Added only when the query returned at least one row.
			input.setName(dataSourceID + "_" + "count");
			
			input.setValue(Integer.toString(dataSet.size()));
			
			inputSet.add(input);
		}
		
	}
	
	// 获取某列对应的索引
	public int getColIndex(String colName) {
		// Matches case-insensitively and returns -1 when no column has that name.
		for (int i=0; i<dataSetColNames.size(); i++) {
			String dataColName = (String)dataSetColNames.get(i);
			if (colName.toUpperCase().equals(dataColName.toUpperCase())) {
				return i;
			}
		}
		
		return -1;
	}
	
	// 判断某条记录和指定绑定列的值是否对应
	public boolean isSameStyle(ArrayList record, ArrayList mappings, ArrayList mappingValue) {
		
		// Every mapping must match, so with no mappings any record matches. Values are compared as
		// strings against each cell's toString.
		for (int j=0; j<mappings.size(); j++) {
			DataSourceMapping aMapping = (DataSourceMapping)mappings.get(j);
			String paramName = aMapping.getMapName();
			String paramValue = (String)mappingValue.get(j);
		
			
			int paramIndex = getColIndex(paramName);
			
			String aParamValue = record.get(paramIndex).toString();
			
			if (!paramValue.equals(aParamValue) ) {
				return false;
			}
		}
		
		return true;
	}
	
	public ArrayList getRecordWhere(ArrayList mappings, 
									ArrayList mappingValues, 
									String returnName) {
		ArrayList returnArray = new ArrayList();
		
		// For example, rows (A,U1), (A,U2) and (B,U1), with PLANT_NAME mapped to A and returnName
		// UNIT_NAME, give [U1, U2].
		int returnIndex = getColIndex(returnName);
		
		for (int i=0; i<dataSet.size(); i++) {
			ArrayList aRow = (ArrayList)dataSet.get(i);
			
			// 参数列相同
			if (isSameStyle(aRow, mappings, mappingValues)) {
				String aReturnValue = aRow.get(returnIndex).toString();
				returnArray.add(aReturnValue);
			} 
		}
		
		return returnArray;
	} 
	
	public ArrayList getDataSet() {
		return dataSet;
	}
	
	public String getDataSourceID() {
		return dataSourceID;
	}
	
	public void setDataSourceID(String dataSourceID) {
		this.dataSourceID = dataSourceID;
	}
	
	public ArrayList getDataSourceInputs() {
		return inputSet;
	}
	
	public static void main(String[] args) {
		
		DataSource ds = new DataSource();

		ds.initDataSource("select plantname PLANT_NAME,unitname UNIT_NAME,volumn UNIT_VOL from sck_data.plant_unit_vol " + 
				          "order by plantname,unitname  ");
		
	}
}
