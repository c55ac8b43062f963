/*
 * One selectable data area in the SQL editor. A radio button on the west side marks whether the
 * area is chosen. A titled panel holds the area's name and description, a "循环获取" toggle and a
 * multi-line SQL text area with file and visual-tool buttons. Callers fill it with setPanel,
 * setGridName, setGridDescr and setHasList, and read it back through the matching getters. The
 * has-list flag crosses the interface only as the strings "yes" or "no".
 */
package KD.IDP.manager.timer.etltrans;

import KD.IDP.Window.templet.WindowTemplet;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 *<b> 执行Sql的Panel<b/>
 * <br>
 */
public class SqlBean extends JPanel {
	/**
	 * Stacks namePane above the SQL editor panel inside pane.
	 */
	VerticalFlowLayout verticalLayout1 = new VerticalFlowLayout();
	private BorderLayout borderLayout1 = new BorderLayout(); 
	JPanel jPanel2 = new JPanel();
	JPanel namePane = new JPanel();
	JPanel descrPane = new JPanel();
	
	FlowLayout flowLayout4 = new FlowLayout();
	private JLabel nameLabel = new JLabel("区域名称：");
	private JLabel descrLabel = new JLabel("区域描述：");
	
	JTextArea m_texfSql = new JTextArea();
//	 初始jtextfield
	JTextField nameField = new JTextField();
	JTextField descrField = new JTextField();
	
	//区域管理判断是否选择的按钮
	private JRadioButton selectBut = null;
	private JRadioButton hashListBut = new JRadioButton("循环获取");
	//文件选择按钮
	JButton m_btnSelectFile = new JButton();
	JPanel pane = new JPanel();
	JButton viewBut = new JButton();
	JScrollPane scroll = new JScrollPane();
	/**
	 * Used only for the border title, and read once in jbInit; changing it later does not retitle
	 * the panel.
	 */
	int num = 0;//当前数据区
	
	public SqlBean(int num) {
		// Must be set before jbInit, because jbInit builds the "数据区[num]" title from it.
		this.num = num;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		pane.setLayout(verticalLayout1);
		TitledBorder titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), "数据区["+num+"]");		
		pane.setBorder(titledBorder3);
		flowLayout4.setAlignment(FlowLayout.LEFT);
		flowLayout4.setHgap(20);
		namePane.setLayout(flowLayout4);
		// One FlowLayout is shared by three panels. That works because FlowLayout keeps no
		// per-container state, but a change to its alignment or gap affects all three.
		descrPane.setLayout(flowLayout4);
		jPanel2.setLayout(flowLayout4);	
		jPanel2.setMinimumSize(new Dimension(98, 15));
		
		viewBut.setMaximumSize(new Dimension(25, 27));
		viewBut.setMinimumSize(new Dimension(25, 27));
		viewBut.setPreferredSize(new Dimension(25, 27));
		viewBut.setToolTipText("可视化SQL工具");
		viewBut.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/SdoTable.gif")));
		m_btnSelectFile.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/dynfolder.gif")));
		m_btnSelectFile.setPreferredSize(new Dimension(25, 27));
		m_btnSelectFile.setToolTipText("sql文件");
		m_btnSelectFile.setMargin(new Insets(3, 1, 3, 1));
		
		scroll.setPreferredSize(new Dimension(800, 320));
		scroll.getViewport().add(m_texfSql,null);
		nameField.setPreferredSize(new Dimension(180, 27));
		descrField.setPreferredSize(new Dimension(300, 27));
		
		namePane.add(nameLabel, null);
		nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		namePane.add(nameField, null);
		namePane.add(descrLabel, null);
		descrLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		namePane.add(descrField, null);
		namePane.add(hashListBut, null);
		nameLabel.setPreferredSize(new Dimension(60, 27));
		descrLabel.setPreferredSize(new Dimension(60, 27));
		
		
		TitledBorder titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), "SQL编辑");		
		jPanel2.setBorder(titledBorder4);
		jPanel2.add(scroll, null);
		jPanel2.add(m_btnSelectFile, null);
		jPanel2.add(viewBut, null);
		jPanel2.setVisible(false);
		jPanel2.setVisible(true);
		
		pane.add(namePane);
		pane.add(jPanel2);
		// Uses the getter rather than the field, because selectBut starts null and is created on
		// first access.
		this.add(getSelectBut(), BorderLayout.WEST);
		this.add(pane, BorderLayout.CENTER);
	}
	public JPanel getJPanel2() {
		return jPanel2;
	}
	/**
	 *<b>通过查询值来设置是否被选择<b/>
	 * <br>
	 * @param sql
	 */
	public void setPanel(String sql,boolean select){
		//设置是否选择--区域管理
		this.getSelectBut().setSelected(select);
		// Replaces the whole text area content; a null sql clears it.
		this.m_texfSql.setText(sql);
	}
	public void setGridName(String name){
		this.nameField.setText(name);
	}
	public String getGridName(){
		return nameField.getText();
	}
	public String getGridDescr(){
		return descrField.getText();
	}
	public void setGridDescr(String descr){
		this.descrField.setText(descr);
	}
	public void setHasList(String isHas){
		// Any letter case of "yes" selects the toggle, for example "YES"; null or any other value
		// clears it.
		if(isHas!=null&&isHas.toLowerCase().equals("yes")){
			this.hashListBut.setSelected(true);
		}else{
			this.hashListBut.setSelected(false);
		}
	}
	public String getHasList(){
		String isHas="yes";
		// Only "yes" or "no" is returned, so a value read here restores the same state through
		// setHasList.
		if(!hashListBut.isSelected()) isHas="no";
		return isHas;
	}
	public String getSqlText(){
		return m_texfSql.getText();
	}
	/**
	 *<b>区域管理判断是否选择的按钮<b/>
	 * <br>
	 * @return
	 */
	public JRadioButton getSelectBut() {		
		// Lazy creation means every caller, including jbInit, shares the same single button.
		if(selectBut==null){
			selectBut = new JRadioButton();
			selectBut.setText("");
		}
		return selectBut;
	}

	
}
