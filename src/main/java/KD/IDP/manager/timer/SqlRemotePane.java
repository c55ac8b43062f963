/*
 * Builds one target-channel form: a server picker (a ConnectPanelTab titled "安全传输服务器"), a "目的文件"
 * text field for the remote file, and a TransDBTab for the target database, stacked top to bottom
 * in a vertical flow panel. The getters and setters pass straight through to these three widgets,
 * so SqlRemoteTab can read and fill each tab as a unit. The TransDBTab is made lazily by
 * getRemote, which jbInit calls, so after construction all target-DB methods work on that same
 * instance.
 */
package KD.IDP.manager.timer;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class SqlRemotePane extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel33 = new JPanel();
  JPanel jPanel18 = new JPanel();
  FlowLayout flowLayout13 = new FlowLayout();
  ConnectPanelTab connectSocketTab = null;
  JPanel jPanel14 = new JPanel();
  JLabel jLabel5 = new JLabel();
  JTextField m_texfRemoteFile = new JTextField();
  FlowLayout flowLayout12 = new FlowLayout();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  Border border6;

  private TransDBTab remote = null;
  ArrayList servers=null;
  /**
   * The server list is stored before jbInit runs because jbInit hands it to ConnectPanelTab.
   * Exceptions from building the UI are printed and not rethrown.
   */
  public SqlRemotePane(ArrayList servers) {
   this.servers=servers;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    connectSocketTab = new ConnectPanelTab("安全传输服务器", servers);
    connectSocketTab.setPreferredSize(new Dimension(823, 65));
    // The connect tab is put into socket mode with only its IP panel shown.
    connectSocketTab.showSocketConnectPanel();
    connectSocketTab.justShowSocketIPPanel(true);
    border6 = BorderFactory.createEtchedBorder(Color.white,
                                               new Color(134, 134, 134));
    verticalFlowLayout1.setHgap(5);
    verticalFlowLayout1.setHorizontalFill(true);
    verticalFlowLayout1.setVerticalFill(true);
    jPanel18.setLayout(flowLayout13);
    flowLayout13.setAlignment(FlowLayout.LEFT);
    flowLayout13.setHgap(5);
    flowLayout13.setVgap(0);
    jPanel14.setLayout(flowLayout12);
    flowLayout12.setAlignment(FlowLayout.LEFT);
    flowLayout12.setHgap(5);
    flowLayout12.setVgap(0);
    jPanel14.add(jLabel5, null);
    jPanel14.add(m_texfRemoteFile, null);
    jPanel18.add(connectSocketTab, null);
    jPanel33.add(jPanel18, null);
    jPanel33.add(jPanel14, null);
    jLabel5.setText("目的文件:");
    jLabel5.setPreferredSize(new Dimension(80, 26));
    m_texfRemoteFile.setPreferredSize(new Dimension(580, 24));
    m_texfRemoteFile.setText("");
    this.add(jPanel33, BorderLayout.CENTER);
    // VerticalFlowLayout takes no constraints, so setting it after the first two children were
    // added still stacks them. The TransDBTab added next goes last.
    jPanel33.setLayout(verticalFlowLayout1);
    jPanel33.add(getRemote());
  }


  public void setRemoteIP(String remoteip) {
    connectSocketTab.setValue(remoteip);
  }

  public void setRemoteFile(String remotefile) {
    m_texfRemoteFile.setText(remotefile);
  }

  public String getRemoteIP() {
    String value = connectSocketTab.getSocketSelectIP();
    return value;
  }

  public String getRemoteFile() {
    return m_texfRemoteFile.getText();
  }

  public JTextField getM_texfRemoteFile() {
    return m_texfRemoteFile;
  }

  public void setTargetDBConnectEnable(boolean bo) {
    getRemote().setTargetDBConnectEnable(bo);
  }

  public void setTargetDB(String targetDB) {
    System.out.println("targetDB is:"+targetDB);
    getRemote().setTargetDB(targetDB);
  }

  public String getTargetDB(String split){
    return getRemote().getTargetDB(split);
  }

  /**
   * Resets all three parts. The target DB is given null rather than an empty string, and
   * setTargetDB prints that value to standard output.
   */
  public void clear(){
    this.setRemoteIP("");
    this.setRemoteFile("");
    this.setTargetDB(null);

  }


  /**
   * Creates the TransDBTab on the first call and returns the cached one after that, so jbInit and
   * the setters share it.
   */
  public TransDBTab getRemote() {
    if (remote == null) {
      remote = new TransDBTab();
    }
    return remote;
  }

}
