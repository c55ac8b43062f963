/*
 * Shows a labelled combo box of core server names and lets callers set or read the chosen name.
 * The names are loaded once from the database through CycleTaskDB.getServerName with the key
 * report_server. That query runs while the constructor builds the panel, so db is used before the
 * constructor returns.
 */
package KD.IDP.manager.report;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.WindowPack;
import KD.IDP.cognos.CycleTaskDB;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class CoreServerNamePanel extends JPanel {

	private JPanel coreServerNamePanel = null;
	private JLabel coreServerNameLabel = null;
	FlowLayout flowLayout = new FlowLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	Border coreServerNameBorder ;
	private JComboBox coreServerNameComboBox = null;
	DBService db = null;

	public CoreServerNamePanel(DBService db) {
		super();
		this.db = db;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
		void jbInit() throws Exception {
		// flowLayout is configured after the inner panel is built; the settings still take effect
		// because that panel holds this same layout object and lays out its children later.
		this.setLayout(borderLayout1);
		this.setPreferredSize(new Dimension(300, 250));
		this.add(getCoreServerNamePanel(), BorderLayout.NORTH);
		coreServerNameBorder = BorderFactory.createEtchedBorder
		(Color.white,new Color(148, 145, 140));
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setHgap(5);
		flowLayout.setVgap(0);
	}
	public void setHostNameInfo(String name){
		// On a non-editable combo box, a name that is not in the loaded list leaves the current
		// selection unchanged.
		coreServerNameComboBox.setSelectedItem(name);
	}
	public String getHostNameInfo(){
		// Returns null when the list is empty and nothing is selected.
		String name = (String)coreServerNameComboBox.getSelectedItem();
		return name;
	}
	/**
	 * This method initializes coreServerNamePanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getCoreServerNamePanel() {
		if (coreServerNamePanel == null) {
			coreServerNameLabel = new JLabel();
			coreServerNameLabel.setText("核心服务器名称:");
			coreServerNameLabel.setPreferredSize(new Dimension(130, 23));
			coreServerNamePanel = new JPanel();
			coreServerNamePanel.setLayout(flowLayout);
			coreServerNamePanel.setBorder(coreServerNameBorder);
			coreServerNamePanel.setPreferredSize(new Dimension(300, 35));
			coreServerNamePanel.add(coreServerNameLabel, null);
			// The combo box getter must run before addItems, since it creates the field that
			// addItems fills.
			coreServerNamePanel.add(getCoreServerNameComboBox(), null);
			WindowPack.addItems(CycleTaskDB.getServerName(db, "report_server"), coreServerNameComboBox);
	  }
		return coreServerNamePanel;
	}
	/**
	 * This method initializes coreServerNameComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getCoreServerNameComboBox() {
		if (coreServerNameComboBox == null) {
			coreServerNameComboBox = new JComboBox();
			coreServerNameComboBox.setPreferredSize(new Dimension(95, 22));
		
		}
		return coreServerNameComboBox;
	}
}
