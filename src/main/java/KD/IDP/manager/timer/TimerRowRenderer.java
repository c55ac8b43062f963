/*
 * Renders table cells coloured by a live connection test and by reference rows or columns. For
 * column 1, the cell value is treated as an address, and an APPClient test runs each time the cell
 * is painted. A result of 0 paints the cell green with the selection foreground; otherwise rows
 * alternate between the table background and white. The affirmRow and affirmColumn lists then
 * override those colours.
 */
package KD.IDP.manager.timer;

import KD.IDP.Service.APPClient;
import KD.IDP.Service.SocketClient;

import java.awt.Color;
import java.awt.Component;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TimerRowRenderer extends JLabel implements TableCellRenderer{
  DateFormat formatter;
  Color color;
  ArrayList ipList;
  ArrayList affirmRow;
  ArrayList affirmColumn;

  public TimerRowRenderer(Color color,ArrayList affirmRow,ArrayList affirmColumn) {
    this.color=color;
    this.affirmRow = affirmRow;
    this.affirmColumn = affirmColumn;
    setOpaque(true);
  }

  public Component getTableCellRendererComponent(
      JTable table, Object value,
      boolean isSelected, boolean hasFocus,
      int row, int column
      ) {
    // A null value is shown as empty text.
    setValue(value == null ? "" : value);



    // The test result defaults to Failed, so only column 1 cells can turn green; the caller's
    // isSelected flag is replaced by the test result.
    int active=SocketClient.Failed;
    if(column==1){
      // The cast requires column 1 values to be Strings.
      String ip=(String)value;
      APPClient testClient=new APPClient(ip);
      active=testClient.test();
    }

    if(active==0){
      isSelected=true;
    }else
      isSelected=false;

    if (isSelected) {
      setForeground(table.getSelectionForeground());
      super.setBackground(Color.green);
    }
    else {
      setForeground(table.getForeground());
      if (row % 2 == 0)
        setBackground(table.getBackground());
      else
        setBackground(Color.white);
    }
    //处理基准项
    if (affirmRow != null && affirmRow.size() > 0 &&
        (affirmColumn == null || affirmColumn.size() <= 0)) {
      if (affirmRow.contains(new Integer(row)) ) {
        setBackground(table.getSelectionBackground());
        setForeground(table.getSelectionForeground());
      }
      else
        setForeground(table.getForeground());

    }
    else if (affirmColumn != null && affirmColumn.size() > 0 &&
             (affirmRow == null || affirmRow.size() <= 0)) {
        if (affirmColumn.contains(new Integer(column))) {
          setBackground(table.getSelectionBackground());
          setForeground(table.getSelectionForeground());
        }
        else
          setForeground(table.getForeground());
    }
    else if(affirmColumn != null && affirmColumn.contains(new Integer(column))  && affirmRow.contains(new Integer(row)) ) {
       setBackground(Color.green);
       setForeground(Color.white);
     }
    else{
      setForeground(table.getForeground());
    }

    return this;
  }

  public void setValue(Object value) {

    // Timestamps are shown as their toString text, icons without text, and any other value as its
    // toString text.
    if (value instanceof Timestamp) {
      setIcon(null);
      super.setText(value.toString());
    }

    else if(value instanceof ImageIcon){
      super.setText("");
      setIcon((value instanceof ImageIcon) ? (ImageIcon) value : null);
    }else{
      setIcon(null);
      super.setText(value.toString());
    }
  }
}
