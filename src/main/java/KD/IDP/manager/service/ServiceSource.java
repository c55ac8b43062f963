/*
 * Builds a Swing panel for defining a service's data source as one of three kinds: a database SQL
 * export, a file transfer over FTP or socket, or an ETL job. Three check boxes act as a single
 * choice: each show method selects one box and shows only its matching sub-panel. The panel either
 * loads an existing row by id (the set*Value methods, which also remember that id in Number) and
 * writes edits back with updata, or writes new rows with insert, taking ids from the IDP.SVR_SEQ
 * sequence. submit and updata take the service name from the enclosing ServicePan, reached through
 * the parent chain, so the panel must sit in that container hierarchy.
 */
package KD.IDP.manager.service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ConnectPanel;
import KD.IDP.manager.timer.ConnectPanelTab;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * 服务源
 */
public class ServiceSource extends JPanel
{
    private JButton m_scan = new JButton();//预览按钮
    private JPanel jPanel7 = new JPanel();//预览字段
    JPanel jPanelLayuout = new JPanel();//fild和DB 切换面板
    ConnectPanel DB_DZPanel = new ConnectPanel("连接数据库(服务名填写如下：方式 1. servicename;方式 2. sid : ip : port)", 1);//DB连接面板
    JLabel sqlLabel = new JLabel("SQL：　");
    JTextField m_texfSql = new JTextField();
    JPanel sqlPane = new JPanel();
    JPanel dbPane = new JPanel();
    JLabel jLabel11 = new JLabel("数据源:");

    JPanel upPanel = new JPanel();

    ArrayList server;//服务名管理
    /**
     * Id of the loaded service row, used in the where clause of every update; it stays 0 until one
     * of the set*Value methods runs, and insert never changes it.
     */
    int Number=0;//服务id
    String name=new String();
    private DBService db = null;
    /**
     * Separate timer panels for the database and file kinds, each built on the same DBService and
     * placed in its own sub-panel.
     */
    TargetTimerTrigger filetimerPan=null;
    TargetTimerTrigger dbtimerPan=null;
    JLabel serverName = new JLabel("服务名:");//服务名Label
    JTextField servernameText = new JTextField();//服务名text
    /**
     * Receives server while it is still unassigned, since field initializers run before any
     * constructor code and nothing in this class ever assigns server.
     */
    ConnectPanelTab FIlESocket=new ConnectPanelTab("源", server);//源
    EtlLayoutPanel etlPane=null;//ETl
    JPanel DbValuePane=new JPanel();//DB 面板
    JPanel FILEPanel = new JPanel();//FIle 面板
    JPanel ETLPanel = new JPanel();//ETL 面板
    JPanel DBPanel = new JPanel();//DB 面板
    JButton AppButton = new JButton("应用");//应用
    JButton Submit = new JButton("完成");//完成
    JPanel ButtonPane=new JPanel();//按钮面板
    private JCheckBox DBCheck = new JCheckBox();//DB选择框
    private JCheckBox FileCheck = new JCheckBox();//File选择框
    private JCheckBox ETLCheck = new JCheckBox();//ETL选择框
    /**
     * Any exception from jbInit is printed and rethrown, so no half-built panel is returned.
     */
    public ServiceSource()
    {
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * The DBService is read from ./idp.conf before the timer panels and the ETL panel are built,
     * because each of them is constructed with it; moving that line lower would hand them null.
     */
    void jbInit() throws Exception
    {
        m_scan.setText("预览");
        jPanel7.add(m_scan, null);
        db=CallSuport.getDB("./idp.conf");
        filetimerPan=new TargetTimerTrigger(db);
        dbtimerPan=new TargetTimerTrigger(db);
        
        DBCheck.setText("数据类定制");
        FileCheck.setText("文件类定制");
        ETLCheck.setText("综合类定制");
        FILEPanel.setLayout(new FlowLayout(7));
        FIlESocket.setPreferredSize(new Dimension(900, 300));
        FILEPanel.setPreferredSize(new Dimension(900, 500));
        DB_DZPanel.setPreferredSize(new Dimension(900, 100));
        upPanel.setLayout(new FlowLayout(7));
        upPanel.add(DBCheck, null);
        upPanel.add(FileCheck, null);
        upPanel.add(ETLCheck, null);
       
        //DB组件
        m_texfSql.setPreferredSize(new Dimension(650, 24));
        dbPane.setLayout(new FlowLayout(7));
        sqlPane.setLayout(new FlowLayout(7));
        dbPane.add(jLabel11, null);
        dbPane.add(DB_DZPanel, null);
        sqlPane.add(sqlLabel, null);
        sqlPane.add(m_texfSql, null);
        
        etlPane=new EtlLayoutPanel(db);
        
        //db面板
        DbValuePane.setLayout(new VerticalFlowLayout());
        // This layout replaces the FlowLayout set on FILEPanel earlier, and the 1000x180 size
        // below likewise replaces the earlier 900x300 size of FIlESocket; the later call is the
        // one that takes effect.
        FILEPanel.setLayout(new VerticalFlowLayout());
        DBPanel.setLayout(new VerticalFlowLayout());
        FIlESocket.setPreferredSize(new Dimension(1000, 180));
        DbValuePane.add(dbPane);
        DbValuePane.add(sqlPane);
        DBPanel.add(DbValuePane);
        DBPanel.add(dbtimerPan);
        //FILE面板
        FILEPanel.add(FIlESocket);
        FILEPanel.add(filetimerPan);
        ETLPanel.add(etlPane);
        
        jPanelLayuout.setPreferredSize(new Dimension(700, 300));
        // All three kind panels start hidden and stay hidden until a check box is clicked or a
        // set*Value method calls a show method.
        FILEPanel.setVisible(false);
        ETLPanel.setVisible(false);
        jPanelLayuout.setLayout(new VerticalFlowLayout());
        jPanelLayuout.add(DBPanel);
        jPanelLayuout.add(FILEPanel);
        jPanelLayuout.add(ETLPanel);
        DBPanel.setVisible(false);
        FILEPanel.setVisible(false);
        ETLPanel.setVisible(false);
        
      
        ButtonPane.add(AppButton);
        ButtonPane.add(Submit);
        this.setMaximumSize(new Dimension(800, 400));
        this.setPreferredSize(new Dimension(800, 400));
        this.setLayout(new BorderLayout());
        this.add(upPanel, BorderLayout.NORTH);
        this.add(jPanelLayuout, BorderLayout.CENTER);
        this.add(ButtonPane, BorderLayout.SOUTH);
        // Listeners are attached last, after every component they touch has been created.
        actionListener();
    }

   
    public void setServcieName(String name)
    {
        this.name = name;
    }
    /**
     * Swaps the north region for a block with a service-name field above the check-box row;
     * BorderLayout keeps one component per region, so nameUPPane takes the place of upPanel, and
     * Swing moves upPanel from its old parent into the new block.
     */
    public void setNewPanelName()
    {
    	JPanel ServiceNamePane = new JPanel();
        ServiceNamePane.setLayout(new FlowLayout(7));
        servernameText.setPreferredSize(new Dimension(250, 24));
        ServiceNamePane.add(serverName, null);
        ServiceNamePane.add(servernameText, null);
        
    	JPanel nameUPPane=new JPanel();
    	nameUPPane.setLayout(new VerticalFlowLayout());
    	nameUPPane.add(ServiceNamePane);
    	nameUPPane.add(upPanel);
    	etlPane.setNewPanel();
    	this.add(nameUPPane, BorderLayout.NORTH);
        this.add(jPanelLayuout, BorderLayout.CENTER);
        this.add(ButtonPane, BorderLayout.SOUTH);
    }
    void actionListener()
    {
        // The preview button has an empty handler, so clicking it does nothing.
        m_scan.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {}
        });
        DBCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showDB();
            }
        });
        FileCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showFile();
            }
        });
        ETLCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showETL();
            }
        });
        // 应用 (updata) and 完成 (submit) of a shown service are added by ServicePan; the new and
        // copy dialogs add their own.
        
    }
    // 转义SQL字符串中的单引号
    private static String escapeSql(String value)
    {
        // Doubles each single quote so the value can sit inside a quoted SQL literal; for example
        // O'Brien becomes O''Brien, and null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }
    /**
     * Saves the ETL script first, then sets the SVR_ETL description of row Number from the
     * ServicePan name field.
     */
    public void submit()
    {
    	etlPane.updateXml();
    	
        // Assumes the nesting this inside a JTabbedPane, inside a JPanel, inside a ServicePan; any
        // other nesting throws ClassCastException here.
        JTabbedPane  service=(JTabbedPane)this.getParent();
    	JPanel mainPan=(JPanel)service.getParent();
    	ServicePan servicePane=(ServicePan)mainPan.getParent();
    	db.executeUpdate("update SVR_ETL set DESCR='"+escapeSql(servicePane.servernameText.getText())+"' "+"where id='"+Number+"'");
    }
    public void insert(int group)
    {
        // Only one branch runs, because the show methods keep exactly one box selected. With no
        // box selected nothing is inserted.
        if (DBCheck.isSelected())
        {
            // A new service takes its name from this panel's own name field, which setNewPanelName
            // shows and setServcieCopyName fills.
            String name = servernameText.getText();
            // Stored as server;user;password;type, as updata writes it and setDBPanelValue reads it.
            // A ';' typed inside any field adds an extra part when the value is later split on ';'.
            String DB = DB_DZPanel.getDbServerTextField().getText() + ";" + DB_DZPanel.getDbUserTextField().getText() + ";" +
                              DB_DZPanel.getDbPassTextField().getText() + ";" + DB_DZPanel.getDbTypeComboBox().getSelectedItem();
            String SQL = m_texfSql.getText();
            // IDP.SVR_SEQ.nextval gives the new row its id; getCurrval on the next line reads that
            // same value, so the timer row is tied to the row just inserted and must be created
            // after it.
            db.executeUpdate("insert into SVR_SQLEXPORT values(IDP.SVR_SEQ.nextval,'" + escapeSql(name) + "','" + group + "','" + escapeSql(DB) + "','" + escapeSql(SQL) + "')");
            dbtimerPan.insertTimer(db.getCurrval("IDP.SVR_SEQ"));
        }
        else if (FileCheck.isSelected())
        {
            
            // When neither the FTP nor the socket radio button is selected, no file row and no
            // timer are written.
            if (FIlESocket.getFtpRadioBut().isSelected())
            {
                if (FIlESocket.getCheckBox().isSelected())
                {
                    String DESCR = servernameText.getText();
                    String SOURCEFILE = FIlESocket.getFilePath();
                    // With the backup box selected, the connect value is expected as
                    // primary,backup, for example "hostA,hostB" gives SOURCEIP hostA and
                    // SOURCEIPBAK hostB with BAK 1; a value without a comma throws
                    // ArrayIndexOutOfBoundsException at ip[1].
                    String[] ip = FIlESocket.getFTPConnectValue().split(",");
                    int BAK = 1;
                    db.executeUpdate("insert into SVR_FILETRANS values(IDP.SVR_SEQ.nextval,'" + escapeSql(DESCR) + "','" + group + "','" + escapeSql(ip[0]) + "','" + escapeSql(ip[1]) + "','" + escapeSql(SOURCEFILE) + "','" +
                                     BAK + "')");
                }
                else
                {
                    String DESCR = servernameText.getText();
                    String ip = FIlESocket.getFTPConnectValue();
                    String SOURCEFILE = FIlESocket.getFilePath();
                    int BAK = 0;
                    // Without a backup, the whole connect value goes into SOURCEIP, SOURCEIPBAK is
                    // written as an empty string and BAK is 0.
                    db.executeUpdate("insert into SVR_FILETRANS values(IDP.SVR_SEQ.nextval,'" + escapeSql(DESCR) + "','" + group + "','" + escapeSql(ip) + "','','" + escapeSql(SOURCEFILE) + "','" +
                                     BAK + "')");
                }
                filetimerPan.insertTimer(db.getCurrval("IDP.SVR_SEQ"));
            }
            else if (FIlESocket.getSocketRadioBut().isSelected())
            {
                if (FIlESocket.getCheckBox().isSelected())
                {
                    String DESCR = servernameText.getText();
                    String[] ip = FIlESocket.getSocketSelectIP().split(",");
                    String SOURCEFILE = FIlESocket.getFilePath();
                    int BAK = 1;
                    db.executeUpdate("insert into SVR_FILETRANS values(IDP.SVR_SEQ.nextval,'" + escapeSql(DESCR) + "','" + group + "','" + escapeSql(ip[0]) + "','" + escapeSql(ip[1]) + "','" + escapeSql(SOURCEFILE) + "','" +
                                     BAK + "')");
                }
                else
                {
                    String DESCR = servernameText.getText();
                    String ip = FIlESocket.getSocketSelectIP();
                    String SOURCEFILE = FIlESocket.getFilePath();
                    int BAK = 0;
                    db.executeUpdate("insert into SVR_FILETRANS values(IDP.SVR_SEQ.nextval,'" + escapeSql(DESCR) + "','" + group + "','" + escapeSql(ip) + "','','" + escapeSql(SOURCEFILE) + "','" +
                                     BAK + "')");
                }
                filetimerPan.insertTimer(db.getCurrval("IDP.SVR_SEQ"));
            }
        }
        else if (ETLCheck.isSelected())
        {
            // 综合类：先建 SVR_ETL 的服务行，再把ETL脚本存入该行
            ArrayList row = new ArrayList();
            // The id is taken from the sequence first, so the same value can be put in the SVR_ETL
            // row and then handed to the ETL panel.
            row.add(db.getNextval("IDP.SVR_SEQ"));
            row.add(servernameText.getText());
            row.add(String.valueOf(group));
            ArrayList rows = new ArrayList();
            rows.add(row);
            try {
                db.executePrepareIns("SVR_ETL", "ID,DESCR,GROUP_ID", rows);
                // updateXml stores the script under EtlNum, so EtlNum must be set to the new id
                // first; a failure at any step is printed and rethrown unchecked.
                etlPane.EtlNum = Integer.parseInt(row.get(0).toString());
                etlPane.updateXml();
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        
    }
    /**
     * Writes the visible form back to the row with id Number, then sets the description in both
     * the SQL export and file transfer tables from the ServicePan name; an update whose id matches
     * no row in a table changes nothing there.
     */
    public void updata()
    {
    	// In the database and file branches the timer period is parsed with Integer.parseInt
    	// before any table is written, so a non-numeric period throws NumberFormatException and no
    	// update is made.
    	if (DBCheck.isSelected())
        {
            //定时器更新状态
    		dbtimerPan.updateTimer("", dbtimerPan.getM_comTimerType().getSelectedIndex(), dbtimerPan.getM_tmbSetTime().getTimeStr(), Integer.parseInt(dbtimerPan.getM_texfPeriod().getText()), dbtimerPan.getM_comRunState().getSelectedIndex(), Number);
            String DB = DB_DZPanel.getDbServerTextField().getText() + ";" + DB_DZPanel.getDbUserTextField().getText() + ";" + DB_DZPanel.getDbPassTextField().getText() + ";" +
                               DB_DZPanel.getDbTypeComboBox().getSelectedItem();
            String SQLString = m_texfSql.getText();
            db.executeUpdate("update SVR_SQLEXPORT set DB='" + escapeSql(DB) + "',SQL='" + escapeSql(SQLString) + "' where id='" + Number + "'");
        }
        else if (FileCheck.isSelected())
        {
            //定时器更新状态
            dbtimerPan.updateTimer("", filetimerPan.getM_comTimerType().getSelectedIndex(), filetimerPan.getM_tmbSetTime().getTimeStr(), Integer.parseInt(filetimerPan.getM_texfPeriod().getText()), filetimerPan.getM_comRunState().getSelectedIndex(), Number);
        	
            // The backup box chooses the BAK value written: 1 with a primary,backup pair split on
            // the comma, 0 with a single source address.
            if (FIlESocket.getCheckBox().isSelected())
            {
                if (FIlESocket.getFtpRadioBut().isSelected())
                {
                    String[] dbArray = FIlESocket.getConnectValue().split(",");
                    String File = FIlESocket.getFilePath();
                    db.executeUpdate("update SVR_FILETRANS set SOURCEIP='" + escapeSql(dbArray[0]) + "',SOURCEIPBAK='" + escapeSql(dbArray[1]) + "',SOURCEFILE='" + escapeSql(File) + "',BAK='1' where id='" +
                                     Number + "'");
                }
                else
                {
                    String[] dbArray = FIlESocket.getSocketSelectIP().split(",");
                    db.executeUpdate("update SVR_FILETRANS set SOURCEIP='" + escapeSql(dbArray[0]) + "',SOURCEIPBAK='" + escapeSql(dbArray[1]) + "'" +" ,SOURCEFILE='"+escapeSql(FIlESocket.getFilePath())+"',BAK='1' where id='"+ Number +"'");
                }
            }
            else
            {
                if (FIlESocket.getFtpRadioBut().isSelected())
                {
                    String File=FIlESocket.getFtpConnectPanel1().getM_texfTargetFile().getText();
                    
                    db.executeUpdate("update SVR_FILETRANS set SOURCEIP='" + escapeSql(FIlESocket.getConnectValue()) + "' ,SOURCEFILE='"+escapeSql(File)+"',BAK='0' where id='" + Number + "'");
                }
                else
                {
                    String[] dbArray = FIlESocket.getSocketSelectIP().split(",");
                    db.executeUpdate("update SVR_FILETRANS set SOURCEIP='" + escapeSql(dbArray[0]) + "' ,SOURCEFILE='"+escapeSql(FIlESocket.getFilePath())+"',BAK='0' where id='" + Number + "'");
                }
            }
            
       }
    	else if(ETLCheck.isSelected())
       {
    	  etlPane.setUpdateChange();
       		
       }
    	//此处更新DESCR
    	  JTabbedPane  service=(JTabbedPane)this.getParent();
      	// Uses the same parent chain as submit and throws ClassCastException outside a ServicePan.
      	JPanel mainPan=(JPanel)service.getParent();
      	ServicePan servicePane=(ServicePan)mainPan.getParent();

    	 db.executeUpdate("update SVR_SQLEXPORT set DESCR='" + escapeSql(servicePane.servernameText.getText()) + "'"+ "where id='" + Number + "'");
    	 db.executeUpdate("update SVR_FILETRANS set DESCR='" + escapeSql(servicePane.servernameText.getText()) + "'"+ "where id='" + Number + "'");
    	// The success dialog has no parent component, so it is centred on the screen rather than
    	// over this panel.
    	JOptionPane.showMessageDialog(null, "   服务定制成功！");
    }
   /**
    * showFile, showDB and showETL each set all three boxes and all three panels, so exactly one
    * kind is selected and visible after any of them; insert and updata rely on this to pick one
    * branch.
    */
   public void showFile()
   {
      DBCheck.setSelected(false);
      FileCheck.setSelected(true);
      ETLCheck.setSelected(false);
        DBPanel.setVisible(false);
        FILEPanel.setVisible(true);
        ETLPanel.setVisible(false);

   }
    public void showDB()
    {
       DBCheck.setSelected(true);
       FileCheck.setSelected(false);
       ETLCheck.setSelected(false);
       DBPanel.setVisible(true);
       FILEPanel.setVisible(false);
       ETLPanel.setVisible(false);
    }
    public void showETL()
    {
       DBCheck.setSelected(false);
       FileCheck.setSelected(false);
       ETLCheck.setSelected(true);
       DBPanel.setVisible(false);
       FILEPanel.setVisible(false);
       ETLPanel.setVisible(true);
    }
   public void setServcieCopyName(String name)
    {
        servernameText.setText(name);
    }
    /**
     * Loads file-transfer row id into the form; the query result is a list of rows, each a list of
     * column values, and get(0) expects the row to exist, otherwise an IndexOutOfBoundsException
     * is thrown.
     */
    public void setFilePanelValue(int id,DBService db)
    {
    	showFile();
    	filetimerPan.setTimer(id);
    	ArrayList getFIlE=db.executeQueryA("select SOURCEIP,SOURCEIPBAK,SOURCEFILE,BAK from SVR_FILETRANS where  id ="+id);
    	String values1=((ArrayList)getFIlE.get(0)).get(0).toString();
    	String values2=((ArrayList)getFIlE.get(0)).get(1).toString();
    	int type=Integer.parseInt(((ArrayList)getFIlE.get(0)).get(3).toString());
        String sourceIp=new String ();
    	if(type==1)
    	{
    		sourceIp=values1+","+values2;
    	}
    	else
    	{
    		sourceIp=values1;
    	}
    	
    	String SOURCEFILE=((ArrayList)getFIlE.get(0)).get(2).toString();
    	FIlESocket.setValue(sourceIp);
    	FIlESocket.setFilePath(SOURCEFILE);
    	// Number is set last, so later updata and submit calls address this row.
    	Number=id;
    	
    }
    public void setDBPanelValue(int id,DBService db)
    {
    	showDB();
    	dbtimerPan.setTimer(id);
    	ArrayList getFIlE=db.executeQueryA("select DB,SQL from SVR_SQLEXPORT where  id ="+id);
    	String DB=((ArrayList)getFIlE.get(0)).get(0).toString();
    	String SQL=((ArrayList)getFIlE.get(0)).get(1).toString();
    	// Splits the value built by insert and updata as server;user;password;type, for example
    	// "svc;user;pw;type" gives four parts; fewer than four parts throws
    	// ArrayIndexOutOfBoundsException, and a ';' typed inside a part moves every later part
    	// along.
    	String[] dbArray = DB.split(";");
    	Number=id;
    	DB_DZPanel.setDBValue(dbArray[0], dbArray[1], dbArray[2], dbArray[3]);
    	m_texfSql.setText(SQL);
    }
    /**
     * Loading is passed to the ETL panel with the given DBService; Number is set afterwards so
     * updata and submit address this id.
     */
    public void setETLValue(int id,DBService db)
    {
    	showETL();
    	etlPane.setValue(id, db);
    	Number=id;   	
    }
    
    public JButton getAppButton() {
		return AppButton;
	}
}
