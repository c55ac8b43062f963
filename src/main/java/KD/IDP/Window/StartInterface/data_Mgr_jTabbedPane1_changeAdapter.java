/*
 * Forwards tab-change events from data_Mgr's tabbed pane to data_Mgr.jTabbedPane1_stateChanged.
 */
package KD.IDP.Window.StartInterface;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class data_Mgr_jTabbedPane1_changeAdapter implements ChangeListener {
  /**
   * The frame that receives the forwarded events; it is set once, in the constructor.
   */
  data_Mgr adaptee;

  data_Mgr_jTabbedPane1_changeAdapter(data_Mgr adaptee) {
    this.adaptee = adaptee;
  }
  public void stateChanged(ChangeEvent e) {
    adaptee.jTabbedPane1_stateChanged(e);
  }
}
