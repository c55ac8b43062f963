/*
 * Lays out two green, etched-border panels at fixed pixel positions using the Borland XYLayout,
 * with an orange JList inside the larger panel. The db argument is not stored, and only userName
 * is kept.
 */
package KD.IDP.DwCode;

import KD.IDP.Service.DataBase.DBService;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class CodeUML extends JPanel {
    String userName = null;
    JPanel jPanel1 = new JPanel();
    XYLayout xYLayout1 = new XYLayout();
    XYLayout xYLayout2 = new XYLayout();
    JPanel jPanel2 = new JPanel();
    Border border1;
    Border border2;
    JList jList1 = new JList();

    public CodeUML(DBService db, String userName) {
        this.userName = userName;
        // Any exception from jbInit is discarded, leaving the panel with whatever had been added
        // before the failure.
        try {
            jbInit();
        } catch (Exception e) {
        }
    }

    private void jbInit() throws Exception {
        border1 = BorderFactory.createEtchedBorder(Color.green, new Color(0, 178, 0));
        border2 = BorderFactory.createEtchedBorder(Color.green, new Color(0, 178, 0));
        this.setLayout(xYLayout2);
        jPanel1.setLayout(xYLayout1);
        jPanel1.setBackground(Color.green);
        jPanel1.setBorder(border2);
        jPanel2.setBackground(Color.green);
        jPanel2.setBorder(border1);
        jList1.setBackground(Color.orange);
        // The lower panel starts at (26,46) and is 267x223. The list is inset 10 pixels and is
        // 240x201 inside it.
        this.add(jPanel1, new XYConstraints(26, 46, 267, 223));
        jPanel1.add(jList1, new XYConstraints(10, 10, 240, 201));
        this.add(jPanel2, new XYConstraints(25, 14, 196, 33));
    }
}
