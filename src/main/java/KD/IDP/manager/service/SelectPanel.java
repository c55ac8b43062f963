/*
 * Lays out a row of four check boxes with no labels above an empty 800x450 panel, stacked
 * vertically in an 800x500 panel. Getters and setters expose each check box and both inner panels.
 */
package KD.IDP.manager.service;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class SelectPanel extends JPanel {

	private JCheckBox SelectOne = new JCheckBox();
	private JCheckBox SelectTwo = new JCheckBox();
	private JCheckBox SelectThree = new JCheckBox();
	private JCheckBox SelectFour = new JCheckBox();
	JPanel CheckBoxPane = new JPanel();
	JPanel Scroll = new JPanel();
	
	public SelectPanel(){
		setLayout(new VerticalFlowLayout());
		setPreferredSize(new Dimension(800,500));
		CheckBoxPane.setLayout(new FlowLayout(7));
		CheckBoxPane.setPreferredSize(new Dimension(800,30));
		Scroll.setPreferredSize(new Dimension(800,450));
		Scroll.setAutoscrolls(true);
		CheckBoxPane.add(SelectOne);
		CheckBoxPane.add(SelectTwo);
		CheckBoxPane.add(SelectThree);
		CheckBoxPane.add(SelectFour);
		add(CheckBoxPane);
		add(Scroll);
	}

	public JCheckBox getSelectOne() {
		return SelectOne;
	}

	/**
	 * The setters only replace the field. The component added in the constructor stays on screen,
	 * so a new one passed here is not shown unless it is added somewhere else.
	 */
	public void setSelectOne(JCheckBox selectOne) {
		SelectOne = selectOne;
	}

	public JCheckBox getSelectTwo() {
		return SelectTwo;
	}

	public void setSelectTwo(JCheckBox selectTwo) {
		SelectTwo = selectTwo;
	}

	public JCheckBox getSelectThree() {
		return SelectThree;
	}

	public void setSelectThree(JCheckBox selectThree) {
		SelectThree = selectThree;
	}

	public JCheckBox getSelectFour() {
		return SelectFour;
	}

	public void setSelectFour(JCheckBox selectFour) {
		SelectFour = selectFour;
	}

	public JPanel getCheckBoxPane() {
		return CheckBoxPane;
	}

	public void setCheckBoxPane(JPanel checkBoxPane) {
		CheckBoxPane = checkBoxPane;
	}

	public JPanel getScroll() {
		return Scroll;
	}

	public void setScroll(JPanel scroll) {
		Scroll = scroll;
	}
	
	
}
