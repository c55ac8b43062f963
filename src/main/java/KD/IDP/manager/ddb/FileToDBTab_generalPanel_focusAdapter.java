/*
 * Forwards focus-gained events to FileToDBTab.generalPanel_focusGained, whose body is empty, so
 * gaining focus there has no effect.
 */
package KD.IDP.manager.ddb;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FileToDBTab_generalPanel_focusAdapter extends FocusAdapter
{
	FileToDBTab adaptee;

	FileToDBTab_generalPanel_focusAdapter(FileToDBTab adaptee)
	{
		this.adaptee = adaptee;
	}

	public void focusGained(FocusEvent e)
	{
		adaptee.generalPanel_focusGained(e);
	}
}
