/*
 * A modal dialog listing one label and one text area per task in the given list, under a "please
 * wait" line, while worker threads run. The caller builds the dialog, passes its threads to
 * addListener to wire the buttons, and fills each task's area through getTextArea(i). OK starts
 * disabled; pressing Stop interrupts all threads, adds a "terminated" notice and enables OK, and
 * OK closes the dialog after interrupting the threads again.
 */
package KD.IDP.manager.maintenance;

import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.WindowPack;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

/**
 * <p>Title: 重传对话框</p>
 * <p>Description: 有重传任务时，显示重传的列表</p>
 */

public class ShowTaskDialog extends JDialog{
    /**
     * Only each element's toString is used, as the text of that task's label.
     */
    ArrayList taskList;
    JLabel label = new JLabel();
    JPanel diaPanel = new JPanel();
    JButton butOk = new JButton("确 定");
    JButton butStop = new JButton("终 止");
    JPanel south = new JPanel();
    /**
     * Threads given to addListener; both buttons interrupt every one of them.
     */
    Thread[] thread;
    JLabel label2 = new JLabel("重传中... 请稍等...");

    public ShowTaskDialog(JFrame frame,String title,ArrayList taskList) {
      super(frame,title,true);
      this.taskList = taskList;
      jbInit();
    }

    /**
     * Must be called after construction, since the buttons have no listeners until then; the array
     * must not be null or contain null entries, or the loops fail when a button is pressed.
     */
    public void addListener(final Thread[] thread){
      this.thread = thread;
      butOk.addActionListener(new ActionListener(){

          public void actionPerformed(ActionEvent e) {
            // The dialog is disposed first, then the threads are interrupted.
            dispose();
            for(int i=0;i<thread.length;i++){
              thread[i].interrupt();
            }
          }
        });

      butStop.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e) {
            for(int i=0;i<thread.length;i++){
              thread[i].interrupt();
            }
            // The notice is added to the list panel and pack re-fits the dialog so it is shown.
            diaPanel.add(new JLabel("任务被终止！"));
            pack();
            butStop.setEnabled(false);
            butOk.setEnabled(true);
          }

      });
    }

    private void jbInit() {
      Border emptyBorder = BorderFactory.createEmptyBorder(20,30,30,10);
      diaPanel.setBorder(emptyBorder);

      // OK stays disabled until Stop is pressed, unless the caller enables it through getButOk.
      butOk.setEnabled(false);
      south.setLayout(new FlowLayout(FlowLayout.RIGHT));
      south.add(butOk);
      south.add(butStop);

      // The image is looked up relative to WindowTemplet's class location, not this class.
      label.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/AniCompleted.gif"))); //告知用户程序正在执行
      BoxLayout box = new BoxLayout(diaPanel,BoxLayout.Y_AXIS);
      diaPanel.setLayout(box);

      getContentPane().add(diaPanel,BorderLayout.CENTER);
      getContentPane().add(label,BorderLayout.WEST);
      getContentPane().add(south,BorderLayout.SOUTH);
      setTitle("重传任务信息");
      WindowPack.centerWindow(this);
      diaPanel.add(label2);
      int size = taskList.size();

      for(int i=0;i<size;i++){
        String node1 = taskList.get(i).toString();
        JLabel lable = new JLabel();
        JTextArea area = new JTextArea();
        lable.setBorder(BorderFactory.createEmptyBorder(5,5,5,10));
        // Each component is stored under the key "lable" or "area" plus its index, so getLabel(2)
        // and getTextArea(2) find the third task's label and area.
        diaPanel.putClientProperty("lable"+i,lable);
        diaPanel.putClientProperty("area"+i,area); //写一个提示的区域
        // Disabled so the area only shows text and the user cannot edit it.
        area.setEnabled(false);
        area.setBackground(label2.getBackground());
        lable.setText(" 任务"+i+" : "+node1.toString()+"    ");
        diaPanel.add(lable);
        diaPanel.add(area);
        // Calling pack after each added pair keeps the dialog sized to the growing list.
        pack();
      }
    }

    /**
     * Returns null for an index that has no stored label, such as one beyond the list size.
     */
    public JLabel getLabel(int i){

     return (JLabel)diaPanel.getClientProperty("lable"+i);
    }

    public JTextArea getTextArea(int i){
      return (JTextArea)diaPanel.getClientProperty("area"+i);
    }

    public JButton getButStop(){
      return this.butStop;
    }

    public JButton getButOk(){
      return this.butOk;
    }

    public JPanel getDiaPanel() {
        return diaPanel;
    }

    public JLabel getLabel() {
        return label;
    }

    /**
     * With an empty list the loop adds no tasks, leaving only the wait line and the buttons.
     */
    public ShowTaskDialog(){
    this.taskList = new ArrayList();
    try {
        jbInit();
    }
    catch(Exception e) {
        e.printStackTrace();
    }
}
}
