/*
 * Passes each action event to the ClueDialog it was built with, running the database update in
 * okBut_actionPerformed.
 */
package KD.IDP.manager.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClueDialog_okBut_actionAdapter implements ActionListener
{
	ClueDialog adaptee;

	ClueDialog_okBut_actionAdapter(ClueDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.okBut_actionPerformed(e);
	}
}
