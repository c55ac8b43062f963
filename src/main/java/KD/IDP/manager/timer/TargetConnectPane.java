/*
 * Wraps one ConnectPanelTab in a titled, etched-border panel and passes most calls straight
 * through to it, so a caller sets up one connection target, FTP or socket, through this pane. The
 * constructor keeps the server list, builds the inner tab with it, lays out the border and hides
 * the socket IP panel. Targets go in and come out as plain strings. setTargetFile chooses FTP or
 * socket parsing by the ';' parts, and getTargetFile reads back whichever mode the FTP radio
 * button selects. The show methods click the matching radio button before they show its panel.
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.CallSuport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class TargetConnectPane
    extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout10 = new BorderLayout();

  TitledBorder titledBorder7;
  Border border8;

  JPanel jPanel32 = new JPanel();

  FlowLayout flowLayout16 = new FlowLayout();
  ButtonGroup buttonGroup3 = new ButtonGroup();

  ConnectPanelTab connectRemoteTab = null;

  public TargetConnectPane(ArrayList servers) {
    // The field initializer that sets servers to null runs before this body, so this assignment is
    // what keeps the list.
    this.servers = servers;
    connectRemoteTab = new ConnectPanelTab("目的", servers);
    try {
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void jbInit()
      throws Exception {
    this.setLayout(borderLayout1);

    jPanel32.setLayout(borderLayout10);
    titledBorder7 = new TitledBorder(border8, "目的文件信息");
    border8 = BorderFactory.createEtchedBorder(Color.white,
                                               new Color(134, 134, 134));
    titledBorder7 = new TitledBorder(BorderFactory.createEtchedBorder(
        Color.white, new Color(134, 134, 134)), "目的文件信息");
    flowLayout16.setVgap(0);
    jPanel32.setBorder(titledBorder7);
    flowLayout16.setAlignment(FlowLayout.LEFT);

    jPanel32.add(connectRemoteTab, BorderLayout.CENTER);
    this.add(jPanel32, BorderLayout.CENTER);
    // Every pane starts with its socket IP panel hidden, and callers turn it back on through
    // setSocketIPPanelVisible.
    connectRemoteTab.setSocketIPPanelVisible(false);

    this.addListener();
  }

  public void clear()
  {
    this.connectRemoteTab.clear();
  }

  public void setValue() {
  }

  public void addTargetRemoteIP(ArrayList items)
  {
    this.connectRemoteTab.addTargetIPItems(items);
  }
  public ArrayList getValue() {
    ArrayList list = new ArrayList();
    return list;
  }

  // targetDB holds the comma-separated connection values, then ';' and the table name
  public void setTargetIP(String targetDB, JTextField tableTextField) {
    // targetDB must contain ';', or lastIndexOf gives -1 and substring(0, -1) throws. For
    // "a,b,c;tbl", db_str is "a,b,c", table is "tbl" and the values are [a, b, c].
    String db_str = targetDB.substring(0, targetDB.lastIndexOf(";"));
    String table = targetDB.substring(targetDB.lastIndexOf(";") + 1,
                                      targetDB.length());
    String[] values = db_str.split(",");
  this.connectRemoteTab.setFTPConnectValue(values);
    tableTextField.setText(table);
  }

  public void setRemoteIP(String remoteip)
  {
    connectRemoteTab.setValue(remoteip);
  }
  public void addTargetIPComBox(ArrayList server)
  {
    connectRemoteTab.addTargetIPItems(server);
  }

  public void addFtpTypeComBox()
  {
    this.connectRemoteTab.addFtpTypeComBox();
  }
   // A value containing ';' is treated as an FTP connection, otherwise as a socket path
   public void setTargetFile(String targetfile)
   {
     targetfile=CallSuport.replaceLine(targetfile,";;","; ;");
     String[] split = targetfile.split(";");
     // split drops trailing empty parts, so "h;p,u" gives two parts and takes the FTP branch,
     // while "path1,path2" or "abc;" gives one part and takes the socket branch.
     if (split.length > 1)
     {
       // The whole string, ';' included, is split on commas, so "h;p,u" yields ["h;p", "u"] and
       // the ';' segments stay inside the values.
       String[] values = targetfile.split(",");
     this.connectRemoteTab.setFTPConnectValue(values);
     }else
     {
       String[] values = targetfile.split(",");
    this.connectRemoteTab.setSocketPath(values);
     }
   }

   public String getTargetFile()
   {
     String targetfile=null;
    // Only a selected FTP radio button returns the FTP value, and any other state returns the
    // socket file path.
    if (connectRemoteTab.getFtpRadioBut().isSelected())
    {
      targetfile=connectRemoteTab.getValue();
    }
    else
    {
      targetfile=connectRemoteTab.getSocketFilePath();
    }

     return targetfile;
   }

   public void setFtpTypePaneVisable(boolean b)
   {
     // This setter and setRemoteFilePathPanelVisable write the same flag, so whichever is called
     // last decides its value.
     this.setRemotePathVisable=b;
     this.connectRemoteTab.setFTPTypePaneVisible(b);
   }

   public void setRemoteFilePathPanelVisable(boolean b)
   {
     this.setRemotePathVisable=b;
     this.connectRemoteTab.setFilePathPaneVisible(b);
   }

   public void setRemote_transfer_publish(String splits)
   {
       String[] values = splits.split(";");
       // Exactly two ';' parts set nothing. Otherwise everything after the first ';' is
       // comma-split: "a;b,c;d" gives ["b", "c;d"]. With no ';', indexOf is -1, the start is 0 and
       // the whole string is used.
       if (values.length != 2)
       {
         String ftpValue = splits.substring(splits.indexOf(";") + 1,
                                            splits.length());
         String[] ftpValues = ftpValue.split(",");
        this.connectRemoteTab.setFTPConnectValue(ftpValues);
       }
   }

   ArrayList servers=null;
   boolean setRemotePathVisable = true;

  private void addListener() {
  }

  void socketRadioBut1_actionPerformed(ActionEvent e) {

  this.connectRemoteTab.showSocketConnectPanel();
  }

  void ftpRadioBut1_actionPerformed(ActionEvent e) {
    this.connectRemoteTab.showFtpConnectPanel();
  }

  public void setIPEnable(boolean b)
  {
      this.connectRemoteTab.setSocketIPEnable(b);
  }

  public void justShowRemotePathPanel(boolean b)
  {
    this.connectRemoteTab.justShowRemotePathPanel(b);
    this.connectRemoteTab.setSocketIPPanelVisible(false);
  }
  public JRadioButton getSelectRemoteRadioButton()
   {
    return this.connectRemoteTab.getSelectedRadioButton();
   }
   public void setSocketIPPanelVisible(boolean b)
   {
    this.connectRemoteTab.setSocketIPPanelVisible(b);
   }
   public void addTargetIPItems(ArrayList items)
   {
     this.connectRemoteTab.addTargetIPItems(items);
   }
   public void setFTPConnectValue(String[] values)
   {
     this.connectRemoteTab.setFTPConnectValue(values);
   }

   public void setSourceIP(String remoteip)
   {
     this.connectRemoteTab.setValue(remoteip);
   }

   public void setFTPTypePaneVisible(boolean b)
   {
     this.connectRemoteTab.setFTPTypePaneVisible(b);
   }


   public void setFilePathPaneVisible(boolean b)
   {
     this.connectRemoteTab.setFilePathPaneVisible(b);
   }

   public void setSocketPath(String[] values)
   {
     this.connectRemoteTab.setSocketPath(values);
   }

   public void showSocketConnectPanel()
   {
     // doClick selects the socket button and fires its listeners before the panel is shown
     // explicitly.
     this.connectRemoteTab.getSocketRadioBut().doClick();
     this.connectRemoteTab.showSocketConnectPanel();
   }
   public JRadioButton getSocketRadioBut()
   {
     return this.connectRemoteTab.getSocketRadioBut();
   }
   public JRadioButton getFTPRadioBut()
   {
     return this.connectRemoteTab.getFtpRadioBut();
   }

   public void showFtpConnectPanel()
   {
    // Same order as showSocketConnectPanel: select the FTP button and run its listeners first,
    // then show the FTP panel.
    this.connectRemoteTab.getFtpRadioBut().doClick();
     this.connectRemoteTab.showFtpConnectPanel();
   }

   public void setSocketIPEnable(boolean b)
   {
    this.connectRemoteTab.setSocketIPEnable(b);
   }

  public JRadioButton getSelectedRadioButton()
  {
    return this.connectRemoteTab.getSelectedRadioButton();
  }




}
