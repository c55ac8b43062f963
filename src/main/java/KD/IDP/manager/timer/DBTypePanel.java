/*
 * Row of three radio buttons in one ButtonGroup for picking a database kind, read and written as a
 * short string key through getDBType and setDBType.
 */
package KD.IDP.manager.timer;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DBTypePanel extends JPanel {
   JRadioButton oraRadioButton = new JRadioButton();
   JRadioButton sqlRadioButton = new JRadioButton();
   JLabel jLabel7 = new JLabel();
   JRadioButton sybRadioButton = new JRadioButton();
   FlowLayout flowLayout1 = new FlowLayout();
   ButtonGroup group = new ButtonGroup();
   
   public DBTypePanel()
   {
     try
     {
       jbInit();
     }
     catch(Exception ex)
     {
       ex.printStackTrace();
     }
   }
   
   void jbInit() throws Exception {
        this.setLayout(flowLayout1);
        oraRadioButton.setText("oracle数据库");
        sqlRadioButton.setText("sql server数据库");
        jLabel7.setText("数据库类型:");
        jLabel7.setPreferredSize(new Dimension(60, 26));
        sybRadioButton.setText("sybase数据库");
        this.add(jLabel7,null);
        this.add(oraRadioButton,null);
        this.add(sqlRadioButton,null);
        this.add(sybRadioButton, null);
        this.group.add(this.oraRadioButton);
        this.group.add(this.sqlRadioButton);
        this.group.add(this.sybRadioButton);
        // Selecting the first button here means that some button is already selected before
        // getDBType is first called.
        this.oraRadioButton.doClick();
    }
  /**
   * Only the first two buttons are tested; any other state, including no selection, falls through
   * to the third key.
   */
  public String getDBType(){
    String str=null;
    if(oraRadioButton.isSelected()) 
    {
      str = "oracle";
    }
    else if(sqlRadioButton.isSelected()) 
    {
      str = "sqlserver";
    }else {
       str = "sysbase";   
    }
    return str;
  }
  /**
   * Any value other than the first two keys selects the third button; a null dbType throws
   * NullPointerException from equals.
   */
  public void setDBType(String dbType){
    if(dbType.equals("oracle")) 
    {
    this.oraRadioButton.doClick();
    }
    else if(dbType.equals("sqlserver")) 
    {
    this.sqlRadioButton.doClick();  
    }else{
    this.sybRadioButton.doClick();   
    }
  }
}
