/*
 * A panel that embeds a ConnectPanel with its user, server and password panes and its test and
 * remember buttons hidden, leaving the remaining fields to edit a connection value. Its preferred
 * size is 260 by 40. setConnect and getConnect pass that value in and out through the
 * ConnectPanel, using a semicolon as the separator.
 */
package KD.IDP.manager.timer;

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

// 主要关于消息面板在UI的设计界面

public class MessagePane extends JPanel {

	 private ConnectPanel m_texfTarget=null;

	BorderLayout borderLayout1 = new BorderLayout();
	

	Border border1 = BorderFactory.createEmptyBorder();
	Border border4 = BorderFactory.createEmptyBorder();
	Border border6 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,
			 Color.white, new Color(148, 145, 140));
	Border border7 = new TitledBorder(border6, "消息面板");

	Border border10 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,
			 Color.white, new Color(148, 145, 140));
	Border border11 = new TitledBorder(border10, "消息置位");

	Border border16 = BorderFactory.createBevelBorder(BevelBorder.RAISED,
			 Color.white, Color.white, new Color(103, 101, 98),
	new Color(148, 145, 140));

	public MessagePane() {
		try {
			jbInit();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		border11 = new TitledBorder(BorderFactory.createEtchedBorder(
				EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
		"消息置位");
		border7 = new TitledBorder(BorderFactory.createBevelBorder(
				BevelBorder.LOWERED, Color.white, Color.white,
				new Color(103, 101, 98), new Color(148, 145, 140)),
		"消息面板");
		this.setLayout(borderLayout1);
		
		// The ConnectPanel is created here during construction, so setConnect and getConnect find
		// the field set.
		this.add(getM_texfTarget(), BorderLayout.NORTH);
	}


	public void setConnect(String connect) {
		m_texfTarget.setValue(connect,";");
	}
	public String getConnect() {
		return m_texfTarget.getValue(";");
	}
	public ConnectPanel getM_texfTarget() {
	      // Created only on the first call, so later calls return the same instance. This keeps
	      // the panel in the layout the same one that setConnect and getConnect use.
	      if(m_texfTarget==null){
	        m_texfTarget=new ConnectPanel("",0,null);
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
