/*
 * Holds a client event's parameters: a data source name, the field and mapping table receiving the
 * result, and an ordered list of ClientMapping factors built by addFactor.
 */
package KD.IDP.webeditor;

import java.util.ArrayList;

/**
 * 客户端事件参数
 * 
 */
public class ClientEvent {

	String dataSourceName = "";
	String resultFieldName = "";
	String resultMapName = "";
	ArrayList factors = new ArrayList();

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/**
	 * 设置作为参数的字段映射表
	 * 
	 * @param resultMapName
	 *            字段映射表名称
	 */
	public void setResultMapName(String resultMapName) {
		this.resultMapName = resultMapName;
	}

	public void setResultFieldName(String resultFieldName) {
		this.resultFieldName = resultFieldName;
	}

	public String getResultFieldName() {
		return resultFieldName;
	}

	public String getResultMapName() {
		return resultMapName;
	}

	/**
	 * Returns the list itself, so changes made by the caller alter this event's factors.
	 */
	public ArrayList getFactors() {
		return factors;
	}

	/**
	 * Each call appends a new mapping in call order; duplicate pairs are kept.
	 */
	public void addFactor(String factorFieldName, String factorMapName) {
		ClientMapping mapping = new ClientMapping();
		mapping.setFieldName(factorFieldName);
		mapping.setMapName(factorMapName);
		factors.add(mapping);
	}

}
