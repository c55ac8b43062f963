/*
 * Manages a variable number of TargetConnectPane targets as tabs of a TabAutoAddPanel. Most
 * settings are fanned out by looping over the tab's component count and fetching each pane by
 * index. The add button creates a pane set up from the shared server list and visibility flag, and
 * the copy button clones the target string of the pane chosen in the index spinner. Tab titles
 * come from each pane's target string, and getTargetFile joins every pane's string. Only the
 * server-list constructor fills tab, title and tag from the add panel, and the no-argument
 * constructor leaves them null.
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.CallSuport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class TargetConnectTab
    extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();

  ArrayList server = null;
  /**
   * Field initializers run before either constructor body, so getAddPane() inside the constructor
   * already returns this panel.
   */
  TabAutoAddPanel addPane = new TabAutoAddPanel("", "目标");
  JTabbedPane tab = null;
  String title = null;
  String tag = null;
  int count = -1;
  /**
   * This flag is applied to the file path and FTP type panels of each pane created later; both
   * visibility setters overwrite it.
   */
  boolean setTargetFileVisable = true;

  public TargetConnectTab(ArrayList server) {
    try {
      this.tab = this.getAddPane().getTab();
      this.title = this.getAddPane().getTitle();
      this.tag = this.getAddPane().getTag();
      this.server = server;
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public TargetConnectTab() {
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

    this.add(addPane, BorderLayout.CENTER)
    ;
    addListener();
  }

  public void addBut_actionPerformed(ActionEvent e) {

    this.addPane();
  }

  public void addPane(TargetConnectPane remote) {
    // The title is read before the pane is added, and the tab is added untitled and then retitled
    // at the last index, which is the new tab.
    String title = remote.getTargetFile();
    tab.addTab("", remote);
    setTabTitle(tab.getTabCount() - 1, title);
  }

  public TargetConnectPane addPane() {
    TargetConnectPane remote = new TargetConnectPane(server);
     remote.setRemoteFilePathPanelVisable(setTargetFileVisable);
     remote.setFtpTypePaneVisable(setTargetFileVisable);
    remote.addTargetIPComBox(server);
    // Clicking the socket button makes each new pane start in socket mode.
    remote.getSocketRadioBut().doClick();
    addPane(remote);
    return remote;
  }

  // Adds a new tab holding a copy of the target of the tab chosen in the index spinner
  public void copyBut_actionPerformed(ActionEvent e) {
    TargetConnectPane remote = new TargetConnectPane(server);
    remote.setRemoteFilePathPanelVisable(setTargetFileVisable);
    remote.setFtpTypePaneVisable(setTargetFileVisable);

    // The spinner value is parsed through toString. When no pane exists at that index the method
    // returns, and the pane built above is never added.
    int i = Integer.parseInt(this.addPane.getIndexSpin().getValue().toString());
    TargetConnectPane pane = this.getAddPane(i);
    if (pane == null) {
      return;
    }
    String remotepath = pane.getTargetFile();

    remote.setTargetFile(remotepath);
    this.addPane(remote);
  }

  public void setRemoteFilePathPanelVisable(boolean b)
  {
    this.setTargetFileVisable = b;
    // The component count is treated as the pane count, and each component is cast to
    // TargetConnectPane through getAddPane.
    int count = tab.getComponentCount();
    for (int i = 0; i < count; i++) {
      TargetConnectPane pane = this.getAddPane(i);
      pane.setRemoteFilePathPanelVisable(b);
    }

  }

  public void setFtpTypePaneVisable(boolean b)
  {
    this.setTargetFileVisable = b;
    int count = tab.getComponentCount();
    for (int i = 0; i < count; i++) {
      // Same lookup as getAddPane(i), written out inline.
      TargetConnectPane pane = (TargetConnectPane) this.addPane.getPanel(i);
      pane.setFtpTypePaneVisable(b);
    }

  }


  // Joins the target files of all tabs with '&'
  public String getTargetFile() {
    // Starts at null, so with no tabs the result is null.
    String targetFile = null;
    int count = tab.getComponentCount();
    for (int i = 0; i < count; i++) {
      TargetConnectPane pane = this.getAddPane(i);

       targetFile = CallSuport.getTextAutoCompare(targetFile, pane.getTargetFile(),"&");
    }

    return targetFile;
  }



  public TargetConnectPane getAddPane(int i) {
    TargetConnectPane pane = (TargetConnectPane) this.addPane.getPanel(i);
    return pane;
  }

  public void clear()
  {
    int count = tab.getComponentCount();
     for (int i = 0; i < count; i++) {
       TargetConnectPane pane = this.getAddPane(i);
      pane.clear();
    }
  }

  private void addListener() {
    addPane.getAddBut().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addBut_actionPerformed(e);
      }
    });

    this.addPane.getCopyBut().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        copyBut_actionPerformed(e);
      }
    });
  }

  public TabAutoAddPanel getAddPane()
  {
    return this.addPane;
  }

  public void justShowRemotePathPanel(boolean b)
  {
        int count = tab.getComponentCount();
        for (int i = 0; i < count; i++) {
          TargetConnectPane pane = this.getAddPane(i);
          pane.justShowRemotePathPanel(b);

        }

    }

    public void addTargetRemoteIP(ArrayList items)
    {
     int count = tab.getComponentCount();
     for (int i = 0; i < count; i++) {
         TargetConnectPane pane = this.getAddPane(i);
         pane.addTargetRemoteIP(items);
       }
    }

  public JRadioButton[] getSelectRemoteRadioButtons() {

    int count = tab.getComponentCount();
    // One entry per tab, in tab order. setSelectRemoteRadioButtons expects an array of at least
    // this length.
    JRadioButton[] buttons = new JRadioButton[count];
    for (int i = 0; i < count; i++) {
      TargetConnectPane pane = this.getAddPane(i);
      buttons[i] = pane.getSelectRemoteRadioButton();
    }
    return buttons;
  }


 public void setSelectRemoteRadioButtons(JRadioButton[] buttons)
 {
   int count = tab.getComponentCount();

   for (int i = 0; i < count; i++) {
     // Each doClick reselects the stored button and fires its listeners. A shorter array throws
     // ArrayIndexOutOfBoundsException.
     buttons[i].doClick();

   }

 }
 public void setSocketIPPanelVisible(boolean b)
 {
   int count = tab.getComponentCount();
    for (int i = 0; i < count; i++) {
      TargetConnectPane pane = this.getAddPane(i);
      pane.setSocketIPPanelVisible(b);
    }

 }
 public void addTargetIPItems(ArrayList items)
 {
   int count = tab.getComponentCount();
    for (int i = 0; i < count; i++) {
      TargetConnectPane pane = this.getAddPane(i);
      pane.addTargetIPItems(items);
    }

 }

 public void setFTPConnectValue(ArrayList values)
 {
   // The loop runs over the list size, not the tab count. Element i must be a String[] and goes to
   // tab i.
   int count = values.size();
   for (int i = 0; i < count; i++) {
       TargetConnectPane pane = this.getAddPane(i);
       String[] value=(String[])values.get(i);

       pane.setFTPConnectValue(value);
   }
 }

 public void setSourceIP(ArrayList remoteips)
 {
   int count = remoteips.size();
   for (int i = 0; i < count; i++) {
       TargetConnectPane pane = this.getAddPane(i);
       String remoteip=remoteips.get(i).toString();
       pane.setSourceIP(remoteip);
   }
 }

public void addFtpTypeComBox()
{
          int count = tab.getComponentCount();
        for (int i = 0; i < count; i++) {
          TargetConnectPane pane = this.getAddPane(i);
          pane.addFtpTypeComBox();

        }
}

  // Takes the part before the first ';' of each comma-separated entry
  public String[] getTargetIP(String targetfile)
  {

      // For "h1;p,h2;q" the entries are "h1;p" and "h2;q" and the result is ["h1", "h2"]. An entry
      // with no ';' is returned whole.
      ArrayList titles = CallSuport.splite(targetfile, ",");
      String[] ips=new String[titles.size()];
      for (int j = 0; j < titles.size(); j++)
      {
        String title = titles.get(j).toString();
        ips[j] = title.split(";")[0];
      }
      return ips;
  }

  public void setTabTitle(int i,String targetfile)
  {
    String title=null;
     if (targetfile.indexOf(";") != -1) {
       String[] ips=this.getTargetIP(targetfile);
       // "a;x,b;y" gives ips [a, b] and the title "a(b)". "a;x" gives [a] and the title "a". Three
       // or more entries fall to the else branch and use only the first.
       if (ips.length == 2) {

           title = ips[0] + "(" + ips[1] + ")";

     }
      else {
         title = ips[0];
       }
     } else {
       // With no ';' the title is the tag plus the current tab count, not i. A pane added as the
       // first tab is titled tag followed by "1", because addTab has already run.
       title = tag + tab.getComponentCount();

     }
     tab.setTitleAt(i, title);

  }

  public void setTargetFile(ArrayList targetfile)
  {
    for (int i = 0; i < targetfile.size(); i++) {
          TargetConnectPane pane = this.getAddPane(i);
          if (pane==null)
          {
            // Missing tabs are created on demand, so the list can grow the tab set. The title is
            // set before the pane receives its value.
            pane=this.addPane();
          }
          String file=targetfile.get(i).toString();
       this.setTabTitle(i,file);
          pane.setTargetFile(file);
        }
  }

  public void setFTPTypePaneVisible(boolean b)
 {
   int count = tab.getComponentCount();
   for (int i = 0; i < count; i++) {
       TargetConnectPane pane = this.getAddPane(i);
       pane.setFTPTypePaneVisible(b);
   }
 }

 public void setFilePathPaneVisible(boolean b)
 {
   int count = tab.getComponentCount();
   for (int i = 0; i < count; i++) {
       TargetConnectPane pane = this.getAddPane(i);
       pane.setFilePathPaneVisible(b);
   }
 }

 public void setRemote_transfer_publish(ArrayList targetSplits)
 {
   int count = targetSplits.size();
   for (int i = 0; i < count; i++) {
       TargetConnectPane pane = this.getAddPane(i);
       String splits=targetSplits.get(i).toString();
       String[] values = splits.split(";");
       // Same rule as TargetConnectPane.setRemote_transfer_publish, applied to tab i.
       if (values.length != 2)
       {
         String ftpValue = splits.substring(splits.indexOf(";") + 1,
                                            splits.length());
         String[] ftpValues = ftpValue.split(",");
        pane.setFTPConnectValue(ftpValues);
       }
   }
 }

 public void showSocketConnectPanel()
 {
   int count = tab.getComponentCount();
   for (int i = 0; i < count; i++) {
       TargetConnectPane pane = this.getAddPane(i);
       pane.showSocketConnectPanel();
   }
 }

 public void showFtpConnectPanel()
 {
   int count = tab.getComponentCount();
   for (int i = 0; i < count; i++) {
       TargetConnectPane pane = this.getAddPane(i);
       pane.showFtpConnectPanel();
   }
 }

 public void setIPEnable(boolean b)
 {
   int count = tab.getComponentCount();
   for (int i = 0; i < count; i++) {
       TargetConnectPane pane = this.getAddPane(i);
       pane.setSocketIPEnable(b);
   }
 }

 public JRadioButton[] getSelectRemoteRadioButton()
  {
    int count = tab.getComponentCount();
    JRadioButton[] buttons = new JRadioButton[count];
    for (int i = 0; i < count; i++) {
      TargetConnectPane pane = this.getAddPane(i);
      // Goes through getSelectedRadioButton, while getSelectRemoteRadioButtons uses
      // getSelectRemoteRadioButton; both forward to the inner tab's getSelectedRadioButton.
      buttons[i] = pane.getSelectedRadioButton();
    }

    return buttons;
  }
}
