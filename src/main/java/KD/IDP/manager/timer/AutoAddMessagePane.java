/*
 * Builds a Swing panel for setting what a timer does: send a message over ESB and/or TCP/IP, write
 * to a database, or start a script command. Four checkboxes across the top decide which parts of a
 * MessageTab, held in a scroll pane, are visible. The ESB and TCP/IP boxes share one address pane
 * and message area. The set methods take stored strings, push them into the MessageTab and tick
 * the matching boxes with doClick, so the same listeners reveal the panes. getMessageServices
 * reads the ticked sections back as up to three comma-separated records, each holding a type code,
 * a quoted body and an index taken from MessageTab.
 */
package KD.IDP.manager.timer;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.Message;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ConnectPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** 自动添加消息报警服务,能够对消息进行设置-设置格式,设置消息服务类型
 * 等 */
public class AutoAddMessagePane
    extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Stays -1 until setId is called.
   */
  private int id = -1;
  private JCheckBox esbCheckBox = null;
  private JCheckBox tcpCheckBox = null;
  JPanel jPanel2 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JScrollPane scroll = new JScrollPane();
  private JCheckBox mesSettingCheckBox = null;
  private JCheckBox scriptStartCheckBox = null;
  private MessageTab mesTab = null;
  /**
   * Field initializers run in textual order: mesTab's null initializer runs first, then this call
   * creates the MessageTab that jbInit later places in the scroll pane. Declaring mesTab below
   * this line would reset it to null after creation.
   */
  ConnectPanel connectPanel = getMesTab().getM_texfTarget();
  private DBService db;
  /**
   * Type codes written as the first field of each record built by getMessageServices: 0 for a
   * message send, 1 for a database write, 2 for a command start.
   */
  public static int SEND_MSG = 0;
  public static int INTO_DB = 1;
  public static int START_CMD = 2;
  String debug = CallSuport.getDebugInfo();

  public AutoAddMessagePane() {
    try {
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * setSelected fires no action events, so the panes tied to each box are hidden directly to keep
   * them in step with the cleared boxes.
   */
  public void clean(){
  	//checkbox 恢复原状
  	getEsbCheckBox().setSelected(false);
  	getTcpCheckBox().setSelected(false);
  	getMesSettingCheckBox().setSelected(false);
  	getScriptStartCheckBox().setSelected(false);
  	//并隐藏tab页下的面板
  	connectPanel.setVisible(false);
  	getMesTab().getEsbTab().setVisible(false);
  	getMesTab().getTcpTab().setVisible(false);
  	getMesTab().getMessageArea().setVisible(false);
  	getMesTab().getRetore().setVisible(false);
  	getMesTab().getCommand().setVisible(false);
  }

  public void setMessagePane(String message) {
    /** message:表中存储的消息设置信息,包含ip、sport、msg三部分.
     * 其中sport用分号分割为多项,每项格式为:类型:端口,
     * 类型为ESB或TCP/IP,端口之间用逗号分割.
     * */
    String ip = Message.getSendIP(message);
    String sport = Message.getSendPort(message);
    String msg = Message.getSendMessage(message);
    ArrayList messageList = CallSuport.splite(sport, ";");
    System.out.println("ip is:" + ip);
    System.out.println("sport is:" + sport);
    System.out.println("msg is:" + msg);
    // Three empty fields are appended to the ip; showAddressPanel then reads the address back from
    // mesTab and splits it on semicolons.
    mesTab.setAddress(ip + ";;;");
    showAddressPanel();
    mesTab.setMessage(msg);
    showMessageArea();
    //循环将需要显示的tab页进行显示
    for (int i = 0; i < messageList.size(); i++) {
      String value =  messageList.get(i).toString();
      // Limit -1 keeps trailing empty fields. For example, TCP/IP:8001 splits into TCP/IP and
      // 8001, since the slash is no separator. An item with no colon gives a one-element array,
      // and the next line then throws ArrayIndexOutOfBoundsException.
      String[] value2 = value.split(":", -1);
      String type = value2[0];
      String send = value2[1];
      send = CallSuport.replaceLine(send,",",";");
      // Wraps the port list with one empty leading field and two empty trailing fields before it
      // is handed to MessageTab.
      send = ";" + send + ";;";
      // Items whose type is neither ESB nor TCP/IP are skipped without notice.
      if (type.equals("ESB")) {
        mesTab.setEsbPort(send);
        showEsbPanel(true);
      }else if(type.equals("TCP/IP")){
        mesTab.setTcpPort(send);
        showTcpPanel(true);
      }
    }
  }


  /** message,该方法仅仅是显示消息设置的内容 */
  public void setDBInfoPane(String message) {
    /** 包含两部分信息 */
    String[] msg = message.split(";", -1);
    mesTab.setDb_info(msg[0]);
    mesTab.setDb_sql(msg[1]);
    showDBInfoPane(true);
  }

  /** 显示命令字段内容 */
  public void setCommandPane(String message) {
    mesTab.setScriptCmd(message);
    showCommandPane(true);
  }

  /** 实现checkbox的单击事件,主要是显示DBInfoPane面板信息 */
  public void showDBInfoPane(boolean show) {
    // doClick fires the box's listeners as a user click would, so the panel appears. It is skipped
    // when the box is already ticked, because a second click would untick it. The show argument is
    // not read.
    if (!getMesSettingCheckBox().isSelected()) {
      getMesSettingCheckBox().doClick();
    }
  }

  /** 实现checkbox的单击事件,主要是显示CommandPane面板信息 */
  public void showCommandPane(boolean show) {
    if (!getScriptStartCheckBox().isSelected()) {
      getScriptStartCheckBox().doClick();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    //先将MessageTab对象放入滚动容器中,然后再将整个容器放在主面板
    scroll.getViewport().add(getMesTab());
    this.add(scroll, BorderLayout.CENTER);
    jPanel2.setLayout(flowLayout1);
    flowLayout1.setAlignment(0); //靠左对齐
    this.add(jPanel2, BorderLayout.NORTH);
    // The lazy getters run here, so all four checkbox fields are non-null after jbInit;
    // getCmdData, getIntoDBData and getMessageData read those fields directly and depend on this.
    jPanel2.add(getEsbCheckBox(), null);
    jPanel2.add(getTcpCheckBox());
    jPanel2.add(getMesSettingCheckBox(), null);
    jPanel2.add(getScriptStartCheckBox(), null);

    //事件监测
    addListener();
  }

  /** 需要完成单击所有checkbox控件时,所出现的情况 */
  private void addListener() {
    //调用消息check事件
    addCheckBoxListeners();
  }

  public void addCheckBoxListeners() {
    //消息设置checkbox事件监测
    getMesTab().addCheckBoxListeners(getMesSettingCheckBox(),
                                     getMesTab().getRetore());
    //自定义脚本启动checkbox监测
    getMesTab().addCheckBoxListeners(getScriptStartCheckBox(),
                                     getMesTab().getCommand());
    //消息checkbox事件监测
    addMsgCheckBoxListeners();
  }

  public void addMsgCheckBoxListeners() {
    getEsbCheckBox().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        //先控制总体信息部分checkbox为选中时,才显示其它部分
        showConnectPane();
        //调用消息设置checkbox事件监测
        getMesTab().selectCheckBoxAndOper(getEsbCheckBox(),
                                          getMesTab().getEsbTab());
      }

    });
    //TCP/IP事件监测
    getTcpCheckBox().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        //先控制总体信息部分checkbox为选中时,才显示其它部分
        showConnectPane();
        //调用消息设置checkbox事件监测
        getMesTab().selectCheckBoxAndOper(getTcpCheckBox(),
                                          getMesTab().getTcpTab());
      }

    });

  }

  private void showConnectPane() {
    //如果两个中有一个被选中,则消息总面板和消息内容需要显示,如果都没有被选
    //中,则都不显示
    if (getEsbCheckBox().isSelected() || getTcpCheckBox().isSelected()) {
      getMesTab().setOperPaneVisable(getConnectPanel(), true);
      getMesTab().setOperPaneVisable(getMesTab().getMessageArea(), true);
    }
    else {
      getMesTab().setOperPaneVisable(getConnectPanel(), false);
      getMesTab().setOperPaneVisable(getMesTab().getMessageArea(), false);
    }
  }

  public void showAddressPanel() {
    // The whole address string goes into the server text field, and it is also split on semicolons
    // into the connect panel's fields.
    connectPanel.setValue(getMesTab().getAddress(), ";");
    connectPanel.getDbServerTextField().setText(getMesTab().getAddress());
  }

  public ConnectPanel getConnectPanel() {
    return connectPanel;
  }

  public void showMessageArea() {
    JTextArea mesArea = getMesTab().getMessageArea();
    mesArea.setText(getMesTab().getMessage());
  }

  public void showEsbPanel(boolean show) {
    // Clicked only when unticked, so that loading stored ports never turns the box off; the show
    // argument is not read.
    if (!getEsbCheckBox().isSelected()) {
      getEsbCheckBox().doClick();
    }
    //esb集成,使其与mesTab部分采用同一份panel
    getMesTab().getEsbMessagePanel().getM_texfTarget().setValue(getMesTab().
        getEsbPort(), ";");

  }

  public void showTcpPanel(boolean show) {
    if (!getTcpCheckBox().isSelected()) {
      getTcpCheckBox().doClick();
    }
    //tcpip集成,使其与mesTab部分采用同一份panel
    getMesTab().getTcpipMessagePanel().getM_texfTarget().setValue(
        getMesTab().getTcpPort(), ";");

  }

  /** 消息设置中哪几个模块显示出来 */
  public void showMessageSettingCheckBoxPanel() {
    JComponent[] restore = new JComponent[1];
    restore[0] = mesTab.getRetore();
  }

  /** 启动脚本设置中哪几个模块显示出来 */
  public void showScripStartCheckBoxPanel() {
    JComponent[] command = new JComponent[1];
    command[0] = mesTab.getCommand();
  }
  /**
   *
   * @return 返回消息服务设置的Arraylist.注:最多可能为3条记录
   */
  public ArrayList getMessageServices() {
	  ArrayList messageServices = new ArrayList();
	  String message = getMessageData();
	  String value = null;
	  if(message!=null){
		  value = SEND_MSG+","+quoteLiteral(message)+","+getMesTab().getSendMessageIndex();
		  messageServices.add(value);
	  }
	  String intodb = getIntoDBData();
	  if(intodb!=null){
		  value = INTO_DB+","+quoteLiteral(intodb)+","+getMesTab().getIntoDBIndex();
		  messageServices.add(value);
	  }
	  String cmd = getCmdData();
	  if(cmd!=null){
		  value = START_CMD+","+quoteLiteral(cmd)+","+getMesTab().getStartCmdIndex();
		  messageServices.add(value);
	  }
	  return messageServices;
  }

  private static String quoteLiteral(String text) {
	  // Wraps the text in single quotes and doubles each embedded quote: it's becomes 'it''s'.
	  return "'" + text.replace("'", "''") + "'";
  }

  public void setMessageTab(int type){
  }

  public String getCmdData(){
	  String scriptCmdInfo = null;
	  // Gives null unless the script box is ticked and the command text is non-empty. Text made
	  // only of spaces passes the check and comes back as an empty string after trim.
	  if(scriptStartCheckBox.isSelected()){
		  String path = getMesTab().getCommand().getBean().getText();
		  if(path!=null&&!path.equals("")){
			  scriptCmdInfo = path.trim();
		  }
	  }
	  return scriptCmdInfo;
  }

  public String getIntoDBData(){
	  String mesSettingInfo = null;
	  // Returns a value whenever the box is ticked, even if both fields are blank. The form is
	  // db_info;sql, with db_info joined by commas, which is the layout setDBInfoPane splits.
	  if(mesSettingCheckBox.isSelected()){
		  String sqlSetting = getMesTab().getRetore().getSqlTextField().
          getText();
	      String db_info = getMesTab().getRetore().getM_texfTarget()
          .getValue(",");
	      mesSettingInfo = db_info+";"+ sqlSetting;
	  }
	  return mesSettingInfo;
  }

  public String getMessageData(){
	  String info = null;
	  String esbInfo = null; //esb信息
      String tcpInfo = null; //tcp/ip信息
	  boolean esbSelect = esbCheckBox.isSelected(); //esb是否选中
      boolean tcpSelect = tcpCheckBox.isSelected(); //tcp/ip是否选中

      if (esbSelect||tcpSelect) {
        String value = connectPanel.getValue(";");
        System.out.println("value:" + value);
        // Only the text before the first semicolon is kept. An empty value still splits into one
        // empty element, so address becomes an empty string rather than an exception.
        String address = value.split(";")[0]; //取第一段作为地址
        System.out.println("address:" + address);
        String esbMessage = getMesTab().getMessageArea().getText(); //消息内容
        if (esbCheckBox.isSelected()) {
          //使其与MesTab集成
          String esbPort = getMesTab().getEsbMessagePanel().getM_texfTarget().
          getDbPortTextField().getText();
          esbInfo = "ESB:" + esbPort;
        }
        if (tcpCheckBox.isSelected()) {
          String tcpPort = getMesTab().getTcpipMessagePanel().getM_texfTarget().
          getDbPortTextField().getText();
          tcpInfo = "TCP/IP:" + tcpPort;
        }
        //如果esb/tcp都选中,则两部分都显示
        if (esbInfo != null && tcpInfo != null) {
          info = esbInfo + ";" + tcpInfo;
        }
        else if (esbInfo != null && tcpInfo == null) {
          info = esbInfo;
        }
        else if (esbInfo == null && tcpInfo != null) {
          info = tcpInfo;
        }
        if(info!=null)
          info = address+";"+info+";"+esbMessage;
      }
      return info;
  }

  /**
   * Each box is created once, with a fixed size and label; later calls return the same instance,
   * so listeners added in jbInit stay attached.
   */
  private JCheckBox getMesSettingCheckBox() {
    if (mesSettingCheckBox == null) {
      mesSettingCheckBox = new JCheckBox();
      mesSettingCheckBox.setPreferredSize(new Dimension(76, 26));
      mesSettingCheckBox.setText("消息置位");
    }
    return mesSettingCheckBox;
  }

  private JCheckBox getScriptStartCheckBox() {
    if (scriptStartCheckBox == null) {
      scriptStartCheckBox = new JCheckBox();
      scriptStartCheckBox.setPreferredSize(new Dimension(76, 26));
      scriptStartCheckBox.setText("启动脚本");
    }
    return scriptStartCheckBox;
  }

  public JCheckBox getEsbCheckBox() {
    if (esbCheckBox == null) {
      esbCheckBox = new JCheckBox();
      esbCheckBox.setPreferredSize(new Dimension(130, 26));
      esbCheckBox.setText("ESB消息总线服务");
    }
    return esbCheckBox;
  }

  public JCheckBox getTcpCheckBox() {
    if (tcpCheckBox == null) {
      tcpCheckBox = new JCheckBox();
      tcpCheckBox.setPreferredSize(new Dimension(118, 26));
      tcpCheckBox.setText("TCP/IP消息服务");
    }
    return tcpCheckBox;
  }

  public MessageTab getMesTab() {
    if (mesTab == null) {
      mesTab = new MessageTab();
    }
    return mesTab;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }

  public void setDb(DBService db) {
    this.db = db;
  }

  public DBService getDb() {
    return db;
  }


}
