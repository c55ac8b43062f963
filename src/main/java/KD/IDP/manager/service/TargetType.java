/*
 * Builds a Swing panel where a user picks how a target is triggered from four options in a
 * SelectPanel, with one detail pane per option shown beneath them. Construction loads a
 * file-server list from the database and creates the timer pane bound to TRG_TRIGGER_TIMER. It
 * then stacks the timer, message and web-service panes in the select panel's scroll area and wires
 * each option to show or hide its own pane. setTimer loads an existing timer by id and forces the
 * options and panes into a matching state by hand, because setting a selection in code fires no
 * action listener.
 */
package KD.IDP.manager.service;

import KD.IDP.Service.DataBase.DBService;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class TargetType extends JPanel {

  /**
   * Set before jbInit runs, because jbInit queries it and passes it on to the timer pane.
   */
  private DBService db;
  private SelectPanel TriggerPane = new SelectPanel();
  private TargetTimerTrigger TimerTriggerPane = null;
  private JPanel messagePane = new JPanel();
  private JPanel webservicePan = new JPanel();
  Border border12 = BorderFactory.createEmptyBorder(0, 10, 0, 10);
  ArrayList server = new ArrayList();

  public TargetType(DBService db) {
    try {
      this.db =db;
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
	  String sql="select b.name||'('||a.ip||')' from mgr_fileserver a,mgr_host b where port!=8189 and a.ip=b.ip union select ip from mgr_fileserver where ip not in (select ip from mgr_host)";
	  server=db.executeQueryA(sql);
    TimerTriggerPane = new TargetTimerTrigger(db);
    // Set right after construction so the timer pane uses the same table that setTimer checks ids
    // against.
    TimerTriggerPane.timerTable = "TRG_TRIGGER_TIMER";
    TriggerPane.getSelectOne().setEnabled(false);
    TriggerPane.getSelectOne().setText("手动触发");
    TriggerPane.getSelectTwo().setText("定时触发");
    TriggerPane.getSelectThree().setText("消息触发");
    TriggerPane.getSelectFour().setText("WebService");
    TriggerPane.setPreferredSize(new Dimension(800, 500));
    // Panes are added in order, so the vertical flow shows timer, then message, then web-service.
    TriggerPane.getScroll().setLayout(new VerticalFlowLayout());
    
      TriggerPane.getScroll().add(TimerTriggerPane);
    TriggerPane.getScroll().add(dYStypePan(this.messagePane, "消息触发"));
    TriggerPane.getScroll().add(dYStypePan(this.webservicePan, "WebService"));
    this.action();
    add(this.TriggerPane);

  }
  /**
   * Hides the three detail panes but leaves the option selections untouched, so the two can
   * disagree until the next click.
   */
  public void setPanelNull(){
	  this.TimerTriggerPane.setVisible(false);
	  this.messagePane.setVisible(false);
	  this.webservicePan.setVisible(false);
  }

  public void action() {

    TriggerPane.getSelectOne().addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {

      }
    });
    /**
     * 消息触发
     */
    TriggerPane.getSelectThree().addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Each listener copies its option's selected state onto one pane; it runs on user clicks
        // or doClick, not on setSelected.
        if (TriggerPane.getSelectThree().isSelected()) {
          messagePane.setVisible(true);
        }
        else {
          messagePane.setVisible(false);
        }
      }
    });
    //定时触发
    TriggerPane.getSelectTwo().addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (TriggerPane.getSelectTwo().isSelected()) {
          TimerTriggerPane.setVisible(true);
        }
        else {
          TimerTriggerPane.setVisible(false);
        }
      }
    });
    //WebService
    TriggerPane.getSelectFour().addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (TriggerPane.getSelectFour().isSelected()) {
          webservicePan.setVisible(true);
        }
        else {
          webservicePan.setVisible(false);
        }
      }
    });

  }
  /**
   * Fills the given panel in place with a titled border named after note, an IP and port row on
   * top and a text area filling the rest, then returns that same panel so it can be added inline.
   */
  public JPanel dYStypePan(JPanel Layout, String note) {

      Border etched = BorderFactory.createEtchedBorder();
      Border titled = BorderFactory.
                      createTitledBorder(etched, note);
      Layout.setBorder(titled);
      Layout.setLayout(new BorderLayout());

      JLabel ipnote = new JLabel("IP: ");
      JComboBox ip = new JComboBox();
      ip.setPreferredSize(new Dimension(250, 22));
      // Editable so an address can be typed, since the box starts with no items.
      ip.setEditable(true);
      JLabel port = new JLabel("    端口: ");
      JTextField portCom = new JTextField(10);

      JPanel IP = new JPanel();
      IP.add(ipnote);
      IP.add(ip);
      IP.add(port);
      IP.add(portCom);
      IP.add(new JLabel("                         "));

      JTextArea textarea = new JTextArea();
      Border etcheds = BorderFactory.createEtchedBorder();
      textarea.setBorder(etcheds);
      textarea.setPreferredSize(new Dimension(80, 80));

      Layout.add(IP, BorderLayout.NORTH);
      Layout.add(textarea, BorderLayout.CENTER);

      

      return Layout;
    }
  
  public void setTimer(int id){
    //判断该ID在数据库是否存在
	ArrayList timerdate=db.executeQueryA("select * from TRG_TRIGGER_TIMER where id="+id);
	if(timerdate.isEmpty()){
		// setSelected fires no ActionEvent, so each pane's visibility is set here directly to
		// match the cleared options.
		this.TriggerPane.getSelectFour().setSelected(false);
	    this.TriggerPane.getSelectTwo().setSelected(false);
	    this.TriggerPane.getSelectThree().setSelected(false);
	    messagePane.setVisible(false);
	    webservicePan.setVisible(false);
	    TimerTriggerPane.setVisible(false);
	    return ;
	}else{
	    // An existing timer leaves the timer option as the only one selected and the timer pane as
	    // the only one shown, and then that pane fills itself from the row.
	    this.TriggerPane.getSelectTwo().setSelected(true);
	    this.TriggerPane.getSelectFour().setSelected(false);
	    this.TriggerPane.getSelectThree().setSelected(false);
	    messagePane.setVisible(false);
	    webservicePan.setVisible(false);
	    TimerTriggerPane.setVisible(true);
	    this.TimerTriggerPane.setTimer(id);
	}
  }
  public void fresh(){
    this.TimerTriggerPane.fresh();
  }

  public TargetTimerTrigger getTimerTriggerPane() {
    return TimerTriggerPane;
  }

  public SelectPanel getTriggerPane() {
    return TriggerPane;
  }

  /**
   * Replaces only the field; the panel added in jbInit, and the listeners wired to it, stay with
   * the previous instance.
   */
  public void setTriggerPane(SelectPanel triggerPane) {
    this.TriggerPane = triggerPane;
  }

  public JPanel getMessagePane() {
    return messagePane;
  }

  public void setMessagePane(JPanel messagePane) {
    this.messagePane = messagePane;
  }

  public JPanel getWebservicePan() {
    return webservicePan;
  }

  public void setWebservicePan(JPanel webservicePan) {
    this.webservicePan = webservicePan;
  }

  public void setTimerTriggerPane(TargetTimerTrigger timerTriggerPane) {
    this.TimerTriggerPane = timerTriggerPane;
  }
}
