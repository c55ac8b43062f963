/*
 * A labelled input row whose input widget is chosen once at construction: an editable combo box
 * filled from a given list, or a plain text field. The list constructor keeps the default title,
 * while the title constructor leaves the list null and so gets the text field. Callers must use
 * the matching accessor pair, setNameItem/getNameItem for the combo box and
 * setNameText/getNameText for the text field.
 */
package KD.IDP.manager.timer.etltrans;

import KD.IDP.basic.WindowPack;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *<b> 名称JPanel<b/>
 * <br>
 */
public class NameBean extends JPanel{
	
	JPanel namePane = new JPanel ();
	JComboBox nameText = new JComboBox();
	JLabel label = new JLabel ();
	FlowLayout flowLayout = new FlowLayout ();
	/**
	 * Null unless the list constructor ran; jbInit reads it to pick the widget, so it must be
	 * assigned before jbInit is called.
	 */
	ArrayList requireTempletList = null;
	JTextField field = new JTextField();
	String title = "模板名称";
	/**
	 *<b>模板名称采用ComboBox<b/>
	 * @param requireTempletList
	 */
	public NameBean(ArrayList requireTempletList) {
		this.requireTempletList = requireTempletList;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * requireTempletList stays null here, so jbInit adds the text field under the given title and
	 * the combo box is never shown.
	 */
	public NameBean(String  title){
		this.title = title;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	private void jbInit() throws Exception {
		this.setLayout(flowLayout);
		flowLayout.setAlignment(FlowLayout.LEFT);
		nameText.setPreferredSize(new Dimension (500, 24));
		field.setPreferredSize(new Dimension (500, 24));
		label.setText(title+"：");
		this.add(label);	
		// Being editable, the combo box also accepts a typed name that is not in the list.
		if (requireTempletList!=null){
			nameText.setEditable(true);
			WindowPack.addItems(requireTempletList,nameText);
			//设置所有下拉选择框的选项 
			this.add(nameText);
		}else{
			this.add(field);			
		}
	}
	/**
	 *<b> 设置模板名称Item<b/>
	 * @param name
	 */
	public void setNameItem(String name) {
		if (name != null)		
			nameText.setSelectedItem(name);
	}
	/**
	 *<b> 获得模板名称Item<b/>
	 * @return
	 */
	public String getNameItem() {
		// With the title constructor the combo box was never filled, so this returns null.
		return (String)nameText.getSelectedItem();
	}
	/**
	 *<b> 设置模板名称--JTextField<b/>
	 * @param name
	 */
	public void setNameText(String name) {
		if (name != null)		
			field.setText(name);
	}
	/**
	 *<b> 获取模板名称--JTextField<b/>
	 * @return
	 */
	public String getNameText (){
		return field.getText();
	}
}
