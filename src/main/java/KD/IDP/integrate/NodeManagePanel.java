package KD.IDP.integrate;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 登录时选择服务器节点（本地库 idp.mgr_node）：选中节点并输入其校验码，校验码的 MD5 与节点的 VERIFY
 * 相同时，之后 CallSuport.getDB 取的就是该节点的数据库（CallSuport.setRemoteDBInfo）。
 */
public class NodeManagePanel extends JPanel {
  GridLayout gridLayout1 = new GridLayout(2, 2, 5, 10);
  JLabel jLabel_Node = new JLabel();
  JComboBox jComboBox_Node = new JComboBox();
  JLabel jLabel_Verify = new JLabel();
  JPasswordField jPasswordField = new JPasswordField();
  ArrayList nodes = new ArrayList();
  boolean isValidServer = false;

  public NodeManagePanel() {
    try {
      jbInit();
      fresh();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(gridLayout1);
    jLabel_Node.setText("服务器节点：");
    jLabel_Verify.setText("校验码：");
    jComboBox_Node.setPreferredSize(new Dimension(200, 22));
    jPasswordField.setPreferredSize(new Dimension(200, 22));
    this.add(jLabel_Node);
    this.add(jComboBox_Node);
    this.add(jLabel_Verify);
    this.add(jPasswordField);
    jComboBox_Node.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          checkServer();
        }
      }
    });
    jPasswordField.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        checkServer();
      }
      public void removeUpdate(DocumentEvent e) {
        checkServer();
      }
      public void changedUpdate(DocumentEvent e) {
        checkServer();
      }
    });
  }

  /** 重新读入节点列表。 */
  public void fresh() {
    DBService db = CallSuport.getLocalDB("./idp.conf");
    if (db == null) {
      return;
    }
    nodes = db.executeQueryA("select node_desc, verify from idp.mgr_node order by id");
    db.closeConn();
    jComboBox_Node.removeAllItems();
    for (int i = 0; i < nodes.size(); i++) {
      jComboBox_Node.addItem(String.valueOf(((ArrayList) nodes.get(i)).get(0)).trim());
    }
  }

  /** 校验码与所选节点相符时选用该节点，否则用本地库。 */
  void checkServer() {
    int index = jComboBox_Node.getSelectedIndex();
    char[] code = jPasswordField.getPassword();
    boolean valid = false;
    if (index >= 0 && index < nodes.size() && code.length > 0) {
      Object verify = ((ArrayList) nodes.get(index)).get(1);
      valid = Encrypt.MD5Encode(new String(code)).equals(verify);
    }
    setIsValidServer(valid);
    if (valid) {
      CallSuport.setRemoteDBInfo(jComboBox_Node.getSelectedItem().toString());
    }
    else {
      CallSuport.remoteDBInfo = "LocalHost";
    }
  }

  /** “设置”：维护节点表，关闭后重新读入节点。 */
  public void setServer() {
    ServerNodeData data = new ServerNodeData((Dialog) SwingUtilities.getWindowAncestor(this),
                                             "服务器节点设置", true);
    data.setLocationRelativeTo(this);
    data.setVisible(true);
    fresh();
  }

  public boolean getIsValidServer() {
    return isValidServer;
  }

  public void setIsValidServer(boolean isValidServer) {
    this.isValidServer = isValidServer;
  }

  public JPasswordField getJPasswordField() {
    return jPasswordField;
  }
}
