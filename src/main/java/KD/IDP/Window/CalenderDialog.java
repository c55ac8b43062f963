/*
 * Dialog that wraps a PanelCalender with OK and Cancel buttons and turns the panel's year, month,
 * day, hour, minute and second into a Date, a GregorianCalendar or a short date string. The
 * buttons are public and get no listeners here, so the caller attaches the actions that close the
 * dialog and read the value.
 */
package KD.IDP.Window;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 用于浏览和选择时间日期类操作
 */
public class CalenderDialog extends JDialog {
  JPanel panel1 = new JPanel();
  PanelCalender panel2 = new PanelCalender();
  JPanel panel3 = new JPanel();
  public JButton buttonOK = new JButton("确定" );
  public JButton buttonCancle = new JButton("取消" );
  BorderLayout borderLayout1 = new BorderLayout();

  public CalenderDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public CalenderDialog(){
    // No owner, an empty title, and not modal.
    this(null, "", false);
  }

  private void jbInit() throws Exception {
    panel1.setLayout( borderLayout1 );
    panel1.add( panel2, BorderLayout.CENTER );
    panel1.add( panel3, BorderLayout.SOUTH );
    panel3.add( buttonOK );
    panel3.add( buttonCancle );
    getContentPane().add(panel1);
  }

  public java.util.Date getDate(){

      // The panel's month is 1-based while Calendar months start at 0, so March (3) is passed as
      // 2.
      GregorianCalendar grd = new GregorianCalendar(panel2.getYear(), panel2.getMonth()-1,
                                panel2.getDate(), panel2.getHour(),panel2.getMin(),panel2.getSec());
      java.util.Date date = grd.getTime();
      return date ;
  }

  public GregorianCalendar getCalendar(){
      GregorianCalendar grd = new GregorianCalendar(panel2.getYear(), panel2.getMonth()-1,
                                panel2.getDate(), panel2.getHour(),panel2.getMin(),panel2.getSec());
      return grd;
  }

  public String getMark(){
	  // No zero padding is added: 7 March 2005 gives "2005-3-7".
	  return new String(panel2.getYear()+"-"+panel2.getMonth()+"-"+panel2.getDate());
  }
  public void setNowTime()
  {
    this.panel2.setNowDate();
    this.panel2.setTime();
  }
  public static void main(String[] args) {
    CalenderDialog cd = new CalenderDialog();
    cd.pack();
    cd.setVisible(true);

  }
}
