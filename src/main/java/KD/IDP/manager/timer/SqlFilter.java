package KD.IDP.manager.timer;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 文件选择器的SQL脚本过滤器：目录和 .sql 文件
 */
public class SqlFilter extends FileFilter {
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".sql");
	}

	public String getDescription() {
		return "SQL脚本文件 (.sql)";
	}
}
