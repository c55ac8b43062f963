/*
 * Builds the first page of an install wizard as a Swing panel. It shows a welcome heading made
 * from the given title, a tree of the given tools under one root node, a "select all" checkbox and
 * a directory picker for the install location. The constructor stores its arguments, then lays out
 * the components and attaches the listeners. Callers read the choices through getInstallTypes and
 * getInstallPath, and use check to test that at least one tool and a non-empty path are set. Tree
 * row numbers map to positions in the tool list by subtracting one, because the root occupies row
 * 0.
 */
package KD.IDP.install;

import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.ScanBean;
import KD.IDP.basic.TreePack;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeModel;

public class Step1Panel
    extends JPanel {

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JLabel welCome = new JLabel();
  JTree jTree1 = new JTree();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JPanel jPanel5 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel6 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  Border border1 = BorderFactory.createEmptyBorder(0, 10, 0, 10);
  JTextArea jTextArea1 = new JTextArea();
  Border border2 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
      Color.white, Color.white, new Color(124, 124, 124),
      new Color(178, 178, 178));
  Border border3 = BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140));
  Border border4 = BorderFactory.createEtchedBorder(Color.white,
      new Color(148, 145, 140));
  Border border5 = new TitledBorder(border4, "说明");
  JPanel jPanel7 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  Border border6 = BorderFactory.createEmptyBorder();
  Border border7 = BorderFactory.createEmptyBorder(5, 10, 5, 10);
  Border border8 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
      Color.white, Color.white, new Color(124, 124, 124),
      new Color(178, 178, 178));
  Border border9 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
      Color.white, Color.white, new Color(103, 101, 98),
      new Color(148, 145, 140));
  Border border10 = BorderFactory.createEmptyBorder(5, 10, 5, 10);
  Border border11 = BorderFactory.createCompoundBorder(
      BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white,
                                      Color.white, new Color(103, 101, 98),
                                      new Color(148, 145, 140)),
      BorderFactory.createEmptyBorder(5, 10, 5, 10));
  JPanel jPanel8 = new JPanel();
  JPanel jPanel10 = new JPanel();
  /**
   * getInstallTypes and the select-all handler both assume that the tool at index i is shown at
   * tree row i+1.
   */
  ArrayList tools;
  ArrayList powers;
  String title;
  ScanBean scan = new ScanBean();
  JPanel jPanel4 = new JPanel();
  FlowLayout flowLayout3 = new FlowLayout();
  JCheckBox selectBox = new JCheckBox();
  FlowLayout flowLayout2 = new FlowLayout();
  BorderLayout borderLayout6 = new BorderLayout();
  Border border12 = BorderFactory.createEmptyBorder(10,0,10,0);
  Border border13 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
      Color.white, Color.white, new Color(103, 101, 98),
      new Color(148, 145, 140));
  Border border14 = BorderFactory.createEmptyBorder(5,5,5,5);
  /**
   * The fields must be assigned before jbInit, because jbInit reads title and tools. Any exception
   * during layout is printed and swallowed, so the panel can come back only partly built.
   */
  public Step1Panel(ArrayList tools, ArrayList powers , String title) {
    try {
      this.tools=tools;
      this.powers=powers;
      this.title=title;
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jPanel1.setLayout(flowLayout1);
    welCome.setFont(new java.awt.Font("Dialog", 1, 26));
    welCome.setForeground(SystemColor.activeCaption);
    welCome.setText("欢迎使用"+title+"安装工具");
    jPanel2.setLayout(borderLayout2);
    jPanel3.setLayout(borderLayout6);
    jLabel1.setText("安装到:");
    jPanel5.setLayout(borderLayout3);
    jPanel6.setLayout(borderLayout4);
    jPanel6.setBorder(border6);
    jPanel6.setPreferredSize(new Dimension(150,19));
    jTextArea1.setBorder(border5);
    jPanel7.setLayout(borderLayout5);
    jPanel7.setBorder(border13);
    jTree1.setBorder(border8);
    borderLayout3.setHgap(10);
    borderLayout3.setVgap(10);
    jPanel10.setLayout(flowLayout2);
    flowLayout2.setAlignment(FlowLayout.LEFT);
    jPanel3.setBorder(border12);
    jPanel5.setBorder(border14);
    jPanel4.setLayout(flowLayout3);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    selectBox.setText("全选");
    jPanel1.add(welCome );
    this.add(jPanel2, BorderLayout.SOUTH);
    jPanel10.add(jLabel1, null);
    jPanel10.add(scan, null);
    // The picker accepts directories only. It starts with a default install path in its text and
    // opens its chooser at the drive root.
    scan.setFileChooserMode(JFileChooser.DIRECTORIES_ONLY);
    scan.setAddTextType(0);
    scan.setText("C:/idpwork/bin/");
    scan.setCurrentFile("C:/");
    ArrayList selectdata = new ArrayList();
    // A new tree with a custom root replaces the field's first instance. addListeners runs at the
    // end of jbInit, so the listeners attach to this tree and not to the discarded one.
    jTree1 = new JTree(new DefaultTreeModel(new CustomTreeNode("选择安装工具", "node1", "Valve.gif")));
    TreePack.setTree(jTree1, tools,"DefaultContext.gif");
    ArrayList ar = new ArrayList();
    // Preselects using the single entry "1". This is the same numbering the select-all handler
    // builds from tool positions, where the first tool is "1".
    ar.add("1");
    TreePack.setTreeNodeSelected(jTree1, ar);
    jPanel2.add(jPanel3, BorderLayout.NORTH);
    this.add(jPanel5, BorderLayout.CENTER);
    jPanel7.add(jTree1, BorderLayout.CENTER);
    this.add(jPanel1, BorderLayout.NORTH);
    jPanel5.add(jPanel6, BorderLayout.EAST);
    jPanel6.add(jTextArea1, BorderLayout.CENTER);
    jPanel5.add(jPanel7, BorderLayout.CENTER);
    jPanel3.add(jPanel10, BorderLayout.CENTER);
    jPanel5.add(jPanel4, BorderLayout.SOUTH);
    jPanel4.add(selectBox);
    jTextArea1.setBackground(this.getBackground());
    addListeners();
  }
  /**
   * Collects the tools for the selected tree rows, in the order getSelectionRows returns them. For
   * example, rows {0, 2, 3} skip the root and yield tools.get(1) and tools.get(2). The method
   * returns null when no row is selected, or when only the root is selected.
   */
  public ArrayList getInstallTypes(){
    int[] rows = jTree1.getSelectionRows();
    ArrayList data;
    if (rows != null && rows.length > 0){
      data = new ArrayList();
      for (int i =0; i<rows.length;i++){
        // tree row 0 is the root node, tools start at row 1
        int r = rows[i];
        if (r == 0) {
          continue;
        }
        r--;
        data.add(tools.get(r));
      }
      // Returning null instead of an empty list lets check rely on a plain null test.
      if (data.isEmpty()) {
        data = null;
      }
    }
    else{
      data = null;
    }
    return data;
  }
  public String getInstallPath(){
    return scan.getText();
  }
  /**
   * The path test only looks at length, so a path made only of spaces still passes.
   */
  public boolean check(){
    boolean ische=false;
    if(getInstallTypes()!=null&&scan.getText().length()>0){
      ische = true;
    }
    return ische;
  }
  private void addListeners(){
    jTree1.addMouseListener(new MouseAdapter(){
      public void mouseClicked(MouseEvent e){
        // getRowForLocation gives -1 when the click misses every row. A hit replaces any multi-row
        // selection with just the clicked row.
        if (jTree1.getRowForLocation(e.getX(), e.getY())!=-1){
          jTree1.setSelectionRow(jTree1.getRowForLocation(e.getX(), e.getY()));
          CustomTreeNode selected = (CustomTreeNode)jTree1.getLeadSelectionPath().
                              getLastPathComponent();
        }
      }
    });
    // The handler reads the checkbox state after the click has toggled it. Toggling the box from
    // the keyboard produces no mouse click, so it does not reach this code.
    selectBox.addMouseListener(new MouseAdapter(){
      public void mouseClicked(MouseEvent e){
        if (selectBox.isSelected()){
          ArrayList changeStates = new ArrayList();
          // With three tools this builds "1", "2", "3", which covers every tool row and leaves out
          // the root.
          for (int i =0;i<tools.size();i++){
            int evens= i+1;
            changeStates.add(evens+"");
          }
          TreePack.setTreeNodeSelected(jTree1,changeStates);
        }
        else{
          // Unchecking does not clear the tree. It restores the default selection of the first
          // tool only.
          ArrayList changeStates = new ArrayList();
          changeStates.add("1");
          TreePack.setTreeNodeSelected(jTree1,changeStates);
        }
      }
    });
  }
}
