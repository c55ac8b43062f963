/*
 * Wraps a single NodeManagePanel, which is created with this panel and added in jbInit with fixed
 * sizes and a tooltip. getPaneRef returns that same instance so callers can work with it directly.
 */
package KD.IDP.integrate;

import java.awt.Dimension;

import javax.swing.JPanel;

public class ServerNodeManage extends JPanel{
  private NodeManagePanel pane = new NodeManagePanel() ;
  public ServerNodeManage() {
    try {
      this.jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() {
    this.setSize(new Dimension(350, 110));
    pane.setSize(new Dimension(340, 100));
    pane.setToolTipText("选择服务器节点");
    this.add(pane);
    pane.setVisible(true);
  }
  public NodeManagePanel getPaneRef(){
    return pane ;
  }
}
