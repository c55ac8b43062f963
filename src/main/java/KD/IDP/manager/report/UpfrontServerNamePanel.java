/*
 * Panel for choosing a server name from a combo box whose items come once from
 * CycleTaskDB.getUpfrontServerName(db, "upfront_path"). The constructor runs jbInit, which builds
 * the labelled row and places it at the top; setHostNameInfo and getHostNameInfo then write and
 * read the selected name. Exceptions during construction are only printed, so the panel may be
 * left partly built.
 */
package KD.IDP.manager.report;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.WindowPack;
import KD.IDP.cognos.CycleTaskDB;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * 功能描述：选择核心服务器
 * 实现思路：这个界面用来设置核心服务器
 */
public class UpfrontServerNamePanel extends JPanel
{
    private JPanel upfrontServerNamePanel = null;
    private JLabel upfrontServerNameLabel = null;
    private JComboBox upfrontServerNameComboBox = null;
    FlowLayout flowLayout = new FlowLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    Border upfrontServerNameBorder;
    DBService db = null;

    /// 功　能：构造方法
    public UpfrontServerNamePanel(DBService db)
    {
        // db must be set before jbInit, because building the row loads the combo items from it.
        this.db = db;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /// 功　能：界面构造
    void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        this.setPreferredSize(new Dimension(300, 250));
        this.setLocation(new Point(0, 0));
        this.setSize(new Dimension(300, 250));
        this.setForeground(Color.black);
        this.setFont(new Font("Dialog", 0, 12));
        this.setEnabled(true);
        this.setComponentOrientation(ComponentOrientation.UNKNOWN);
        this.setBackground(new Color(204, 204, 204));
        this.setVisible(true);
        // 边框须在面板创建之前生成
        upfrontServerNameBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        // NORTH keeps the row at its preferred 32-pixel height at the top instead of stretching it
        // over the 300x250 panel.
        this.add(getUpfrontServerNamePanel(), BorderLayout.NORTH);
        // These settings come after the row is added but still take effect, since the row uses
        // this same FlowLayout object and is laid out later.
        flowLayout.setAlignment(FlowLayout.LEFT);
        flowLayout.setHgap(5);
        flowLayout.setVgap(0);
    }

    /// 功　能：用来设置核心服务器
    public void setHostNameInfo(String name)
    {
        // A name not among the items leaves the selection unchanged, since the combo box is not
        // editable.
        upfrontServerNameComboBox.setSelectedItem(name);
    }

    /// 功　能：用来获得核心服务器的名称
    public String getHostNameInfo()
    {
        // Returns null when nothing is selected, as with an empty item list.
        String name = (String) upfrontServerNameComboBox.getSelectedItem();
        return name;
    }

    /// 功　能：用来构造核心服务器JPanel界面
    private JPanel getUpfrontServerNamePanel()
    {
        // Built once; later calls return the same panel.
        if(upfrontServerNamePanel == null)
        {
            upfrontServerNameLabel = new JLabel();
            upfrontServerNameLabel.setText("核心服务器名称:");
            upfrontServerNameLabel.setPreferredSize(new Dimension(130, 30));
            upfrontServerNamePanel = new JPanel();
            upfrontServerNamePanel.setLayout(flowLayout);
            upfrontServerNamePanel.setBorder(upfrontServerNameBorder);
            upfrontServerNamePanel.setPreferredSize(new Dimension(300, 32));
            upfrontServerNamePanel.add(upfrontServerNameLabel, null);
            upfrontServerNamePanel.add(getUpfrontServerNameComboBox(), null);
            // Uses the field directly, which is non-null only because getUpfrontServerNameComboBox
            // ran on the line above.
            WindowPack.addItems(CycleTaskDB.getUpfrontServerName(db, "upfront_path"), upfrontServerNameComboBox);
        }
        return upfrontServerNamePanel;
    }

    /// 功　能：用来得到核心服务器的下拉框
    private JComboBox getUpfrontServerNameComboBox()
    {
        if(upfrontServerNameComboBox == null)
        {
            upfrontServerNameComboBox = new JComboBox();
            upfrontServerNameComboBox.setPreferredSize(new Dimension(95, 22));
        }
        return upfrontServerNameComboBox;
    }
}
