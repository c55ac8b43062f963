/*
 * Forwards focus-gained events to FileToDBTab.freshPanel_focusGained, which recomputes sign and
 * resets the compared lists.
 */
package KD.IDP.manager.ddb;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FileToDBTab_freshPanel_focusAdapter extends FocusAdapter
{
	FileToDBTab adaptee;

	FileToDBTab_freshPanel_focusAdapter(FileToDBTab adaptee)
	{
		this.adaptee = adaptee;
	}

	public void focusGained(FocusEvent e)
	{
		adaptee.freshPanel_focusGained(e);
	}
}
