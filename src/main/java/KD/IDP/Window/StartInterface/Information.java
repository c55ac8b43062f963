/*
 * Dialog warning that table IDP.<name> has more than 1000 rows and offering two mutually exclusive
 * choices: show every row and column, or run an optimized query. Cancel is wired through an
 * adapter class that hides the dialog. The OK button and both radio buttons are exposed through
 * getters, so callers decide what each choice does.
 */
package KD.IDP.Window.StartInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class Information extends JDialog {
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	FlowLayout flowLayout1 = new FlowLayout();
	/**
	 * Starts as an empty string, so the three-argument constructor produces a label with no table
	 * name.
	 */
	String stable = new String();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel5 = new JPanel();
	ButtonGroup buttonGroup1 = new ButtonGroup();
	JButton jButSure = new JButton();
	JButton jButton2 = new JButton();
	FlowLayout flowLayout2 = new FlowLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel6 = new JPanel();
	JRadioButton jRBchooseAll = new JRadioButton();
	JRadioButton jRBchoose = new JRadioButton();
	FlowLayout flowLayout3 = new FlowLayout();
	JPanel jPanel7 = new JPanel();
	JPanel jPanel8 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	FlowLayout flowLayout4 = new FlowLayout();

	public Information(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * The table name is stored before jbInit because jbInit builds the label text from it. This
	 * constructor creates an ownerless, non-modal dialog, and its explicit size overrides the
	 * packed size.
	 */
	public Information(String table) {
		stable = table;
		try {
			jbInit();
			pack();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		this.setTitle("数据浏览对话框");
		this.setSize(400, 190);
		this.setLocation(350, 250);

	}

	private void jbInit() throws Exception {
		panel1.setLayout(borderLayout1);
		jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
		jLabel1.setText("表IDP." + stable + "包含的行数多于1000行。是否希望：");
		jPanel1.setLayout(flowLayout1);
		jPanel2.setLayout(borderLayout2);
		jPanel4.setLayout(borderLayout3);

		jButSure.setFont(new java.awt.Font("Serif", 0, 13));
		jButSure.setToolTipText("确 定");
		jButSure.setText("确  定");
		jButton2.setFont(new java.awt.Font("Dialog", 0, 13));
		jButton2.setToolTipText("取 消");
		jButton2.setText("取  消");
		// Only Cancel gets a listener here; OK is left for the caller through getButSure.
		jButton2.addActionListener(new
								   Information_jButton2_actionAdapter(this));
		jPanel3.setLayout(flowLayout2);
		flowLayout2.setAlignment(FlowLayout.RIGHT);
		flowLayout2.setHgap(10);
		flowLayout2.setVgap(10);
		jPanel5.setLayout(borderLayout4);
		jPanel6.setLayout(flowLayout3);
		jPanel7.setLayout(borderLayout5);
		jPanel8.setLayout(flowLayout4);
		flowLayout4.setAlignment(FlowLayout.LEFT);
		flowLayout4.setHgap(10);
		flowLayout4.setVgap(0);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		flowLayout3.setHgap(10);
		flowLayout3.setVgap(10);
		jRBchooseAll.setFont(new java.awt.Font("Dialog", 0, 13));
		jRBchooseAll.setText("显示所有行的所有列");
		jRBchoose.setFont(new java.awt.Font("Dialog", 0, 13));
		jRBchoose.setText("优化查询");
		this.getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jLabel1, null);
		panel1.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jPanel4, BorderLayout.CENTER);
		jPanel4.add(jPanel3, BorderLayout.SOUTH);
		jPanel4.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(jPanel6, BorderLayout.NORTH);
		jPanel6.add(jRBchooseAll, null);
		jPanel5.add(jPanel7, BorderLayout.CENTER);
		jPanel7.add(jPanel8, BorderLayout.NORTH);
		jPanel8.add(jRBchoose, null);
		jPanel3.add(jButSure, null);
		jPanel3.add(jButton2, null);
		// Grouping makes selecting one radio button clear the other. Neither starts selected, so a
		// caller can find both unselected.
		buttonGroup1.add(jRBchooseAll);
		buttonGroup1.add(jRBchoose);

	}


	/**
	 * Hides the dialog rather than disposing it, so it can be shown again with its selection
	 * intact.
	 */
	void jButton2_actionPerformed(ActionEvent e) {
		this.setVisible(false);
	}

	public JButton getButSure()
	{
		return jButSure;
	}
	public JRadioButton getRBchooseAll()
	{
		return jRBchooseAll;
	}
	public JRadioButton getRBchoose()
	{
		return jRBchoose;
	}
}
