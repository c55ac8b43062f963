/*
 * Builds the main platform window: it sets a property code and title, builds a menu bar from
 * nested lists, and reads ./idp.conf into a Properties object. It then creates an empty tree,
 * toolbar and frame, puts a scrollable panel showing wiring_diagram.jpg into the right side of the
 * internal frame's split pane, and maximises it. All of this runs once, from the constructor
 * through begin.
 */
package KD.IDP.manager.user;

import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class InitFrame extends WindowTemplet {

    JPanel editor = null;

    public InitFrame() {
        begin();
    }

    public void begin() {

        editor = new JPanel();
        this.setProperty("11101001");

        createTitle("综合数据库平台", "");

        // m1_1 is reused: m1 holds it twice, and the top menus m2 and m3 each hold both m1 and
        // m1_1.
        ArrayList m1_1 = CallSuport.addArrays(
                                    new Object[] {"JMenuItem", "menuitem1",
                                    "粘贴", "paste.gif"});
        ArrayList m1 = CallSuport.addArrays(
                                  new Object[] {"JMenu", "menu1", "保存", "",
                                  m1_1, m1_1});

        ArrayList m2 = CallSuport.addArrays(
                                  new Object[] {"文件", "menu2", m1, m1_1});
        ArrayList m3 = CallSuport.addArrays(
                                  new Object[] {"Edit", "menu3", m1, m1_1});
        ArrayList m0 = CallSuport.addArrays(new Object[] {m2, m3});

        this.createMenuBar(m0);

        Properties prop = new Properties();

        // A missing or unreadable idp.conf leaves prop empty, and startup carries on.
        try {
            FileInputStream confIn = new FileInputStream("./idp.conf");
            try { prop.load(confIn); } finally { confIn.close(); }
        } catch (IOException ex) {
        }

        this.createTree((ArrayList) null);
        ArrayList v = new ArrayList();
        this.createToolBar(v);
        this.createFrame(this);

        //用户界面编辑
        InternalFrame interFrame = getInterFrame();
        // This step comes after createFrame, and the internal frame is fetched only once that call
        // has run.
        interFrame.getSplitPane().add(new JScrollPane(editor),
                                      JSplitPane.RIGHT);
        JLabel wiringComponent = new JLabel();
        editor.add(wiringComponent, BorderLayout.CENTER);
        wiringComponent.setIcon(new ImageIcon("./wiring_diagram.jpg"));

        // If a listener vetoes maximising, the internal frame keeps its current size.
        try {
            interFrame.setMaximum(true);
        } catch (PropertyVetoException e) {
        }
    }
}
