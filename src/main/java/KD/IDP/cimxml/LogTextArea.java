/*
 * A Swing text area that appends each logged message to its text and also echoes it to standard
 * output.
 */
package KD.IDP.cimxml;

import java.awt.BorderLayout;

import javax.swing.JTextArea;

public class LogTextArea extends JTextArea {
  BorderLayout borderLayout1 = new BorderLayout();

  public LogTextArea() {
    try {
      jbInit();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void print(String message) {

    append(message);
    System.out.println(message);
  }

  public void println(String message) {

    append(message + "\r\n");
    // System.out.println adds its own line break after the CR LF.
    System.out.println(message + "\r\n");
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
  }
}
