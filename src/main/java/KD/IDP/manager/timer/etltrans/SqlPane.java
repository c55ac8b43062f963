/*
 * A one-line SQL input for a numbered data area, with a button that loads a SQL file into the
 * field. jbInit lays out the label, field and two icon buttons, then addListen wires only the file
 * button. The visual-tool button is exposed through getViewBut so that other code can attach its
 * behaviour. File lines are joined with single spaces, because a JTextField cannot hold line
 * breaks.
 */
package KD.IDP.manager.timer.etltrans;

import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.manager.timer.SqlFilter;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 *<b> 数据区SQL输入面板<b/>
 * <br>
 */
public class SqlPane extends JPanel{
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	FlowLayout flowLayout19 = new FlowLayout();
  JLabel jLabel1 = new JLabel();
//初始jtextfield
	JTextField m_texfSql = new JTextField();
//文件选择按钮
	JButton m_btnSelectFile = new JButton();
	JButton viewBut = new JButton();
	/**
	 * Read once in jbInit to form the "数据区 [ db num ]" title, so it must be assigned before jbInit
	 * runs, as the constructor does.
	 */
	int num = 0;//当前数据区
	
	public SqlPane(int num) {
		try {
			this.num = num;
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	void jbInit() throws Exception {
		this.setLayout(flowLayout19);
		
		TitledBorder titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"数据区 [ db"+num+" ]");		
		
	
		this.setBorder(titledBorder3);
		flowLayout19.setAlignment(FlowLayout.LEFT);
		flowLayout19.setHgap(5);
		flowLayout19.setVgap(0);
		jLabel1.setPreferredSize(new Dimension(30, 26));
		m_texfSql.setPreferredSize(new Dimension(580, 24));
		m_btnSelectFile.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/dynfolder.gif")));
		m_btnSelectFile.setPreferredSize(new Dimension(25, 27));
		m_btnSelectFile.setToolTipText("sql文件");
		m_btnSelectFile.setMargin(new Insets(3, 1, 3, 1));
		jLabel1.setText("SQL：");
		viewBut.setMaximumSize(new Dimension(25, 27));
		viewBut.setMinimumSize(new Dimension(25, 27));
		viewBut.setPreferredSize(new Dimension(25, 27));
		viewBut.setToolTipText("可视化SQL工具");
		viewBut.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/SdoTable.gif")));
		
		this.add(jLabel1, null);
		this.add(m_texfSql, null);
		this.add(m_btnSelectFile, null);
		this.add(viewBut, null);
		// Runs last, so the listener is attached to a button that is already configured and added.
		addListen();

	}
	private void addListen(){

		m_btnSelectFile.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
				// A new chooser is made on every click, so the dialog does not remember the last
				// folder used.
				JFileChooser filechooser=new JFileChooser();
				filechooser.setFileFilter(new SqlFilter());
				try {
					// Cancel or close returns a value other than APPROVE_OPTION, which leaves the
					// field untouched.
					int optionSelected=filechooser.showOpenDialog(null);
					if(optionSelected==JFileChooser.APPROVE_OPTION){
						File sqlfile =filechooser.getSelectedFile();
						//读文件
						FileReader fr = new FileReader (sqlfile);
						BufferedReader br = new BufferedReader (fr);
						StringBuffer buffer = new StringBuffer ();
						String read;
						while ((read=br.readLine())!=null) {
							// Separates lines with one space: "select a" then "from t" gives
							// "select a from t". A blank middle line adds an extra space ("a", "",
							// "b" gives "a  b"), and a blank first line adds none.
							if (buffer.length() > 0) buffer.append(' ');
							buffer.append(read);
						}
						// The field is set only after the whole file has been read, so a read
						// error part-way leaves the previous text in place.
						m_texfSql.setText (buffer.toString());
						br.close ();
					}
				}
				catch(FileNotFoundException ex){
					ex.printStackTrace();
				}
				catch(IOException ex){
					ex.printStackTrace();
				}
			}
		});
	}
	public void setSql(String sql){
		this.m_texfSql.setText(sql);
	}
	public String getSql(){
		return this.m_texfSql.getText();
	}
	public JButton getM_btnSelectFile() {
		return m_btnSelectFile;
	}
	public JTextField getM_texfSql() {
		return m_texfSql;
	}
	public JButton getViewBut() {
		return viewBut;
	}
}
