/*
 * Builds the database restore pane that MessageTab shows for the 消息置位 operation. A database
 * ConnectPanel sits across the top and, below it, a left-aligned row holds an SQL label and a wide
 * SQL text field. MessageTab fills both from its db_info and db_sql values through the two
 * getters.
 */
package KD.IDP.manager.timer;

import KD.IDP.basic.ConnectPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class OperMessagePane_restore extends JPanel {
      BorderLayout borderLayout1 = new BorderLayout();

      private ConnectPanel m_texfTarget = null;

      JPanel jPanel1 = new JPanel();
      FlowLayout flowLayout1 = new FlowLayout();
      JLabel jLabel1 = new JLabel();
      private JTextField sqlTextField = null;
      Border border1 = BorderFactory.createEmptyBorder(0,5,0,5);

      /**
       * Exceptions from jbInit are only printed.
       */
      public OperMessagePane_restore() {
            try {
                  jbInit();
            }
            catch(Exception ex) {
                  ex.printStackTrace();
            }
      }
      private void jbInit() throws Exception {
            
                  this.setLayout(borderLayout1);
            
                  jPanel1.setLayout(flowLayout1);
                  jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
                  jLabel1.setText("SQL ：");
                  flowLayout1.setAlignment(FlowLayout.LEFT);
                  jPanel1.setBorder(border1);
                  
                  this.add(jPanel1, java.awt.BorderLayout.CENTER);
                  jPanel1.add(jLabel1, jLabel1.getName());
            
                  jPanel1.add(getSqlTextField());
                  
                  // jbInit calls both lazy getters, so the connection panel and SQL field exist
                  // once construction finishes, and the getters return the same instances on every
                  // call.
                  this.add(getM_texfTarget(), BorderLayout.NORTH);
      }

      public ConnectPanel getM_texfTarget() {
            if(m_texfTarget == null){
                  m_texfTarget = new ConnectPanel("数据库连接",1,null);
            }
            return m_texfTarget;
      }
      public JTextField getSqlTextField() {
            if(sqlTextField == null){
                sqlTextField = new JTextField();
                // Preferred width of 700 pixels; FlowLayout gives components their preferred size,
                // so the field stays that wide regardless of the panel's width.
                sqlTextField.setPreferredSize(new Dimension(700,21));
            }
            return sqlTextField;
      }
}
