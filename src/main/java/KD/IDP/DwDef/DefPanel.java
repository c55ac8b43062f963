/*
 * Lays out an editing panel: name and description fields at the top, a TwoTreePanel in the centre
 * with its table, app, date and search sub-panels hidden, and three buttons at the bottom. The
 * methods read the tree panel's lists: the master list holds the available content and the owner
 * list holds the chosen content. The owner list is read as a list of entries, each itself a list
 * whose element 1 holds that entry's nodes, with entry 0 as the base group and entry 1 as the
 * dimension group. Buttons and fields are handed out through getters so callers can wire actions
 * and read the entered text.
 */
package KD.IDP.DwDef;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.TwoTreePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DefPanel extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	TwoTreePanel treePanel = new TwoTreePanel("可选内容", "verWkspcCategory.gif", "已选内容", "ViwRepository.gif");
	JPanel jPanel3 = new JPanel();
	JButton butDo = new JButton();
	JButton butCancle = new JButton();
	JButton butDel =new JButton();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	JLabel jLbitemname = new JLabel();
	JTextField jFTitemname = new JTextField();
	JLabel jLbitemdescr = new JLabel();
	JTextField jFTitemdescr = new JTextField();
	BorderLayout borderLayout3 = new BorderLayout();
	GridLayout gridLayout1 = new GridLayout(1, 3);
	public DefPanel(DBService db, String userName,DwDefMain dwDefMain) {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		butCancle.setText("取消操作");
		jPanel1.setLayout(borderLayout2);
		jPanel4.setLayout(flowLayout1);
		jPanel5.setLayout(flowLayout2);
		jFTitemname.setMinimumSize(new Dimension(16, 22));
		jFTitemname.setPreferredSize(new Dimension(150, 22));
		jFTitemname.setText("");
		jFTitemdescr.setMinimumSize(new Dimension(6, 22));
		jFTitemdescr.setPreferredSize(new Dimension(150, 22));
		jFTitemdescr.setText("");
		borderLayout3.setHgap(30);
		gridLayout1.setHgap(3);
		// Fixes the preferred size of the centre region, which BorderLayout gives all remaining
		// space.
		treePanel.setPreferredSize(new Dimension(506, 363));
		treePanel.setTableVisble(false);
		treePanel.setAppPanelVisable(false);
		treePanel.setdatePanelVisable(false);
		treePanel.setSearchPanelVisable(false);
		this.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jPanel4, BorderLayout.CENTER);
		jPanel4.add(jLbitemname, null);
		jPanel4.add(jFTitemname, null);
		jPanel1.add(jPanel5, BorderLayout.SOUTH);
		jPanel5.add(jLbitemdescr, null);
		jPanel5.add(jFTitemdescr, null);
		this.add(treePanel, BorderLayout.CENTER);
		this.add(jPanel3, BorderLayout.SOUTH);
		jPanel3.add(butDo, null);
		jPanel3.add(butCancle, null);
		jPanel3.add(butDel, null);
	}
	
    /*
     *可选内容的节点集list
     */
	public ArrayList getSourceTreeList() {
		return treePanel.getMasterTreeList(false);
	}
	
	/*
	 * 从TwoTreePanel 树面板中得到已选的节点列表,用户定义的维表集
	 */
	public ArrayList getdimList(){
		ArrayList baselist=new ArrayList();
		// With an empty selected tree, get(0) throws IndexOutOfBoundsException; the entry's
		// element 1 must be an ArrayList.
		baselist=(ArrayList)treePanel.getOwnerTreeList(false).get(0);
		ArrayList list=(ArrayList)baselist.get(1);
		return  list;		
	}
	
	/*
	 * 从面板中得到已选的节点列表
	 */
	public ArrayList getappList(){
		ArrayList baselist=new ArrayList();
		ArrayList dimlist=new ArrayList();
		ArrayList list=new ArrayList();
		// Each size check lets a missing base or dimension entry leave its list empty instead of
		// throwing, so an empty selection returns an empty list; getOwnerTreeList is called again
		// on each access.
		if(treePanel.getOwnerTreeList(false).size()>0){
			baselist=(ArrayList)treePanel.getOwnerTreeList(false).get(0);
			baselist=(ArrayList)baselist.get(1);
		}
		if(treePanel.getOwnerTreeList(false).size()>1){
			dimlist=(ArrayList)treePanel.getOwnerTreeList(false).get(1);
			dimlist=(ArrayList)dimlist.get(1);
		}
		list=new ArrayList();

		// Base nodes are copied first, in order, at indices 0 to baselist.size()-1.
		for (int i=0;i<baselist.size();i++){
			list.add(i,baselist.get(i));
		}
		for (int i=0; i<dimlist.size(); i++){
			// Each dim node is inserted after the previous one, so dim nodes follow the base nodes in
			// selected order. For example, base [a,b] and dim [x,y] give [a,b,x,y].
			list.add(baselist.size()+i,dimlist.get(i));
		}
		return  list;		
	}
	
	public int getSourceNodeSize() {
		// Counts the elements of the master list's second element, which must itself be an
		// ArrayList; a master list with fewer than two elements throws IndexOutOfBoundsException.
		return ((ArrayList)treePanel.getMasterTreeList(false).get(1)).size();
	}
    /*
     *已选内容(已选内容的节点集list)
     */
	public ArrayList getRemoteTreeList() {
		return treePanel.getOwnerTreeList(false);
	}
	public int getRemoteNodeSize() {
		// Same count on the owner list, with the same requirement that element 1 exists and is an
		// ArrayList.
		return ((ArrayList)treePanel.getOwnerTreeList(false).get(1)).size();
	}
	public JButton get_butDo(){
		return butDo ;
	}
	public JButton get_butDel(){
		return butDel ;
	}
	public JButton get_butCancle(){
		return butCancle ;
	}
	/**
	 * Loads the given arrays into the passed editPanel as its master and owner trees; this panel's
	 * own treePanel is untouched.
	 */
	public void addEditPane(TwoTreePanel editPanel,ArrayList masterTreeArray,ArrayList ownerTreeArray){
		editPanel.setMasterTree(masterTreeArray);
		editPanel.setOwnerTree(ownerTreeArray);
	}
	public JLabel get_jLbitemname(){
		return jLbitemname;
	}
	public JLabel get_jLbitemdescr(){
		return jLbitemdescr;
	}
	public JTextField get_jFTitemname(){
		return jFTitemname;
	}
	public JTextField get_jFTitemdescr(){
		return jFTitemdescr;
	}
	public TwoTreePanel getTreePanel(){
		return treePanel;
	}
	
	
}
