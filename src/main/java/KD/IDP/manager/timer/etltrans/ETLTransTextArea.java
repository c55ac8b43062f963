/*
 * Shows ETL configuration XML in a scrollable text area: setETLXml replaces the whole text, and
 * getETLXml returns the text currently shown, including any edits made in the area.
 */
package KD.IDP.manager.timer.etltrans;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 查看BLOBxml信息
 */
public class ETLTransTextArea extends JPanel{
  private JTextArea blobTextArea;
  JScrollPane scroll=new JScrollPane();
  public ETLTransTextArea() {
    this.setLayout(new BorderLayout());
    blobTextArea = new JTextArea();
    scroll.getViewport().add(blobTextArea);
    this.add(scroll);
  }

  public void setETLXml(String blobtext) {
    this.blobTextArea.setText(blobtext);
  }

  public String getETLXml() {
    return blobTextArea.getText();
  }
}
