/*
 * Holds a row of tool components that wraps into several rows when they do not fit the available
 * width. Components go into an inner left-aligned flow panel placed in a card panel at the center,
 * with left and right arrow buttons at the east. The inner panel's preferred-size calculation
 * decides how tall the bar is and whether the right arrow shows.
 */
package KD.IDP.basic;

import KD.IDP.Window.templet.WindowTemplet;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ExtendToolBar extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    CardLayout cardLayout1 = new CardLayout();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel() {
        // The flow panel's natural width is divided by its parent's width, and the height is
        // scaled by the rounded-up ratio. For example, tools 900 pixels wide in a 400-pixel parent
        // give 2.25, so three rows and three times the single-row height. A zero parent width
        // gives an infinite ratio, which the second test rejects, so the arrow is hidden.
        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            Container parent = getParent();
            if (parent == null) {
                return d;
            }
            Dimension pd = parent.getSize();
            //计算工具数量，判断是否需要显示切换按钮
            if ( (double) d.width / pd.width > 1 &&
                pd.width != 0) {
                // Shown only while the tools overflow.
                butRight.setVisible(true);
                d.height = (int) Math.ceil( (double) d.width / pd.width) *
                    d.height;
            } else {
                butRight.setVisible(false);
            }
            return d;
        }
    };
    FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);
    JButton butLeft = new JButton();
    JButton butRight = new JButton();
    FlowLayout flowLayout2 = new FlowLayout();
    Border border1;
    Border border2;

    public ExtendToolBar() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //加入按钮
    public void add(JComponent component) {
        jPanel3.add(component);
    	jPanel3.doLayout();
    }

//删除按钮

    public void remove(JComponent component) {
        jPanel3.remove(component);
    }


    //get touglebutton
    public JComponent getToggle(int n) {
        return (JComponent) jPanel3.getComponent(n);
    }

    public int getToggleCount() {
        return jPanel3.getComponentCount();
    }


    public void removeAllComplonent(){
      jPanel3.removeAll();
    }


    void jbInit() throws Exception {
        setLayout(borderLayout1);
        jPanel2.setLayout(flowLayout2);
        jPanel3.setLayout(flowLayout1);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
        butLeft.setText("");
        butRight.setText("");
        // Both arrows start hidden; getPreferredSize shows the right arrow once the tools
        // overflow.
        butLeft.setVisible(false);
        butRight.setVisible(false);
        butRight.setIcon(new ImageIcon(WindowTemplet.class.getResource(
                "image/arrow_right_enabled.gif")));
        butRight.setDisabledIcon(new ImageIcon(WindowTemplet.class.getResource(
                "image/arrow_right_disabled.gif")));
        butRight.setMargin(new Insets(0, 0, 0, 0));
        butLeft.setOpaque(false);
        butLeft.setBorderPainted(true);
        butLeft.setIcon(new ImageIcon(WindowTemplet.class.getResource(
                "image/arrow_left_enabled.gif")));
        butLeft.setDisabledIcon(new ImageIcon(WindowTemplet.class.getResource(
                "image/arrow_left_disabled.gif")));
        butLeft.setMargin(new Insets(0, 0, 0, 0));
        jPanel2.setAlignmentX( (float) 0.0);
        jPanel2.setAlignmentY( (float) 0.0);
        flowLayout2.setHgap(0);
        flowLayout2.setVgap(0);
        add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jPanel3, "jPanel3");
        add(jPanel2, BorderLayout.EAST);
        jPanel2.add(butLeft);
        jPanel2.add(butRight);
        jPanel1.setLayout(cardLayout1);
    }
}
