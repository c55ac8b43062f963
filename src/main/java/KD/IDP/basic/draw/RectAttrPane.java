/*
 * Swing panel that edits a diagram rectangle's description, foreground colour and background
 * colour, with confirm and cancel buttons underneath. Values travel as a positional ArrayList
 * indexed by the constants below. setAttr loads such a list into the fields, getAttrList reads the
 * fields back into a new list, and updateSingle merges the three editable values into an existing
 * list. Colours are held as "r;g;b" strings. The constructor builds the component tree through
 * jbInit.
 */
package KD.IDP.basic.draw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class RectAttrPane
    extends JPanel
{
    /**
     * Positions in the attribute list used by getAttrList, updateSingle and setAttr; FOREGROUND is
     * slot 4 and BACKGROUND slot 5, so foreground comes before background in the list.
     */
    public static final int NAME=0;//name
    public static final int DESCR=1;//description
    public static final int TYPE=2;//service offering
    public static final int LOCATION=3;//Location
    public static final int BACKGROUND=5;//background
    public static final int FOREGROUND=4;//foreground
    public static final int ATTR=6;//other attributes
    /**
     * The connection states and server kinds below are separate codes that reuse the same small
     * integers as the list positions above, so they are not list indexes.
     */
    public static final int CONNECT=1;//status connect
    public static final int NO_CONNECT=0;//status connect
    public static final int TIMER=0;//Timer
    public static final int SOCKET_SERVER = 1;//SocketServer
    public static final int FTP_SERVER = 2;//FtpServer
    public static final int DB_SERVER = 3;//DbServer
    public static final int PUBLISH_SERVER = 4;
    public static final int UPFRONT_SERVER = 5;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    Border border1;
    TitledBorder titledBorder1;
    BorderLayout borderLayout3 = new BorderLayout();
    /**
     * Axis 1 is BoxLayout.Y_AXIS, so the description, foreground and background rows stack
     * vertically inside jPanel1.
     */
    BoxLayout boxLayout2 = new BoxLayout(jPanel1, 1);

    JPanel jPanel12 = new JPanel();
    Border border2;
    TitledBorder titledBorder2;
    JLabel jLabel3 = new JLabel();
    FlowLayout flowLayout9 = new FlowLayout();
    JPanel jPanel13 = new JPanel();
    JLabel jLabel4 = new JLabel();
    FlowLayout flowLayout10 = new FlowLayout();
    /**
     * Colour editors: setAttr feeds them through setColor, and getAttrList stores their
     * getColorText values.
     */
    ColorBean foregroundBean = new ColorBean();
    ColorBean backgroundBean = new ColorBean();
    JPanel jPanel14 = new JPanel();
    FlowLayout flowLayout11 = new FlowLayout();
    JButton butOk = new JButton();
    JButton butCancel = new JButton();
    Border border3;
    Border border4;
    Border border5;
    JPanel jPanel2 = new JPanel();
    JLabel jLabel1 = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
    JTextField descTextField = new JTextField();

    /**
     * Any exception from building the UI is printed and swallowed, so the pane can exist with a
     * partly built layout.
     */
    public RectAttrPane() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        border1 = BorderFactory.createEtchedBorder(Color.white,
                                                   new Color(134, 134, 134));
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
                white,
                new Color(134, 134, 134)), "节点所需服务");
        border2 = BorderFactory.createEtchedBorder(Color.white,
                                                   new Color(134, 134, 134));
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
                white,
                new Color(134, 134, 134)), "属性");
        border3 = BorderFactory.createLineBorder(Color.black, 1);
        border4 = BorderFactory.createLineBorder(Color.black, 1);
        border5 = BorderFactory.createEmptyBorder(0, 25, 0, 0);
        this.setLayout(borderLayout1);
        jPanel1.setLayout(boxLayout2);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        jPanel1.setBorder(titledBorder2);
        jLabel3.setPreferredSize(new Dimension(60, 16));
        jLabel3.setText("背景色：");
        jPanel12.setLayout(flowLayout9);
        flowLayout9.setAlignment(FlowLayout.LEFT);
        jPanel13.setLayout(flowLayout10);
        jLabel4.setPreferredSize(new Dimension(60, 16));
        jLabel4.setText("前景色：");
        flowLayout10.setAlignment(FlowLayout.LEFT);
        this.setFont(new java.awt.Font("MS Sans Serif", 0, 11));
        this.setForeground(Color.black);
        jPanel14.setLayout(flowLayout11);
        flowLayout11.setAlignment(FlowLayout.CENTER);
        butOk.setText("确  定");
        butCancel.setText("取  消");
        jLabel1.setPreferredSize(new Dimension(60, 19));
        jLabel1.setText("描述：");
        jPanel2.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        descTextField.setPreferredSize(new Dimension(120, 25));
        descTextField.setText("");
        this.add(jPanel1, java.awt.BorderLayout.CENTER);
        // Rows are added top to bottom as description, foreground, background, and each label goes
        // in before its field so the left-aligned FlowLayout puts the label first.
        jPanel1.add(jPanel2, null);
        jPanel2.add(jLabel1, null);
        jPanel2.add(descTextField, null);
        jPanel1.add(jPanel13, null);
        jPanel13.add(jLabel4, null);

        jPanel1.add(jPanel12, null);
        jPanel12.add(jLabel3, null);
        this.add(jPanel14, java.awt.BorderLayout.SOUTH);
        jPanel14.add(butOk, null);
        jPanel14.add(butCancel, null);
        jPanel13.add(foregroundBean, null);
        jPanel12.add(backgroundBean, null);

        this.addListener();
    }

    /**
     *
     * get this bean ArrayList
     */
    public ArrayList getAttrList() {
        // Builds a seven-slot list that matches the index constants; only DESCR, FOREGROUND and
        // BACKGROUND carry values, and the NAME, TYPE, LOCATION and ATTR slots are null.
        ArrayList attrList = new ArrayList();
        attrList.add(null);
        attrList.add(descTextField.getText());
        attrList.add(null);
        attrList.add(null);
        attrList.add(foregroundBean.getColorText());
        attrList.add(backgroundBean.getColorText());
        attrList.add(null);
        return attrList;
    }

    public ArrayList updateSingle(ArrayList single) {
        ArrayList attr = this.getAttrList();
        // Overwrites only the three editable slots of the caller's list and leaves name, type,
        // location and other attributes as they were; single needs at least six elements or set
        // throws IndexOutOfBoundsException, and the same list object is returned.
        single.set(RectAttrPane.DESCR, attr.get(RectAttrPane.DESCR).toString());
        single.set(RectAttrPane.FOREGROUND,
                   attr.get(RectAttrPane.FOREGROUND).toString());
        single.set(RectAttrPane.BACKGROUND,
                   attr.get(RectAttrPane.BACKGROUND).toString());
        return single;
    }

    /**
     *
     * add listener
     */

    private void addListener() {

    }

    public void setAttr(ArrayList attrList) {
        // A null list leaves every field untouched.
        if (attrList != null) {
            String desc = "";
            // A null description becomes an empty text field, but the colour slots have no such
            // guard and must be non-null strings.
            if (attrList.get(RectAttrPane.DESCR) != null) {
                desc = attrList.get(RectAttrPane.DESCR).toString();
            }
            String background = attrList.get(RectAttrPane.BACKGROUND).toString();
            String foreground = attrList.get(RectAttrPane.FOREGROUND).toString();

            // colors are stored as "r;g;b"
            String[] f = foreground.split(";");
            // For example "255;128;0" splits into three parts and gives Color(255,128,0); fewer
            // than three parts throws ArrayIndexOutOfBoundsException, a non-number throws
            // NumberFormatException, and a value outside 0 to 255 makes the Color constructor
            // throw IllegalArgumentException.
            int fl = Integer.parseInt(f[0]);
            int fl1 = Integer.parseInt(f[1]);
            int fl2 = Integer.parseInt(f[2]);
            Color foreColor = new Color(fl, fl1, fl2);

            String[] b = background.split(";");
            int bl = Integer.parseInt(b[0]);
            int bl1 = Integer.parseInt(b[1]);
            int bl2 = Integer.parseInt(b[2]);
            Color backColor = new Color(bl, bl1, bl2);

            // Both colours are parsed before any field is set, so a bad colour string throws and
            // leaves the pane showing its previous values.
            this.descTextField.setText(desc);
            this.foregroundBean.setColor(foreColor);
            this.backgroundBean.setColor(backColor);
        }
    }

    /**
     * The two buttons are exposed so code holding the pane can register its own handlers for
     * cancel and confirm.
     */
    public JButton getButCancel() {
        return butCancel;
    }

    public JButton getButOk() {
        return butOk;
    }
}
