/*
 * Holds caller-supplied sub-panels in a scrollable container, a vertical-flow JPanel for type 0 or
 * a JTabbedPane for type 1, beside a titled column of add, delete and clear buttons. Each added
 * panel is also stored as a client property of the container under "panel" plus a running counter,
 * so getPanel(i) finds it by the order it was added. Only the clear button gets a listener here;
 * the add and delete buttons are returned by getters. Clearing resets the counter, so numbering
 * restarts at panel0.
 */
package KD.IDP.basic;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

public class AutoAddPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    BorderLayout borderLayout1 = new BorderLayout();

    FlowLayout flowLayout6 = new FlowLayout();

    JPanel butPanel = new JPanel();

    JButton removeBut = new JButton();

    JButton addFreshBut = new JButton();

    JScrollPane jScrollPane1 = new JScrollPane();

    BorderLayout borderLayout3 = new BorderLayout();

    JPanel addFreshPanel = new JPanel();

    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

    /**
     * Key number of the most recently added panel; -1 means none, so the first add stores
     * "panel0".
     */
    int i = -1;

    TitledBorder titledBorder7;

    JPanel panel;

    JButton delBut = new JButton();

    BorderLayout borderLayout2 = new BorderLayout();

    /**
     * Type codes matching the cases in getPane(int).
     */
    private static int JPane = 0;

    private static int JTabPane = 1;

    JComponent pane = null;

    /**
     * The constructor passes its type argument to getPane and does not store it here, so this
     * field keeps JPane.
     */
    int type = JPane;

    public AutoAddPanel(int type) {
        try {
            // pane must exist before jbInit, which places it in the scroll pane's viewport.
            pane = this.getPane(type);
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public JComponent getPane() {
        return pane;
    }

    /**
     * Replaces the pane field as well as returning it; any other type leaves pane unchanged, which
     * is null when called from the constructor. Type 0 shares verticalFlowLayout1 with butPanel.
     */
    public JComponent getPane(int type) {

        switch (type) {
            case 0:
                pane = new JPanel();
                pane.setLayout(verticalFlowLayout1);
                break;
            case 1:
                pane = new JTabbedPane();
                break;
            default:
                break;
        }
        return pane;
    }

    /**
     * Returns a new, empty JTabbedPane on each call, not attached to this panel.
     */
    public JTabbedPane getTabPane() {
        JTabbedPane jPanel8 = new JTabbedPane();
        return jPanel8;
    }

    void jbInit() throws Exception {

        butPanel.setLayout(verticalFlowLayout1);
        butPanel.setPreferredSize(new Dimension(150, 30));
        flowLayout6.setAlignment(FlowLayout.LEFT);
        flowLayout6.setHgap(5);

        addFreshPanel.setLayout(borderLayout3);
        titledBorder7 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), "iqd文件");
        butPanel.setBorder(titledBorder7);

        WindowPack.sizeWindowOnScreen(addFreshPanel, 1.0, 0.3);

        delBut.setText("删除");
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.setLayout(borderLayout2);
        butPanel.add(addFreshBut, null);
        butPanel.add(delBut, null);
        butPanel.add(removeBut, null);
        addFreshPanel.add(jScrollPane1, "Center");
        jScrollPane1.getViewport().add(pane, null);
        addFreshPanel.add(butPanel, "East");
        addFreshBut.setText("添加");

        removeBut.setText("清空");
        this.add(addFreshPanel, "Center");
        this.addListener();
    }

    public void setInnerPanelSize(int width, int height) {
        // Inside the scroll pane, this preferred size decides when the as-needed scroll bars
        // appear.
        pane.setPreferredSize(new Dimension(width, height));
    }

    public void addPanel(JPanel panel) {
        // The counter is incremented before storing, so after three adds the keys are panel0,
        // panel1 and panel2.
        i++;
        pane.add(panel);
        pane.putClientProperty("panel" + i, panel);
        pane.doLayout();
        pane.setVisible(false);
        pane.setVisible(true);
    }

    public void addPanel(JPanel panel, String name) {
        // pane must be the JTabbedPane of type 1; with type 0 this cast throws ClassCastException.
        i++;
        ((JTabbedPane) pane).addTab(name, panel);
        pane.putClientProperty("panel" + i, panel);
        pane.doLayout();
        pane.setVisible(false);
        pane.setVisible(true);
    }

    void removeBut_actionPerformed(ActionEvent e) {
        // removeAll drops the children but not the client properties; resetting i makes later adds
        // overwrite keys from panel0 upward.
        i = -1;
        pane.removeAll();
        pane.doLayout();
        pane.setVisible(false);
        pane.setVisible(true);
    }

    /**
     * i is a key number as getPanel(i) takes it, for a tabbed pane too: callers delete several
     * keys in ascending order, and JTabbedPane.remove(Component) drops that panel's tab.
     */
    public void delete(int i) {
        // Because type stays JPane, this branch runs for both pane kinds. Deleting a key does not
        // renumber the others, so later keys still find their panels.
        if (type == JPane) {
            pane.remove((JPanel) pane.getClientProperty("panel" + i));
        } else {
            ((JTabbedPane) pane).removeTabAt(i);
        }

        pane.doLayout();
        pane.setVisible(false);
        pane.setVisible(true);
    }


    void addListener() {
        removeBut.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                removeBut_actionPerformed(e);
            }
        });
    }

    public void setPanel(JPanel panel) {
        this.panel = panel;

    }

    public int getPanelNum() {
        // Counts the children now in pane, which after deletions can be lower than i + 1.
        return pane.getComponentCount();
    }

    public JPanel getPanel() {
        return panel;
    }

    public JPanel getPanel(int i) {
        return (JPanel) pane.getClientProperty("panel" + i);
    }

    public JButton getAddFreshBut() {
        return addFreshBut;
    }

    public JButton getDelBut() {
        return delBut;
    }

    public void addButton(JComponent panel) {
        // An index equal to the current count appends after the three built-in buttons and any
        // earlier additions.
        butPanel.add(panel, butPanel.getComponentCount());
    }

    public JButton getRemoveBut() {
        return removeBut;
    }

    public JPanel getAddFreshPanel() {
        return addFreshPanel;
    }

    public JComponent getJPanel8() {
        return pane;
    }

    public JPanel getJPanel7() {
        return butPanel;
    }

    public JScrollPane getJScrollPane1() {
        return jScrollPane1;
    }
}
