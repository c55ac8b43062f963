/*
 * Forwards every action event it receives, unchanged, to andFilterBut_actionPerformed on the
 * SqlViewPanel given to its constructor.
 */
package KD.IDP.basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SqlViewPanel_andFilterBut_actionAdapter implements ActionListener{
	SqlViewPanel adaptee;

	SqlViewPanel_andFilterBut_actionAdapter(SqlViewPanel adaptee){
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e){
		adaptee.andFilterBut_actionPerformed(e);
	}
}
