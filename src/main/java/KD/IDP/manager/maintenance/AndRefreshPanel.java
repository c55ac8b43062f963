/*
 * A titled yes/no panel whose two check boxes act as a single choice, with the 否 box preselected
 * so the default answer is false. Callers read the choice through isAndRefresh; nothing else in
 * the panel changes after construction.
 */
package KD.IDP.manager.maintenance;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class AndRefreshPanel extends JPanel {
    FlowLayout flowLayout1 = new FlowLayout();
    JCheckBox yesCheckBox = new JCheckBox();
    JCheckBox noCheckBox = new JCheckBox();
    /**
     * Etched white-and-grey edge that the titled border draws around the two boxes.
     */
    Border etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    Border titledBorder = new TitledBorder(etchedBorder,"是否级连");
    Border compoundBorder = BorderFactory.createCompoundBorder(titledBorder,BorderFactory.createEmptyBorder(5,5,5,5));
    ButtonGroup buttonGroup1 = new ButtonGroup();

    public AndRefreshPanel() {
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        compoundBorder = BorderFactory.createCompoundBorder(titledBorder,BorderFactory.createEmptyBorder(5,5,5,5));
        this.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        yesCheckBox.setSelectedIcon(null);
        yesCheckBox.setText("是");
        noCheckBox.setText("否");
        this.setBorder(titledBorder);
        this.add(yesCheckBox);
        this.add(noCheckBox);
        // Putting both boxes in one ButtonGroup makes them exclusive, so at most one is ever
        // selected.
        buttonGroup1.add(this.yesCheckBox);
        buttonGroup1.add(this.noCheckBox);
        // Clicking 否 during setup leaves exactly one box selected from the start.
        noCheckBox.doClick();
    }

    /**
     * Returns true only when 是 is selected; with the default from jbInit this is false.
     */
    public boolean isAndRefresh(){
        boolean andRefresh = false;
        if(this.yesCheckBox.isSelected()){
            andRefresh = true;
        }
        return andRefresh;
    }
}
