/*
 * Shows a modal message dialog with an icon, a line of text, an empty panel for callers to fill,
 * and two buttons. The visible back button only closes the dialog. The close button starts hidden;
 * once a caller shows it, pressing it sets PublishMgrPaneDB.flag to 1, writes a value to this
 * row's column through CycleTaskDB and closes the dialog. The buttons and their panel are created
 * lazily on the first getter call, which jbInit makes.
 */
package KD.IDP.manager.report;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.WindowPack;
import KD.IDP.cognos.CycleTaskDB;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ClueDialog extends JDialog {
	int row;
	DBService db;
	JPanel testPanel = new JPanel();
	JLabel testLabel = new JLabel();
	JLabel label = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();
	private JPanel jPanel1 = null;
	FlowLayout flowLayout1 = new FlowLayout();
	private JButton closeBut = null;
	private JButton backBut = null;
	JPanel addPanel = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();

	/**
	 * The message serves as both the window title and the label text; iconName is looked up under
	 * image/ relative to WindowTemplet's package.
	 */
	public ClueDialog(JFrame parentFrame, String messages, String iconName, int row, DBService db) {
		super(parentFrame,messages,true);
		this.row = row;
		this.db = db;
		jbInit();
		ImageIcon icon = new ImageIcon(WindowTemplet.class.getResource("image/" + iconName));
		testLabel.setIcon(icon);
		label.setText(messages);
		WindowPack.sizeWindowOnScreen(this, 0.20, 0.12);
	}

	/**
	 * Leaves row at 0 and db null, and the close action passes these to CycleTaskDB.
	 */
	public ClueDialog() {
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() {
		// The wait cursor stays for the whole life of the dialog, because nothing here resets it.
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		getContentPane().setLayout(borderLayout1);
		label.setBorder(BorderFactory.createEmptyBorder(35,5,5,15));
		addPanel.setLayout(borderLayout2);
		jPanel2.setLayout(borderLayout4);
		this.getContentPane().add(testPanel, BorderLayout.CENTER);
		testPanel.setLayout(borderLayout3);
		testPanel.add(jPanel2, BorderLayout.CENTER);
		testPanel.add(testLabel, BorderLayout.WEST);
		jPanel2.add(label, BorderLayout.NORTH);
		jPanel2.add(addPanel, BorderLayout.CENTER);
		this.getContentPane().add(getJPanel1(), java.awt.BorderLayout.SOUTH);
	}

	public JLabel getLabel() {
		return label;
	}

	public JLabel getTestLabel() {
		return testLabel;
	}
	/**
	 * The flag is set before the database call, so it stays 1 even if updateAgainColumn throws,
	 * and in that case the dialog is not disposed.
	 */
	void okBut_actionPerformed(ActionEvent e)
	{
		PublishMgrPaneDB.flag = 1;
		CycleTaskDB.updateAgainColumn(db, row, "否");
		this.dispose();
	}
	void backBut_actionPerformed(ActionEvent e)
	{
		this.dispose();
	}

	/**
	 * Callers add extra content here; it fills the centre, below the message label.
	 */
	public JPanel getAddPanel()
	{
		return addPanel;
	}
	public javax.swing.JButton getCloseBut() {
		if (closeBut == null) {
			closeBut = new javax.swing.JButton();
			closeBut.setText("关闭");
			closeBut.setPreferredSize(new java.awt.Dimension(59, 28));
			closeBut.addActionListener(new ClueDialog_okBut_actionAdapter(this));
			// Hidden on creation; a caller must call getCloseBut().setVisible(true) before the
			// update action can be reached.
			closeBut.setVisible(false);
				}
		return closeBut;
	}
	/**
	 * This method initializes backBut	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getBackBut() {
		if (backBut == null) {
			backBut = new JButton();
			backBut.setText("后台");
			backBut.addActionListener(new ClueDialog_backBut_actionAdapter(this));
		}
		return backBut;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(flowLayout1);
			jPanel1.add(getCloseBut(), null);
			jPanel1.add(getBackBut(), null);
		}
		return jPanel1;
	}

}
