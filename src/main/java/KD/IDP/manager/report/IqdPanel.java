/*
 * Builds one left-aligned row for choosing an IQD file and a timestamp condition: a select radio
 * button, a label, a file chooser bean limited to "iqd" files, an editable timestamp combo, a
 * comparison-operator combo and a read-only time field. The constructor lays the row out through
 * jbInit and prints, rather than throws, any failure. Callers fill the timestamp choices with
 * setVertimeValues, load a saved row with setPanel, and read the widgets back through the getters.
 */
package KD.IDP.manager.report;

import KD.IDP.basic.ScanBean;
import KD.IDP.basic.WindowPack;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IqdPanel extends JPanel {
	
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    FlowLayout flowLayout4 = new FlowLayout();

    private JLabel iqdLabel = null;
    JLabel jLabel9 = new JLabel();
    JComboBox ver_timeTextField = new JComboBox<>();
    JTextField timeTextField = new JTextField();
    JComboBox box = new JComboBox<>();

    ScanBean iqdBean = new ScanBean();
    private JRadioButton selectBut = null;
    
    /**
     * Timestamp choices shared with the caller; setPanel may append to it.
     */
    ArrayList vertimeValues = new ArrayList<>();
    
    public IqdPanel() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * The list is always stored, even when null or empty, but the combo is refilled only when it
     * has at least one element.
     */
    public void setVertimeValues(ArrayList vertimeValues){
    	this.vertimeValues = vertimeValues;
    	if(vertimeValues!=null&&vertimeValues.size()>0){
    		// The current selection is read before the items are added and put back afterwards, so
    		// refilling does not change what is shown.
    		Object value = ver_timeTextField.getSelectedItem();
    		WindowPack.addItems(vertimeValues, ver_timeTextField);
    		ver_timeTextField.setSelectedItem(value);	
    	}
    }
    
    public ArrayList getVertimeValues(){
    	return vertimeValues;
    }
    
    void jbInit() throws Exception {
    	
        this.setLayout(borderLayout1);
        
        flowLayout4.setAlignment(FlowLayout.LEFT);
        box.addItem(">");
        box.addItem(">=");
        box.addItem("<");
        box.addItem("<=");
        box.addItem("==");
        box.setPreferredSize(new Dimension(30,22));
        // Index 0 makes ">" the default operator; the combo stays disabled, since setPanel never
        // enables it.
        box.setSelectedIndex(0);
        box.setEnabled(false);
        
        timeTextField.setEditable(false);
        timeTextField.setPreferredSize(new Dimension(130,22));
        ver_timeTextField.setPreferredSize(new Dimension(90,22));
        // With no items yet, index -1 leaves the combo with no selection; being editable, it also
        // accepts a typed timestamp that is not in the list.
        ver_timeTextField.setSelectedIndex(-1);
        ver_timeTextField.setEditable(true);

        iqdBean.setPreferredSize(new Dimension(510,30));
        iqdBean.setTitle("选择iqd文件");
  
        iqdBean.setFileChooserMode(JFileChooser.FILES_ONLY);
        iqdBean.setFileFilter("iqd");
        jLabel9.setText("时间戳：");
        jLabel9.setPreferredSize(new Dimension(55,16));
        jPanel2.setLayout(flowLayout4);
        jPanel2.setMinimumSize(new Dimension(98, 15));
        jPanel2.setPreferredSize(new Dimension(600, 30));
        // A value of 0 turns off debug graphics for the panel.
        this.setDebugGraphicsOptions(0);
        jPanel2.add(getSelectBut(), null);
        jPanel2.add(getIqdLabel(), null);
        jPanel2.add(iqdBean, null);
        jPanel2.add(jLabel9, null);
        jPanel2.add(ver_timeTextField, null);
        jPanel2.add(box, null);
        jPanel2.add(timeTextField, null);
        jPanel2.setVisible(false);
        jPanel2.setVisible(true);
        add(jPanel2);

    }

	public JComboBox getVer_timeTextField() {
		return ver_timeTextField;
	}

	public JTextField getTimeTextField() {
		return timeTextField;
	}

	public JPanel getJPanel2() {
		return jPanel2;
	}

	public JLabel getJLabel9() {
		return jLabel9;
	}

	public ScanBean getIqdBean() {
		return iqdBean;
	}

	public JComboBox getBox() {
		return box;
	}

	/**
	 * Loads one saved row into the widgets; b enables only the file bean and the time field, while
	 * select sets the radio button.
	 */
	public void setPanel(String iqdFile,String ver_time,String sign,String loading_time,boolean b,boolean select){
		getSelectBut().setSelected(select);
		iqdBean.setText(iqdFile);
		ver_timeTextField.setSelectedItem(ver_time);
		// A non-empty ver_time missing from vertimeValues is appended to that list, but the
		// combo's items are refilled only by setVertimeValues.
		if(ver_time!=null&&ver_time.length()>0&&vertimeValues!=null&&!vertimeValues.contains(ver_time))
		vertimeValues.add(ver_time);
		box.setSelectedItem(sign);
		timeTextField.setText(loading_time);
		iqdBean.setEnabled(b);
		timeTextField.setEnabled(b);
	}

	/**
	 * Created lazily on first call and reused afterwards; jbInit's call is the one that creates
	 * it.
	 */
	public JLabel getIqdLabel() {
		if(iqdLabel==null){
			iqdLabel = new JLabel();
			iqdLabel.setPreferredSize(new Dimension(60,16));
			iqdLabel.setText("IQD文件：");
		}
		return iqdLabel;
	}

	/**
	 * Lazily created like the label; jbInit adds it first in the row.
	 */
	public JRadioButton getSelectBut() {
		if(selectBut==null){
			selectBut = new JRadioButton();
			selectBut.setText("");
		}
		return selectBut;
	}

}
