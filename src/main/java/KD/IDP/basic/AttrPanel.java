/*
 * Modal dialog for choosing a log source. Two grouped radio buttons switch a CardLayout between a
 * local path card (a ScanBean) and a remote card (a ConnectPanel plus a path field). setLogPanel
 * loads an existing comma-separated value into the matching card, and cleanLogPanel resets both
 * cards. butOK_actionPerformed turns the selected card back into a string and stores it through
 * CallSuport.addPropertyValue, so setProperty must be called first. Cancel disposes the dialog.
 */
package KD.IDP.basic;

import KD.IDP.Window.templet.InternalFrame;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class AttrPanel extends JDialog {
    private static final long serialVersionUID = 1L;

    BorderLayout borderLayout1 = new BorderLayout();
    FlowLayout flowLayout4 = new FlowLayout();

    Border border1;
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JRadioButton jRadioButton1 = new JRadioButton();
    JRadioButton jRadioButton2 = new JRadioButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel panel = new JPanel();
    JPanel jPanel1 = new JPanel();
    CardLayout cardLayout1 = new CardLayout();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JPanel jPanel6 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    /**
     * Local path editor; when the local radio button is selected, its text is the entire stored
     * value.
     */
    ScanBean localFile = new ScanBean();
    JLabel jLabel5 = new JLabel();
    Border border2;
    FlowLayout flowLayout5 = new FlowLayout();
    JPanel jPanel7 = new JPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    JTextField jTextField1 = new JTextField();
    JPanel jPanel4 = new JPanel();
    JLabel jLabel1 = new JLabel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    FlowLayout flowLayout6 = new FlowLayout();
    JButton butOK = new JButton();
    JButton butCancel = new JButton();
    /**
     * Target keys for addPropertyValue; both stay null until setProperty is called.
     */
    String prop = null;
    String property = null;
    ConnectPanel connect = new ConnectPanel("",0);

    public AttrPanel(JFrame frame, String title) {
        super(frame, title, true);
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder(5, 0, 5, 0);
        border2 = BorderFactory.createEmptyBorder(5, 10, 5, 10);
        this.getContentPane().setLayout(borderLayout1);

        flowLayout4.setAlignment(FlowLayout.LEFT);
        flowLayout4.setVgap(0);
        jPanel2.setLayout(borderLayout2);
        
        
        jRadioButton1.setText("本机日志");
        jRadioButton1.addActionListener(new AttrPanel_jRadioButton1_actionAdapter(this));
         jRadioButton2.setText("远程日志");
        jRadioButton2.addActionListener(new AttrPanel_jRadioButton2_actionAdapter(this));
        flowLayout1.setAlignment(FlowLayout.LEFT);
        panel.setLayout(flowLayout1);
        // Cards are keyed by the names passed to add below, "jPanel6" for local and "jPanel4" for
        // remote, and the two radio handlers must show exactly these names.
        jPanel1.setLayout(cardLayout1);
        jPanel6.setLayout(flowLayout2);
        localFile.setPreferredSize(new Dimension(508, 35));
        jLabel5.setText("文件路径：");
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        jPanel7.setPreferredSize(new Dimension(588, 50));
        jPanel7.setLayout(flowLayout5);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        jTextField1.setPreferredSize(new Dimension(380, 25));
        jPanel4.setLayout(borderLayout4);
        jLabel1.setText("文件路径：");
        jPanel3.setLayout(flowLayout6);
        flowLayout6.setAlignment(FlowLayout.RIGHT);
        butOK.setText("确定");
        butCancel.setText("取消");
        butCancel.addActionListener(new AttrPanel_butCancel_actionAdapter(this));
        jPanel6.setPreferredSize(new Dimension(500, 45));
        jPanel2.setPreferredSize(new Dimension(600, 200));
        this.getContentPane().add(jPanel2, "North");
        
        

        jPanel2.add(panel, "North");
        panel.add(jRadioButton1, null);
        panel.add(jRadioButton2, null);
        
        jPanel2.add(jPanel1, "Center");
        jPanel1.add(jPanel6, "jPanel6");
        jPanel6.add(jLabel5, null);
        jPanel6.add(localFile, null);
        jPanel1.add(jPanel4, "jPanel4");
        jPanel7.add(jLabel1, null);
        jPanel7.add(jTextField1, null);
        jPanel4.add(connect, BorderLayout.NORTH);
        jPanel4.add(jPanel7, "Center");
        jPanel2.add(jPanel3, "South");
        jPanel3.add(butOK, null);
        // Grouping makes the two buttons mutually exclusive, so jRadioButton1.isSelected alone
        // tells which card OK reads.
        buttonGroup1.add(jRadioButton1);
        buttonGroup1.add(jRadioButton2);
        jPanel3.add(butCancel, null);
        // Listeners are already registered, so doClick after the reset selects the local button
        // and also fires its handler, leaving the local card showing by default.
        cleanLogPanel();
        jRadioButton1.doClick();
    }

    public void setProperty(String prop, String property) {
        this.prop = prop;
        this.property = property;
    }

    public void cleanLogPanel() {
        // Four single-space fields reset the connection inputs; the value returned by getValue is
        // discarded.
        connect.setValue(" , , , ",",");
        connect.getValue(",");
        localFile.clean();
        jTextField1.setText("");
    }

    public void setLogPanel(String value) {
        // The -1 limit keeps trailing empty fields, so "h,p,u,w," yields five elements with an
        // empty path at index 4. A remote value needs at least five fields, or values[4] throws
        // ArrayIndexOutOfBoundsException.
        String[] values = value.split(",", -1);
        
        // Any comma selects the remote card; a value without one, including the empty string, is
        // treated as a local path.
        if (values.length > 1) {
            String path = values[4];
            jRadioButton2.doClick();
            connect.setValue(value,",");
            jTextField1.setText(path);
        } else {
            jRadioButton1.doClick();
            localFile.setText(value);
        }
    }

    /**
     * 生成显示日志文件信息的面板
     *
     *
     * @param text String 已有的文件路径信息
     */
    public JPanel getLogPanel(String text) {
        // These locals shadow the fields of the same names; each call builds a new panel that
        // shares flowLayout4 and border1, and border1 is null until jbInit has run.
        JPanel jPanel2 = new JPanel();
        JLabel jLabel1 = new JLabel();
        JTextField logInfoText = new JTextField();
        jPanel2.setLayout(flowLayout4);
        jPanel2.setMinimumSize(new Dimension(98, 15));
        jPanel2.setPreferredSize(new Dimension(600, 30));
        jPanel2.setVisible(false);
        jPanel2.setVisible(true);
        jPanel2.setBorder(border1);
        jLabel1.setText("日志文件信息：");
        logInfoText.setPreferredSize(new Dimension(200, 25));
        logInfoText.setText(text);
        jPanel2.add(jLabel1, null);
        jPanel2.add(logInfoText, null);
        return jPanel2;
    }

    /**
     * Radio handlers only flip the visible card; inputs on the hidden card keep their contents.
     */
    void jRadioButton1_actionPerformed(ActionEvent e) {
        cardLayout1.show(jPanel1, "jPanel6");
    }

    void jRadioButton2_actionPerformed(ActionEvent e) {
        cardLayout1.show(jPanel1, "jPanel4");
    }

    /**
     * jbInit registers no listener on butOK, so its action is whatever is added to the button
     * returned here.
     */
    public JButton getButOK() {
        return butOK;
    }

    public JButton getButCancel() {
        return butCancel;
    }

    void butCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Local mode stores the path text as is; remote mode stores the ConnectPanel fields, a comma
     * and the path, the form setLogPanel reads back with the path at index 4. The value goes to
     * addPropertyValue with ";" as separator, and a false result shows a warning.
     */
    public void butOK_actionPerformed() {
        if ((prop != null) && (property != null)) {
            String value = null;

            if (jRadioButton1.isSelected()) {
                value = localFile.getText();
            } else {
                value = connect.getValue(",") + "," + jTextField1.getText();
            }

            boolean b = CallSuport.addPropertyValue(prop, property, value, ";", false);

            if (!b) {
                CallSuport.showMessage(InternalFrame.getRootPanel(this), "日志文件已添加！！", "警告");
            }
        } else {
            CallSuport.showMessage(InternalFrame.getRootPanel(this), "日志文件添加成功", "警告");
        }
    }
}
