/*
 * Date and time picker panel: a year spinner and a month combo box at the top, a weekday header
 * over a day grid, and hour, minute and second spinners at the bottom. Changing the year or month
 * recomputes the weekday of the 1st and the number of days and hands both to the day grid, which
 * also receives mouse presses and holds the chosen day. The constructor reads the clock for the
 * spinners' starting values and builds the widgets with isIniting set, so listeners fired during
 * setup return early. It then moves the panel to today's date. The getters return the controls'
 * current values, with a 1-based month.
 */
package KD.IDP.Window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelCalender extends JPanel{
  JPanel pnlBody = new JPanel();
  JPanel pnlHead = new JPanel();
  JPanel pnlWeek = new JPanel();
  JPanel pnlTime = new JPanel();//时间面板
  JPanel pnlB = new JPanel();
  /**
   * Clock values read by the constructor and used as the spinners' starting values.
   */
  int hour;
  int min;
  int sec;
  int year;

  PanelSelArea pnlDay = new PanelSelArea();
  JSpinner spHour;
  JSpinner spMin;
  JSpinner spSec;
  JLabel lbHour = new JLabel("小时");
  JLabel lbMin = new JLabel("分钟");
  JLabel lbSec = new JLabel(" 秒");
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  GridLayout gridLayout1 = new GridLayout();
  JLabel lblWeek1 = new JLabel();
  JLabel lblWeek2 = new JLabel();
  JLabel lblWeek3 = new JLabel();
  JLabel lblWeek4 = new JLabel();
  JLabel lblWeek5 = new JLabel();
  JLabel lblWeek6 = new JLabel();
  JLabel lblWeek7 = new JLabel();
  JComboBox cmbMon = new JComboBox<>();
  JSpinner spYear = null;
  String MONTH[] = {"一月","二月","三月","四月","五月","六月",
                           "七月","八月","九月","十月","十一","十二"};
  /**
   * True only while jbInit and myInit run; the month and year handlers return at once while it is
   * set, so events fired during setup do not rebuild the day grid.
   */
  boolean isIniting = false;
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  FlowLayout flowLayout2 = new FlowLayout();


  public PanelCalender() {
    try {
      Calendar gc = GregorianCalendar.getInstance();
      hour = gc.get(Calendar.HOUR_OF_DAY);
      min  = gc.get(Calendar.MINUTE);
      sec  = gc.get(Calendar.SECOND);
      year = gc.get( Calendar.YEAR);
      // The flag must be set before jbInit registers the listeners and cleared only after myInit,
      // because adding the first item to an empty combo box selects it and fires an action event.
      isIniting = true;
      jbInit();

      myInit();
      isIniting = false;
      polyThings();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void myInit(){
    for (int i= 0 ; i < MONTH.length; i++){
      cmbMon.addItem(MONTH[i]);
    }
    // Five rows of seven columns, one column per weekday.
    pnlDay.setGrids(5,7);
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout4);
    pnlTime.setLayout(flowLayout2);
    jPanel1.setLayout(borderLayout2);
    // Spinner bounds: hours 0 to 23, minutes and seconds 0 to 59, years 1900 to 2100.
    spHour = new JSpinner( new SpinnerNumberModel(hour,0,23,1));
    spHour.setPreferredSize( new Dimension( 36, 20 ) );
    spMin  = new JSpinner( new SpinnerNumberModel(min,0,59,1));
    spMin.setPreferredSize( new Dimension( 36, 20 ) );
    spSec  = new JSpinner( new SpinnerNumberModel(sec,0,59,1));
    spSec.setPreferredSize( new Dimension( 36, 20 ) );
    spYear = new JSpinner( new SpinnerNumberModel(year,1900,2100,1));
    // The "####" pattern shows the year without a grouping separator, e.g. 2005 rather than 2,005.
    spYear.setEditor( new JSpinner.NumberEditor(spYear,"####"));

    //调整控件样式
    spHour.setBorder( null );
    spMin.setBorder(null);
    spSec.setBorder(null);
    spYear.setBorder(null);
    borderLayout4.setHgap( 10 );
    lbHour.setText( "时" );
    lbMin.setText( "分" );
    pnlDay.setBorder( BorderFactory.createLineBorder(Color.black,1));

    this.setBorder( BorderFactory.createEmptyBorder( 5,5,5,5 ) );
    borderLayout2.setVgap( 5 );
    pnlTime.add( spHour );
    pnlTime.add( lbHour );
    pnlTime.add( spMin );
    pnlTime.add( lbMin );
    pnlTime.add( spSec );
    pnlTime.add( lbSec );
    pnlBody.setLayout( borderLayout1 );
    pnlHead.setPreferredSize( new Dimension( 14, 30 ) );
    pnlWeek.setBackground( Color.gray );
    pnlWeek.setBorder( BorderFactory.createLineBorder( Color.black ) );
    pnlWeek.setPreferredSize( new Dimension( 20, 20 ) );
    pnlWeek.setLayout( gridLayout1 );
    lblWeek1.setForeground( Color.yellow );
    lblWeek1.setHorizontalAlignment( SwingConstants.CENTER );
    lblWeek1.setText("一");
    gridLayout1.setColumns( 7 );
    gridLayout1.setHgap( 5 );
    lblWeek2.setText("二");
    lblWeek2.setForeground( Color.yellow );
    lblWeek2.setHorizontalAlignment( SwingConstants.CENTER );
    lblWeek3.setText("三");
    lblWeek3.setForeground( Color.yellow );
    lblWeek3.setHorizontalAlignment( SwingConstants.CENTER );
    lblWeek4.setText("四");
    lblWeek4.setForeground( Color.yellow );
    lblWeek4.setHorizontalAlignment( SwingConstants.CENTER );
    lblWeek5.setText("五");
    lblWeek5.setForeground( Color.yellow );
    lblWeek5.setHorizontalAlignment( SwingConstants.CENTER );
    lblWeek6.setText("六");
    lblWeek6.setForeground( Color.yellow );
    lblWeek6.setHorizontalAlignment( SwingConstants.CENTER );
    lblWeek7.setText("日");
    lblWeek7.setForeground( Color.green );
    lblWeek7.setHorizontalAlignment( SwingConstants.CENTER );
    borderLayout1.setHgap( 2 );
    borderLayout1.setVgap( 2 );

    
    spYear.addChangeListener(new ChangeListener(){
        public void stateChanged(ChangeEvent e){
          spYear_ValueChanged( e );
        }
    });
    cmbMon.setPreferredSize( new Dimension( 60, 24 ) );
    cmbMon.addActionListener( new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent e){
          cmbMon_actionPerformed( e );
        }
    });
    pnlDay.setBackground( Color.white );
    pnlDay.addMouseListener( new MouseAdapter(){
        public void mousePressed( MouseEvent e){
          pnlDay_mousePressed( e );
        }
    });
    pnlHead.add( spYear, null );
    pnlHead.add( cmbMon, null );
    jPanel1.add(pnlB,BorderLayout.CENTER);
    jPanel1.add( pnlHead, BorderLayout.NORTH );
    pnlB.setLayout(borderLayout3);
    pnlB.add(pnlBody,  BorderLayout.CENTER );
    this.add(jPanel1,BorderLayout.CENTER);
    this.add(pnlTime,  BorderLayout.SOUTH);
    // Sunday is added first, then Monday to Saturday, so column 0 is Sunday, matching CalcWeek,
    // which returns 0 for a month starting on a Sunday.
    pnlWeek.add( lblWeek7, null );
    pnlWeek.add( lblWeek1, null );
    pnlWeek.add( lblWeek2, null );
    pnlWeek.add( lblWeek3, null );
    pnlWeek.add( lblWeek4, null );
    pnlWeek.add( lblWeek5, null );
    pnlWeek.add( lblWeek6, null );
    pnlBody.add( pnlDay, BorderLayout.CENTER );
    pnlBody.add( pnlWeek,  BorderLayout.NORTH );
  }

  /**
   * Rebuilds the day grid for the selected month; the combo index is 0-based, so index 0 means
   * January (mon 1). Code calls it with null, which works because the event is never read.
   */
  void cmbMon_actionPerformed(ActionEvent e) {
    if ( this.isIniting ) return;
    int ind = cmbMon.getSelectedIndex();
    int year = Integer.parseInt(spYear.getValue().toString() );
    int mon = ind + 1;
    pnlDay.setLables( CalcWeek( year,mon ), getDays( year,mon ) );

  }

  /**
   * Same rebuild as the month handler, triggered when the year spinner changes.
   */
  void spYear_ValueChanged(ChangeEvent e){
    if ( this.isIniting ) return;
    int ind = cmbMon.getSelectedIndex();
    int year = Integer.parseInt(spYear.getValue().toString() );
    int mon = ind + 1;
    pnlDay.setLables( CalcWeek( year,mon ), getDays( year,mon ) );
  }


  /**
   * Runs after isIniting is cleared, so the handlers are active; setNowDate already rebuilds the
   * grid, and the extra call repeats the rebuild for the same month.
   */
  void polyThings() {
    setNowDate();
    // init Day
    cmbMon_actionPerformed( null );
  }

  /**
   * Only mouse presses on the grid are forwarded, as pixel coordinates relative to the grid.
   */
  void pnlDay_mousePressed(MouseEvent e) {
    pnlDay.MapMouseXYToIndex( e.getX(),e.getY() );
  }
  /**
   * 计算当月的第一天是星期几
   *
   * @param Year int
   * @param mon int
   *
   * @return int 星期几
   */
  int CalcWeek( int Year, int mon ){
    // The calendar starts at the current time, and only the year, month (0-based, hence mon-1) and
    // day 1 are set. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives
    // 0 to 6; e.g. a month beginning on a Wednesday gives 3.
    GregorianCalendar time = new GregorianCalendar();
    time.set( Year,mon-1 ,1 );
    return time.get( Calendar.DAY_OF_WEEK ) - 1;
  }

  /**
   * 返回当前年   2005年返回值为：2005
   */
  public int getYear(){
    // The spinner holds an Integer, so its text parses back to the year.
    return Integer.parseInt( spYear.getValue().toString());
  }

  /**
   * 返回当前月份  一至十二月份返回值为：1~12
   */
  public int getMonth(){
    return cmbMon.getSelectedIndex() + 1;
  }

  /**
   * 返回当前天 1号为 1。
   */
  public int getDate(){
    return pnlDay.nNowDate;
  }

  void setYear( int year ){
    spYear.setValue( new Integer( year ) );
  }

  void setMonth(int mon ){
    // Out-of-range months fall back to January, e.g. 13 selects index 0.
    if ( mon < 1 || mon > 12 ) mon = 1;
    cmbMon.setSelectedIndex( mon - 1 );
  }

  void setDate( int date ){
    pnlDay.setNowDate( date);
  }
  void setHour( int hour){
	  spHour.setValue( new Integer( hour ) );
  }
  void setMin( int min){
	  spMin.setValue( new Integer( min ) );
  }
  void setSec( int sec ){
	  spSec.setValue( new Integer( sec ) );
  }
  /**
   * Each setter can fire the year or month listener; the final explicit call rebuilds the grid for
   * the year and month as they stand after all three setters.
   */
  void setNowDate(){
    setYear(new GregorianCalendar().get( Calendar.YEAR));
    setMonth( new GregorianCalendar().get( Calendar.MONTH) + 1);
    setDate( new GregorianCalendar().get( Calendar.DAY_OF_MONTH));
    cmbMon_actionPerformed( null );
}
  void setTime(){
	setHour(new GregorianCalendar().get( Calendar.HOUR_OF_DAY));
	setMin(new GregorianCalendar().get( Calendar.MINUTE));
	setSec(new GregorianCalendar().get( Calendar.SECOND));  
  }
  public int getHour(){
	String hr = spHour.getValue().toString();
	return Integer.parseInt(hr);
  }
  public int getMin(){
    String mi = spMin.getValue().toString();
    return Integer.parseInt(mi);	  
  }
  public int getSec(){
    String se = spSec.getValue().toString();
    return Integer.parseInt( se);
  }
  /**
   * Days in the month; every month not listed, February included, falls to the default branch.
   */
  private int getDays(int year,int month)
  {
      switch( month)
      {
      case 1: case 3: case 5: case 7: case 8:
      case 10: case 12: return 31;
      case 4: case 6: case 9: case 11: return 30;

      // (for february, use leap year formula)
      default:
              // Leap-year rule: a year divisible by 400 is a leap year (2000 gives 29); otherwise
              // one divisible by 100 is not (1900 gives 28); otherwise one divisible by 4 is (2004
              // gives 29); every other year gives 28.
              if ( (year % 400)!=0)
              {
                  if ( (year%100)==0) return 28;
                  else if ( (year % 4)==0) return 29;
                  else return 28;
              }
          else return 29;

      }
  }
}
