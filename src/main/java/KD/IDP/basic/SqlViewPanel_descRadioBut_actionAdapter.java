/*
 * Forwards every action event it receives, unchanged, to descRadioBut_actionPerformed on the
 * SqlViewPanel given to its constructor.
 */
package KD.IDP.basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SqlViewPanel_descRadioBut_actionAdapter implements ActionListener{
	SqlViewPanel adaptee;

	SqlViewPanel_descRadioBut_actionAdapter(SqlViewPanel adaptee){
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e){
		adaptee.descRadioBut_actionPerformed(e);
	}
}
