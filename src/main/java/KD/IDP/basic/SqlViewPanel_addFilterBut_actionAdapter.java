/*
 * Forwards clicks on the 添加 filter button to SqlViewPanel.addFilterBut_actionPerformed, which
 * joins the condition with "and" and rebuilds the SQL.
 */
package KD.IDP.basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SqlViewPanel_addFilterBut_actionAdapter implements ActionListener{
	SqlViewPanel adaptee;

	SqlViewPanel_addFilterBut_actionAdapter(SqlViewPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.addFilterBut_actionPerformed(e);
	}
}
