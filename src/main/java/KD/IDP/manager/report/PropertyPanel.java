/*
 * Builds a Swing panel for choosing where a report is published. It holds a directory chooser for
 * the report output path, a pair of mutually exclusive local and remote checkboxes, and a publish
 * path text field. Clicking a checkbox calls setjPanel3Visable, which rearranges the panel's
 * BorderLayout so the remote FileTransferPane appears only in remote mode, and resets the
 * preferred height. getPublishText joins the remote server info and the typed path with a
 * caller-given separator. setPublishText splits such a string back and clicks the matching
 * checkbox, so the same listeners restore the layout. getLocalReport is a static helper that picks
 * this host's path out of a properties entry.
 */
package KD.IDP.manager.report;

import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ScanBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class PropertyPanel extends JPanel {

    public final static int LOCAL = 0;
    public final static int REMOTE_TRANSFER = 2;
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    TitledBorder titledBorder4;
    Border border9;
    Border border10;
    TitledBorder titledBorder6;
    JPanel jPanel6 = new JPanel(); //所有的主面板，包括报表和发布信息
    BorderLayout borderLayout4 = new BorderLayout(); //报表和发布信息布局
    JPanel reportPanel = new JPanel(); //报表面板
    ScanBean reportBean = new ScanBean(); //报表路径设置
    JPanel radioPane = new JPanel(); //发布方式选择按钮

    FlowLayout flowLayout4 = new FlowLayout();
    JCheckBox localBox = new JCheckBox();

    ButtonGroup group = new ButtonGroup(); //用于PUBLISH标志选择

    BorderLayout borderLayout7 = new BorderLayout();
    JPanel jPanel2 = new JPanel(); //发布路径面板

    JLabel publishLabel = new JLabel();
    JPanel ppesPanel1 = new JPanel();
    FlowLayout flowLayout7 = new FlowLayout();

    JTextField publishTextField = new JTextField();

    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout8 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    FlowLayout flowLayout5 = new FlowLayout();
    JLabel jLabel3 = new JLabel();
    /**
     * Disabled field shown beside the configuration-file label; its text is read and written
     * through getInfo and setInfo.
     */
    JTextField jTextField1 = new JTextField();

    JCheckBox remoteCheckBox = new JCheckBox();
    /**
     * Remote publish pane; jbInit does not place it in the panel, and it is added to the center
     * only when setjPanel3Visable switches to remote mode.
     */
    FileTransferPane proper = new FileTransferPane(null); //发布属性面板

    Border border1 = BorderFactory.createEmptyBorder();
    /**
     * Builds the same layout as the no-argument constructor; an exception from jbInit is printed
     * and the partly built panel is kept.
     */
    public PropertyPanel(String type) {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lays out only the top part: jPanel6 at NORTH holds the report path chooser above the mode
     * checkboxes. The publish path panel jPanel2 and the remote pane are left out until a mode is
     * chosen, so no path field shows before setjPanel3Visable runs.
     */
    void jbInit() throws Exception {
        titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
            white, new Color(134, 134, 134)), "");
        border9 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(134, 134, 134)), "");
        border10 = BorderFactory.createEmptyBorder();
        titledBorder6 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
            white, new Color(134, 134, 134)), "");
        setLayout(borderLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(5);
        flowLayout1.setVgap(1);
        jPanel6.setLayout(borderLayout4);
        radioPane.setBorder(titledBorder4);
        reportPanel.setLayout(borderLayout8);
        reportPanel.setBorder(titledBorder6);
        reportPanel.setMinimumSize(new Dimension(116, 10));
        reportPanel.setOpaque(true);
        reportPanel.setPreferredSize(new Dimension(345, 75));
        radioPane.setLayout(flowLayout4);
        flowLayout4.setAlignment(FlowLayout.LEFT);
        flowLayout4.setHgap(5);
        flowLayout4.setVgap(0);
        localBox.setText("本机发布");
        jPanel2.setLayout(borderLayout3);
        publishLabel.setText("发布路径：");
        publishLabel.setPreferredSize(new Dimension(115, 16));
        ppesPanel1.setPreferredSize(new Dimension(342, 35));
        ppesPanel1.setMinimumSize(new Dimension(28, 19));
        ppesPanel1.setMaximumSize(new Dimension(32767, 32767));
        ppesPanel1.setBorder(border9);
        ppesPanel1.setLayout(flowLayout7);
        flowLayout7.setAlignment(FlowLayout.LEFT);
        flowLayout7.setHgap(5);
        flowLayout7.setVgap(0);
        publishTextField.setPreferredSize(new Dimension(500, 22));
        publishTextField.setText("");
        jPanel5.setLayout(flowLayout5);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        jLabel3.setText("发布平台配置文件：");
        jTextField1.setEnabled(false);
        jTextField1.setPreferredSize(new Dimension(120, 25));

        remoteCheckBox.setText("远程发布");
        jPanel6.add(reportPanel, BorderLayout.NORTH);
        reportBean.setFileChooserMode(JFileChooser.DIRECTORIES_ONLY); //发布的报表输出路径只能为目录
        reportPanel.add(reportBean, BorderLayout.CENTER);
        reportPanel.add(jPanel5, BorderLayout.NORTH);
        jPanel5.add(jLabel3, null);
        jPanel5.add(jTextField1, null);
        jPanel6.add(radioPane, BorderLayout.CENTER);
        radioPane.add(localBox, null);
        radioPane.add(remoteCheckBox, null);
        jPanel2.add(ppesPanel1, BorderLayout.CENTER);
        ppesPanel1.add(publishLabel, null);
        ppesPanel1.add(publishTextField, null);
        // Putting both checkboxes in one ButtonGroup makes selecting one clear the other, so they
        // behave as radio buttons and at most one mode is selected.
        addListener();
        group.add(remoteCheckBox);
        group.add(localBox);
        add(jPanel6, BorderLayout.NORTH);
        proper.setDownUpPaneHide(false); //不能隐藏；
    }
    /**
     * 清除报表路径和发布路径
     */
    public void clean(){
        reportBean.setText("");
        publishTextField.setText("");
    }

    /**
     * Local mode: the path panel goes to the center, the remote pane is hidden, and the field
     * label changes to a local path.
     */
    void localBox_actionPerformed() {
        setjPanel3Visable(false);
        publishLabel.setText("本机发布路径："); //点击本机发布后，发布路径文字发生变化
    }

    void innerBox_actionPerformed() {
        setjPanel3Visable(true);
    }

    private void addListener() {
        //选择本机发布
        localBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                localBox_actionPerformed();
            }
        });
        //远程发布选择
        remoteCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remoteCheckBox_actionPerformed(e);
            }
        });

    }
    /**
     * 获取本机发布的路径
     * @param publish_ini Properties
     * @param hostName String
     * @return String
     */
    public static String getLocalReport(Properties publish_ini,String hostName) {
        // report_local_path holds ';'-separated entries, each a host, a colon, then the path. Only
        // the text before the first colon is compared with hostName, so the path may itself
        // contain colons. The loop does not stop at a match, so the last matching entry wins, and
        // null is returned when none matches. Example: "pc1:D:/r;pc2:E:/out" with hostName "pc2"
        // gives host "pc2" and the substring from index 4, "E:/out".
        String reportPath = publish_ini.getProperty("report_local_path");
        reportPath = CallSuport.removeLastSplit(reportPath,";");
        String[] locals = reportPath.split(";");
        String localReport = null;
        for(int i=0;i<locals.length;i++) {
            String local = locals[i];
            String host = local.split(":")[0];
            if(hostName.equals(host)) {
                localReport = local.substring(host.length()+1,local.length());
            }
        }
        return localReport;
    }
    /**
     * 设置报表本机发布输出路径
     * @param text
     */
    public void setReportText(String text){
        reportBean.setText(text);
    }
    /**
     * 获取报表本机发布输出路径
     * @return String
     */
    public String getReportText(){
        return reportBean.getText();
    }

    public JCheckBox getLocalBox() {
        return localBox;
    }
    /**
     * 获取发布路径
     * @param split String：远程发布或者本机发布路径分隔符
     * @return String
     */
    public String getPublishText(String split) {
        // In remote mode, each ';' in the remote pane's publish info becomes split, then split and
        // the typed path are appended; otherwise the result is just the typed path. Example: info
        // "s1;s2", split "#", field "/out" gives "s1#s2#/out". The typed path always comes last,
        // which setPublishText relies on. Because split is a replaceAll replacement string, any
        // '$' or '\' in it is interpreted rather than copied.
        String publishText =null;
        if(remoteCheckBox.isSelected()){
            publishText = proper.getRemotePanel().getRemotePublishInfos();
            publishText = publishText.replaceAll(";",split);
        }
        if(publishText!=null){
            publishText = publishText+split+publishTextField.getText();
        }else{
            publishText = publishTextField.getText();
        }
        return publishText;
    }
    /**
     * 发布面板显示
     * @param b boolean
     */
    public void setPulishPanelVisable(boolean b){
        // Shows or hides the mode checkboxes and switches the layout: true gives the remote
        // layout, false the local one.
        radioPane.setVisible(b);
        setjPanel3Visable(b);
    }
    /**
     * 获取发布路径输入框中的路径
     * @return String
     */
    public String getRemotePath(){
        String remotePath = null;
        remotePath = publishTextField.getText();
        return remotePath;
    }
    /**
     * 获取远程发布版本基本信息面板
     * @return FileTransferPane
     */
    public FileTransferPane getRemotePanel() {
        return proper;
    }
    /**
     * 获取报表浏览按钮
     * @return JButton
     */
    public JButton getReportBut() {
        return reportBean.getScanBut();
    }
    public void setReportPathPanelVisable(boolean b){
        reportPanel.setVisible(b);
    }
    public void setRemotePanelVisable(boolean b){
        proper.setVisible(b);
    }
   /**
    * 重新发布时，设置控件显示数据
    * @param publishText
    * @param ppesPathText
    * @param split
    */
    public void setTextFields(String publishText, String ppesPathText,String split) {
        setPublishText(publishText,split);
    }
    /**
     * 重新发布时，发布路径设置
     * @param publishText
     * @param split
     */
    public void setPublishText(String publishText,String split){
        // split is a regular expression, and the -1 limit keeps trailing empty strings. One
        // segment means local mode and more than one means remote. doClick fires the checkbox
        // listeners, so the layout and label change as if the user had clicked. Example:
        // "s1#s2#/out" with "#" gives three segments, so remote is selected, the whole text goes
        // to the remote pane, and the field gets "/out".
        String[] publishs = publishText.split(split, -1);
        if(publishs.length==1){ //本机发布时
            getLocalBox().doClick();
        }else if(publishs.length>1){ //远程发布时
            remoteCheckBox.doClick();
            //设置远程发布信息
            proper.getRemotePanel().setRemote_transfer_publish(publishText);
        }
        // A blank last segment clears the field, and any other is kept with its surrounding
        // spaces. Trailing empty strings are kept, so "a#b#" with "#" gives an empty path.
        if(publishs[publishs.length-1].trim().length()==0){
            getPublishTextField().setText(publishs[publishs.length-1].trim());
        }else{
            getPublishTextField().setText(publishs[publishs.length-1]);
        }
    }

    public void setRadioPaneVisable(boolean b){
        radioPane.setVisible(b);
    }

    public String getInfo(){
        return jTextField1.getText();
    }

    public void setInfo(String info){
        jTextField1.setText(info);
    }

    public void setIcon(String icon){
        // Loads the named icon from the image directory resolved relative to WindowTemplet's
        // package on the classpath.
        jLabel3.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/"+icon)));
    }
    public JTextField getPublishTextField() {
        return publishTextField;
    }

    public PropertyPanel() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


   /**
    * Switches between the local layout, with the path panel in the center, and the remote layout,
    * with the remote pane in the center and the path panel in the south. Adding a component to its
    * own parent removes it first, so jPanel2 changes slot instead of being duplicated. Preferred
    * height depends on whether the report panel is visible at call time: 155 or 80 in local mode,
    * 290 or 220 in remote. For that reason setReportPathPanelVisable must run before a mode change
    * for its effect to count.
    */
   private void setjPanel3Visable(boolean b){

   if(b==false){
     add(jPanel2,BorderLayout.CENTER);
        if(reportPanel.isVisible()){
            this.setPreferredSize(new Dimension(800,155));
        }else{
            this.setPreferredSize(new Dimension(800,80));
        }

   }else{
       add(proper,BorderLayout.CENTER);
       add(jPanel2,BorderLayout.SOUTH);
        if(reportPanel.isVisible()){
            this.setPreferredSize(new Dimension(800,290));
        }else{
            this.setPreferredSize(new Dimension(800,220));
        }
   }
       // After a switch back to local, proper stays a child of this panel even though the
       // BorderLayout center now holds jPanel2, so it must be hidden here or it would still paint.
       proper.setVisible(b);
  }

    void remoteCheckBox_actionPerformed(ActionEvent e) {
        setjPanel3Visable(true);
        proper.setDownUpPane(false);
        publishLabel.setText("远程发布路径："); //点击远程发布后，发布路径文字发生变化
    }

    public JCheckBox getRemoteCheckBox() {
        return remoteCheckBox;
    }

    void addButton_actionPerformed(ActionEvent e) {
    }
}
