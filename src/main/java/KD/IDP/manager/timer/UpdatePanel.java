/*
 * Lets the user pick one way to update a table: the system default, insert, update, create, merge
 * or delete. All six radio buttons share one ButtonGroup, so selecting one clears the others, and
 * none is selected when the panel is built. Callers read the choice through the getters.
 */
package KD.IDP.manager.timer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class UpdatePanel extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JRadioButton insert,update,create,merge,delete,sysRadio;
  ButtonGroup group = new ButtonGroup();
  public UpdatePanel() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {  
    this.setLayout(borderLayout1);
    // An etched border titled "请选择更新方式:" wraps an inner padding of 10 pixels on the top, left and
    // bottom, and none on the right.
    TitledBorder titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 168, 178)), "请选择更新方式:");
    Border border = BorderFactory.createCompoundBorder
        (titledBorder, BorderFactory.createEmptyBorder(10, 10, 10, 0));
    this.setBorder(border);
    // This replaces the BorderLayout set above, so the buttons flow left-aligned in one row with
    // 10-pixel horizontal gaps.
    this.setLayout(new FlowLayout(FlowLayout.LEFT,10,0));
    sysRadio = new JRadioButton("系统默认方式");
    insert = new JRadioButton("追加方式(insert)");
    update = new JRadioButton("更新方式(update)");
    create = new JRadioButton("生成新表方式(create)");
    merge = new JRadioButton("增量方式(merge)");
    delete = new JRadioButton("删除方式(delete)");
    // Adding a button to the group only makes the buttons exclusive; it does not show it, which is
    // why each button is also added to the panel below.
    group.add(sysRadio);
    group.add(insert);
    group.add(update);    
    group.add(create);
    group.add(merge);
    group.add(delete);
    
    this.add(sysRadio);
    this.add(insert);
    this.add(update);
    this.add(create);
    this.add(merge);
    this.add(delete);
  }
  public void setUpdatePanelVisable(boolean b)
  {
    this.setVisible(b);  
  }
  public JRadioButton getInsert() 
  {
    return insert;
  }
  public JPanel getUpdatePanel()
  {
    return this;
  }
  public JRadioButton getUpdate() {
    return update;
  }
  public JRadioButton getCreate() {
    return create;
  }
  public JRadioButton getMerge() {
    return merge;
  }
  public JRadioButton getDelete() {
    return delete;
  }
  public JRadioButton getSysRadio() {
    return sysRadio;
  }
  
}
