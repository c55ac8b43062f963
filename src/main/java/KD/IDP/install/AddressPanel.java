/*
 * Swing form with three labelled text fields for a database host, port and SID, used to read or
 * prefill those values and to test whether the database can be reached.
 */
package KD.IDP.install;

import KD.IDP.Service.DataBase.DBService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class AddressPanel extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel11 = new JPanel();
	GridLayout gridLayout2 = new GridLayout();
	JPanel jPanel7 = new JPanel();
	JPanel jPanel8 = new JPanel();
	JPanel jPanel9 = new JPanel();
	FlowLayout flowLayout5 = new FlowLayout();
	FlowLayout flowLayout6 = new FlowLayout();
	FlowLayout flowLayout7 = new FlowLayout();
	JLabel jLabel7 = new JLabel();
	JTextField jTextField5 = new JTextField();
	JLabel jLabel5 = new JLabel();
	JTextField jTextField3 = new JTextField();
	JLabel jLabel6 = new JLabel();
	JTextField jTextField4 = new JTextField();
	/**
	 * Adds a 10-pixel gap above the form.
	 */
	Border border1 = BorderFactory.createEmptyBorder(10, 0, 0, 0);
	public AddressPanel() {
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Each row is a left-aligned flow panel with a 125-wide right-aligned label and a 300-wide
	 * field. Rows are added host, port, SID, which fixes their top-to-bottom order. The grid sits
	 * at NORTH so rows keep their preferred height.
	 */
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jPanel11.setLayout(gridLayout2);
		// With rows set to 3 and no columns, the three panels stack in one column.
		gridLayout2.setRows(3);
		jPanel7.setLayout(flowLayout5);
		flowLayout5.setAlignment(FlowLayout.LEFT);
		jPanel9.setLayout(flowLayout6);
		flowLayout6.setAlignment(FlowLayout.LEFT);
		jPanel8.setLayout(flowLayout7);
		flowLayout7.setAlignment(FlowLayout.LEFT);
		jLabel7.setPreferredSize(new Dimension(125, 19));
		jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel7.setText("SID：");
		jTextField5.setPreferredSize(new Dimension(300, 25));
		this.setBorder(border1);
		jPanel9.add(jLabel7);
		jPanel9.add(jTextField5);
		jLabel5.setPreferredSize(new Dimension(125, 19));
		jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel5.setText("主机名：");
		jTextField3.setPreferredSize(new Dimension(300, 25));
		jPanel7.add(jLabel5);
		jPanel7.add(jTextField3);
		jLabel6.setPreferredSize(new Dimension(125, 19));
		jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel6.setText("端口号：");
		jTextField4.setPreferredSize(new Dimension(300, 25));
		jPanel8.add(jLabel6, null);
		jPanel8.add(jTextField4);
		jPanel11.add(jPanel7);
		jPanel11.add(jPanel8);
		jPanel11.add(jPanel9);
		this.add(jPanel11, BorderLayout.NORTH);
	}

	/**
	 * Uses only host and port; the SID is not checked.
	 */
	public boolean test() {
		String ip=jTextField3.getText();
		// An empty or non-numeric port throws NumberFormatException, which is not caught here.
		int port=Integer.parseInt(jTextField4.getText());
		return DBService.isDBOpen(ip,port);
	}

	/**
	 * Accessors return the raw field text, untrimmed.
	 */
	public String getSID() {
		return jTextField5.getText();
	}

	public String getIP() {
		return jTextField3.getText();
	}

	public String getPORT() {
		return jTextField4.getText();
	}
	
	public void setSID(String text) {
		jTextField5.setText(text);
	}

	public void setIP(String text) {
		jTextField3.setText(text);
	}
	
	public void setPORT(String text) {
		jTextField4.setText(text);
	}
	
}
