/*
 * Forwards every mouse click on the master tree to EditPanel.treeMaster_mouseClicked, which does
 * the handling.
 */
package KD.IDP.manager.maintenance;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditPanel_treeMaster_mouseAdapter extends MouseAdapter {
    EditPanel adaptee;
    EditPanel_treeMaster_mouseAdapter(EditPanel adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Other mouse events keep MouseAdapter's empty handlers.
     */
    public void mouseClicked(MouseEvent e) {
        adaptee.treeMaster_mouseClicked(e);
    }
}
