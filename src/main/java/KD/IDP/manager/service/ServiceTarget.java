/*
 * A Swing panel that lists one service's subscriptions in a tree and edits, creates, copies and
 * deletes them as rows of TRG_FILETRANS, TRG_SQLEXPORT and TRG_TRIGGER_TIMER. setTargetTree must
 * run first: it stores ServiceId and has ServiceTree fill the shared JTree with the two type
 * nodes. Selecting a second-level node takes the id from its label, loads it into the main tabs,
 * and sets flag and DYid. Apply and Copy then work on that record. Create and Copy open dialogs
 * with new tabs, write SQL strings whose text values pass through sqlText, and rebuild the tree
 * with twoTypeNodeTree afterwards.
 */
package KD.IDP.manager.service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class ServiceTarget  extends JPanel{
	

	/**
	 * Tabbed editor for the subscription picked in the tree; it holds targetInfo, targetTrigger
	 * and targetMessage in that tab order.
	 */
	public JTabbedPane targetPanel=new JTabbedPane();
	private DBService db;
	JPanel TreePanel=new JPanel();
	/**
	 * ServiceTree gets this same JTree in jbInit and fills it, so nodes added there show here, and
	 * every listener below reads selections from it.
	 */
	public JTree Tree=new JTree();//定阅树
	ServiceTree TargetTree=null;

	int Group=0;
	/**
	 * Tabs of the most recent create dialog. The Apply listener reads these fields when it is
	 * clicked, not the objects it saw when its dialog opened.
	 */
	TargetInfo Info=null;
	TargetType Trigger=null;
	TargetProcess Message=null;
	
	JButton AppButton=new JButton("应用");//应用设置
	JButton SubmitButton=new JButton("提交");//提交
	JPanel ButtonPane=new JPanel();
	JPanel ServiceNamePane=new JPanel();
	
	/**
	 * Tabs of the main editor. tree_valueChanged loads them and updataTarget reads them.
	 */
	TargetInfo targetInfo=null;
	TargetType targetTrigger=null;
	TargetProcess targetMessage=null;
	/**
	 * The name field sits in ServiceNamePane. Create and Copy each add that pane to their dialog;
	 * Swing then takes it out of any earlier parent, so one field is shared by every dialog.
	 */
	JTextField servernameText=new JTextField();
    JLabel serverName=new JLabel("描述");
    /**
     * Working values filled by the create dialog's Apply listener and then used in its insert
     * statements.
     */
    String DESCR="";//定阅的名字
    String decr="";
    String one="";
    String two="";
	String SERVICE_ITEM="";//文件定阅的
	String FTPMain="";//服务器上ftp传送的地址
	String FTPAsiss="";//ftp传送的地址
	String DBIp="";//数据库定阅输入的IP
	String DBInfo="";
	String FILE="";//定阅的文件路径
	String IP="";//UDP\TCP
	String infoFile="";//接口中的文件路径
	String infoIp="";//接口中的IP
	int DBFGF=0;//分隔符
	int DBType=0;//生成文本类型
	int DBColumn=0;//是否还有字段
	int DBCtrType=0;//控制类型
	String Keyword="";//关键字
	String TARGETIP="";
	
	int checkflag=0;//选中的定阅标志
	int FtpSocket=0;//Ftp是否选中Socket
	/**
	 * Built lazily. The right-click handler sets it back to null so getM_popup builds it again
	 * before each show.
	 */
	private JPopupMenu m_popup = null;
	private JMenuItem m_menCreate = new JMenuItem("创建");  
	private JMenuItem m_menFresh = new JMenuItem("刷新");  
	private JMenuItem m_menDelete=new JMenuItem("删除");
	private JMenuItem m_menCopy=new JMenuItem("复制");  
	public JPopupMenu getM_popup() {
		// Adds the four menu items in a fixed order; visibility is set by the caller before show.
		if (m_popup == null) {   
			m_popup = new JPopupMenu();    
			m_popup.add(m_menCreate);
			m_popup.add(m_menCopy);
			m_popup.add(m_menFresh);     
			m_popup.add(m_menDelete); 
		}
		return m_popup;
	}
	
	/**
	 * A failure in building or wiring is only printed, so the panel can come back partly set up.
	 */
	public ServiceTarget(DBService db) {
		try {
			this.db=db;
			jbInit();
			addListeners();
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		
		
	}
	
    //构建
	void jbInit() throws Exception {
		//定阅管理树 
	
		targetInfo=new TargetInfo(db);
		// Each tab gets the same DBService, so every tab works against the same database handle.
		targetTrigger=new TargetType(db);
		targetMessage=new TargetProcess(db);
		targetPanel.add(targetInfo,"定阅信息");
		targetPanel.add(targetTrigger,"定阅方式");
		targetPanel.add(targetMessage,"定阅流程");
		
		targetPanel.setPreferredSize(new Dimension(800,400));	
		// Only wires the tree to the database here. Nodes appear once setTargetTree calls
		// twoTypeNodeTree with a service id.
		TargetTree=new ServiceTree(db,Tree);

		ServiceNamePane.setLayout(new FlowLayout(7));
		ButtonPane.add(AppButton);//应用设置
		ButtonPane.add(SubmitButton);//提交
		
		servernameText.setPreferredSize(new Dimension(250,24));
		ServiceNamePane.add(serverName, null);
		ServiceNamePane.add(servernameText, null);
		
		
		//总的框架为左右的形式
		this.setLayout(new BorderLayout());
		// Empty until setTargetTree puts the tree's scroll pane into it.
		TreePanel.setPreferredSize(new Dimension(200,600));//定阅树显示的框架
		this.add(TreePanel,BorderLayout.WEST);
		this.add(targetPanel,BorderLayout.CENTER);
		// ServiceNamePane is not placed on this panel; the create and copy dialogs add it.
		this.add(ButtonPane,BorderLayout.SOUTH);
		
	}
	
	public void addListeners() {
		
		//定阅树的激活事件
		Tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				tree_valueChanged(e);
			}
		});
		//树的鼠标右键刷新方法
		Tree.addMouseListener(new MouseAdapter(){     
			// On a right click over a row, the row is selected first, so the selection listener
			// has already set flag and DYid before a menu action runs. The node level then picks
			// the items: level 1 hides Copy, level 2 shows all four, deeper levels hide Delete and
			// Copy, and Create and Refresh are never hidden.
			public void mouseReleased(MouseEvent e){          
				if (e.getButton() == MouseEvent.BUTTON3){            
					m_popup = null;            
					// getRowForLocation returns -1 off any row, so a right click on empty space
					// shows no menu.
					if (Tree.getRowForLocation(e.getX(), e.getY()) != -1){ 
						Tree.setSelectionRow(Tree.getRowForLocation(e.getX(), e.getY())); 
						CustomTreeNode node = (CustomTreeNode) Tree.getLeadSelectionPath().getLastPathComponent();//鼠标选中的节点
						int Level = node.getLevel();
						switch(Level){
				             case 1:    
				            	m_menCopy.setVisible(false);
				               	m_menDelete.setVisible(true);
								m_menFresh.setVisible(true);
								m_menCreate.setVisible(true);
				            	break; 
				             case 2:    
				               	 m_menCopy.setVisible(true);
								 m_menDelete.setVisible(true);
								 m_menFresh.setVisible(true);
								 m_menCreate.setVisible(true);
				            	break;  
				             default :m_menDelete.setVisible(false);
				             		  m_menCopy.setVisible(false);
				            	break;  
						}
						getM_popup().show(e.getComponent(), e.getX(), e.getY());            
					}         
				}      
			}
			// Left clicks go to tree_mouseClicked, which reloads the clicked node.
			public void mouseClicked(MouseEvent e)
			{
				tree_mouseClicked(e);
			}
		});

		AppButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				updataTarget();
			}
		});
		SubmitButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				createTask();
			}
		});
		//右键的删除方法
		m_menDelete.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					m_menDelete_actionPerformed();
					// The tree is rebuilt after every delete, including one that was cancelled.
					TargetTree.twoTypeNodeTree("文件类型定阅", "数据库类型定阅","fileDY.GIF","dbDY.GIF");
				}
		});
		//刷新按钮的方法
		m_menFresh.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				TargetTree.twoTypeNodeTree("文件类型定阅", "数据库类型定阅","fileDY.GIF","dbDY.GIF");
			}
	});
		m_menCreate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				m_createtree_actionPerformed();
			}
		});
		m_menCopy.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				m_menCopy_actionPerformed();
			}
		});
		
	}

	
	/**
	 * Opens a dialog loaded from record DYid, which the last second-level selection set. Apply
	 * there copies the stored row through serviceDYCopy and does not read edits made in the
	 * dialog.
	 */
	public void m_menCopy_actionPerformed(){ 
		CustomTreeNode node = (CustomTreeNode) Tree.getLeadSelectionPath().getLastPathComponent();//鼠标选中的节点
		JDialog newFrame=new JDialog();
		newFrame.setTitle(node.toString());
		JPanel target=new JPanel();
		target.setLayout(new BorderLayout());
		
		JTabbedPane targetmain=new JTabbedPane();
		TargetInfo Info=new TargetInfo(db);
		TargetType Trigger=new TargetType(db);
		TargetProcess Message=new TargetProcess(db);
		// flag 2 means a database subscription and flag 1 a file subscription. With flag 0,
		// neither pane is switched and Apply gets no listener.
		if(flag==2){
			Info.getFileTransPane().setVisible(false);
			Info.getDbPane().setVisible(true);
		}else if(flag==1){
			Info.getFileTransPane().setVisible(true);
			Info.getDbPane().setVisible(false);
		}
		Info.getFileTransPane().getSocketRadioBut().setSelected(true);
		targetmain.add(Info, "定阅信息");
		targetmain.add(Trigger, "定阅方式");
		targetmain.add(Message, "定阅流程");
		JButton App=new JButton("应用");
		JButton Resort=new JButton("还原");
		targetmain.setPreferredSize(new Dimension(800,400));
		if(flag==2){
			//数据库类型定阅
			Info.setPanelValue_DB(DYid);
			// The shared name field shows getCopyName, read after setPanelValue_DB has loaded
			// record DYid.
			servernameText.setText(Info.getCopyName());
			App.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					//参数0为数据库定阅，1为文件定阅
					serviceDYCopy(0);
					TargetTree.twoTypeNodeTree("文件类型定阅", "数据库类型定阅","fileDY.GIF","dbDY.GIF");
					newFrame.dispose();	
				}
			});
		}else if(flag==1){
			Info.setPanelValue_File(DYid);
			servernameText.setText(Info.getCopyName());
			App.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					//参数0为数据库定阅，1为文件定阅
					serviceDYCopy(1);
					TargetTree.twoTypeNodeTree("文件类型定阅", "数据库类型定阅","fileDY.GIF","dbDY.GIF");
					newFrame.dispose();	
				}
			});
		}
		JPanel ButtonPanel=new JPanel();
		ButtonPanel.add(App);
		ButtonPanel.add(Resort);
		
		// This moves ServiceNamePane out of whichever container held it before.
		target.add(ServiceNamePane,BorderLayout.NORTH);
		target.add(ButtonPanel,BorderLayout.SOUTH);
		target.add(targetmain,BorderLayout.CENTER);
		
		newFrame.getContentPane().add(new JScrollPane(target));
		newFrame.setLocationRelativeTo(this);
		// setLocation runs after setLocationRelativeTo, so the dialog always opens at (100,140).
		newFrame.setSize(1000, 600);
		newFrame.setLocation(100,140);
		newFrame.setVisible(true);
		TargetTree.twoTypeNodeTree("文件类型定阅", "数据库类型定阅","fileDY.GIF","dbDY.GIF");
	}
	/**
	 * type 0 copies from TRG_SQLEXPORT and type 1 from TRG_FILETRANS. Each row matching DYid is
	 * inserted again with a new IDP.MGR_TIMER_SEQ id and the same DESCR and SERVICE_ID. No
	 * TRG_TRIGGER_TIMER row is written for the new id. With no matching row, nothing is inserted
	 * and no message is shown.
	 */
	public void serviceDYCopy(int type){
		if(type==0){
		String desc=null;	
		try {
			ResultSet property = db.executeQuery("select * from TRG_SQLEXPORT where id=" + DYid);
			while ( property.next()) { 
				desc=property.getString("DESCR");//设置初识名字
				int SERVICE_ID=property.getInt("SERVICE_ID");
				String TARGETDB=property.getString("TARGETDB");
				int OPER=property.getInt("OPER");
				String KEYWORD=property.getString("KEYWORD");
				int SEPARATOR=property.getInt("SEPARATOR");
				int FILETYPE=property.getInt("FILETYPE");
				int HASCOLUMN=property.getInt("HASCOLUMN");
				String REMOTEIP=property.getString("REMOTEIP");
				String REMOTEFILE=property.getString("REMOTEFILE");
				// Values are given by position, so their order must match the table's columns: id,
				// DESCR, SERVICE_ID, TARGETDB, OPER, KEYWORD, SEPARATOR, FILETYPE, HASCOLUMN,
				// REMOTEIP, REMOTEFILE.
				db.executeUpdate("insert into TRG_SQLEXPORT values(IDP.MGR_TIMER_SEQ.nextval,'"+sqlText(desc)+"'"+",'"+SERVICE_ID+"','"+sqlText(TARGETDB)+"','"+OPER+"' "
								+",'"+sqlText(KEYWORD)+"',"+"'"+SEPARATOR+"' ,'"
								+FILETYPE+"','"+HASCOLUMN+"','"+sqlText(REMOTEIP)+"','"+sqlText(REMOTEFILE)+"')");
			}
			// Closed only on the success path; when an SQLException is thrown, the catch reports
			// it without closing.
			property.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
			System.out.println(e1.getErrorCode() + ":" + e1.getMessage());
			JOptionPane.showMessageDialog(null, "   复制定阅失败！" + e1.getMessage(), "错误", JOptionPane.ERROR_MESSAGE);
		}
		}else if(type==1){
			String desc=null;	
			try {
				ResultSet property = db.executeQuery("select * from TRG_FILETRANS where id=" + DYid);
				while ( property.next()) { 
					desc=property.getString("DESCR");
					int SERVICE_ID=property.getInt("SERVICE_ID");
					String TARGETIP=property.getString("TARGETIP");
					String TARGETFILE=property.getString("TARGETFILE");
					db.executeUpdate("insert into TRG_FILETRANS values(IDP.MGR_TIMER_SEQ.nextval,'"+sqlText(desc)+"','"+SERVICE_ID+"','"+sqlText(TARGETIP)+"','"+sqlText(TARGETFILE)+"')");
				}
				property.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
				System.out.println(e1.getErrorCode() + ":" + e1.getMessage());
				JOptionPane.showMessageDialog(null, "   复制定阅失败！" + e1.getMessage(), "错误", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	//右键的创建方法
	public void m_createtree_actionPerformed(){
		// Opens a dialog for a new subscription under the right-clicked node. The node decides the
		// target table, and Apply inserts the row plus a TRG_TRIGGER_TIMER row with the same
		// sequence id.
		JDialog newFrame=new JDialog();
		JPanel target=new JPanel();
		target.setLayout(new BorderLayout());
		
		
		CustomTreeNode node = (CustomTreeNode) Tree.getLeadSelectionPath().getLastPathComponent();//鼠标选中的节点
		
		JTabbedPane targetmain=new JTabbedPane();
		Info=new TargetInfo(db);
		Trigger=new TargetType(db);
		Message=new TargetProcess(db);
		
		// A level-1 type node or one of its children picks the pane. For a level-1 node, getParent
		// is the hidden root.
		if(node.toString().equals("数据库类型定阅")||node.getParent().toString().equals("数据库类型定阅")){
		Info.getFileTransPane().setVisible(false);
		Info.getDbPane().setVisible(true);
		}else if(node.toString().equals("文件类型定阅")||node.getParent().toString().equals("文件类型定阅")){
			Info.getFileTransPane().setVisible(true);
			Info.getDbPane().setVisible(false);
		}
		Info.getFileTransPane().getSocketRadioBut().setSelected(true);
		targetmain.add(Info, "定阅信息");
		targetmain.add(Trigger, "定阅方式");
		targetmain.add(Message, "定阅流程");
		JButton App=new JButton("应用");
		JButton Resort=new JButton("还原");
		targetmain.setPreferredSize(new Dimension(800,400));
		JPanel ButtonPanel=new JPanel();
		ButtonPanel.add(App);
		ButtonPanel.add(Resort);	
		
		//清空界面显示的内容
		servernameText.setText(null);
		target.add(ServiceNamePane,BorderLayout.NORTH);
		target.add(ButtonPanel,BorderLayout.SOUTH);
		target.add(targetmain,BorderLayout.CENTER);
		
		newFrame.getContentPane().add(new JScrollPane(target));
		newFrame.setLocationRelativeTo(this);
		newFrame.setSize(1000, 600);
		newFrame.setLocation(100,140);
		newFrame.setVisible(true);
		//应用按钮
		one="d";
		two="d";
		SERVICE_ITEM="d";//文件定阅的
		TARGETIP="000";
		// Kept so the Apply click still knows which type node the dialog was opened for.
		final CustomTreeNode selectedNode = node;
		
		App.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				DESCR=servernameText.getText();//定阅名
				decr=servernameText.getText();
				//数据库类型管理 获取各项值
				DBIp=getDbIp(Info);
				FTPMain=getFtpMainPaneValue(Info);//ftp传送
				FTPAsiss=getFtpAssisPaneValue(Info);
				DBInfo=getDbValue(Info);//获取另一方的值
				FILE=Info.getFileTransPane().getFilePath();//获取文件的路径
				IP=Info.getFileTransPane().getSocketSelectIP();//获取IP
				infoFile=Info.getFileTransPane().getFilePath();
				String[] ip=Info.getFileTransPane().getSocketSelectIP().split(",");
				infoIp=ip[0];
				DBFGF=Info.getM_comSeparator().getSelectedIndex();
				DBType=Info.getM_comFileType().getSelectedIndex();
				DBColumn=Info.getM_comColumn().getSelectedIndex();
				DBCtrType=Info.getM_comOper().getSelectedIndex();
				Keyword=Info.getM_texfKeyWord().getText();
				one=Info.getSelectSocketPane().getSocketSelectIP();//数据库入库的安全传输服务器
				two=Info.getSelectSocketPane().getSocketFilePath();
				TARGETIP=Info.getSelectSocketPane().getSocketSelectIP();
				
				CustomTreeNode node = selectedNode;//鼠标选中的节点
				// The node selected when the dialog was opened decides the table, whatever the
				// tree selection is when Apply is clicked.
				if(node.toString().equals("数据库类型定阅")||node.getParent().toString().equals("数据库类型定阅")){
					// ServiceId comes from setTargetTree. one and two become REMOTEIP and
					// REMOTEFILE, both from the socket pane.
					db.executeUpdate("insert into TRG_SQLEXPORT values(IDP.MGR_TIMER_SEQ.nextval,'"+sqlText(DESCR)+"'"+",'"+ServiceId+"','"+sqlText(DBIp)+"','"+DBCtrType+"' "
							+",'"+sqlText(Keyword)+"',"+"'"+DBFGF+"' ,'"
							+DBType+"','"+DBColumn+"','"+sqlText(one)+"','"+sqlText(two)+"')");
					ArrayList run = new ArrayList();
					// Pairs the timer combo index with the id just drawn from IDP.MGR_TIMER_SEQ as
					// one "index,id" entry for executePrepareUpd on columns TRZHT,ID keyed by ID.
					run.add(Info.getTimerJComboBox().getSelectedIndex() + "," + db.getCurrval("IDP.MGR_TIMER_SEQ"));
					try {
						db.executePrepareUpd("TRG_SQLEXPORT", "TRZHT,ID", run, new String[] {"ID"});
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "   定阅定时设置失败！" + ex.getMessage(), "错误", JOptionPane.ERROR_MESSAGE);
						// On failure it returns before the timer row is written, and the dialog
						// stays open.
						return;
					}
				}else if(node.toString().equals("文件类型定阅")||node.getParent().toString().equals("文件类型定阅")){
					//判断是文件协议还是接口
					if(Info.getFileTransPane().getCheckBox().isSelected()){//判断有无附加条件
						if(Info.getFileTransPane().getFtpRadioBut().isSelected()){//判断协议
							String TARGETFILE=FTPMain+"&"+FTPAsiss;
							db.executeUpdate("insert into TRG_FILETRANS values(IDP.MGR_TIMER_SEQ.nextval,'"
									  +sqlText(decr)+"','"+ServiceId+"','"+sqlText(TARGETIP)+"','"+sqlText(TARGETFILE)+"' )");
							//ftp
						}else  {
							db.executeUpdate("insert into TRG_FILETRANS values(IDP.MGR_TIMER_SEQ.nextval,'"
									  +sqlText(decr)+"','"+ServiceId+"','"+sqlText(IP)+"' ,'"+sqlText(FILE)+"') ");
						}
					}else{//没有附加条件
						// Without the checkbox, FTP stores the whole pane value, and socket stores
						// only the first IP with the full file path.
						if(Info.getFileTransPane().getFtpRadioBut().isSelected()){
							db.executeUpdate("insert into TRG_FILETRANS values(IDP.MGR_TIMER_SEQ.nextval,'"
									  +sqlText(decr)+"','"+ServiceId+"','"+sqlText(TARGETIP)+"','"+sqlText(DBInfo)+"')");
							//ftp
						}else  {
							db.executeUpdate("insert into TRG_FILETRANS values(IDP.MGR_TIMER_SEQ.nextval,'"
									  +sqlText(decr)+"','"+ServiceId+"','"+sqlText(infoIp)+"' ,'"+sqlText(infoFile)+"') ");
						}
					}
				}
				int CHGBZH=0;
				int TODAY=0;
				// IDP.MGR_TIMER_SEQ.currval reuses the id taken by the insert above, so this must
				// run after it on the same connection. Columns: timer type index, set time parsed
				// as yyyy-mm-dd hh24:mi:ss, period text, run state index, CHGBZH 0, an empty
				// string, TODAY 0.
				String sql_str="insert into  TRG_TRIGGER_TIMER values(IDP.MGR_TIMER_SEQ.currval,'"+Trigger.getTimerTriggerPane().getM_comTimerType().getSelectedIndex()+"',"
                +"to_date('"+sqlText(Trigger.getTimerTriggerPane().getM_tmbSetTime().getTimeStr().toString())+"','yyyy-mm-dd hh24:mi:ss'),"
								+"'"+sqlText(Trigger.getTimerTriggerPane().getM_texfPeriod().getText())+"','"
					+Trigger.getTimerTriggerPane().getM_comRunState().getSelectedIndex()+"' ,'"+CHGBZH+"'"+",'"
					+""+"','"+TODAY+"')";
				
				
				db.executeUpdate(sql_str);
				JOptionPane.showMessageDialog(null, "   添加定阅成功！");	
				TargetTree.twoTypeNodeTree("文件类型定阅", "数据库类型定阅","fileDY.GIF","dbDY.GIF");
				newFrame.dispose();
				}
			});
	}

	//创建服务提交按钮
	public void createTask(){
		
	}
	//右键的删除方法
	public void m_menDelete_actionPerformed(){
		// Only second-level nodes are deleted. Both subscription tables are cleared for the id
		// because both take ids from the one sequence; then the timer row with that id goes
		// through executePrepareDel.
		CustomTreeNode node = (CustomTreeNode) Tree.getSelectionPath().getLastPathComponent(); 
		int level=node.getLevel();
		switch(level){
		case 2:
			 if (JOptionPane.showConfirmDialog(this, "是否确定删除定阅"+node.toString()+"？","警告！", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					String PAGENAME=node.toString();
					// Takes the digits before the first "(", e.g. label "12(abc)" gives 12. A
					// label without a numeric prefix throws NumberFormatException.
					int id=Integer.parseInt(PAGENAME.split("[(]")[0]);//从字符串获取他的ID号
					db.executeUpdate("delete from TRG_FILETRANS where id ="+id);
					db.executeUpdate("delete from TRG_SQLEXPORT where id ="+id);
					ArrayList row = new ArrayList();
					row.add(String.valueOf(id));
					ArrayList rows = new ArrayList();
					rows.add(row);
					try {
						db.executePrepareDel("TRG_TRIGGER_TIMER", "ID", rows, new String[] {"ID"});
					} catch (Exception e) {
						e.printStackTrace();
					}
			 }
			break;
		}
	}
	
	//定阅点击树事件
	void tree_mouseClicked(MouseEvent e)
	{
		// Clicks off any row do nothing. getClickCount is at least 1 for every click, so the path
		// null check is what guards the reload.
		if(Tree.getRowForLocation(e.getX(), e.getY())!=-1)
		{
			Tree.setSelectionRow(Tree.getRowForLocation(e.getX(), e.getY()));
			CustomTreeNode node=null;
			if(e.getClickCount()>=1&&Tree.getSelectionPath()!=null)
			{
				node = (CustomTreeNode)Tree.getSelectionPath().getLastPathComponent();

				//树进行选中刷新方法
				TargetTree.reload_node(node);
				
			}
			else return;	
		}else 
		{
			return;
		}
	}
	/**
	 * Writes the main tabs back to record DYid in the table chosen by flag; flag 0 writes nothing.
	 * The timer combo index goes into TRZHT in the same statement.
	 */
	public void updataTarget(){
		if(flag==2){
			//数据库类型定阅 
			
			String DBIp=getDbIp(targetInfo);
			int DBFGF=targetInfo.getM_comSeparator().getSelectedIndex();
			int DBType=targetInfo.getM_comFileType().getSelectedIndex();
			int DBColumn=targetInfo.getM_comColumn().getSelectedIndex();
			int DBCtrType=targetInfo.getM_comOper().getSelectedIndex();
			String Keyword=targetInfo.getM_texfKeyWord().getText();
			// The socket server chosen in the pane: main, or "main,assistant" with the checkbox
			// selected.
			String REMOTEIP=targetInfo.getSelectSocketPane().getSocketSelectIP();
			// REMOTEFILE and DESCR are left as stored; only these columns change.
			db.executeUpdate("update TRG_SQLEXPORT set TARGETDB='"+sqlText(DBIp)+"', KEYWORD='"+sqlText(Keyword)+"' "+
							" ,"+"SEPARATOR='"+DBFGF+"',REMOTEIP='"+sqlText(REMOTEIP)+"',FILETYPE='"+DBType+"'"+
							" ,HASCOLUMN='"+DBColumn+"'  ,OPER='"+DBCtrType+"' "+
							",TRZHT='"+targetInfo.getTimerJComboBox().getSelectedIndex()+"'"+
							"where id='"+DYid+"'");
			
		}else if(flag==1){
			//文件类型定阅 
			// main, or "main,assistant" with the checkbox selected
			String TARGETIP=targetInfo.getSelectSocketPane().getSocketSelectIP();
			
			// The same four cases as the create dialog: checkbox ticked or not, crossed with FTP
			// or socket.
			if(targetInfo.getFileTransPane().getCheckBox().isSelected()){
				if(targetInfo.getFileTransPane().getFtpRadioBut().isSelected()){
					String FTPMain=getFtpMainPaneValue(targetInfo);//ftp传送
					String FTPAsiss=getFtpAssisPaneValue(targetInfo);
					String DB=FTPMain+"&"+FTPAsiss;
					db.executeUpdate("update TRG_FILETRANS set TARGETIP='"+sqlText(TARGETIP)+"',TARGETFILE='"+sqlText(DB)+"' "+
							",TRZHT='"+targetInfo.getTimerJComboBox().getSelectedIndex()+"'"+
							"where id='"+DYid+"'");

				}else  {
					String FILE=targetInfo.getFileTransPane().getFilePath();//获取文件的路径
					String IP=targetInfo.getFileTransPane().getSocketSelectIP();//获取IP
					db.executeUpdate("update TRG_FILETRANS set TARGETIP='"+sqlText(IP)+"' "+
							",TARGETFILE='"+sqlText(FILE)+"' "+
							",TRZHT='"+targetInfo.getTimerJComboBox().getSelectedIndex()+"'"+
							"where id='"+DYid+"'");

				}
			}else{
				if(targetInfo.getFileTransPane().getFtpRadioBut().isSelected()){
					String DB=getDbValue(targetInfo);//获取另一方的值
					db.executeUpdate("update TRG_FILETRANS set TARGETIP='"+sqlText(TARGETIP)+"',TARGETFILE='"+sqlText(DB)+"' "+
							",TRZHT='"+targetInfo.getTimerJComboBox().getSelectedIndex()+"'"+
							"where id='"+DYid+"'");

				}else  {
					// Only the first IP and the first file path are kept, e.g. "p1,p2" gives "p1".
					String[] ipp=targetInfo.getFileTransPane().getSocketSelectIP().split(",");
					String[] fiel=targetInfo.getFileTransPane().getFilePath().split(",");
					db.executeUpdate("update TRG_FILETRANS set TARGETIP='"+sqlText(ipp[0])+"' "+
							",TARGETFILE='"+sqlText(fiel[0])+"' "+
							",TRZHT='"+targetInfo.getTimerJComboBox().getSelectedIndex()+"'"+
							"where id='"+DYid+"'");
				}
			}
		}
		// Shown after each call, including when flag is 0 and no update ran.
		JOptionPane.showMessageDialog(null, "   服务定阅更新成功！");
		
		}
	
	/**
	 * 0 until a second-level node is selected, then 1 for file and 2 for database; DYid holds that
	 * node's id.
	 */
	int flag=0;
	int DYid=0;
	void tree_valueChanged(TreeSelectionEvent e)
	{
		// Level 1 refreshes that type's children for ServiceId and warns when none come back.
		// Level 2 loads the record into the main tabs and sets flag and DYid.
		CustomTreeNode node = (CustomTreeNode)e.getPath().getLastPathComponent();
		int Level=node.getLevel();
		switch(Level){
		case 1://第一层 ,分为两个：文件定阅和数据库定阅
			String nodeString = node.toString();
			if(nodeString=="文件类型定阅"){
				
				TargetTree.serviceTargetTreeChildFresh(node,ServiceId,"文件类");
				if(node.getChildCount()==0){
					JOptionPane.showMessageDialog(null, "   该服务无文件类型定阅！");
				}
			}else if(nodeString=="数据库类型定阅"){
				
				TargetTree.serviceTargetTreeChildFresh(node,ServiceId,"数据库类");
				if(node.getChildCount()==0){
					JOptionPane.showMessageDialog(null, "   该服务无数据库类型定阅！");
				}
			}
			break;
		case 2://第2层 
			//根据是文件还是数据库显示不同的界面
			String nodeparent = node.getParent().toString();
			if(nodeparent=="文件类型定阅"){
				String PAGENAME=node.toString();
				// For a label such as "7(x)", split on "(" gives "7", so id is 7.
				int id=Integer.parseInt(PAGENAME.split("[(]")[0]);//从字符串获取他的ID号
				targetInfo.setPanelValue_File(id);
				flag=1;
				DYid=id;
			}else if(nodeparent=="数据库类型定阅"){
				String PAGENAME=node.toString();
				int id=Integer.parseInt(PAGENAME.split("[(]")[0]);//从字符串获取他的ID号
				targetInfo.setPanelValue_DB(id);
				flag=2;
				DYid=id;
			}
			break;
		}
	}
	/**
	 * Stores the service id before building the tree, because twoTypeNodeTree and later child
	 * refreshes read it. The hidden root makes the two type nodes appear as level 1.
	 */
	public void setTargetTree(int ServerId)
	{
		//初始是显示一个文件类型定阅树一个数据库的定阅树
		this.ServiceId=ServerId;
		TargetTree.twoTypeNodeTree("文件类型定阅", "数据库类型定阅","fileDY.GIF","dbDY.GIF");
		
		JScrollPane SetServiceFrameShow = new JScrollPane();	
		SetServiceFrameShow.setPreferredSize(new Dimension(180,500));
		Tree.setRootVisible(false);
		SetServiceFrameShow.getViewport().add(Tree,null);
		
		// Replaces rather than adds, so calling this again for another service leaves one tree.
		TreePanel.removeAll();
		TreePanel.add(SetServiceFrameShow);
	}
	/**
	 * Service whose subscriptions are shown; new rows get it as SERVICE_ID.
	 */
	int ServiceId=0;
	
	public String getFtpMainPaneValue(TargetInfo DbPanel){
		
		// The pane value is a comma list, and the first entry is the main value, e.g. "m,a" gives
		// "m".
		String[] ip=DbPanel.getFileTransPane().getValue().split(",");
		String IP=ip[0];
		return IP;
	}
	 
	public String  getDbIp(TargetInfo DbPanel){
		// Joins five fields with ";": server;user;password;database type;table, e.g. "h;u;p;t;T".
		String DBIp=DbPanel.getSqlpane().getM_texfTargetDB().getDbServerTextField().getText()+";"+
		DbPanel.getSqlpane().getM_texfTargetDB().getDbUserTextField().getText()+";"+
		DbPanel.getSqlpane().getM_texfTargetDB().getDbPassTextField().getText()+";"+
		DbPanel.getSqlpane().getM_texfTargetDB().getDbTypeComboBox().getSelectedItem()+";"+
		DbPanel.getSqlpane().getTableTextField().getText();
		return DBIp;
	}
	
	
	public String   getFtpAssisPaneValue(TargetInfo DbPanel){
		
		// The second entry is the assistant value; there is one only with "互为主备" ticked, the one
		// case the value is used.
		String[] ip=DbPanel.getFileTransPane().getValue().split(",");
		// "m,a" gives "a", and "m" gives null.
		String IP=ip.length>1?ip[1]:null;
		return IP;
	}
	
	public String   getDbValue(TargetInfo DbPanel){
		// Returned unsplit; the no-checkbox FTP paths store it whole as TARGETFILE.
		String DBInfo=DbPanel.getFileTransPane().getValue();
		return DBInfo;
	}

	//SQL字符串常量中的单引号加倍
	private static String sqlText(Object value){
		// Doubles each single quote, e.g. O'Neil becomes O''Neil, so the value can sit inside a
		// quoted SQL literal. String.valueOf turns null into the text "null".
		return String.valueOf(value).replace("'", "''");
	}

	public TargetInfo getTargetInfo() {
		return targetInfo;
	}

	/**
	 * Swaps the object that selection and Apply use, but not the tab shown in targetPanel.
	 */
	public void setTargetInfo(TargetInfo targetInfo) {
		this.targetInfo = targetInfo;
	}

	public TargetType getTargetTrigger() {
		return targetTrigger;
	}

	public void setTargetTrigger(TargetType targetTrigger) {
		this.targetTrigger = targetTrigger;
	}

	public TargetProcess getTargetMessage() {
		return targetMessage;
	}

	public void setTargetMessage(TargetProcess targetMessage) {
		this.targetMessage = targetMessage;
	}
	
	
}
