/*
 * Lays out one left-aligned row with a label, a text field holding a start command, and a button
 * that opens a file chooser. The chooser shows directories and .bat, .exe and .sh files, and
 * picking a file writes its absolute path into the field. Callers fill and read the field through
 * setStartCommand and getStartCommand. The button does nothing until addListener is called,
 * because the constructor does not register it.
 */
package KD.IDP.manager.timer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class GeneralCommandPane extends JPanel {


	BorderLayout borderLayout1 = new BorderLayout();
	private JPanel jPanel2 = new JPanel();
	private FlowLayout flowLayout2 = new FlowLayout();
	private JLabel m_labStartCommand = new JLabel("启动命令：");
	private JTextField m_texfStartCommand = new JTextField();
	private JButton m_btnSelectCommand = new JButton("命令");
	JPanel jPanel1 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();

	public GeneralCommandPane() {
		try {
			jbInit();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * The empty flow panel goes at the top and the command row fills the center. A zero vertical
	 * gap keeps the row tight against the panel edges.
	 */
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jPanel2.setOpaque(false);
		jPanel2.setLayout(flowLayout2);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout2.setHgap(5);
		flowLayout2.setVgap(0);
		m_texfStartCommand.setPreferredSize(new Dimension(460, 24));

		jPanel1.setLayout(flowLayout1);

		jPanel2.add(m_labStartCommand, null);
		jPanel2.add(m_texfStartCommand, null);
		jPanel2.add(m_btnSelectCommand, null);
		this.add(jPanel1, BorderLayout.NORTH);
		this.add(jPanel2, BorderLayout.CENTER);

	}

	/**
	 * 初始化组件数据
	 *
	 * @param command String
	 */

	public void setStartCommand(String command) {
		m_texfStartCommand.setText(command);
	}

	/**
	 * 取得启动命令
	 *
	 * @return String
	 */

	public String getStartCommand() {
		return m_texfStartCommand.getText();
	}

	/**
	 * Accepts directories so the user can move through folders. Files are accepted when their
	 * extension, lower-cased, is bat, exe or sh.
	 */
	class exeFilter
		extends FileFilter {
		public boolean accept(File f) {
			boolean accept = f.isDirectory();
			if (!accept) {
				String suffix = getSuffix(f);
				if (suffix != null) {
					accept = suffix.equals("bat") || suffix.equals("exe") || suffix.equals("sh");
				}
			}
			return accept;
		}

		public String getSuffix(File f) {
			String s = f.getPath();
			String suffix = null;
			int i = s.lastIndexOf('.');
			// The dot must be neither the first nor the last character of the whole path.
			// "C:\tools\Run.BAT" gives "bat", while ".profile" or "name." give null and are
			// rejected. The whole path is searched, not just the file name, so "/opt/a.b/run"
			// yields "b/run" and is rejected.
			if (i > 0 && i < s.length() - 1) {
				suffix = s.substring(i + 1).toLowerCase();
			}
			return suffix;
		}

		public String getDescription() {
			return "可执行文件 (.exe,.bat,.sh)";
		}
	}

	/**
	 * Each call adds one more listener to the button. If the chooser is cancelled, the text field
	 * keeps its old value.
	 */
	public void addListener() {

		m_btnSelectCommand.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser filechooser = new JFileChooser();
				filechooser.setFileFilter(new exeFilter());
				int returnVal = filechooser.showOpenDialog(null);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					String filePath = filechooser.getSelectedFile().getAbsolutePath();
					m_texfStartCommand.setText(filePath);
				}
			}
		});
	}

}
