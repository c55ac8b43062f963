package KD.IDP.webeditor;

/**
 * 数据源映射参数（字段名与数据源列名），与客户端映射表参数同形
 */
public class DataSourceMapping extends ClientMapping {
}
