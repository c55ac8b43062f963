/*
 * Dialog warning that a table holds more than 2000 rows and asking for a date range through two
 * TimeBean components stacked in a grid, with OK and Exit buttons. Only the constructor taking a
 * table name builds the content, through begin(). Callers get the buttons and time beans through
 * the getters and read the chosen range from them.
 */
package KD.IDP.Window.StartInterface;

import KD.IDP.Beans.TimeBean;
import KD.IDP.Window.templet.WindowTemplet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DateDialog extends JDialog {
	TimeBean beginTime;
	TimeBean endTime;

	String tableName;

	JButton butOk;
	JButton butClose;

	public DateDialog(Frame frame, String title, boolean modal) {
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
	 * Hold the time strings copied from the two beans when butOk_actionPerformed runs.
	 */
	String begin, end;

	public DateDialog() {
		this(null, "", false);
		pack();
	}


	/**
	 * tableName must be assigned before begin(), because the warning label reads it when it is
	 * built. The explicit size replaces the size that pack() set inside the delegated constructor.
	 */
	public DateDialog(String tableName) {
		this(null, "请注意！", false);
		this.tableName = tableName;
		setLocation(180, 150);
		setSize(450, 300);

		begin();
	}

	private void jbInit() throws Exception {

	}

	void begin() {
		JPanel north = new JPanel();
		JPanel center = new JPanel();
		JPanel center_up = new JPanel();
		JPanel center_down = new JPanel();
		JPanel south = new JPanel();

		JLabel label = new JLabel();
		JLabel label2 = new JLabel();

		beginTime = new TimeBean();
		endTime = new TimeBean();

		butOk = new JButton("确 定");
		butClose = new JButton("退 出");

		north.setLayout(new FlowLayout(FlowLayout.CENTER));
		// Two rows with 5-pixel gaps put the begin time above the end time.
		center.setLayout(new GridLayout(2, 1, 5, 5));
		center_up.setLayout(new FlowLayout(FlowLayout.CENTER));
		center_down.setLayout(new FlowLayout(FlowLayout.CENTER));
		south.setLayout(new FlowLayout(FlowLayout.RIGHT));

		center_up.add(beginTime);
		center_down.add(endTime);

		label.setIcon(new ImageIcon(WindowTemplet.class.getResource(
			"image/AniUserCanceled.gif")));

		label2.setText("表 \"" + tableName + "\" 包括的行数多于2000。请选择日期范围：");



		north.add(label);
		north.add(label2);
		center.add(center_up);
		center.add(center_down);
		south.add(butOk);
		south.add(butClose);

		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);

	}

	private void addListen() {
		butOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butOk_actionPerformed(e);
			}
		});
	}

	/**
	 * Copies the current text of both time beans into begin and end.
	 */
	void butOk_actionPerformed(ActionEvent e) {
		begin = beginTime.getTimeStr();
		end = endTime.getTimeStr();
	}

	public JButton getButOk() {
		return butOk;
	}

	public JButton getButClose() {
		return butClose;
	}


	public TimeBean getBeginTime() {
		return beginTime;
	}

	public TimeBean getEndTime() {
		return endTime;
	}

}
