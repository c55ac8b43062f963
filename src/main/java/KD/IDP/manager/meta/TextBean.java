/*
 * A single row holding a right-aligned 80-pixel label and a 180-pixel text field, left-aligned in
 * a flow layout. The constructor stores label and text, then jbInit applies them to the widgets;
 * the setters change only the widgets, never the stored fields.
 */
package KD.IDP.manager.meta;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TextBean extends JPanel {
  FlowLayout flowLayout1 = new FlowLayout();
  JLabel jLabel1 = new JLabel();
  JTextField textField = new JTextField();
  String label;
  String text;
  public TextBean(String label,String text) {
    try {
      this.label=label;
      this.text=text;
      jbInit();
    }catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void setLabel(String label){
    jLabel1.setText(label);
  }
  public void setTextField(String text){
    textField.setText(text);
  }

  private void jbInit() throws Exception {
    this.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    textField.setPreferredSize(new Dimension(180, 21));
    jLabel1.setPreferredSize(new Dimension(80, 25));
    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    this.add(jLabel1);
    this.add(textField);
    setLabel(label);
    setTextField(text);
  }

  public JTextField getTextField(){
    return textField;
  }
}
