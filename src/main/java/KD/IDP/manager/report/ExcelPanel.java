/*
 * Swing panel for picking the settings of an Excel report: a list of sub-report rows
 * (ChildrenPanel) held by an AutoAddPanel, and a strip for report type, previous or current
 * period, and the X/Y date position. getInfo flattens the checked rows and those controls into one
 * semicolon-separated string, and setInfo parses such a string back into rows and control state.
 * The report-type listener rewrites the period button and label texts, which both getInfo and
 * setInfo depend on. Both constructors run jbInit, which wires the listeners and sets the defaults
 * before any other call.
 */
package KD.IDP.manager.report;

import KD.IDP.basic.AutoAddPanel;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.WindowPack;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * 选择excel相关设置信息的面板
 */
public class ExcelPanel extends JPanel 
{
	public static final int FAST = 0;
	public static final int COMPLETE = 1;
	public static final int FORCE = 2;
	
	int refresh_type;
	
	BorderLayout borderLayout1 = new BorderLayout();
	Border border1;
	Border border2;
	TitledBorder titledBorder1;
	JPanel dbPanel = new JPanel();
	Border border3;
	BorderLayout borderLayout2 = new BorderLayout();
	Border border4;
	/**
	 * Holds the sub-report rows, each cast to ChildrenPanel; the getPanel(t) order for t below
	 * getPanelNum() is the order in which getInfo writes rows and setInfo re-adds them.
	 */
	AutoAddPanel addFreshPanel = new AutoAddPanel(0);
	Border border5;
	TitledBorder titledBorder4;
	Border border6;
	TitledBorder titledBorder5;
	Border border7;
	TitledBorder titledBorder6;
	ButtonGroup group = new ButtonGroup();
	Border border8;
	FlowLayout flowLayout6 = new FlowLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	Border border9;
	Border border10;
	TitledBorder titledBorder8;
	Border border11;
	TitledBorder titledBorder9;
	Border border12;
	boolean b = true;
	ChildrenPanel panel=new ChildrenPanel();
	Border border13;
	
	Border border14 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
	Border border15 = new TitledBorder(border14,"ppr子报表目录");
	Border border16 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
	Border border17 = new TitledBorder(border16,"子报表目录");
	JPanel jPanel1 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JRadioButton rowRadioBut = new JRadioButton();
	Border border18 = BorderFactory.createEmptyBorder(0,0,0,200);
	ButtonGroup buttonGroup1 = new ButtonGroup();
	JComboBox reportBox = new JComboBox();
	JLabel jLabel3 = new JLabel();
	Border border19 = BorderFactory.createEmptyBorder(0,10,0,0);
	Border border20 = BorderFactory.createEmptyBorder(0,25,0,0);
	JRadioButton yesterdayRadio = new JRadioButton();
	JLabel yesterdayLable = new JLabel();
	JRadioButton todayRadio = new JRadioButton();
	JLabel todayLable = new JLabel();
	/**
	 * Makes the previous-period and current-period buttons exclusive, so getInfo always reads
	 * exactly one of them once jbInit has clicked one.
	 */
	ButtonGroup buttonGroup2 = new ButtonGroup();
	JPanel jPanel2 = new JPanel();
	FlowLayout flowLayout2 = new FlowLayout();
	JLabel jLabel1 = new JLabel();
	Border border21 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
	Border border22 = new TitledBorder(border21,"日期位置");
	/**
	 * Date position X and Y, written by getInfo as "X,Y" and restored by setInfo.
	 */
	JSpinner xjSpinner = new JSpinner();
	JSpinner yjSpinner = new JSpinner();
	JLabel jLabel2 = new JLabel();
	
	public ExcelPanel(boolean b) 
	{
		this.b = b;
		 try 
		{
		      jbInit();
		}
		catch(Exception ex) 
		{
		      ex.printStackTrace();
		}
	}
	
	public ExcelPanel()
	{
		 try 
		{
		      jbInit();
		}
		catch(Exception ex) 
		{
		      ex.printStackTrace();
		}
	}
	
	/**
	 * Lays out dbPanel with the row list in the centre and jPanel1 along the bottom; jPanel1 holds
	 * the titled X/Y spinner box, the report-type combo and the two period buttons with their
	 * labels.
	 */
	void jbInit() throws Exception
	{
		titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"");
		border8 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"");
		titledBorder8 = new TitledBorder(BorderFactory.createEmptyBorder(),"");
		titledBorder9 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"");
		border12 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		border13 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"");
		this.setLayout(borderLayout1);
		this.setBorder(null);
		this.setMinimumSize(new Dimension(263, 112));
		this.setPreferredSize(new Dimension(557, 250));
		dbPanel.setLayout(borderLayout2);
		dbPanel.setOpaque(true);
		dbPanel.setPreferredSize(new Dimension(369, 100));
		flowLayout6.setAlignment(FlowLayout.LEFT);
		flowLayout6.setHgap(0);
		addFreshPanel.setBorder(border17);
		jPanel1.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		
		reportBox.setPreferredSize(new Dimension(80, 25));
		jLabel3.setBorder(border20);
		jLabel3.setText("选择报表类型：");
		WindowPack.addItems("日报,周报,月报,年报".split(","), reportBox);
		
		// These starting texts equal what the report-type listener sets for 日报, because that
		// listener is only attached later, in addListener.
		yesterdayRadio.setText("昨");
		yesterdayLable.setText("日");
		
		todayRadio.setText("当");
		todayLable.setText("日");
		jPanel2.setLayout(flowLayout2);
		jLabel1.setText("X：");
		jPanel2.setBorder(border22);
		xjSpinner.setPreferredSize(new Dimension(40, 24));
		yjSpinner.setPreferredSize(new Dimension(40, 24));
		jLabel2.setText("Y：");
		
		dbPanel.add(addFreshPanel, BorderLayout.CENTER);
		jPanel1.add(jPanel2);
		jPanel2.add(jLabel1);
		jPanel2.add(xjSpinner);
		jPanel2.add(jLabel2);
		jPanel2.add(yjSpinner);
		jPanel1.add(jLabel3);
		jPanel1.add(reportBox);
		jPanel1.add(yesterdayRadio);
		jPanel1.add(yesterdayLable);
		jPanel1.add(todayRadio);
		jPanel1.add(todayLable);
		addFreshPanel.setPanel(panel);
		this.add(dbPanel, BorderLayout.CENTER);
		dbPanel.add(jPanel1, BorderLayout.SOUTH);
		
		addListener();
		buttonGroup1.add(this.rowRadioBut);
		this.buttonGroup2.add(this.yesterdayRadio);
		this.buttonGroup2.add(this.todayRadio);
		// The button joins buttonGroup2 before it is clicked, so a fresh panel reports the time
		// "昨日".
		this.yesterdayRadio.doClick();
		// Same defaults that setInfo falls back to when a stored string has no position field.
		this.xjSpinner.setValue(new Integer(4));
		this.yjSpinner.setValue(new Integer(2));
	}
	
	private ArrayList getSelectPanelIndex()
	{
		int i= this.addFreshPanel.getPanelNum();
		ArrayList indexes = new ArrayList();
		// Visits the getPanelNum() panels, the same range getInfo reads.
		for(int t=0;t<i;t++)
		{
			ChildrenPanel iqdPanel = (ChildrenPanel)this.addFreshPanel.getPanel(t);
			boolean sel = iqdPanel.getSelectBut().isSelected();
			
			if(sel)
			{
				indexes.add(new StringBuilder(String.valueOf(t)).toString());
			}
		}
		return indexes;
	}

	/**
	 * Returns the indices of rows whose select button is unchecked, as strings; with three rows
	 * and only row 1 checked the list is ["0","2"].
	 */
	private ArrayList getNoSelectPanelIndex()
	{
		int i= this.addFreshPanel.getPanelNum();
		ArrayList indexes = new ArrayList();
		for(int t=0;t<i;t++)
		{
			ChildrenPanel iqdPanel = (ChildrenPanel)this.addFreshPanel.getPanel(t);
			boolean sel = iqdPanel.getSelectBut().isSelected();
			
			if(!sel)
			{
				indexes.add(new StringBuilder(String.valueOf(t)).toString());
			}
		}
		return indexes;
	}

	
	void addListener()
	{
		this.reportBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Takes the second-to-last character of the item, e.g. "周报" (length 2) gives
				// substring(0,1) = "周". Any type other than 日 switches the previous-period button
				// to "上", so getInfo later yields "上周" or "当周".
				String value = reportBox.getSelectedItem().toString().trim();
				value = value.substring(value.length()-2, value.length()-1);
				if(!value.equals("日"))
				{
					yesterdayRadio.setText("上");
				}
				else
				{
					yesterdayRadio.setText("昨");
				}
				yesterdayLable.setText(value);
				todayLable.setText(value);
			}
			
		});
		
		this.addFreshPanel.getJPanel8().addMouseListener(new MouseAdapter(){

			public void mousePressed(MouseEvent e)
			{
				jPanel8_mousePressed(e);
			}
		
		});
		
		this.addFreshPanel.getDelBut().addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e) 
			{
				// The rows deleted here are the unchecked ones from getNoSelectPanelIndex; checked
				// rows stay.
				ArrayList indexes = getNoSelectPanelIndex();
				for (int i = 0; i < indexes.size(); i++) 
				{
					int index = Integer.parseInt(indexes.get(i).toString());
					addFreshPanel.delete(index);
				}
				// delete leaves the other rows under their old numbers; adding them again numbers
				// them 0..n-1, the numbers getInfo and getNoSelectPanelIndex read
				Component[] rows = addFreshPanel.getJPanel8().getComponents();
				addFreshPanel.getRemoveBut().doClick();
				for (int i = 0; i < rows.length; i++) 
				{
					addFreshPanel.addPanel((JPanel)rows[i]);
				}
			}
		});
		
		addFreshPanel.getAddFreshBut().addActionListener(new ActionListener()
		{			
			public void actionPerformed(ActionEvent e) {
				
				// Each click appends one new empty row at the end of the list.
				addFreshPanel.addPanel(new ChildrenPanel());				
			}
		});
	}
	
	void jPanel8_mousePressed(MouseEvent e) 
	{
		Component component = addFreshPanel.getJPanel8().getComponentAt(e.getPoint());
		
		boolean isChildrenPanel = component instanceof IqdPanel;
	}
	
	public int getRefresh_type() {
		return refresh_type;
	}

	/**
	 * 
	 * @return 0 为快速刷新 1 为整页刷新
	 */
	private int getPageType()
	{
		if(rowRadioBut.isSelected())
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}
	
	/**
	 *  
	 * @return data = ppr路径;行分组;列分组;起始列;交叉文本;报表类型;日期;日期位置
	 */
	public String getInfo()
	{
		String iqdInfo = null;
		int i = this.addFreshPanel.getPanelNum();
		String pprPaths = null;
		String ver_groups = null;
		String hor_groups = null;
		String start_verCols = null;
		String crossText = null;
		
		for(int t=0;t<i;t++)
		{
			ChildrenPanel iqdPanel = (ChildrenPanel)this.addFreshPanel.getPanel(t);
			boolean sel = iqdPanel.getSelectBut().isSelected();
			
			if(sel)
			{
				String pprFile = iqdPanel.getPprBean().getText();
				
				pprPaths = CallSuport.getTextAutoCompare(pprPaths, pprFile, ",");
				
				int ver_value = iqdPanel.getVerValue();
				ver_groups = CallSuport.getTextAutoCompare(ver_groups, 
						new StringBuilder(String.valueOf(ver_value)).toString(), ",");
				
				int hor_value = iqdPanel.getHorValue();
				hor_groups = CallSuport.getTextAutoCompare(hor_groups, 
						new StringBuilder(String.valueOf(hor_value)).toString(), ",");
				
				int start_var_col = iqdPanel.getStartVerColumnValue();
				
				start_verCols = CallSuport.getTextAutoCompare(start_verCols, 
						new StringBuilder(String.valueOf(start_var_col)).toString(), ",");
				
				String value = iqdPanel.getCrossText();
				
				crossText = CallSuport.getTextAutoCompare(crossText, value, ",");
			}
		}
		
		String time = null;
		
		// The time field is the button text joined to its label, e.g. "上" + "月" = "上月", so it
		// follows whatever the report-type listener last set.
		if(this.yesterdayRadio.isSelected())
		{
			time = new StringBuilder(String.valueOf(this.yesterdayRadio.getText())).
					append(this.yesterdayLable.getText()).toString();
		}
		else
		{
			time = new StringBuilder(String.valueOf(this.todayRadio.getText())).
					append(this.todayLable.getText()).toString();
		}		
		
		// Spinner values are written unformatted, giving e.g. "4,2".
		String place = xjSpinner.getValue()+","+yjSpinner.getValue();

		iqdInfo  = new StringBuilder().append(pprPaths).append(";")
			.append(hor_groups).append(";").append(ver_groups).append(";")
			.append(start_verCols).append(";").append(crossText).append(";")
			.append(this.reportBox.getSelectedItem().toString()).append(";").append(time).append(";").append(place).toString();	
		
		return iqdInfo;
		
	}
	
	/**
	 * A null or empty string changes nothing. Otherwise the row list is cleared via the remove
	 * button first, so a string holding only spaces leaves an empty list. A string of seven or
	 * more fields carries cross text at index 4; a shorter one has report type and time at 4 and 5
	 * and must have at least six fields. isSelected is handed to every rebuilt row.
	 */
	public void setInfo(String iqdInfo,boolean isSelected)
	{
		if (iqdInfo!=null&&iqdInfo.length()>0)
		{
			this.addFreshPanel.getRemoveBut().doClick();
			
			if (iqdInfo.trim().length()==0)
			{
				return;
			}
			
			String[] iqds = iqdInfo.split(";");
			
			String[] pprPaths = iqds[0].split(",");
			
			String[] group = iqds[1].split(",");
			
			String[] group_cols = iqds[2].split(",");
			
			String[] start_ver_cols = iqds[3].split(",");	
			
			ArrayList crossText = null;
			
			String time=null;
			
			String reportType=null;
			
			if(iqds.length>=7)
			{
				// Inserting a space between adjacent commas and appending one at the end gives
				// every empty cross-text entry a character, so entries stay aligned with the row
				// index; the trim below turns them back into empty text.
				String temp = CallSuport.replaceLine(iqds[4], ",,", ", ,");
				
				crossText = CallSuport.splite(new StringBuilder(String.valueOf(temp)).append(" ").
						toString(), ",");
				
				reportType = iqds[5];
				
				time = iqds[6];
			}
			else
			{
				reportType = iqds[4];
			
				time = iqds[5];
			}
			
			// The position field is read only when there are exactly eight fields; otherwise the
			// jbInit defaults are restored.
			String place="4,2";
			if(iqds.length==8)
			{
				place = iqds[7];
			}
			
			// Index i is read from every per-panel list. Each list needs at least as many entries
			// as pprPaths, or an index exception is thrown. A non-numeric group or column entry
			// throws NumberFormatException. "null" (no child panel saved by getInfo) adds none.
			for (int i = 0; !iqds[0].equals("null") && i < pprPaths.length; i++) 
			{
				ChildrenPanel iqdPanel = new ChildrenPanel();
				
				String value =null;
				
				// value stays null for the seven-field-less format or for an empty entry, and that
				// null is passed on to setChildrenPanel.
				if(crossText!=null)
				{
					if(crossText.size()>0&&crossText.get(i)!=null&&crossText.get(i).toString().length()>0)
					{
						value = crossText.get(i).toString().trim();
					}
				}
				
				iqdPanel.setChildrenPanel(pprPaths[i],Integer.parseInt(group[i]),Integer.parseInt(group_cols[i]),
						Integer.parseInt(start_ver_cols[i]),value,isSelected);
				
				this.addFreshPanel.addPanel(iqdPanel);
			}
			
			// Selecting the type runs the combo's action listener, which rewrites the period texts
			// before the time button is clicked below.
			this.reportBox.setSelectedItem(reportType);
			
			// "昨日", "上周", "上月" and "上年" select the previous-period button. Any other stored
			// time text selects the current one.
			if(time.equals("昨日")||time.equals("上周")||time.equals("上月")||time.equals("上年"))
			{
				this.yesterdayRadio.doClick();
			}
			else
			{
				this.todayRadio.doClick();
			}
			
			// place must hold two integers separated by a comma; otherwise new Integer throws
			// NumberFormatException or value[1] is out of range.
			if(place!=null)
			{
				String[] value = place.split(",");
				this.xjSpinner.setValue(new Integer(value[0]));
				this.yjSpinner.setValue(new Integer(value[1]));
			}
		}
	}
}
