/*
 * Holds one ConnectPanel at the top of a BorderLayout, built lazily with its user, server,
 * password, test and remember parts hidden. A connection string goes in through setConnect and
 * comes back out through getConnect. Both use ';' as the separator, so a value written and read
 * here keeps one format. MessageTab creates one separate instance for each of its two message
 * service tabs.
 */
package KD.IDP.manager.timer.message;

import KD.IDP.basic.ConnectPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MessagePane extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	private ConnectPanel m_texfTarget = null;
	Border border1 = BorderFactory.createEmptyBorder();

	/**
	 * Construct the panel
	 */
	public MessagePane() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Component initialization
	private void jbInit() throws Exception {
		// Field initializers, including those written below this method, run before the
		// constructor body, so these assignments replace the starting border7 and border11 values.
		border11 = new TitledBorder(BorderFactory.createEtchedBorder(
				EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
				"消息置位");
		border7 = new TitledBorder(BorderFactory.createBevelBorder(
				BevelBorder.LOWERED, Color.white, Color.white, new Color(103,
						101, 98), new Color(148, 145, 140)), "消息面板");
		this.setLayout(borderLayout1);
		this.add(getM_texfTarget(), java.awt.BorderLayout.NORTH);
	}
	Border border4 = BorderFactory.createEmptyBorder();
	Border border6 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,
			Color.white, new Color(148, 145, 140));

	Border border7 = new TitledBorder(border6, "消息面板");
	Border border10 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,
			Color.white, new Color(148, 145, 140));

	Border border11 = new TitledBorder(border10, "消息置位");
	Border border16 = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white,
			Color.white, new Color(103, 101, 98), new Color(148, 145, 140));
	public void setConnect(String connect){
		// Reads m_texfTarget directly, so it depends on jbInit having already created it through
		// getM_texfTarget.
		m_texfTarget.setValue(connect,";");
	} 
	public String getConnect(){
		return m_texfTarget.getValue(";");		
	}
	public ConnectPanel getM_texfTarget() {
		if (m_texfTarget == null) {
			m_texfTarget = new ConnectPanel("",0,null);
			m_texfTarget.getUserPane().setVisible(false);
			m_texfTarget.getServerPane().setVisible(false);
			m_texfTarget.getPassPane().setVisible(false);
			m_texfTarget.getButTest().setVisible(false);
			m_texfTarget.getRemberBut().setVisible(false);
			m_texfTarget.setPreferredSize(new Dimension(260,40));
		}
		return m_texfTarget;
	}
	

}
