/*
 * Frame whose content pane is filled by a single RightJPanel wrapped in a compound border with a
 * 2-pixel empty inner margin.
 */
package KD.IDP.Window.StartInterface;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class Frame1 extends JFrame {
    BorderLayout borderLayout1 = new BorderLayout();
    RightJPanel pane = new RightJPanel();
    Border border1;
    TitledBorder titledBorder1;
    Border border2;

    public Frame1() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
								   new Color(148, 145, 140));
        border2 = BorderFactory.createCompoundBorder(titledBorder1,
						 BorderFactory.createEmptyBorder(2, 2, 2, 2));
        this.getContentPane().setLayout(borderLayout1);
        pane.setBorder(border2);
        // Adding without a constraint places the panel in the BorderLayout CENTER, so it fills the
        // frame.
        this.getContentPane().add(pane);
    }
}
