/*
 * A Swing panel for entering a date and time as six separate text fields (year, month, day, hour,
 * minute, second), each followed by its unit label, plus a button that opens a modal calendar
 * dialog. Values flow into the fields through the setTime overloads, setTime1 or the dialog's OK
 * button. They flow out as raw strings, as a joined "yyyy-MM-dd HH:mm:ss"-style string, or as a
 * Calendar rebuilt from the field text. The shared time field holds the last Calendar set or
 * rebuilt. Visibility of each field can be driven by a bit mask or by individual boolean setters.
 */
package KD.IDP.Beans;

import KD.IDP.Window.CalenderDialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TimeBean extends JPanel implements Serializable {

    private FlowLayout flowLayout1 = new FlowLayout();

    private JLabel m_labYear = new JLabel();

    private JFormattedTextField m_texfYear = new JFormattedTextField(new SimpleDateFormat("yyyy"));
    
    private JLabel m_labMonth = new JLabel();
    
    private JFormattedTextField m_texfMonth = new JFormattedTextField(new SimpleDateFormat("MM"));
    
    private JLabel m_labDay = new JLabel();
    
    private JFormattedTextField m_texfDay = new JFormattedTextField(new SimpleDateFormat("dd"));

    private JLabel m_labHour = new JLabel();
    
    private JFormattedTextField m_texfHour = new JFormattedTextField(new SimpleDateFormat("HH"));
    
    private JLabel m_labMin = new JLabel();

    private JFormattedTextField m_texfMin = new JFormattedTextField(new SimpleDateFormat("mm"));
    
    private JLabel m_labSec = new JLabel();
    
    private JFormattedTextField m_texfSec = new JFormattedTextField(new SimpleDateFormat("ss"));

    /**
     * Bit mask passed to the int constructor and applied once by show(int); the no-argument
     * constructor leaves it at 0 without calling show, so every field and label keeps Swing's
     * default visibility there.
     */
    private int flag;

    /**
     * These six flags are written only by their setIsXxxShow setters; show(int) changes visibility
     * without touching them, so the getters report what the setters last set.
     */
    private boolean isMonthShow = true;

    private boolean isYearShow = true;

    private boolean isDayShow = true;

    private boolean isHourShow = true;

    private boolean isMinShow = true;

    private boolean isSecShow = true;

    /**
     * Shared Calendar that getTime mutates and returns, so callers of getTime hold the same object
     * the bean keeps using; the setTime overloads taking a long or a Calendar replace it.
     */
    private Calendar time = Calendar.getInstance();

    JButton m_btnCalendar = new JButton();

    /**
     * One modal dialog is built per bean and reused for every button click; its OK and Cancel
     * listeners are attached once in jbInit.
     */
    CalenderDialog calendar = new CalenderDialog(null, "日历", true);

    public TimeBean(int showflag){
	this.flag = showflag;
	try {
	    jbInit();
	    // show must run after jbInit so the components it hides have already been added to the
	    // panel.
	    show(flag);
	    this.setLocation(250, 50);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public TimeBean(){
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void jbInit() throws Exception {
	this.m_texfYear.setColumns(5);
	setBorder(BorderFactory.createEtchedBorder());
	this.setLayout(flowLayout1);
	flowLayout1.setAlignment(FlowLayout.LEFT);
	m_labYear.setText("年");
	m_texfYear.setPreferredSize(new Dimension(40, 22));
	m_labMonth.setText("月");
	m_labDay.setText("日");
	m_labHour.setText("时");
	m_labMin.setText("分");
	m_labSec.setText("秒");
	m_texfMonth.setPreferredSize(new Dimension(20, 22));
	// Month and day are the only fields checked when focus leaves them; hour, minute and second
	// accept any text.
	m_texfMonth.addFocusListener(new java.awt.event.FocusAdapter() {
	    public void focusLost(FocusEvent e) {
		m_texfMonth_focusLost(e);
	    }
	});
	m_texfDay.setPreferredSize(new Dimension(20, 22));
	m_texfDay.addFocusListener(new java.awt.event.FocusAdapter() {
	    public void focusLost(FocusEvent e) {
		m_texfDay_focusLost(e);
	    }
	});
	m_texfHour.setPreferredSize(new Dimension(20, 22));
	m_texfMin.setPreferredSize(new Dimension(20, 22));
	m_texfSec.setPreferredSize(new Dimension(20, 22));
	m_btnCalendar.setText("日历");
	m_btnCalendar.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		m_btnCalendar_actionPerformed(e);
	    }
	});
	this.add(m_texfYear, null);
	this.add(m_labYear, null);
	this.add(m_texfMonth, null);
	this.add(m_labMonth, null);
	this.add(m_texfDay, null);
	this.add(m_labDay, null);
	this.add(m_texfHour, null);
	this.add(m_labHour, null);
	this.add(m_texfMin, null);
	this.add(m_labMin, null);
	this.add(m_texfSec, null);
	this.add(m_labSec, null);
	this.add(m_btnCalendar, null);
        // After OK, the dialog's Calendar is copied into the six fields. The month is shifted by
        // one because Calendar months start at 0, so a March date (MONTH 2) is shown as "03". The
        // shared time field now also refers to the dialog's Calendar object.
        calendar.buttonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                time = calendar.getCalendar();
                setTime(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1,
                        time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.HOUR_OF_DAY),
                        time.get(Calendar.MINUTE), time.get(Calendar.SECOND));
                calendar.dispose();
            }
        });
        calendar.buttonCancle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                calendar.dispose();
            }
        });
    }

    public static void main() {
	TimeBean tb = new TimeBean(0x3f);
	tb.setVisible(true);
    }

    // Bit mask: 0x20 year, 0x10 month, 0x8 day, 0x4 hour, 0x2 minute, 0x1 second
    void show(int flag) {
	if ((flag & 0x20) == 0) {
	    m_texfYear.setVisible(false);
	    m_labYear.setVisible(false);
	} else {
	    m_texfYear.setVisible(true);
	    m_labYear.setVisible(true);
	}
	if ((flag & 0x10) == 0) {
	    m_texfMonth.setVisible(false);
	    m_labMonth.setVisible(false);
	} else {
	    m_texfMonth.setVisible(true);
	    m_labMonth.setVisible(true);
	}
	if ((flag & 0x8) == 0) {
	    m_texfDay.setVisible(false);
	    m_labDay.setVisible(false);
	} else {
	    m_texfDay.setVisible(true);
	    m_labDay.setVisible(true);
	}
	if ((flag & 0x4) == 0) {
	    m_texfHour.setVisible(false);
	    m_labHour.setVisible(false);
	} else {
	    m_texfHour.setVisible(true);
	    m_labHour.setVisible(true);
	}
	if ((flag & 0x2) == 0) {
	    m_texfMin.setVisible(false);
	    m_labMin.setVisible(false);
	} else {
	    m_texfMin.setVisible(true);
	    m_labMin.setVisible(true);
	}

	if ((flag & 0x1) == 0) {
	    m_texfSec.setVisible(false);
	    m_labSec.setVisible(false);
	} else {
	    m_texfSec.setVisible(true);
	    m_labSec.setVisible(true);
	}

    }

    /**
     * An empty field is accepted without a message. Text that parses outside 1..12, such as "13"
     * or "0", or text that is not an integer, such as "ab", shows an error dialog and clears the
     * field. The empty result later makes getTime return null.
     */
    void m_texfMonth_focusLost(FocusEvent e) {
	try {
	    if (!m_texfMonth.getText().equals("")) {
		if (Integer.parseInt(m_texfMonth.getText()) > 12
			|| Integer.parseInt(m_texfMonth.getText()) < 1) {
		    JOptionPane.showMessageDialog(this, "不合法的月份", "Error!",
			    JOptionPane.ERROR_MESSAGE);
		    m_texfMonth.setText("");
		}
	    }
	} catch (NumberFormatException numbers) {
	    JOptionPane.showMessageDialog(this, "不合法的月份", "Error!",
		    JOptionPane.ERROR_MESSAGE);
	    m_texfMonth.setText("");
	}
    }

    /**
     * Accepts 1..31 whatever the month, so "31" passes even alongside month "02". Out-of-range or
     * non-numeric text shows an error and clears the field, and empty text passes silently.
     */
    void m_texfDay_focusLost(FocusEvent e) {
	try {
	    if (!m_texfDay.getText().equals("")) {
		if (Integer.parseInt(m_texfDay.getText()) > 31
			|| Integer.parseInt(m_texfDay.getText()) < 1) {
		    JOptionPane.showMessageDialog(this, "不合法的日期", "Error!",
			    JOptionPane.ERROR_MESSAGE);
		    m_texfDay.setText("");
		}
	    }
	} catch (NumberFormatException numbers) {
	    JOptionPane.showMessageDialog(this, "不合法的日期", "Error!",
		    JOptionPane.ERROR_MESSAGE);
	    m_texfDay.setText("");
	}
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
	oos.defaultWriteObject();
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException,
	    IOException {
	ois.defaultReadObject();
    }

    public void setIsYearShow(boolean isYearShow) {
	this.isYearShow = isYearShow;
	if (isYearShow) {
	    this.m_texfYear.setVisible(true);
	    this.m_labYear.setVisible(true);
	} else {
	    this.m_texfYear.setVisible(false);
	    this.m_labYear.setVisible(false);
	}
    }

    public boolean getIsYearShow() {
	return isYearShow;
    }

    public void setIsMonthShow(boolean isMonthShow) {
	this.isMonthShow = isMonthShow;
	if (isMonthShow) {
	    this.m_texfMonth.setVisible(true);
	    this.m_labMonth.setVisible(true);
	} else {
	    this.m_texfMonth.setVisible(false);
	    this.m_labMonth.setVisible(false);
	}
    }

    public boolean getIsMonthShow() {
	return isMonthShow;
    }

    public void setIsDayShow(boolean isDayShow) {
	this.isDayShow = isDayShow;
	if (isDayShow) {
	    this.m_texfDay.setVisible(true);
	    this.m_labDay.setVisible(true);
	} else {
	    this.m_texfDay.setVisible(false);
	    this.m_labDay.setVisible(false);
	}
    }

    public boolean getIsDayShow() {
	return isDayShow;
    }

    public void setIsHourShow(boolean isHourShow) {
	this.isHourShow = isHourShow;
	if (isHourShow) {
	    this.m_texfHour.setVisible(true);
	    this.m_labHour.setVisible(true);
	} else {
	    this.m_texfHour.setVisible(false);
	    this.m_labHour.setVisible(false);
	}
    }

    public boolean getIsHourShow() {
	return isHourShow;
    }

    public void setIsMinShow(boolean isMinShow) {
	this.isMinShow = isMinShow;
	if (isMinShow) {
	    this.m_texfMin.setVisible(true);
	    this.m_labMin.setVisible(true);
	} else {
	    this.m_texfMin.setVisible(false);
	    this.m_labMin.setVisible(false);
	}
    }

    public boolean getIsMinShow() {
	return isMinShow;
    }

    public void setIsSecShow(boolean isSecShow) {
	this.isSecShow = isSecShow;
	if (isSecShow) {
	    this.m_texfSec.setVisible(true);
	    this.m_labSec.setVisible(true);
	} else {
	    this.m_texfSec.setVisible(false);
	    this.m_labSec.setVisible(false);
	}
    }

    public boolean getIsSecShow() {
	return isSecShow;
    }

    public String getYear() {
	return this.m_texfYear.getText();
    }

    public String getMonth() {
	return this.m_texfMonth.getText();
    }

    public String getDay() {
	return this.m_texfDay.getText();
    }

    public String getHour() {
	return this.m_texfHour.getText();
    }

    public String getMin() {
	return this.m_texfMin.getText();
    }

    public String getSec() {
	return this.m_texfSec.getText();
    }

    /**
     * Joins the raw field texts whether or not the fields are visible. For example, year 2020,
     * month 03, day 05, 08:09:00 gives "2020-03-05 08:09:00", the same layout setTime1 splits
     * apart.
     */
    public String getTimeStr() {
	return this.getYear() + "-" + this.getMonth() + "-" + this.getDay() + " "
		+ this.getHour() + ":" + this.getMin() + ":" + this.getSec();
    }

    /**
     * Zero-pads every part except the year to two digits, so (2020, 3, 5, 8, 9, 0) shows 2020, 03,
     * 05, 08, 09, 00. The 1-based month is stored into the shared Calendar as month - 1.
     */
    public void setTime(int year, int month, int day, int hour, int min, int sec) {
        m_texfYear.setText(year + "");
        m_texfMonth.setText(month < 10 ? "0" + month : month + "");
        m_texfDay.setText(day < 10 ? "0" + day : day + "");
        m_texfHour.setText(hour < 10 ? "0" + hour : hour + "");
        m_texfMin.setText(min < 10 ? "0" + min : min + "");
        m_texfSec.setText(sec < 10 ? "0" + sec : sec + "");
        time.set(year, month - 1, day, hour, min, sec);
    }

    /**
     * Converts epoch milliseconds to a Calendar in the default time zone, keeps that Calendar as
     * the shared time, and fills the fields with the same zero-padding as the int overload.
     */
    public void setTime(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        this.time = calendar;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);

        m_texfYear.setText(calendar.get(Calendar.YEAR) + "");
        m_texfMonth.setText(month < 10 ? "0" + month : month + "");
        m_texfDay.setText(day < 10 ? "0" + day : day + "");
        m_texfHour.setText(hour < 10 ? "0" + hour : hour + "");
        m_texfMin.setText(min < 10 ? "0" + min : min + "");
        m_texfSec.setText(sec < 10 ? "0" + sec : sec + "");
    }
    
    /**
     * Only the exact string "0" selects the fixed 1970-01-01 00:00:00 text. Any other value must
     * hold a date part and a time part separated by a space, split on "-" and ":". Input with
     * fewer parts throws ArrayIndexOutOfBoundsException, and a null value throws
     * NullPointerException at the split. The shared Calendar is not updated here; getTime reparses
     * the text later.
     */
    public void setTime1(String time){
	if ("0".equals(time)) {
	    m_texfYear.setText("1970");
	    m_texfMonth.setText("01");
	    m_texfDay.setText("01");
	    m_texfHour.setText("00");
	    m_texfMin.setText("00");
	    m_texfSec.setText("00");
	} else {
	    String times[] = time.split(" ");
	    String ftimes[] = times[0].split("-");
	    String ltimes[] = times[1].split(":");
	    m_texfYear.setText(ftimes[0] + "");
	    m_texfMonth.setText(ftimes[1]);
	    m_texfDay.setText(ftimes[2]);
	    m_texfHour.setText(ltimes[0]);
	    m_texfMin.setText(ltimes[1]);
	    m_texfSec.setText(ltimes[2]);
	}
    }
    
    /**
     * Keeps a reference to the caller's Calendar rather than a copy, so a later getTime call
     * writes parsed field values back into that same object.
     */
    public void setTime(Calendar calendar) {
	time = calendar;
	int month = calendar.get(Calendar.MONTH) + 1;
	int day = calendar.get(Calendar.DAY_OF_MONTH);
	int hour = calendar.get(Calendar.HOUR_OF_DAY);
	int min = calendar.get(Calendar.MINUTE);
	int sec = calendar.get(Calendar.SECOND);
	m_texfYear.setText(calendar.get(Calendar.YEAR) + "");
	m_texfMonth.setText(month < 10 ? "0" + month : month + "");
	m_texfDay.setText(day < 10 ? "0" + day : day + "");
	m_texfHour.setText(hour < 10 ? "0" + hour : hour + "");
	m_texfMin.setText(min < 10 ? "0" + min : min + "");
	m_texfSec.setText(sec < 10 ? "0" + sec : sec + "");
    }

    /**
     * Rebuilds the date from the current field text, including hidden fields. If any of the six
     * fields is empty or non-numeric, it returns null and leaves the shared Calendar unchanged. On
     * success it returns the shared instance after setting it, with the month converted back to
     * 0-based.
     */
    public Calendar getTime() {
	try {
	    time.set(Integer.parseInt(m_texfYear.getText()),
		    Integer.parseInt(m_texfMonth.getText()) - 1, Integer
			    .parseInt(m_texfDay.getText()), Integer
			    .parseInt(m_texfHour.getText()), Integer
			    .parseInt(m_texfMin.getText()), Integer
			    .parseInt(m_texfSec.getText()));
	} catch (NumberFormatException e) {
	    return null;
	}
	return time;
    }

    /**
     * setNowTime is called before each display. Because the dialog is modal, setVisible blocks
     * here until OK or Cancel disposes it.
     */
    void m_btnCalendar_actionPerformed(ActionEvent e) {
	calendar.setNowTime();
        calendar.setLocationRelativeTo(this.m_btnCalendar);
	calendar.setVisible(true);
    }

    public JButton getM_btnCalendar() {
        return m_btnCalendar;
    }

    public JFormattedTextField getM_texfDay() {
        return m_texfDay;
    }

    public JFormattedTextField getM_texfHour() {
        return m_texfHour;
    }

    public JFormattedTextField getM_texfMin() {
        return m_texfMin;
    }

    public JFormattedTextField getM_texfMonth() {
        return m_texfMonth;
    }

    public JFormattedTextField getM_texfSec() {
        return m_texfSec;
    }

    public JFormattedTextField getM_texfYear() {
        return m_texfYear;
    }
    
    /**
     * Enables or disables all six fields, their labels and the calendar button together; panel
     * visibility and the show flags are left unchanged.
     */
    public void setEnable(boolean enable){
	this.m_texfYear.setEnabled(enable);
	this.m_texfMonth.setEnabled(enable);
	this.m_texfDay.setEnabled(enable);
	this.m_texfHour.setEnabled(enable);
	this.m_texfMin.setEnabled(enable);
	this.m_texfSec.setEnabled(enable);
	this.m_labYear.setEnabled(enable);
	this.m_labMonth.setEnabled(enable);
	this.m_labDay.setEnabled(enable);
	this.m_labHour.setEnabled(enable);
	this.m_labMin.setEnabled(enable);
	this.m_labSec.setEnabled(enable);
	this.m_btnCalendar.setEnabled(enable);
    }
    
    /**
     * Hides or shows only the calendar button; the dialog and its listeners stay attached.
     */
    public void setBtnCalShow(boolean show){
	this.m_btnCalendar.setVisible(show);
    }
    
}
