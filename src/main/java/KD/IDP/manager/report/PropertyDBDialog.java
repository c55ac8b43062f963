/*
 * A modal Swing dialog that edits report publishing settings kept through CycleTaskDB, on two
 * tabs. The extraction tab ("抽取平台属性") holds the access-manager login, core server connection and
 * path, psidp bin directory, and the report and publish paths. The publish tab ("发布平台属性") holds a
 * login, the upfront path and another psidp bin directory. Load methods such as
 * setBasicPublishInfo, setPublishPath and setUpfronInfo copy stored strings into the fields, and
 * the save methods write the fields back, keyed by the host name shown in the two server-name
 * panels. Multi-valued settings are single strings whose items are separated by ';', and a row
 * number picks one item, so getPathFromProperties, editPath and removePathFromProperties address
 * the same index across report_server_path and publish_path.
 */
package KD.IDP.manager.report;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ConnectPanel;
import KD.IDP.basic.ScanBean;
import KD.IDP.basic.WindowPack;
import KD.IDP.cognos.CycleTaskDB;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The dialog's own state is only its Swing components; values live in CycleTaskDB and move in or
 * out only when a load or save method runs.
 */
public class PropertyDBDialog
    extends JDialog {

  /**
   * Database handle set once in the constructor and passed to every CycleTaskDB call, to
   * getLocalReport and to both server-name panels.
   */
  DBService db;
  /**
   * Values of treeIndex and reportServerType: LOCALSERVER selects the host-grouped
   * report_local_path list, FTPSERVER the report_server and report_server_path lists.
   */
  public static final int LOCALSERVER = 0;
  public static final int FTPSERVER = 1;
  /**
   * Save modes used by butSave_actionPerformed, which picks ADD when report_row is -1 and EDIT for
   * any other row.
   */
  public static final int ADD = 0;
  public static final int DELETE = 1;
  public static final int EDIT = 2;
  Border border1;
  BorderLayout borderLayout2 = new BorderLayout();
  private JPanel publishInfoPanel = null;
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton publishSaveButton = null;
  private JPanel configurePanel = null;
  /**
   * Top part of the extraction tab; its report text and comma-joined publish text are what
   * addNewPath and editPath store.
   */
  PropertyPanelDB propertyPanel = new PropertyPanelDB();
  JButton butCancel = new JButton();
  Border border2;
  Border border3;
  TitledBorder titledBorder1;
  Border border4;
  TitledBorder titledBorder2;
  TitledBorder titledBorder4;
  TitledBorder titledBorder5;
  private JPanel accessManagerInfoPanel = null;
  Border border5;
  TitledBorder titledBorder3;
  JLabel PPass_jLabel = new JLabel();
  JTextField PPass_FieldText = new JTextField();
  FlowLayout flowLayout3 = new FlowLayout();
  private JPanel accessManagerPasswordPanel = null;
  JLabel PUser_jLabel = new JLabel();
  JTextField PUser_FieldText = new JTextField();
  FlowLayout flowLayout4 = new FlowLayout();
  private JPanel accessManagerUserPanel = null;

  private JPanel coreServerPanel = null;
  /**
   * Directory-only chooser for the extraction tab's psidp bin path, saved as psidp_bin under the
   * core server host.
   */
  ScanBean psidpBean = new ScanBean();
  Border border6;
  Border border7;
  Border border8;
  Border border9;
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JButton upfrontButCancel = new JButton();
  private JPanel upfrontInfoPanel = null;
  JButton upfrontButOk = new JButton();
  BorderLayout borderLayout4 = new BorderLayout();
  FlowLayout flowLayout6 = new FlowLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  JPanel jPanel15 = new JPanel();
  JScrollPane scrollPane = new JScrollPane();
  JPanel jPanel17 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  JPanel jPanel18 = new JPanel();
  FlowLayout flowLayout9 = new FlowLayout();
  JLabel jLabel7 = new JLabel();
  Border border10;
  TitledBorder titledBorder6;
  TitledBorder titledBorder7;
  String publish_path;
  String upfront_path;
  JPanel jPanel13 = new JPanel();
  JPanel jPanel16 = new JPanel();
  FlowLayout flowLayout7 = new FlowLayout();
  JTextField PPass_FieldText1 = new JTextField();
  JLabel jLabel6 = new JLabel();
  JPanel jPanel9 = new JPanel();
  private PropertyPanel upfrontPathPanel = null;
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
   * Connection fields for the core server; they hold every ';' item of report_server except the
   * last, which goes to coreServerPathJtextField.
   */
  ConnectPanel m_texfSourceDB = new ConnectPanel("配置数据平台核心服务器", 0,
                                                 null);
  /**
   * Built in the constructor because they need db; jbInit sizes and adds them, so they must exist
   * before it runs.
   */
  CoreServerNamePanel coreServerNamePanel = null;
  UpfrontServerNamePanel upfrontServerNamePanel = null;

  FlowLayout flowLayout14 = new FlowLayout();
  JLabel coreServerPathLabel = new JLabel();
  JTextField coreServerPathJtextField = new JTextField();
  JPanel sourceFilePathPanel = new JPanel();
  Border border14;
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  JTextField PUser_FieldText1 = new JTextField();
  JPanel jPanel14 = new JPanel();
  JLabel jLabel5 = new JLabel();
  FlowLayout flowLayout8 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();

  /**
   * remoteCheckBox is read only by the upfront OK handlers, to decide whether the remote
   * mgr_upfront table is refreshed after saving.
   */
  JCheckBox remoteCheckBox = new JCheckBox();
  JCheckBox localCheckBox = new JCheckBox();

  /**
   * Directory-only chooser for the publish tab's psidp bin path, stored as psidp_bin among the
   * upfront settings.
   */
  ScanBean upfrontPsidpBean = new ScanBean();
  VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
  private JPanel coreServerPathPanel = null;

  /**
   * Creates the two host-name panels from db before jbInit, which places them. Any exception
   * during layout is printed and swallowed, so the dialog is still returned, possibly only partly
   * built.
   */
  public PropertyDBDialog(DBService db,Frame frame,
                          String title, boolean modal) {
    super(frame, title, modal);
    try {
      this.db = db;
      coreServerNamePanel = new CoreServerNamePanel(db);
      upfrontServerNamePanel = new UpfrontServerNamePanel(db);
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Uses a fixed title and modal mode, so setVisible(true) blocks the caller until the dialog is
   * disposed.
   */
  public PropertyDBDialog(DBService db,Frame frame) {
    this(db,frame, "属性", true);
  }

  /**
   * Creates borders, sets sizes and texts, nests the panels into the two tabs and packs the
   * window; the lazy getters it calls build each tab panel on first use.
   */
  private void jbInit() throws Exception {
    border1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140)), "文件发布路径");
    border2 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    border3 = BorderFactory.createEmptyBorder();
    titledBorder1 = new TitledBorder(BorderFactory.
                                     createEtchedBorder(Color.white,
        new Color(134, 134, 134)), "指定 Imp － Server－bin 路径");
    border4 = BorderFactory.createEmptyBorder();
    titledBorder2 = new TitledBorder(BorderFactory.
                                     createEtchedBorder(Color.white,
        new Color(134, 134, 134)), "指定 PSIDP － Server－bin 路径");
    titledBorder4 = new TitledBorder(BorderFactory.
                                     createEtchedBorder(Color.white,
        new Color(134, 134, 134)), "指定 PPES － Server－bin 路径");
    titledBorder5 = new TitledBorder(BorderFactory.
                                     createEtchedBorder(Color.white,
        new Color(134, 134, 134)), "发布文件属性配置");
    border5 = BorderFactory.createEtchedBorder(Color.white,
                                               new Color(134, 134, 134));
    titledBorder3 = new TitledBorder(BorderFactory.
                                     createEtchedBorder(Color.white,
        new Color(134, 134, 134)), "配置acess manager登陆信息");
    border6 = new TitledBorder(BorderFactory.
                               createEtchedBorder(Color.white,
                                                  new Color(134, 134, 134)),
                               "指定 PSIDP － Server－bin 路径");

    border7 = new TitledBorder(BorderFactory.
                               createEtchedBorder(Color.white,
                                                  new Color(134, 134, 134)),
                               "指定 Imp － Server－bin 路径");
    border8 = new TitledBorder(BorderFactory.
                               createEtchedBorder(Color.white,
                                                  new Color(134, 134, 134)),
                               "指定 PPES － Server－bin 路径");
    border9 = new TitledBorder(BorderFactory.
                               createEtchedBorder(Color.white,
                                                  new Color(134, 134, 134)),
                               "装载发布平台配置信息文件(XML文件)");
    border10 = BorderFactory.createEmptyBorder();
    titledBorder6 = new TitledBorder(
        BorderFactory.createEmptyBorder(), "发布配置文件：");

    border11 = new TitledBorder(BorderFactory.
                                createEtchedBorder(Color.white,
        new Color(134, 134, 134)), "配置acess manager登陆信息");
    border12 = BorderFactory.createEmptyBorder();
    border13 = BorderFactory.createEtchedBorder(Color.white,
                                                new Color(148, 145, 140));
    titledBorder8 = new TitledBorder(border13, "指定安全传输服务器");
    border14 = BorderFactory.createEtchedBorder(Color.white,
                                                new Color(148, 145, 140));
    this.getContentPane().setLayout(borderLayout2);
    jPanel1.setLayout(flowLayout1);
    // FlowLayout alignment 2 is RIGHT, so this button row sits at the right; the alignment 0 used
    // for other rows is LEFT.
    flowLayout1.setAlignment(2);
    propertyPanel.setPreferredSize(new Dimension(800, 370));

    butCancel.setText("取  消");
    butCancel.addActionListener(new
                                PropertyDBDialog_butCancel_actionAdapter(this));
    PPass_jLabel.setPreferredSize(new Dimension(115, 16));
    PPass_jLabel.setText("登陆口令：");
    PPass_FieldText.setText("");
    PPass_FieldText.setPreferredSize(new Dimension(320, 22));

    flowLayout3.setAlignment(0);
    flowLayout3.setVgap(0);
    PUser_jLabel.setPreferredSize(new Dimension(115, 16));
    PUser_jLabel.setText("登陆用户ID：");
    PUser_FieldText.setText("");
    PUser_FieldText.setPreferredSize(new Dimension(320, 22));

    flowLayout4.setAlignment(0);
    flowLayout4.setHgap(5);
    flowLayout4.setVgap(0);

    psidpBean.setBorder(border6);
    psidpBean.setMinimumSize(new Dimension(98, 22));
    psidpBean.setPreferredSize(new Dimension(765, 60));
    psidpBean.setFileChooserMode(JFileChooser.DIRECTORIES_ONLY);
    upfrontButCancel.setText("取  消");
    upfrontButCancel.addActionListener(new
        PropertyDBDialog_upfrontButCancel_actionAdapter(this));
    upfrontButOk.setText("确  定");
    upfrontButOk.addActionListener(new
                                   PropertyDBDialog_upfrontButOk_actionAdapter(this));
    flowLayout6.setAlignment(2);
    jPanel15.setLayout(flowLayout6);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.
                                            HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.
                                          VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setPreferredSize(new Dimension(800, 600));
    jTabbedPane1.setPreferredSize(new Dimension(800, 600));
    jTabbedPane1.setRequestFocusEnabled(true);
    jPanel17.setLayout(borderLayout6);
    jPanel18.setLayout(flowLayout9);
    flowLayout9.setAlignment(0);
    jPanel13.setLayout(verticalFlowLayout4);
    jPanel16.setLayout(flowLayout7);
    flowLayout7.setAlignment(0);
    flowLayout7.setVgap(0);

    PPass_FieldText1.setText("");
    PPass_FieldText1.setPreferredSize(new Dimension(320, 22));
    jLabel6.setPreferredSize(new Dimension(105, 16));
    jLabel6.setText("登陆口令：");
    jPanel9.setPreferredSize(new Dimension(755, 90));
    jPanel9.setOpaque(true);

    jPanel9.setBorder(titledBorder3);
    jPanel9.setLayout(verticalFlowLayout3);

    verticalFlowLayout2.setHgap(0);
    verticalFlowLayout2.setVgap(0);

    m_texfSourceDB.setMinimumSize(new Dimension(600, 18));
    m_texfSourceDB.setPreferredSize(new Dimension(775, 60));
    m_texfSourceDB.setRequestFocusEnabled(true);

    flowLayout14.setAlignment(0);
    flowLayout14.setVgap(5);
    coreServerPathLabel.setText("核心服务器主路径：");
    coreServerPathLabel.setHorizontalAlignment(SwingConstants.LEFT);
    coreServerPathLabel.setRequestFocusEnabled(true);
    coreServerPathLabel.setPreferredSize(new Dimension(130, 20));
    coreServerPathJtextField.setText("");
    coreServerPathJtextField.setColumns(15);
    coreServerPathJtextField.setPreferredSize(new Dimension(320, 22));
    sourceFilePathPanel.setPreferredSize(new Dimension(775, 70));
    sourceFilePathPanel.setBorder(border14);
    sourceFilePathPanel.setMinimumSize(new Dimension(57, 12));
    sourceFilePathPanel.setLayout(verticalFlowLayout1);

    coreServerNamePanel.setPreferredSize(new Dimension(761, 30));
    upfrontServerNamePanel.setPreferredSize(new Dimension(755, 36));
    upfrontServerNamePanel.setBorder(border13);
    verticalFlowLayout1.setVgap(0);

    jPanel17.setPreferredSize(new Dimension(775, 500));
    PUser_FieldText1.setPreferredSize(new Dimension(320, 25));
    jPanel14.setLayout(flowLayout8);
    jLabel5.setPreferredSize(new Dimension(105, 16));
    jLabel5.setText("登陆用户ID：");
    flowLayout8.setAlignment(0);
    flowLayout8.setHgap(5);
    flowLayout8.setVgap(0);
    jLabel7.setText("");
    flowLayout2.setAlignment(0);

    upfrontPsidpBean.setFileChooserMode(JFileChooser.DIRECTORIES_ONLY);
    upfrontPsidpBean.setPreferredSize(new Dimension(765, 60));
    upfrontPsidpBean.setMinimumSize(new Dimension(98, 22));
    upfrontPsidpBean.setBorder(border6);
    jPanel13.setPreferredSize(new Dimension(943, 215));
    // No listener is attached to the save button here; it acts only through listeners added by
    // code that obtains it from getPublishSaveButton.
    jPanel1.add(getPublishSaveButton(), null);
    jPanel1.add(butCancel, null);
    jPanel17.add(jPanel18, BorderLayout.NORTH);
    jPanel17.add(coreServerNamePanel, BorderLayout.SOUTH);
    jPanel18.add(jLabel7, null);
    jPanel17.add(jPanel13, BorderLayout.CENTER);
    jPanel14.add(jLabel5, null);
    jPanel14.add(PUser_FieldText1, null);
    jPanel9.add(jPanel14, null);
    jPanel9.add(jPanel16, null);
    jPanel16.add(jLabel6, null);
    jPanel16.add(PPass_FieldText1, null);

    jPanel13.add(upfrontPsidpBean, null);
    jPanel13.add(getUpfrontPathPanel(), null);
    jPanel13.add(jPanel9, null);
    jPanel13.add(upfrontServerNamePanel, null);
    jPanel15.add(upfrontButOk, null);
    jPanel15.add(upfrontButCancel, null);
    this.getContentPane().add(scrollPane, BorderLayout.CENTER);
    scrollPane.getViewport().add(jTabbedPane1);
    // getPublishInfoPanel builds configurePanel and coreServerPanel, which already holds
    // sourceFilePathPanel; that panel is filled two lines below, and being the same object it
    // shows those later contents.
    jTabbedPane1.add(getPublishInfoPanel(), "抽取平台属性");
    jTabbedPane1.add(getUpfrontInfoPanel(), "发布平台属性");
    sourceFilePathPanel.add(getCoreServerPathPanel(), null);
    // A Swing component has one parent, so this add moves coreServerNamePanel out of jPanel17's
    // south slot, where it was put earlier; it is shown here in the extraction tab.
    sourceFilePathPanel.add(coreServerNamePanel, null);
    propertyPanel.setIcon("createlike24.gif");
    jLabel7.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/standbyLarge.gif")));
    // pack sizes the window from the preferred sizes set above, so it has to come after all the
    // add calls.
    pack();
    addListener();
  }

  /**
   *
   * @return PropertyPanelDB
   */
  public PropertyPanelDB getPropertyPanelDB() {
    return this.propertyPanel;
  }

  private void addListener() {

  }

  /**
   *
   * @return JButton
   */
  public JButton getButCancel() {
    return butCancel;
  }

  /**
   *
   * @param row int
   * @param tabName String
   */
  public void setUpfronInfo(int row, String tabName) {
    getUpfrontPathPanel().setRemotePanelVisable(false);
    getUpfrontPathPanel().getLocalBox().doClick();
    getUpfrontPathPanel().setRadioPaneVisable(false);
    PUser_FieldText1.setPreferredSize(new Dimension(320, 25));
    this.PUser_FieldText1.setText(CycleTaskDB.getUpfrontInfoValue(db,"AUserID",
        tabName));
    this.PPass_FieldText1.setText(CycleTaskDB.getUpfrontInfoValue(db,"APassword",
        tabName));
    this.getUpfrontPathPanel().getPublishTextField().setText(CallSuport.
        getSplitValue(CycleTaskDB.getUpfrontInfoValue(db,"upfront_path", tabName),
                      ";", row));
    this.upfrontPsidpBean.setText(CycleTaskDB.getUpfrontInfoValue(db,"psidp_bin",
        tabName));
    this.upfrontServerNamePanel.setHostNameInfo(tabName);

  }

  /**
   *
   * @param num int
   * @param reportServerType int
   * @param tabName String
   * @return ArrayList
   */
  public ArrayList getPathFromProperties(int num, int reportServerType,
                                         String tabName) {
    String report_path;
    if (reportServerType == FTPSERVER) {
      String report_server = CallSuport.getSplitValue(CycleTaskDB.
          getPublishInfoValue(db, "report_server", tabName), ";", num);
      report_path = report_server +
          CallSuport.getSplitValue(CycleTaskDB.getPublishInfoValue(db,
          "report_server_path", tabName), ";", num);
    }
    else {
      report_path = PropertyPanelDB.getLocalReport(db,tabName);
      report_path = CallSuport.getSplitValue(report_path, ",", num);
    }
    String publish_path = CallSuport.getSplitValue(CycleTaskDB.
        getPublishInfoValue(db,"publish_path", tabName), ";", num);
    ArrayList info = new ArrayList();
    info = CallSuport.addArrays(new Object[] {
                                report_path, publish_path});
    return info;
  }

  /**
   *
   * @param prop String
   * @param num int
   * @param tabName String
   */
  private void removeInnerValue(String prop, int num, String tabName) {
    String value = CycleTaskDB.getPublishInfoValue(db,prop, tabName);
    String aa = CallSuport.getSplitValue(value, ";", num).trim();
    String newValue = null;
    // String.split drops trailing empty items, so 'a;b;' is rebuilt as 'a;b' even when nothing is
    // removed.
    String[] count = value.split(";");
    for (int i = 0; i < count.length; i++) {
      String aa0 = count[i];
      if (i != num) {
        if (newValue != null) {
          newValue = newValue + ";" + aa0;
        }
        else {
          newValue = aa0;
        }
      }
    }
    CycleTaskDB.setPublishInfoValue(db,prop, newValue, tabName);

  }

  /**
   *
   * @param num int
   * @param tabName String
   */
  public void removePathFromProperties(int num, String tabName) {
    removeInnerValue("report_server_path", num, tabName);
    removeInnerValue("publish_path", num, tabName);
  }

  /**
   *
   * @param tabName String
   * @return ArrayList
   */
  public ArrayList getBasicPublishInfoFromProperties(String tabName) {

    String psidp_serverBin = CycleTaskDB.getPublishInfoValue(db,
        "psidp_bin", tabName);
    String AUserID = CycleTaskDB.getPublishInfoValue(db, "AUserID",
        tabName);
    String APassword = CycleTaskDB.getPublishInfoValue(db,
        "APassword", tabName);
    String reportServer = CycleTaskDB.getPublishInfoValue(db,
        "report_server", tabName);
    String reportServerPath = CycleTaskDB.getPublishInfoValue(db,
        "report_server_path", tabName);

    ArrayList info = new ArrayList();
    info = CallSuport.addArrays(new Object[] {
                                psidp_serverBin, AUserID, APassword,
                                reportServer, reportServerPath});
    return info;
  }

  /**
   *
   * @param prop String
   * @param value String
   */
  private void addInnerValue(String prop, String value) {

    String serverPath = CycleTaskDB.getPublishInfoValue(db,prop);
    String newValue = null;
    if (serverPath != null) {
      ArrayList servers = CallSuport.splite(serverPath, ";");
      System.out.println("servers=" + servers);
      System.out.println("value=" + value);
      if (servers.contains(value)) {
        newValue = value;
      }
      if (newValue == null) {
        newValue = value;
        CycleTaskDB.setPublishInfoValue(db,prop, newValue, WindowPack.getHostName());
      }
    }
  }

  /**
   * Appends the path typed into propertyPanel, then in both cases appends the comma-joined publish
   * text to publish_path. For LOCALSERVER it edits report_local_path, a ';' list of groups shaped
   * host:path,path. E.g. 'hA:/r1;hB:/r2' on host hA with text /r3 becomes 'hA:/r1,/r3;hB:/r2'; on
   * host hC it becomes 'hA:/r1;hB:/r2;hC:/r3'. Otherwise the trimmed report text is appended to
   * report_server_path through addInnerValue.
   */
  public void addNewPath(int treeIndex) {

    if (treeIndex == LOCALSERVER) {
      String value = CycleTaskDB.getPublishInfoValue(db,"report_local_path");
      String hostName = WindowPack.getHostName();
      String prop = this.propertyPanel.getReportText();
      String newValue = null;
      if (value != null) {
        ArrayList group = CallSuport.splite(value, ";");
        boolean found = false;
        for (int i = 0; i < group.size(); i++) {
          String gg = group.get(i).toString().trim();
          // Both checks are substring tests: a group counts as this host's when the host name
          // occurs anywhere in it, every such group is extended, and the text is skipped when it
          // already occurs inside the group.
          if (gg.indexOf(hostName) != -1) {
            found = true;
            if (gg.indexOf(prop) == -1) {
              gg = gg + "," + prop;
            }
          }
          // Every group, changed or not, is re-joined with ';' in its trimmed form.
          newValue = newValue == null ? gg : newValue + ";" + gg;
        }
        if (!found) {
          newValue = value + ";" + hostName + ":" + prop;
        }
      }
      else {
        // With nothing stored yet, the first group is just host:path.
        newValue = hostName + ":" + prop;
      }
      CycleTaskDB.setPublishInfoValue(db,"report_local_path", newValue);

    }
    else {
      String server_text = CycleTaskDB.getPublishInfoValue(db, "report_server_path");
      this.addInnerValue("report_server_path", server_text + ";" +
                         this.getPropertyPanelDB().getReportText().trim());
    }
    String publish_text =CycleTaskDB.getPublishInfoValue(db,"publish_path");
    // Entries inside one publish item are joined with ',' because ';' already separates items;
    // setPublishPath turns them back into ';' for display.
    this.addInnerValue("publish_path",
                       publish_text + ";" +
                       this.propertyPanel.getPublishText(","));

  }

  /**
   *
   * @param prop String
   * @param num int
   * @param text String
   * @param tabName String
   */
  private void setInnerValue(String prop, int num, String text, String tabName) {
    String value = CycleTaskDB.getPublishInfoValue(db,prop,
        tabName);
    String tt = null;
    if (value.indexOf(";")!=-1){
    tt = value.trim();
  }else {
      tt =
          CallSuport.getSplitValue(value, ";", num).trim();
  }
    String newValue = null;
    if (!tt.equals(text)) {
      // A num past the end swaps nothing, so the rebuilt list is the stored one minus any trailing
      // empty items that split drops.
      String[] count = value.split(";");
      for (int i = 0; i < count.length; i++) {
        String aa = count[i];
        if (i == num) {
          aa = text;
        }
        if (newValue != null) {
          newValue += ";" + aa;
        }
        else {
          newValue = aa;
        }
      }
    }

    // 单个目录（不含 ";"）只换第 num 项，整张列表（报表路径框显示的就是整张）原样保存
    CycleTaskDB.setPublishInfoValue(db,prop, newValue != null && text.indexOf(";") == -1 ? newValue : text, tabName);
  }

  /**
   *
   * @param num int
   * @param treeIndex int
   * @param tabName String
   */
  public void editPath(int num, int treeIndex, String tabName) {
    setInnerValue("report_server_path", num,
                  this.propertyPanel.getReportText(), tabName);
    setInnerValue("publish_path", num, this.propertyPanel.getPublishText(","),
                  tabName);
  }

  /**
   *
   * @param info ArrayList
   * @param tabName String
   */
  public void setBasicPublishInfo(ArrayList info, String tabName) {
    String psidp_serverBin = info.get(0).toString();
    String AUserID = info.get(1).toString();
    String APassword = info.get(2).toString();
    String reportServer = null;
    String report = info.get(4).toString();
    String ftp = null;
    if (info.get(3) == null || info.get(3).toString().length() ==
        0 || info.get(3).toString().equals("null")) {
      reportServer = " ; ; ; ; ";
    }
    else {
      reportServer = info.get(3).toString();
    }
    ftp = reportServer.substring(0, reportServer.lastIndexOf(";"));
    psidpBean.setText(psidp_serverBin);
    PUser_FieldText.setText(AUserID);
    PPass_FieldText.setText(APassword);
    m_texfSourceDB.setValue(ftp, ";");
    coreServerPathJtextField.setText(reportServer.substring(reportServer.
        lastIndexOf(";") + 1, reportServer.length()).trim());
    coreServerNamePanel.setHostNameInfo(tabName);
    this.propertyPanel.setReportText(report);
  }

  /**
   * Takes the list from getPathFromProperties and shows item 1, the publish path, with ',' turned
   * into ';' for the panel's ';' splitter, so 'd1,d2' is shown as 'd1;d2'.
   */
  public void setPublishPath(ArrayList info) {
    String publishText = info.get(1).toString().replaceAll(",", ";");
    this.propertyPanel.setPublishText(publishText, ";");
  }

  /**
   * Writes the four publish-tab fields under the host name the upfront server-name panel reports
   * when this runs, so a change in that panel before saving sends the values to another host.
   */
  public void saveUpfrontInfo() {
    CycleTaskDB.setUpfrontInfoValue(db,"AUserID", PUser_FieldText1.getText(),
                                    upfrontServerNamePanel.getHostNameInfo());
    CycleTaskDB.setUpfrontInfoValue(db,"APassword", PPass_FieldText1.getText(),
                                    upfrontServerNamePanel.getHostNameInfo());
    CycleTaskDB.setUpfrontInfoValue(db,"upfront_path",this.getUpfrontPathPanel().getRemotePath(),
                                    this.upfrontServerNamePanel.
                                    getHostNameInfo());
    CycleTaskDB.setUpfrontInfoValue(db,"psidp_bin", this.upfrontPsidpBean.getText(),
                                    this.upfrontServerNamePanel.
                                    getHostNameInfo());

  }

  /**
   * Writes the extraction login, report_server and psidp bin under the core server-name panel's
   * host. report_server is the connection panel's ';' value with the core path appended as the
   * last item, the layout setBasicPublishInfo cuts at the last ';'; an empty path still leaves a
   * trailing ';'.
   */
  public void savePublishBasicInfo() {
    CycleTaskDB.setPublishInfoValue(db,"AUserID", this.PUser_FieldText.getText(),
                                    this.coreServerNamePanel.getHostNameInfo());
    CycleTaskDB.setPublishInfoValue(db,"APassword", this.PPass_FieldText.getText(),
                                    this.coreServerNamePanel.getHostNameInfo());

    String value = this.m_texfSourceDB.getValue(";");
    value += ";" + this.coreServerPathJtextField.getText();
    CycleTaskDB.setPublishInfoValue(db,"report_server", value,this.coreServerNamePanel.getHostNameInfo());
    CycleTaskDB.setPublishInfoValue(db,"psidp_bin", this.psidpBean.getText(),
                                    this.coreServerNamePanel.getHostNameInfo());

  }

  public String getPsidp_ServerBinPathText() {
    return psidpBean.getText();
  }

  /**
   * Each call adds one more dispose listener to the cancel button, which already disposes through
   * the adapter added in jbInit.
   */
  public void butCancelAction() {
    getButCancel().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        PropertyDBDialog.this.dispose();
      }
    });
  }

  /**
   * Delegates to propertyPanel only; the login, server and bin fields keep their text.
   */
  public void clean() {
    this.getPropertyPanelDB().clean();
  }

  /**
   *
   * @return JButton
   */
  public JButton getPublishSaveButton() {
    if (publishSaveButton == null) {
      publishSaveButton = new JButton();
      publishSaveButton.setText("保  存");
    }
    return publishSaveButton;
  }

  /**
   * butsave(根据类型添加或修改相应的配置信息)
   */
  public void butSave_actionPerformed(int report_row, int treeIndex, JButton refresh, String tabName) {
    Vector v = new Vector();

    v.add(String.valueOf(report_row));
    v.add(String.valueOf(treeIndex));
    v.add(refresh);
    v.add(tabName);

    this.savePublishBasicInfo();
    // dispose releases the window but the components keep their values, so addNewPath and editPath
    // below can still read propertyPanel.
    this.dispose();
    int type = ADD;
    if (report_row != -1) {
      type = EDIT;
    }
    if (type == ADD) {
      this.addNewPath(treeIndex);

      CallSuport.showMessage(
          InternalFrame.getRootPanel(this), "添加成功！！", "提示");
    }
    else if (type == EDIT) {
      this.editPath(report_row, treeIndex, tabName);

      CallSuport.showMessage(InternalFrame.getRootPanel(this), "修改成功！！", "提示");
    }
    refresh.doClick();
  }

  /**
   * Saves the publish tab, refreshes the remote mgr_upfront table only when remoteCheckBox is
   * selected, and closes. An IOException from the refresh is printed, the local save is already
   * done, and the dialog still closes.
   */
  void upfrontButOk_actionPerformed(ActionEvent e) {
    this.saveUpfrontInfo();
    try {
    if(remoteCheckBox.isSelected()){
      CallSuport.refreshRemoteTable(db,"mgr_upfront","select * from mgr_upfront","code");
    }
    }catch (IOException ex) {
        ex.printStackTrace();
      }
    this.dispose();
  }

  /**
   * Closes the extraction tab without saving anything.
   */
  void butCancel_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  /**
   * Closes the publish tab without saving anything.
   */
  void upfrontButCancel_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  /**
   *
   * @return JButton
   */
  public JButton getUpfrontButOk() {
    return upfrontButOk;
  }

  public JButton getUpfrontButCancel() {
    return upfrontButCancel;
  }

  /**
   * Same save, optional remote refresh and close sequence as upfrontButOk_actionPerformed.
   */
  void jButton1_actionPerformed(ActionEvent e) {
    this.saveUpfrontInfo();
    try {
    if(remoteCheckBox.isSelected()){
      CallSuport.refreshRemoteTable(db,"mgr_upfront","select * from mgr_upfront","code");
    }
    }catch (IOException ex) {
        ex.printStackTrace();
      }
    this.dispose();
  }

  /**
   * Built once; it shares flowLayout4 with the access-manager user row, which works because a
   * FlowLayout lays out whichever container it is asked to.
   */
  private JPanel getCoreServerPathPanel() {
    if (coreServerPathPanel == null) {
      coreServerPathPanel = new JPanel();
      coreServerPathPanel.setPreferredSize(new Dimension(753, 30));
      coreServerPathPanel.setLayout(flowLayout4);
      coreServerPathPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      coreServerPathPanel.add(coreServerPathLabel, null);
      coreServerPathPanel.add(coreServerPathJtextField, null);
    }
    return coreServerPathPanel;
  }

  /**
   * Groups the user and password rows under one titled border; configurePanel places it in its
   * NORTH slot.
   */
  public JPanel getAccessManagerInfoPanel() {
    if (accessManagerInfoPanel == null) {
      accessManagerInfoPanel = new JPanel();
      accessManagerInfoPanel.setLayout(verticalFlowLayout1);
      accessManagerInfoPanel.setBorder(BorderFactory.createTitledBorder(
          BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
          "配置acess manager登陆信息",
          TitledBorder.LEADING, TitledBorder.TOP,
          new Font("Dialog", Font.PLAIN, 12), Color.black));
      accessManagerInfoPanel.setOpaque(true);
      accessManagerInfoPanel.setPreferredSize(new Dimension(765, 90));
      accessManagerInfoPanel.add(getAccessManagerUserPanel(), null);
      accessManagerInfoPanel.add(getAccessManagerPasswordPanel(), null);
    }
    return accessManagerInfoPanel;
  }

  /**
   * This method initializes accessManagerUserPanel
   *
   * @return javax.swing.JPanel
   */
  public JPanel getAccessManagerUserPanel() {
    if (accessManagerUserPanel == null) {
      accessManagerUserPanel = new JPanel();
      accessManagerUserPanel.setLayout(flowLayout4);
      accessManagerUserPanel.setPreferredSize(new Dimension(753, 30));
      accessManagerUserPanel.add(PUser_jLabel, null);
      accessManagerUserPanel.add(PUser_FieldText, null);
    }
    return accessManagerUserPanel;
  }

  /**
   * This method initializes accessManagerPasswordPanel
   *
   * @return javax.swing.JPanel
   */
  public JPanel getAccessManagerPasswordPanel() {
    if (accessManagerPasswordPanel == null) {
      accessManagerPasswordPanel = new JPanel();
      accessManagerPasswordPanel.setLayout(flowLayout3);
      accessManagerPasswordPanel.setPreferredSize(new Dimension(753, 30));
      accessManagerPasswordPanel.add(PPass_jLabel, null);
      accessManagerPasswordPanel.add(PPass_FieldText, null);
    }
    return accessManagerPasswordPanel;
  }

  /**
   * This method initializes coreServerPanel
   *
   * @return javax.swing.JPanel
   */
  public JPanel getCoreServerPanel() {
    if (coreServerPanel == null) {
      coreServerPanel = new JPanel();
      coreServerPanel.setLayout(verticalFlowLayout2);
      coreServerPanel.setBorder(border12);
      coreServerPanel.setPreferredSize(new Dimension(800, 260));
      coreServerPanel.setRequestFocusEnabled(true);
      coreServerPanel.add(m_texfSourceDB, null);
      coreServerPanel.add(sourceFilePathPanel, null);
      coreServerPanel.add(psidpBean, null);

    }
    return coreServerPanel;
  }

  /**
   * This method initializes configurePanel
   *
   * @return javax.swing.JPanel
   */
  public JPanel getConfigurePanel() {
    if (configurePanel == null) {
      configurePanel = new JPanel();
      configurePanel.setLayout(borderLayout1);
      configurePanel.setMinimumSize(new Dimension(94, 6));
      configurePanel.setPreferredSize(new Dimension(508, 420));
      configurePanel.setToolTipText("");
      configurePanel.add(getAccessManagerInfoPanel(), BorderLayout.NORTH);
      configurePanel.add(getCoreServerPanel(), BorderLayout.CENTER);
    }
    return configurePanel;
  }

  /**
   * This method initializes publishInfoPanel
   *
   * @return javax.swing.JPanel
   */
  public JPanel getPublishInfoPanel() {
    if (publishInfoPanel == null) {
      publishInfoPanel = new JPanel();
      publishInfoPanel.setName("抽取平台属性");
      publishInfoPanel.setLayout(borderLayout3);
      publishInfoPanel.setBorder(border2);
      publishInfoPanel.setPreferredSize(new Dimension(800, 600));
      publishInfoPanel.add(getConfigurePanel(), BorderLayout.CENTER);
      publishInfoPanel.add(propertyPanel, BorderLayout.NORTH);
      publishInfoPanel.add(jPanel1, BorderLayout.SOUTH);
    }
    return publishInfoPanel;
  }

  /**
   * This method initializes upfrontInfoPanel
   *
   * @return javax.swing.JPanel
   */
  public JPanel getUpfrontInfoPanel() {
    if (upfrontInfoPanel == null) {
      upfrontInfoPanel = new JPanel();
      upfrontInfoPanel.setLayout(borderLayout5);
      upfrontInfoPanel.setBorder(border2);
      upfrontInfoPanel.setPreferredSize(new Dimension(800, 600));
      upfrontInfoPanel.add(jPanel15, BorderLayout.SOUTH);
      upfrontInfoPanel.add(jPanel17, BorderLayout.CENTER);
    }
    return upfrontInfoPanel;
  }

  /**
   * This method initializes upfrontPathPanel
   *
   * @return PropertyPanel
   */
  public PropertyPanel getUpfrontPathPanel() {
    if (upfrontPathPanel == null) {
      upfrontPathPanel = new PropertyPanel();
      upfrontPathPanel.setReportPathPanelVisable(false);
      upfrontPathPanel.setPreferredSize(new Dimension(567, 100));
    }
    return upfrontPathPanel;
  }

 }

/**
 * Forwards a cancel click on the extraction tab to butCancel_actionPerformed.
 */
class PropertyDBDialog_butCancel_actionAdapter
    implements ActionListener {
  private PropertyDBDialog adaptee;

  PropertyDBDialog_butCancel_actionAdapter(PropertyDBDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.butCancel_actionPerformed(e);
  }
}

/**
 * Forwards a cancel click on the publish tab to upfrontButCancel_actionPerformed.
 */
class PropertyDBDialog_upfrontButCancel_actionAdapter
    implements ActionListener {
  private PropertyDBDialog adaptee;

  PropertyDBDialog_upfrontButCancel_actionAdapter(PropertyDBDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.upfrontButCancel_actionPerformed(e);
  }
}

/**
 * Forwards an OK click on the publish tab to upfrontButOk_actionPerformed, which saves and closes.
 */
class PropertyDBDialog_upfrontButOk_actionAdapter
    implements ActionListener {
  private PropertyDBDialog adaptee;

  PropertyDBDialog_upfrontButOk_actionAdapter(PropertyDBDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.upfrontButOk_actionPerformed(e);
  }
}
