/*
 * Builds a filter screen split vertically. The top holds a "条件" tab with a scrollable filterPanel
 * and NEW and DELETE buttons, and the bottom holds a CustomTablePanel. jbInit builds the centre
 * first because that creates the buttons, and only then can addListen attach their handlers. Each
 * NEW press appends a combo box to filterPanel. The StringBuffer and DBService given to the
 * constructor are kept in fields.
 */
package KD.IDP.table.customTable;

import KD.IDP.Service.DataBase.DBService;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class FilterPanel extends JPanel {
	
	 CustomTablePanel custom;

	 /**
	  * Held by reference, so any change made through this field is seen by the caller's buffer.
	  */
	 StringBuffer sql;
	 DBService db;
	 JButton butNew;
	 JButton butDel;
	 JPanel filterPanel;
	public FilterPanel(StringBuffer sql,DBService db){
		this.sql = sql;
		this.db = db;
		this.jbInit();
		
	}
	void jbInit(){
		this.setLayout(new BorderLayout());
		this.add(this.addCenterPanel(),BorderLayout.CENTER);
		this.add(this.addSouthPanel(),BorderLayout.SOUTH);
		this.addListen();
	}
	private JPanel addNorthPanel(){
		JPanel north = new JPanel();
		
		
		return north;
	}
	private JSplitPane addCenterPanel(){
		JPanel gridPanel = new JPanel();
		JPanel grid_south = new JPanel();
		filterPanel = new JPanel();
		
		JTabbedPane tabbedPane = new JTabbedPane();
		JScrollPane scroll = new JScrollPane();
		JSplitPane split = new JSplitPane();
		
		butNew= new JButton("NEW");
		butDel = new JButton("DELETE");
		custom = new CustomTablePanel();
		gridPanel.setLayout(new BorderLayout());
		grid_south.setLayout(new FlowLayout(FlowLayout.CENTER,30,5));
		scroll.setViewportView(filterPanel);
		grid_south.add(butNew);
		grid_south.add(butDel);
		gridPanel.add(scroll,BorderLayout.CENTER);
		gridPanel.add(grid_south,BorderLayout.SOUTH);
		
		split.setOrientation(JSplitPane.VERTICAL_SPLIT);
		split.setContinuousLayout(true);
		split.setDividerSize(7);
		split.setOneTouchExpandable(true);
		// Extra height is split 60% to the filter tab and 40% to the table when the split pane is
		// resized.
		split.setResizeWeight(0.6);
		split.setDividerLocation(0.5);

		tabbedPane.add(gridPanel,"条件");
		// JSplitPane takes "top" and "bottom" as placement constraints, so the tab goes above the
		// table.
		split.add(tabbedPane,"top");
		split.add(custom,"bottom");
		
		return split;
	}
	private JPanel  addSouthPanel(){
		JPanel south = new JPanel();

		
		return south;
	}
	private void addListen(){
		 butNew.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					butNew_actionPerformed(e);
				}
		  });
		 butDel.addActionListener(new java.awt.event.ActionListener() {
		     	public void actionPerformed(ActionEvent e) {
		     		butDel_actionPerformed(e);
		     	}
		  });
	}
	void butNew_actionPerformed(ActionEvent e){
		JComboBox  combo = new JComboBox();
		ArrayList list = new ArrayList();
		// filterPanel keeps the default FlowLayout of a JPanel, so the NORTH constraint has no
		// effect and each new combo box is simply appended after the previous ones.
		filterPanel.add(combo,BorderLayout.NORTH);
		
		
	}
	void butDel_actionPerformed(ActionEvent e){
		
	}
}
