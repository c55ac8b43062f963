/*
 * Passes each mouse click on the owner tree on to EditPanel.treeOwner_mouseClicked.
 */
package KD.IDP.manager.maintenance;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditPanel_treeOwner_mouseAdapter extends MouseAdapter {
    EditPanel adaptee;
    EditPanel_treeOwner_mouseAdapter(EditPanel adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Only clicks are forwarded; other mouse events are ignored.
     */
    public void mouseClicked(MouseEvent e) {
        adaptee.treeOwner_mouseClicked(e);
    }
}
