/*
 * Builds a Swing main window whose parts are chosen by an eight-character flag string and filled
 * from nested ArrayList descriptions of menus and toolbar items. A caller has to run createTitle,
 * createMenuBar, createToolBar and setProperty before createFrame, because createFrame reads
 * m_title, m_menuBar, styleMenu, m_toolBar and m_sign. Internal frames go into a desktop pane, and
 * each one gets a toggle button on a bottom taskbar that hides or shows it and swaps in that
 * frame's own menu bar or the global one. Named menu and toolbar components are stored as client
 * properties and fetched by typed getters. The style and font menus switch the look and feel and
 * the UI font sizes.
 */
package KD.IDP.Window.templet;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.CalenderDialog;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.WindowPack;
import KD.IDP.integrate.StartFrame;
import KD.IDP.table.customTable.CustomTablePanel;
import KD.IDP.table.customTable.MultiSpanCellTableUI;

import com.l2fprod.gui.plaf.skin.Skin;
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;
import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.FontUIResource;

import net.sourceforge.mlf.metouia.MetouiaLookAndFeel;

import org.pushingpixels.substance.api.SubstanceLookAndFeel;

import soft.wes.feels.AcidThemeAlloyLookAndFeel;

/**
 * The package-visible fields are read directly by other windows of the same class, for example
 * parent.m_toggleBar in the close listener, so one window can manage frames that another window
 * built.
 */
public class WindowTemplet extends JFrame
{

    /**
     * Each of the eight characters is a switch read by createFrame: 0 title, 1 menu bar, 2
     * toolbar, 3 to 5 default internal frame (any one '1' is enough), 6 status bar, 7 clock.
     */
    protected   String      m_sign;
    JDesktopPane    m_desktop;
    /**
     * Style entries whose array index is passed as the ui code to setTempletUI, so entry 3 applies
     * code 3.
     */
    JMenuItem[] items;
    /**
     * Font-size entries whose label text is parsed as the point size when chosen.
     */
    JMenuItem[] items2;
    /**
     * Built by createToolBar, and it must exist before createFrame because addToolBar sets its
     * border straight away.
     */
    protected JToolBar m_toolBar;
    protected   String      interTitle;
    /**
     * Image file name under image/ used for the taskbar button of the default frame; createTitle
     * sets it and falls back to kd1.gif.
     */
    private     String      interIcon;
    /**
     * The global menu bar, which also acts as a lookup table from tags to menus and items through
     * its client properties.
     */
    JMenuBar    m_menuBar;
    /**
     * Set only when createFrame finds a '1' in flag positions 3 to 5; getTreeTab and the
     * addRightPanel methods dereference it.
     */
    InternalFrame m_interframe;
    JMenu       m_menu;
    /**
     * South area holding the status pane on top and the taskbar/clock strip below it.
     */
    JPanel m_southPane;
    JPanel m_statePane;
    JPanel m_paneBottom;
    JLabel m_LabTimer;
    JLabel m_LabState;

    JMenu       styleMenu;
    JMenu       fontMenu;
    JMenu       fileMenu;
    /**
     * Last size passed to setFont.
     */
    int         m_font;
    /**
     * Split pane with the taskbar on the left and the clock label on the right.
     */
    JSplitPane  jSplit;
    /**
     * Static, so every window shares the last applied style code; a font change reapplies this
     * code.
     */
    static int  m_select;

    /**
     * Tree data stored by either createTree overload and returned by getTreeList.
     */
    protected   ArrayList[]   m_vtree;

    //不加滚动面板的工具栏
    public  JPanel    m_toggleBar = new JPanel()
    {
        // Layout is chosen on each size query. While the buttons' preferred width fits inside the
        // parent, a gapless left flow layout is used. Otherwise a one-row grid gives every button
        // an equal share, so for a parent 800 wide with four buttons each gets 200 instead of
        // overflowing. The pd.width == 0 test covers a parent not yet sized, where the ratio is
        // infinite or NaN and would otherwise force the grid. The size returned is the one
        // measured before the layout change.
        @Override
        public Dimension getPreferredSize()
        {
            Dimension d = super.getPreferredSize();
            Container parent = getParent();
            if (parent == null)
            {
                return d;
            }
            Dimension pd = parent.getSize();
            if (((double) d.width / pd.width < 1.0D) || pd.width == 0)    //工具条未超出父容器宽度时使用流式布局
            {
                FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
                setLayout(flowLayout);
                flowLayout.setHgap(0);
                flowLayout.setVgap(0);
            } else
            {
                setLayout(new GridLayout(1, getComponentCount()));
                repaint();
                doLayout();
            }
            return d;
        }
    };

    /**
     * Full window title made by createTitle; addInterFrame cuts its first seven characters, and
     * createInterFrame uses it as the taskbar tooltip.
     */
    String      m_title;

    /**
     * Only installs the tree icons through jbInit; no components exist until createFrame runs.
     */
    public WindowTemplet()
    {
        try
        {
            jbInit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * doClick flips the button's selection and runs its action listener, so a hidden frame is
     * shown and a shown frame is hidden. An empty taskbar is skipped, while an index past the last
     * button makes getComponent throw.
     */
    public  void setInternalFrameSelect(int index)
    {
        JToggleButton but = null;
        if (m_toggleBar.getComponentCount() > 0)
        {
            but = (JToggleButton) m_toggleBar.getComponent(index);
            but.doClick();
        }
    }

    /**
     * A string of any other length is rejected with a console message, and the previous m_sign
     * stays in place. The characters themselves are not checked; anything other than '1' simply
     * switches a part off.
     */
    public   void setProperty(String sign)
    {
        if (sign.length() != 8)
        {
            System.out.println("标志位固定为8位");
            return;
        }
        m_sign = sign;
    }

    /**
     * Bounds leave a 50-pixel margin on every side, so a 1920x1080 screen gives a window at 50,50
     * sized 1820x980. Closing the window ends the JVM.
     */
    public void createFrame(WindowTemplet templet)
    {
        FlowLayout  flowLayout1 = new FlowLayout();
        int         inset = 50;
        Dimension   screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        setBounds(inset, inset, screenSize.width - inset * 2,
                  screenSize.height - inset * 2);

        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
        m_desktop = new JDesktopPane();
        m_southPane = new JPanel();
        jSplit = new JSplitPane();
        m_paneBottom = new JPanel(new BorderLayout());
        m_desktop.setDragMode(JDesktopPane.LIVE_DRAG_MODE);
        m_desktop.setBorder(new BevelBorder(BevelBorder.LOWERED));
        getContentPane().add(m_desktop, "Center");
        getContentPane().add(m_southPane, BorderLayout.SOUTH);

        // addState and addTimer create m_statePane and m_LabTimer, so these calls must come before
        // the lines below that add those components.
        addTitle(m_sign.charAt(0));
        addMenuBar(m_sign.charAt(1));
        addToolBar(m_sign.charAt(2));
        // The boolean passed here is ignored, because addInterFrame works it out again from the
        // same three flag characters.
        addInterFrame(templet, (m_sign.charAt(3) == '1') || (m_sign.charAt(4) == '1') || (m_sign.charAt(5) == '1'));
        addState(m_sign.charAt(6));
        addTimer(m_sign.charAt(7));

        m_southPane.setLayout(new BorderLayout());
        m_southPane.add(m_paneBottom, BorderLayout.SOUTH);
        m_southPane.add(m_statePane, BorderLayout.NORTH);
        m_paneBottom.setLayout(new BorderLayout());
        m_paneBottom.add(jSplit, BorderLayout.CENTER);
        jSplit.add(m_toggleBar, JSplitPane.LEFT);
        m_toggleBar.setOpaque(false);
        jSplit.add(m_LabTimer, JSplitPane.RIGHT);

        // With weight 0.995 almost all extra width goes to the taskbar side, and the clock keeps
        // about its preferred width.
        jSplit.setResizeWeight(0.995D);

        m_paneBottom.setBorder(new BevelBorder(BevelBorder.RAISED));
        m_paneBottom.setOpaque(false);
        m_toolBar.setOpaque(false);

        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
        // Resets the taskbar to a left flow layout; its getPreferredSize may switch it to a grid
        // later.
        m_toggleBar.setLayout(flowLayout1);

        // Starts the minute clock even when flag 7 hides the label.
        timeThead();
        // Marks the second style entry as selected. setSelected fires no action event, so no look
        // and feel is applied here.
        styleMenu.getItem(1).setSelected(true);
    }

    /**
     * Only '1' shows m_title; any other character clears the title.
     */
    private void addTitle(char title)
    {
        if (title == '1')
        {
            setTitle(m_title);
        } else
        {
            setTitle(null);
        }

    }

    public JMenuBar getM_menuBar()
    {
        return m_menuBar;
    }

    /**
     * A Swing Timer ticks every 60 seconds, and the first tick is aligned to the next full minute.
     * At 12:30:45 the initial delay is (60-45)*1000 = 15000 ms, so the first update lands at
     * 12:31:00 and the label is blank until then. Minutes get a leading zero, so 9:05 shows as "
     * 9:05  ". The hour is never padded. The tooltip adds one to MONTH because Calendar months
     * start at zero.
     */
    private void timeThead()
    {
        ActionListener taskPerformer = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                java.util.Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis());
                m_LabTimer.setToolTipText(now.get(java.util.Calendar.YEAR) + "年" +
                                          (now.get(Calendar.MONTH) + 1) + "月" +
                                          now.get(Calendar.DAY_OF_MONTH) + "日");

                if (now.get(Calendar.MINUTE) < 10)
                {
                    m_LabTimer.setText("  " + now.get(Calendar.HOUR_OF_DAY) +
                                       ":0" + now.get(Calendar.MINUTE) + "  ");
                } else
                {
                    m_LabTimer.setText("  " + now.get(Calendar.HOUR_OF_DAY) +
                                       ":" +
                                       now.get(java.util.Calendar.MINUTE) +
                                       "  ");
                }
            }
        };

        Timer timer = new Timer(60000, taskPerformer);
        Calendar cc = Calendar.getInstance();
        timer.setInitialDelay((60 - cc.get(java.util.Calendar.SECOND)) * 1000);
        timer.start();
        // A double-click opens the calendar dialog at a fixed screen point. OK writes the chosen
        // time with wider padding, and the next timer tick puts the current time back.
        m_LabTimer.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                {
                    final CalenderDialog cd = new CalenderDialog();

                    cd.setLocation(600, 400);
                    cd.setVisible(true);
                    cd.buttonOK.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            Calendar time = cd.getCalendar();

                            if (time.get(Calendar.MINUTE) < 10)
                            {
                                m_LabTimer.setText("    " +
                                                   time.get(Calendar.HOUR_OF_DAY) +
                                                   ":0" +
                                                   time.get(Calendar.MINUTE) +
                                                   "    ");
                            } else
                            {
                                m_LabTimer.setText("    " +
                                                   time.get(Calendar.HOUR_OF_DAY) +
                                                   ":" +
                                                   time.get(Calendar.MINUTE) +
                                                   "    ");
                            }
                            cd.dispose();
                        }
                    });
                    cd.buttonCancle.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            cd.dispose();
                        }
                    });
                }
            }
        });
    }

    /**
     * The toolbar is always added to the north of the content pane. '1' shows it and '0' hides it,
     * and any other character leaves its visibility unchanged. It is fixed at 30 pixels high and
     * cannot be dragged out.
     */
    private void addToolBar(char tool)
    {
        border1 = BorderFactory.createEtchedBorder();
        m_toolBar.setBorder(border1);
        m_toolBar.setPreferredSize(new Dimension(100, 30));
        getContentPane().add(m_toolBar, BorderLayout.NORTH);
        m_toolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        m_toolBar.setFloatable(false);

        if (tool == '1')
        {
            m_toolBar.setVisible(true);
        } else if (tool == '0')
        {
            m_toolBar.setVisible(false);
        }
    }

    /**
     * Adds the component under the same BorderLayout NORTH constraint that m_toolBar uses, so the
     * layout places the new component in that slot.
     */
    public void setToolBar(JComponent component)
    {
        getContentPane().add(component, BorderLayout.NORTH);
    }

    /**
     * The bool parameter is overwritten, so the result depends only on m_sign.
     */
    private void addInterFrame(WindowTemplet templet, boolean bool)
    {
        bool = (m_sign.charAt(3) == '1') || (m_sign.charAt(4) == '1') ||
               (m_sign.charAt(5) == '1');

        if (bool)
        {
            // Drops the first seven characters, the "PSIDP--" or "PSIDP——" prefix that both
            // createTitle variants put on m_title. For example, "PSIDP--Orders  当前用户：lee" gives
            // "Orders  当前用户：lee". This needs createTitle to have run first.
            String title = m_title.substring(7);

            // The default frame gets no ButtonVisible list, so create() would add nothing to the
            // toolbar when moving this frame.
            m_interframe = createInterFrame(templet, null, title);
        } else
        {
            return;
        }
    }

    public InternalFrame getInterFrame()
    {
        return m_interframe;
    }

    public JDesktopPane getDeskTop()
    {
        return m_desktop;
    }

    /**
     * Only '1' installs the menu bar built by createMenuBar; anything else removes the menu bar.
     */
    private void addMenuBar(char bar)
    {
        if (bar == '1')
        {
            setJMenuBar(m_menuBar);
        } else
        {
            setJMenuBar(null);
        }
    }

    /**
     * The status pane is always built, and the flag only sets its visibility. It shows a user
     * label, the placeholder m_LabState that callers reach through getLabState, and the host name
     * from WindowPack.
     */
    private void  addState(char state)
    {
        m_statePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        m_LabState = new JLabel("状态栏");
        m_statePane.add(new JLabel("当前用户："));
        m_statePane.add(m_LabState);

        JPanel ipPane = new JPanel();
        ipPane.add(new JLabel("    当前节点：" + WindowPack.getHostName()));
        m_statePane.setBorder(new BevelBorder(BevelBorder.LOWERED));
        m_statePane.add(ipPane);

        if (state == '1')
        {
            m_statePane.setVisible(true);
        } else
        {
            m_statePane.setVisible(false);
        }
    }

    /**
     * The tooltip is placed 20 pixels right of and 20 pixels above the label's corner, so it stays
     * on screen when the label sits at the bottom edge. Any flag except '1' hides the label while
     * the timer keeps updating it.
     */
    private void addTimer(char timer)
    {
        m_LabTimer = new JLabel()
        {
            public Point getToolTipLocation(MouseEvent e)
            {
                return new Point(20, -20);
            }
        };

        if (timer != '1')
        {
            m_LabTimer.setVisible(false);
        }
    }

    /**
     * Takes the first column of the first row returned for the class name from mgr_sys. If the
     * result is null or empty it returns m_title. Doubling quotes turns a'b into a''b inside the
     * literal. A null name is concatenated as the text null.
     */
    public String getTitleFromSysTable(DBService db,String class_name)
    {
       ArrayList classList;
       String title = m_title;
       //单引号转义，防止SQL注入
       String safeName = class_name == null ? null : class_name.replace("'", "''");
       classList =  db.executeQueryA("select sys_desc from mgr_sys where sys_class='"+safeName+"'");
       if (classList!=null && classList.size()>0)
       {
           ArrayList in = (ArrayList)classList.get(0);
           title = in.get(0).toString();
       }
       return title;
    }
    /**
     * The title prefix here uses a long dash and carries no user name. An empty icon name falls
     * back to kd1.gif. Icons resolve through getResource relative to this class's package, under
     * image/.
     */
    public void createTitle(String newTitle,String icon)
    {
       m_title ="PSIDP——" + newTitle;
       if (!icon.equals(""))
       {
           setIconImage(new ImageIcon(WindowTemplet.class.getResource("image/" +
                   icon)).getImage());
           interIcon = icon;
       }
       else
       {
           interIcon = "kd1.gif";
           setIconImage(new ImageIcon(WindowTemplet.class.getResource("image/" +
                   interIcon)).getImage());
       }
   }

    /**
     * The user name follows after two spaces. createInterFrame cuts the button text at that double
     * space, so "PSIDP--Orders  当前用户：x" gives the frame title "Orders  当前用户：x" and the button text
     * "Orders".
     */
    public void  createTitle(String newTitle)
    {
       m_title ="PSIDP--"+newTitle+"  当前用户："+ StartFrame.m_name;
       interIcon = "kd1.gif";
       setIconImage(new ImageIcon(WindowTemplet.class.getResource("image/" +
               interIcon)).getImage());
   }

    public String getUser()
    {
        return StartFrame.m_name;
    }

    /**
     * Keeps the caller's array itself, not a copy, and returns that same array.
     */
    public ArrayList[] createTree(ArrayList[] tree)
    {
        m_vtree = tree;
        return  m_vtree;
    }

    public ArrayList[]   getTreeList()
    {
        return m_vtree;
    }

    /**
     * Moves the selection to the row under the mouse, which lets a right-click pick a node before
     * a popup opens. A point over no row returns -1 and leaves the selection as it was.
     */
    public void setTreeNodeSelected(JTree tree,MouseEvent e)
    {
        if(tree.getRowForLocation(e.getX(),e.getY()) !=-1)
        {
            tree.setSelectionRow(tree.getRowForLocation(e.getX(),e.getY()));
        }
        else
        {
            return ;
        }
    }

    /**
     * Wraps one list as the only element of a new m_vtree. A null list returns null and leaves
     * m_vtree unchanged.
     */
    public ArrayList createTree(ArrayList tree)
    {
        if (tree != null)
        {
            m_vtree = new ArrayList[1];
            m_vtree[0] = new ArrayList();
            m_vtree[0] = tree;
            return m_vtree[0];
        } else
        {
            return null;
        }
    }

    /**
     * Returns the File menu typed as JMenuItem, which works because JMenu extends JMenuItem.
     */
    public JMenuItem getFileMenu()
    {
        return fileMenu;
    }

    /**
     * Each element of menuOut is a list [tag, title, entry...], and each entry is a list [type,
     * tag, name, icon, ...]. The icon may be an Icon or a file name under image/, and an empty
     * name means no icon. Every menu and item is also stored as a client property under its tag,
     * so a repeated tag replaces the earlier lookup. After the data menus come fixed style and
     * font menus and two menus from SampleMenuFactory.
     */
    public JMenuBar createMenuBar(ArrayList menuOut)
    {
        m_menuBar = new JMenuBar();
        fileMenu = new JMenu("文件");
        JMenuItem menuItem = new JMenuItem("退出", new ImageIcon(WindowTemplet.class.getResource("image/opendoor.gif")));

        fileMenu.add(menuItem);
        m_menuBar.add(fileMenu);
        // The fixed Exit item ends the whole JVM.
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                System.exit(0);
            }
        });
        ArrayList menuMid = new ArrayList();
        ArrayList menuIn = new ArrayList();

        for (int i = 0; i < menuOut.size(); i++)
        {
            menuMid = (ArrayList) menuOut.get(i);
            // Index 0 is the lookup tag and index 1 the visible title of the top-level menu.
            m_menu = new JMenu(menuMid.get(1).toString());
            m_menuBar.putClientProperty(menuMid.get(0).toString(), m_menu);
            m_menuBar.add(m_menu);

            // Entries start at index 2, after the tag and title.
            for (int j = 2; j < menuMid.size(); j++)
            {
                menuIn = (ArrayList) menuMid.get(j);
                String type = menuIn.get(0).toString();
                String tag = menuIn.get(1).toString();
                String name = menuIn.get(2).toString();

                if (type.equals("JMenuItem"))
                {
                    JMenuItem item1 = new JMenuItem(name);

                    // Only an Icon or a non-empty String sets an icon; any other value at index 3
                    // leaves the item without one.
                    if (menuIn.get(3)instanceof Icon)
                    {
                        item1.setIcon((Icon) menuIn.get(3));
                    } else if (menuIn.get(3)instanceof String)
                    {
                        String icon = menuIn.get(3).toString();
                        if (!icon.equals(""))
                        {
                            item1.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/" +
                                    icon)));
                        }
                    }
                    // Stored by tag so that getMenuItem, getCheckBoxMenuItem or
                    // getRadioButtonMenuItem can later fetch the item to attach listeners.
                    m_menuBar.putClientProperty(tag, item1);
                    m_menu.add(item1);
                } else if (type.equals("JCheckBoxMenuItem"))
                {
                    JCheckBoxMenuItem item1 = new JCheckBoxMenuItem(name);
                    if (menuIn.get(3)instanceof Icon)
                    {
                        item1.setIcon((Icon) menuIn.get(3));
                    } else if (menuIn.get(3)instanceof String)
                    {
                        String icon = menuIn.get(3).toString();
                        if (!icon.equals(""))
                        {
                            item1.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/" +
                                    icon)));
                        }
                    }
                    m_menuBar.putClientProperty(tag, item1);
                    m_menu.add(item1);
                } else if (type.equals("JRadioButtonMenuItem"))
                {
                    JRadioButtonMenuItem item1 = new JRadioButtonMenuItem(
                                                        name);

                    if (menuIn.get(3)instanceof Icon)
                    {
                        item1.setIcon((Icon) menuIn.get(3));
                    } else if (menuIn.get(3)instanceof String)
                    {
                        String icon = menuIn.get(3).toString();
                        if (!icon.equals(""))
                        {
                            item1.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/" +
                                    icon)));
                        }
                    }
                    m_menuBar.putClientProperty(tag, item1);
                    m_menu.add(item1);
                } else if (type.equals("Separator"))
                {
                    m_menu.addSeparator();
                } else if (type.equals("JMenu"))
                {
                    // A nested menu is built by createItem, whose list layout puts its children
                    // from index 4 on.
                    m_menu.add(createItem(menuIn));
                }
            }
        }
        // Ten style entries. The array order is the ui code that setTempletUIListener passes to
        // setTempletUI, so this order must match the codes that setTempletUI handles.
        items = new JMenuItem[]{
                new JRadioButtonMenuItem("系统风格",
                new ImageIcon(WindowTemplet.class.getResource("image/sm_oracle_bol_forms.gif")),
                        true),
                new JRadioButtonMenuItem("典雅风格",
                new ImageIcon(WindowTemplet.class.getResource("image/sm_oracle_bol_forms.gif"))),
                new JRadioButtonMenuItem("时尚风格",
                new ImageIcon(WindowTemplet.class.getResource("image/sm_oracle_bol_forms.gif"))),
                new JRadioButtonMenuItem("水晶风格",
                new ImageIcon(WindowTemplet.class.getResource("image/sm_oracle_bol_forms.gif"))),
                new JRadioButtonMenuItem("朴素风格",
                new ImageIcon(WindowTemplet.class.getResource("image/sm_oracle_bol_forms.gif"))),
                new JRadioButtonMenuItem("怀旧风格",
                new ImageIcon(WindowTemplet.class.getResource("image/sm_oracle_bol_forms.gif"))),
                new JRadioButtonMenuItem("XP风格",
                new ImageIcon(WindowTemplet.class.getResource("image/sm_oracle_bol_forms.gif"))),
                new JRadioButtonMenuItem("简单风格",
                new ImageIcon(WindowTemplet.class.getResource("image/sm_oracle_bol_forms.gif"))),
                new JRadioButtonMenuItem("柔和风格",
                new ImageIcon(WindowTemplet.class.getResource("image/sm_oracle_bol_forms.gif"))),
                new JRadioButtonMenuItem("浪漫风格",
                new ImageIcon(WindowTemplet.class.getResource("image/sm_oracle_bol_forms.gif")))
        };
        // The ButtonGroup keeps only one style selected at a time.
        ButtonGroup group = new ButtonGroup();
        styleMenu = new JMenu("风格切换");
        for (int j = 0; j < items.length; j++)
        {
            styleMenu.add(items[j]);
            group.add(items[j]);
        }
        m_menuBar.add(styleMenu);
        // These labels must stay plain integers, because the font listener passes the text to
        // Integer.parseInt.
        items2 = new JMenuItem[]{
                new JRadioButtonMenuItem("12"),
                new JRadioButtonMenuItem("14"),
                new JRadioButtonMenuItem("16"),
                new JRadioButtonMenuItem("18"),
                new JRadioButtonMenuItem("20")
        };
        ButtonGroup group2 = new ButtonGroup();
        fontMenu = new JMenu("字体切换");
        for (int j = 0; j < items2.length; j++)
        {
            fontMenu.add(items2[j]);
            group2.add(items2[j]);
        }
        m_menuBar.add(fontMenu);

        m_menuBar.add(SampleMenuFactory.getSkinMenu());
         m_menuBar.add(SampleMenuFactory.getTransformMenu());

        return m_menuBar;
    }

    /**
     * Builds a submenu from [type, tag, name, icon, child...], with children starting at index 4.
     * A child of type JMenu recurses, so nesting can be any depth. Child types other than the four
     * handled are skipped. The submenu and each child are registered on m_menuBar under their
     * tags, as top-level items are.
     */
    private JMenu createItem(ArrayList it)
    {
        JMenu popMenu = new JMenu();
        popMenu = new JMenu(it.get(2).toString());

        if (it.get(3)instanceof Icon)
        {
            popMenu.setIcon((Icon) it.get(3));
        } else if (it.get(3)instanceof String)
        {
            String icon = it.get(3).toString();
            if (!icon.equals(""))
            {
                popMenu.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/" +
                        icon)));
            }
        }
        m_menuBar.putClientProperty(it.get(1).toString(), popMenu);

        for (int i = 4; i < it.size(); i++)
        {
            ArrayList it2 = (ArrayList) it.get(i);
            String type = it2.get(0).toString();
            String tag = it2.get(1).toString();
            String name = it2.get(2).toString();
            if (type.equals("JMenuItem"))
            {
                JMenuItem item2 = new JMenuItem(name);

                if (it2.get(3)instanceof Icon)
                {
                    item2.setIcon((Icon) it2.get(3));
                } else if (it2.get(3)instanceof String)
                {
                    String icon = it2.get(3).toString();
                    if (!icon.equals(""))
                    {
                        item2.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/" +
                                icon)));
                    }
                }
                m_menuBar.putClientProperty(tag, item2);
                popMenu.add(item2);
            } else if (type.equals("JRadioButtonMenuItem"))
            {
                JRadioButtonMenuItem item2 = new JRadioButtonMenuItem(name);
                if (it2.get(3)instanceof Icon)
                {
                    item2.setIcon((Icon) it2.get(3));
                } else if (it2.get(3)instanceof String)
                {
                    String icon = it2.get(3).toString();
                    if (!icon.equals(""))
                    {
                        item2.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/" +
                                icon)));
                    }
                }
                m_menuBar.putClientProperty(tag, item2);
                popMenu.add(item2);
            } else if (type.equals("JCheckBoxMenuItem"))
            {
                JCheckBoxMenuItem item2 = new JCheckBoxMenuItem(name);

                if (it2.get(3)instanceof Icon)
                {
                    item2.setIcon((Icon) it2.get(3));
                } else if (it2.get(3)instanceof String)
                {
                    String icon = it2.get(3).toString();
                    if (!icon.equals(""))
                    {
                        item2.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/" +
                                icon)));
                    }
                }
                m_menuBar.putClientProperty(tag, item2);
                popMenu.add(item2);
            } else if (type.equals("JMenu"))
            {
                popMenu.add(createItem(it2));
            }
        }
        return popMenu;
    }

    public JMenu getStyleMenu()
    {
        return styleMenu;
    }

    /**
     *按索引位创建一个工具条
     * @param vtool ArrayList 工具条集合，各工具条属性从索引0分配为:
     *  0:按钮类型type
     *  1:标签名称name
     *  2:文本text
     *  3:图标icon
     *  4:文本提示tooltip
     */
    public void createToolBar(ArrayList vtool)
    {
        // Each inner list must hold at least five elements; index 4 is read for every type,
        // including Separator.
        ArrayList    vtooler = new ArrayList();

        // A new toolbar replaces any earlier one, together with its name lookup table.
        m_toolBar = new JToolBar();

        for (int i = 0; i < vtool.size(); i++)
        {
            vtooler = (ArrayList) vtool.get(i);

            String type = vtooler.get(0).toString();
            String name = vtooler.get(1).toString();
            String text = vtooler.get(2).toString();
            String icon = vtooler.get(3).toString();
            String tooltip = vtooler.get(4).toString();

            if (type.equals("JButton"))
            {
                JButton button = new JButton(text);
                button.setMargin(new Insets(0, 0, 0, 0));
                // Every item starts hidden, so the toolbar shows nothing until a component is made
                // visible.
                button.setVisible(false);
                button.setBorderPainted(false);
                if (!icon.equals(""))
                {
                    button.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/" +
                            icon)));
                }
                button.setToolTipText(tooltip);
                // The name becomes the key for getButton and the other toolbar getters, and a
                // repeated name replaces the earlier lookup.
                m_toolBar.putClientProperty(name, button);
                m_toolBar.add(button);
            } else if (type.equals("JLabel"))
            {
                JLabel label = new JLabel();
                label.setVisible(false);
                if (text != null)
                {
                    label.setText(text);
                }
                if (icon != null && !icon.equals(""))
                    label.setIcon(new ImageIcon(WindowTemplet.class.getResource(
                            "image/" + icon)));
                label.setToolTipText(tooltip);
                m_toolBar.putClientProperty(name, label);
                m_toolBar.add(label);
            } else if (type.equals("JRadioButton"))
            {
                JRadioButton radioBut = new JRadioButton(text);
                radioBut.setVisible(false);
                radioBut.setToolTipText(tooltip);
                m_toolBar.putClientProperty(name, radioBut);
                m_toolBar.add(radioBut);

            } else if (type.equals("JToggleButton"))
            {
                JToggleButton togBut = new JToggleButton(text);
                togBut.setVisible(false);
                if (!icon.equals(""))
                {
                    togBut.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/" +
                            icon)));
                }
                togBut.setToolTipText(tooltip);
                m_toolBar.putClientProperty(name, togBut);
                m_toolBar.add(togBut);

            } else if (type.equals("JCheckBox"))
            {
                JCheckBox cbox = new JCheckBox(text);
                cbox.setVisible(false);
                cbox.setToolTipText(tooltip);
                m_toolBar.putClientProperty(name, cbox);
                m_toolBar.add(cbox);

            } else if (type.equals("JTextField"))
            {
                JTextField textField = new JTextField();
                textField.setVisible(false);
                // Capping the width keeps the text field from stretching across the toolbar.
                textField.setMaximumSize(new Dimension(60, 25));
                textField.setToolTipText(tooltip);
                m_toolBar.putClientProperty(name, textField);
                m_toolBar.add(textField);

            } else if (type.equals("JComboBox"))
            {
                JComboBox comboBox = new JComboBox();
                // The height is capped at 24 so the combo box fits the 30-pixel toolbar.
                comboBox.setMaximumSize(new Dimension(5000, 24));
                comboBox.setVisible(false);
                comboBox.setToolTipText(tooltip);
                m_toolBar.putClientProperty(name, comboBox);
                m_toolBar.add(comboBox);

            } else if (type.equals("JPopupMenu"))
            {
                JPopupMenu popup = new JPopupMenu();
                popup.setVisible(false);
                popup.setToolTipText(tooltip);
                m_toolBar.putClientProperty(name, popup);
                m_toolBar.add(popup);
            } else if (type.equals("Separator"))
            {
                m_toolBar.addSeparator();
            }
        }
        // Trailing glue takes up the remaining width, which keeps the items packed on the left;
        // create() inserts its components ahead of it.
        component1 = Box.createGlue();
        m_toolBar.add(component1, null);
        m_toolBar.doLayout();
    }

    /**
     * A null frame, or one with no local menu bar, brings back the global m_menuBar.
     */
    public void showMenuBar(WindowTemplet templet, InternalFrame frame)
    {
        if (frame != null &&
            frame.getLocalMenuBar() != null)
        {
            templet.setJMenuBar(frame.getLocalMenuBar());
        }else
        {
            templet.setJMenuBar(m_menuBar);
        }
    }

    /**
     * Builds a new InternalFrame on the desktop and adds a taskbar toggle button linked to it both
     * ways through client properties. group is stored as ButtonVisible for create(). The button
     * text is the title up to its first double space, while the tooltip shows the full m_title. A
     * left press hides or shows the frame, and other clicks open a window menu.
     */
    public InternalFrame createInterFrame(WindowTemplet templet, ArrayList group,
                                          String title)
    {
        interTitle = title;

        final InternalFrame interframe = new InternalFrame(templet,
                interTitle);
        final WindowTemplet parent = templet;

        interframe.putClientProperty("ButtonVisible", group);
        interframe.setVisible(true);
        m_desktop.add(interframe);

        String newtitle = interframe.getTitle();

        // Only a double space after the first character cuts the text; a title that starts with
        // two spaces gives index 0 and is left whole.
        if (newtitle.indexOf("  ") > 0)
        {
            newtitle = interframe.getTitle().substring(0,
                    interframe.getTitle().indexOf("  "));
        }

        // The tooltip sits 20 pixels above the button, because the taskbar is at the bottom of the
        // window.
        final JToggleButton jToggle1 = new JToggleButton(newtitle, true)
        {
            public Point getToolTipLocation(MouseEvent e)
            {
                return new Point(0, -20);
            }
        };

        jToggle1.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/" + interIcon)));
        interframe.putClientProperty("button", jToggle1);
        jToggle1.putClientProperty("frame", interframe);

        m_toggleBar.add(jToggle1);
        m_toggleBar.doLayout();
        jToggle1.setToolTipText(m_title);

        // Puts the new frame's menu bar in place before the frame is selected.
        showMenuBar(templet,interframe);
        try
        {
            interframe.setSelected(true);
        } catch (Exception e)
        {
            System.out.println("interframe message:" + e.getMessage());
        }

        jToggle1.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                toggleListener(e, interframe, jToggle1);
            }
        });

        jToggle1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The button has already flipped by the time this runs, so unselected means the
                // user is hiding the frame.
                if (!jToggle1.isSelected())
                {
                    interframe.setVisible(false);
                    interframe.minBtn.setVisible(false);
                    interframe.restoreBtn.setVisible(false);
                    interframe.deleteBtn.setVisible(false);
                    interframe.buttonsVisable(false);
                    JInternalFrame t = null;

                    // Finds the visible internal frame with the smallest desktop position, which
                    // is the frontmost one within its layer; on equal positions the first found
                    // wins. If none is visible t stays null, and showMenuBar then puts the global
                    // menu bar back.
                    for (int i = 0; i < m_desktop.getComponentCount(); i++)
                    {
                        Component c = m_desktop.getComponent(i);
                        if (c instanceof JInternalFrame)
                        {
                            JInternalFrame f = (JInternalFrame) c;
                            if (f.isVisible())
                            {
                                if (t == null)
                                {
                                    t = f;
                                }
                                if (m_desktop.getPosition(t) > m_desktop.getPosition(f))
                                {
                                    t = f;
                                }
                            }
                        }
                    }
                    if (t != null)
                    {
                        try
                        {
                            t.setSelected(true);
                        } catch (Exception ex)
                        {
                            System.out.println(ex.getMessage());
                        }
                    }
                    showMenuBar(parent,(InternalFrame)t);

                } else
                {
                    // Showing again also de-iconifies the frame. The three frame buttons hidden in
                    // the branch above come back only when the frame is maximized.
                    interframe.setVisible(true);
                    interframe.buttonsVisable(true);
                    showMenuBar(parent,interframe);
                    try
                    {
                        interframe.setSelected(true);
                        interframe.setIcon(false);
                        if (interframe.isMaximum())
                        {
                            interframe.minBtn.setVisible(true);
                            interframe.restoreBtn.setVisible(true);
                            interframe.deleteBtn.setVisible(true);
                        }

                    } catch (java.beans.PropertyVetoException e2)
                    {
                        System.out.println(e2.getMessage());
                    }
                }
            }
        });
        return interframe;
    }

    /**
     * Adopts a frame built elsewhere, such as another window's default frame moved in by create().
     * It wires up the close listener, adds the frame to this desktop and gives it a taskbar button
     * with the full title and the given icon. The hide and show behaviour matches the other
     * overload.
     */
    public InternalFrame createInterFrame(WindowTemplet templet, ArrayList group, final
                                          InternalFrame in, final String icon)
    {
        final InternalFrame interframe = in;
        final WindowTemplet parent = templet;
        interframe.setButton(templet);
        // When this frame closes, its toggle button is found through the "button" client property
        // and removed. The first remaining frame is then brought forward. setInternalFrameSelect
        // skips the click when no button is left.
        interframe.addInternalFrameListener(new InternalFrameAdapter()
        {
            public void internalFrameClosed(InternalFrameEvent e)
            {
                parent.m_toggleBar.remove((JToggleButton) interframe.
                                          getClientProperty(
                        "button"));
                parent.m_toggleBar.repaint();
                parent.m_toggleBar.doLayout();
                // doClick toggles the button, so it is used only when the first button's frame
                // is hidden. A frame that is already shown is selected instead.
                if (parent.m_toggleBar.getComponentCount() > 0 &&
                    ((JToggleButton) parent.m_toggleBar.getComponent(0)).isSelected())
                {
                    InternalFrame first = (InternalFrame) ((JToggleButton) parent.m_toggleBar.
                            getComponent(0)).getClientProperty("frame");
                    try
                    {
                        first.setSelected(true);
                    } catch (PropertyVetoException ex)
                    {
                        System.out.println(ex.getMessage());
                    }
                    showMenuBar(parent, first);
                } else
                {
                    parent.setInternalFrameSelect(0);
                }
            }
        });

        interframe.putClientProperty("ButtonVisible", group);
        interframe.setVisible(true);
        m_desktop.add(interframe);

        final JToggleButton jToggle1 = new JToggleButton(interframe.getTitle(),
                true)
        {
            // This overload offsets the tooltip 20 pixels to the right as well as 20 up.
            public Point getToolTipLocation(MouseEvent e)
            {
                return new Point(20, -20);
            }
        };

        jToggle1.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/" + icon)));
        interframe.putClientProperty("button", jToggle1);
        jToggle1.putClientProperty("frame", interframe);
        jToggle1.setToolTipText(interframe.getTitle());
        templet.m_toggleBar.add(jToggle1);
        templet.m_toggleBar.doLayout();

        // If setSelected is vetoed, the exception skips showMenuBar and the menu bar stays as it
        // was.
        try
        {
            interframe.setSelected(true);
            showMenuBar(templet,interframe);
        } catch (Exception e)
        {
            System.out.println("interframe message:" + e.getMessage());
        }

        jToggle1.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                toggleListener(e, interframe, jToggle1);
            }
        });

        jToggle1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (!jToggle1.isSelected())
                {
                    interframe.setVisible(false);
                    interframe.minBtn.setVisible(false);
                    interframe.restoreBtn.setVisible(false);
                    interframe.deleteBtn.setVisible(false);
                    interframe.buttonsVisable(false);
                    JInternalFrame t = null;
                    for (int i = 0; i < m_desktop.getComponentCount(); i++)
                    {
                        Component c = m_desktop.getComponent(i);
                        if (c instanceof JInternalFrame)
                        {
                            JInternalFrame f = (JInternalFrame) c;
                            if (f.isVisible())
                            {
                                if (t == null)
                                {
                                    t = f;
                                }
                                if (m_desktop.getPosition(t) > m_desktop.getPosition(f))
                                {
                                    t = f;
                                }
                            }
                        }
                    }
                    if (t != null)
                    {
                        try
                        {
                            t.setSelected(true);
                        } catch (Exception ex)
                        {
                            System.out.println(ex.getMessage());
                        }
                    }
                    showMenuBar(parent,(InternalFrame)t);

                } else
                {
                    // This branch does inline the same menu bar choice that showMenuBar makes.
                    interframe.setVisible(true);
                    interframe.buttonsVisable(true);
                    if (interframe.getLocalMenuBar() != null)
                    {
                        parent.setJMenuBar(interframe.getLocalMenuBar());
                    } else
                    {
                        parent.setJMenuBar(m_menuBar);
                    }
                    try
                    {
                        interframe.setSelected(true);

                        if (interframe.isMaximum())
                        {
                            interframe.minBtn.setVisible(true);
                            interframe.restoreBtn.setVisible(true);
                            interframe.deleteBtn.setVisible(true);
                        }
                    } catch (java.beans.PropertyVetoException e2)
                    {
                        System.out.println(e2.getMessage());
                    }
                }
            }
        });

        return interframe;
    }

    public String getInterIcon()
    {
        return interIcon;
    }

    public JDesktopPane getM_desktop()
    {
        return m_desktop;
    }

    public String getInterTitle()
    {
        return interTitle;
    }

    public JToolBar getM_toolBar()
    {
        return m_toolBar;
    }

    /**
     * Looks the name up among the toolbar client properties set by createToolBar. An unknown name
     * returns null, and a name registered for another component type makes the cast throw
     * ClassCastException.
     */
    public JButton getButton(String name)
    {
        JButton button = new JButton();
        button = (JButton) m_toolBar.getClientProperty(name);
        return button;
    }

    /**
     * Callers set the current user's text on this label.
     */
    public JLabel getLabState()
    {
        return m_LabState;
    }

    public JLabel getLabel(String name)
    {
        JLabel label = new JLabel();
        label = (JLabel) m_toolBar.getClientProperty(name);
        return label;
    }

    public JRadioButton getRadioButton(String name)
    {
        JRadioButton rbutton = new JRadioButton();
        rbutton = (JRadioButton) m_toolBar.getClientProperty(name);
        return rbutton;
    }

    public JToggleButton getTogButton(String name)
    {
        JToggleButton togbutton = new JToggleButton();
        togbutton = (JToggleButton) m_toolBar.getClientProperty(name);
        return togbutton;
    }

    public JCheckBox getCheckBox(String name)
    {
        JCheckBox checkb = new JCheckBox();
        checkb = (JCheckBox) m_toolBar.getClientProperty(name);
        return checkb;
    }

    public JTextField getTextField(String name)
    {
        JTextField textField = new JTextField();
        textField = (JTextField) m_toolBar.getClientProperty(name);
        return textField;
    }

    public JComboBox getComboBox(String name)
    {
        JComboBox cbox = new JComboBox();
        cbox = (JComboBox) m_toolBar.getClientProperty(name);
        return cbox;
    }

    public JPopupMenu getpopMenu(String name)
    {
        JPopupMenu pop = new JPopupMenu();
        pop = (JPopupMenu) m_toolBar.getClientProperty(name);
        return pop;
    }

    /**
     * Reads from the menu bar registry, which holds top-level menus under their index-0 tag and
     * nested menus under their own tags.
     */
    public JMenu getMenu(String name)
    {
        JMenu menu = new JMenu();
        menu = (JMenu) m_menuBar.getClientProperty(name);
        return menu;
    }

    public JRadioButtonMenuItem getRadioButtonMenuItem(String name)
    {
        JRadioButtonMenuItem item = new JRadioButtonMenuItem();
        item = (JRadioButtonMenuItem) m_menuBar.getClientProperty(name);
        return item;
    }

    /**
     * Every registered menu entry extends JMenuItem, so this getter accepts any tag, including
     * menus and check or radio items.
     */
    public JMenuItem getMenuItem(String name)
    {
        JMenuItem item = new JMenuItem();
        item = (JMenuItem) m_menuBar.getClientProperty(name);
        return item;
    }

    public JCheckBoxMenuItem getCheckBoxMenuItem(String name)
    {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem();
        item = (JCheckBoxMenuItem) m_menuBar.getClientProperty(name);
        return item;
    }

    /**
     * Loads the class named by the style key through the system class loader and creates it with
     * its no-argument constructor. A missing class or a failed construction prints the stack trace
     * and returns null.
     */
    public static LookAndFeel getLookAndFeel()
    {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        Class cls = null;
        LookAndFeel laf = null;

        try
        {
            cls = loader.loadClass(getStyle());
            laf = (LookAndFeel) cls.newInstance();
        } catch (ClassNotFoundException e1)
        {
            e1.printStackTrace();
        } catch (InstantiationException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return laf;
    }

    /**
     * Reads the file from the process working directory, and returns null when the style key is
     * absent.
     */
    public static String getStyle()
    {
        Properties prop = CallSuport.openPropertyFile("./idp.conf");
        String style = prop.getProperty("style");
        return style;
    }

    /**
     * Runs later on the event thread. A look and feel given through the swing.defaultlaf system
     * property takes priority over the configured style. The decoration settings only apply to
     * frames and dialogs created after this runnable has run.
     */
    public static void setTempletUI()
    {
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                boolean hasLafSpecified = false;

                try
                {
                    hasLafSpecified = System.getProperty("swing.defaultlaf") !=
                                      null;
                } catch (Throwable e)
                {
                    //in case of sandboxing
                }

                try
                {
                    if (!hasLafSpecified)
                    {
                        LookAndFeel laf = getLookAndFeel();

                        UIManager.setLookAndFeel(laf);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                SubstanceLookAndFeel.setToUseConstantThemesOnDialogs(true);
                UIManager.put("substancelaf.addWidgets", Boolean.TRUE);
                JFrame.setDefaultLookAndFeelDecorated(true);
                JDialog.setDefaultLookAndFeelDecorated(true);
            }
        });
    }

    /**
     * ui % 10 picks the look. 0 uses Motif where the path separator is '/' and Windows otherwise.
     * 1 to 7 load a skin theme pack, for example ui 13 gives 3 and loads skin/aquathemepack.zip. 8
     * uses Metouia and 9 uses Alloy Acid. A negative code such as -3 matches no case and only
     * refreshes. Failures are printed, and m_select is stored in every case.
     */
    public void setTempletUI(ArrayList components, ArrayList tb, int ui)
    {
        String change = null;
        Skin sk = null;

        String themepack;
        UIManager.getLookAndFeel().initialize();

        if (ui % 10 == 0)
        {
            try
            {
                if (File.separatorChar == '/')
                {
                    UIManager.setLookAndFeel(new MotifLookAndFeel());
                } else
                {
                    UIManager.setLookAndFeel(new WindowsLookAndFeel());
                }
            } catch (Exception e1)
            {
                System.out.println("UIManager skin ui=:" + ui + "  " +
                                   e1.getMessage());
            }
        } else if (ui % 10 == 1)
        {
            change = "modern";
        } else if (ui % 10 == 2)
        {
            change = "bbj";
        } else if (ui % 10 == 3)
        {
            change = "aqua";
        } else if (ui % 10 == 4)
        {
            change = "beos";
        } else if (ui % 10 == 5)
        {
            change = "macos";
        } else if (ui % 10 == 6)
        {
            change = "xpluna";
        } else if (ui % 10 == 7)
        {
            change = "whistler";
        } else if (ui % 10 == 8)
        {
            try
            {
                UIManager.setLookAndFeel(new MetouiaLookAndFeel());
            } catch (UnsupportedLookAndFeelException ex)
            {
                System.out.println("UIManager skin ui=:" + ui + "  " +
                                   ex.getMessage());
            }
        } else if (ui % 10 == 9)
        {
            try
            {
                UIManager.setLookAndFeel(new AcidThemeAlloyLookAndFeel());
            } catch (UnsupportedLookAndFeelException ex)
            {
                System.out.println("UIManager skin ui=:" + ui + "  " +
                                   ex.getMessage());
            }
        }

        try
        {
            // Only codes 1 to 7 set change, so only they build a theme pack file name.
            if (ui % 10 < 8 && ui % 10 > 0)
            {
                themepack = change + "themepack.zip";
                URL url = WindowTemplet.class.getResource("skin/" + themepack);

                sk = SkinLookAndFeel.loadThemePack(url);
                SkinLookAndFeel saf = new SkinLookAndFeel();

                SkinLookAndFeel.setSkin(sk);
                UIManager.setLookAndFeel(saf);
            }

            // Already built components keep their old UI delegates until their trees are
            // refreshed.
            for (int j = 0; j < components.size(); j++)
            {
                SwingUtilities.updateComponentTreeUI( (java.awt.Component)
                        components.get(j));
            }

            for (int i = 0; i < tb.size(); i++)
            {
                CustomTablePanel custom = (CustomTablePanel) tb.get(i);

                // The refresh installs the default table UI, so the multi-span cell UI is set
                // again on every listed table to keep merged cells.
                custom.getMultiSpanCellTable().setUI(new MultiSpanCellTableUI());
            }
        } catch (Exception e1)
        {
            System.out.println("UIManager skin ui=:" + ui + "  " +
                               e1.getMessage());
        }
        m_select = ui;
    }

    /**
     * Overloads setFont by size. Every FontUIResource entry in UIDefaults is replaced with a plain
     * 宋体 font at that size. Only UI delegates installed afterwards pick it up, which is why the
     * font listener reapplies the style after calling this.
     */
    public void setFont(int fTye)
    {
        m_font = fTye;
        UIDefaults defs = UIManager.getDefaults();
        Enumeration tt = defs.keys();

        while (tt.hasMoreElements())
        {
            Object key = tt.nextElement();
            Object obj = defs.get(key);

            if (obj != null && obj instanceof FontUIResource)
            {
                Font font = new Font("宋体", Font.PLAIN, fTye);

                defs.put(key, new FontUIResource(font));
            }
        }
    }

    /**
     * Needs createMenuBar to have filled items and items2. Choosing style entry i applies code i,
     * and choosing a font entry such as "16" calls setFont(16) and then reapplies the shared
     * m_select style. The components and tables lists are kept by reference, so entries added
     * later are also refreshed.
     */
    public void setTempletUIListener(final ArrayList components,
                                     final ArrayList tables)
    {
        for (int i = 0; i < items.length; i++)
        {
            final int index = i;
            // The exact class check passes for all ten entries, since each is built as a
            // JRadioButtonMenuItem.
            if (items[index].getClass() == JRadioButtonMenuItem.class)
            {
                final JRadioButtonMenuItem radioItem = (
                        JRadioButtonMenuItem)
                        items[i];

                radioItem.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        if (tables.size() < 0)
                        {
                            for (int j = 0; j < components.size(); j++)
                            {
                                SwingUtilities.updateComponentTreeUI( (
                                        Component)
                                        components.get(j));
                            }
                            return;
                        }
                        setTempletUI(components, tables, index);
                    }
                });

            }
        }

        for (int j = 0; j < items2.length; j++)
        {
           final JRadioButtonMenuItem radioItem = (
                        JRadioButtonMenuItem)
                        items2[j];

                radioItem.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        setFont(Integer.parseInt(radioItem.getText()));

                        if (tables.size() < 0)
                        {
                            for (int j = 0; j < components.size(); j++)
                            {
                                SwingUtilities.updateComponentTreeUI( (Component)
                                        components.get(j));
                            }
                            return;
                        }
                        setTempletUI(components, tables, WindowTemplet.m_select);
                    }
                });
        }
    }

    /**
     * Any click whose modifiers are not exactly the left button, such as a right click or a
     * shift-left click, opens a window menu. The enabled items follow the frame state. For a
     * hidden frame the button is clicked first so the frame shows again. The menu opens 70 pixels
     * above the click so it stays clear of the bottom edge.
     */
    private void toggleListener(MouseEvent e, final InternalFrame interframe,
                                JToggleButton jToggle1)
    {
        if (e.getModifiers() != InputEvent.BUTTON1_MASK)
        {
            javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
            javax.swing.JMenuItem itemClose = new javax.swing.JMenuItem("关闭");
            javax.swing.JMenuItem itemMin = new javax.swing.JMenuItem("最小化");
            javax.swing.JMenuItem itemRestore = new javax.swing.JMenuItem(
                    "还原");
            javax.swing.JMenuItem itemMax = new javax.swing.JMenuItem("最大化");

            itemMax.setEnabled(false);
            menu.add(itemMax);
            menu.add(itemRestore);
            menu.add(itemMin);
            menu.addSeparator();
            menu.add(itemClose);
            if (interframe.isMaximum())
            {
                itemMax.setEnabled(false);
                itemMin.setEnabled(true);
                itemRestore.setEnabled(true);
            } else if (!interframe.isVisible())
            {
                itemMax.setEnabled(true);
                itemMin.setEnabled(false);
                itemRestore.setEnabled(true);
                jToggle1.doClick();
            } else if (!interframe.isIcon() && !interframe.isMaximum())
            {
                itemRestore.setEnabled(false);
                itemMin.setEnabled(true);
                itemMax.setEnabled(true);
            }
            menu.show(jToggle1, e.getX(), e.getY() - 70);
            itemClose.addActionListener(new java.awt.event.ActionListener()
            {
                                        public void actionPerformed(ActionEvent e)
                            {
                                interframe.closeInternalFrame();
                            }
                    }
            );
            itemMin.addActionListener(new java.awt.event.ActionListener()
            {
                                      public void actionPerformed(ActionEvent e)
                          {
                              interframe.minInternalFrame();
                          }
                  }
            );
            itemRestore.addActionListener(new java.awt.event.ActionListener()
            {
                                          public void actionPerformed(ActionEvent e)
                              {
                                  interframe.restoreInternalFrame();
                              }
                      }
            );
            itemMax.addActionListener(new java.awt.event.ActionListener()
            {
                                      public void actionPerformed(ActionEvent e)
                          {
                              interframe.maxInternalFrame();
                          }
                  }
            );
        }
    }

    /**
     * Moves the other window's default frame into this desktop, using that window's icon. Its
     * ButtonVisible components are inserted at the front of this toolbar in list order, so [A, B]
     * puts A then B ahead of the existing items. Adding a component to this toolbar takes it out
     * of its previous container. templet must have a default frame. With no list, the frame is
     * added but not resized or maximized.
     */
    public void create(WindowTemplet templet)
    {
        ArrayList button = (ArrayList) templet.getInterFrame().getClientProperty(
                "ButtonVisible");
        InternalFrame inter = createInterFrame(this, (ArrayList)
                                               templet.getInterFrame().
                                               getClientProperty(
                "ButtonVisible"), templet.getInterFrame(), templet.getInterIcon());

        if (button == null)
        {
            return;
        }

        for (int i = 0; i < button.size(); i++)
        {
            if (button.get(i)instanceof JButton)
            {
                m_toolBar.add((JButton) button.get(i), i);
            } else if (button.get(i)instanceof JLabel)
            {
                m_toolBar.add((JLabel) button.get(i), i);
            } else if (button.get(i)instanceof JCheckBox)
            {
                m_toolBar.add((JCheckBox) button.get(i), i);
            } else if (button.get(i)instanceof JRadioButton)
            {
                m_toolBar.add((JRadioButton) button.get(i), i);
            } else if (button.get(i)instanceof JToggleButton)
            {
                m_toolBar.add((JToggleButton) button.get(i), i);
            } else if (button.get(i)instanceof JTextField)
            {
                m_toolBar.add((JTextField) button.get(i), i);
            } else if (button.get(i)instanceof JPopupMenu)
            {
                m_toolBar.add((JPopupMenu) button.get(i), i);
            } else if (button.get(i)instanceof JComboBox)
            {
                m_toolBar.add((JComboBox) button.get(i), i);
            }
        }
        try
        {
            inter.resize();
            inter.setMaximum(true);
        } catch (PropertyVetoException ex)
        {
            System.out.println("inter max message:" + ex.getMessage());
        }

    }

    /**
     * The button parameter is replaced by the toolbar lookup. An unknown name adds null to the
     * list that later becomes a frame's ButtonVisible list.
     */
    public void addButtonGroup(ArrayList group, JButton button,
                               String button_name)
    {
        button = getButton(button_name);
        group.add(button);
    }

    /**
     * This method and the right-panel methods below need the default internal frame that
     * createFrame builds from flags 3 to 5.
     */
    public JTabbedPane getTreeTab()
    {
        return m_interframe.getTreeTab();
    }

    /**
     * Adding under RIGHT replaces the split pane's current right component.
     */
    public void addRightPanelNoWithScrollPane(JPanel rightPanel)
    {
        m_interframe.getSplitPane().add(rightPanel,JSplitPane.RIGHT);
    }

    /**
     * Wraps the panel in a scroll pane so a large panel scrolls inside the right side.
     */
    public void addRightPanel(JPanel rightPanel)
    {
        m_interframe.getSplitPane().add(new JScrollPane(rightPanel),JSplitPane.RIGHT);
    }

    public void addRightPanel(Component rightPanel)
    {
        m_interframe.getSplitPane().add(new JScrollPane(rightPanel),JSplitPane.RIGHT);
    }

    /**
     * Sets the right component's visibility to b, so true shows it and false hides it.
     */
    public void hideRightPanel(boolean b)
    {
        getInterFrame().getSplitPane().getRightComponent().setVisible(b);
    }

    /**
     * Only the constructor runs, so this shows a bare frame with the tree icons set and no
     * desktop, menus or toolbar.
     */
    public static void main(String[] args)
    {
        WindowTemplet frame = new WindowTemplet();
        frame.setVisible(true);
    }

    private Border border1;
    /**
     * Passed as ui to setTempletUI, 7 loads whistlerthemepack.zip, the same file name ChangeInit
     * returns.
     */
    public static final int DEFAULT_SKIN = 7;
    private Component component1;

    /**
     * Installs the expand and collapse icons in the shared UIDefaults, so every JTree whose UI is
     * installed afterwards uses them.
     */
    private void jbInit() throws Exception
    {
        try
        {
            border1 = BorderFactory.createEtchedBorder();
            UIManager.getDefaults().put("Tree.expandedIcon",
                                        new ImageIcon(WindowTemplet.class.getResource("image/dexpand.gif")));
            UIManager.getDefaults().put("Tree.collapsedIcon",
                                        new ImageIcon(WindowTemplet.class.getResource("image/expand.gif")));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Always returns the same theme pack file name, with no configuration read.
     */
    public static String ChangeInit()
    {
        String style = new String();

        style = "whistlerthemepack.zip";
        return style;
    }

}
