package KD.IDP.Service.DataBase;

/**
 * 查询结果所涉及的表：模式名与表名，""表示任意。
 */
public class DBTable {
	private String schema;
	private String table;

	public DBTable(String schema, String table) {
		this.schema = schema;
		this.table = table;
	}

	public String getSchema() {
		return schema;
	}

	public String getTable() {
		return table;
	}
}
