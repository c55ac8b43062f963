/*
 * Builds a Swing panel with a vertical split: a panel for callers to fill on top and a read-only
 * SQL text area below, plus a bottom bar holding two row-count labels and three buttons. The
 * constructor runs jbInit once to create borders, set properties and assemble the tree of nested
 * BorderLayout panels. No listeners are attached here; other code reaches the buttons, labels,
 * text area and top panel through the getters to wire behavior and show data.
 */
package KD.IDP.Window.StartInterface;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class RightJPanel extends JPanel{
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Its bottom half holds the SQL text area and its top half holds jPanelcustom, both added in
     * jbInit.
     */
    JSplitPane jSplitPaneshowsql = new JSplitPane();
    JPanel jPanel1 = new JPanel();
    JScrollPane jScrollPaneshowsql = new JScrollPane();
    JTextArea jTextAreashowsql = new JTextArea();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
   BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    JLabel jLabelcountrow = new JLabel();
    JLabel jLabelcurrentrow = new JLabel();
    JButton jButtonapp = new JButton();
    JButton jButtonshowsql = new JButton();
    JButton jButtonrevert = new JButton();
    Border border2;
    TitledBorder titledBorder1;
    Border border3;
    JPanel jPanelcustom = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    /**
     * Any exception from jbInit, such as a missing image resource, is printed and swallowed, so
     * the panel can come out partly assembled with the later steps skipped.
     */
    public RightJPanel() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    void jbInit() throws Exception {
        border2 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(178, 178, 178));
        titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(178, 178, 178)),"显示 SQL");
        border3 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(178, 178, 178)),"SQL文本"),BorderFactory.createEmptyBorder(2,0,0,0));
        this.setLayout(borderLayout1);
        jSplitPaneshowsql.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Extra height on resize goes 90 percent to the top panel; for example 100 new pixels give
        // about 90 to jPanelcustom and 10 to the SQL area.
        jSplitPaneshowsql.setResizeWeight(0.9);
        jTextAreashowsql.setBackground(Color.white);
        jTextAreashowsql.setBorder(border3);
        jTextAreashowsql.setRequestFocusEnabled(true);
        // Read-only so callers can display generated SQL without the user changing it; selected
        // text shows in red.
        jTextAreashowsql.setEditable(false);
        jTextAreashowsql.setSelectedTextColor(Color.red);
        jTextAreashowsql.setText("");
        jPanel1.setLayout(borderLayout2);
        jPanel3.setLayout(borderLayout3);
        jPanel2.setLayout(borderLayout4);
        jLabelcountrow.setText("  返回行数：");
        // Icons are looked up relative to the Create class, so the image files must sit beside it
        // on the class path.
        jLabelcountrow.setIcon(new ImageIcon(Create.class.getResource("zitem.gif")));
        jLabelcurrentrow.setText("  当前行数：");
        jLabelcurrentrow.setIcon(new ImageIcon(Create.class.getResource("redDot.gif")));
        jButtonapp.setText("应用");
        jButtonshowsql.setText("隐藏SQL");
        jButtonrevert.setText("还原");
        jPanelcustom.setDebugGraphicsOptions(0);
        jPanelcustom.setLayout(borderLayout5);
        this.add(jSplitPaneshowsql,  BorderLayout.CENTER);
        jSplitPaneshowsql.add(jScrollPaneshowsql, JSplitPane.BOTTOM);
        // Adding to the viewport makes the text area the scrolled view rather than a sibling
        // component.
        jScrollPaneshowsql.getViewport().add(jTextAreashowsql, null);
        // South bar: row labels grouped on the west, buttons grouped on the east.
        this.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jPanel3,BorderLayout.WEST);
        jPanel3.add(jLabelcurrentrow,BorderLayout.EAST);
        jPanel3.add(jLabelcountrow, BorderLayout.WEST);
        jPanel1.add(jPanel2,BorderLayout.EAST);
        jPanel2.add(jButtonapp, BorderLayout.CENTER);
        jPanel2.add(jButtonshowsql, BorderLayout.WEST);
        jPanel2.add(jButtonrevert, BorderLayout.EAST);
        jSplitPaneshowsql.add(jPanelcustom, JSplitPane.TOP);
    }
 public JButton getJButtonapp() {
        return jButtonapp;
    }
    public JButton getJButtonrevert() {
        return jButtonrevert;
    }
    public JButton getJButtonshowsql() {
        return jButtonshowsql;
    }
    /**
     * Setters only reassign the field; the component already placed in the layout by jbInit stays
     * on screen, so a replacement must also be added to the panel to appear.
     */
    public void setJButtonshowsql(JButton jButtonshowsql) {
        this.jButtonshowsql = jButtonshowsql;
    }
    public JLabel getJLabelcountrow() {
        return jLabelcountrow;
    }
    public void setJLabelcountrow(JLabel jLabelcountrow) {
        this.jLabelcountrow = jLabelcountrow;
    }
    public JLabel getJLabelcurrentrow() {
        return jLabelcurrentrow;
    }
    public void setJLabelcurrentrow(JLabel jLabelcurrentrow) {
        this.jLabelcurrentrow = jLabelcurrentrow;
    }
    public JPanel getJPanelcustom() {
        return jPanelcustom;
    }
    public JScrollPane getJScrollPaneshowsql() {
        return jScrollPaneshowsql;
    }
    public JSplitPane getJSplitPaneshowsql() {
        return jSplitPaneshowsql;
    }
    public JTextArea getJTextAreashowsql() {
        return jTextAreashowsql;
    }
    public void setJTextAreashowsql(JTextArea jTextAreashowsql) {
        this.jTextAreashowsql = jTextAreashowsql;
    }
    public void setJSplitPaneshowsql(JSplitPane jSplitPaneshowsql) {
        this.jSplitPaneshowsql = jSplitPaneshowsql;
    }
    public void setJScrollPaneshowsql(JScrollPane jScrollPaneshowsql) {
        this.jScrollPaneshowsql = jScrollPaneshowsql;
    }
    public void setJPanelcustom(JPanel jPanelcustom) {
        this.jPanelcustom = jPanelcustom;
    }
}
