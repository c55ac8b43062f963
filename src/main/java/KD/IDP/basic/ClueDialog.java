package KD.IDP.basic;

import KD.IDP.Window.templet.WindowTemplet;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 提示对话框：图标和一行提示，下面的 addPanel 可加入其他内容（manager.report.ClueDialog 是带按钮的同类）。
 * iconName 在 WindowTemplet 旁的 image/ 下。
 */
public class ClueDialog extends JDialog {
	JPanel contentPanel = new JPanel();
	JLabel iconLabel = new JLabel();
	JLabel label = new JLabel();
	JPanel jPanel2 = new JPanel();
	JPanel addPanel = new JPanel();

	public ClueDialog(JFrame parentFrame, String messages, String iconName) {
		super(parentFrame, messages, true);
		jbInit();
		iconLabel.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/" + iconName)));
		label.setText(messages);
		WindowPack.sizeWindowOnScreen(this, 0.20, 0.12);
	}

	private void jbInit() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		getContentPane().setLayout(new BorderLayout());
		label.setBorder(BorderFactory.createEmptyBorder(35, 5, 5, 15));
		addPanel.setLayout(new BorderLayout());
		jPanel2.setLayout(new BorderLayout());
		contentPanel.setLayout(new BorderLayout());
		this.getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.add(jPanel2, BorderLayout.CENTER);
		contentPanel.add(iconLabel, BorderLayout.WEST);
		jPanel2.add(label, BorderLayout.NORTH);
		jPanel2.add(addPanel, BorderLayout.CENTER);
	}

	public JLabel getLabel() {
		return label;
	}

	public JPanel getAddPanel() {
		return addPanel;
	}
}
