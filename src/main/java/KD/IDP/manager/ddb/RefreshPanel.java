/*
 * Builds a Swing panel for choosing how a refresh runs. The top section holds three mutually
 * exclusive type radios: force, fast and complete. Below it are a manual/automatic choice and a
 * time section with a TimeBean, a number spinner and a unit combo box. The constructor calls
 * jbInit, which creates the borders, nests the panels and groups the radios. It then clicks the
 * force and automatic buttons, so refresh_type starts as "force" and the TimeBean starts enabled.
 * Clicks reach the *_actionPerformed handlers through separate adapter classes, and the getters
 * expose the inner components so callers such as RefreshWatch can read choices, preselect buttons
 * or hide sections.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Beans.TimeBean;
import KD.IDP.Window.templet.CustomTreeNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>Description: 刷新面板</p>
 */

public class RefreshPanel extends JPanel
{
    /**
     * Layout of the panel itself: refreshPanel sits in North and typePanel in Center, which leaves
     * South free for callers such as RefreshWatch to fill.
     */
    BorderLayout mainLayout = new BorderLayout();
    Border emptyPadding;
    Border blankBorder;
    TitledBorder refreshTypeBorder;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    Border blankBorder2;
    TitledBorder refreshIntervalBorder;
    Border timeBeanBorder;
    BorderLayout spareBorderLayout1 = new BorderLayout();
    Border panelBorder;
    Border etchedBorder;
    Border leftPaddingBorder;
    Border rightPaddingBorder;
    GridLayout gridLayout = new GridLayout();
    CardLayout cardLayout = new CardLayout();
    BorderLayout spareBorderLayout5 = new BorderLayout();
    FlowLayout spareFlowLayout1 = new FlowLayout();
    Border intervalBorder;
    /**
     * Makes the force, fast and complete radios mutually exclusive; selecting one deselects the
     * other two.
     */
    ButtonGroup refreshTypeGroup = new ButtonGroup();
    /**
     * Makes the manual and automatic radios mutually exclusive.
     */
    ButtonGroup timerGroup =  new ButtonGroup();
    Border etchedPaddedBorder;
    Border refreshPanelBorder;
    Border typePanelBorder;
    Border dbLinkBlankBorder;
    TitledBorder dbLinkBorder1;
    BorderLayout spareBorderLayout2 = new BorderLayout();
    BorderLayout spareBorderLayout3 = new BorderLayout();
    BorderLayout spareBorderLayout4 = new BorderLayout();
    Border dbLinkEtchedBorder;
    TitledBorder dbLinkBorder2;
    FlowLayout spareFlowLayout2 = new FlowLayout();
    /**
     * Starts empty and becomes "force" during jbInit, because the doClick on rButForce runs its
     * action handler.
     */
    String refresh_type = new String();

    /**
     * Any exception thrown by jbInit is printed and swallowed, so construction still returns a
     * panel, possibly only partly assembled.
     */
    public RefreshPanel()
    {
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Field initializers run before the constructor body, so every component field used here
     * already exists even though most are declared further down the class.
     */
    void jbInit() throws Exception
    {
    	//实例化组件
        emptyPadding = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        blankBorder = BorderFactory.createEmptyBorder();
        refreshTypeBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.
                white,
                new Color(156, 168, 178)), "刷新类型");
        blankBorder2 = BorderFactory.createEmptyBorder();
        refreshIntervalBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.
                white,
                new Color(156, 168, 178)), "刷新间隔");
        timeBeanBorder = BorderFactory.createEmptyBorder();
        panelBorder = BorderFactory.createEmptyBorder(10, 5, 10, 5);
        etchedBorder = BorderFactory.createEtchedBorder(Color.white,
                new Color(156, 168, 178));
        leftPaddingBorder = BorderFactory.createEmptyBorder(10, 10, 10, 0);
        rightPaddingBorder = BorderFactory.createEmptyBorder(10, 0, 10, 10);
        intervalBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.
                white,
                new Color(156, 168, 178)), "刷新间隔");
        // Etched outline with 10 pixels of padding inside it on every side.
        etchedPaddedBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(Color.
                white,
                new Color(156, 168, 178)),
                BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Puts a 10-pixel left inset inside the titled type border, so the radios do not touch its
        // left edge.
        refreshPanelBorder = BorderFactory.createCompoundBorder(
                refreshTypeBorder,
                BorderFactory.createEmptyBorder(0, 10, 0, 0));
        typePanelBorder =  BorderFactory.createCompoundBorder(
                intervalBorder,
                BorderFactory.createEmptyBorder(0, 10, 0, 0));
        dbLinkBlankBorder = BorderFactory.createEmptyBorder();
        dbLinkBorder1 = new TitledBorder(dbLinkBlankBorder, "数据库链接");
        dbLinkEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
                new Color(156, 168, 178));
        dbLinkBorder2 = new TitledBorder(dbLinkEtchedBorder, "数据库链接");
        //设置总体面板布局
        this.setLayout(mainLayout);
        this.setBorder(panelBorder);

        gridLayout.setRows(2);

        autoRadio.setText("自动方式");
        autoRadio.addActionListener(new RefreshPanel_autoRadio_actionAdapter(this));

        rButComplete.setText("COMPLETE－完全刷新");
        rButComplete.addActionListener(new
                                       RefreshPanel_rButComplete_actionAdapter(this));
        // FlowLayout alignment 0 is LEFT; the label, spinner and unit box line up from the left
        // with 15-pixel gaps.
        intervalLayout.setAlignment(0);
        intervalLayout.setHgap(15);

        typeRadioPanel.setLayout(typeRadioLayout);
        cBoxTimeType.setEditable(true);
        // Starts the unit at 天; because the box is editable, getCBoxTimeType may return typed text
        // that is none of the listed units.
        cBoxTimeType.setSelectedItem("天");
        intervalLabel.setText("此后刷新间隔");
        timerPanel.setLayout(timerPanelLayout);
        timeBean.setBorder(timeBeanBorder);
        timeBean.setPreferredSize(new Dimension(337, 35));
        timeBean.setLayout(timeBeanLayout);

        typePanel.setLayout(typePanelLayout);
        typePanel.setBorder(typePanelBorder);
        rButFast.setText("FAST－增量刷新");
        rButFast.addActionListener(new RefreshPanel_rButFast_actionAdapter(this));
        rButForce.setText("FORCE－如可能则执行增量刷新；如不可能执行增量刷新则执行完全刷新");
        rButForce.addActionListener(new RefreshPanel_rButForce_actionAdapter(this));

        spNumber.setPreferredSize(new Dimension(61, 26));

        // Left-aligns whatever the TimeBean lays out with its own FlowLayout.
        timeBeanLayout.setAlignment(0);
        // Only manualRadio gets an explicit action command; the other radios keep the default,
        // which is their text.
        manualRadio.setActionCommand("手动方式");
        manualRadio.setText("手动方式");
        manualRadio.addActionListener(new RefreshPanel_manualRadio_actionAdapter(this));

        refreshPanel.setBorder(refreshPanelBorder);
        refreshPanel.setPreferredSize(new Dimension(508, 102));
        refreshPanel.setLayout(refreshPanelLayout);

        intervalPanel.setLayout(intervalLayout);


        // The string constraints "Center" and "East" equal the BorderLayout constants, so the
        // TimeBean stretches and the interval controls keep their preferred width on the right.
        timerPanel.add(timeBean, "Center");
        timerPanel.add(intervalPanel, "East");

        intervalPanel.add(intervalLabel, null);
        intervalPanel.add(spNumber, null);
        intervalPanel.add(cBoxTimeType, null);

        typePanel.add(typeRadioPanel, "North");
        typePanel.add(timerPanel, "Center");

        // typeRadioPanel uses a vertical BoxLayout, which ignores the "North" and "West"
        // constraints, so the two radios simply stack in add order, manual above automatic.
        typeRadioPanel.add(manualRadio, "North");
        typeRadioPanel.add(autoRadio, "West");


        this.add(refreshPanel, "North");
        // The vertical BoxLayout stacks the buttons top to bottom in add order: force, fast,
        // complete.
        refreshPanel.add(rButForce, null);
        refreshPanel.add(rButFast, null);
        refreshPanel.add(rButComplete, null);

        this.add(typePanel, "Center");

        refreshTypeGroup.add(rButForce);
        refreshTypeGroup.add(rButFast);
        refreshTypeGroup.add(rButComplete);

        timerGroup.add(manualRadio);
        timerGroup.add(autoRadio);


        // doClick fires the action listeners, so this step must come after the listeners and
        // groups are attached. Force sets refresh_type to "force", and automatic calls
        // timeBean.setEnable(true).
        rButForce.doClick();
        autoRadio.doClick();


        // The start time begins at the current moment, in epoch milliseconds.
        long now = System.currentTimeMillis();
        timeBean.setTime(now);
    }

    /**
     * Replaces the tree's whole model with a single root node that has an empty label and the
     * load.gif icon, and draws it with this panel's renderer. That field is set by its initializer
     * before any method can run, so it is never null here.
     */
    public void addLoadNode(JTree tree)
    {
        CustomTreeNode node = new CustomTreeNode("", "uNode", "load.gif");
        DefaultTreeModel treeModel = new DefaultTreeModel(node);
        tree.setModel(treeModel);
        tree.setCellRenderer(renderer);
        tree.setVisible(true);
    }

    /**
     * Returns the exclusive group of the three refresh-type radios.
     */
    public ButtonGroup getButtonGroup1()
    {
        return this.refreshTypeGroup;
    }

    /**
     * Returns the exclusive group of the manual and automatic radios.
     */
    public ButtonGroup getButtonGroup2()
    {
        return this.timerGroup;
    }

    public JComboBox getCBoxTimeType()
    {
        return this.cBoxTimeType;
    }

    public JRadioButton getRButComplete()
    {
        return this.rButComplete;
    }

    public JRadioButton getRButFast()
    {
        return this.rButFast;
    }

    public JRadioButton getRButForce()
    {
        return this.rButForce;
    }


    /**
     * The one renderer instance is shared by every row, so the state it sets persists between
     * calls.
     */
    protected DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer()
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean sel,
                boolean expanded,
                boolean leaf, int row,
                boolean hasFocus)
        {
            // The superclass call fills in text, font and the default icon first; the lines below
            // only override the icon and background.
            super.getTreeCellRendererComponent(tree,
                                               value,
                                               sel,
                                               expanded,
                                               leaf,
                                               row,
                                               hasFocus);
            // Only CustomTreeNode values get their own icon and become opaque. Because the
            // instance is reused, once it is opaque it stays opaque, so the background colour
            // below also shows for later rows.
            if (value instanceof CustomTreeNode)
            {
                CustomTreeNode treeNode = (CustomTreeNode) value;
                setIcon(treeNode.getIcon());
                setOpaque(true);
            }
            // Selected rows get a dark teal background and all other rows white, replacing the
            // superclass's selection colour.
            if (sel == true)
            {
                setBackground(new Color(46, 78, 78));
            }
            else
            {
                setBackground(Color.white);
            }

            return this;
        }
    };
    JRadioButton autoRadio = new JRadioButton();
    JRadioButton rButComplete = new JRadioButton();
    FlowLayout intervalLayout = new FlowLayout();
    JPanel typeRadioPanel = new JPanel();
    /**
     * Units in order from largest to smallest: year, month, day, hour, minute, second.
     */
    JComboBox cBoxTimeType = new JComboBox(new String[]
                                 { "年", "月", "天", "小时", "分钟", "秒" });
    JLabel intervalLabel = new JLabel();
    /**
     * BoxLayout needs its target panel at construction time, so typeRadioPanel must stay declared
     * above this field.
     */
    BoxLayout typeRadioLayout = new BoxLayout(typeRadioPanel,
                                              BoxLayout.Y_AXIS);
    JPanel timerPanel = new JPanel();
    TimeBean timeBean = new TimeBean();
    JPanel typePanel = new JPanel();
    JRadioButton rButFast = new JRadioButton();
    JRadioButton rButForce = new JRadioButton();
    BorderLayout timerPanelLayout = new BorderLayout();
    /**
     * The no-argument JSpinner uses an integer number model starting at 0 with no bounds, so
     * negative intervals are accepted.
     */
    JSpinner spNumber = new JSpinner();
    FlowLayout timeBeanLayout = new FlowLayout();
    JRadioButton manualRadio = new JRadioButton();
    JPanel refreshPanel = new JPanel();
    /**
     * Same ordering rule as above: refreshPanel must be declared before this layout.
     */
    BoxLayout refreshPanelLayout = new BoxLayout(refreshPanel,
                                                 BoxLayout.Y_AXIS);
    JPanel intervalPanel = new JPanel();
    BorderLayout typePanelLayout = new BorderLayout();


    public TimeBean getTimeBean()
    {
        return timeBean;
    }

    public JSpinner getSpNumber()
    {
        return this.spNumber;
    }

    /**
     * Manual mode disables the TimeBean start time; automatic mode below re-enables it.
     */
    void manualRadio_actionPerformed(ActionEvent e)
    {
        timeBean.setEnable(false);
    }

    void autoRadio_actionPerformed(ActionEvent e)
    {
        timeBean.setEnable(true);
    }

    /**
     * Each type handler stores a lowercase keyword, "force", "fast" or "complete", which
     * getRefresh_type returns.
     */
    void rButForce_actionPerformed(ActionEvent e)
    {
        this.refresh_type = new String("force");
    }

    void rButFast_actionPerformed(ActionEvent e)
    {
        this.refresh_type = new String("fast");
    }

    void rButComplete_actionPerformed(ActionEvent e)
    {
        this.refresh_type = new String("complete");
    }

    /**
     * Changes only when one of the type radios fires an action event, as user clicks and doClick
     * do. Calling setSelected on the buttons changes the selection without running these handlers.
     */
    public String getRefresh_type()
    {
        return this.refresh_type;
    }

    public JPanel getRefreshPanel()
    {
        return this.refreshPanel;
    }

    public JPanel getTimerPanel()
    {
        return this.timerPanel;
    }

    public JPanel getTypePanel()
    {
        return this.typePanel;
    }

    /**
     * Enables or disables all three type radios. Only the two unselected ones change visibility,
     * hidden for false and shown for true. For example, with fast selected, false leaves fast
     * visible but disabled and hides force and complete. If none is selected, visibility is left
     * unchanged.
     */
    public void setTypeRadioEnable(boolean b)
    {
        this.rButForce.setEnabled(b);
        this.rButComplete.setEnabled(b);
        this.rButFast.setEnabled(b);
        if (this.rButForce.isSelected())
        {
            this.rButComplete.setVisible(b);
            this.rButFast.setVisible(b);
        }
        else if (this.rButComplete.isSelected())
        {
            this.rButForce.setVisible(b);
            this.rButFast.setVisible(b);
        }
        else if (this.rButFast.isSelected())
        {
            this.rButComplete.setVisible(b);
            this.rButForce.setVisible(b);
        }
    }

    /**
     * Same pattern for the timer choice: both radios change their enabled state, but only the
     * unselected one is hidden or shown.
     */
    public void setTimerRadioEnable(boolean b)
    {
        this.autoRadio.setEnabled(b);
        this.manualRadio.setEnabled(b);
        if (this.autoRadio.isSelected())
        {
            this.manualRadio.setVisible(b);
        }
        else if (this.manualRadio.isSelected())
        {
            this.autoRadio.setVisible(b);
        }
    }
}
