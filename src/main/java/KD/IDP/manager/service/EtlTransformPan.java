/*
 * Edits the transforms of the current ETL job held in EtlLayoutPanel.etl. The panel shows a
 * resource selection tree on the left, filled through SelectValueTree. On the right it shows a
 * form of name, parse mode and file path above a TargetTimerTrigger timer panel. ChangeTree, drawn
 * through TransfromTree from etl's TemplateSet, records the index of the selected top-level
 * transform in SelectNum and offers a right-click menu for creating and deleting transforms.
 * setTimerValue must run before setTransfromUpdateValue, which saves the timer for that job id and
 * then writes the form and the checked resources into the transform at SelectNum.
 */
package KD.IDP.manager.service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.ScanBean;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;

public class EtlTransformPan extends JPanel{
	private DBService db;
	
	JScrollPane ChangeTreePanel = new JScrollPane();
	JPanel RightPanel = new JPanel();
	JPanel ValuePanel = new JPanel();
	JPanel downPane = new JPanel();
	JScrollPane SelectTreePanel = new JScrollPane();
	
	JPanel FileUp = new JPanel();
	JPanel Filemiddle = new JPanel();
	JPanel FileDown = new JPanel();
	
	JLabel FileName = new JLabel("名称：     ");
	JTextField FileNameText = new JTextField();
	JLabel FileAnylsisName = new JLabel("解析模式：");
	JLabel FilePathName = new JLabel("文件路径：");
	
	ScanBean FileAnylsis = new ScanBean();
	ScanBean FilePath = new ScanBean();

	JTree ChangeTree = new JTree();
	public TargetTimerTrigger timerPan = null;
	public JTree SelectTree = new JTree();
	ServiceTree TransfromTree = new ServiceTree(this.db,ChangeTree);
	ServiceTree SelectValueTree = new ServiceTree(this.db,SelectTree);
	
	Hashtable TemplateSet = new Hashtable();
	Hashtable fileParserSet = new Hashtable();
	Hashtable DataGridSet = new Hashtable();
	Hashtable DBConnection = new Hashtable();
	Hashtable SourceTrans = new Hashtable();
	
	/**
	 * Index of the last selected level-1 node of ChangeTree among its siblings; delete and update
	 * act on this transform, and it stays 0 until a node is chosen.
	 */
	int SelectNum = 0;
	String oneNodeName = "";
	String twoNodeName = "";
	ScanBean NewFileAnylsis = null;
	ScanBean NewFilePath = null;
	JTextField NewFileNameText = null;

	private JPopupMenu m_popup = null;
	private JMenuItem m_menCreate = new JMenuItem("创建");
	private JMenuItem m_menFresh = new JMenuItem("刷新");
	private JMenuItem m_menDelete =  new JMenuItem("删除");
	private JMenuItem m_menCopy = new JMenuItem("复制");
	
	/**
	 * Job id given to setTimerValue, later passed to updateTimer when saving.
	 */
	int etlService = 0;
	EtlObject ChangeValue = new EtlObject();
	
	public EtlTransformPan(DBService db) {
		try {
			this.db = db;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		// Built here, after the constructor has stored db, so the timer panel receives the
		// constructor's DBService.
		timerPan = new TargetTimerTrigger(db);
		ChangeTreePanel.setPreferredSize(new Dimension(200,400));
		RightPanel.setPreferredSize(new Dimension(100,500));
		ValuePanel.setPreferredSize(new Dimension(100,150));
		SelectTreePanel.setPreferredSize(new Dimension(40,320));
		ChangeTree.setRootVisible(false);
		
		ValuePanel.setLayout(new VerticalFlowLayout(7));
		FileUp.setLayout(new FlowLayout(7));
		Filemiddle.setLayout(new FlowLayout(7));
		FileDown.setLayout(new FlowLayout(7));
		FileNameText.setPreferredSize(new Dimension(300,25));
		FileUp.add(FileName);
		FileUp.add(FileNameText);
		Filemiddle.add(FileAnylsisName);
		Filemiddle.add(FileAnylsis);
		FileDown.add(FilePathName);
		FileDown.add(FilePath);
		ValuePanel.add(FileUp);
		ValuePanel.add(Filemiddle);
		ValuePanel.add(FileDown);
		
		ChangeTreePanel.getViewport().add(ChangeTree);
		SelectTreePanel.getViewport().add(SelectTree);
		RightPanel.setLayout(new VerticalFlowLayout(7));
		
		// This size replaces the 40x320 set above, because the later call wins.
		SelectTreePanel.setPreferredSize(new Dimension(300,300));
		timerPan.setPreferredSize(new Dimension(500,300));
		downPane.setPreferredSize(new Dimension(900,400));
		RightPanel.add(ValuePanel);
		RightPanel.add(timerPan);
		setLayout(new BorderLayout());
		add(SelectTreePanel,BorderLayout.WEST);
		add(RightPanel,BorderLayout.CENTER);
		
		transfromTreeAction();
		treeRightAction();
	}
	/**
	 * Built lazily. The right-click handler sets m_popup to null first, so each right-click builds
	 * a new menu from the same four items, using the visibility just set on them.
	 */
	public JPopupMenu getM_popup()
	{
		if(m_popup == null)
		{
			m_popup = new JPopupMenu();
			m_popup.add(m_menCreate);
			m_popup.add(m_menCopy);
			m_popup.add(m_menFresh);
			m_popup.add(m_menDelete);
		}
		return m_popup;
	}
	
	public void transfromTreeAction()
	{
		ChangeTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				tree_valueChanged(e);
			}
		});
	}
	
	void tree_valueChanged(TreeSelectionEvent e) {
		CustomTreeNode node = (CustomTreeNode)e.getPath().getLastPathComponent();
		int level = node.getLevel();
		// Only level 1, the direct children of the hidden root, reacts; selecting deeper nodes
		// leaves SelectNum unchanged. Example: choosing the third transform gives index 2.
		switch (level) {
			case 1:
				int Num = node.getParent().getIndex(node);
				SelectNum = Num;
				setTransfromValue(Num);
				break;
			
		}
	}
	
	/**
	 * 封装树的右键菜单
	 * 指定在树上，并显示右键菜单
	 * 事件触发是，指定右键菜单的事件
	 */
	public void treeRightAction()
	{
		ChangeTree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				tree_mouseClicked(e);
			}
			
			public void mouseReleased(MouseEvent e) {
				// BUTTON3 is the right mouse button; the -1 test below means the press was not
				// over any row.
				if (e.getButton() == MouseEvent.BUTTON3) {
					m_popup = null;
					if(ChangeTree.getRowForLocation(e.getX(), e.getY())!=-1)
					{
						// Selecting the row first makes the menu act on the clicked node and, if
						// the selection changes, fires tree_valueChanged so SelectNum follows it.
						ChangeTree.setSelectionRow(ChangeTree.getRowForLocation(e.getX(), e.getY()));
						CustomTreeNode node = (CustomTreeNode)ChangeTree.getLeadSelectionPath().getLastPathComponent();
						int level = node.getLevel();
						switch(level)
						{
							case 1:
								m_menCopy.setVisible(true);
								m_menDelete.setVisible(true);
								m_menFresh.setVisible(true);
								m_menCreate.setVisible(true);
								break;
							// Create and Refresh keep whatever visibility they had before.
							default:
								m_menDelete.setVisible(false);
								m_menCopy.setVisible(false);
								break;
						}
						getM_popup().show(e.getComponent(),  
			                     e.getX(), e.getY());
						
					}
				}
			}
		});
		m_menCreate.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						m_createtree_actionPerformed();
					}
				}
			);
		m_menDelete.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						m_deletetree_actionPerformed();
					}
				}
			);
	}
	
	public void m_deletetree_actionPerformed()
	{
		// Removes the transform at SelectNum from etl's template set, then redraws ChangeTree from
		// that same set.
		EtlLayoutPanel.etl.deleteTransform(SelectNum, EtlLayoutPanel.etl.getTemplateSet());
		TransfromTree.etlTransfromTreeFresh(EtlLayoutPanel.etl.getTemplateSet());
	}
	
	public void m_createtree_actionPerformed(){
		CustomTreeNode node = (CustomTreeNode)ChangeTree.getSelectionPath().getLastPathComponent();
		JDialog newFrame = new JDialog();
		JPanel ValuePanel = new JPanel();
		JPanel FileUp = new JPanel();
		JPanel Filemiddle = new JPanel();
		JPanel FileDown = new JPanel();
		
		JLabel FileName = new JLabel("名称：     ");
		// Kept in fields so the Apply listener below can read the values typed into this dialog.
		NewFileNameText = new JTextField();
		JLabel FileAnylsisName = new JLabel("解析模式：");
		JLabel FilePathName = new JLabel("文件路径：");
		
		NewFileAnylsis = new ScanBean();
		NewFilePath = new ScanBean();
		ValuePanel.setLayout(new VerticalFlowLayout(7));
		FileUp.setLayout(new FlowLayout(7));
		Filemiddle.setLayout(new FlowLayout(7));
		FileDown.setLayout(new FlowLayout(7));
		NewFileNameText.setPreferredSize(new Dimension(300,25));
		FileUp.add(FileName);
		FileUp.add(NewFileNameText);
		Filemiddle.add(FileAnylsisName);
		Filemiddle.add(NewFileAnylsis);
		FileDown.add(FilePathName);
		FileDown.add(NewFilePath);
		JButton AppButton = new JButton("应用");
		JButton ResortButton = new JButton("还原");
		JPanel ButtonPane = new JPanel();
		ButtonPane.add(AppButton);
		ButtonPane.add(ResortButton);
		ValuePanel.add(FileUp);
		ValuePanel.add(Filemiddle);
		ValuePanel.add(FileDown);
		ValuePanel.add(ButtonPane);
		newFrame.getContentPane().add(new JScrollPane(ValuePanel));
		newFrame.setLocationRelativeTo(this);
		newFrame.setSize(700,400);
		// This fixed position overrides the placement from setLocationRelativeTo above.
		newFrame.setLocation(100, 140);
		AppButton.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {	
						// Adds a transform built from the three dialog fields, closes the dialog,
						// then redraws ChangeTree so the new entry appears.
						EtlLayoutPanel.etl.addTransform(EtlLayoutPanel.etl.getTemplateSet(),NewFileNameText.getText(), NewFileAnylsis.getText(), NewFilePath.getText());
						newFrame.dispose();
						TransfromTree.etlTransfromTreeFresh(EtlLayoutPanel.etl.getTemplateSet());
					}
				}
			);
		
		newFrame.setVisible(true); 
	}
	
	void tree_mouseClicked(MouseEvent e) {
		// Any click on a row selects it and reloads that node through TransfromTree; clicks
		// outside the rows do nothing.
		if(ChangeTree.getRowForLocation(e.getX(), e.getY())!=-1)
		{
			ChangeTree.setSelectionRow(ChangeTree.getRowForLocation(e.getX(), e.getY()));
			if(e.getClickCount()>=1 && ChangeTree.getSelectionPath() != null)
			{
				CustomTreeNode node = (CustomTreeNode)ChangeTree.getSelectionPath().getLastPathComponent();
				TransfromTree.reload_node(node);
			}
		}
	}
	
	/**
	 * 根据ETL作业ID去刷新定时触发器的面板
	 * @param id
	 */
	public void setTimerValue(int id){
		// The timer panel loads first; the id is kept for setTransfromUpdateValue.
		timerPan.setTimer(id);
		etlService = id;
	}
	
	/**
	 * 根据ETL作业ID更新该作业的所有数据:对应定时触发器、选择组合树及数据组合树
	 * 注意：在定时触发器的更新中，一定要记得把相应的ETL作业类型加进去
	 */
	public void setTransfromUpdateValue(){
		// The period text goes through Integer.parseInt. Non-numeric text shows a message and
		// nothing is saved.
		int period;
		try {
			period = Integer.parseInt(timerPan.getM_texfPeriod().getText());
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(this, "周期必须为整数");
			return;
		}
		// Saves the timer before the transform, using the selected indices of the type and
		// run-state combo boxes, the time string, the parsed period and the job id from
		// setTimerValue.
		timerPan.updateTimer("",timerPan.getM_comTimerType().getSelectedIndex() , timerPan.getM_tmbSetTime().getTimeStr(), period, timerPan.getM_comRunState().getSelectedIndex(),etlService);
		// Reads the checked nodes under the two resource groups of the selection tree, then
		// replaces the transform at SelectNum with them and with the form's name, parse mode and
		// path.
		EtlLayoutPanel.etl.updateTransform(SelectValueTree.getCheckTreerequiredResult("数据库资源"), SelectValueTree.getCheckTreerequiredResult("文件资源"), SelectNum, EtlLayoutPanel.etl.TemplateSet,FileNameText.getText() ,FileAnylsis.getText(), FilePath.getText());
		TransfromTree.etlTransfromTreeFresh(EtlLayoutPanel.etl.getTemplateSet());
	}
	
	/**
	 * 填充转换面板
	 * @param transfromValue String[2]
	 */
	public void fillTransfromPanel(String[] transfromValue)
	{
		// Needs at least two entries: index 0 is the parse mode and index 1 the file path. A
		// shorter array throws ArrayIndexOutOfBoundsException.
		FileAnylsis.setText(transfromValue[0]);
		FilePath.setText(transfromValue[1]);
	}
	
	public void setTransfromValue(int Num)
	{
		// Takes the two values from etl.setTransfromPanel() and shows them in the form.
		fillTransfromPanel(EtlLayoutPanel.etl.setTransfromPanel());
	}
	
	/**
	 * 将数据库节点、文件资源节点所需要选择的节点展示给客户
	 * @param String  requiredDataGrid 
	 * @param String  requiredFileParser 
	 * @param Hashtable DBConnection
	 * @param Hashtable SourceTrans
	 * @param Hashtable DataGridSet
	 * @param Hashtable fileParserSet
	 * @param int i
	 */
	public void setSelectTreeValue(String requiredDataGrid,String requiredFileParser,int i,Hashtable DBConnection,
			Hashtable SourceTrans,Hashtable DataGridSet,Hashtable fileParserSet){
		SelectValueTree.etlTransformTreeFresh(requiredDataGrid, requiredFileParser, i, DBConnection, SourceTrans, DataGridSet, fileParserSet);
	}
	
	/**
	 * 根据TemplateSet更新转换的组合树
	 * @param TemplateSet
	 */
	public void setTransfromTreeValue(Hashtable TemplateSet){
		this.TemplateSet = TemplateSet;
		// Refills the form from etl before redrawing ChangeTree.
		setTransfromValue(0);
		TransfromTree.etlTransfromTreeFresh(EtlLayoutPanel.etl.TemplateSet);
	}
	
}
