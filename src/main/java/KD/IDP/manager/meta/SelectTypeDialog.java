/*
 * Modal or modeless dialog that holds a SelectTypePanel built from the given DBService, sized
 * through WindowPack and centered. Cancel only hides the dialog so it can be shown again, while
 * closing it from the title bar disposes it.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.WindowPack;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

public class SelectTypeDialog extends JDialog{
  BorderLayout borderLayout1 = new BorderLayout();
  SelectTypePanel typePane = null;
  DBService db;

  public SelectTypeDialog(DBService db,Frame owner, String title, boolean modal){
    super(owner, title, modal);
    try{
      this.db = db;
      typePane = new SelectTypePanel(db);
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      jbInit();
      pack();
    } catch (Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * Uses a new unowned Frame as the owner and makes the dialog modeless.
   */
  public SelectTypeDialog(DBService db){
    this(db,new Frame(), "SelectTypeDialog", false);
  }

  private void jbInit() throws Exception{
    this.getContentPane().add(typePane);
    typePane.getButCancel().addActionListener(new SelectTypeDialog_butCancel_actionAdapter(this));
    WindowPack.setPreferredSize(typePane,0.75, 0.4);
    setVisible(false);
    // Packing after the preferred size is set lets centerWindow use the final size.
    pack();
    WindowPack.centerWindow(this);
  }
  
  public void butCancel_actionPerformed(ActionEvent e){
    this.setVisible(false);
  }
  
  public SelectTypePanel getTypePane(){
    return typePane;
  }
}
