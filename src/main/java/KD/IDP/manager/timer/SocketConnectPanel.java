/*
 * Builds a two-row input panel: the first row picks or types a host address in an editable combo
 * box, with a checkbox that shows a port spinner, and the second row holds a file path.
 * setConnectValue reads an "ip" or "ip:port" string into these controls. getSelectIP turns the
 * controls back into that form, taking the address out of entries shaped like "name(ip)". Both
 * paths toggle the checkbox with doClick, so the listener added in addListener keeps the spinner
 * visible exactly when the box is ticked.
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.WindowPack;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class SocketConnectPanel extends JPanel
{
	JPanel ipPanel = new JPanel();
	FlowLayout flowLayout18 = new FlowLayout();
	JLabel jLabel10 = new JLabel();
	JComboBox m_comSourceIPM = new JComboBox();

	JPanel sourceFilePathPanel = new JPanel();
	FlowLayout flowLayout14 = new FlowLayout();
	JLabel jLabel7 = new JLabel();
	JTextField m_texfSourceFile = new JTextField();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

	/**
	 * Spinner range: ports 8188 to 10000 in steps of 2, starting at 8188, so one up-arrow press
	 * from the start gives 8190.
	 */
	int min = 8188, // Minimum value
	max = 10000, // Maximum value
	step = 2, // Step value for up/down cycling
	initValue = 8188; // Initial value returned by getNumber()

	JCheckBox checkBox = new JCheckBox();
	// Set up the model and spinner
	SpinnerModel model = new SpinnerNumberModel(initValue, min, max, step);
	JSpinner m_port = new JSpinner(model);

	JLabel portLabel = new JLabel();
	/**
	 * Prefix for both row labels. The constructor assigns it before calling jbInit, which reads it
	 * to build label texts such as title + "IP:".
	 */
	String title = "";

	public SocketConnectPanel(String title)
	{
		this.title = title;
		try
		{
			jbInit();
		} catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		this.setLayout(verticalFlowLayout1);
		ipPanel.setLayout(flowLayout18);
		flowLayout18.setAlignment(FlowLayout.LEFT);
		flowLayout18.setVgap(0);
		jLabel10.setRequestFocusEnabled(true);
		jLabel10.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel10.setText(title + "IP:");

		portLabel.setRequestFocusEnabled(true);
		portLabel.setHorizontalAlignment(SwingConstants.LEFT);
		portLabel.setText("端口:");

		m_comSourceIPM.setPreferredSize(new Dimension(250, 22));
		m_port.setPreferredSize(new Dimension(80, 22));

		ipPanel.add(jLabel10, null);
		ipPanel.add(m_comSourceIPM, null);
		ipPanel.add(checkBox, null);
		ipPanel.add(portLabel, null);
		ipPanel.add(m_port);
		checkBox.setSelected(false);
		// The spinner starts hidden to match the unticked box. From here on the checkbox listener
		// keeps the two in step.
		m_port.setVisible(false);

		// Editable, so an address that matches no list entry can still be typed, or placed there
		// by setConnectValue through getStr.
		m_comSourceIPM.setEditable(true);

		jLabel7.setPreferredSize(new Dimension(120, 20));
		jLabel10.setPreferredSize(new Dimension(120, 20));

		jLabel7.setRequestFocusEnabled(true);
		jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel7.setText(title + "文件:");
		m_texfSourceFile.setPreferredSize(new Dimension(380, 24));
		m_texfSourceFile.setText("");

		sourceFilePathPanel.add(jLabel7, null);
		sourceFilePathPanel.add(m_texfSourceFile, null);

		flowLayout14.setAlignment(FlowLayout.LEFT);
		flowLayout14.setVgap(0);
		sourceFilePathPanel.setLayout(flowLayout14);
		this.add(ipPanel, null);
		this.add(sourceFilePathPanel, null);
		addListener();
	}

	public void addListener()
	{
		checkBox.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				if(checkBox.isSelected()) {
					m_port.setVisible(true);
				} else {
					m_port.setVisible(false);
				}
			}
		});
	}

	public void setFilePathPanelVisible(boolean visible)
	{
		sourceFilePathPanel.setVisible(visible);
	}

	public JTextField getM_texfSourceFile()
	{
		return m_texfSourceFile;
	}

	public void clear()
	{
		m_texfSourceFile.setText("");
	}

	public String getFilePath()
	{
		return m_texfSourceFile.getText();
	}

	public static String getStr(JComboBox m_comSourceIPM, String IP)
	{
		int count = m_comSourceIPM.getItemCount();
		String item = IP;
		for(int i = 0; i < count; i++) {
			String temp = (String) m_comSourceIPM.getItemAt(i);
			if(temp.equals(IP) || (temp.indexOf("(" + IP + ")") != -1)) {
				item = temp;
				break;
			}
		}
		return item;
	}

	public void setConnectValue(String IP)
	{
		int port = 8188;
		if(IP.indexOf(":") != -1) {
			// doClick is used instead of setSelected so the action listener runs and the spinner
			// appears along with the tick.
			if(!checkBox.isSelected()) {
				checkBox.doClick();
			}
			String ip_port[] = IP.split(":");
			IP = ip_port[0];
			port = Integer.parseInt(ip_port[1]);
			m_port.setValue(new Integer(port));
		} else if(checkBox.isSelected()) {
			checkBox.doClick();
		}
		IP = getStr(m_comSourceIPM, IP);
		m_comSourceIPM.setSelectedItem(IP);
	}

	/**
	 * 填充ip
	 * 
	 * @param server
	 */
	public void addTargetIPComBox(ArrayList server)
	{
		m_comSourceIPM.removeAllItems();
		WindowPack.addItems(server, m_comSourceIPM);
	}

	public String getSelectIP()
	{
		String value = (String) m_comSourceIPM.getSelectedItem();
		if(value != null && value.indexOf("(") != -1) {
			value = value.substring(value.indexOf("(") + 1, value.indexOf(")"));
		}
		System.out.println("m_port.getValue() is:" + m_port.getValue());
		if(checkBox.isSelected()) {
			value += ":" + m_port.getValue();
		}
		System.out.println("checkBox.isSelected() is:" + checkBox.isSelected());
		System.out.println("getSelectIP is:" + value);
		return value;
	}

	public void setSelectIP(String ip)
	{
		m_comSourceIPM.setSelectedItem(ip);
	}

	public void setIPEnable(boolean enabled)
	{
		m_comSourceIPM.setEnabled(enabled);
	}

	public JComboBox getM_comSourceIPM()
	{
		return m_comSourceIPM;
	}

	public void setIPPanelVisible(boolean visible)
	{
		ipPanel.setVisible(visible);
	}

	public void setFilePath(String filepath)
	{
		m_texfSourceFile.setText(filepath);
	}
}
