/*
 * Lays out a panel for picking objects. A vertical split has two halves. The top half holds two
 * radio buttons that switch a card layout between two cards: a SQL text area, or a master tree and
 * an owner tree side by side with arrow buttons between them and an editable database-link combo
 * below. The bottom half is an empty panel that callers fill. Both trees start with a single
 * loading node from addLoadNode and are drawn by the shared renderer. Radio and mouse events reach
 * the handler methods here through the small adapter classes, and clicking either tree enables the
 * arrow that points away from it.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.WindowTemplet;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Exposes its widgets through getters so callers can replace tree models, read the SQL text and
 * add content below. Construction runs jbInit, and the constructor only prints a failure there.
 */
public class TreePanel extends JPanel {

	BorderLayout borderLayout1 = new BorderLayout();
	JSplitPane jSplitPane1 = new JSplitPane();
	Border border1;
	
	Border border2;
	TitledBorder titledBorder1;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	Border border3;
	TitledBorder titledBorder2;
	BorderLayout borderLayout4 = new BorderLayout();
	Border border4;
	JPanel jPanel10 = new JPanel();
	BorderLayout borderLayout8 = new BorderLayout();
	JPanel downPanel = new JPanel();
	Border border5,border6;
	Border border7;
	Border border8;
	JPanel jPanel11 = new JPanel();
	JRadioButton radioCreate = new JRadioButton();
	GridLayout gridLayout1 = new GridLayout();
	JRadioButton radioSql = new JRadioButton();
	JPanel jPanel12 = new JPanel();
	CardLayout cardLayout1 = new CardLayout();
	JPanel jPanel13 = new JPanel();
	JScrollPane jScrollPane3 = new JScrollPane();
	BorderLayout borderLayout9 = new BorderLayout();
	JTextArea jTextArea1 = new JTextArea();
	FlowLayout flowLayout2 = new FlowLayout();
	Border border9;
    ButtonGroup buttonGroup1 = new ButtonGroup();
    ButtonGroup buttonGroup2 = new ButtonGroup();
    ButtonGroup buttonGroup3 = new ButtonGroup();
	Border border10, border11, border12,border13;
	TitledBorder titledBorder3;
	JPanel jPanel15 = new JPanel();
	BorderLayout borderLayout10 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel jLabel3 = new JLabel();
	BorderLayout borderLayout3 = new BorderLayout();
	JSplitPane jSplitPane2 = new JSplitPane();
	JPanel jPanel3 = new JPanel();
	/**
	 * Created with jPanel3 as its target, so it has to come after jPanel3's initializer; Swing's
	 * BoxLayout refuses to lay out any container other than its own target.
	 */
	BoxLayout boxLayout5 = new BoxLayout(jPanel3, BoxLayout.Y_AXIS);
	JPanel jPanel1 = new JPanel();
	JLabel jLabel2 = new JLabel();	
	JButton butLeft = new JButton();
	JPanel jPanel2 = new JPanel();
	JButton butRight = new JButton();
	JScrollPane jScrollPane2 = new JScrollPane();
	/**
	 * Holds only the link combo and sits under the two trees on the tree card.
	 */
	JPanel dbLinkPanel=new JPanel();
	Border border14;
	TitledBorder titledBorder4;
	/**
	 * Editable, so a link name that is not in the list can be typed.
	 */
	JComboBox cBoxDblink=new JComboBox();
	FlowLayout flowLayout3 = new FlowLayout();
	/**
	 * Right-hand tree, under the target-snapshot label; clicking it enables butLeft.
	 */
	JTree treeOwner=new JTree();
	/**
	 * Left-hand tree, under the master-table label; clicking it enables butRight.
	 */
	JTree treeMaster=new JTree();
    /**
     * An exception from jbInit is printed and swallowed, so a failed build still returns a panel
     * holding whatever had been added so far.
     */
    public TreePanel() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Creates the borders first, then configures the components, then nests them. The tree setup
	 * calls addLoadNode, which reads renderer; this works because Java runs every field
	 * initializer, including renderer's further down, before the constructor body.
	 */
	void jbInit() throws Exception {

		border1 = BorderFactory.createEmptyBorder(10,10,10,10);
		border2 = BorderFactory.createEmptyBorder();
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 168, 178)),"刷新类型");
	    border3 = BorderFactory.createEmptyBorder();
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 168, 178)),"刷新间隔");
		border4 = BorderFactory.createEmptyBorder();
		border5 = BorderFactory.createEmptyBorder(10,5,10,5);
		border6 = BorderFactory.createEtchedBorder(Color.white,new Color(156, 168, 178));
		border7 = BorderFactory.createEmptyBorder(10,10,10,0);
		border8 = BorderFactory.createEmptyBorder(10,0,10,10);
		border9 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 168, 178)),"刷新间隔");
		border10 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 168, 178)),BorderFactory.createEmptyBorder(10,10,10,10));
		border11 = BorderFactory.createCompoundBorder(titledBorder1,BorderFactory.createEmptyBorder(0,10,0,0));
		border12 = BorderFactory.createCompoundBorder(border9, BorderFactory.createEmptyBorder(0,10,0,0));
		border13 = BorderFactory.createEmptyBorder();
		titledBorder3 = new TitledBorder(border13,"数据库链接");
		border14 = BorderFactory.createEtchedBorder(Color.white,new Color(156, 168, 178));
		titledBorder4 = new TitledBorder(border14,"数据库链接");		
	    this.setLayout(borderLayout1);
	    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
	    jSplitPane1.setDividerSize(5);
	    // The top half takes 60% of any extra height when the split is resized, and the bottom
	    // half takes 40%.
	    jSplitPane1.setResizeWeight(0.6);	    
	    jPanel10.setLayout(borderLayout8);
		this.setBorder(border5);
	    radioCreate.setText("从现有表中创建快照");
	    radioCreate.addActionListener(new TreePanel_radioCreate_actionAdapter(this));
	    jPanel11.setLayout(gridLayout1);
	    // Two rows, one radio button in each.
	    gridLayout1.setRows(2);
	    radioSql.setText("sql查询");
	    radioSql.addActionListener(new TreePanel_radioSql_actionAdapter(this));
	    jPanel12.setLayout(cardLayout1);
	    jPanel13.setLayout(borderLayout9);
	    downPanel.setLayout(borderLayout4);
	    jPanel13.setBorder(border10);
	    jPanel15.setLayout(borderLayout10); 
	    jLabel3.setText("目的快照");
	    jSplitPane2.setBorder(border6);
	    // A zero-size divider leaves no handle to drag, and a resize weight of 0.5 shares extra
	    // width equally between the two tree halves.
	    jSplitPane2.setDividerSize(0);
	    jSplitPane2.setResizeWeight(0.5);
	    jPanel3.setLayout(boxLayout5);
	    jPanel3.setBorder(border1);
	    jPanel1.setLayout(borderLayout2);
	    jPanel1.setBorder(border7);
	    jLabel2.setText("主表");	    
	    butLeft.setMinimumSize(new Dimension(20, 9));
	    butLeft.setPreferredSize(new Dimension(30, 25));
	    butLeft.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/leftArrow.gif")));
	    butLeft.setRolloverIcon(new ImageIcon(WindowTemplet.class.getResource("image/leftArrow2.gif")));
	    butLeft.setSelectedIcon(new ImageIcon(WindowTemplet.class.getResource("image/leftArrow2.gif")));	
	    // Both arrows start disabled and are only enabled by the tree click handlers.
	    butLeft.setEnabled(false);
	    jPanel2.setLayout(borderLayout3);
	    jPanel2.setBorder(border8);	    
	    butRight.setToolTipText("");
	    butRight.setText("");
	    butRight.setMinimumSize(new Dimension(20, 10));
	    butRight.setPreferredSize(new Dimension(30, 25));
	    butRight.setSelectedIcon(new ImageIcon(WindowTemplet.class.getResource("image/rightArrow2.gif")));
	    butRight.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/rightArrow.gif")));
	    butRight.setRolloverIcon(new ImageIcon(WindowTemplet.class.getResource("image/rightArrow2.gif")));
	    butRight.setEnabled(false);
	    dbLinkPanel.setBorder(titledBorder4);
	    dbLinkPanel.setLayout(flowLayout3);
	    flowLayout3.setAlignment(FlowLayout.LEFT);
	    cBoxDblink.setPreferredSize(new Dimension(180, 22));	    
	    cBoxDblink.setEditable(true);
	    treeMaster.addMouseListener(new TreePanel_treeMaster_mouseAdapter(this));
	    treeOwner.addMouseListener(new TreePanel_treeOwner_mouseAdapter(this));
	    this.add(jSplitPane1, BorderLayout.CENTER);
	    jSplitPane1.add(jPanel10,JSplitPane.TOP);
	    jPanel10.add(jPanel11,  BorderLayout.NORTH);
	    jPanel11.add(radioCreate, null);
	    jPanel11.add(radioSql, null);
	    jPanel10.add(jPanel12, BorderLayout.CENTER);
	    // The card names must match the strings passed to cardLayout1.show in the radio handlers.
	    // Because jPanel13 is added first, it is the card shown until another one is chosen.
	    jPanel12.add(jPanel13,  "jPanel13");
	    jPanel13.add(jScrollPane3, BorderLayout.CENTER);
	    jPanel12.add(jPanel15,  "jPanel15");
	    jPanel15.add(jSplitPane2, BorderLayout.CENTER);
	    jPanel1.add(jScrollPane1,BorderLayout.CENTER);
	    jScrollPane1.getViewport().add(treeMaster,null);
	    // Replaces the default model of the new JTree with a single placeholder node.
	    addLoadNode(treeMaster);
	    jPanel1.add(jPanel3,BorderLayout.EAST);
	    // jPanel3 uses BoxLayout, which ignores these BorderLayout constraints. The buttons stack
	    // top to bottom in add order: right arrow, a 30-pixel gap, then left arrow.
	    jPanel3.add(butRight, BorderLayout.CENTER);
	    jPanel3.add(Box.createRigidArea(new Dimension(0,30)));
	    jPanel3.add(butLeft,BorderLayout.SOUTH);
	    jPanel1.add(jLabel2,  BorderLayout.NORTH);
	    // The split-pane constraints, not the add order, decide which side each panel takes.
	    jSplitPane2.add(jPanel2,JSplitPane.RIGHT);
	    jSplitPane2.add(jPanel1,  JSplitPane.LEFT);
	    jPanel2.add(jScrollPane2,BorderLayout.CENTER);
	    jScrollPane2.getViewport().add(treeOwner,null);
	    addLoadNode(treeOwner);
	    jPanel2.add(jLabel3,  BorderLayout.NORTH);
	    jPanel15.add(dbLinkPanel,  BorderLayout.SOUTH);
	    dbLinkPanel.add(cBoxDblink,null);
	    jScrollPane3.getViewport().add(jTextArea1, null);
	    // downPanel stays empty here; callers add their own content through getDownPanel.
	    jSplitPane1.add(downPanel, JSplitPane.BOTTOM);
	    buttonGroup3.add(radioCreate);
	    buttonGroup3.add(radioSql);
	    // doClick selects radioCreate within buttonGroup3 and fires its listener, which switches
	    // to the tree card. Without it the SQL card would show with neither radio selected. The
	    // group has to be filled first so the selection is exclusive.
	    radioCreate.doClick();
	}


	/**
	 * Shows the tree card, using the name given to jPanel15 when it was added.
	 */
	void radioCreate_actionPerformed(ActionEvent e) {
	    cardLayout1.show(jPanel12, "jPanel15");
	}

	/**
	 * Replaces the tree's whole model, dropping any earlier nodes. The new model's only node is a
	 * CustomTreeNode built from an empty string, "uNode" and "load.gif". It also installs the
	 * shared renderer so that node's own icon is drawn.
	 */
	public void addLoadNode(JTree tree){
		CustomTreeNode node=new CustomTreeNode("","uNode","load.gif");
		DefaultTreeModel treeModel=new DefaultTreeModel(node);
		tree.setModel(treeModel);
		tree.setCellRenderer(this.renderer);
		tree.setVisible(true);
    }  

	/**
	 * Shows the SQL text-area card, using the name given to jPanel13.
	 */
	void radioSql_actionPerformed(ActionEvent e) {
	    cardLayout1.show(jPanel12, "jPanel13");
	}

	public JButton getButLeft() {
		return butLeft;
	}

	public JButton getButRight() {
		return butRight;
	}

	public ButtonGroup getButtonGroup1() {
		return buttonGroup1;
	}

	public ButtonGroup getButtonGroup2() {
		return buttonGroup2;
	}

	public ButtonGroup getButtonGroup3() {
		return buttonGroup3;
	}

	public JComboBox getCBoxDblink() {
		return cBoxDblink;
	}

	public JRadioButton getRadioCreate() {
		return radioCreate;
	}

	/**
	 * The bottom split half has a BorderLayout, so content added without a constraint lands in its
	 * centre.
	 */
	public JPanel getDownPanel() {
		return downPanel;
	}
	
	public JPanel getDblinkPanel(){
		return dbLinkPanel;
	}	
    
    /**
     * One renderer instance is shared by both trees. It calls the superclass first so the text and
     * default look are set, then for CustomTreeNode values swaps in the node's own icon and turns
     * opacity on; without that, the background colours set below would not be painted.
     */
    protected DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer(){
		public Component getTreeCellRendererComponent(JTree tree,Object value,boolean selected,boolean expanded, boolean leaf,int row,boolean hasFocus){      
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,hasFocus);
			if(value instanceof CustomTreeNode){
				CustomTreeNode treeNode=(CustomTreeNode)value;
				setIcon(treeNode.getIcon());
				// Opacity is never switched back off, so once the first CustomTreeNode has been
				// drawn, the shared renderer paints backgrounds for every node.
				this.setOpaque(true);	
			}

			// Selected rows get the dark (46,78,78) background and all other rows white.
			if(selected){
				setBackground(new Color(46,78,78));				
			}
			else{
				setBackground(Color.white);				
			}
			return this;			          
            }			
		};	

	public JRadioButton getRadioSql() {
		return radioSql;
	}

	public JTextArea getJTextArea1() {
		return jTextArea1;
	}

	public JTree getTreeOwner() {
		return treeOwner;
	}

	public JTree getTreeMaster() {
		return treeMaster;
	}

	public JSplitPane getJSplitPane1() {
		return jSplitPane1;
	}

	/**
	 * Any click on the master tree, even on empty space, enables only the right arrow and disables
	 * the left one.
	 */
	void treeMaster_mouseClicked(MouseEvent e) {
		butRight.setEnabled(true);
		butLeft.setEnabled(false);
	}

	/**
	 * Mirrors treeMaster_mouseClicked by enabling only the left arrow, then checks the owner
	 * tree's selection.
	 */
	void treeOwner_mouseClicked(MouseEvent e) {
		butRight.setEnabled(false);
		butLeft.setEnabled(true);
		// With nothing selected, getSelectionPaths returns null, but the count is 0, so the loop
		// never indexes it.
		TreePath[] treePath=treeOwner.getSelectionPaths();	
		int count=treeOwner.getSelectionCount();

		// a selection that contains a table node is dropped entirely
		for(int i=0;i<count;i++){
			// Casts each selected node to CustomTreeNode; a node of any other type would throw
			// ClassCastException.
			CustomTreeNode node=(CustomTreeNode)treePath[i].getLastPathComponent();
			// Matches only when "table.gif" starts after the first character of the icon's string
			// form. For example, "image/table.gif" gives index 6, so the selection is cleared,
			// while a string beginning with "table.gif" gives 0 and is kept.
			if(node.getIcon().toString().indexOf("table.gif")>0){
				// Clearing does not touch the arrows, so the left arrow stays enabled.
				treeOwner.clearSelection();
				return;
			}
		}
	}

	/**
	 * Only clears the master tree's selection and leaves the arrow buttons as they are.
	 */
	void butRight_actionPerformed(ActionEvent e) {
		treeMaster.clearSelection();
	}

	/**
	 * Only clears the owner tree's selection and leaves the arrow buttons as they are.
	 */
	void butLeft_actionPerformed(ActionEvent e) {
		treeOwner.clearSelection();
	}
}
