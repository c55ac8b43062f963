/*
 * A Swing form for entering a metadata resource: its name, description and source system, plus
 * where its content comes from (database, local file or FTP), chosen in an embedded
 * FileImportBean. fillPan loads an existing mgr_resource row into the widgets.
 * butOk_actionPerformed reads the chosen source into value/values and the trimmed fields into
 * name/descr/systemType, then hides the dialog. saveType writes the fields and value as a new row
 * through Table_MgrResource, so it only stores the source chosen at the last OK. The owner wires
 * the OK and Cancel buttons through their getters; setNamePaneFlowLayOut is an optional compact
 * layout with a toggle that hides the details.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.manager.meta.table.Table_MgrResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class SelectTypePanel extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  FileImportBean filePane=null;
  BorderLayout borderLayout4 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  JPanel appPanel = new JPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  JButton butCancel = new JButton();
  JButton butOk = new JButton();
  String[] values=null;
  BorderLayout borderLayout6 = new BorderLayout();
  BorderLayout borderLayout7 = new BorderLayout();
  JPanel jPanel5 = new JPanel();
  JPanel jPanel6 = new JPanel();
  JPanel jPanel7 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JTextField nameTextField = new JTextField();
  JTextField descrTextField = new JTextField();
  Border border1 = BorderFactory.createEmptyBorder();
  Border border2 = new TitledBorder(border1,"添加元数据");
  String name=null,
        descr=null,
    value=null;
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout8 = new BorderLayout();
  FlowLayout flowLayout5 = new FlowLayout();
  JLabel fromLabel = new JLabel();
  JComboBox comboBox = new JComboBox();
  String systemType=null;
  JToggleButton but = new JToggleButton("显示属性");
  boolean show=true;
  Table_MgrResource mgrResource=null;
  DBService db;
  Border border3 = BorderFactory.createEmptyBorder(5,10,5,10);
  /**
   * Builds the Table_MgrResource helper on the given connection before laying out; an exception is
   * only printed, which can leave the panel partly built.
   */
  public SelectTypePanel(DBService db) {
    try {
      this.db = db;
     mgrResource = new Table_MgrResource(db);
      jbInit();
    }catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void setTypePaneVisible(boolean b){
    this.setVisible(b);
  }

  /**
   * Puts the id straight into the query text. Every matching row overwrites the widgets, so the
   * last row wins; with no rows nothing changes. value is not set here.
   */
  public void fillPan(int mgr_meta_id){
    String mgrResourceSql = "select * from idp_meta.mgr_resource where mgr_meta_id="+mgr_meta_id;
    ResultSet prop = db.executeQuery(mgrResourceSql);
    try {
      while (prop.next()) {
        setMetaName(prop.getString("NAME"));
        setMetaDescr(prop.getString("DESCR"));
        // TYPE text goes back to a code through getType(String); a null TYPE throws there, and the
        // SQLException handler does not catch it.
        filePane.setTypePane(getType(prop.getString("TYPE")));
        setMetaSystemType(prop.getString("FROM_SYSTEM"));
        // META_INFO is the string saveType stored from value, handed back to the source pane to
        // refill its fields.
        filePane.setValues(prop.getString("META_INFO"));
      }
      prop.close();
    }catch(SQLException ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Replaces border2 with an etched titled border. The layout puts the source pane in the centre
   * and the buttons at the bottom. jPanel1 goes at the top and holds three rows: name (jPanel6),
   * description (jPanel7) and system source (jPanel3).
   */
  private void jbInit() throws Exception {
    border2 = new TitledBorder(
        BorderFactory.createEtchedBorder(Color.white,
                                         new Color(165, 163, 151)), "添加元数据");
    filePane = new FileImportBean("来源");
    this.setLayout(borderLayout6);
    jPanel1.setLayout(borderLayout7);
    appPanel.setLayout(flowLayout2);

    butCancel.setText("取消");
    butOk.setText("确定");

    jPanel5.setLayout(borderLayout8);
    jPanel6.setLayout(flowLayout1);
    jPanel7.setLayout(flowLayout4);
    jLabel2.setMaximumSize(new Dimension(60, 15));
    jLabel2.setPreferredSize(new Dimension(60, 15));
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel2.setText("名称：");
    jLabel3.setMaximumSize(new Dimension(60, 15));
    jLabel3.setPreferredSize(new Dimension(60, 15));
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
    jLabel3.setText("描述：");
    nameTextField.setPreferredSize(new Dimension(200, 20));
    descrTextField.setPreferredSize(new Dimension(200, 20));
    jPanel1.setBorder(border2);
    jPanel3.setLayout(flowLayout5);
    fromLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    fromLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    fromLabel.setText("系统来源：");
    comboBox.setPreferredSize(new Dimension(200, 23));
    this.setBorder(border3);
    appPanel.add(butOk);
    appPanel.add(butCancel);
    this.add(filePane, BorderLayout.CENTER);
    this.add(appPanel, BorderLayout.SOUTH);
    jPanel1.add(jPanel5, BorderLayout.NORTH);
    jPanel6.add(jLabel2);
    jPanel6.add(nameTextField);

    jPanel7.add(jLabel3);
    jPanel7.add(descrTextField);
    this.add(jPanel1, BorderLayout.NORTH);
    jPanel5.add(jPanel6, BorderLayout.NORTH);
    jPanel5.add(jPanel7, BorderLayout.CENTER);
    jPanel3.add(fromLabel);
    jPanel3.add(comboBox);
    jPanel1.add(jPanel3, BorderLayout.CENTER);

    // An editable combo lets the user type a system that is not in the list; getSystemType then
    // returns that typed text.
    comboBox.setEditable(true);
    // doClick selects the local-file source as the default and fires its listeners just as a real
    // click would.
    filePane.getLocalRadio().doClick();

  }

  public void setFromLabel(String label){
    fromLabel.setText(label);
  }
  public String[] getValues(){
    return values;
  }
  public String getValue(){
    return value;
  }
  /**
   * Throws NullPointerException when nothing is selected; saveType and butOk_actionPerformed test
   * for null before using it.
   */
  public String getSystemType(){
    return comboBox.getSelectedItem().toString();
  }
  public String getMetaName(){
    System.out.println("nameTextField.getText()="+nameTextField.getText());
    return nameTextField.getText();
  }
  public String getMetaDescr(){
    System.out.println("descrTextField.getText()="+descrTextField.getText());
    return descrTextField.getText();
  }

  public JButton getButOk(){
    return this.butOk;
  }
  public JButton getButCancel(){
    return this.butCancel;
  }
  public FileImportBean getFilePane(){
    return filePane;
  }

  /**
   * Each setter updates both the widget and the matching field; butOk_actionPerformed later
   * overwrites these fields from the widgets.
   */
  public void setMetaName(String name){
    this.nameTextField.setText(name);
    this.name=name;
  }
  public void setMetaDescr(String descr){
    this.descrTextField.setText(descr);
    this.descr=descr;
  }
  public void setMetaSystemType(String systemType){
    // Because the combo is editable, a system missing from the list is still shown as selected.
    this.comboBox.setSelectedItem(systemType);
    this.systemType=systemType;
  }

  /**
   * Hides the description row, the system-source row and the source pane; the name row stays
   * visible.
   */
  private void setShow(boolean b){
    jPanel7.setVisible(b);
    jPanel3.setVisible(b);
    filePane.setVisible(b);
    show=b;
  }
  /**
   * Each call adds one more listener to the toggle, so this should run once; setNamePaneFlowLayOut
   * calls it.
   */
  void addListener(){
    but.addActionListener(new ActionListener(){

      @Override
			public void actionPerformed(ActionEvent e){
        if(but.isSelected()) setShow(false);
        else setShow(true);
      }
    });
  }

  /**
   * Rearranges the top area into one compact block. The toggle sits at the west, rows are
   * left-aligned with no horizontal gap, and jPanel5 moves from north to centre. Ends collapsed,
   * because the final click selects the toggle and fires the listener.
   */
  public void setNamePaneFlowLayOut(){
    JPanel eastPane = new JPanel();
    FlowLayout eastPaneFlowLayout = new FlowLayout();

    eastPane.setLayout(eastPaneFlowLayout);
    eastPaneFlowLayout.setAlignment(FlowLayout.LEFT);
    eastPane.setLayout(eastPaneFlowLayout);
    eastPane.add(but);

    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(0);
    jPanel6.setLayout(flowLayout1);

    flowLayout4.setAlignment(FlowLayout.LEFT);
    flowLayout4.setHgap(0);
    jPanel7.setLayout(flowLayout4);

    flowLayout5.setAlignment(FlowLayout.LEFT);

    flowLayout5.setHgap(0);
    // A component has only one parent, so adding jPanel3 here removes it from jPanel1 and puts the
    // system-source row on the description line.
    jPanel7.add(jPanel3);
    jPanel1.add(eastPane, BorderLayout.WEST);
    jPanel1.add(jPanel5, BorderLayout.CENTER);

    this.setBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)));
    jPanel1.setBorder(BorderFactory.createEmptyBorder());
    this.doLayout();
    addListener();
   but.doClick();
  }
  //确定
  public void butOk_actionPerformed(JDialog dialog){
    String filePath=null;
    // 0: database, 1: local file, 2: FTP
    switch(filePane.getType()){

      case 0: value=filePane.getDbPane().getValue(";");
                                  values=value.split(";");
                                  break;
      case 1:
                                  filePath=filePane.getScanBean().getText();
                                  // Several local paths may be typed separated by ';'; value keeps
                                  // the whole string.
                                  values=filePath.split(";");
                                  value = filePath;
                                  break;
      // The FTP fields come first, then the FTP card's file path, all joined with ';'. A type
      // outside 0–2 leaves value and values as they were.
      case 2: filePath= filePane.getFtpConnect().getValue(";")+";"+filePane.jTextField1.getText();
                                   values=filePath.split(";");
                                   value = filePath;
                                   break;
                                  }
                                  // The if below guards only the systemType assignment; a null
                                  // selection keeps the previous systemType.
                                  name = nameTextField.getText().trim();
                                  descr = descrTextField.getText().trim();
                                  if(comboBox.getSelectedItem()!=null)
                                    systemType = comboBox.getSelectedItem().toString();
                                    // Runs whatever the selection; it hides the dialog without
                                    // disposing it, so the caller can still read the getters.
                                    dialog.setVisible(false);
  }

  public void setAppPanelVisible(boolean b){
    appPanel.setVisible(b);
  }

  /**
   * Maps node type codes 0–2 to the TYPE text stored in mgr_resource, the labels of the type
   * nodes (数据库, 文件, Cim模型). Any other code gives null.
   */
  private String getType(int type){
    String typeStr=null;
    switch(type){
    case 0: typeStr="数据库";
                                break;
    case 1:typeStr="文件";
                                break;
    case 2:typeStr="Cim模型";
                                break;
    }
    return typeStr;
  }
  /**
   * Reverse of getType(int); unknown text gives -1, and a null argument throws because equals is
   * called on it.
   */
  private int getType(String typeStr){
    int type = -1;
    if(typeStr.equals("数据库")) type=0;
    else if(typeStr.equals("文件")) type=1;
    else if(typeStr.equals("Cim模型")) type=2;
    return type;
  }

  /**
   * Puts the next sequence value into the first init value as the row's id, then fills the columns
   * and inserts. If the combo is empty, the source system falls back to the systemType field,
   * which comes from fillPan or the last OK. nodeType 0–2 becomes the TYPE text.
   */
  public void saveType(int nodeType) {
    mgrResource.getInitValues()[0]=mgrResource.getNextVal();
    mgrResource.setName(this.getMetaName());
    mgrResource.setDescr(this.getMetaDescr());
    mgrResource.setFrom_System(comboBox.getSelectedItem()!=null ? this.getSystemType() : systemType);
    mgrResource.setType(getType(nodeType));
    mgrResource.setMeta_info(this.getValue());
    mgrResource.autoInsert(mgrResource.getValues());
  }

}
