package KD.IDP.etl.common;

import java.io.File;
import java.io.FileFilter;

/**
 * 按正则表达式过滤文件名称
 */
public class RegularFileFilter implements FileFilter {
	private String expression = "";

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public boolean accept(File file) {
		return file.getName().matches(expression);
	}
}
