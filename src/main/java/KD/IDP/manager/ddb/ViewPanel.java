/*
 * Builds a view panel with a left-aligned top row, holding a label and an editable combo box, and
 * a CustomTablePanel filling the rest. The combo and the table are package-private fields with no
 * getters here.
 */
package KD.IDP.manager.ddb;

import KD.IDP.table.customTable.CustomTablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ViewPanel extends JPanel {

	BorderLayout borderLayout1 = new BorderLayout();
	Border border1;
	Border border2;
	TitledBorder titledBorder1;
	Border border3;
	Border border4;
	Border border5;
	FlowLayout flowLayout1 = new FlowLayout();
	JLabel jLabel1 = new JLabel();
	JComboBox jComboBox1 = new JComboBox();
	JPanel jPanel5 = new JPanel();
	CustomTablePanel custom=new CustomTablePanel();
    /**
     * An exception from jbInit is printed and swallowed, leaving a partly built panel.
     */
    public ViewPanel() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
	}

	void jbInit() throws Exception {

		border1 = BorderFactory.createEmptyBorder(10,0,10,0);
		border2 = BorderFactory.createEtchedBorder(Color.white,new Color(156, 168, 178));
		titledBorder1 = new TitledBorder(border2,"数据库链接");
		border3 = BorderFactory.createEmptyBorder();
		border4 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 168, 178)),BorderFactory.createEmptyBorder(10,5,10,5));
		border5 = BorderFactory.createEmptyBorder(10,5,10,5);
	    this.setLayout(borderLayout1);
	    flowLayout1.setAlignment(FlowLayout.LEFT);
	    jLabel1.setText("查看视图");
	    // FlowLayout honours preferred sizes, so the combo keeps this 187-pixel width whatever the
	    // panel's width.
	    jComboBox1.setPreferredSize(new Dimension(187, 22));
	    jComboBox1.setEditable(true);
	    jPanel5.setLayout(flowLayout1);
	    jPanel5.setBorder(border3);
	    jPanel5.add(jLabel1, null);
	    jPanel5.add(jComboBox1, null);	    
	    // CENTER gives the table all the space left after the top row takes its preferred height.
	    this.add(custom, BorderLayout.CENTER);
	    this.add(jPanel5, BorderLayout.NORTH);
	}
}
