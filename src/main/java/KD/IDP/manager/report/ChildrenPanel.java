/*
 * Builds one row of a report form: a checkbox, a ppr file picker, two spinners for merge counts, a
 * spinner for the import start column and a text field for cross-column fill. jbInit lays these
 * out left to right in jPanel2 and seeds every spinner with 1. setChildrenPanel loads saved values
 * into the widgets and the getters read them back, so a caller can fill the row from stored
 * settings and later collect the user's edits. The spinner getters turn each value into an int
 * through its string form.
 */
package KD.IDP.manager.report;

import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.ScanBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ChildrenPanel extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    /**
     * File picker for the ppr path; getPprPath returns its text, and setChildrenPanel writes it.
     */
    ScanBean pprBean = new ScanBean(); 
    Border border1 = BorderFactory.createEmptyBorder();

    Border border5 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
    Border border6 = new TitledBorder(border5, "对应的ppr报表");
    FlowLayout flowLayout1 = new FlowLayout();
    JCheckBox selectBut = new JCheckBox();
    JPanel jPanel1 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    Border border2 = BorderFactory.createEmptyBorder();
    Border border3 = new TitledBorder(border2, "合并");
    JLabel jLabel1 = new JLabel();
    /**
     * Holds the value passed as group_cols to setChildrenPanel; it is shown second in the merge
     * box, after the down-arrow icon.
     */
    JSpinner verSpinner = new JSpinner();
    Border border4 = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
    Border border7 = new TitledBorder(border4, "合并");
    /**
     * Holds the value passed as group to setChildrenPanel; it is shown first in the merge box,
     * after the right-arrow icon.
     */
    JSpinner horSpinner = new JSpinner();
    JLabel jLabel2 = new JLabel();
    Border border8 =BorderFactory.createEmptyBorder(0,10,0,0);
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JPanel jPanel3 = new JPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    JSpinner startVer_colSpinner = new JSpinner();
	Border border9 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
	Border border10 = new TitledBorder(border9,"导入起始列");
	Border border11 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
	Border border12 = new TitledBorder(border11,"导入起始列");
	Border border13 = BorderFactory.createCompoundBorder(border12,BorderFactory.createEmptyBorder(0,10,0,10));
	Border border14 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
	Border border15 = new TitledBorder(border14,"导入起始列");
	Border border16 = BorderFactory.createCompoundBorder(border15,BorderFactory.createEmptyBorder(0,5,0,10));
	Border border17 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
	Border border18 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
	Border border19 = new TitledBorder(border18,"导入起始列");
	  
    JPanel jPanel4 = new JPanel();
    FlowLayout flowLayout4 = new FlowLayout();
    JTextField crossTextField = new JTextField();
    Border border20 = BorderFactory.createEmptyBorder();
    Border border21 = new TitledBorder(border20, "交叉列区域填充");
    Border border22 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    Border border23 = new TitledBorder(border22, "交叉列区域填充");
    
    
    public ChildrenPanel() {
        // If jbInit throws, for instance when an icon resource is missing and ImageIcon gets a
        // null URL, the trace is printed and this panel stays empty, because jPanel2 is only added
        // to it as the last step of jbInit.
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
    	border16 = BorderFactory.createCompoundBorder(border15,BorderFactory.createEmptyBorder(0,5,0,10));
    	border13 = BorderFactory.createCompoundBorder(border12,BorderFactory.createEmptyBorder(0,10,0,10));
    	this.setLayout(borderLayout1);
        pprBean.setTitle("选择ppr文件");
        pprBean.setFileChooserMode(0);
        pprBean.setFileFilter("ppr");
        jPanel2.setLayout(flowLayout1);
        this.setDebugGraphicsOptions(0);
        pprBean.setBorder(border6);
        // Alignment 0 is FlowLayout.LEFT, so the parts of the row pack from the left edge.
        flowLayout1.setAlignment(0);
        jPanel1.setBorder(border7);
        jPanel1.setLayout(flowLayout2);
        jLabel1.setBorder(border8);
        jLabel1.setText("");
        flowLayout2.setAlignment(0);
        flowLayout2.setHgap(5);
        verSpinner.setPreferredSize(new Dimension(50, 22));
        horSpinner.setPreferredSize(new Dimension(50, 22));
        jLabel2.setToolTipText("");
        jLabel2.setText("");
        jLabel3.setText("列");
        jLabel4.setText("列");
        jPanel3.setLayout(flowLayout3);
        startVer_colSpinner.setPreferredSize(new Dimension(60, 22));
        jPanel3.setBorder(border19);
        jPanel3.setPreferredSize(new Dimension(80,61));
        jPanel4.setLayout(flowLayout4);
        crossTextField.setPreferredSize(new Dimension(100,25));
        jPanel4.setBorder(border23);
        // The add order fixes the left-to-right order in jPanel2: checkbox, ppr picker, merge box,
        // start-column box, cross-fill box.
        jPanel2.add(selectBut);
        jPanel2.add(pprBean,null);
        jPanel2.add(jPanel1);
        // Inside the merge box each spinner comes after an icon label and before a column label.
        jPanel1.add(jLabel1);
        jPanel1.add(horSpinner);
        jPanel1.add(jLabel3);
        jPanel1.add(jLabel2);
        jPanel1.add(verSpinner);
        jPanel1.add(jLabel4);
        jPanel2.add(jPanel3);
        jPanel2.add(jPanel4);
        jPanel4.add(crossTextField);
        jPanel3.add(startVer_colSpinner);
        // Icons resolve relative to WindowTemplet's package, not this class's package.
        jLabel2.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/down.gif")));
        jLabel1.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/right.gif")));
        pprBean.setPreperredsize(380,25);
        jPanel2.setVisible(false);
        jPanel2.setVisible(true);
        // The default JSpinner model is an unbounded integer model, so the user can step these
        // starting values of 1 down below 1 or up without limit.
        verSpinner.setValue(new Integer(1));
        horSpinner.setValue(new Integer(1));
        startVer_colSpinner.setValue(new Integer(1));
        
        this.add(jPanel2);
    }

	public JPanel getJPanel2(){
		return jPanel2;
	}
	
	public JCheckBox getSelectBut(){
		return selectBut;
	}
	
	public ScanBean getPprBean() {
		return pprBean;
	}
	
	public String getPprPath(){
		return pprBean.getText();
	}
	public String getCrossText(){
		return crossTextField.getText();
	}
	
	/**
	 * The spinner value is an Integer here, so toString followed by parseInt returns it unchanged;
	 * after setChildrenPanel(path, 2, ...) this returns 2.
	 */
	public int getHorValue(){
		return Integer.parseInt(horSpinner.getValue().toString());
	}
	
	public int getVerValue(){
		return Integer.parseInt(verSpinner.getValue().toString());
	}
	
	public int getStartVerColumnValue(){
		return Integer.parseInt(startVer_colSpinner.getValue().toString());
	}
	/**
	 * Mirrors the checkbox state, which the select argument of setChildrenPanel sets.
	 */
	public boolean isSelected(){
		if(selectBut.isSelected()) {
			return true;
		}
			return false;
	}
	
	/**
	 * Arguments map to widgets as follows: pprFile to the picker, group to horSpinner, group_cols
	 * to verSpinner, start_ver_col to the start-column spinner, crossText to the text field and
	 * select to the checkbox. For example, setChildrenPanel(path, 2, 3, 4, text, true) makes
	 * getHorValue return 2, getVerValue 3, getStartVerColumnValue 4 and isSelected true.
	 */
	public void setChildrenPanel(String pprFile,int group,int group_cols,int start_ver_col,String crossText,boolean select) {
		selectBut.setSelected(select);
		pprBean.setText(pprFile);
		horSpinner.setValue(new Integer(group));
		verSpinner.setValue(new Integer(group_cols));
		startVer_colSpinner.setValue(new Integer(start_ver_col));
		crossTextField.setText(crossText);
	}
}
