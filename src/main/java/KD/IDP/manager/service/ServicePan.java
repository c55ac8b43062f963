/*
 * Builds a Swing panel for editing one service: a name field sits above a tabbed pane that holds a
 * subscription tab (ServiceTarget) and a customization tab (ServiceSource). The constructor stores
 * the DBService, loads the file-server list and wires the source tab's buttons to its own updata
 * and submit methods. Callers choose a service type with set_comType before calling
 * setSourcePanel. That type decides which table supplies the service name and which source loader
 * fills the form. The server list is passed to dialogs that newTarget opens, and fresh reloads it.
 */
package KD.IDP.manager.service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.CallSuport;
import KD.IDP.manager.timer.ConnectPanelTab;
import KD.IDP.manager.timer.RemoteImportPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 服务定制管理
 */
public class ServicePan extends JPanel {

    public JTextField servernameText = new JTextField();
    private JLabel serverName = new JLabel("服务名:");
    private JPanel ServiceNamePane=new JPanel();
    private DBService db;
	public int id;
	/**
	 * Service type read by setSourcePanel and m_menDelete_actionPerformed. Until set_comType is
	 * called it stays 0, so setSourcePanel matches no branch and changes nothing.
	 */
	private int com_type;
	public ServiceSource serviceSource=new ServiceSource();
    public ServiceTarget serviceTarget=null;
    public static int SendSource=0;
    //显示信息
    public JTextArea show_mission = new JTextArea(100,100);
    public static int SendRemote=1;
    
    CustomTreeNode timerTreeSelectNode = null;//树被选中的节点
    String debug = CallSuport.getDebugInfo();
    ArrayList appGroups = null;//应用分组信息
    /**
     * Rows returned by executeQueryA; each row's first column is a server label. The list is
     * handed to ConnectPanelTab in newTarget and replaced by fresh.
     */
    ArrayList server = null;//服务器信息
    
    JPanel MainPan = new JPanel();//主面板
    JTabbedPane ServiceMainPane = new JTabbedPane();

	
    /**
     * An exception in jbInit is printed and rethrown unchecked, so no partly built panel is returned.
     */
    public ServicePan(DBService db) {
        try {
        	this.db=db;
        	serviceTarget=new ServiceTarget(db);
            jbInit();
    
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalStateException(ex);
        }
    }

    void jbInit() throws Exception {
        String sql = "select b.name||'('||a.ip||')' from mgr_fileserver a,mgr_host b where port!=8189 and a.ip=b.ip union select ip from mgr_fileserver where ip not in (select ip from mgr_host)";
        server = db.executeQueryA(sql);
        
        ServiceNamePane.setOpaque(false);   
        ServiceNamePane.setLayout(new FlowLayout(7));
        
        MainPan.setPreferredSize(new Dimension(1100, 650));
        MainPan.setLayout(new BorderLayout());
        ServiceMainPane.setTabPlacement(JTabbedPane.BOTTOM);
        servernameText.setPreferredSize(new Dimension(250,24));
        
        ServiceNamePane.add(serverName, null);
        ServiceNamePane.add(servernameText,null);
        MainPan.add(ServiceMainPane, BorderLayout.CENTER);
        MainPan.add(ServiceNamePane,BorderLayout.NORTH);
        ServiceMainPane.setTabPlacement(JTabbedPane.TOP);
        serviceTarget=new ServiceTarget(db);
        ServiceMainPane.add(serviceTarget, "服务定阅");
        ServiceMainPane.add(serviceSource, "服务定制");
        // The source tab owns its buttons; this panel only routes their clicks back into
        // ServiceSource.
        serviceSource.getAppButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                serviceSource.updata();
            }
        });
        serviceSource.Submit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                serviceSource.submit();
            }
        });
		this.add(MainPan, BorderLayout.CENTER);
		}
	/**
	 * 设置目的详细信息显示
	 */
	public void setTargetShow(){
		serviceTarget.getTargetInfo().setVisible(true);
	}
	/**
	 * Resets the target side: clears the trigger panel, unticks both trigger choices and hides the
	 * target detail panel.
	 */
	public void setTargetShowNull(){
		serviceTarget.getTargetTrigger().setPanelNull();
		serviceTarget.getTargetTrigger().getTriggerPane().getSelectOne().setSelected(false);
		serviceTarget.getTargetTrigger().getTriggerPane().getSelectTwo().setSelected(false);
		serviceTarget.getTargetInfo().setPanelVisibleNo();
	}
	/**
	 * com_type:服务类型1表示文件夹监控类型、2表示DB抽取、4，表示多表增量抽取
	 */
	public void set_comType(int a){
		com_type=a;
	}
	/**
	 * 选中树中的节点，在右侧示例面板上展开该实例属性
	 */
	public void setSourcePanel(int id){
		// Each branch reads DESCR for the given id from its own table, for example com_type 2 with
		// id 5 reads SVR_SQLEXPORT. It shows the first column of the first row as the name, then
		// fills the source form and the target tree. If no row matches, get(0) throws
		// IndexOutOfBoundsException before any panel is touched.
		if (com_type==1) {
			ArrayList getFIlE = db.executeQueryA("select DESCR from SVR_FILETRANS where  id =" + id);
			String name = ((ArrayList) getFIlE.get(0)).get(0).toString();
			servernameText.setText(name);
			serviceSource.setFilePanelValue(id,db);
			serviceTarget.setTargetTree(id);
		} else if(com_type==2){
			ArrayList getFIlE = db.executeQueryA("select DESCR from SVR_SQLEXPORT where  id =" + id);
	        String name = ((ArrayList) getFIlE.get(0)).get(0).toString();
			servernameText.setText(name);
            serviceSource.setDBPanelValue(id,db);
            serviceTarget.setTargetTree(id);
        }else if(com_type==4){
        	ArrayList getFIlE = db.executeQueryA("select DESCR from SVR_ETL where  id =" + id);
            String name = ((ArrayList) getFIlE.get(0)).get(0).toString();
			servernameText.setText(name);
            serviceSource.setETLValue(id,db);
            serviceTarget.setTargetTree(id);
        }
	}
	
	//确认删除目的信息后提交
    public void m_menDelete_actionPerformed() {
        if (JOptionPane.showConfirmDialog(this,
                                          "是否确定删除该目的信息？",
                                          "警告！",
                                          JOptionPane.YES_NO_OPTION) ==
                JOptionPane.YES_OPTION) {
             if (com_type==1) {
             }else if (com_type==2) {
            }
        }
        // Runs after the dialog whether the user answered yes or no.
        db.commit();
    }
    
    /**
     * 定阅新建条件目的 
     */
	public void newTarget() {
		// The dialog is not modal, so this method returns at once. The later setLocation call
		// moves it to (100,140), overriding the placement relative to this panel.
		JDialog newFrame = new JDialog();
		ConnectPanelTab newPan = new ConnectPanelTab("", server);
		newFrame.getContentPane().add(new JScrollPane(newPan));
		newFrame.setLocationRelativeTo(this);
		newFrame.setSize(900, 500);
		newFrame.setLocation(100, 140);
		newFrame.setVisible(true);
	}
	
	/**
     * 定阅新建数据定时目的 
     */
	public void newTargetDB() {
		JDialog newFrame = new JDialog();
		// Same dialog setup as newTarget, but the content pane gets no server list.
		RemoteImportPane newPan = new RemoteImportPane();
		newFrame.getContentPane().add(new JScrollPane(newPan));
		newFrame.setLocationRelativeTo(this);
		newFrame.setSize(900, 500);
		newFrame.setLocation(100, 140);
		newFrame.setVisible(true);
	}
	
	public DBService getDb() {
		return db;
	}
	
	/**
	 * 刷新
	 */
	public void fresh() {
		String sql = "select b.name||'('||a.ip||')' from mgr_fileserver a,mgr_host b where port!=8189 and a.ip=b.ip union select ip from mgr_fileserver where ip not in (select ip from mgr_host)";
        // Same query as in jbInit; dialogs opened after this call get the new list, while open
        // ones keep the old list.
        server = db.executeQueryA(sql);
	}

	/**
	 * 节点属性ID
	 */
	public int getID() {
		return id;
	}

	/**
	 * 去掉分隔符
	 * @param tableName
	 * @return String
	 */
	public static String removeSeparatorString(String tableName){
		// Only the first marker found is removed, checked in the order #tab, #space, #dot. The
		// result is lowercased only when a marker was found: "Orders#TAB" becomes "orders", while
		// "Orders" is returned unchanged. A null name throws NullPointerException.
		String targetdbinfo = tableName;
		if(tableName.toLowerCase().indexOf("#tab") != -1){
			targetdbinfo = tableName.toLowerCase().replaceAll("#tab", "");
		}else if(tableName.toLowerCase().indexOf("#space") != -1){
			targetdbinfo = tableName.toLowerCase().replaceAll("#space", "");
		}else if(tableName.toLowerCase().indexOf("#dot") != -1){
			targetdbinfo = tableName.toLowerCase().replaceAll("#dot", "");
		}
		return targetdbinfo ;
	}
	
	/**
	 * 把数字转分隔符
	 * @param separator
	 * @return 分隔符名称，未知时为null
	 */
	public static String getSeparatorString(int separator){
		// Maps 0 to tab, 1 to space and 2 to dot; any other number yields null.
		String targetdbinfo = null ;
		switch (separator) {
			case 0 : targetdbinfo = "tab";
				break;
			case 1 : targetdbinfo = "space";
				break;
			case 2: targetdbinfo = "dot";
				break;
		}
		return targetdbinfo ;
	}
	
	/**
     * 节点属性ID
     */
    public void set_ID(int id) {
    	this.id = id;
	}

	public JTextField getServernameText() {
		return servernameText;
	}

	public void setServernameText(JTextField servernameText) {
		// Replaces only the reference; the field already added to the name row stays on screen,
		// while setSourcePanel then writes to the new one.
		this.servernameText = servernameText;
	}
}
