/*
 * Builds a fixed-size form that asks for a database service name, user name and password for the
 * model named by cubeName, and has an OK button. Five rows are stacked in a single-column grid.
 * The getters return the typed text as-is. No listener is attached to the button here; getOkButton
 * exposes it so the owner can react to it.
 */
package KD.IDP.manager.report;

import KD.IDP.Window.templet.WindowTemplet;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class InputPanel extends JPanel {
	GridLayout gridLayout1 = new GridLayout();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	FlowLayout flowLayout2 = new FlowLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	JLabel jLabel3 = new JLabel();
	JTextField userName = new JTextField();
	JLabel jLabel2 = new JLabel();
	/**
	 * Declared as JTextField but holds a JPasswordField, so typing is masked while getPassword
	 * still reads it through plain getText.
	 */
	JTextField password = new JPasswordField();
	JPanel jPanel4 = new JPanel();
	JLabel jLabel4 = new JLabel();
	Border border1;
	FlowLayout flowLayout4 = new FlowLayout();
	JLabel iconLab = new JLabel();
	JLabel mdlNameLab = new JLabel();
	JPanel jPanel5 = new JPanel();
	FlowLayout flowLayout5 = new FlowLayout();
	JButton okBut = new JButton();
	JPanel jPanel1 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JTextField dbName = new JTextField();
	JLabel jLabel1 = new JLabel();

	/**
	 * Any exception from layout setup is only printed, leaving the panel partly built.
	 */
	public InputPanel(String cubeName) {
		try {
			jbInit(cubeName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A no-argument GridLayout has zero columns, so setRows(5) with five added panels yields one
	 * column: header, service name, user name, password, then button.
	 */
	void jbInit(String cubeName) throws Exception {
		// The image name is resolved relative to WindowTemplet's package, so the file must sit in
		// an image folder beside that class.
		iconLab.setIcon(new ImageIcon(WindowTemplet.class
				.getResource("image/AniUserCanceled.gif")));
		border1 = BorderFactory.createEmptyBorder();
		this.setLayout(gridLayout1);
		gridLayout1.setRows(5);
		jPanel2.setLayout(flowLayout2);
		jPanel3.setLayout(flowLayout3);
		jLabel3.setText("  用  户  名：");
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout2.setHgap(15);
		flowLayout2.setVgap(15);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		flowLayout3.setHgap(15);
		flowLayout3.setVgap(15);
		userName.setMinimumSize(new Dimension(86, 25));
		userName.setPreferredSize(new Dimension(186, 25));
		userName.setText("");
		jLabel2.setText("     口   令：");
		password.setPreferredSize(new Dimension(186, 25));
		password.setRequestFocusEnabled(true);
		password.setSelectionStart(0);
		password.setText("");
		// cubeName goes into the prompt unchanged; a null shows as "null".
		jLabel4.setText("请输入" + cubeName + "模型连接数据库信息：");
		jPanel4.setLayout(flowLayout4);
		jPanel4.setBorder(border1);
		flowLayout4.setAlignment(FlowLayout.LEFT);
		flowLayout4.setHgap(15);
		iconLab.setText("");
		mdlNameLab.setText("");
		jPanel5.setLayout(flowLayout5);
		okBut.setText(" 确  定");
		flowLayout5.setAlignment(FlowLayout.RIGHT);
		flowLayout5.setHgap(15);
		flowLayout5.setVgap(15);
		jPanel1.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(15);
		flowLayout1.setVgap(15);
		dbName.setPreferredSize(new Dimension(186, 25));
		dbName.setText("");
		jLabel1.setRequestFocusEnabled(true);
		jLabel1.setText("数据库服务名：");
		// At the preferred height of 260, each of the five grid rows gets 52 pixels.
		this.setPreferredSize(new Dimension(390, 260));
		this.setRequestFocusEnabled(true);
		this.add(jPanel4, null);
		jPanel4.add(iconLab, null);
		jPanel4.add(jLabel4, null);
		jPanel4.add(mdlNameLab, null);
		this.add(jPanel1, null);
		jPanel1.add(jLabel1, null);
		jPanel1.add(dbName, null);
		this.add(jPanel2, null);
		jPanel2.add(jLabel3, null);
		jPanel2.add(userName, null);
		this.add(jPanel3, null);
		jPanel3.add(jLabel2, null);
		jPanel3.add(password, null);
		this.add(jPanel5, null);
		jPanel5.add(okBut, null);
	}

	public String getDbName() {
		return dbName.getText();
	}

	public String getUserName() {
		return userName.getText();
	}

	public String getPassword() {
		return password.getText();
	}

	public JButton getOkButton() {
		return okBut;
	}
}
