/*
 * A test frame that shows an FTree of a local directory listing, with checkbox selection added by
 * CheckTreeManager. Collapse events remove the row from the tree's expand-row list, and expansion
 * events go to TreePack.setTreeSelected. A refresh thread can reload the tree from an FTP listing
 * and then re-expand the rows still in that list. The query helpers list database users, tables
 * and columns through the db field, which must hold a connection before they are called.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.WindowPack;
import KD.IDP.basic.tree.CheckTreeManager;
import KD.IDP.basic.tree.FTree;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPException;
import KD.IDP.integrate.IntegrateFrame;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class TestMetaFrame1 extends JFrame {
  BorderLayout borderLayout1 = new BorderLayout();
  FTree tree=new FTree("aa","folder.gif");
  ArrayList values=null;
  String filePath="/root/src/dmissx";
  FTPClient ftp=null;
  ArrayList icons = new ArrayList();
  private int load=-1;
  DBService db=null;
  ArrayList expandRow = new ArrayList();
  CustomTreeNode root=null;

  public TestMetaFrame1() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public void print(){
    System.out.println("print");
  }

/**
 * Finds the column's position in columns and returns the element at that position in data; a
 * column that is missing gives index -1, and get throws.
 */
private String getContainsValue(ArrayList columns,ArrayList data,String column){
  int index=columns.indexOf(column);
  return data.get(index).toString();
}
  private void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);
    tree.setLoad();
    tree.setDragEnabled(false);
    this.addWindowListener(new LoginWindow_this_windowAdapter(this));
    
    
    
    ArrayList bb = new ArrayList();
    bb.add("bb0");
    ArrayList aa = new ArrayList();
    aa.add("aa0");
    aa.add("aa1");
    aa.add("aa2");
    aa.add("aa3");
    

    root = (CustomTreeNode)tree.getModel().getRoot();
     ((DefaultTreeModel)tree.getModel()).reload(root);
    this.getContentPane().add(tree);
    icons.add("folder.gif");
    icons.add("txt.gif");
    icons.add("xls.gif");
    // The listing is drawn with the icons list, which is ordered folder, txt, xls.
    ArrayList dd = FTree.getValues("D:/temp");
    tree.setFTree(dd,icons);
     CheckTreeManager masterTreeManager = new CheckTreeManager(tree);
     TreePath[] treePathList=new TreePath[2];

    System.out.println("tree.getRowCount()="+tree.getRowCount());
    masterTreeManager.getSelectionModel().setSelectionPaths(treePathList);

    tree.addTreeExpansionListener(new TreeExpansionListener(){

      @Override
    public void treeCollapsed(TreeExpansionEvent event){
         if(load==-1){
           // The row is compared as a String, which matches how getExpandRows stores rows. The
           // local expandRow hides the field of the same name.
           String row = tree.getRowForPath(event.getPath())+"";
           ArrayList expandRow=tree.getExpandRows();
           if(expandRow.contains(row))
             expandRow.remove(row);
         }
      }
      @Override
      public void treeExpanded(TreeExpansionEvent e){
        TreePack.setTreeSelected(tree,e);
      }
    });

  }
  public ArrayList getUsers(){
    ArrayList users = getSqlList("select username from dba_users");
    return users;
  }
  public ArrayList getColumns(String user,String table){
    // quote doubles single quotes, and upper() makes the match ignore the case of the user and
    // table names passed in.
    ArrayList list_columns = db.executeQueryA("select column_name from dba_col_comments where owner=upper('"+quote(user)+"') and table_name=upper('"+quote(table)+"')");
    return list_columns;
  }
  /**
   * Builds a flat list that alternates a user name with that user's table list. Square brackets
   * are stripped from each name, so "[SCOTT]" becomes "SCOTT".
   */
  public ArrayList getData(){
    ArrayList data = new ArrayList();
    ArrayList users = getSqlList("select username from dba_users");
    for(int i=0;i<users.size();i++){
      String user = users.get(i).toString();
      user = CallSuport.replaceLine(user,"[","");
      user = CallSuport.replaceLine(user,"]","").trim();
      data.add(user);
      data.add(this.getTableList(user));
    }
    return data;
  }

  private ArrayList getSqlList(String sql){
    ArrayList list = db.executeQueryA(sql);
    return list;
  }
  private ArrayList getTableList(String user){
    ArrayList data = new ArrayList();
    ArrayList list_tables = db.executeQueryA("select table_name from dba_tables where owner=upper('"+quote(user)+"')");
    return list_tables;
  }
  // escapes single quotes for use inside an SQL string literal
  private static String quote(String s){
    return s==null ? null : s.replace("'","''");
  }
  //刷新树线程
  class refreshFTPTreeThread extends Thread {
    @Override
    public void run() {
        FTPClient ftpClient=null;
        try {
          ftpClient=new FTPClient("10.60.12.246",21);
          ftpClient.login("administrator","<password>");
          values=FTree.getValues(ftpClient,filePath);
          tree.setFTree(values,icons);
          ftpClient.quit();
          ftpClient=null;
          ftp.quit();
          TreePack.expand(tree,tree.getExpandRows(),true);
        }
        catch (FTPException ex) {
          ex.printStackTrace();
        }
        catch (IOException ex) {
          ex.printStackTrace();
        }
        finally {
          if(ftpClient!=null){
            try { ftpClient.quit(); } catch (Exception ex) { ex.printStackTrace(); }
          }
        }
      }
    }

      void this_windowClosing(WindowEvent e) {
        // Ends the whole JVM, not just this frame.
        System.exit(0);
      }


  static public void main(String[] args) {
    IntegrateFrame.setTempletUI();
    TestMetaFrame1 layoutTest = new TestMetaFrame1();
    WindowPack.centerWindow(layoutTest);
    layoutTest.pack();
    layoutTest.setVisible(true);
   }
}
