/*
 * Swing panel that pairs a data-source connection field with a tabbed set of SqlBean editors, and
 * turns one SQL query into a FreeMarker (.ftl) template file. Tabs are added empty through the
 * panel's add button, or pre-filled through addDataGrid from a hashtable. The delete button
 * removes every tab whose SqlBean select button is checked. The export button opens a connection
 * from the connection field and lets the user pick a file. It then runs the SQL of the currently
 * selected tab to read column names and JDBC types, and writes a header line plus a list loop with
 * one placeholder per column.
 */
package KD.IDP.manager.timer.etltrans;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.StringConvert;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.basic.AutoAddPanel;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ConnectPanel;
import KD.IDP.basic.FilesPack;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileFilter;

public class DBSource extends JPanel {
	BorderLayout borderlayout = new BorderLayout();
	JPanel dbPane = new JPanel();
	FlowLayout flowLayout14 = new FlowLayout();
	JLabel jLabel11 = new JLabel();
	/**
	 * Its value is read and written as one string with fields joined by ";", the same separator
	 * used by setDBConnect, getDataSource and the export handler.
	 */
	ConnectPanel m_texfDataSource = new ConnectPanel("连接数据库(服务名填写如下：方式 1. servicename;方式 2. sid : ip : port)", 1);
	AutoAddPanel addSqlPanel = new AutoAddPanel(1);

	JButton exportBut = new JButton("生成模板(.ftl)");
	FlowLayout flowLayout11 = new FlowLayout();
	/**
	 * Used as the index and default tab title for each new SqlBean; it only grows, so deleting
	 * tabs does not reuse a number.
	 */
	int num = 0;
	JFileChooser exportFileChooser1 = null;
	/**
	 * Path of the last template written, also settable through setCurrentFile; the next file
	 * chooser opens at its location.
	 */
	String currentFile = null;
	/**
	 * Set by the export button before the dialog opens and read by saveFTLFile; the connection is
	 * closed when the dialog returns.
	 */
	DBService db = null;

	public DBSource() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.setLayout(this.borderlayout);
		this.dbPane.setLayout(flowLayout14);
		this.flowLayout14.setAlignment(FlowLayout.LEFT);
		this.flowLayout14.setVgap(0);
		this.flowLayout11.setAlignment(FlowLayout.LEFT);
		this.flowLayout11.setHgap(5);
		this.flowLayout11.setVgap(0);
		this.jLabel11.setPreferredSize(new Dimension(60, 26));
		m_texfDataSource.setMinimumSize(new Dimension(750, 10));
		m_texfDataSource.setPreferredSize(new Dimension(750, 60));
		this.dbPane.setPreferredSize(new Dimension(885, 65));
		this.jLabel11.setText("数据源:");

		addSqlPanel.addButton(exportBut);

		add(dbPane, BorderLayout.NORTH);
		add(addSqlPanel, BorderLayout.CENTER);
		this.dbPane.add(jLabel11, null);
		this.dbPane.add(m_texfDataSource, null);
		addListen();
	}

	private void addListen() {
		this.addSqlPanel.getAddFreshBut().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SqlBean sqlPane = new SqlBean(num);

				addSqlPanel.addPanel(sqlPane, "" + (num));
				num++;
			}
		});
		this.addSqlPanel.getDelBut().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				ArrayList indexes = getSelectPanelIndex();

				// Indexes come back in ascending order, so deleting from the last one down keeps
				// the earlier indexes pointing at the same tabs.
				for (int i = indexes.size() - 1; i >= 0; i--) {
					int index = Integer.parseInt(indexes.get(i).toString());
					addSqlPanel.delete(index);
				}

			}
		});
		exportBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String dbInfo = m_texfDataSource.getValue(";");
				System.out.println("dbInfo is:" + dbInfo);
				// The connection string is split back into its parts on the same separator
				// getValue joined them with.
				db = CallSuport.getDB(dbInfo.split(";"));
				// The finally closes the connection whether the user saves, cancels, or template
				// generation throws.
				try {
					openJFileChooser("生成FTL模板");
				} finally {
					db.closeConn();
				}
			}
		});
	}

	/**
	 * Casts every tab to SqlBean, so every panel added to addSqlPanel must be a SqlBean.
	 */
	public SqlBean[] getSqlBeans() {
		int num = addSqlPanel.getPanelNum();
		SqlBean[] sqlGroup = new SqlBean[num];

		for (int t = 0; t < sqlGroup.length; t++) {
			sqlGroup[t] = (SqlBean) addSqlPanel.getPanel(t);
		}

		return sqlGroup;
	}
	public String openJFileChooser(String dialogTitle){
		this.exportFileChooser1 = new JFileChooser();
		this.exportFileChooser1.setFileSelectionMode(JFileChooser.FILES_ONLY);

		FileFilter fileFilter = new FileFilter() {
			public boolean accept(File f) {
				if (f == null) {
					return false;
				}
				if (f.getName() == null) {
					return false;
				}
				if (f.getName().endsWith(".ftl")) {
					return true;
				} else if (f.isDirectory()) {
					return true;
				} else {
					return false;
				}
			}

			public String getDescription() {
				return "模板文件 (.ftl)";
			}
		};
		exportFileChooser1.setFileFilter(fileFilter);
		exportFileChooser1.setFileSelectionMode(JFileChooser.FILES_ONLY);

		if (currentFile != null) {
			exportFileChooser1.setCurrentDirectory(new File(currentFile));
		}
		String select = null;

		exportFileChooser1.setDialogTitle(dialogTitle);
		exportFileChooser1.setMultiSelectionEnabled(false);

		// A template is written only on approval, and its SQL comes from the tab selected at that
		// moment, not from any checked select button.
		if (exportFileChooser1.showSaveDialog(InternalFrame.getRootPanel(this)) == JFileChooser.APPROVE_OPTION) {
			int i = ((JTabbedPane) addSqlPanel.getPane()).getSelectedIndex();
			System.out.println("i is:"+ i);
			// saveFTLFile reads the chosen file from exportFileChooser1, so it must run before
			// that field is cleared below.
			saveFTLFile(i);
			select = exportFileChooser1.getSelectedFile().getAbsolutePath();
			// The chosen path is passed through CallSuport.replaceLine with
			// FilesPack.getSystemMask() and "/" before being returned; a cancelled dialog returns
			// null.
			select = CallSuport.replaceLine(select, FilesPack.getSystemMask(), "/");
			exportFileChooser1.cancelSelection();
		}

		exportFileChooser1 = null;
		return select;
	}
	/**
	 * Writes the template for tab t to the file chosen in exportFileChooser1, using db to learn
	 * the query's columns.
	 */
	private void saveFTLFile(int t) {
		SqlBean sqlBean = ((SqlBean) addSqlPanel.getPanel(t));
		String sql = sqlBean.getSqlText();
		Calendar time_c = Calendar.getInstance();
		time_c.setTimeInMillis(System.currentTimeMillis());
		// The SQL is rewritten by StringConvert.forCcbase against the current time before it is
		// sent for column metadata.
		sql = StringConvert.forCcbase(sql, time_c);
		System.out.println("sql is:" + sql);
		String text = null;
		// Element 0 of the metadata list holds the column names and element 1 the matching JDBC
		// type codes, index for index.
		String[] colNames = (String[]) db.getColumnInfoFromSQL(sql).get(0);
		int[] types = (int[]) db.getColumnInfoFromSQL(sql).get(1);

		String value = "value" + t;
		String list = "<#list " + sqlBean.getGridName() + " as " + value + ">";
		String initNumber = "<#setting number_format=\"#0.000\"/>";
		String[] gridCol = new String[colNames.length];
		for (int i = 0; i < colNames.length; i++) {
			int type = types[i];
			String col = colNames[i];
			// The "H_" prefix is dropped only from the header name in colNames; the placeholder
			// keeps the full name held in col, so H_AMT gives header AMT but reads value0.H_AMT.
			if (colNames[i].startsWith("H_")) {
				colNames[i] = colNames[i].substring("H_".length(), colNames[i].length());

			}
			// NUMERIC gets a 0 default, TIMESTAMP and DATE are formatted as date-time strings, and
			// every other type, VARCHAR included, gets an empty-string default.
			switch (type) {
				case java.sql.Types.NUMERIC:
					gridCol[i] = "${" + value + "." + col + "?default(0)}";
					break;
				case java.sql.Types.TIMESTAMP:
					gridCol[i] = "${" + value + "." + col
							+ "?string(\"yyyy-MM-dd HH:mm:ss\")}";
					break;
				case java.sql.Types.DATE:
					gridCol[i] = "${" + value + "." + col
							+ "?string(\"yyyy-MM-dd HH:mm:ss\")}";
					break;
				case java.sql.Types.VARCHAR:
				default:
					gridCol[i] = "${" + value + "." + col + "?default('')}";
					break;
			}
		}
		String colstr = CallSuport.getStringFromGroup(colNames, ",") + ",";
		String grid_str = CallSuport.getStringFromGroup(gridCol, ",") + ",";
		String endList = "</#list>";
		// For tab 0 with grid name g and one NUMERIC column H_AMT, this gives five CRLF-separated
		// lines: "AMT,", "<#list g as value0>", the number_format setting,
		// "${value0.H_AMT?default(0)}," and "</#list>".
		text = colstr + "\r\n" + list + "\r\n" + initNumber + "\r\n" + grid_str + "\r\n" + endList;
		try {
			String filePath = exportFileChooser1.getSelectedFile().getAbsolutePath();
			// Remembered so the next chooser starts from this file's location.
			currentFile = filePath;
			// An IOException is printed and swallowed, so openJFileChooser still returns the
			// chosen path.
			FilesPack.writeTextFile(filePath, text);

			System.out.println("模板文件[" + filePath + "]生成！");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void setCurrentFile(String currentFile) {
		this.currentFile = currentFile;
	}
	/**
	 * Returns the positions of tabs whose select button is checked, as decimal strings in
	 * ascending order.
	 */
	private ArrayList getSelectPanelIndex() {
		int i = addSqlPanel.getPanelNum();
		ArrayList indexes = new ArrayList();

		for (int t = 0; t < i; t++) {
			SqlBean iqdPanel = (SqlBean) addSqlPanel.getPanel(t);
			boolean sel = iqdPanel.getSelectBut().isSelected();
			if (sel) {
				indexes.add(t + "");
			}
		}

		return indexes;
	}
	public void setDBConnect(String source) {
		m_texfDataSource.setValue(source, ";");

	}
	/**
	 * Adds a pre-filled tab from a hashtable keyed by NameTag constants and advances num; the
	 * title is "[name]:descr", so name g1 and descr sales give "[g1]:sales".
	 */
	public void addDataGrid(Hashtable sqlHash) {

		SqlBean sqlPane = new SqlBean(num);
		String gridName = (String) sqlHash.get(NameTag.name);
		String descr = (String) sqlHash.get(NameTag.DataGrid_descr);
		String hasList = (String) sqlHash.get(NameTag.DataGrid_haslist);
		String sql = (String) sqlHash.get(NameTag.text);

		sqlPane.setPanel(sql, false);
		sqlPane.setGridName(gridName);
		sqlPane.setGridDescr(descr);
		sqlPane.setHasList(hasList);
		addSqlPanel.addPanel(sqlPane, "[" + gridName + "]:" + descr);
		num++;

	}
	/**
	 * Both list getters follow tab order, so the grid name and the SQL at the same index belong to
	 * the same tab.
	 */
	public ArrayList getGridNameList() {
		SqlBean[] beanList = getSqlBeans();
		ArrayList nameList = new ArrayList(beanList.length);
		for (int i = 0; i < beanList.length; i++) {
			nameList.add(beanList[i].getGridName());
		}
		return nameList;
	}
	public ArrayList getSqlList() {
		SqlBean[] beanList = getSqlBeans();
		ArrayList sqlList = new ArrayList(beanList.length);
		for (int i = 0; i < beanList.length; i++) {
			sqlList.add(beanList[i].getSqlText());
		}
		return sqlList;
	}
	public String getDataSource() {
		return m_texfDataSource.getValue(";");
	}
	public ConnectPanel getM_texfDataSource() {
		return m_texfDataSource;
	}
	public JPanel getDbPane() {
		return dbPane;
	}

}
