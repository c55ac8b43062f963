/*
 * A single row holding a column combo box, a logic combo box and a twelve-column text field, laid
 * out left to right with 10-pixel gaps. The panel fills no items itself; callers reach the three
 * live components through the getters to load choices and read the entered condition.
 */
package KD.IDP.manager.maintenance;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ChoosePanel extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JComboBox cbColumn = new JComboBox();
    JComboBox cbLogic = new JComboBox();
    JTextField tfWrite = new JTextField();
    FlowLayout flowLayout1 = new FlowLayout();

    public ChoosePanel() {
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        // Setting both minimum and preferred size pins each combo box at a fixed width (150 and
        // 100 pixels), so the row keeps its width whatever items are loaded.
        cbColumn.setMinimumSize(new Dimension(150,20));
        cbColumn.setPreferredSize(new Dimension(150,20));
        cbLogic.setMinimumSize(new Dimension(100,20));
        cbLogic.setPreferredSize(new Dimension(100,20));
        tfWrite.setColumns(12);
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setHgap(10);
        // In NORTH the row keeps its preferred height instead of stretching to fill the panel.
        this.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(cbColumn, null);
        jPanel1.add(cbLogic, null);
        jPanel1.add(tfWrite, null);
    }
    /**
     * Returns the component itself, so changes the caller makes show up in the panel directly.
     */
    public JComboBox getcbColumn(){
      return this.cbColumn;
    }

    public JComboBox getcbLogic(){
        return this.cbLogic;
    }

    public JTextField gettfWrite(){
        return this.tfWrite;
    }
}
