/*
 * Shows a database ConnectPanel across the top and, below it, a left-aligned row with an SQL label
 * followed by a wide text field. Lazy getters expose both parts. MessageTab uses them to load a
 * comma-separated connection value and an SQL string when the matching check box is selected.
 */
package KD.IDP.manager.timer.message;

import KD.IDP.basic.ConnectPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class OperMessagePane_restore extends JPanel {
	private ConnectPanel m_texfTarget = null;
	
	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel1 = new JPanel();

	FlowLayout flowLayout1 = new FlowLayout();

	JLabel jLabel1 = new JLabel();

	

	private JTextField sqlTextField = null;

	Border border1 = BorderFactory.createEmptyBorder(0, 5, 0, 5);

	/**
	 * Construct the panel
	 */
	public OperMessagePane_restore() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Component initialization
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jPanel1.setLayout(flowLayout1);
		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("SQL ：");
		
		flowLayout1.setAlignment(FlowLayout.LEFT);
		jPanel1.setBorder(border1);
		this.add(jPanel1, BorderLayout.CENTER);
		// FlowLayout places children in the order they are added, so the label sits to the left of
		// the SQL field.
		jPanel1.add(jLabel1, jLabel1.getName());
		jPanel1.add(getSqlTextField());

		this.add(getM_texfTarget(), BorderLayout.NORTH);
	}

	

	public ConnectPanel getM_texfTarget() {
		if (m_texfTarget == null) {
			m_texfTarget = new ConnectPanel("数据库连接",1,null);
		}
		return m_texfTarget;
	}

	


	public JTextField getSqlTextField() {
		if (sqlTextField == null) {
			sqlTextField = new JTextField();

			// FlowLayout sizes each child to its preferred size, so this 700-pixel width sets how
			// wide the SQL entry appears.
			sqlTextField.setPreferredSize(new Dimension(700, 21));
		}
		return sqlTextField;
	}
	
}
