/*
 * Collects the settings for exporting one report file in a Swing form and turns them into strings
 * for storage and for an export command. The form holds four output-type buttons, a catalog file
 * with its user and password, database credentials, a report type, a date format, a time mode and
 * a free filter text. getImpInfo writes these as an eleven-field semicolon string, and
 * setImpPanel(String) reads that string back in the same field order, setting the widgets through
 * the other setImpPanel. execSaveImpFile builds a condition for the current time mode and passes
 * it, with the paths and credentials, to WindowsCommand.saveImrFile. The widgets are the only
 * state, and their listeners keep visibility in step with the chosen file type, time mode and
 * report type.
 */
package KD.IDP.manager.report;

import KD.IDP.Beans.TimeBean;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.ScanBean;
import KD.IDP.basic.TimePack;
import KD.IDP.cognos.WindowsCommand;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The constructor builds and wires the form through jbInit, and the public setters and getters
 * move its values in and out.
 */
public class ImpPanel extends JPanel {
   /**
    * Time-mode codes. They equal the values getTimeType returns and the first field of getImpInfo:
    * 0 for a point in time and 1 for a cycle.
    */
   public static final int APOINT = 0;
   public static final int CYCLE = 1;
   int refresh_type;
   BorderLayout borderLayout1 = new BorderLayout();
   Border border1;
   Border border2;
   TitledBorder titledBorder1;
   JRadioButton rButexcel = new JRadioButton();
   FlowLayout flowLayout11 = new FlowLayout();
   JRadioButton rButpdf = new JRadioButton();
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
   /**
    * Makes the four output-type buttons exclusive. After clearSelection in setInitImpPanel none is
    * chosen, and getSaveFileType then reports null.
    */
   ButtonGroup group = new ButtonGroup();
   JRadioButton rButhtm = new JRadioButton();
   Border border8;
   TitledBorder titledBorder7;
   Border border9;
   TitledBorder titledBorder8;
   Border border10;
   TitledBorder titledBorder9;
   JRadioButton rButimr = new JRadioButton();
   Border border11;
   TitledBorder titledBorder10;
   Border border12;
   Border border13;
   TitledBorder titledBorder11;
   Border border14;
   /**
    * Makes the point-in-time and cycle buttons exclusive. getTimeType treats every state other
    * than the point button being selected as a cycle.
    */
   ButtonGroup group2 = new ButtonGroup();
   Border border15;
   Border border16;
   FlowLayout flowLayout5 = new FlowLayout();
   /**
    * Start date of a period. It sits in timerPanel between the 从 and 到 labels, and only the
    * point-in-time branch of getImpInfo writes it out.
    */
   TimeBean timeBean1 = new TimeBean();
   JPanel jPanel13 = new JPanel();
   JPanel jPanel10 = new JPanel();
   /**
    * Chooser for the catalog file. jbInit gives it the filter cat, and getCatFilePath returns its
    * text.
    */
   ScanBean catBean = new ScanBean();
   BorderLayout borderLayout7 = new BorderLayout();
   JLabel jLabel9 = new JLabel();
   FlowLayout flowLayout8 = new FlowLayout();
   JPanel jPanel12 = new JPanel();
   JPanel jPanel1 = new JPanel();
   JPanel jPanel6 = new JPanel();
   FlowLayout flowLayout4 = new FlowLayout();
   /**
    * Extra filter text that both condition strings append after the date part.
    */
   JTextField otherTextField = new JTextField();
   FlowLayout flowLayout9 = new FlowLayout();
   JLabel jLabel4 = new JLabel();
   JLabel jLabel8 = new JLabel();
   /**
    * Holds the start-date bean between its two labels. reportTypeBox_actionPerformed shows it for
    * 季报, 旬报 and 周报 and hides it for the others; the point button shows it and the cycle button
    * hides it.
    */
   JPanel timerPanel = new JPanel();
   JLabel jLabel1 = new JLabel();
   FlowLayout flowLayout17 = new FlowLayout();
   JComboBox reportTypeBox = new JComboBox();
   BorderLayout borderLayout4 = new BorderLayout();
   FlowLayout flowLayout18 = new FlowLayout();
   JPanel jPanel2 = new JPanel();
   JPanel jPanel11 = new JPanel();
   FlowLayout flowLayout1 = new FlowLayout();
   FlowLayout flowLayout10 = new FlowLayout();
   /**
    * Read-only unit character that reportTypeBox_actionPerformed copies from the report type (日,
    * 周, 旬, 月, 季 or 年). It ends the cycle value and is the text passed to TimePack.getTimerType.
    */
   JTextField typeTextField = new JTextField();
   /**
    * Editable list of date patterns. The selected or typed text is passed unchanged to
    * TimePack.getTime as the format.
    */
   JComboBox dateFormatBox = new JComboBox();
   BorderLayout borderLayout3 = new BorderLayout();
   JLabel jLabel7 = new JLabel();
   /**
    * Holds the report type, date format, time and filter rows. The IMR button hides it and the
    * other three file-type buttons show it.
    */
   JPanel addFreshPanel = new JPanel();
   /**
    * Direction of the cycle offset. getCycleTime multiplies the count by 1 for 上, 0 for 本 and -1
    * for 下.
    */
   JComboBox dateTypeBox = new JComboBox();
   /**
    * Editable count of units for the cycle offset. Its text must parse as an int, and setTimeInfo
    * restores it from a single character.
    */
   JComboBox numBox = new JComboBox();
   /**
    * The single date in point-in-time mode and also the end of a period. getApointCondition
    * formats only this bean.
    */
   TimeBean timeBean = new TimeBean();
   JPanel jPanel15 = new JPanel();
   JLabel jLabel10 = new JLabel();
   FlowLayout flowLayout6 = new FlowLayout();
   JPanel jPanel7 = new JPanel();
   JLabel jLabel3 = new JLabel();
   JTextField catPassTextField = new JTextField();
   JPanel jPanel8 = new JPanel();
   FlowLayout flowLayout2 = new FlowLayout();
   JTextField dbPassTextField = new JTextField();
   FlowLayout flowLayout3 = new FlowLayout();
   JLabel jLabel6 = new JLabel();
   JLabel jLabel5 = new JLabel();
   JPanel jPanel4 = new JPanel();
   JPanel jPanel3 = new JPanel();
   JPanel jPanel5 = new JPanel();
   JTextField dbUserTextField = new JTextField();
   FlowLayout flowLayout7 = new FlowLayout();
   JTextField catUserTextField = new JTextField();
   JLabel jLabel2 = new JLabel();
   JPanel jPanel9 = new JPanel();
   FlowLayout flowLayout12 = new FlowLayout();
   JRadioButton cycleTimeRBut = new JRadioButton();
   JPanel jPanel14 = new JPanel();
   JRadioButton apoitTimeRBut = new JRadioButton();
   VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
   VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
   JPanel jPanel16 = new JPanel();
   BorderLayout borderLayout2 = new BorderLayout();
   GridLayout gridLayout1 = new GridLayout();

   /**
    * If jbInit throws, the exception is printed and the panel stays as far as jbInit had built it.
    */
   public ImpPanel() {
      try {
         this.jbInit();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   /**
    * Sets sizes, borders and texts, nests the panels, then fills the combo boxes and groups the
    * buttons. The combo listeners are registered before the items are added, so adding the first
    * item of each box selects it and runs its handler during construction.
    */
   void jbInit() throws Exception {
      // One timestamp for both date beans, so they start on the same instant.
      long n = System.currentTimeMillis();
      // A 20-pixel left inset that both date beans share.
      this.border1 = BorderFactory.createEmptyBorder(0, 20, 0, 0);
      this.border2 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
      this.titledBorder1 = new TitledBorder(this.border2, "立方体刷新信息");
      this.border3 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
      this.titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "保存文件类型");
      this.border4 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
      this.titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "连接数据库(区分大小写)");
      this.border5 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
      this.titledBorder4 = new TitledBorder(BorderFactory.createEmptyBorder(), "");
      this.border6 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
      this.titledBorder5 = new TitledBorder(this.border6, "MDC文件");
      this.border7 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
      this.titledBorder6 = new TitledBorder(BorderFactory.createEmptyBorder(), "");
      this.border8 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
      this.titledBorder7 = new TitledBorder(BorderFactory.createEmptyBorder(), "");
      this.border9 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
      this.titledBorder8 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "过滤条件(多个条件请用\"|\"分开)");
      this.border10 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
      this.titledBorder9 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "信息目录(区分大小写)");
      this.border11 = BorderFactory.createEmptyBorder();
      this.titledBorder10 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "执行方式");
      this.border13 = BorderFactory.createEmptyBorder();
      this.titledBorder11 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "");
      this.border14 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
      this.border15 = BorderFactory.createEmptyBorder(0, 20, 0, 0);
      this.border16 = BorderFactory.createEmptyBorder();
      this.setLayout(this.borderLayout1);
      this.setBorder(null);
      this.setPreferredSize(new Dimension(557, 250));
      this.rButexcel.setMinimumSize(new Dimension(93, 27));
      this.rButexcel.setPreferredSize(new Dimension(100, 16));
      this.rButexcel.setText("EXCEL文件");
      // 0 is SwingConstants.CENTER; the other buttons use the same value for their alignment.
      this.rButexcel.setVerticalAlignment(0);
      // 0 is FlowLayout.LEFT, as in every later setAlignment(0) call.
      this.flowLayout11.setAlignment(0);
      this.flowLayout11.setVgap(0);
      this.rButpdf.setMaximumSize(new Dimension(107, 25));
      this.rButpdf.setOpaque(true);
      this.rButpdf.setPreferredSize(new Dimension(80, 17));
      this.rButpdf.setText("PDF文件");
      this.rButpdf.setVerticalAlignment(0);
      this.jPanel44.setBorder(this.titledBorder2);
      this.jPanel44.setDebugGraphicsOptions(0);
      this.jPanel44.setMaximumSize(new Dimension(411, 112));
      this.jPanel44.setMinimumSize(new Dimension(263, 13));
      this.jPanel44.setPreferredSize(new Dimension(508, 46));
      this.jPanel44.setRequestFocusEnabled(true);
      this.jPanel44.setLayout(this.flowLayout11);
      this.rButhtm.setPreferredSize(new Dimension(85, 16));
      this.rButhtm.setText("HTML文件");
      this.rButhtm.setVerticalAlignment(0);
      this.rButimr.setMinimumSize(new Dimension(75, 10));
      this.rButimr.setPreferredSize(new Dimension(75, 17));
      this.rButimr.setText("IMR文件");
      this.rButimr.setVerticalAlignment(0);
      this.rButimr.setVerticalTextPosition(0);
      this.flowLayout5.setAlignment(0);
      this.flowLayout5.setVgap(0);
      this.timeBean1.setMinimumSize(new Dimension(15, 20));
      this.timeBean1.setBorder(this.border1);
      this.timeBean1.setRequestFocusEnabled(true);
      this.timeBean1.setPreferredSize(new Dimension(250, 35));
      this.timeBean1.setLayout(this.flowLayout18);
      // timeBean1 shows only year, month and day; its hour, minute and second fields are hidden.
      this.timeBean1.setTime(n);
      this.timeBean1.setIsYearShow(true);
      this.timeBean1.setIsMonthShow(true);
      this.timeBean1.setIsDayShow(true);
      this.timeBean1.setIsHourShow(false);
      this.timeBean1.setIsMinShow(false);
      this.timeBean1.setIsSecShow(false);
      this.jPanel13.setLayout(this.flowLayout9);
      this.jPanel13.setBorder(this.border15);
      this.jPanel13.setPreferredSize(new Dimension(220, 40));
      this.jPanel10.setLayout(this.flowLayout1);
      this.jPanel10.setPreferredSize(new Dimension(592, 25));
      this.jLabel9.setText("从");
      this.flowLayout8.setAlignment(0);
      this.flowLayout8.setHgap(5);
      this.flowLayout8.setVgap(0);
      this.jPanel12.setLayout(this.flowLayout8);
      this.jPanel1.setLayout(this.borderLayout7);
      this.jPanel1.setBorder(this.titledBorder8);
      this.jPanel1.setMinimumSize(new Dimension(28, 10));
      this.jPanel1.setOpaque(true);
      this.jPanel1.setPreferredSize(new Dimension(342, 50));
      this.jPanel6.setLayout(this.borderLayout4);
      this.jPanel6.setBorder(this.titledBorder7);
      this.jPanel6.setMinimumSize(new Dimension(114, 66));
      this.jPanel6.setOpaque(true);
      this.jPanel6.setPreferredSize(new Dimension(701, 145));
      this.flowLayout4.setAlignment(0);
      this.flowLayout4.setVgap(0);
      this.otherTextField.setPreferredSize(new Dimension(450, 25));
      this.otherTextField.setText("");
      this.flowLayout9.setAlignment(0);
      this.jLabel4.setText("    日期格式：");
      this.jLabel8.setMinimumSize(new Dimension(127, 19));
      this.jLabel8.setPreferredSize(new Dimension(115, 19));
      this.jLabel8.setText("CATLOG文件：");
      this.timerPanel.setLayout(this.flowLayout10);
      this.timerPanel.setPreferredSize(new Dimension(300, 35));
      this.timerPanel.setRequestFocusEnabled(true);
      this.jLabel1.setPreferredSize(new Dimension(115, 19));
      this.jLabel1.setText("其它过滤条件：");
      this.flowLayout17.setAlignment(0);
      this.flowLayout17.setVgap(5);
      // Listens for item changes rather than actions. A selection change fires a deselect event
      // and then a select event, and the handler ignores the event and reads the current selection
      // both times.
      this.reportTypeBox.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            ImpPanel.this.reportTypeBox_actionPerformed();
         }
      });
      this.flowLayout18.setVgap(5);
      this.flowLayout18.setAlignment(0);
      this.jPanel2.setLayout(this.flowLayout4);
      this.jPanel2.setBorder(this.titledBorder11);
      this.jPanel2.setMinimumSize(new Dimension(98, 15));
      this.jPanel2.setPreferredSize(new Dimension(430, 35));
      this.jPanel11.setLayout(this.flowLayout5);
      this.jPanel11.setBorder(this.border14);
      this.jPanel11.setPreferredSize(new Dimension(693, 35));
      this.flowLayout1.setAlignment(0);
      this.flowLayout1.setVgap(0);
      this.flowLayout10.setAlignment(0);
      this.flowLayout10.setVgap(0);
      this.typeTextField.setPreferredSize(new Dimension(60, 25));
      this.typeTextField.setVerifyInputWhenFocusTarget(true);
      // Not editable, because its value comes only from the report type.
      this.typeTextField.setEditable(false);
      this.typeTextField.setText("");
      this.dateFormatBox.setPreferredSize(new Dimension(150, 25));
      this.dateFormatBox.setEnabled(true);
      this.dateFormatBox.setPreferredSize(new Dimension(280, 25));
      this.dateFormatBox.setEditable(true);
      this.jLabel7.setPreferredSize(new Dimension(115, 19));
      this.jLabel7.setText("报表类型：");
      this.addFreshPanel.setLayout(this.borderLayout3);
      this.addFreshPanel.setBorder(this.titledBorder4);
      this.addFreshPanel.setPreferredSize(new Dimension(557, 138));
      this.addFreshPanel.setRequestFocusEnabled(true);
      // Passes the event on because the handler checks the event's item, not the current
      // selection. On a change the deselect event comes first and the select event last, so the
      // newly selected item decides numBox's visibility.
      this.dateTypeBox.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            ImpPanel.this.dateTypeBox_actionPerformed(e);
         }
      });
      this.dateTypeBox.setPreferredSize(new Dimension(60, 25));
      this.numBox.setMinimumSize(new Dimension(60, 22));
      this.numBox.setPreferredSize(new Dimension(60, 22));
      this.numBox.setEditable(true);
      this.timeBean.setTime(n);
      this.timeBean.setLayout(this.flowLayout17);
      this.timeBean.setPreferredSize(new Dimension(250, 35));
      this.timeBean.setRequestFocusEnabled(true);
      this.timeBean.setBorder(this.border1);
      this.timeBean.setMinimumSize(new Dimension(15, 20));
      // Only the time parts are fixed here; reportTypeBox_actionPerformed sets which of year,
      // month and day timeBean shows.
      this.timeBean.setIsHourShow(false);
      this.timeBean.setIsMinShow(false);
      this.timeBean.setIsSecShow(false);
      this.jPanel15.setLayout(this.gridLayout1);
      this.jLabel10.setText("到");
      this.flowLayout6.setAlignment(0);
      this.jPanel7.setLayout(this.verticalFlowLayout1);
      this.jPanel7.setBorder(this.titledBorder9);
      this.jPanel7.setOpaque(true);
      this.jPanel7.setPreferredSize(new Dimension(105, 80));
      this.jLabel3.setText("口     令：");
      this.jLabel3.setPreferredSize(new Dimension(115, 19));
      this.jLabel3.setMinimumSize(new Dimension(52, 19));
      this.jLabel3.setMaximumSize(new Dimension(152, 19));
      this.catPassTextField.setText("");
      this.catPassTextField.setPreferredSize(new Dimension(320, 25));
      this.jPanel8.setLayout(this.flowLayout6);
      this.jPanel8.setMinimumSize(new Dimension(73, 25));
      this.jPanel8.setPreferredSize(new Dimension(500, 28));
      this.flowLayout2.setAlignment(0);
      this.flowLayout2.setVgap(0);
      this.dbPassTextField.setPreferredSize(new Dimension(320, 25));
      this.flowLayout3.setAlignment(0);
      this.flowLayout3.setHgap(5);
      this.flowLayout3.setVgap(0);
      this.jLabel6.setPreferredSize(new Dimension(100, 19));
      this.jLabel6.setText("口     令：");
      this.jLabel5.setPreferredSize(new Dimension(100, 19));
      this.jLabel5.setText("用 户 名：");
      this.jPanel4.setLayout(this.flowLayout2);
      this.jPanel4.setMinimumSize(new Dimension(81, 15));
      this.jPanel4.setPreferredSize(new Dimension(500, 28));
      this.jPanel3.setLayout(this.flowLayout3);
      this.jPanel3.setMinimumSize(new Dimension(80, 10));
      this.jPanel3.setPreferredSize(new Dimension(500, 28));
      this.jPanel5.setLayout(this.verticalFlowLayout2);
      this.jPanel5.setBorder(this.titledBorder3);
      this.jPanel5.setPreferredSize(new Dimension(442, 80));
      this.dbUserTextField.setPreferredSize(new Dimension(320, 25));
      this.dbUserTextField.setText("");
      this.flowLayout7.setAlignment(0);
      this.flowLayout7.setVgap(0);
      this.catUserTextField.setPreferredSize(new Dimension(320, 25));
      this.catUserTextField.setText("");
      this.jLabel2.setMaximumSize(new Dimension(152, 19));
      this.jLabel2.setMinimumSize(new Dimension(52, 19));
      this.jLabel2.setPreferredSize(new Dimension(115, 19));
      this.jLabel2.setText("用 户 名：");
      this.jPanel9.setLayout(this.flowLayout7);
      this.reportTypeBox.setPreferredSize(new Dimension(200, 25));
      this.flowLayout12.setAlignment(0);
      this.flowLayout12.setHgap(5);
      this.flowLayout12.setVgap(0);
      this.cycleTimeRBut.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ImpPanel.this.cycleTimeRBut_actionPerformed(e);
         }
      });
      this.cycleTimeRBut.setText("周期任务");
      this.jPanel14.setLayout(this.flowLayout12);
      this.jPanel14.setBorder(this.border16);
      this.apoitTimeRBut.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ImpPanel.this.apoitTimeRBut_actionPerformed(e);
         }
      });
      this.apoitTimeRBut.setText("指定时间段");
      this.jPanel16.setLayout(this.borderLayout2);
      this.jPanel9.setPreferredSize(new Dimension(450, 28));
      this.jPanel15.setPreferredSize(new Dimension(200, 90));
      this.jPanel12.setPreferredSize(new Dimension(960, 50));
      // The file-type row sits above the catalog and credentials block in the top half, and
      // addFreshPanel fills the centre below it.
      this.jPanel16.add(this.jPanel44, "North");
      this.jPanel44.add(this.rButimr, null);
      this.jPanel44.add(this.rButpdf, null);
      this.jPanel44.add(this.rButexcel, null);
      this.jPanel44.add(this.rButhtm, null);
      this.jPanel11.add(this.jLabel8, null);
      this.jPanel11.add(this.catBean, null);
      this.add(this.jPanel16, "North");
      this.jPanel6.add(this.jPanel15, "Center");
      this.jPanel6.add(this.jPanel11, "North");
      this.jPanel15.add(this.jPanel7, null);
      this.jPanel8.add(this.jLabel3, null);
      this.jPanel8.add(this.catPassTextField, null);
      this.jPanel9.add(this.jLabel2, null);
      this.jPanel9.add(this.catUserTextField, null);
      this.jPanel7.add(this.jPanel9, null);
      this.jPanel7.add(this.jPanel8, null);
      this.jPanel15.add(this.jPanel5, null);
      this.jPanel3.add(this.jLabel6, null);
      this.jPanel3.add(this.dbPassTextField, null);
      this.jPanel5.add(this.jPanel4, null);
      this.jPanel5.add(this.jPanel3, null);
      this.jPanel4.add(this.jLabel5, null);
      this.jPanel4.add(this.dbUserTextField, null);
      this.add(this.addFreshPanel, "Center");
      this.jPanel2.add(this.jLabel7, null);
      this.jPanel2.add(this.reportTypeBox, null);
      this.jPanel2.add(this.jLabel4, null);
      this.jPanel2.add(this.dateFormatBox, null);
      this.addFreshPanel.add(this.jPanel1, "Center");
      this.addFreshPanel.add(this.jPanel2, "North");
      this.jPanel10.add(this.jLabel1, null);
      this.jPanel10.add(this.otherTextField, null);
      this.jPanel1.add(this.jPanel12, "North");
      this.jPanel1.add(this.jPanel10, "Center");
      this.jPanel14.add(this.apoitTimeRBut, null);
      this.jPanel14.add(this.cycleTimeRBut, null);
      this.jPanel12.add(this.jPanel14, null);
      this.jPanel12.add(this.timerPanel, null);
      // timerPanel reads 从 followed by the start bean and 到, and timeBean follows timerPanel in
      // jPanel12, so a period shows as from-start-to-end.
      this.timerPanel.add(this.jLabel9, null);
      this.timerPanel.add(this.timeBean1, null);
      this.timerPanel.add(this.jLabel10, null);
      this.jPanel12.add(this.timeBean, null);
      this.jPanel12.add(this.jPanel13, null);
      // Direction, count and unit are laid out in the same order in which they are concatenated
      // into the cycle value.
      this.jPanel13.add(this.dateTypeBox, null);
      this.jPanel13.add(this.numBox, null);
      this.jPanel13.add(this.typeTextField, null);
      this.jPanel16.add(this.jPanel6, "Center");
      this.group.add(this.rButpdf);
      this.group.add(this.rButexcel);
      // Registers the four file-type handlers. Button grouping does not depend on listeners, so
      // calling it among the group.add calls does not change behaviour.
      this.addListener();
      this.group.add(this.rButhtm);
      this.group.add(this.rButimr);
      // The first item added becomes the selection, so YYYY|M|D is the default format.
      this.dateFormatBox.addItem("YYYY|M|D");
      this.dateFormatBox.addItem("YYYY-MM-DD HH24:MI:SS");
      this.dateFormatBox.addItem("YY-MM-DD HH24:MI:SS");
      this.dateFormatBox.addItem("YYYYMMDD HH24:MI:SS");
      this.dateFormatBox.addItem("YYMMDD HH24:MI:SS");
      this.dateFormatBox.addItem("YYYY-MM-DD");
      this.dateFormatBox.addItem("YY-MM-DD");
      this.dateFormatBox.addItem("YYYYMMDD");
      this.dateFormatBox.addItem("YYMMDD");
      // Adding 日报 selects it, and through the listener registered above it sets the unit to 日 and
      // hides timerPanel.
      this.reportTypeBox.addItem("日报");
      this.reportTypeBox.addItem("周报");
      this.reportTypeBox.addItem("旬报");
      this.reportTypeBox.addItem("月报");
      this.reportTypeBox.addItem("季报");
      this.reportTypeBox.addItem("年报");
      // Adding 上 selects it, and its select event makes numBox visible.
      this.dateTypeBox.addItem("上");
      this.dateTypeBox.addItem("本");
      this.dateTypeBox.addItem("下");
      this.numBox.addItem("1");
      this.numBox.addItem("2");
      this.numBox.addItem("3");
      this.numBox.addItem("4");
      this.numBox.addItem("5");
      this.numBox.addItem("6");
      this.numBox.addItem("7");
      this.numBox.addItem("8");
      this.catBean.setFileFilter("cat");
      // jbInit selects no time button, so the point and cycle widgets show together until one
      // button is clicked or setInitImpPanel runs.
      this.group2.add(this.apoitTimeRBut);
      this.group2.add(this.cycleTimeRBut);
   }

   /**
    * Wires each file-type button to its handler. The IMR handler hides addFreshPanel and the other
    * three show it.
    */
   void addListener() {
      this.rButimr.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ImpPanel.this.rButimr_actionPerformed(e);
         }
      });
      this.rButhtm.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ImpPanel.this.rButhtm_actionPerformed(e);
         }
      });
      this.rButpdf.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ImpPanel.this.rButpdf_actionPerformed(e);
         }
      });
      this.rButexcel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ImpPanel.this.rButexcel_actionPerformed(e);
         }
      });
      this.group2.add(this.apoitTimeRBut);
   }

   /**
    * Maps the selected button to an extension: EXCEL to xls, HTML to html, PDF to pdf and IMR to
    * iwr. With none selected it returns null; getImpInfo's string concatenation writes that as the
    * text null, which setSaveFileType later matches to no button.
    */
   public String getSaveFileType() {
      String type = null;
      if (this.rButexcel.isSelected()) {
         type = "xls";
      } else if (this.rButhtm.isSelected()) {
         type = "html";
      } else if (this.rButpdf.isSelected()) {
         type = "pdf";
      } else if (this.rButimr.isSelected()) {
         type = "iwr";
      }

      return type;
   }

   /**
    * Reverse of getSaveFileType. doClick selects the button and also runs its action handler, so
    * addFreshPanel's visibility follows the type. An unknown value changes nothing, and a null
    * value throws NullPointerException.
    */
   public void setSaveFileType(String type) {
      if (type.equals("xls")) {
         this.rButexcel.doClick();
      } else if (type.equals("html")) {
         this.rButhtm.doClick();
      } else if (type.equals("pdf")) {
         this.rButpdf.doClick();
      } else if (type.equals("iwr")) {
         this.rButimr.doClick();
      }

   }

   /**
    * The catalog and database getters return the raw field text; execSaveImpFile and the point
    * branch of getImpInfo trim it.
    */
   public String getCatFilePath() {
      return this.catBean.getText();
   }

   public String getCatUserID() {
      return this.catUserTextField.getText();
   }

   public String getCatPassword() {
      return this.catPassTextField.getText();
   }

   public String getDBUserID() {
      return this.dbUserTextField.getText();
   }

   public String getDBPassword() {
      return this.dbPassTextField.getText();
   }

   /**
    * Builds reportType;date for point mode, for example 月报;<timeBean formatted with the chosen
    * pattern>. The filter is appended only when its trimmed text is not empty, but the untrimmed
    * text is what gets appended.
    */
   public String getApointCondition() {
      String condition = null;
      condition = this.getReportDate(this.timeBean.getTime().getTimeInMillis());
      if (this.otherTextField.getText().trim().length() > 0) {
         condition = condition + ";" + this.otherTextField.getText();
      }

      return condition;
   }

   /**
    * Offsets the given instant and formats it. The multiplier t is 0 in point mode and otherwise 1
    * for 上, 0 for 本 and -1 for 下. t times the count is the unit count passed to
    * TimePack.computeTime, with the unit taken from TimePack.getTimerType on typeTextField's
    * character; for example 下 with 2 gives -2 and 上 with 3 gives 3.
    */
   private String getCycleTime(long times) {
      int t = 1;
      if (this.apoitTimeRBut.isSelected()) {
         t = 0;
      } else if (this.dateTypeBox.getSelectedItem().toString().equals("下")) {
         t = -1;
      } else if (this.dateTypeBox.getSelectedItem().toString().equals("本")) {
         t = 0;
      }

      // The count is parsed even when t is 0, so a non-number typed into numBox throws
      // NumberFormatException in either mode.
      long time = TimePack.computeTime(times, t * Integer.parseInt(this.numBox.getSelectedItem().toString()), TimePack.getTimerType(times, this.typeTextField.getText()));
      return TimePack.getTime(time, this.dateFormatBox.getSelectedItem().toString());
   }

   /**
    * Puts the report type name before the formatted date, separated by a semicolon.
    */
   private String getReportDate(long time) {
      String reportDate = this.reportTypeBox.getSelectedItem().toString();
      return reportDate + ";" + this.getCycleTime(time);
   }

   private void setReportConditionPanel(String filterInfo) {
      filterInfo.split("|");
   }

   /**
    * Restores the time widgets from one stored field. For timeType 0 it reads either from,to into
    * timeBean1 and timeBean, or a single date into timeBean only. Otherwise it reads a value such
    * as 上1月 as direction 上, count 1 (always the single second character) and unit 月. A cycle value
    * shorter than two characters throws StringIndexOutOfBoundsException.
    */
   private void setTimeInfo(int timeType, String timeInfo) {
      if (timeType == 0) {
         // Clicking first runs apoitTimeRBut_actionPerformed, which sets the visibility before the
         // dates are loaded.
         this.apoitTimeRBut.doClick();
         if (timeInfo.indexOf(",") != -1) {
            String[] infos = timeInfo.split(",");
            this.timeBean1.setTime(TimePack.getTime(infos[0]));
            this.timeBean.setTime(TimePack.getTime(infos[1]));
         } else {
            this.timeBean.setTime(TimePack.getTime(timeInfo));
         }
      } else {
         this.cycleTimeRBut.doClick();
         // setSelectedItem on the non-editable dateTypeBox ignores a character that is not one of
         // its three items and keeps the old selection.
         this.dateTypeBox.setSelectedItem(timeInfo.substring(0, 1));
         this.numBox.setSelectedItem(timeInfo.substring(1, 2));
         this.typeTextField.setText(timeInfo.substring(timeInfo.length() - 1, timeInfo.length()));
      }

   }

   /**
    * Loads every widget from separate values. The report type is set before setTimeInfo, so the
    * report-type handler that the time-button click reruns sees the new type. A null save_type,
    * date_value or other_value throws NullPointerException, and an empty other_value keeps the
    * filter text already shown.
    */
   public void setImpPanel(int cycle, String save_type, String catlogPath, String cat_user, String cat_pass, String db_user, String db_pass, String reportType, String date_value, String date_format, String other_value) {
      this.setSaveFileType(save_type);
      this.catBean.setText(catlogPath);
      this.catUserTextField.setText(cat_user);
      this.catPassTextField.setText(cat_pass);
      this.dbUserTextField.setText(db_user);
      this.dbPassTextField.setText(db_pass);
      this.reportTypeBox.setSelectedItem(reportType);
      this.setTimeInfo(cycle, date_value);
      this.dateFormatBox.setSelectedItem(date_format);
      if (other_value.length() > 0) {
         this.otherTextField.setText(other_value);
      }

   }

   /**
    * Resets the form for a new entry: no file type, empty texts, 日报, point mode and both dates at
    * the current time. Clearing the group runs no handler, so addFreshPanel keeps its visibility,
    * and dateFormatBox and the cycle boxes keep their selections.
    */
   public void setInitImpPanel() {
      this.group.clearSelection();
      this.catBean.setText(null);
      this.catUserTextField.setText(null);
      this.catPassTextField.setText(null);
      this.dbUserTextField.setText(null);
      this.dbPassTextField.setText(null);
      this.reportTypeBox.setSelectedIndex(0);
      long n = System.currentTimeMillis();
      // The click also reruns the report-type handler, now for 日报.
      this.apoitTimeRBut.doClick();
      this.timeBean1.setTime(n);
      this.timeBean.setTime(n);
      this.otherTextField.setText(null);
   }

   /**
    * Parses the string that getImpInfo produces. A space is put after every separator before
    * splitting, and trim removes it again from each piece; it also removes a field's own leading
    * or trailing spaces. There must be at least eleven pieces, the first must parse as an int, and
    * no field may contain a semicolon or the later fields shift.
    */
   public void setImpPanel(String execInfo) {
      execInfo = execInfo.replaceAll(";", "; ");
      ArrayList infos = CallSuport.splite(execInfo, ";");
      this.setImpPanel(Integer.parseInt(infos.get(0).toString().trim()), infos.get(1).toString().trim(), infos.get(2).toString().trim(), infos.get(3).toString().trim(), infos.get(4).toString().trim(), infos.get(5).toString().trim(), infos.get(6).toString().trim(), infos.get(7).toString().trim(), infos.get(8).toString().trim(), infos.get(9).toString().trim(), infos.get(10).toString().trim());
   }

   void rButpdf_actionPerformed(ActionEvent e) {
      this.addFreshPanel.setVisible(true);
   }

   /**
    * Cycle condition of the form reportType;direction+count+unit;format;filter, for example
    * 月报;上1月;YYYY-MM-DD; with an empty filter. It carries the offset pattern, not a computed date,
    * and always ends with the filter separator.
    */
   public String getCycleCondition() {
      String cycleCondtion = this.reportTypeBox.getSelectedItem() + ";" + this.dateTypeBox.getSelectedItem() + this.numBox.getSelectedItem() + this.typeTextField.getText() + ";" + this.dateFormatBox.getSelectedItem();
      cycleCondtion = cycleCondtion + ";" + this.otherTextField.getText();
      return cycleCondtion;
   }

   void rButexcel_actionPerformed(ActionEvent e) {
      this.addFreshPanel.setVisible(true);
   }

   /**
    * Sets the unit character, the date fields timeBean shows and whether timerPanel is visible. 年
    * shows year only, 季 and 月 show year and month, and 旬, 周 and 日 show all three; timerPanel
    * appears for 季, 旬 and 周. Only the 季报 branch changes timeBean1's fields, so for the other types
    * timeBean1 keeps what it last had.
    */
   void reportTypeBox_actionPerformed() {
      if (this.reportTypeBox.getSelectedItem().equals("年报")) {
         this.typeTextField.setText("年");
         this.timeBean.setIsYearShow(true);
         this.timeBean.setIsMonthShow(false);
         this.timeBean.setIsDayShow(false);
         this.timerPanel.setVisible(false);
      } else if (this.reportTypeBox.getSelectedItem().equals("季报")) {
         this.typeTextField.setText("季");
         this.timeBean.setIsYearShow(true);
         this.timeBean.setIsMonthShow(true);
         this.timeBean.setIsDayShow(false);
         this.timerPanel.setVisible(true);
         this.timeBean1.setIsYearShow(true);
         this.timeBean1.setIsMonthShow(true);
         this.timeBean1.setIsDayShow(false);
      } else if (this.reportTypeBox.getSelectedItem().equals("月报")) {
         this.typeTextField.setText("月");
         this.timeBean.setIsYearShow(true);
         this.timeBean.setIsMonthShow(true);
         this.timeBean.setIsDayShow(false);
         this.timerPanel.setVisible(false);
      } else if (this.reportTypeBox.getSelectedItem().equals("旬报")) {
         this.typeTextField.setText("旬");
         this.timeBean.setIsYearShow(true);
         this.timeBean.setIsMonthShow(true);
         this.timeBean.setIsDayShow(true);
         this.timerPanel.setVisible(true);
      } else if (this.reportTypeBox.getSelectedItem().equals("周报")) {
         this.typeTextField.setText("周");
         this.timeBean.setIsYearShow(true);
         this.timeBean.setIsMonthShow(true);
         this.timeBean.setIsDayShow(true);
         this.timerPanel.setVisible(true);
      } else if (this.reportTypeBox.getSelectedItem().equals("日报")) {
         this.typeTextField.setText("日");
         this.timeBean.setIsYearShow(true);
         this.timeBean.setIsMonthShow(true);
         this.timeBean.setIsDayShow(true);
         this.timerPanel.setVisible(false);
      }

   }

   /**
    * Hides the count for 本, whose multiplier is 0, and shows it for the other two items.
    */
   void dateTypeBox_actionPerformed(ItemEvent e) {
      if (e.getItem().equals("本")) {
         this.numBox.setVisible(false);
      } else {
         this.numBox.setVisible(true);
      }

   }

   public int getRefresh_type() {
      return this.refresh_type;
   }

   void reportTypeBox_itemStateChanged(ItemEvent e) {
   }

   void dateTypeBox_itemStateChanged(ItemEvent e) {
   }

   void rButhtm_actionPerformed(ActionEvent e) {
      this.addFreshPanel.setVisible(true);
   }

   /**
    * Point mode shows the date bean, hides the cycle widgets and reapplies the report-type
    * settings. It shows timerPanel last, which overrides the hide the report-type handler gives
    * for 年报, 月报 and 日报.
    */
   void apoitTimeRBut_actionPerformed(ActionEvent e) {
      this.timeBean.setVisible(true);
      this.dateTypeBox.setVisible(false);
      this.numBox.setVisible(false);
      this.typeTextField.setVisible(false);
      this.reportTypeBox_actionPerformed();
      this.timerPanel.setVisible(true);
   }

   /**
    * Cycle mode shows direction, count and unit, and hides both date displays, because the offset
    * replaces fixed dates.
    */
   void cycleTimeRBut_actionPerformed(ActionEvent e) {
      this.timeBean.setVisible(false);
      this.dateTypeBox.setVisible(true);
      this.numBox.setVisible(true);
      this.typeTextField.setVisible(true);
      this.timerPanel.setVisible(false);
   }

   /**
    * IMR output hides the report, date and filter settings; the other three types show them again.
    */
   void rButimr_actionPerformed(ActionEvent e) {
      this.addFreshPanel.setVisible(false);
   }

   /**
    * Returns 0 only when the point button is selected; with neither button selected it returns 1.
    */
   public int getTimeType() {
      return this.apoitTimeRBut.isSelected() ? 0 : 1;
   }

   /**
    * Builds the condition for the selected time mode, converts the three paths with
    * FilesPack.machingSystem, trims the four credentials and passes them, with the file type, to
    * WindowsCommand.saveImrFile. In cycle mode the condition carries the offset pattern rather
    * than a date.
    */
   public void execSaveImpFile(String autoChangeExe, String impFile, String savePath, long bean_time) {
      String condition = null;
      if (this.apoitTimeRBut.isSelected()) {
         condition = this.getApointCondition();
      } else {
         condition = this.getCycleCondition();
      }

      WindowsCommand.saveImrFile(FilesPack.machingSystem(impFile), FilesPack.machingSystem(savePath), this.getSaveFileType(), FilesPack.machingSystem(this.getCatFilePath()), this.getCatUserID().trim(), this.getCatPassword().trim(), this.getDBUserID().trim(), this.getDBPassword().trim(), condition);
   }

   /**
    * Writes the form as the eleven fields setImpPanel(String) reads: mode, file type, catalog
    * path, catalog user and password, database user and password, report type, date value, format
    * and filter. The point branch trims the credentials and the cycle branch does not.
    */
   public String getImpInfo() {
      String list = "";
      if (this.getTimeType() == 0) {
         // The time period is kept as "from,to" in the form setTimeInfo reads back into both beans.
         list = "0;" + this.getSaveFileType() + ";" + this.getCatFilePath() + ";" + this.getCatUserID().trim() + ";" + this.getCatPassword().trim() + ";" + this.getDBUserID().trim() + ";" + this.getDBPassword().trim() + ";" + this.reportTypeBox.getSelectedItem() + ";" + TimePack.getTime(this.timeBean1.getTime().getTimeInMillis()) + "," + TimePack.getTime(this.timeBean.getTime().getTimeInMillis()) + ";" + this.dateFormatBox.getSelectedItem() + ";" + this.otherTextField.getText();
      } else {
         // getCycleCondition supplies the report type, the cycle value, the format and the filter
         // as the last four fields.
         list = "1;" + this.getSaveFileType() + ";" + this.getCatFilePath() + ";" + this.getCatUserID() + ";" + this.getCatPassword() + ";" + this.getDBUserID() + ";" + this.getDBPassword() + ";" + this.getCycleCondition();
      }

      return list;
   }

   /**
    * These getters return the live widgets, so a caller's changes act on the form directly.
    */
   public TimeBean getTimeBean() {
      return this.timeBean;
   }

   public JRadioButton getApoitTimeRBut() {
      return this.apoitTimeRBut;
   }

   public JRadioButton getCycleTimeRBut() {
      return this.cycleTimeRBut;
   }

   public JComboBox getDateTypeBox() {
      return this.dateTypeBox;
   }

   public JComboBox getDateFormatBox() {
      return this.dateFormatBox;
   }
}
