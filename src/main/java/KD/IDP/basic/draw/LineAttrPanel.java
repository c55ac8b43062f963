/*
 * Builds an attribute panel with foreground and background ColorBean pickers and OK and Cancel
 * buttons whose behaviour callers attach through the getters. Attributes travel as a seven-slot
 * ArrayList indexed by the NAME to ATTR constants. This panel reads and writes only slots 4 and 5,
 * each as an "r;g;b" string. setAttr loads such a list into the pickers, getAttrList builds one,
 * and updateSingle copies the two colours into an existing list.
 */
package KD.IDP.basic.draw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class LineAttrPanel extends JPanel {
	/**
	 * Slot indices into an attribute list; FOREGROUND is 4 and BACKGROUND is 5 even though they
	 * are declared in reverse, matching getAttrList and setAttr.
	 */
	public static final int NAME=0;
	public static final int DESCR=1;
	public static final int TYPE=2;
	public static final int LOCATION=3;
	public static final int BACKGROUND=5;
	public static final int FOREGROUND=4;
	public static final int ATTR=6;
	public static final int CONNECT=1;
	public static final int NO_CONNECT=0;
	public static final int TIMER=0;
	public static final int SOCKET_SERVER=1;
	public static final int FTP_SERVER=2;
	public static final int DB_SERVER=3;
	public static final int PUBLISH_SERVER=4;
	public static final int UPFRONT_SERVER=5;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	FlowLayout flowLayout2 = new FlowLayout();
	Border border1;
	TitledBorder titledBorder1;
	BorderLayout borderLayout3 = new BorderLayout();
	/**
	 * BoxLayout needs its target container at construction; jPanel1 is declared earlier, so it is
	 * already initialised here.
	 */
	BoxLayout boxLayout2 = new BoxLayout(jPanel1,BoxLayout.Y_AXIS);
	JPanel jPanel12 = new JPanel();
	Border border2;
	TitledBorder titledBorder2;
	JLabel jLabel3 = new JLabel();
	FlowLayout flowLayout9 = new FlowLayout();
	JPanel jPanel13 = new JPanel();
	JLabel jLabel4 = new JLabel();
	FlowLayout flowLayout10 = new FlowLayout();
	ColorBean foregroundBean = new ColorBean();
	ColorBean backgroundBean = new ColorBean();
	JPanel jPanel14 = new JPanel();
	FlowLayout flowLayout11 = new FlowLayout();
	JButton butOk = new JButton();
	JButton butCancel = new JButton();
	Border border3;
	Border border4;
	Border border5;
	public LineAttrPanel() {
	   try {
		 jbInit();
	   }
	   catch(Exception ex) {
		 ex.printStackTrace();
	   }
	}

	void jbInit() throws Exception {
		border1 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"节点所需服务");
		border2 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"属性");
		border3 = BorderFactory.createLineBorder(Color.black,1);
		border4 = BorderFactory.createLineBorder(Color.black,1);

		border5 = BorderFactory.createEmptyBorder(0,25,0,0);
		this.setLayout(borderLayout1);
		jPanel1.setLayout(boxLayout2);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		jPanel1.setBorder(titledBorder2);
		jLabel3.setPreferredSize(new Dimension(60, 16));
		jLabel3.setText("背景色：");
		jPanel12.setLayout(flowLayout9);
		flowLayout9.setAlignment(FlowLayout.LEFT);
		jPanel13.setLayout(flowLayout10);
		jLabel4.setPreferredSize(new Dimension(60, 16));
		jLabel4.setText("前景色：");
		flowLayout10.setAlignment(FlowLayout.LEFT);
		this.setFont(new Font("MS Sans Serif", 0, 11));
		this.setForeground(Color.black);
		jPanel14.setLayout(flowLayout11);
		flowLayout11.setAlignment(FlowLayout.CENTER);
		butOk.setText("确  定");
		butCancel.setText("取  消");
		this.add(jPanel1, BorderLayout.CENTER);
		// The foreground row is added to the vertical box before the background row, so it appears
		// above it.
		jPanel1.add(jPanel13, null);
		jPanel13.add(jLabel4, null);
		jPanel1.add(jPanel12, null);
		jPanel12.add(jLabel3, null);
		this.add(jPanel14, BorderLayout.SOUTH);
		jPanel14.add(butOk, null);
		jPanel14.add(butCancel, null);
		jPanel13.add(foregroundBean, null);
		jPanel12.add(backgroundBean, null);
		this.addListener();
	}

	/**
	 * Example: a black foreground and white background give [null, null, null, null, "0;0;0",
	 * "255;255;255", null].
	 */
	public ArrayList getAttrList(){
		ArrayList attrList=new ArrayList();
		attrList.add(null);
		attrList.add(null);
		attrList.add(null);
		attrList.add(null);
		attrList.add(foregroundBean.getColorText());
		attrList.add(backgroundBean.getColorText());
		attrList.add(null);
		return attrList;
	}
	/**
	 * Changes the given list in place and returns it; the list must already have at least six
	 * elements or set throws IndexOutOfBoundsException.
	 */
	public ArrayList updateSingle(ArrayList single){
		ArrayList attr=getAttrList();
		single.set(4, attr.get(4).toString());
		single.set(5, attr.get(5).toString());
		return single;
	}
	private void addListener() {
	}
	/**
	 * A null list is ignored. Slots 4 and 5 must each hold three integers separated by ";" and
	 * within 0 to 255; otherwise parsing or the Color constructor throws. Example: "255;0;0"
	 * becomes red. Only the swatches change, not the combo selections.
	 */
	public void setAttr(ArrayList attrList){
		if (attrList!=null) {
			String background=attrList.get(5).toString();
			String foreground=attrList.get(4).toString();
			String[] foregroundParts = foreground.split(";");
			int color1_r=Integer.parseInt(foregroundParts[0]);
			int color1_g=Integer.parseInt(foregroundParts[1]);
			int color1_b=Integer.parseInt(foregroundParts[2]);
			Color color1 = new Color(color1_r, color1_g, color1_b);
			String[] backgroundParts = background.split(";");
			int color2_r=Integer.parseInt(backgroundParts[0]);
			int color2_g=Integer.parseInt(backgroundParts[1]);
			int color2_b=Integer.parseInt(backgroundParts[2]);
			Color color2 = new Color(color2_r, color2_g, color2_b);
			foregroundBean.setColor(color1);
			backgroundBean.setColor(color2);
		}
	}

	/**
	 * The panel adds no listeners of its own, so callers give Cancel and OK their actions through
	 * these getters.
	 */
	public JButton getButCancel() {
		return butCancel;
	}
	public JButton getButOk() {
		return butOk;
	}
}
