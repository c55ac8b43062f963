package KD.IDP.manager.timer.message;

import KD.IDP.basic.ScanBean;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * 启动脚本：命令（脚本文件）一行，MessageTab 在选中“启动脚本”时填入
 */
public class OperMessagePane_command extends JPanel {
	private ScanBean bean = null;

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel1 = new JPanel();

	FlowLayout flowLayout1 = new FlowLayout();

	JLabel jLabel1 = new JLabel();

	Border border1 = BorderFactory.createEmptyBorder(0, 5, 0, 5);

	public OperMessagePane_command() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jPanel1.setLayout(flowLayout1);
		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("命令：");
		flowLayout1.setAlignment(FlowLayout.LEFT);
		jPanel1.setBorder(border1);
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jLabel1);
		jPanel1.add(getBean());
	}

	public ScanBean getBean() {
		if (bean == null) {
			bean = new ScanBean();
			bean.setTitle("启动脚本");
		}
		return bean;
	}
}
