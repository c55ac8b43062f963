/*
 * Passes each action event to the ClueDialog it was built with, whose back handler disposes the
 * dialog.
 */
package KD.IDP.manager.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClueDialog_backBut_actionAdapter implements ActionListener
{
	ClueDialog adaptee;

	ClueDialog_backBut_actionAdapter(ClueDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.backBut_actionPerformed(e);
	}
}
