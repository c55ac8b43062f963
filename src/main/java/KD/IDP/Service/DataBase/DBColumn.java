package KD.IDP.Service.DataBase;

/**
 * 查询结果的字段：模式名、表名与字段名，""表示任意。
 */
public class DBColumn {
	private String schema;
	private String table;
	private String column;

	public DBColumn(String schema, String table, String column) {
		this.schema = schema;
		this.table = table;
		this.column = column;
	}

	public String getSchema() {
		return schema;
	}

	public String getTable() {
		return table;
	}

	public String getColumn() {
		return column;
	}
}
