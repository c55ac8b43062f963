package KD.IDP.webeditor;

/**
 * 页面隐藏输入控件（名称与数值），由内数据源生成
 */
public class JspPageInput {

	String name = "";

	String value = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
