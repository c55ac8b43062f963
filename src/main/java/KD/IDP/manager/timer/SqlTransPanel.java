/*
 * Edits the SQL-transfer settings of a timed task. A JTabbedPane holds two tabs. The source tab is
 * a card panel that switches between a SourcePane for plain SQL transfer and a FileTransferPane
 * carrying its own SourcePane for export. The target tab holds a SqlRemoteTab. The setX(ResultSet)
 * methods fill these widgets from the current result-set row using columns such as trans,
 * remoteip, remotefile, targetdb, db, sql and localfile, and the trans value, from the row or from
 * the source's trans combo, decides whether the target tab at index 1 is enabled.
 */
package KD.IDP.manager.timer;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.SqlViewPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class SqlTransPanel extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jPanel11 = new JTabbedPane();
  JPanel jPanel8 = new JPanel();
  CardLayout cardLayout3 = new CardLayout();
  TitledBorder titledBorder2;
  SourcePane source = new SourcePane();
  SqlRemoteTab sqlRemotePane =null;
  FileTransferPane exportPane = null;
  SourcePane expSqlPane=new SourcePane();
  DBService db;
  Border border12;
  JDialog dialog = null;
  BorderLayout borderLayout2 = new BorderLayout();
  ArrayList servers=null;
  /**
   * db must be non-null because jbInit queries it for the file-server list. Unlike the child
   * panels, a failure here is rethrown as a RuntimeException instead of being swallowed.
   */
  public SqlTransPanel(DBService db,ArrayList servers) {

    try {
      this.db = db;
      this.servers=servers;
      sqlRemotePane=new SqlRemoteTab(servers);
      jbInit();
    }
    catch (Exception e) {

      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * With trans 1 the target tabs are rebuilt from remoteip first, because the later setters split
   * their strings per existing tab. Any other trans value just disables the target tab. Every
   * column read happens before createTargetTab, so an SQLException leaves the target side
   * unchanged.
   */
  public void setRemotePane(ResultSet rs) {
    String remotefile="";
    String remoteip="";
    try {
      int trans = rs.getInt("trans");
      if (trans == 1) {
        remotefile = rs.getString("remotefile");
        remoteip=rs.getString("remoteip");
        String targetdb=rs.getString("targetdb");
        sqlRemotePane.createTargetTab(remoteip);
        this.jPanel11.setEnabledAt(1, true);
        sqlRemotePane.setRemoteFile(remotefile);
        sqlRemotePane.setRemoteIP(remoteip);
        sqlRemotePane.setTargetDB(targetdb);
      }
      else {
        this.jPanel11.setEnabledAt(1, false);
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Fills the data source, SQL and local file, then setSourcePane fills the format fields and
   * shows the source card. Errors reading the first three columns propagate to the caller, while
   * setSourcePane catches its own.
   */
  public void setValue(ResultSet rs) throws SQLException {

    source.setDataSource(rs.getString("db"));
    source.setSql(rs.getString("sql"));
    source.setLocalFile(rs.getString("localfile"));
    setSourcePane(rs);

  }

  public void setExportSourcePane(ResultSet rs){
    try{
      expSqlPane.setColumn(rs.getInt("hascolumn"));
      expSqlPane.setSeparator(rs.getInt("separator"));
      expSqlPane.setTrans(rs.getInt("trans"));
      expSqlPane.setFileType(rs.getInt("filetype"));
      expSqlPane.setOper(rs.getInt("oper"));
      expSqlPane.setKeyWord(rs.getString("keyword"));
      showExportpane();
    }catch(SQLException ex){
      ex.printStackTrace();
    }
  }

  /**
   * Returns the trans value; it stays 0 if reading trans fails. The source card is shown only when
   * every column read succeeds.
   */
  public int setSourcePane(ResultSet rs) {
    int trans=0;
    try {
     trans = rs.getInt("trans");
      source.setColumn(rs.getInt("hascolumn"));
      source.setSeparator(rs.getInt("separator"));
      source.setTrans(trans);
      source.setFileType(rs.getInt("filetype"));
      source.setOper(rs.getInt("oper"));
      source.setKeyWord(rs.getString("keyword"));
     this.showSource();

    }catch(SQLException ex){
      ex.printStackTrace();
    }
    return trans;

  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    titledBorder2 = new TitledBorder(BorderFactory.createEmptyBorder(), "");
    border12 = BorderFactory.createEtchedBorder(Color.white,
                                                new Color(148, 145, 140));
    // The ip column of mgr_fileserver is passed to the export pane as its server list.
    ArrayList server = db.executeQueryA(
        "select ip from mgr_fileserver");
    exportPane = new FileTransferPane(server);
    // In export mode the SourcePane shows only its format options: its path and database parts are
    // hidden, while the FileTransferPane above it carries the source and the file.
    expSqlPane.getTextPathPane().setVisible(false);
    expSqlPane.getDbPane().setVisible(false);
    expSqlPane.setPreferredSize(new Dimension(895, 220));
    exportPane.getM_radDownUp().doClick();
    exportPane.add(expSqlPane,BorderLayout.SOUTH);
    exportPane.setRemotePaneVisable(false);
    exportPane.getM_radDownload().setVisible(false);
    jPanel8.setLayout(cardLayout3);
    jPanel8.setBorder(titledBorder2);
    jPanel8.add(source, "source");
    jPanel8.add(exportPane, "exportPane");
    // The source tab is added first and the target tab second, so index 1 in setEnabledAt always
    // means the target tab. Tabs added through addPane come after both.
    this.add(jPanel11, BorderLayout.CENTER);
    jPanel11.add(jPanel8, "源信息");
    jPanel11.add(sqlRemotePane, "目的信息");
    addListener();
  }

  public void addPane(JPanel pane,String title){
    jPanel11.add(pane,title);
  }
  
  private void addListener() {
    source.setBorder(border12);
    source.getViewBut().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        viewBut_actionPerformed(e);
      }
    });

    source.getM_comFileType().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // File types 0 and 2 use the separator and column-header options. Every other type
        // disables those and enables operation, keyword and the target DB connection instead.
        if(source.getM_comFileType().getSelectedIndex()==0||source.getM_comFileType().getSelectedIndex()==2){
          source.getM_comSeparator().setEnabled(true);
          source.getM_comColumn().setEnabled(true);
        }else{
          source.getM_comSeparator().setEnabled(false);
          source.getM_comColumn().setEnabled(false);
          source.getM_comOper().setEnabled(true);
          source.getM_texfKeyWord().setEnabled(true);
          sqlRemotePane.setTargetDBConnectEnable(true);
        }

      }
    });

    source.getM_comTrans().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Trans index 0 disables the target tab and index 1 enables it. Other indices leave it
        // unchanged.
        int index = source.getM_comTrans().getSelectedIndex();
        switch (index) {
          case 0:
            jPanel11.setEnabledAt(1, false);
            break;
          case 1:
            jPanel11.setEnabledAt(1, true);
            break;
        }
      }

    });
  }

  void viewBut_actionPerformed(ActionEvent e) {
    // The visual SQL tool is built on the first click; its OK writes the SQL into the source's
    // SQL field.
    if (dialog == null) {
      dialog = new JDialog();
      dialog.getContentPane().add(new SqlViewPanel(db, source.m_texfSql));
      dialog.pack();
    }
    dialog.setVisible(true);
  }

  public void showSource() {
    cardLayout3.show(jPanel8, "source");
  }

  /**
   * Switching to the export card also removes the export pane's remote tab and locks the export
   * trans combo at index 1.
   */
  public void showExportpane() {
    cardLayout3.show(jPanel8, "exportPane");
    exportPane.getFileTab().remove(exportPane.getRemotePanel());
    expSqlPane.getM_comTrans().setSelectedIndex(1);
    expSqlPane.getM_comTrans().setEnabled(false);
  }

  public SourcePane getExpSqlPane() {
    return expSqlPane;
  }

  public FileTransferPane getExportPane() {
    return exportPane;
  }



  /**
   * Sets only the three connection fields and does not switch cards.
   */
  public void setDBPane(ResultSet rs) {
   try {
     source.setDataSource(rs.getString("db"));
     source.setSql(rs.getString("sql"));
      source.setLocalFile(rs.getString("localfile"));

    }catch(SQLException ex){
      ex.printStackTrace();
    }

  }
  
  /**
   *控制导出控制面板
   * @param rs ResultSet
   */
  public void setExportPane(ResultSet rs) {
    // The db column holds the source host here. A trimmed value of "localhost" selects the upload
    // radio, and anything else selects the up/down radio. The SQL goes into the export SourcePane,
    // not the source one.
    try {
      String ip = rs.getString("db");
      String localfile = rs.getString("localfile");
      expSqlPane.setSql(rs.getString("sql"));
      exportPane.setSourceFTPType(ip);
      exportPane.setSourceIP(ip);
      exportPane.setSourceFile(localfile);
      if (!ip.trim().equals("localhost")) {
        exportPane.getM_radDownUp().doClick();
      }
      else {
        exportPane.getM_radUpload().doClick();
      }

    }
    catch (SQLException ex) {
      ex.printStackTrace();
    }

  }


  public SourcePane getSource() {
    return source;
  }

  public SqlRemoteTab getSqlRemotePane() {
    return sqlRemotePane;
  }
}
