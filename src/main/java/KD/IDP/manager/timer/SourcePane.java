/*
 * Edits one SQL export source: a database connection, the SQL text, a text file path, the file
 * format settings, and an operation with a keyword. getSqlExportValue packs the fields into a
 * Hashtable keyed by NameTag constants, and setSqlExportValue unpacks such a table. Each combo box
 * is stored as its selected index written as a string, so the item order set in jbInit defines
 * what each stored number means. The connection and the SQL travel together in one entry, joined
 * by ";". The per-field getters and setters, and clone, move the same index-based values one at a
 * time.
 */
package KD.IDP.manager.timer;

import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.ConnectPanel;
import KD.IDP.manager.timer.etltrans.NameTag;

import com.borland.jbcl.layout.VerticalFlowLayout;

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
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SourcePane extends JPanel
{
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

	JPanel dbPane = new JPanel();

	FlowLayout flowLayout14 = new FlowLayout();
	JLabel jLabel11 = new JLabel();

	ConnectPanel m_texfDataSource = new ConnectPanel("连接数据库(服务名填写如下：方式 1. servicename;方式 2. sid : ip : port)", 1);

	JPanel sqlPane = new JPanel();
	FlowLayout flowLayout19 = new FlowLayout();
	JLabel sqlLabel = new JLabel();
	JTextField m_texfSql = new JTextField();

	JPanel textPathPane = new JPanel();
	FlowLayout flowLayout4 = new FlowLayout();
	JLabel jLabel2 = new JLabel();
	JTextField m_texfLocalFile = new JTextField();

	JPanel attrPane = new JPanel();
	FlowLayout flowLayout22 = new FlowLayout();
	JLabel jLabel4 = new JLabel();
	/**
	 * Separator choices by index: 0 tab, 1 space, 2 comma.
	 */
	JComboBox m_comSeparator = new JComboBox();
	JLabel jLabel14 = new JLabel();
	/**
	 * File type index: 0 TXT, 1 XML, 2 TXTSpe, 3 XMLSpe.
	 */
	JComboBox m_comFileType = new JComboBox();
	JLabel jLabel12 = new JLabel();
	/**
	 * Index 0 means no column-header line and 1 means the file has one.
	 */
	JComboBox m_comColumn = new JComboBox();

	JLabel jLabel3 = new JLabel();
	/**
	 * Index 0 means the file is not sent out and 1 means it is.
	 */
	JComboBox m_comTrans = new JComboBox();

	JLabel compressLabel = new JLabel();
	/**
	 * Index 0 means compress and 1 means no compression. Index 1 is what adds the ";uncompress"
	 * suffix in getLocalFile.
	 */
	JComboBox m_compressTrans = new JComboBox();

	JPanel sourcePanel = new JPanel();
	FlowLayout flowLayout11 = new FlowLayout();
	JLabel jLabel15 = new JLabel();
	/**
	 * Operation index: Insert 0, Update 1, Fresh 2, Create 3, no operation 4, Merge 5, Delete 6.
	 * Stored values are these positions, so inserting or reordering items changes the meaning of
	 * saved data.
	 */
	JComboBox m_comOper = new JComboBox();
	JLabel jLabel16 = new JLabel();
	JTextField m_texfKeyWord = new JTextField();
	JButton m_btnSelectFile = new JButton();

	JButton viewBut = new JButton();

	public SourcePane()
	{
		try
		{
			jbInit();
		} catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		this.setLayout(verticalFlowLayout1);
		dbPane.setLayout(flowLayout14);
		sqlPane.setLayout(flowLayout19);
		textPathPane.setLayout(flowLayout4);
		attrPane.setLayout(flowLayout22);
		flowLayout14.setAlignment(FlowLayout.LEFT);
		flowLayout14.setVgap(0);
		flowLayout19.setAlignment(FlowLayout.LEFT);
		flowLayout19.setHgap(5);
		flowLayout19.setVgap(0);
		flowLayout4.setAlignment(FlowLayout.LEFT);
		flowLayout4.setHgap(5);
		flowLayout4.setVgap(0);
		flowLayout22.setAlignment(FlowLayout.LEFT);
		flowLayout22.setHgap(5);
		flowLayout22.setVgap(0);
		sourcePanel.setLayout(flowLayout11);
		flowLayout11.setAlignment(FlowLayout.LEFT);
		flowLayout11.setHgap(5);
		flowLayout11.setVgap(0);

		m_comOper.setPreferredSize(new Dimension(120, 20));

		jLabel11.setPreferredSize(new Dimension(60, 26));
		m_texfDataSource.setMinimumSize(new Dimension(750, 10));
		m_texfDataSource.setPreferredSize(new Dimension(750, 60));
		dbPane.setPreferredSize(new Dimension(885, 65));
		sqlLabel.setPreferredSize(new Dimension(80, 26));
		m_texfSql.setPreferredSize(new Dimension(580, 24));
		jLabel2.setPreferredSize(new Dimension(80, 26));
		m_texfLocalFile.setPreferredSize(new Dimension(580, 24));
		m_comSeparator.setPreferredSize(new Dimension(80, 20));
		jLabel4.setPreferredSize(new Dimension(80, 26));
		jLabel14.setPreferredSize(new Dimension(50, 26));
		m_comFileType.setPreferredSize(new Dimension(80, 20));
		m_comColumn.setEnabled(true);
		m_comColumn.setPreferredSize(new Dimension(120, 20));

		jLabel3.setPreferredSize(new Dimension(80, 26));
		jLabel3.setHorizontalAlignment(SwingConstants.LEADING);
		jLabel3.setText("是否传出:");

		compressLabel.setPreferredSize(new Dimension(80, 26));
		compressLabel.setHorizontalAlignment(SwingConstants.LEADING);
		compressLabel.setText("是否压缩:");

		m_comTrans.setPreferredSize(new Dimension(100, 20));
		m_comTrans.setPreferredSize(new Dimension(120, 20));

		m_compressTrans.setPreferredSize(new Dimension(100, 20));
		m_compressTrans.setPreferredSize(new Dimension(120, 20));

		jLabel15.setPreferredSize(new Dimension(80, 26));
		jLabel15.setText("操作:");
		jLabel16.setPreferredSize(new Dimension(80, 20));
		jLabel16.setText("    关键字:");
		m_texfKeyWord.setPreferredSize(new Dimension(280, 22));
		m_texfKeyWord.setText("");
		// The icon path is resolved relative to WindowTemplet's package, not this class's.
		m_btnSelectFile.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/dynfolder.gif")));
		m_btnSelectFile.setPreferredSize(new Dimension(25, 27));
		m_btnSelectFile.setToolTipText("sql文件");
		m_btnSelectFile.setMargin(new Insets(3, 1, 3, 1));
		jLabel14.setText("  类型:");
		jLabel4.setText("分隔符:");
		m_comFileType.addItem("TXT");
		m_comFileType.addItem("XML");
		m_comFileType.addItem("TXTSpe");
		m_comFileType.addItem("XMLSpe");
		m_texfLocalFile.setText("");
		sqlLabel.setText("SQL:");
		jLabel11.setText("数据源:");
		jLabel2.setText("文本地址:");
		jLabel12.setPreferredSize(new Dimension(30, 16));
		jLabel12.setText("");
		m_comOper.addItem("Insert");
		m_comOper.addItem("Update");
		m_comOper.addItem("Fresh");
		m_comOper.addItem("Create");
		m_comOper.addItem("不操作");
		m_comOper.addItem("Merge");
		m_comOper.addItem("Delete");
		viewBut.setMaximumSize(new Dimension(25, 27));
		viewBut.setMinimumSize(new Dimension(25, 27));
		viewBut.setPreferredSize(new Dimension(25, 27));
		viewBut.setToolTipText("可视化SQL工具");
		viewBut.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/SdoTable.gif")));
		m_comTrans.addItem("不传出");
		m_comTrans.addItem("传出");
		m_compressTrans.addItem("压缩");
		m_compressTrans.addItem("不压缩");
		m_comSeparator.addItem("TAB");
		m_comSeparator.addItem("空格");
		m_comSeparator.addItem("逗号");
		m_comColumn.addItem("不包含列头信息");
		m_comColumn.addItem("包含列头信息");
		sqlPane.setPreferredSize(new Dimension(735, 35));
		textPathPane.setPreferredSize(new Dimension(675, 35));
		attrPane.setPreferredSize(new Dimension(685, 35));

		// Defaults to compression, so a fresh pane's getLocalFile returns the bare path.
		m_compressTrans.setSelectedIndex(0);

		this.add(dbPane, null);
		this.add(sqlPane, null);
		this.add(textPathPane, null);
		this.add(attrPane, null);
		this.add(sourcePanel, null);

		dbPane.add(jLabel11, null);
		dbPane.add(m_texfDataSource, null);
		sqlPane.add(sqlLabel, null);
		sqlPane.add(m_texfSql, null);
		textPathPane.add(jLabel2, null);
		textPathPane.add(m_texfLocalFile, null);
		attrPane.add(jLabel4, null);
		attrPane.add(m_comSeparator, null);
		attrPane.add(jLabel14, null);
		attrPane.add(m_comFileType, null);
		attrPane.add(jLabel12, null);
		attrPane.add(m_comColumn, null);
		attrPane.add(jLabel3, null);
		attrPane.add(m_comTrans, null);
		attrPane.add(compressLabel, null);
		attrPane.add(m_compressTrans, null);
		sourcePanel.add(jLabel15, null);
		sourcePanel.add(m_comOper, null);
		sourcePanel.add(jLabel16, null);
		sourcePanel.add(m_texfKeyWord, null);
		sqlPane.add(m_btnSelectFile, null);
		sqlPane.add(viewBut, null);
		addListen();

	}

	/**
	 * Returns a new table that holds only the template name under RequireTemplet.
	 */
	public Hashtable getSqlExportAttr(String templetName)
	{
		Hashtable sqlAttr = new Hashtable();
		if(sqlAttr != null) {
			sqlAttr.put(NameTag.RequireTemplet, templetName);
		}
		return sqlAttr;
	}

	/**
	 * Stores the raw file path text, not getLocalFile's output, so the compression choice is not
	 * part of this table.
	 */
	public Hashtable getSqlExportValue(String ip)
	{
		Hashtable sqlValue = new Hashtable();
		sqlValue.put(NameTag.REMOTEIP, ip);
		sqlValue.put(NameTag.REMOTEFILE, m_texfLocalFile.getText());
		// Connection and SQL share one entry: the connection's own ";"-joined value, then ";",
		// then the SQL text.
		sqlValue.put(NameTag.TARGETDB, m_texfDataSource.getValue(";") + ";" + m_texfSql.getText());
		sqlValue.put(NameTag.OPER, m_comOper.getSelectedIndex() + "");
		sqlValue.put(NameTag.KEYWORD, m_texfKeyWord.getText());
		sqlValue.put(NameTag.HASCOLUMN, m_comColumn.getSelectedIndex() + "");
		sqlValue.put(NameTag.SEPARATOR, m_comSeparator.getSelectedIndex() + "");
		sqlValue.put(NameTag.TRANS, m_comTrans.getSelectedIndex() + "");
		sqlValue.put(NameTag.FILETYPE, m_comFileType.getSelectedIndex() + "");
		return sqlValue;
	}

	/**
	 * Expects every key written by getSqlExportValue to be present. A missing key, or an index
	 * that is not numeric, makes this throw partway, leaving earlier fields already changed.
	 */
	public void setSqlExportValue(Hashtable sqlValue)
	{
		String remotefile = (String) sqlValue.get(NameTag.REMOTEFILE);
		m_texfLocalFile.setText(remotefile);
		String target = (String) sqlValue.get(NameTag.TARGETDB);
		// Splits at the last ";": "a;b;select 1" gives SQL "select 1" and connection "a;b". The
		// connection part goes back through setValue with the same separator.
		String sql = target.substring(target.lastIndexOf(";") + 1, target.length());
		target = target.substring(0, target.lastIndexOf(";"));
		m_texfDataSource.setValue(target, ";");
		m_texfSql.setText(sql);
		// setSelectedIndex throws IllegalArgumentException for an index outside the item list.
		int oper = Integer.parseInt((String) sqlValue.get(NameTag.OPER));
		m_comOper.setSelectedIndex(oper);
		String keyword = (String) sqlValue.get(NameTag.KEYWORD);
		m_texfKeyWord.setText(keyword);
		int hascolumn = Integer.parseInt((String) sqlValue.get(NameTag.HASCOLUMN));
		m_comColumn.setSelectedIndex(hascolumn);
		int seprator = Integer.parseInt((String) sqlValue.get(NameTag.SEPARATOR));
		m_comSeparator.setSelectedIndex(seprator);
		int trans = Integer.parseInt((String) sqlValue.get(NameTag.TRANS));
		m_comTrans.setSelectedIndex(trans);
		int filetype = Integer.parseInt((String) sqlValue.get(NameTag.FILETYPE));
		m_comFileType.setSelectedIndex(filetype);
	}

	private void addListen()
	{
		m_btnSelectFile.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				JFileChooser filechooser = new JFileChooser();
				// Only the selected file is read. Choosing cancel leaves the SQL field as it was.
				filechooser.setFileFilter(new SqlFilter());

				try {
					if(filechooser.showOpenDialog(null) == filechooser.APPROVE_OPTION) {
						File sqlfile = filechooser.getSelectedFile();
						FileReader fr = new FileReader(sqlfile);
						BufferedReader br = new BufferedReader(fr);
						StringBuffer buffer = new StringBuffer();
						String read;
						// readLine strips line ends, so a space is put between lines. A
						// multi-line file therefore becomes one line, with the words of
						// adjacent lines kept apart.
						while((read = br.readLine()) != null) {
							if(buffer.length() > 0) {
								buffer.append(' ');
							}
							buffer.append(read);
						}
						// The file's text replaces the SQL field completely rather than being
						// appended to it.
						m_texfSql.setText(buffer.toString());
						br.close();
					}
				} catch(FileNotFoundException e1) {
					e1.printStackTrace();
				} catch(IOException e1) {
					e1.printStackTrace();
				}
			}

		});
	}

	public int getColumn()
	{
		return m_comColumn.getSelectedIndex();
	}

	/**
	 * This and the other index setters turn an index back into its item through getItemAt, then
	 * select that item.
	 */
	public void setSeparator(int separator)
	{
		m_comSeparator.setSelectedItem(m_comSeparator.getItemAt(separator));
	}

	public int getSeparator()
	{
		return m_comSeparator.getSelectedIndex();
	}

	public void setTrans(int trans)
	{
		m_comTrans.setSelectedItem(m_comTrans.getItemAt(trans));
	}

	public int getTrans()
	{
		return m_comTrans.getSelectedIndex();
	}

	public void setOper(int oper)
	{
		m_comOper.setSelectedItem(m_comOper.getItemAt(oper));
	}

	public int getOper()
	{
		return m_comOper.getSelectedIndex();
	}

	public void setDataSource(String source)
	{
		m_texfDataSource.setValue(source, ";");
	}

	public String getDataSource()
	{
		return m_texfDataSource.getValue(";");
	}

	public void setSql(String sql)
	{
		m_texfSql.setText(sql);
	}

	public String getSql()
	{
		return m_texfSql.getText();
	}

	public void setLocalFile(String localfile)
	{
		// "/data/out.txt;uncompress" shows "/data/out.txt" and selects index 1. Only the text
		// after the last ";" is cut off.
		if(localfile.indexOf(";uncompress") != -1) {
			localfile = localfile.substring(0, localfile.lastIndexOf(";"));
			m_compressTrans.setSelectedIndex(1);
		} else {
			m_compressTrans.setSelectedIndex(0);
		}
		m_texfLocalFile.setText(localfile);
	}

	public String getLocalFile()
	{
		String localfile = m_texfLocalFile.getText();
		// Any choice other than index 0 appends ";uncompress". setLocalFile removes the suffix
		// again, so the two round-trip.
		if(m_compressTrans.getSelectedIndex() != 0) {
			localfile += ";uncompress";
		}
		return localfile;
	}

	public void setColumn(int column)
	{
		m_comColumn.setSelectedItem(m_comColumn.getItemAt(column));
	}

	public int getFileType()
	{
		return m_comFileType.getSelectedIndex();
	}

	public void setFileType(int fileType)
	{
		m_comFileType.setSelectedItem(m_comFileType.getItemAt(fileType));
	}

	/**
	 * Returns "" instead of null, so callers can concatenate or compare without a null check.
	 */
	public String getKeyWord()
	{
		if(m_texfKeyWord.getText() != null) {
			return m_texfKeyWord.getText().toString();
		}
		return "";
	}

	public JPanel getSourcePanel()
	{
		return sourcePanel;
	}

	public void setKeyWord(String keyWord)
	{
		m_texfKeyWord.setText(keyWord);
	}

	public JButton getM_btnSelectFile()
	{
		return m_btnSelectFile;
	}

	public JComboBox getM_comColumn()
	{
		return m_comColumn;
	}

	public JComboBox getM_comFileType()
	{
		return m_comFileType;
	}

	public JComboBox getM_comOper()
	{
		return m_comOper;
	}

	public JComboBox getM_comSeparator()
	{
		return m_comSeparator;
	}

	public JComboBox getM_comTrans()
	{
		return m_comTrans;
	}

	public JTextField getM_texfKeyWord()
	{
		return m_texfKeyWord;
	}

	public JTextField getM_texfLocalFile()
	{
		return m_texfLocalFile;
	}

	public JTextField getM_texfSql()
	{
		return m_texfSql;
	}

	public JButton getViewBut()
	{
		return viewBut;
	}

	public ConnectPanel getM_texfDataSource()
	{
		return m_texfDataSource;
	}

	public JPanel getTextPathPane()
	{
		return textPathPane;
	}

	public JPanel getDbPane()
	{
		return dbPane;
	}

	public JPanel getAttrPane()
	{
		return attrPane;
	}

	public JPanel getSqlPane()
	{
		return sqlPane;
	}

	public void setTextPathPaneVisible(boolean visible)
	{
		textPathPane.setVisible(visible);
	}

	public void setAttrPanelVisible(boolean visible)
	{
		attrPane.setVisible(visible);
	}

	public void setSourcePanelVisible(boolean visible)
	{
		sourcePanel.setVisible(visible);
	}

	public void showViewBut(boolean aFlag)
	{
		viewBut.setVisible(aFlag);
	}

	public void showSelectFile(boolean aFlag)
	{
		m_btnSelectFile.setVisible(aFlag);
	}

	public void setSqlLabelText(String text)
	{
		sqlLabel.setText(text);
	}

	/**
	 * Builds a fresh pane and copies the field values through the public getters and setters.
	 * Compression survives because getLocalFile's suffix is decoded by setLocalFile. Visibility
	 * settings, button states and label texts are not copied.
	 */
	public Object clone()
	{
		SourcePane clonePane = new SourcePane();
		clonePane.setDataSource(this.getDataSource());
		clonePane.setSql(this.getSql());
		clonePane.setKeyWord(this.getKeyWord());
		clonePane.setLocalFile(this.getLocalFile());
		clonePane.setOper(this.getOper());
		clonePane.setSeparator(this.getSeparator());
		clonePane.setTrans(this.getTrans());
		clonePane.setColumn(this.getColumn());
		clonePane.setFileType(this.getFileType());
		return clonePane;
	}
}
