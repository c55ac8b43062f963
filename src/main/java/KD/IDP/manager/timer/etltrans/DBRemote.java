/*
 * Builds a panel for one database source: a labelled connection field in the north row and an
 * AutoAddPanel list of SqlBean panels filling the rest. The add button appends a new SqlBean
 * numbered by the counter num. Pressing the delete button collects the indexes of panels whose
 * select button is on, then deletes each through AutoAddPanel. The data source string is read and
 * written through the connection panel with ";" as separator.
 */
package KD.IDP.manager.timer.etltrans;

import KD.IDP.basic.AutoAddPanel;
import KD.IDP.basic.ConnectPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DBRemote
    extends JPanel
{
  BorderLayout borderlayout = new BorderLayout();
  JPanel dbPane = new JPanel();
  FlowLayout flowLayout14 = new FlowLayout();
  JLabel jLabel11 = new JLabel();
  ConnectPanel m_texfDataSource = new ConnectPanel("连接数据库(服务名填写如下：方式 1. servicename;方式 2. sid : ip : port)",1);
  
  AutoAddPanel addSqlPanel = new AutoAddPanel(1);
  FlowLayout flowLayout11 = new FlowLayout();

  /**
   * Number given to the next SqlBean; it only grows, so numbers are not reused after deletions.
   */
  int num = 0;

  public DBRemote()
  {
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Fixes the connection field at 750 pixels wide inside an 885-by-65 north row so it sits beside
   * its label.
   */
  void jbInit() throws Exception
  {
    this.setLayout(borderlayout);
    dbPane.setLayout(flowLayout14);
    flowLayout14.setAlignment(FlowLayout.LEFT);
    flowLayout14.setVgap(0);
    flowLayout11.setAlignment(FlowLayout.LEFT);
    flowLayout11.setHgap(5);
    flowLayout11.setVgap(0);
    jLabel11.setPreferredSize(new Dimension(60, 26));
    m_texfDataSource.setMinimumSize(new Dimension(750, 10));
    m_texfDataSource.setPreferredSize(new Dimension(750, 60));
    dbPane.setPreferredSize(new Dimension(885, 65));
    jLabel11.setText("数据源:");
    this.add(dbPane, BorderLayout.NORTH);
    this.add(addSqlPanel, BorderLayout.CENTER);
    dbPane.add(jLabel11, null);
    dbPane.add(m_texfDataSource, null);
    addListen();
  }

 
  
  private  void addListen(){
      addSqlPanel.getAddFreshBut().addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          SqlBean sqlPane =new SqlBean(num);
          addSqlPanel.addPanel(sqlPane);
          num++;
        }
    });
    // Listens for mousePressed rather than an action, so deletion runs as soon as the button is
    // pressed.
    addSqlPanel.getDelBut().addMouseListener(new MouseAdapter(){
          public void mousePressed(MouseEvent e){
              ArrayList indexes = getSelectPanelIndex();
              for(int i=0;i<indexes.size();i++){
                 // Indexes arrive as strings and are parsed back; they are deleted in ascending
                 // order.
                 int index = Integer.parseInt(indexes.get(i).toString());
                 addSqlPanel.delete(index);
              }
          }
      });
  }

  /**
   * Checks panel indexes 0 through getPanelNum() inclusive, casting each to SqlBean, and returns
   * selected ones as strings in ascending order, e.g. ["0","2"].
   */
  private ArrayList getSelectPanelIndex(){
      int i = addSqlPanel.getPanelNum();
      ArrayList indexes = new ArrayList();
      for (int t=0;t<i+1;t++){
          SqlBean iqdPanel = (SqlBean)addSqlPanel.getPanel(t);
          boolean sel =iqdPanel.getSelectBut().isSelected();
          if(sel){
            indexes.add(t+"");
          }
      }
      return indexes;
  }

  /**
   * Passes ";" as the separator to the connection panel, matching getDataSource.
   */
  public void setDataSource(String source){
    m_texfDataSource.setValue(source,";");
  }

  public String getDataSource(){
    return m_texfDataSource.getValue(";");
  }

  public ConnectPanel getM_texfDataSource(){
      return m_texfDataSource;
  }
  
  public JPanel getDbPane(){
    return dbPane;
  }
}
