/*
 * Swing panel for choosing one of three remote publish modes (server, client or transfer) and
 * editing the settings for that mode. A radio button per mode switches a CardLayout so that only
 * the matching input card is visible. The getters check the server button first, then the client
 * button, and otherwise treat transfer as the mode. They join the visible card's values into
 * semicolon-separated strings. The setters go the other way: they split such a string, call
 * doClick on the matching button so that its listener swaps the card, and then fill the fields.
 * Reading after writing depends on the field positions agreed between these methods.
 */
package KD.IDP.manager.report;

import KD.IDP.basic.ConnectPanel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class RemotePublishPanel
    extends JPanel {
  /**
   * Mode codes. The getters emit only REMOTE_TIMER, REMOTE_CLIENT or REMOTE_TRANSFER, as the
   * leading field of their strings.
   */
  public static final int LOCAL = 0;

  public static final int INNER = 1;

  public static final int REMOTE_TIMER = 2;

  public static final int REMOTE_CLIENT = 3;

  public static final int REMOTE_TRANSFER = 4;

  int refresh_type;

  BorderLayout borderLayout1 = new BorderLayout();

  Border border1;

  Border border2;

  JRadioButton rButTransfer = new JRadioButton();

  /**
   * Holds the three mode cards under CardLayout. Only one card is visible at a time, chosen by the
   * radio buttons.
   */
  JPanel dbPanel = new JPanel();

  FlowLayout flowLayout11 = new FlowLayout();

  JRadioButton rButClient = new JRadioButton();

  JPanel jPanel44 = new JPanel();

  Border border3;

  TitledBorder titledBorder2;

  Border border4;

  TitledBorder titledBorder3;

  Border border5;

  TitledBorder titledBorder4;

  Border border6;

  TitledBorder titledBorder5;

  Border border7;

  TitledBorder titledBorder6;

  ButtonGroup group;

  Border border8;

  TitledBorder titledBorder7;

  Border border9;

  Border border10;

  TitledBorder titledBorder9;

  JRadioButton rButServer = new JRadioButton();

  Border border11;

  Border border12;

  Border border13;

  TitledBorder titledBorder11;

  Border border14;

  ButtonGroup group2;

  Border border15;

  Border border16;

  JPanel jPanel1 = new JPanel();

  JPanel jPanel2 = new JPanel();

  JPanel jPanel6 = new JPanel();

  BorderLayout borderLayout5 = new BorderLayout();

  CardLayout cardLayout1 = new CardLayout();

  FlowLayout flowLayout7 = new FlowLayout();

  /**
   * Destination IP on the server-mode card, which is the card named "jPanel1".
   */
  JTextField excuteIPTextField = new JTextField();

  JLabel jLabel2 = new JLabel();

  JPanel jPanel9 = new JPanel();

  GridLayout gridLayout2 = new GridLayout();

  JLabel jLabel4 = new JLabel();

  JLabel jLabel8 = new JLabel();

  FlowLayout flowLayout5 = new FlowLayout();

  JTextField ftpPathTextField = new JTextField();

  /**
   * File type choice for transfer mode. Its selected index, 0 or 1, is what gets saved, so the
   * order of the added items matters.
   */
  JComboBox transferTypeBox = new JComboBox();

  JPanel jPanel11 = new JPanel();

  JPanel jPanel4 = new JPanel();

  Border border17;

  Border border18;

  Border border19;

  Border border20;

  JPanel jPanel110 = new JPanel();

  GridLayout gridLayout5 = new GridLayout();

  JPanel jPanel113 = new JPanel();

  FlowLayout flowLayout16 = new FlowLayout();

  FlowLayout flowLayout18 = new FlowLayout();

  JPanel jPanel21 = new JPanel();

  JLabel jLabel9 = new JLabel();

  /**
   * Source IP on the client-mode card ("jPanel6"). It is saved next to the dbConnect1 values.
   */
  JTextField sourceIpTextField = new JTextField();

  JTextField clientRemoteIPTextField = new JTextField();

  JLabel jLabel10 = new JLabel();

  Border border21;

  TitledBorder titledBorder1;

  Border border22;

  TitledBorder titledBorder8;

  Border border23;

  TitledBorder titledBorder10;

  BorderLayout borderLayout3 = new BorderLayout();

  GridLayout gridLayout1 = new GridLayout();

  /**
   * FTP login inputs on the transfer card. Setters fill them from the first four parts of a
   * transfer string.
   */
  ConnectPanel ftpConnect = new ConnectPanel("FTP登陆信息", 0);

  /**
   * Database inputs for the transfer card. dbConnect1 below is a separate instance used only on
   * the client card.
   */
  ConnectPanel dbConnect = new ConnectPanel("数据库信息(服务名填写如下：sid,ip,port)",
                                            1);

  FlowLayout flowLayout3 = new FlowLayout();

  JTextField remoteIPTextField = new JTextField();

  JLabel jLabel1 = new JLabel();

  JPanel jPanel3 = new JPanel();

  ConnectPanel dbConnect1 = new ConnectPanel("数据库信息(服务名填写如下：sid,ip,port)",
                                             1);

  double hight = 0;

  /**
   * If jbInit throws, the trace is printed and the panel is left with whatever was built before
   * the failure.
   */
  public RemotePublishPanel() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds the layout tree and wires the radio buttons. Button handlers refer to the cards by the
   * names they are added under here.
   */
  void jbInit() throws Exception {
    System.currentTimeMillis();
    group = new ButtonGroup();
    border1 = BorderFactory.createEmptyBorder(0, 20, 0, 0);
    border2 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    border3 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(148, 145, 140)), "远程发布方式");
    border4 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(), "");
    border5 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    titledBorder4 = new TitledBorder(BorderFactory.createEmptyBorder(), "");
    border6 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    titledBorder5 = new TitledBorder(BorderFactory.createEmptyBorder(), "");
    border7 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    titledBorder6 = new TitledBorder(BorderFactory.createEmptyBorder(), "");
    group2 = new ButtonGroup();
    border8 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    titledBorder7 = new TitledBorder(BorderFactory.createEmptyBorder(), "");
    border9 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    border10 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    titledBorder9 = new TitledBorder(BorderFactory.createEmptyBorder(), "");
    border11 = BorderFactory.createEmptyBorder();
    border13 = BorderFactory.createEmptyBorder();
    titledBorder11 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(148, 145, 140)), "");
    border14 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    border15 = BorderFactory.createEmptyBorder(0, 20, 0, 0);
    border16 = BorderFactory.createEmptyBorder();
    border17 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140)), "数据库信息(服务名填写如下：sid,ip,port)");
    border18 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                 new Color(148, 145, 140)), "FTP登陆信息");
    border19 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    border20 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                 new Color(148, 145, 140)), "");
    border21 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    titledBorder1 = new TitledBorder(border21, "数据库信息");
    border22 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    titledBorder8 = new TitledBorder(border22, "服务器信息");
    border23 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
        140));
    titledBorder10 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(148, 145, 140)), "服务器信息");
    this.setLayout(borderLayout1);
    this.setBorder(null);
    this.setMinimumSize(new Dimension(100, 91));
    this.setOpaque(true);
    this.setPreferredSize(new Dimension(557, 160));
    rButTransfer.setMinimumSize(new Dimension(93, 27));
    rButTransfer.setPreferredSize(new Dimension(300, 13));
    rButTransfer.setText("中转方式(既不作为服务器端也不作为客户端)");
    rButTransfer.setVerticalAlignment(SwingConstants.CENTER);
    // CardLayout lets the three mode cards share one area. Each handler shows a card by its string
    // name.
    dbPanel.setLayout(cardLayout1);
    dbPanel.setOpaque(true);
    dbPanel.setPreferredSize(new Dimension(369, 120));
    flowLayout11.setAlignment(FlowLayout.LEFT);
    flowLayout11.setVgap(0);
    rButClient.setMaximumSize(new Dimension(107, 25));
    rButClient.setOpaque(true);
    rButClient.setPreferredSize(new Dimension(200, 13));
    rButClient.setText("本机为客户端(SocketServer)");
    rButClient.setVerticalAlignment(SwingConstants.CENTER);
    jPanel44.setAlignmentX(1.5f);
    jPanel44.setBorder(titledBorder2);
    jPanel44.setDebugGraphicsOptions(0);
    jPanel44.setMaximumSize(new Dimension(411, 112));
    jPanel44.setMinimumSize(new Dimension(263, 13));
    jPanel44.setPreferredSize(new Dimension(508, 45));
    jPanel44.setRequestFocusEnabled(true);
    jPanel44.setLayout(flowLayout11);
    rButServer.setMinimumSize(new Dimension(75, 10));
    rButServer.setPreferredSize(new Dimension(200, 13));
    rButServer.setText("本机为服务器端(TimerExcute)");
    jPanel1.setLayout(gridLayout2);
    jPanel2.setLayout(verticalFlowLayout1);
    jPanel6.setLayout(borderLayout5);
    jPanel6.setLayout(borderLayout3);
    jPanel6.setBorder(null);
    jPanel6.setPreferredSize(new Dimension(342, 60));
    jPanel1.setBorder(titledBorder9);
    jPanel6.setAlignmentX(0);
    jPanel6.setAlignmentY(0);
    jPanel6.setBorder(titledBorder3);
    jPanel2.setBorder(titledBorder5);
    jPanel2.setPreferredSize(new Dimension(474, 140));
    flowLayout7.setAlignment(FlowLayout.LEFT);
    flowLayout7.setVgap(0);
    excuteIPTextField.setPreferredSize(new Dimension(320, 25));
    excuteIPTextField.setText("");
    jLabel2.setMaximumSize(new Dimension(152, 19));
    jLabel2.setMinimumSize(new Dimension(52, 19));
    jLabel2.setPreferredSize(new Dimension(100, 19));
    jLabel2.setText("目的IP：");
    jPanel9.setLayout(flowLayout7);
    jPanel9.setBorder(titledBorder10);
    jPanel9.setPreferredSize(new Dimension(464, 35));
    jLabel4.setMinimumSize(new Dimension(70, 19));
    jLabel4.setPreferredSize(new Dimension(100, 19));
    jLabel4.setText("  文件类型：");
    jLabel8.setText("中转路径：");
    jLabel8.setPreferredSize(new Dimension(115, 19));
    flowLayout5.setHgap(5);
    flowLayout5.setVgap(5);
    flowLayout5.setAlignment(FlowLayout.LEFT);
    ftpPathTextField.setPreferredSize(new Dimension(430, 22));
    ftpPathTextField.setText("");
    transferTypeBox.setPreferredSize(new Dimension(200, 25));
    jPanel11.setPreferredSize(new Dimension(466, 40));
    jPanel11.setBorder(border19);
    jPanel11.setMinimumSize(new Dimension(80, 30));
    jPanel11.setLayout(flowLayout5);
    jPanel4.setLayout(gridLayout1);
    jPanel4.setMinimumSize(new Dimension(26, 10));
    jPanel4.setPreferredSize(new Dimension(466, 52));
    jPanel110.setLayout(flowLayout16);
    gridLayout5.setColumns(2);
    gridLayout5.setHgap(0);
    gridLayout5.setRows(1);
    jPanel113.setLayout(flowLayout18);
    flowLayout16.setVgap(0);
    flowLayout16.setAlignment(FlowLayout.LEFT);
    flowLayout18.setAlignment(FlowLayout.LEFT);
    flowLayout18.setVgap(0);
    jPanel21.setLayout(gridLayout5);
    jLabel9.setPreferredSize(new Dimension(100, 19));
    jLabel9.setText("源IP：");
    sourceIpTextField.setText("");
    sourceIpTextField.setPreferredSize(new Dimension(320, 22));
    clientRemoteIPTextField.setPreferredSize(new Dimension(320, 22));
    jLabel10.setPreferredSize(new Dimension(100, 19));
    jLabel10.setText("目的IP：");
    jPanel21.setBorder(titledBorder8);
    jPanel21.setPreferredSize(new Dimension(447, 55));
    gridLayout2.setRows(1);
    gridLayout1.setColumns(2);
    gridLayout1.setRows(1);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    flowLayout3.setHgap(5);
    flowLayout3.setVgap(5);
    remoteIPTextField.setPreferredSize(new Dimension(220, 22));
    jLabel1.setPreferredSize(new Dimension(115, 19));
    jLabel1.setText("目的IP：");
    jPanel3.setLayout(flowLayout3);
    jPanel3.setBorder(border20);
    jPanel3.setMinimumSize(new Dimension(80, 30));
    jPanel3.setPreferredSize(new Dimension(466, 40));
    ftpConnect.setPreferredSize(new Dimension(200, 50));
    verticalFlowLayout1.setHgap(0);
    verticalFlowLayout1.setVgap(0);
    // The three buttons share one ButtonGroup, so selecting one clears the others. doClick in the
    // setters relies on this to change the mode.
    jPanel44.add(rButServer, null);
    jPanel44.add(rButClient, null);
    jPanel44.add(rButTransfer, null);
    this.group.add(rButClient);
    this.group.add(rButTransfer);
    // Registers the card-switching handlers. doClick in the setters then swaps the card as well as
    // selecting the button.
    addListener();
    group.add(rButServer);
    // The card names must match the strings passed to cardLayout1.show in the three handlers.
    // The transfer card is shown at the end of jbInit, matching the getters' default before any
    // button is clicked.
    dbPanel.add(jPanel6, "jPanel6");
    jPanel6.add(jPanel21, BorderLayout.NORTH);
    jPanel21.add(jPanel110, null);
    jPanel110.add(jLabel9, null);
    jPanel110.add(sourceIpTextField, null);
    jPanel21.add(jPanel113, null);
    jPanel113.add(jLabel10, null);
    jPanel113.add(clientRemoteIPTextField, null);
    jPanel6.add(dbConnect1, BorderLayout.CENTER);
    dbPanel.add(jPanel1, "jPanel1");
    jPanel1.add(jPanel9, null);
    jPanel9.add(jLabel2, null);
    jPanel9.add(excuteIPTextField, null);
    dbPanel.add(jPanel2, "jPanel2");
    jPanel2.add(jPanel4, null);
    jPanel4.add(ftpConnect, null);
    jPanel4.add(dbConnect, null);
    jPanel2.add(jPanel11, null);
    jPanel11.add(jLabel8, null);
    jPanel11.add(ftpPathTextField, null);
    jPanel11.add(jLabel4, null);
    jPanel11.add(transferTypeBox, null);
    jPanel2.add(jPanel3, null);
    jPanel3.add(jLabel1, null);
    jPanel3.add(remoteIPTextField, null);
    this.add(jPanel44, BorderLayout.NORTH);
    this.add(dbPanel, BorderLayout.CENTER);
    // Item order fixes the saved index: 0 is the binary entry and 1 is the text entry.
    // setSelectedIndex in the setters expects these values.
    transferTypeBox.addItem("二进制(压缩文件,HTML等)");
    transferTypeBox.addItem("文本(纯文本,DOC等)");
    cardLayout1.show(dbPanel, "jPanel2");
  }

  void addListener() {
    rButServer.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rButServer_actionPerformed(e);
      }
    });
    rButClient.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rButClient_actionPerformed(e);
      }
    });
    rButTransfer.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rButTransfer_actionPerformed(e);
      }
    });
  }

  /**
   * Fills only the transfer card's database panel. The radio selection and the visible card stay
   * as they are.
   */
  public void setTransferDBInfo(String server, String user, String pass,
                                String dbType) {
    dbConnect.setDBValue(server, user, pass, dbType);
  }

  public void setRemoteFTPPath(String remoteFTPPath) {
    ftpPathTextField.setText(remoteFTPPath);
  }

  /**
   * Serializes the selected mode with the mode code first. For example, with the server button
   * selected and "host" typed, it returns "2;host". Client mode adds the dbConnect1 values, the
   * source IP and the destination IP. Transfer mode adds FTP values, path, type index, database
   * values and destination IP. Transfer is also the result when no button is selected.
   */
  public String getRemotePublishInfos() {
    String saveInfo = "";
    if (rButServer.isSelected()) {
      saveInfo = REMOTE_TIMER + ";" + excuteIPTextField.getText();

    }
    else if (rButClient.isSelected()) {
      saveInfo = REMOTE_CLIENT + ";" + dbConnect1.getValue(";") + ";" +
          sourceIpTextField.getText() + ";" + clientRemoteIPTextField.getText();
    }
    else {
      saveInfo = REMOTE_TRANSFER + ";" + ftpConnect.getValue(";") + ";" +
          ftpPathTextField.getText() + ";" + transferTypeBox.getSelectedIndex() +
          ";" + dbConnect.getValue(";") + ";" + remoteIPTextField.getText();

    }
    return saveInfo;
  }

  /**
   * Uses the same precedence as the other getters: server, then client, otherwise transfer.
   */
  public int getRemotePublish_mode() {
    if (rButServer.isSelected()) {
      return REMOTE_TIMER;
    }
    else if (rButClient.isSelected()) {
      return REMOTE_CLIENT;
    }
    else {
      return REMOTE_TRANSFER;
    }

  }

  /**
   * Uses a comma instead of a semicolon and carries only the mode code and that mode's destination
   * IP. For example, server mode with "host" gives "2,host".
   */
  public String getRemotePublish_InfoText() {
    if (rButServer.isSelected()) {
      return REMOTE_TIMER + "," + excuteIPTextField.getText();
    }
    else if (rButClient.isSelected()) {
      return REMOTE_CLIENT + "," + clientRemoteIPTextField.getText();
    }
    else {
      return REMOTE_TRANSFER + "," + remoteIPTextField.getText();
    }

  }

  /**
   * Reads the client card whatever button is selected. The result has no mode code and no
   * destination IP.
   */
  public String getRemote_client_publish() {
    String pubilsh_mode = null;
    pubilsh_mode = dbConnect1.getValue(";") + ";" +
        sourceIpTextField.getText();
    return pubilsh_mode;
  }

  /**
   * Reads the transfer card whatever button is selected. It leaves out the file type index and the
   * destination IP, unlike the transfer branch of getRemotePublishInfos.
   */
  public String getRemote_transfer_publish() {
    String pubilsh_mode = null;
    pubilsh_mode = ftpConnect.getValue(";") + ";" +
        ftpPathTextField.getText() + ";" + dbConnect.getValue(";");
    return pubilsh_mode;

  }

  /**
   * Clicks the server button first so the server card is shown, then stores the trimmed IP. A null
   * argument throws at trim.
   */
  public void setRemote_timer_publish(String timerInfo) {
    rButServer.doClick();
    excuteIPTextField.setText(timerInfo.trim());
  }

  /**
   * The string must have at least four semicolon-separated parts for the database values. Fewer
   * parts throw ArrayIndexOutOfBoundsException. A fifth part, if present, is the source IP.
   */
  public void setRemote_client_publish(String clientInfo) {
    rButClient.doClick();
    String[] clientInfos = clientInfo.split(";");
    dbConnect1.setDBValue(clientInfos[0], clientInfos[1],
                          clientInfos[2], clientInfos[3]);
    if (clientInfos.length > 4)
      sourceIpTextField.setText(clientInfos[4].trim());
    // The destination IP is optional. Split drops a trailing empty field, so a blank IP arrives as
    // five parts and the field is left as it was.
    if(clientInfos.length == 6)
      clientRemoteIPTextField.setText(clientInfos[5].trim());
    
  }

  /**
   * Expects at least four parts, which go to the FTP panel, and index 3 also fills the path field.
   * The remaining layout is chosen by the part count. With ten parts, part 4 is the type index,
   * parts 5 to 8 are database values and part 9 is the destination IP. With eight parts, parts 4
   * to 7 are database values and the type and IP are left untouched. Any other count sets only the
   * FTP values and the path.
   */
  public void setRemote_transfer_publish(String transferInfo) {
    rButTransfer.doClick();
    String pubilsh_mode = null;
    String[] transferInfos = transferInfo.split(";");
    ftpConnect.setFtpValue(transferInfos[0], transferInfos[1], transferInfos[2],
                           transferInfos[3]);
    if (transferInfos[3].trim().length() == 0) {
      ftpPathTextField.setText(transferInfos[3].trim());
    }
    else
      ftpPathTextField.setText(transferInfos[3]);
    if (transferInfos.length == 10) {
      // A non-numeric part throws NumberFormatException. An index outside -1..1 makes JComboBox
      // throw IllegalArgumentException.
      transferTypeBox.setSelectedIndex(Integer.parseInt(transferInfos[4]));
      dbConnect.setDBValue(transferInfos[5], transferInfos[6],
                           transferInfos[7], transferInfos[8]);
      remoteIPTextField.setText(transferInfos[9].trim());
    }
    else if (transferInfos.length == 8) {
      dbConnect.setDBValue(transferInfos[4], transferInfos[5],
                           transferInfos[6], transferInfos[7]);
    }

  }

  /**
   * All three fields are read up front, but only the one belonging to the selected mode is
   * returned.
   */
  public String getRemoteIpText() {
    String ip = null;
    String remoteIP = remoteIPTextField.getText();
    String clientRemoteIP = clientRemoteIPTextField.getText();
    String excuteIP = excuteIPTextField.getText();
    if (rButServer.isSelected()) {
      ip = excuteIP;
    }
    else if (rButClient.isSelected()) {
      ip = clientRemoteIP;
    }
    else {
      ip = remoteIP;
    }
    return ip;
  }

  /**
   * 设置目的IP；
   *
   * @param text String
   */
  public void setRemoteIpText(String text) {
    if (rButServer.isSelected()) {
      excuteIPTextField.setText(text);
    }
    else if (rButClient.isSelected()) {
      clientRemoteIPTextField.setText(text);
    }
    else {
      remoteIPTextField.setText(text);
    }
  }

  /**
   * Only hides or shows the file type label and combo box. getRemotePublishInfos still includes
   * the selected index while they are hidden.
   */
  public void setRemotePublishPathVisable(boolean b) {
    jLabel4.setVisible(b);
    transferTypeBox.setVisible(b);
  }

  /**
   * The input carries no mode code, so the mode is inferred from the number of parts: 1 means
   * server, 6 means client and 9 means transfer. Any other count changes nothing. An empty string
   * splits into one empty part, so it selects server mode with an empty IP. The argument is
   * returned unchanged.
   */
  public String setRemotePublishInfo(String saveInfo) {
    String[] saveInfos = saveInfo.split(";");
    if (saveInfos.length == 1) {
      rButServer.doClick();
      excuteIPTextField.setText(saveInfos[0].trim());
    }
    else if (saveInfos.length == 6) {
      // Six parts are read as four database values, then the source IP and the destination IP.
      rButClient.doClick();
      dbConnect1.setDBValue(saveInfos[0], saveInfos[1],
                            saveInfos[2], saveInfos[3]);
      sourceIpTextField.setText(saveInfos[4].trim());
      clientRemoteIPTextField.setText(saveInfos[5].trim());
    }
    else if (saveInfos.length == 9) {
      rButTransfer.doClick();
      ftpConnect.setFtpValue(saveInfos[0], saveInfos[1],
                             saveInfos[2], saveInfos[3]);
      if (saveInfos[3].trim().length() == 0) {
        ftpPathTextField.setText(saveInfos[3].trim());
      }
      else
        ftpPathTextField.setText(saveInfos[3]);
      // Parts 4 to 8 hold the type index and the database values. The same parse and range
      // exceptions apply as in setRemote_transfer_publish.
      transferTypeBox.setSelectedIndex(Integer.parseInt(saveInfos[4]));
      dbConnect.setDBValue(saveInfos[5], saveInfos[6],
                           saveInfos[7], saveInfos[8]);
      remoteIPTextField.setText(saveInfos[5].trim());
      remoteIPTextField.setText(saveInfos[8].trim());
    }
    return saveInfo;
  }

  /**
   * Layout for the transfer card, which stacks the connection panels, the path row and the IP row
   * vertically. It is declared here but initialized before jbInit runs, like the other field
   * initializers.
   */
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

  /**
   * Shows the server card. The name must match the one used when the card was added in jbInit.
   */
  void rButServer_actionPerformed(ActionEvent e) {
    cardLayout1.show(dbPanel, "jPanel1");
  }

  void rButClient_actionPerformed(ActionEvent e) {
    cardLayout1.show(dbPanel, "jPanel6");
  }

  void rButTransfer_actionPerformed(ActionEvent e) {
    cardLayout1.show(dbPanel, "jPanel2");
  }

}
