/*
 * Builds a small colour picker panel: a swatch label whose background is the chosen colour, a
 * combo box of thirteen named colours plus a last custom entry, and a "..." button. Selecting a
 * combo entry recolours the swatch through setColor(int). Clicking the button opens a
 * JColorChooser seeded with the swatch colour and, on confirmation, recolours the swatch and
 * selects the last entry. The swatch background is the only colour that is read back, through
 * getColor and getColorText.
 */
package KD.IDP.basic.draw;

import KD.IDP.Window.templet.InternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ColorBean extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JComboBox colorBox = new JComboBox();
	JButton custom = new JButton();
	JColorChooser chooser=new JColorChooser();
	Color color;
	JLabel jLabel1 = new JLabel();
	Border border1;
	public ColorBean() {
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Changes only the swatch; the combo selection is left as it was, so it may name a different
	 * colour.
	 */
	public void setColor(Color color){
		jLabel1.setBackground(color);
	}

	public void setColorBoxVisble(boolean b){
		if(b)
			colorBox.setVisible(true);
		else
			colorBox.setVisible(false);
	}

	/**
	 * The first addItem already selects index 0 before any listener exists, and
	 * setSelectedIndex(0) then fires no change. That is why the swatch is set to black explicitly
	 * at the end.
	 */
	void jbInit() throws Exception {
		border1=BorderFactory.createLineBorder(Color.black,1);
		this.setLayout(borderLayout1);
		jPanel1.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		colorBox.setForeground(Color.black);
		colorBox.setPreferredSize(new Dimension(80, 22));
		custom.setPreferredSize(new Dimension(20,20 ));
		custom.setToolTipText("自定义");
		custom.setText("...");
		custom.addActionListener(new ColorBean_custom_actionAdapter(this));
		jLabel1.setBorder(border1);
		jLabel1.setOpaque(true);
		jLabel1.setPreferredSize(new Dimension(20,15));
		this.add(jPanel1,  BorderLayout.CENTER);
		colorBox.addItem("BLACK");
		colorBox.addItem("BLUE");
		colorBox.addItem("CYAN");
		colorBox.addItem("DARK_GRAY");
		colorBox.addItem("GRAY");
		colorBox.addItem("GREEN");
		colorBox.addItem("LIGHT_GRAY");
		colorBox.addItem("MAGENTA");
		colorBox.addItem("ORANGE");
		colorBox.addItem("PINK");
		colorBox.addItem("RED");
		colorBox.addItem("WHITE");
		colorBox.addItem("YELLOW");
		colorBox.addItem("其他");
		jPanel1.add(jLabel1);
		jPanel1.add(colorBox, null);		
		jPanel1.add(custom, null);
		this.addListeners();
		colorBox.setSelectedIndex(0);
		jLabel1.setBackground(Color.BLACK);
	}

	private void addListeners() {
		colorBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				int index = colorBox.getSelectedIndex();
				// itemStateChanged fires for both the deselect and the select event; both calls
				// read the current index, so the swatch ends on the new selection.
				setColor(index);
			}
		});
		custom.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent mouseEvent) {
				    // showDialog returns null when the user cancels, and the swatch then keeps its
				    // colour.
				    Color color= JColorChooser.showDialog(InternalFrame.getRootPanel(ColorBean.this), "属性",jLabel1.getBackground());
				    if (color == null) {
				    	return;
				    }
				    jLabel1.setBackground(color);
				    // Selecting the last entry fires the item listener with index 13, which falls
				    // to the default branch of setColor(int), so the chosen custom colour is kept.
				    colorBox.setSelectedItem("其他");	   
			}
			public void mousePressed(MouseEvent mouseEvent) {}
			public void mouseReleased(MouseEvent mouseEvent) {}
			public void mouseEntered(MouseEvent mouseEvent) {}
			public void mouseExited(MouseEvent mouseEvent) {}
		});
	}

	/**
	 * The cases follow the addItem order in jbInit. The last entry (13) and no selection (-1) fall
	 * to the default branch and leave the swatch unchanged.
	 */
	private void setColor(int index) {
		switch(index) {
		case 0:
			jLabel1.setBackground(Color.BLACK);
			break;
		case 1:
			jLabel1.setBackground(Color.BLUE);
			break;
		case 2:
			jLabel1.setBackground(Color.CYAN);
			break;
		case 3:
			jLabel1.setBackground(Color.DARK_GRAY);
			break;
		case 4:
			jLabel1.setBackground(Color.GRAY);
			break;
		case 5:
			jLabel1.setBackground(Color.GREEN);
			break;
		case 6:
			jLabel1.setBackground(Color.LIGHT_GRAY);
			break;
		case 7:
			jLabel1.setBackground(Color.MAGENTA);
			break;
		case 8:
			jLabel1.setBackground(Color.ORANGE);
			break;
		case 9:
			jLabel1.setBackground(Color.PINK);
			break;
		case 10:
			jLabel1.setBackground(Color.RED);
			break;
		case 11:
			jLabel1.setBackground(Color.WHITE);
			break;
		case 12:
			jLabel1.setBackground(Color.YELLOW);
			break;
		default:
			break;
		}
	}

	public Color getColor(){
		Color col=jLabel1.getBackground();
		return col;
	}	

	// Parses "java.awt.Color[r=..,g=..,b=..]" into "r;g;b"
	public String getColorText(){
		// Example: Color(255,200,0) prints as java.awt.Color[r=255,g=200,b=0], which splits on
		// commas and yields "255;200;0". The last part also drops the closing bracket, and alpha
		// is not included.
		Color col=jLabel1.getBackground();
		String[] parts=col.toString().split(",");
		int color_r=Integer.parseInt(parts[0].substring(parts[0].indexOf("=")+1, parts[0].length()));
		int color_g=Integer.parseInt(parts[1].substring(parts[1].indexOf("=")+1, parts[1].length()));
		int color_b=Integer.parseInt(parts[2].substring(parts[2].indexOf("=")+1, parts[2].length()-1));
		return color_r+";"+ color_g+";"+ color_b;
	}

	///////////自定义
	void custom_actionPerformed(ActionEvent e) {
		// The chooser is opened by the mouse listener added in addListeners().
		
	}
	private boolean isExistColor(Color color,JComboBox box){
		int num=box.getItemCount();
		boolean b=false;
		for(int i=0;i<num;i++){
			if (box.getItemAt(i).equals(color)) {
				b=true;
			}
		}
		return b;
	}
	public JComboBox getColorBox() {
		return colorBox;
	}
	
}
