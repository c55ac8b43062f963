/*
 * Builds the data-loading form that DwDataMain shows in its right-hand card. The top half holds a
 * two-tree picker and a box with the date-mode buttons and start/end date selectors; the lower
 * half holds the load-mode radio buttons and three action buttons. Everything is laid out once by
 * jbInit, called from the constructor, and the panel attaches no listeners of its own. DwDataMain,
 * in the same package, reads the package-visible buttons, radio buttons and time beans directly
 * and wires their actions, while the picker and command group are also reachable through getters.
 */
package KD.IDP.DwData;

import KD.IDP.Beans.TimeBean;
import KD.IDP.basic.TwoTreePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DataPanel extends JPanel
{
    /**
     * Top strip of this panel (its NORTH slot): the tree picker above the date box jPanel7.
     */
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    Border border1;
    TitledBorder titledBorder1;
    Border border2;
    TitledBorder titledBorder2;
    Border border3;
    TitledBorder titledBorder3;
    Border border4;
    Border border5;
    /**
     * Single-day date mode; grouped with btntimeall in grouptime so only one of the two can be on,
     * and DwDataMain turns a click on it into the "daily" mode.
     */
    JRadioButton btntimeyesterday = new JRadioButton("");
    JPanel jPanel5 = new JPanel();
    JLabel jLidselect1 = new JLabel();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel7 = new JPanel();
    /**
     * Lower area of this panel (its CENTER slot): the mode radios jPanel10 on top and the button
     * row jPanel13 below them.
     */
    JPanel jPanel14 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel13 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JButton jB_get_cube = new JButton();
    JButton jB_cancle = new JButton();
    BorderLayout borderLayout4 = new BorderLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    FlowLayout flowLayout4 = new FlowLayout();
    /**
     * DwDataMain reacts to clicks on this button by storing "delete" directly, so the action
     * command set in jbInit is not read there.
     */
    JRadioButton btn_del_insert = new JRadioButton("");
    FlowLayout flowLayout3 = new FlowLayout();
    FlowLayout flowLayout5 = new FlowLayout();
    JPanel jPanel8 = new JPanel();
    FlowLayout flowLayout6 = new FlowLayout();
    JLabel jLidselect2 = new JLabel();
    /**
     * Start and end date pickers; jbInit presets both to one day before construction time and
     * hides hour, minute and second, so DwDataMain reads only year, month and day from them.
     */
    TimeBean timeBean1 = new TimeBean();
    TimeBean timeBean2 = new TimeBean();
    JButton jB_get_data = new JButton();
    JRadioButton btn_trun_insert = new JRadioButton("");
    /**
     * Two-tree chooser of available and chosen items; DwDataMain fills the available side for each
     * category and reads the chosen side when loading data.
     */
    TwoTreePanel treePanel = new TwoTreePanel("可选内容","verWkspcCategory.gif",
                                                  "已选内容","ViwRepository.gif");
    JRadioButton btntimeall =     new JRadioButton("");
    /**
     * Each group makes its buttons mutually exclusive; no button is preselected, so DwDataMain's
     * mode strings stay empty until the user clicks one.
     */
    ButtonGroup   groupid =       new ButtonGroup();
    ButtonGroup   grouptime =     new ButtonGroup();
    ButtonGroup   groupcmd =      new ButtonGroup();

    /**
     * Any exception from jbInit is only printed, so construction still succeeds and the panel may
     * come back partly built.
     */
    public DataPanel()
    {
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void main(String[] args)
    {
    }

    /**
     * Borders are created first because the panel setup below attaches them; containers are
     * assembled before the time beans are configured, which Swing allows since layout is only
     * computed on display.
     */
    private void jbInit() throws Exception
    {
        border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
        titledBorder1 = new TitledBorder(border1,"数据类型");
        border2 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                            new Color(148, 145, 140)),"时间类型");
        border3 = new EtchedBorder(0, Color.white,new Color(148, 145, 140));

        titledBorder3 = new TitledBorder(border3,"数据");
        border4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                            new Color(148, 145, 140)),"操作类型");
        border5 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"命令集"),BorderFactory.createEmptyBorder(6, 6, 6, 6));
        this.setLayout(borderLayout2);
        jPanel1.setLayout(borderLayout1);
        btntimeyesterday.setAlignmentX((float) 0.5);
        btntimeyesterday.setActionCommand("昨天");
        btntimeyesterday.setText("昨天");
        jPanel5.setBorder(null);
        jPanel5.setLayout(flowLayout3);
        jLidselect1.setText("起始时间");
        jPanel6.setBorder(null);
        jPanel6.setDebugGraphicsOptions(0);
        jPanel6.setLayout(flowLayout5);
        jPanel7.setBorder(titledBorder2);
        jPanel7.setDebugGraphicsOptions(0);
        jPanel7.setLayout(borderLayout4);
        jPanel10.setBorder(border4);
        jPanel10.setDebugGraphicsOptions(0);
        jPanel10.setLayout(flowLayout4);
        jPanel13.setBorder(border5);
        jPanel13.setDebugGraphicsOptions(0);
        jPanel13.setLayout(flowLayout2);
        jPanel14.setLayout(borderLayout3);
        // These alignment codes are SwingConstants values: 4 is RIGHT, 2 LEFT, 11 LEADING, 1 TOP
        // and 0 CENTER.
        jB_get_cube.setHorizontalAlignment(4);
        jB_get_cube.setText("获取数据并关联模型");
        jB_cancle.setHorizontalAlignment(2);
        jB_cancle.setHorizontalTextPosition(11);
        jB_cancle.setText("取消操作");
        jB_cancle.setVerticalAlignment(1);
        jB_cancle.setVerticalTextPosition(1);
        // FlowLayout alignment 2 is RIGHT, which pushes the three action buttons to the right
        // edge; the layouts set to 0 below are LEFT.
        flowLayout2.setAlignment(2);
        borderLayout2.setHgap(5);
        borderLayout2.setVgap(5);
        borderLayout3.setHgap(5);
        borderLayout3.setVgap(5);
        borderLayout1.setHgap(5);
        borderLayout1.setVgap(5);
        btn_del_insert.setVerticalAlignment(0);
        btn_del_insert.setText("delete & insert");
        btn_del_insert.setToolTipText("");
        btn_del_insert.setActionCommand("truncate");
        flowLayout4.setAlignment(0);
        flowLayout4.setHgap(5);
        flowLayout4.setVgap(5);
        flowLayout3.setAlignment(0);
        flowLayout5.setAlignment(0);
        jPanel8.setLayout(flowLayout6);
        jPanel8.setDebugGraphicsOptions(0);
        jPanel8.setBorder(null);
        flowLayout6.setAlignment(0);
        jLidselect2.setText("结束时间");
        jB_get_data.setText("获取数据");
        btn_trun_insert.setActionCommand("truncate");
        btn_trun_insert.setToolTipText("");
        btn_trun_insert.setText("truncate & insert");
        btn_trun_insert.setVerticalAlignment(0);

        // BorderLayout gives a NORTH child its preferred height, so this fixed size keeps the
        // picker visible; the other setters hide its extra sub-panels so only the two trees show.
        treePanel.setPreferredSize(new Dimension(656, 263));
        treePanel.setTableVisble(false);
        treePanel.setAppPanelVisable(false);
        treePanel.setdatePanelVisable(false);
        treePanel.setSearchPanelVisable(false);
        treePanel.setVisible(true);

        btntimeall.setText("刷新（从起始时间到结束时间）");
        btntimeall.setActionCommand("昨天");
        btntimeall.setAlignmentX((float) 0.5);

        // Resulting tree: CENTER is jPanel14 (jPanel10 mode radios NORTH, jPanel13 buttons
        // CENTER); NORTH is jPanel1 (treePanel NORTH, jPanel7 CENTER holding the date-mode row,
        // start row and end row).
        this.add(jPanel14, BorderLayout.CENTER);
        jPanel14.add(jPanel13, BorderLayout.CENTER);
        jPanel13.add(jB_get_data, null);
        jPanel13.add(jB_get_cube, null);
        jPanel13.add(jB_cancle, null);
        jPanel14.add(jPanel10, BorderLayout.NORTH);
        jPanel10.add(btn_trun_insert, null);
        jPanel10.add(btn_del_insert, null);
        jPanel1.add(jPanel7, BorderLayout.CENTER);
        jPanel5.add(btntimeall,   null);
        jPanel5.add(btntimeyesterday,   null);
        jPanel7.add(jPanel5, BorderLayout.NORTH);
        jPanel7.add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(jLidselect1,   null);
        jPanel6.add(timeBean1,     null);
        jPanel7.add(jPanel8, BorderLayout.SOUTH);
        jPanel8.add(jLidselect2,   null);
        jPanel8.add(timeBean2,          null);
        jPanel1.add(treePanel, BorderLayout.NORTH);
        // One FlowLayout instance serves both time beans; that is possible because FlowLayout
        // keeps only alignment and gaps and lays out whichever container it is handed.
        FlowLayout fl = new FlowLayout();
        fl.setVgap(5);
        fl.setAlignment(FlowLayout.LEFT);
        // 86400*1000 = 86,400,000 ms, one day, which fits in int; both pickers therefore start on
        // the day before now.
        long n1 = System.currentTimeMillis()-(86400*1000);
        timeBean1.setMinimumSize(new Dimension(15,20));
        timeBean1.setBorder(border1);
        timeBean1.setRequestFocusEnabled(true);
        timeBean1.setPreferredSize(new Dimension(250, 35));
        timeBean1.setLayout(fl);
        timeBean1.setTime(n1);
        timeBean1.setIsYearShow(true);              //是否显示年
        timeBean1.setIsMonthShow(true);             //是否显示月
        timeBean1.setIsDayShow(true);               //是否显示日
        timeBean1.setIsHourShow(false);              //是否显示小时
        timeBean1.setIsMinShow(false);               //是否显示分钟
        timeBean1.setIsSecShow(false);                //是否显示秒
        timeBean1.setMinimumSize(new Dimension(15,20));

        timeBean2.setBorder(border1);
        timeBean2.setRequestFocusEnabled(true);
        timeBean2.setPreferredSize(new Dimension(250, 35));
        timeBean2.setLayout(fl);
        timeBean2.setTime(n1);
        timeBean2.setIsYearShow(true);
        timeBean2.setIsMonthShow(true);
        timeBean2.setIsDayShow(true);
        timeBean2.setIsHourShow(false);
        timeBean2.setIsMinShow(false);
        timeBean2.setIsSecShow(false);
        grouptime.add(btntimeall);
        grouptime.add(btntimeyesterday);
        groupcmd.add(btn_trun_insert);
        groupcmd.add(btn_del_insert);
        // BorderLayout places children by constraint, so adding this NORTH panel last does not
        // change where it appears.
        this.add(jPanel1, BorderLayout.NORTH);
    }
    /**
     * DwDataMain fills this picker on tree selection, reads it when loading and resets it on
     * cancel.
     */
    public TwoTreePanel get_treePanel()
    {
        return treePanel;
    }
    /**
     * Exposes the truncate/delete group; DwDataMain itself tracks the chosen mode through click
     * listeners rather than this group.
     */
    public ButtonGroup get_groupcmd()
    {
        return groupcmd;
    }
}
