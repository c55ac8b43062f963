/*
 * Date-and-time cell editor that shows a text field next to a "." button. The button opens a
 * CalenderDialog, and its OK writes the chosen time into the field as year-MM-dd HH:mm:ss. The
 * label field carries the value through an edit: getTableCellEditorComponent loads the cell value
 * into label and the field, stopCellEditing copies the edited text back into label, and
 * getCellEditorValue returns it. One calendar dialog is created per editor and its buttons are
 * wired once, in the constructor.
 */
package KD.IDP.table.customTable;

import KD.IDP.Window.CalenderDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;

public class DateEditor extends DefaultCellEditor{
	protected JPanel dateBox;
	private String label;
	/**
	 * The field the user actually sees and edits; the one passed to super is never shown, because
	 * the value and component methods are overridden.
	 */
	JFormattedTextField date;
	Border border1;
	private Calendar time = Calendar.getInstance();
    private boolean   isPushed;
	CalenderDialog calendar = new CalenderDialog(null, "日历", false);

	
	
	public DateEditor(){
		super(new JFormattedTextField());
		dateBox = new JPanel();
		dateBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
		layout.setHgap(0);
		layout.setVgap(0);
		dateBox.setLayout(layout);
		date = new JFormattedTextField();
		date.setMargin(new Insets(0,0,0,0));
		date.setPreferredSize(new Dimension(150, 20));
		
		JButton button = new JButton(".");
		button.setToolTipText(" 弹出日历 ");
		button.setMargin(new Insets(0,0,0,0));
		// Fixed screen position for the calendar, since the dialog has a null owner.
		final Point point = new Point(300, 100);
		dateBox.add(date);
		dateBox.add(button);
		dateBox.setOpaque(true);
		// 为日历动作创建按钮
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event1) {
				// 显示日历
				calendar.setVisible(true);
				// 设置其位置
				calendar.setLocation(point);
				calendar.setNowTime();

			}
		});
		calendar.buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				time = calendar.getCalendar();
				// Calendar.MONTH counts from zero, so 1 is added: January gives 0, which becomes 1
				// and then "01".
				setTime(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1,time.get(Calendar.DATE), time.get(Calendar.HOUR_OF_DAY),
						time.get(Calendar.MINUTE), time.get(Calendar.SECOND));
				calendar.dispose();
			}
		});
		calendar.buttonCancle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				calendar.dispose();

			}
		});
	}
	 
	/*
	 * 设置当前时间和日期。
	 * 
	 * @param year 输入年
	 * 
	 * @param month 输入月
	 * 
	 * @param day 输入日
	 * 
	 * @param hour 输入时
	 * 
	 * @param min 输入分
	 * 
	 * @param sec 输入秒
	 * 
	 * @category set Method
	 */
	public void setTime(int year, int month, int day, int hour, int min, int sec) {
		// 月格式化
		String m_texfMonth;
		// Each part below one digit gets a leading zero: month 3 becomes "03", hour 9 becomes
		// "09", and 12 stays "12"; the year is not padded.
		if (month < 10) {
			m_texfMonth = "0" + month;
		} else {
			m_texfMonth = month + "";
		}
		// 日格式化
		String m_texfDay;
		if (day < 10) {
			m_texfDay = "0" + day;
		} else {
			m_texfDay = day + "";
		}
		// 时格式化
		String m_texfHour;
		if (hour < 10) {
			m_texfHour = "0" + hour;
		} else {
			m_texfHour = hour + "";
		}
		// 分格式化
		String m_texfMin;
		if (min < 10) {
			m_texfMin = "0" + min;
		} else {
			m_texfMin = min + "";
		}

		// 秒格式化
		String m_texfSec;
		if (sec < 10) {
			m_texfSec = "0" + sec;
		} else {
			m_texfSec = sec + "";
		}
		label = year + "-" + m_texfMonth + "-" + m_texfDay + " " + m_texfHour
				+ ":" + m_texfMin + ":" + m_texfSec;
		date.setText(label);
		
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value,
			  boolean isSelected,
			  int row, int column) {
		    if (isSelected) {
		    	dateBox.setForeground(table.getSelectionForeground());
		    	dateBox.setBackground(table.getSelectionBackground());
		    } else{
		    	dateBox.setForeground(table.getForeground());
		    	dateBox.setBackground(table.getBackground());
		    }
		    // An empty cell starts with an empty field instead of the text "null".
		    label = (value ==null) ? "" : value.toString();
		    date.setText(label);
		    isPushed = true;
		    return dateBox;

		      
	}

	public Object getCellEditorValue() {
	    return new String(label);
	}
	public boolean stopCellEditing() {
	    // The typed text must be in label before super.stopCellEditing fires editing-stopped,
	    // because the table then reads getCellEditorValue.
	    label = date.getText();
	    isPushed = false;
	    return super.stopCellEditing();
	}

	protected void fireEditingStopped() {
	    super.fireEditingStopped();
	}
	
}
