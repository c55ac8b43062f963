/*
 * Forwards every item state change it receives, unchanged, to userBox_itemStateChanged on the
 * SqlViewPanel given to its constructor.
 */
package KD.IDP.basic;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SqlViewPanel_userBox_itemAdapter implements ItemListener{
	SqlViewPanel adaptee;

	SqlViewPanel_userBox_itemAdapter(SqlViewPanel adaptee){
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e){
		adaptee.userBox_itemStateChanged(e);
	}
}
