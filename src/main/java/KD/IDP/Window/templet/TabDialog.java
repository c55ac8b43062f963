/*
 * Dialog fixed at 500x600 pixels at (150,80). Any exception from jbInit is only printed. The
 * TabMessage constructor builds an ownerless, untitled, modeless dialog showing that panel.
 */
package KD.IDP.Window.templet;

import KD.IDP.manager.user.TabMessage;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

public class TabDialog extends JDialog {
    BorderLayout borderLayout1 = new BorderLayout();

    public TabDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        try {
            jbInit();
            this.setSize(500, 600);
            this.setLocation(150, 80);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public TabDialog(TabMessage tab) {
        this(null, "", false);
        this.getContentPane().add(tab);
    }
    private void jbInit() throws Exception {
    }
}
