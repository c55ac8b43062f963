/*
 * Shows a modal progress dialog for a list of stored-procedure tasks, with one label and one
 * disabled text area per task. Callers fill these in through getLabel(i) and getTextArea(i).
 * addListener hands over the worker threads. The stop button interrupts them, shows a termination
 * note and enables the OK button. OK, which starts disabled, closes the dialog and interrupts the
 * threads again. Until addListener is called, neither button has an action.
 */
package KD.IDP.manager.procedure;

import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.WindowPack;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class FeedBackDialog extends JDialog
{
	ArrayList taskList;

	JLabel label = new JLabel();

	JPanel diaPanel = new JPanel();

	JButton butOk = new JButton("确 定");

	JButton butStop = new JButton("终 止");

	JPanel south = new JPanel();

	/**
	 * Worker threads that are interrupted by both buttons. They are set only through addListener.
	 */
	Thread[] thread;

	JLabel label2 = new JLabel("执行中... 请稍等...");

	public FeedBackDialog(JFrame frame, String title, ArrayList taskList)
	{
		super(frame, title, true);
		this.taskList = taskList;
		jbInit();
	}

	public void addListener(final Thread thread[])
	{
		this.thread = thread;
		butOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
				for (int i = 0; i < thread.length; i++)
				{
					thread[i].interrupt();
				}
			}
		});

		butStop.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				for (int i = 0; i < thread.length; i++)
				{
					thread[i].interrupt();
				}
				// The note is added to the live panel, so pack() is needed to resize the dialog
				// around it.
				diaPanel.add(new JLabel("执行被终止！"));
				pack();
				butStop.setEnabled(false);
				butOk.setEnabled(true);

			}
		});

	}

	private void jbInit()
	{
		int size;

		Border border = BorderFactory.createEmptyBorder(20, 30, 30, 10);
		diaPanel.setBorder(border);

		// OK stays disabled until stop is pressed, so the user can close only after ending the
		// run.
		butOk.setEnabled(false);
		south.setLayout(new FlowLayout(FlowLayout.RIGHT));
		south.add(butOk);
		south.add(butStop);

		label.setIcon(new ImageIcon(WindowTemplet.class
				.getResource("image/working.gif")));
		BoxLayout box = new BoxLayout(diaPanel, BoxLayout.Y_AXIS);
		diaPanel.setLayout(box);

		this.getContentPane().add(diaPanel, BorderLayout.CENTER);
		this.getContentPane().add(label, BorderLayout.WEST);
		this.getContentPane().add(south, BorderLayout.SOUTH);
		this.setTitle("存储过程执行");
		WindowPack.centerWindow(this);

		diaPanel.add(label2);
		size = taskList.size();
		for (int i = 0; i < size; i++)
		{
			String node = taskList.get(i).toString();
			JLabel lable = new JLabel();
			JTextArea area = new JTextArea();
			lable.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 10));
			// Stores each task's widgets under keys such as "lable0" and "area0". getLabel(int)
			// and getTextArea(int) look them up by these exact strings and return null for an
			// index with no task.
			diaPanel.putClientProperty("lable" + i, lable);
			diaPanel.putClientProperty("area" + i, area);
			area.setEnabled(false);
			area.setBackground(label2.getBackground());
			lable.setText(" 任务" + i + " : " + node.toString() + "    ");
			diaPanel.add(lable);
			diaPanel.add(area);
			this.pack();
		}

	}

	public JLabel getLabel(int i)
	{
		return (JLabel) diaPanel.getClientProperty("lable" + i);
	}

	public JTextArea getTextArea(int i)
	{
		return (JTextArea) diaPanel.getClientProperty("area" + i);
	}

	public JButton getButStop()
	{
		return butStop;
	}

	public JButton getButOk()
	{
		return butOk;
	}

	public JPanel getDiaPanel()
	{
		return diaPanel;
	}

	public JLabel getLabel()
	{
		return label;
	}

	/**
	 * With an empty task list, the dialog shows only the icon, the running message and the
	 * buttons.
	 */
	public FeedBackDialog()
	{
		this.taskList = new ArrayList();
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
