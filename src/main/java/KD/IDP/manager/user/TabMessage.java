/*
 * Provides a tabbed editor for one user: a general-information tab, then role, system-permission
 * and object-permission tabs. The role and system tabs each pair an available list on the left
 * with a granted table below, and their down and up buttons move the selected row between the two
 * through downAction and upAction. A click on either table switches which of the two buttons is
 * enabled, so only the move away from the last clicked table is offered. Each move also records
 * the row's first two columns in sysName and sysDesc, which callers read through the getters.
 */
package KD.IDP.manager.user;

import KD.IDP.basic.BasicTabUI;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.customTable.MultiSpanCellTableUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;

public class TabMessage
        extends JPanel implements Cloneable {

    BorderLayout borderLayout1 = null;
    JTabbedPane tp = null;
    BasicTabUI roleTab = null;
    CustomTablePanel roleList = null;
    CustomTablePanel systemList = null;
    JTree objectTree = null;
    JTextArea objectText = null;
    BasicTabUI systemTab = null;
    BasicTabUI objectTab = null;
    UserMessage user = null;
    /**
     * sysName and sysDesc are replaced with new buffers on every move in either tab, so a
     * reference taken earlier from getSysName or getSysDesc keeps the older value.
     */
    StringBuffer sysName = null;
    StringBuffer sysDesc = null;
    /**
     * Any exception while building the components is printed and swallowed, which leaves a partly
     * built panel.
     */
    public TabMessage() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        borderLayout1 = new BorderLayout();
        tp = new JTabbedPane();
        roleTab = new BasicTabUI();
        roleList = new CustomTablePanel();
        systemList = new CustomTablePanel();
        objectTree = new JTree();
        objectText = new JTextArea();
        systemTab = new BasicTabUI();
        objectTab = new BasicTabUI();
        user = new UserMessage();
        sysName = new StringBuffer();
        sysDesc = new StringBuffer();
        this.setLayout(borderLayout1);

        objectTree.setMaximumSize(new Dimension(54, 44));
        objectTree.setPreferredSize(new Dimension(20, 100));
        objectTree.setLeadSelectionPath(null);
        objectText.setMinimumSize(new Dimension(0, 0));
        objectText.setPreferredSize(new Dimension(20, 80));
        roleList.setMaximumSize(new Dimension(100, 100));
        roleList.setMinimumSize(new Dimension(0, 0));
        roleList.setPreferredSize(new Dimension(20, 30));
        roleList.getMultiSpanCellTable().setColumnSelectionAllowed(false);
        roleList.getMultiSpanCellTable().setRowSelectionAllowed(true);
        // Selecting a row in the available list enables only the down button, because the move
        // from here goes into the granted table.
        roleList.getMultiSpanCellTable().addMouseListener(new MouseAdapter() {
        	@Override
        	public void mouseClicked(MouseEvent e) {
        		roleTab.getUpButton().setEnabled(false);
                roleTab.getDownButton().setEnabled(true);
        	}
        });
        // Builds the index list 0..n-1 of every column, e.g. [0, 1, 2] for three columns, so
        // setColumnUnEdit covers the whole table. The count is read once, at this point.
        ArrayList sysCol = new ArrayList();
        for(int i=0;i<roleList.getMultiSpanCellTable().getColumnCount();i++)
        	sysCol.add(new Integer(i));
        roleList.setColumnUnEdit(sysCol);

        // The tab order fixes the indices used elsewhere: 0 general information, 1 roles, 2 system
        // permissions, 3 object permissions.
        this.add(tp, BorderLayout.CENTER);
        // user
        tp.add(user, "一般信息");
        tp.addTab("角色", roleTab);
        tp.addTab("系统权限", systemTab);
        tp.addTab("对象权限", objectTab);
        // role
        addSameComponent(roleTab);
        // The role tab uses only the left list and the granted table, so its right pane is hidden.
        roleTab.getRightPane().setVisible(false);
        roleList.setPreferredSize(new Dimension(20, 30));
        ArrayList roleUpCol = new ArrayList();
        for(int i=0;i<roleTab.getDownTablePanel().getMultiSpanCellTable().getColumnCount();i++)
        	roleUpCol.add(new Integer(i));
        roleTab.getDownTablePanel().setColumnUnEdit(roleUpCol);
        roleTab.addLeftPane(roleList);
        roleTab.getDownTablePanel().getMultiSpanCellTable().
        		setRowSelectionAllowed(true);
        roleTab.getDownTablePanel().
        		getMultiSpanCellTable().setColumnSelectionAllowed(false);
        roleTab.getDownTablePanel().getMultiSpanCellTable().addMouseListener(new MouseAdapter() {
        	@Override
        	public void mouseClicked(MouseEvent e) {
        		roleTab.getUpButton().setEnabled(true);
                roleTab.getDownButton().setEnabled(false);
        	}
        });
        roleTab.getDownButton().addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		downAction(roleList, roleTab);
			}
        });
        roleTab.getUpButton().addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		upAction(roleList, roleTab);
			}
        });
        // system
        addSameComponent(systemTab);
        systemTab.addLeftPane(systemList);
        systemList.setPreferredSize(new Dimension(20, 30));
        systemTab.getDownTablePanel().getMultiSpanCellTable().
        		setRowSelectionAllowed(true);
        systemTab.getDownTablePanel().
        		getMultiSpanCellTable().setColumnSelectionAllowed(false);
        ArrayList upCol = new ArrayList();
        for(int i=0;i<systemTab.getDownTablePanel().getMultiSpanCellTable().getColumnCount();i++)
        	upCol.add(new Integer(i));
        systemTab.getDownTablePanel().setColumnUnEdit(upCol);
        systemTab.getDownTablePanel().getMultiSpanCellTable().addMouseListener(new MouseAdapter() {
        	@Override
        	public void mouseClicked(MouseEvent e) {
        		systemTab.getUpButton().setEnabled(true);
                systemTab.getDownButton().setEnabled(false);
        	}
        });
        systemList.getMultiSpanCellTable().setColumnSelectionAllowed(false);
        systemList.getMultiSpanCellTable().setRowSelectionAllowed(true);
        systemList.getMultiSpanCellTable().addMouseListener(new MouseAdapter() {
        	@Override
        	public void mouseClicked(MouseEvent e) {
        		systemTab.getDownButton().setEnabled(true);
                systemTab.getUpButton().setEnabled(false);
        	}
        });
        ArrayList column= new ArrayList();
        for(int i=0;i<systemList.getMultiSpanCellTable().getColumnCount();i++)
        	column.add(new Integer(i));
        systemList.setColumnUnEdit(column);
        systemTab.getRightPane().setVisible(false);
        // object
        addSameComponent(objectTab);
        // The object tab shows a tree and a text area, and no button listeners are attached to it.
        objectTab.addLeftPane(objectTree);
        objectTab.addRightPane(objectText);
        // The system tab's buttons are wired after the object tab is set up. They reuse the role
        // tab's move methods, with the system list in place of the role list.
        systemTab.getDownButton().addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		downAction(systemList, systemTab);
			}
        });
        systemTab.getUpButton().addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		upAction(systemList, systemTab);
			}
        });
    }

    public void addSameComponent(BasicTabUI basic) {
        basic.getLeftLabel().setText("  对象：");
        basic.getRightLabel().setText("  可用权限：");
        basic.getTableLabel().setText("  已授予：");
    }

    /**
     * Enables or disables tabs 1 to 3 together, while the general-information tab at index 0 is
     * left as it is.
     */
    public void setTabEnable(boolean b) {
        tp.setEnabledAt(1, b);
        tp.setEnabledAt(2, b);
        tp.setEnabledAt(3, b);
    }

    public UserMessage getUserTab(){
    	return user;
    }

    public BasicTabUI getRoleTab() {
        return roleTab;
    }

    public BasicTabUI getSystemTab() {
        return systemTab;
    }

    public BasicTabUI getObjectTab() {
        return objectTab;
    }

    /**
     * Only the two available lists and the role and system tabs get the multi-span UI; the object
     * tab is left unchanged.
     */
    public void setTableUI() {
        roleList.getMultiSpanCellTable().setUI(new MultiSpanCellTableUI());
        roleTab.setTableUI();
        systemList.getMultiSpanCellTable().setUI(new MultiSpanCellTableUI());
        systemTab.setTableUI();
    }

    public CustomTablePanel getRoleList() {
        return roleList;
    }

    public CustomTablePanel getSystemList() {
        return systemList;
    }

    public JTree getObjectTree() {
        return objectTree;
    }

    public JTextArea getObjectText() {
        return objectText;
    }

    /**
     * Moves the selected row of the available list into the granted table. It copies every cell as
     * a string, removes the row, appends the copy below and refreshes both row headers. With no
     * selection it returns without change. The row needs at least two columns, since columns 0 and
     * 1 become sysName and sysDesc, and each cell must be non-null for toString.
     */
    private void downAction(CustomTablePanel list, BasicTabUI tabUI) {
        if (list.getMultiSpanCellTable().getSelectedRow() < 0) {
            return;
        }
        ArrayList oldV = new ArrayList();
        for (int i = 0;
             i < list.getAttributiveCellTableModel().getColumnCount(); i++) {
            StringBuffer oldS = new StringBuffer(list.
                    getAttributiveCellTableModel().getValueAt(
                            list.getMultiSpanCellTable().getSelectedRow(), i).toString());
            oldV.add(oldS.toString());
        }
        sysName = new StringBuffer(oldV.get(0).toString());
        sysDesc = new StringBuffer(oldV.get(1).toString());
        // The cells are copied before the row is removed, since afterwards the selected index
        // would no longer point at this row.
        list.getAttributiveCellTableModel().removeRow(list.
                getMultiSpanCellTable().getSelectedRow());
        list.setRowHeader();
        tabUI.getDownTablePanel().addTableRow(oldV);
        tabUI.getDownTablePanel().setRowHeader();
    }

    /**
     * Reverses downAction: the selected granted row goes back to the end of the available list. It
     * returns early in the same way when nothing is selected, and it needs the same two columns.
     */
    private void upAction(CustomTablePanel list, BasicTabUI tabUI) {
        if (tabUI.getDownTablePanel().getMultiSpanCellTable().getSelectedRow() < 0) {
            return;
        }
        ArrayList oldV = new ArrayList();
        for (int i = 0;
             i <tabUI.getDownTablePanel().
                    getAttributiveCellTableModel().getColumnCount(); i++) {
            StringBuffer oldS = new StringBuffer(tabUI.getDownTablePanel().
                    getAttributiveCellTableModel().getValueAt(
                    tabUI.getDownTablePanel().getMultiSpanCellTable().getSelectedRow(), i).toString());
            oldV.add(oldS.toString());
        }
        sysName = new StringBuffer(oldV.get(0).toString());
        sysDesc = new StringBuffer(oldV.get(1).toString());
        tabUI.getDownTablePanel().getAttributiveCellTableModel().removeRow(tabUI.getDownTablePanel().
                getMultiSpanCellTable().getSelectedRow());
        tabUI.getDownTablePanel().setRowHeader();
        list.addTableRow(oldV);
        list.setRowHeader();
    }

    public StringBuffer getSysName(){
    	return this.sysName;
    }

    public StringBuffer getSysDesc(){
    	return this.sysDesc;
    }

    /**
     * Appends the table panels to the caller's list and returns that same list. The order is the
     * role list, the system list, then the role, system and object granted tables, and the role
     * list again at the end.
     */
    public ArrayList addUI(ArrayList ui){
    	ui.add(this.getRoleList());
    	ui.add(this.getSystemList());
    	ui.add(this.getRoleTab().getDownTablePanel());
    	ui.add(this.getSystemTab().getDownTablePanel());
    	ui.add(this.getObjectTab().getDownTablePanel());
    	ui.add(this.getRoleList());
    	return ui;
    }

    public JTabbedPane getTabPane(){
    	return tp;
    }

    /**
     * index follows the tab order set in jbInit, 0 to 3.
     */
    public void indexTab(int index){
    	tp.setSelectedIndex(index);
    }

}
