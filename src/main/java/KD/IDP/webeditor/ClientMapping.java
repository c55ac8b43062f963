/*
 * Pairs a field name with a mapping table name; ClientEvent.addFactor creates one per factor, and
 * both fields start as empty strings.
 */
package KD.IDP.webeditor;

/**
 * 客户端映射表参数
 * 
 */
public class ClientMapping {

	/**
	 * 字段名称
	 */
	public String fieldName = "";

	/**
	 * 映射表名称
	 */
	public String mapName = "";

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getMapName() {
		return mapName;
	}

	public String getFieldName() {
		return fieldName;
	}
}
