package KD.IDP.manager.timer;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.AppTool;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * 定时任务配置的导出/导入（*.sav）：选择文件后交给 AppTool.expTimerConfigSav / impConfigSav
 */
public class SaveAsTimerInfo {

	public void expConfig(DBService db) {
		JFileChooser chooser = getChooser("导出定时任务配置");
		if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			AppTool.expTimerConfigSav(db, chooser.getSelectedFile().getAbsolutePath());
			JOptionPane.showMessageDialog(null, "导出完成！");
		}
	}

	public void impConfig(DBService db) {
		JFileChooser chooser = getChooser("导入定时任务配置");
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			AppTool.impConfigSav(db, chooser.getSelectedFile().getAbsolutePath());
			JOptionPane.showMessageDialog(null, "导入完成！");
		}
	}

	private JFileChooser getChooser(String title) {
		JFileChooser chooser = new JFileChooser(new File("."));
		chooser.setDialogTitle(title);
		chooser.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory() || f.getName().toLowerCase().endsWith(".sav");
			}

			public String getDescription() {
				return "定时任务配置 (.sav)";
			}
		});
		return chooser;
	}
}
