/*
 * Shows a modal dialog with two tabs that edits settings kept in Properties files: one tab for the
 * extraction platform and one for the publishing platform. reloadInfo reads the main file named by
 * idp_conf to get the publish file path, the upfront file path and the upfront info string. jbInit
 * then builds both tabs and fills them from those fields. Callers load values with
 * setBasicPublishInfo, setPublishPath and setUpfronInfo, and write them back through the save, add
 * and edit methods. The second tab's OK button saves, rereads and then sends the upfront file
 * through FilesPack.remotePulishTransfer.
 */
package KD.IDP.manager.report;

import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ConnectPanel;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.ScanBean;
import KD.IDP.basic.WindowPack;
import KD.IDP.ftp.FTPException;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class PropertyDialog extends JDialog {
  /**
   * Server types for getPathFromProperties: FTPSERVER reads the report path from the
   * report_server_path list, and any other value reads it from this host's local report list.
   */
  public final static int LOCALSERVER=0;
  public final static int FTPSERVER=1;
  /**
   * Modes chosen in butSave_actionPerformed: a row of -1 gives ADD and any other row gives EDIT.
   */
  public final static int ADD=0;
  public final static int DELETE=1;
  public final static int EDIT=2;
  Border border1;
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton butSave = new JButton();
  JPanel jPanel2 = new JPanel();
  PropertyPanel propertyPanel = new PropertyPanel();
  JButton butCancel = new JButton();
  Border border2;
  Border border3;
  TitledBorder titledBorder1;
  Border border4;

  TitledBorder titledBorder2;
  TitledBorder titledBorder4;
  TitledBorder titledBorder5;
  JPanel jPanel4 = new JPanel();
  Border border5;
  TitledBorder titledBorder3;
  JLabel jLabel2 = new JLabel();
  JTextField PPass_FieldText = new JTextField();
  FlowLayout flowLayout3 = new FlowLayout();
  JPanel jPanel6 = new JPanel();
  JLabel jLabel3 = new JLabel();
  JTextField PUser_FieldText = new JTextField();
  FlowLayout flowLayout4 = new FlowLayout();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel8 = new JPanel();
  ScanBean psidpBean = new ScanBean();
  ScanBean loadXmlBean = new ScanBean();
  Border border6;
  Border border7;
  Border border8;
  Border border9;
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JButton butCancel1 = new JButton();
  JPanel jPanel10 = new JPanel();
  JButton butOk1 = new JButton();
  JPanel jPanel11 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  FlowLayout flowLayout6 = new FlowLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  JPanel jPanel15 = new JPanel();
  PropertyPanel propertyPanel2 = new PropertyPanel();
  JScrollPane scrollPane = new JScrollPane();
  JPanel jPanel17 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  JPanel jPanel18 = new JPanel();
  FlowLayout flowLayout9 = new FlowLayout();
  JLabel jLabel7 = new JLabel();

  JTextField upfrontTextField = new JTextField();
  Border border10;
  TitledBorder titledBorder6;
  TitledBorder titledBorder7;
  /**
   * Path of the main property file. reloadInfo reads publish_info and upfront_info from it,
   * butOk1_actionPerformed reads its server key, and saveUpfrontInfo writes upfront_info back.
   */
  String idp_conf;
  /**
   * Path of the file that savePublishBasicInfo writes the first tab's login, bin path, XML file
   * and report_server values into; defaults to ./publish.ini.
   */
  String publish_path;
  /**
   * First ';' segment of upfront_info: the file that setUpfronInfo reads, saveUpfrontInfo writes
   * and butOk1_actionPerformed transfers.
   */
  String upfront_path;
  /**
   * After reloadInfo, this holds only the text after the first ';' of the stored upfront_info,
   * without the leading path.
   */
  String upfront_info;
  JPanel jPanel13 = new JPanel();
   JPanel jPanel16 = new JPanel();
  FlowLayout flowLayout7 = new FlowLayout();
  JTextField PPass_FieldText1 = new JTextField();
  JLabel jLabel6 = new JLabel();
  JPanel jPanel9 = new JPanel();
  PropertyPanel propertyPanel3 = new PropertyPanel();
  Properties idp_ini;
  ButtonGroup buttonGroup1 = new ButtonGroup();
  String[] upfronts;
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  Border border11;
  Border border12;
  Border border13;
  TitledBorder titledBorder8;
  /**
   * Its value, joined with ';', forms the front part of the report_server property, and
   * m_texfSourceFile supplies the part after the last ';'.
   */
  ConnectPanel m_texfSourceDB = new ConnectPanel("配置数据平台核心服务器",
                                                 0, null);
  FlowLayout flowLayout14 = new FlowLayout();
  JLabel jLabel11 = new JLabel();
  JTextField m_texfSourceFile = new JTextField();
  JPanel sourceFilePathPanel = new JPanel();
  Border border14;
  JButton butOtherSave = new JButton();
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  BorderLayout borderLayout7 = new BorderLayout();
  JTextField PUser_FieldText1 = new JTextField();
  JPanel jPanel14 = new JPanel();
  JLabel jLabel5 = new JLabel();
  FlowLayout flowLayout8 = new FlowLayout();

  /**
   * 构造函数
   * @param idp_conf String
   * @param owner Frame
   * @param title String
   * @param modal boolean
   */
  public PropertyDialog(String idp_conf, Frame owner, String title, boolean modal) {
    super(owner, title,modal);
    // reloadInfo must run before jbInit, because jbInit puts publish_path, upfront_path and
    // upfront_info into the panels. Any exception is only printed, so a failure leaves the dialog
    // partly built.
    try {
      this.idp_conf = idp_conf;
      reloadInfo();
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Rereads idp_conf each time it is called, so the fields reflect the file as last saved;
   * butOk1_actionPerformed depends on this after saveUpfrontInfo.
   */
  public void reloadInfo() {
    idp_ini = CallSuport.openPropertyFile(idp_conf);
    publish_path = idp_ini.getProperty("publish_info");
    upfront_info = idp_ini.getProperty("upfront_info");
    // Missing keys fall back to defaults, so later code never meets a null path here.
    if (publish_path == null) {
      publish_path = "./publish.ini";
    }
    if (upfront_info == null) {
      upfront_info = "./upfront.ini; ";
    }
    // Only upfronts[0] is used. For example, the default "./upfront.ini; " gives upfront_path
    // "./upfront.ini" and leaves upfront_info as " ".
    upfronts = upfront_info.split(";");
    upfront_path = upfronts[0];
    // With no ';' in the value, indexOf returns -1, substring(0) keeps the whole string, and the
    // whole string also becomes upfront_path.
    upfront_info = upfront_info.substring(upfront_info.indexOf(";") + 1,
                                          upfront_info.length());
  }

  public PropertyDialog(String idp_conf, Frame owner) {
    this(idp_conf, owner, "属性", true);
  }

  /**
   * Builds the first tab (jPanel3) with propertyPanel at the top, the login fields and server,
   * path and XML choosers in the middle, and save, save-as and cancel at the bottom. It builds the
   * second tab (jPanel10) with the upfront file, its login fields, propertyPanel3 and
   * propertyPanel2 above OK and cancel.
   */
  private void jbInit() throws Exception {
    border1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140)), "文件发布路径");
    border2 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    border3 = BorderFactory.createEmptyBorder();
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(134, 134, 134)), "指定 Imp － Server－bin 路径");
    border4 = BorderFactory.createEmptyBorder();

    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(134, 134, 134)), "指定 PSIDP － Server－bin 路径");
    titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(134, 134, 134)), "指定 PPES － Server－bin 路径");
    titledBorder5 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(134, 134, 134)), "发布文件属性配置");
    border5 = BorderFactory.createEtchedBorder(Color.white,
                                               new Color(134, 134, 134));
    titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white, new Color(134, 134, 134)), "配置acess manager登陆信息");
    border6 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(134, 134, 134)), "指定 PSIDP － Server－bin 路径");
    border7 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(134, 134, 134)), "指定 Imp － Server－bin 路径");
    border8 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(134, 134, 134)), "指定 PPES － Server－bin 路径");
    border9 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(134, 134, 134)), "装载发布平台配置信息文件(XML文件)");
    border10 = BorderFactory.createEmptyBorder();
    titledBorder6 = new TitledBorder(BorderFactory.createEmptyBorder(),
                                     "发布配置文件：");
    border11 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(134, 134, 134)), "配置acess manager登陆信息");
    border12 = BorderFactory.createEmptyBorder();
    border13 = BorderFactory.createEtchedBorder(Color.white,
                                                new Color(148, 145, 140));
    titledBorder8 = new TitledBorder(border13, "指定安全传输服务器");
    border14 = BorderFactory.createEtchedBorder(Color.white,
                                                new Color(148, 145, 140));
    getContentPane().setLayout(borderLayout2);
    jPanel3.setLayout(borderLayout3);
    jPanel1.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    butSave.setText("保  存");
    jPanel2.setLayout(borderLayout1);
    propertyPanel.setPreferredSize(new Dimension(800, 370));
    butCancel.setText("取  消");
    butCancel.addActionListener(new PropertyDialog_butCancel_actionAdapter(this));
    jPanel3.setBorder(border2);
    jPanel3.setPreferredSize(new Dimension(800, 600));
    jPanel2.setMinimumSize(new Dimension(94, 6));
    jPanel2.setPreferredSize(new Dimension(508, 420));
    jPanel2.setToolTipText("");
    jPanel4.setLayout(verticalFlowLayout1);
    jPanel4.setBorder(border11);
    jPanel4.setOpaque(true);
    jPanel4.setPreferredSize(new Dimension(765, 90));
    jLabel2.setPreferredSize(new Dimension(115, 16));
    jLabel2.setText("登陆口令：");
    PPass_FieldText.setText("");
    PPass_FieldText.setPreferredSize(new Dimension(320, 22));
    flowLayout3.setAlignment(FlowLayout.LEFT);
    flowLayout3.setVgap(0);
    jPanel6.setLayout(flowLayout3);
    jLabel3.setPreferredSize(new Dimension(115, 16));
    jLabel3.setText("登陆用户ID：");
    PUser_FieldText.setText("");
    PUser_FieldText.setPreferredSize(new Dimension(320, 22));
    flowLayout4.setAlignment(FlowLayout.LEFT);
    flowLayout4.setHgap(5);
    flowLayout4.setVgap(0);
    jPanel7.setLayout(flowLayout4);
    jPanel8.setLayout(verticalFlowLayout2);
    psidpBean.setBorder(border6);
    psidpBean.setMinimumSize(new Dimension(98, 22));
    psidpBean.setPreferredSize(new Dimension(765, 60));
    psidpBean.setFileChooserMode(JFileChooser.DIRECTORIES_ONLY);
    loadXmlBean.setFileChooserMode(JFileChooser.DIRECTORIES_ONLY);
    loadXmlBean.setPreferredSize(new Dimension(765, 60));
    loadXmlBean.setMinimumSize(new Dimension(98, 22));
    loadXmlBean.setBorder(border9);
    jPanel8.setBorder(border12);
    jPanel8.setPreferredSize(new Dimension(800, 260));
    jPanel8.setRequestFocusEnabled(true);
    butCancel1.setText("取  消");
    butCancel1.addActionListener(new PropertyDialog_butCancel1_actionAdapter(this));
    jPanel10.setLayout(borderLayout5);
    jPanel10.setBorder(border2);
    jPanel10.setPreferredSize(new Dimension(800, 600));
    butOk1.setText("确  定");
    butOk1.addActionListener(new PropertyDialog_butOk1_actionAdapter(this));
    jPanel11.setLayout(borderLayout4);
    jPanel11.setMinimumSize(new Dimension(94, 6));
    jPanel11.setPreferredSize(new Dimension(508, 500));
    jPanel11.setToolTipText("");
    flowLayout6.setAlignment(FlowLayout.RIGHT);
    jPanel15.setLayout(flowLayout6);
    propertyPanel2.setBorder(titledBorder6);
    propertyPanel2.setPreferredSize(new Dimension(567, 260));
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.
                                            HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.
                                          VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setPreferredSize(new Dimension(800, 600));
    jTabbedPane1.setPreferredSize(new Dimension(800, 600));
    jTabbedPane1.setRequestFocusEnabled(true);
    jPanel17.setLayout(borderLayout6);
    jPanel18.setLayout(flowLayout9);
    jLabel7.setText("发布平台配置文件：");
    flowLayout9.setAlignment(FlowLayout.LEFT);
    // Disabled so the upfront file path read by reloadInfo is shown but cannot be edited here.
    upfrontTextField.setEnabled(false);
    upfrontTextField.setPreferredSize(new Dimension(220, 25));
    upfrontTextField.setText("");
    jPanel13.setLayout(borderLayout7);
    jPanel16.setLayout(flowLayout7);
    flowLayout7.setAlignment(FlowLayout.LEFT);
    flowLayout7.setVgap(0);
    PPass_FieldText1.setText("");
    PPass_FieldText1.setPreferredSize(new Dimension(320, 22));
    jLabel6.setPreferredSize(new Dimension(105, 16));
    jLabel6.setText("登陆口令：");
    jPanel9.setPreferredSize(new Dimension(755, 90));
    jPanel9.setOpaque(true);
    jPanel9.setBorder(titledBorder3);
    jPanel9.setLayout(verticalFlowLayout3);
    propertyPanel3.setReportPathPanelVisable(false);
    propertyPanel3.setPreferredSize(new Dimension(567, 200));
    verticalFlowLayout2.setHgap(0);
    verticalFlowLayout2.setVgap(0);
    jPanel7.setPreferredSize(new Dimension(753, 30));
    jPanel6.setPreferredSize(new Dimension(753, 30));
    m_texfSourceDB.setMinimumSize(new Dimension(600, 18));
    m_texfSourceDB.setPreferredSize(new Dimension(775, 60));
    m_texfSourceDB.setRequestFocusEnabled(true);
    flowLayout14.setAlignment(FlowLayout.LEFT);
    flowLayout14.setVgap(5);
    jLabel11.setText("核心服务器主路径：");
    jLabel11.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel11.setRequestFocusEnabled(true);
    jLabel11.setPreferredSize(new Dimension(130, 20));
    m_texfSourceFile.setText("");
    m_texfSourceFile.setPreferredSize(new Dimension(380, 24));
    sourceFilePathPanel.setPreferredSize(new Dimension(775, 40));
    sourceFilePathPanel.setBorder(border14);
    sourceFilePathPanel.setMinimumSize(new Dimension(57, 12));
    sourceFilePathPanel.setLayout(flowLayout14);
    butOtherSave.setText("另存为");
    verticalFlowLayout1.setVgap(0);
    jPanel17.setPreferredSize(new Dimension(775, 180));
    PUser_FieldText1.setPreferredSize(new Dimension(320, 25));
    jPanel14.setLayout(flowLayout8);
    jLabel5.setPreferredSize(new Dimension(105, 16));
    jLabel5.setText("登陆用户ID：");
    flowLayout8.setAlignment(FlowLayout.LEFT);
    flowLayout8.setHgap(5);
    flowLayout8.setVgap(0);
    // jbInit wires no listener to butSave or butOtherSave; getButSave and getButOtherSave expose
    // them so listeners can be attached elsewhere.
    jPanel1.add(butSave, null);
    jPanel1.add(butOtherSave, null);
    jPanel1.add(butCancel, null);

    // Fills the panels from the fields set by reloadInfo, which is why the constructor calls
    // reloadInfo first.
    propertyPanel.setInfo(publish_path);

    upfrontTextField.setText(upfront_path);
    jPanel11.add(jPanel17, BorderLayout.NORTH);
    jPanel17.add(jPanel18, BorderLayout.NORTH);
    jPanel18.add(jLabel7, null);
    jPanel18.add(upfrontTextField, null);
    jPanel17.add(jPanel13, BorderLayout.CENTER);
    jPanel14.add(jLabel5, null);
    jPanel14.add(PUser_FieldText1, null);
    jPanel9.add(jPanel14, null);
    jPanel9.add(jPanel16, null);
    jPanel16.add(jLabel6, null);
    jPanel16.add(PPass_FieldText1, null);
    jPanel13.add(jPanel9, BorderLayout.NORTH);
    jPanel13.add(propertyPanel3, BorderLayout.CENTER);
    jPanel11.add(propertyPanel2, BorderLayout.CENTER);
    jPanel10.add(jPanel15, BorderLayout.SOUTH);
    jPanel10.add(jPanel11, BorderLayout.CENTER);
    jPanel15.add(butOk1, null);
    jPanel15.add(butCancel1, null);
    getContentPane().add(scrollPane, BorderLayout.CENTER);
    // The tabs sit inside a scroll pane sized 800x600, so smaller windows scroll instead of
    // squeezing the fixed-size panels.
    scrollPane.getViewport().add(jTabbedPane1);
    jTabbedPane1.add(jPanel3, "抽取平台属性");
    jTabbedPane1.add(jPanel10, "发布平台属性");
    jPanel3.add(jPanel2, BorderLayout.CENTER);

    jPanel6.add(jLabel2, null);
    jPanel6.add(PPass_FieldText, null);
    jPanel7.add(jLabel3, null);
    jPanel7.add(PUser_FieldText, null);
    jPanel4.add(jPanel7, null);
    jPanel4.add(jPanel6, null);
    sourceFilePathPanel.add(jLabel11, null);
    sourceFilePathPanel.add(m_texfSourceFile, null);
    jPanel8.add(m_texfSourceDB, null);
    jPanel8.add(sourceFilePathPanel, null);
    jPanel8.add(psidpBean, null);
    jPanel8.add(loadXmlBean, null);
    jPanel3.add(propertyPanel, BorderLayout.NORTH);
    // Same ';' separator that saveUpfrontInfo uses when it reads the text back.
    propertyPanel2.setPublishText(upfront_info, ";");
    propertyPanel.setIcon("createlike24.gif");
    jLabel7.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/standbyLarge.gif")));
    jPanel3.add(jPanel1, BorderLayout.SOUTH);
    // pack() runs before jPanel4 and jPanel8 are added to jPanel2. The dialog size comes from the
    // scroll pane's fixed 800x600 preferred size rather than from those panels.
    this.pack();
    // Overrides the DIRECTORIES_ONLY mode set earlier, so the XML chooser ends up picking files
    // filtered to xml.
    loadXmlBean.setFileChooserMode(JFileChooser.FILES_ONLY);
    loadXmlBean.setFileFilter("xml");
    propertyPanel2.setReportPathPanelVisable(false);

    jPanel2.add(jPanel4, BorderLayout.NORTH);
    jPanel2.add(jPanel8, BorderLayout.CENTER);
    addListener();
  }

  public PropertyPanel getPropertyPanel() {
    return propertyPanel;
  }

  private void addListener() {

  }

  public JButton getButCancel() {
    return butCancel;
  }

  /**
   * Prepares propertyPanel3 to show local paths only, then loads the upfront file's login and the
   * upfront_path entry at index row into the second tab's fields.
   */
  public void setUpfronInfo(int row) {
    propertyPanel3.setRemotePanelVisable(false);
    propertyPanel3.getLocalBox().doClick();
    propertyPanel3.setRadioPaneVisable(false);
    // Reads the upfront file fresh on each call rather than using idp_ini, so values saved by
    // saveUpfrontInfo show up on the next call.
    Properties upfront_ini = CallSuport.openPropertyFile(upfront_path);
    PUser_FieldText1.setPreferredSize(new Dimension(320, 25));
    PUser_FieldText1.setText(upfront_ini.getProperty("AUserID"));
    PPass_FieldText1.setText(upfront_ini.getProperty("APassword"));
    propertyPanel3.getPublishTextField().setText(CallSuport.getProperty(
        upfront_ini,
        "upfront_path", ";", row));
  }

  /**
   * Returns a two-item list, report path then publish entry, for row num. This is the shape
   * setPublishPath reads.
   */
  public ArrayList getPathFromProperties(Properties prop, int num,
                                         int reportServerType) {
    String report_path;
    // For an FTP server, the report path is entry num of report_server_path, as addNewPath and
    // editPath store it (report_server is the one server, not a list). Otherwise it is item num of
    // this host's ','-separated local report list.
    if (reportServerType == PropertyDialog.FTPSERVER) {
      report_path = CallSuport.getProperty(prop, "report_server_path", ";", num);
    }
    else {
      report_path = PropertyPanel.getLocalReport(prop, WindowPack.getHostName());
      report_path = CallSuport.getSplitValue(report_path, ",", num);
    }
    // This local publish_path shadows the field: it holds entry num of the publish_path key, not
    // the path of the publish file.
    String publish_path = CallSuport.getProperty(prop, "publish_path", ";", num);
    ArrayList info = new ArrayList();
    info = CallSuport.addArrays(new Object[] {
                                 report_path, publish_path});
    return info;
  }

  /**
   * Removes entry num from both lists so that report_server_path and publish_path stay paired by index.
   */
  public void removePathFromProperties(String prop, int num) {
    CallSuport.removePropertyValue(prop, "report_server_path", ";", num);
    CallSuport.removePropertyValue(prop, "publish_path", ";", num);
  }

  public ArrayList getBasicPublishInfoFromProperties(Properties prop) {
    //PSIDP抽取平台所在路径
    String psidp_serverBin = prop.getProperty("psidp_bin");
    //登陆的用户名
    String AUserID = prop.getProperty("AUserID");
    //登陆的密码
    String APassword = prop.getProperty("APassword");
    //发布配置文件所在路径
    String publishXmlFile = prop.getProperty("publishXmlFile");

    // report_server holds the ConnectPanel value and the core server path joined by ';', as
    // savePublishBasicInfo writes it.
    String server_ftp = prop.getProperty("report_server");
    // The order psidp_bin, AUserID, APassword, publishXmlFile, report_server is what setBasicPublishInfo
    // reads by index, so keep the two methods in step.
    ArrayList info = new ArrayList();
    info = CallSuport.addArrays(new Object[] {
                                 psidp_serverBin, AUserID, APassword,
                                 publishXmlFile, server_ftp});
    return info;
  }

  /**
   * Appends the first tab's report text and publish text as a new entry in prop_ini. The publish
   * entry is added only when the report entry was added, so the two lists keep equal length.
   */
  public void addNewPath(String prop_ini) {
    boolean b = CallSuport.addPropertyValue(prop_ini, "report_server_path",
                                            propertyPanel.
                                            getReportText(), ";", false);

    if (b)
      CallSuport.addPropertyValue(prop_ini, "publish_path",
                                  propertyPanel.getPublishText(","), ";", true);
  }

  /**
   * editPath
   *
   * @param prop_ini String
   * @param num int
   */
  public void editPath(String prop_ini, int num) {
    // Replaces entry num in both lists with the first tab's current text, so the pair stays
    // aligned by index.
    CallSuport.editPropertyValue(prop_ini, "report_server_path",
                                 propertyPanel.getReportText(), ";", num,
                                 true);
    CallSuport.editPropertyValue(prop_ini, "publish_path",
                                 propertyPanel.
                                 getPublishText(","), ";", num, true);

  }

  /**
   * 填充属性设置对话框
   * @param info ArrayList
   */
  public void setBasicPublishInfo(ArrayList info) {
    // Indexes 0 to 4 follow the order built by getBasicPublishInfoFromProperties.
    String psidp_serverBin = info.get(0).toString();
    String AUserID = info.get(1).toString();
    String APassword = info.get(2).toString();
    String publishXmlFile = info.get(3).toString();
    String server_ftp = info.get(4).toString();
    // Splits at the last ';': "a;b;c;/srv" gives ftp "a;b;c" and ftp_path "/srv". The value needs
    // at least one ';', otherwise substring(0, -1) throws StringIndexOutOfBoundsException.
    String ftp = server_ftp.substring(0, server_ftp.lastIndexOf(";"));
    String ftp_path = server_ftp.substring(server_ftp.lastIndexOf(";") + 1,
                                           server_ftp.length());
    psidpBean.setText(psidp_serverBin);
    loadXmlBean.setText(publishXmlFile);
    PUser_FieldText.setText(AUserID);
    PPass_FieldText.setText(APassword);
    m_texfSourceDB.setValue(ftp, ";");
    m_texfSourceFile.setText(ftp_path);
  }

  /**
   * 装载属性设置对话框
   * @param info ArrayList
   */
  public void setPublishPath(ArrayList info, int reportServerType) {
    // info is the two-item list from getPathFromProperties.
    propertyPanel.setReportText(info.get(0).toString());
    // Stored publish entries separate their items with ',', and setPublishText splits on ';', so
    // "x,y" becomes "x;y" and then two items.
    String publishText = info.get(1).toString().replaceAll(",", ";");
    propertyPanel.setPublishText(publishText, ";");
  }

  /**
   * Writes the second tab's login to the upfront file, then rebuilds upfront_info in idp_conf as
   * the path, a ';' and the publish text, the layout that reloadInfo takes apart.
   */
  public void saveUpfrontInfo() {
    CallSuport.setPropertyValue(upfront_path, "AUserID", PUser_FieldText1.getText());
    CallSuport.setPropertyValue(upfront_path, "APassword", PPass_FieldText1.getText());
    CallSuport.setPropertyValue(idp_conf, "upfront_info",
                                upfront_path + ";" +
                                propertyPanel2.getPublishText(";"));
  }

  /**
   * Writes the first tab's values into the file at publish_path, not into idp_conf.
   */
  public void savePublishBasicInfo() {
    CallSuport.setPropertyValue(publish_path, "AUserID", PUser_FieldText.getText());
    CallSuport.setPropertyValue(publish_path, "APassword", PPass_FieldText.getText());
    CallSuport.setPropertyValue(publish_path, "psidp_bin", psidpBean.getText());
    CallSuport.setPropertyValue(publish_path, "publishXmlFile", loadXmlBean.getText());
    // The ';' added before the path guarantees the last-';' split that setBasicPublishInfo does
    // when loading.
    CallSuport.setPropertyValue(publish_path, "report_server", m_texfSourceDB.getValue(";") +
        ";" + m_texfSourceFile.getText());

  }

  public String getPsidp_ServerBinPathText() {
    return psidpBean.getText();
  }

  /**
   *
   * @return String
   */
  public String getPublishXmlFileText() {
    return loadXmlBean.getScanTextField().getText();
  }

  public void butCancelAction() {
    // Adds one more dispose listener to butCancel on each call, on top of the one jbInit
    // registers.
    this.getButCancel().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();

      }
    });
  }

  public void clean() {
    getPropertyPanel().clean();
  }

  /**
   *
   * @return JButton
   */
  public JButton getButOtherSave() {
    return butOtherSave;
  }

  /**
   *
   * @return JButton
   */
  public JButton getButSave() {
    return butSave;
  }

  /**
   * 实现另存功能
   */
  public void  butOtherSaveAction(String publish_info){
    // Clicks butSave first so its listeners run before the copy, then copies the file at
    // publish_info into a chosen directory and reports success if the copy can be opened.
    this.getButSave().doClick();
    ScanBean bean=new ScanBean();
    String path = bean.openJFileChooser("另存为",JFileChooser.DIRECTORIES_ONLY);
    // Keeps the file name with its leading '/': choosing "D:\out" for "./conf/publish.ini" gives
    // "D:\out/publish.ini". publish_info must contain a '/', otherwise substring(-1) throws.
    path=path+publish_info.substring(publish_info.lastIndexOf("/"),publish_info.length());
    FilesPack.copyFile(publish_info,path);
    if(FilesPack.openFile(path)!=null){
      CallSuport.showMessage(InternalFrame.getRootPanel(this), "保存成功！", "提示");
    }
  }

  /**
   * 动作
   */
  public void butSave_actionPerformed(int report_row,String prop,JButton refresh) {
    // Saves the first tab's basic info, closes the dialog, adds or edits the path entry in prop,
    // shows a message, then clicks refresh.
    System.out.println("aa");
    savePublishBasicInfo();
    dispose();
    // A report_row of -1 means a new entry (ADD); any other row is edited in place (EDIT).
    int type=0;
    if (report_row!=-1)
    type=PropertyDialog.EDIT;
    if (type == PropertyDialog.ADD) {
    addNewPath(prop);
    CallSuport.showMessage(InternalFrame.getRootPanel(this), "添加成功！！", "提示");
    }
    else {
    editPath(prop, report_row);
    CallSuport.showMessage(InternalFrame.getRootPanel(this), "修改成功！！", "提示");
    }
    // Clicking the caller's refresh button lets it reload the changed entries.
    refresh.doClick();
  }

  /**
   * Saves the second tab, rereads idp_conf so upfront_info holds the fresh text, then transfers
   * the upfront file using the connection parts of the server key.
   */
  void butOk1_actionPerformed(ActionEvent e) {
    saveUpfrontInfo();
    reloadInfo();
    // The limit -1 keeps trailing empty items, so the index positions match the ';' positions in
    // the saved text.
    String[] upfront_infos = upfront_info.split(";", -1);
    // The server key must exist and have at least four ';' parts, and part 1 must parse as an int.
    // A missing key or too few parts throws outside the try below.
    String[] server_ftp = idp_ini.getProperty("server").split(";");
    // Indexes 1 to 4 of upfront_infos are read below, so the transfer runs only when more than
    // four items exist; otherwise the dialog simply stays open.
    if (upfront_infos.length > 4) {

      try {
        // The first target name is upfront_infos[1] plus "/" plus the file name of upfront_path:
        // for "./conf/upfront.ini" this is upfront_infos[1] + "/upfront.ini".
        FilesPack.remotePulishTransfer(upfront_path, server_ftp[0],
                                       Integer.parseInt(server_ftp[1]),
                                       server_ftp[2],
                                       server_ftp[3],
                                       upfront_infos[1] + "/" +
                                       upfront_path.substring(upfront_path.
            lastIndexOf("/") + 1,
                               upfront_path.length()),
                                       1, upfront_infos[2],
                                       upfront_infos[3],
                                       upfront_infos[4] + upfront_path.
                                       substring(upfront_path.lastIndexOf(
            FilesPack.getFileMask(upfront_path)),
                  upfront_path.length()));
        // The dialog closes only after a transfer without exceptions. The caught failures below
        // are only printed and leave it open.
        dispose();
      }
      catch (NumberFormatException ex) {
        ex.printStackTrace();
      }
      catch (ParseException ex) {
        ex.printStackTrace();
      }
      catch (FTPException ex) {
        ex.printStackTrace();
      }
      catch (IOException ex) {
        ex.printStackTrace();
      }

    }
  }

  /**
   * Hides propertyPanel2; upfrontRadio_actionPerformed shows it again.
   */
  void saveRadio_actionPerformed(ActionEvent e) {
    propertyPanel2.setVisible(false);
  }

  void upfrontRadio_actionPerformed(ActionEvent e) {
    propertyPanel2.setVisible(true);
  }

  void butCancel_actionPerformed(ActionEvent e) {
    dispose();
  }

  void butCancel1_actionPerformed(ActionEvent e) {
    dispose();
  }
}

/**
 * Forwards the first tab's Cancel button to butCancel_actionPerformed, which closes the dialog;
 * jbInit registers it.
 */
class PropertyDialog_butCancel_actionAdapter implements java.awt.event.ActionListener {
  PropertyDialog adaptee;

  PropertyDialog_butCancel_actionAdapter(PropertyDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.butCancel_actionPerformed(e);
  }
}


/**
 * Forwards the second tab's Cancel button to butCancel1_actionPerformed, which closes the dialog.
 */
class PropertyDialog_butCancel1_actionAdapter implements java.awt.event.ActionListener {
  PropertyDialog adaptee;

  PropertyDialog_butCancel1_actionAdapter(PropertyDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.butCancel1_actionPerformed(e);
  }
}

/**
 * Forwards the second tab's OK button to butOk1_actionPerformed, which saves and transfers the
 * upfront file.
 */
class PropertyDialog_butOk1_actionAdapter implements java.awt.event.ActionListener {
  PropertyDialog adaptee;

  PropertyDialog_butOk1_actionAdapter(PropertyDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.butOk1_actionPerformed(e);
  }
}
