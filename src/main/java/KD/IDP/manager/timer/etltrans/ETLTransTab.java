/*
 * Hosts the ETL task editor as four tabs: extraction (ETLTransSource), cleaning and transformation
 * (ETLTrans), loading (ETLTransRemoteTab) and a script text view, with one check box for each of
 * the first three. Ticking a box enables and selects its tab; clearing it disables the tab.
 * setETLPane parses an ETL configuration string and fills the three editors, ticking or clearing
 * boxes to match which sections are present. getETLHash collects only the sections whose boxes are
 * ticked.
 */
package KD.IDP.manager.timer.etltrans;

import KD.IDP.basic.CallSuport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.xmlpull.v1.XmlPullParserException;

/**
 * ETL转换界面
 */
public class ETLTransTab extends JPanel {
  private ETLTransTextArea etlTransTextArea = new ETLTransTextArea();
  ETLTransSource etlSource = new ETLTransSource(null);
  ETLTrans etlTrans = new ETLTrans(null);
  ETLTransRemoteTab etlRemote = new ETLTransRemoteTab(null);
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel butPanel = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JCheckBox importCheck = new JCheckBox("数据抽取");
  JCheckBox changeCheck = new JCheckBox("清洗转换");
  JCheckBox exportCheck = new JCheckBox("数据装载");
  private JTabbedPane etlTab = new JTabbedPane();
  ETLConfHandler sax = null;

  public ETLTransTab(ArrayList server) {
    try {
      etlRemote.setServer(server);
      // the load templates of 清洗转换, as setETLPane hands them over when a task is loaded
      etlRemote.loadNameList = etlTrans.getLoadNameList();
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * etl解析
   * @param etlConf String
   * @return ETLConfHandler
   * @throws FileNotFoundException
   * @throws IOException
   * @throws XmlPullParserException
   */
  private ETLConfHandler etlConfParser(String etlConf) throws
      FileNotFoundException, IOException, XmlPullParserException {
    ETLConfHandler sax = null;
    // parseExcute runs before returning so that the getters used by setETLPane read parsed data.
    sax = new ETLConfHandler(CallSuport.splite("config", null), etlConf);
    sax.parseExcute();
    return sax;
  }

  /**
   * This add order fixes tab indices 0 to 3, and they must match the numbers passed in
   * addListeners.
   */
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    JScrollPane scrollPane2 = new JScrollPane();
    scrollPane2.getViewport().add(etlTrans);
    /** 加入数据抽取面 */
    etlTab.add(etlSource, "etlSource");
    etlTab.setTitleAt(0, "数据抽取");
    /** 加入转换清洗面 */
    etlTab.add(scrollPane2, "etlTrans");
    etlTab.setTitleAt(1, "清洗转换");
    /** 加入转换装载面 */
    etlTab.add(etlRemote, "etlRemote");
    etlTab.setTitleAt(2, "数据装载");

    /** 加入查看脚本面 */
    etlTab.add(getETLTransTextArea(),"etlTextArea");
    etlTab.setTitleAt(3, "脚本查看");

    /** 全部打勾 */
    importCheck.doClick();
    changeCheck.doClick();
    exportCheck.doClick();
    /* 位置管理水平 */
    flowLayout1.setAlignment(FlowLayout.LEFT);
    /* 设置面板管理器 */
    butPanel.setLayout(flowLayout1);
    /* 加入按钮 */
    butPanel.add(importCheck);
    butPanel.add(changeCheck);
    butPanel.add(exportCheck);
    this.add(butPanel, BorderLayout.NORTH);
    this.add(etlTab, BorderLayout.CENTER);
    addListeners();
  }

 public Hashtable getETLHash() {
    Hashtable hash = new Hashtable();
    Hashtable sourceSet = null;
    Hashtable fileParserSet = null;
    Hashtable templetSet = null;
    Hashtable exportSet = null;

    // A section whose box is cleared is left out of the hash entirely rather than stored empty.
    if (importCheck.isSelected()) {
      sourceSet = etlSource.getSourceSetHash();
      hash.put(NameTag.SourceSet, sourceSet);
    }
    if (changeCheck.isSelected()) {
      fileParserSet = etlTrans.getFileParserHash();
      templetSet = etlTrans.getTemplateSetHash();
      hash.put(NameTag.FileParserSet, fileParserSet);
      hash.put(NameTag.TemplateSet, templetSet);
    }
    if (exportCheck.isSelected()) {
      exportSet = etlRemote.getExportSet();
      hash.put(NameTag.ExportSet, exportSet);
    }
    return hash;
  }

  /**
   * Callers pass whether the box's state has to change, so the click, and the listener it fires,
   * happens only when it is needed.
   */
  private void doclick(JCheckBox box, boolean isClick) {
    if (isClick) {
      box.doClick();
    }
  }

  public void setETLPane(String etlConf) {
    try {
      ETLConfHandler etlPaser = etlConfParser(etlConf);
      Hashtable sourceSet = etlPaser.getSourceSetHash();
      Hashtable fileParserSet = etlPaser.getFileParserSetHash();
      Hashtable templetSet = etlPaser.getTemplateSetHash();
      Hashtable exportSet = etlPaser.getExportSet();
      // A present, non-empty source set ticks the import box and fills the source editor.
      // Otherwise the box is cleared, which disables tab 0, and the transformation tab is shown.
      if (sourceSet != null && sourceSet.size() > 0) {
        //打勾
        doclick(importCheck, !importCheck.isSelected());
        etlSource.fillPan(sourceSet);
        etlTab.setSelectedIndex(0);

      }
      else { //取消打勾
        doclick(importCheck, importCheck.isSelected());
        etlTab.setSelectedIndex(1);
      }
      // Names from getAllList (plain names for files, name.grid for database grids) go to the
      // transformation editor; changeCheck is left as it is.
      ArrayList sourceList = etlSource.getAllList();
      etlTrans.fillPan(fileParserSet, templetSet, sourceList);
      if (exportSet != null && exportSet.size() > 0) {
        doclick(exportCheck, !exportCheck.isSelected());
        etlRemote.fillPan(exportSet,etlTrans.getLoadNameList());
      }
      else {
        doclick(exportCheck, exportCheck.isSelected());
      }
    }
    catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    catch (XmlPullParserException ex) {
      ex.printStackTrace();
    }
  }

  private void addListeners() {
    // 获取控制类型
    addCheckBoxListeners(importCheck, 0);
    addCheckBoxListeners(changeCheck, 1);
    addCheckBoxListeners(exportCheck, 2);

  }

  /**
   * box and num are final so the anonymous listener can use them; num is the etlTab index the box
   * controls.
   */
  private void addCheckBoxListeners(final JCheckBox box, final int num) {
    /* 控制事件 */
    box.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (box.isSelected()) {
          etlTab.setEnabledAt(num, true);
          etlTab.setSelectedIndex(num);
        }
        else {
          etlTab.setEnabledAt(num, false);
        }
      }

    });
  }

  public int getTabSelectedIndex() {
    return etlTab.getSelectedIndex();
  }

  public ETLTransTextArea getETLTransTextArea() {
    return etlTransTextArea;
  }



}
