/*
 * Wraps a multi-span JTable in a scroll pane, with a one-column JList as row header, a sortable
 * column header, and popup menus that insert, copy, cut, delete, rename and type rows and columns
 * and merge or split cells. Data comes in through the setDataVector overloads, loadCellTable,
 * loadXmlTable or initTable, and each reload rebuilds the row header, reapplies the header
 * renderer and recomputes column widths. Mouse handlers keep their own row and column selection
 * lists, publish them as table client properties and, in checkbox header mode, mirror them in the
 * row header. Column menu actions act on the column recorded by the last header press, so that
 * press must come first. Editability is decided per cell from lists of locked columns, locked rows
 * and row/column pairs, and combo box, date and check columns are recognised by a marker suffix in
 * the column name.
 */
package KD.IDP.table.customTable;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.table.filter.SortButtonRenderer;
import KD.IDP.table.xmltable.XmlTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

// table management panel 

public class CustomTablePanel extends JPanel
{

	private final static long serialVersionUID = 7958835921857762594L;

	private BorderLayout borderLayout1 = new BorderLayout();

	MultiSpanCellTable table;

	AttributiveCellTableModel tableModel;

	CellSpan cellAtt;

	JList rowHeader;

	String[] rowHeaderNames;

	JPanel corner = new JPanel();

	JPanel north = new JPanel();

	JScrollPane scrPane = new JScrollPane();

	JPanel south = new JPanel();

	/**
	 * Row indexes the panel treats as selected, kept apart from the JTable's own selection and
	 * published as the "selectedRows" client property; mouse handlers clear and refill it, and
	 * newRenderer copies it into the checkbox row header.
	 */
	ArrayList selecteRow = new ArrayList();

	/**
	 * Column indexes the panel treats as selected, filled from a drag in the table or from a
	 * single header press and published as the "selectedColumns" client property.
	 */
	ArrayList selecteColumn = new ArrayList();

	private JPopupMenu popupRow = new JPopupMenu();

	private JMenuItem jMenuItemRowInsert = new JMenuItem();

	private JMenuItem jMenuItemRowRemove = new JMenuItem();

	private JMenuItem jMenuItemInsertCopyRow = new JMenuItem();

	private JMenuItem jMenuItemRowCopy = new JMenuItem();

	private JMenuItem jMenuItemRowCut = new JMenuItem();

	private JPopupMenu popupColumn = new JPopupMenu();

	private JPopupMenu popupCell = new JPopupMenu();

	private JMenu popupColumnInsert = new JMenu();

	private JMenuItem jMenuItemColumnInsert = new JMenuItem();

	private JMenuItem jMenuItemColumnRemove = new JMenuItem();

	private JMenuItem jMenuItemColumnCopy = new JMenuItem();

	private JMenuItem jMenuItemColumnCut = new JMenuItem();

	private JMenuItem jMenuItemInsertCopyColumn = new JMenuItem();

	private JMenuItem jMenuItemInsertDateColumn = new JMenuItem();

	private JMenuItem jMenuItemColumnEdit = new JMenuItem();

	private JMenuItem jMenuItemInsertBoxColumn = new JMenuItem();

	private JMenuItem jMenuItemInsertCheckColumn = new JMenuItem();

	private JMenuItem jMenuItemCombinCell = new JMenuItem();

	private JMenuItem jMenuItemSplitCell = new JMenuItem();

	private SortButtonRenderer renderer = new SortButtonRenderer();

	JButton butSearch = new JButton();

	JComboBox boxColumn = new JComboBox();

	JButton butAll = new JButton();

	JButton butClear = new JButton();

	JTextField valueTextField = new JTextField();

	/**
	 * Model column indexes that isCellEditable locks; entries must be Integer objects, because the
	 * check boxes the column index and compares with equals.
	 */
	ArrayList unEditCol = new ArrayList();
	
	ArrayList ColEditable = new ArrayList();

	/**
	 * Model row indexes that isCellEditable locks in every column; the same Integer rule applies.
	 */
	ArrayList unEditRow = new ArrayList();

	/**
	 * Column values saved by the copy action; the paste action inserts them under copyColumnName.
	 */
	ArrayList copyColumnData = null;

	String copyColumnName = null;

	/**
	 * Row saved by the copy action, pasted by the insert-copy action.
	 */
	ArrayList copyRowData = null;

    HeaderListener m_header;

	ArrayList columns = new ArrayList();

	JTableHeader header;

	JLabel nowNum = new JLabel();

	boolean edit;

	/**
	 * View column index from the last header press, or -1 when the press landed past the last
	 * column; it is null until the first press.
	 */
	Integer point;

	/**
	 * Parallel to unEitColumnIndexs: the row at position n is matched with the column list at
	 * position n.
	 */
	ArrayList unEditRowIndex = new ArrayList();

	ArrayList unEitColumnIndexs = new ArrayList();

	int column;

	/**
	 * The rows and headers from the last setDataVector(ArrayList, ArrayList) call; showHideDatas
	 * and the hide-row lookups read these instead of the live model.
	 */
	ArrayList dataValues = null;

	ArrayList columnValues = null;

	AddValueDialog addDialog = null;

	/**
	 * Selects the checkbox row header when true, and is read by newRenderer and setRowHeader().
	 */
	boolean checkHeader = false;

	/**
	 * List selection mode for the checkbox row header; the header listener also checks it on every
	 * click.
	 */
	int rowSelectmode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;

	/**
	 * A failure during set-up is printed rather than thrown, so the panel can come back only
	 * partly built.
	 */
	public CustomTablePanel()
	{
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		setLayout(borderLayout1);

		// Starts as an empty 5 by 10 grid; the anonymous subclass derives each column class from
		// the data and applies the lock lists in isCellEditable.
		tableModel = new AttributiveCellTableModel(5, 10)
		{

			private static final long serialVersionUID = 1552284947622640396L;

			// add dynamic column type support
			public Class getColumnClass(int col)
			{
				// Scans down the column for the first non-null value, stopping at the last row at
				// the latest. Example: with 5 rows and column values null, null, X, the loop ends
				// at i = 2 and X's class is used; with every value null it stops at i = 4, finds
				// null and falls back to String.
				int i = 0;
				int j = 0;
				for (; j < this.getRowCount() - 1
					&& this.getValueAt(i, col) == null; i++, j++)
				{

				}
				if ((this.getValueAt(i, col)) == null)
					return String.class;

				// Every branch returns the runtime class of the sampled value, so the column class
				// is that of the first non-null cell whatever its type; JTable chooses its
				// renderer and editor from it.
				if (this.getValueAt(i, col).getClass() == String.class)
				{
					return String.class;
				}
				else if (this.getValueAt(i, col).getClass() == ImageIcon.class)
				{
					return ImageIcon.class;
				}
				else if (this.getValueAt(i, col).getClass() == Timestamp.class)
				{
					return Timestamp.class;
				}
				else if (this.getValueAt(i, col).getClass() == BigDecimal.class)
				{
					return BigDecimal.class;
				}
				else if (this.getValueAt(i, col).getClass() == Boolean.class)
				{
					return Boolean.class;
				}
				else
				{
					return this.getValueAt(i, col).getClass();
				}
			}

			// add dynamic column disable support
			public boolean isCellEditable(int row, int col)
			{
				// Checks run in order: a locked column or a locked row wins outright, and only
				// then are the per-cell locks consulted.
				if (unEditCol.contains(new Integer(col)))
				{
					return false;
				}
				if (unEditRow.contains(new Integer(row)))
				{
					return false;
				}
				// Example: rows [3] with columns [[1, 2]] lock cells (3,1) and (3,2) while (3,0)
				// stays editable. indexOf takes the first occurrence, so for a row listed twice
				// only its first column list is used.
				if (unEditRowIndex
						.contains(new Integer(row)))
				{
					int num = unEditRowIndex.indexOf(new Integer(row));
					if (((ArrayList) unEitColumnIndexs.get(num))
							.contains(new Integer(col)))
					{
						return false;
					}
					else
					{
						return true;
					}
				}
				else
				{
					return true;
				}
			}
		};
		cellAtt = (CellSpan) tableModel.getCellAttribute();
		// The table needs the model at construction, and the header and renderer set-up after it
		// need the table, so this order is fixed.
		table = new MultiSpanCellTable(tableModel);
		table.setShowHorizontalLines(false);
		// newRenderer acts only in checkbox row header mode, which is off here because checkHeader
		// starts false, so it runs safely before rowHeader exists.
		newRenderer();
		setRowHeader();
		table.setRowSelectionAllowed(true);
		// Puts the shared sort renderer on every header cell and sizes the columns for the initial
		// empty grid.
		setColumnHeader();

		header = table.getTableHeader();
		// This listener sorts on header presses; UnSorter detaches exactly this instance and
		// leaves the selection listener added in addListener in place.
		m_header = new HeaderListener(header, renderer);
		header.addMouseListener(m_header);

		jMenuItemRowInsert.setText("插入");
		jMenuItemRowCut.setText("剪切");
		jMenuItemRowRemove.setText("删除");
		jMenuItemRowCopy.setText("复制");
		jMenuItemInsertCopyRow.setText("插入复制单元格");
		// Both paste items stay disabled until a copy action stores data, and each paste disables
		// its item again, so one copy allows one paste.
		jMenuItemInsertCopyRow.setEnabled(false);
		popupColumnInsert.setText("插入类型");
		jMenuItemInsertBoxColumn.setText("插入下拉控件");
		jMenuItemInsertCheckColumn.setText("插入选择控件");
		jMenuItemInsertDateColumn.setText("插入日历控件");
		// The insert submenu holds the plain, combo box, check box and date column inserts. No
		// item is added to popupColumn or popupRow in this class; the getters expose both menus
		// and their items.
		popupColumnInsert.add(jMenuItemColumnInsert);
		popupColumnInsert.add(jMenuItemInsertBoxColumn);
		popupColumnInsert.add(jMenuItemInsertCheckColumn);
		popupColumnInsert.add(jMenuItemInsertDateColumn);
		jMenuItemCombinCell.setText("合并");
		jMenuItemSplitCell.setText("拆分");
		popupCell.add(jMenuItemCombinCell);
		popupCell.add(jMenuItemSplitCell);
		jMenuItemColumnRemove.setText("删除");
		jMenuItemColumnCopy.setText("复制");
		jMenuItemColumnCut.setText("剪切");
		jMenuItemInsertCopyColumn.setText("插入复制单元格");
		jMenuItemInsertCopyColumn.setEnabled(false);
		jMenuItemColumnEdit.setText("编辑列名");
		jMenuItemColumnInsert.setText("插入");

		scrPane.getViewport().add(table);

		Border border = BorderFactory.createEtchedBorder();
		corner.setBorder(border);
		// The etched corner fills the gap above the row header so that the header strip lines up
		// with the table.
		scrPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, corner);
		this.add(scrPane, BorderLayout.CENTER);
		addListener();
	}

	private void addListener()
	{
		jMenuItemRowInsert.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuItemRowInsert_actionPerformed();
			}
		});
		jMenuItemCombinCell.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuItemCellCombine_actionPerformed();
			}
		});
		jMenuItemSplitCell.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuItemCellSplite_actionPerformed();
			}
		});
		jMenuItemRowCut.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuItemRowCut_actionPerformed(e);
			}
		});
		jMenuItemRowRemove
				.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						jMenuItemRowRemove_actionPerformed(e);
					}
				});
		jMenuItemRowCopy.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuItemRowCopy_actionPerformed();
			}
		});
		jMenuItemInsertBoxColumn
				.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						jMenuItemInsertBoxColumn_actionPerformed();
					}
				});
		jMenuItemInsertDateColumn
				.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						jMenuItemInsertDateColumn_actionPerformed();
					}
				});
		jMenuItemInsertCheckColumn
				.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Builds a fixed five-value Boolean column from a literal, mapping each
						// exact "true" token to true and every other token to false, and inserts
						// it with an empty name, so the column name is the check marker alone.
						ArrayList list = CallSuport.splite("true,false,true,false,false",
								",");
						ArrayList newList = new ArrayList();
						for (int i = 0; i < list.size(); i++)
						{
							if (list.get(i).equals("true"))
							{
								newList.add(new Boolean(true));
							}
							else
							{
								newList.add(new Boolean(false));
							}
						}
						jMenuItemInsertCheckColumn_actionPerformed("", newList);
					}
				});
		jMenuItemColumnRemove
				.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						jMenuItemColumnRemove_actionPerformed(e);
					}
				});
		jMenuItemColumnCopy
				.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						jMenuItemColumnCopy_actionPerformed();
					}
				});
		jMenuItemColumnCut.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuItemColumnCut_actionPerformed(e);
			}
		});
		jMenuItemColumnEdit.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuItemColumnEdit_actionPerformed();
			}
		});
		jMenuItemInsertCopyColumn
				.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						jMenuItemInsertCopyColumn_actionPerformed();
					}
				});
		corner.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Clicking the top-left corner selects every cell of the table.
				table.selectAll();
			}
		});
		table.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// A press starts a new selection: the panel's lists are emptied here and refilled
				// from the JTable on release, after the drag has settled.
				selecteRow.clear();
				
				selecteColumn.clear();
                newRenderer();
			}

			public void mouseReleased(MouseEvent e)
			{
				// getSelectedRows and getSelectedColumns return view indexes; the string round
				// trip below yields the same ints, boxed as Integers.
				int rows[] = table.getSelectedRows();
				int columns[] = table.getSelectedColumns();
				for (int i = 0; i < rows.length; i++)
				{
					selecteRow
							.add(new Integer(new StringBuilder(
                                    String.valueOf(rows[i])).toString()));
				}
				for (int i = 0; i < columns.length; i++)
				{
					selecteColumn.add(new Integer(new StringBuilder(
                            String.valueOf(columns[i])).toString()));
				}
				// Publishing the lists as client properties lets anything holding the table read
				// the panel's selection; the same list objects are reused, so later clears show
				// through them.
				table.putClientProperty("selectedRows", selecteRow);
				table.putClientProperty("selectedColumns", selecteColumn);
                newRenderer();
                // refreshTable hides and shows the panel to force a full relayout and repaint
                // after the selection change.
                refreshTable();
			}
		});
		table.getTableHeader().addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				selecteColumn.clear();
				selecteRow.clear();
				// columnAtPoint returns -1 for a press past the last column; the column menu
				// actions treat -1 as append at the end.
				point = new Integer(table.getTableHeader().columnAtPoint(e
						.getPoint()));
				selecteColumn.add(point);
				table.putClientProperty("selectedColumns", selecteColumn);
				table.repaint();
				// The modifiers must equal the right-button mask exactly, so a right press with
				// Shift or Ctrl held does not open the menu.
				if (e.getModifiers() == e.BUTTON3_MASK)
				{
					popupColumn.show(table.getTableHeader(), e.getX(), e.getY());
				}
			}
		});
		jMenuItemInsertCopyRow
				.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						jMenuItemInsertRowCopy_actionPerformed();
					}
				});
		jMenuItemColumnInsert
				.addActionListener(new java.awt.event.ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						jMenuItemColumnInsert_actionPerformed(e);
					}
				});
	}

	public void addCellAction()
	{
		// Each call adds another listener, so calling this twice shows the cell popup twice per
		// right click; the merge and split items can be reached only after this call.
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getModifiers() == e.BUTTON3_MASK)
				{
					popupCell.show(table, e.getX(), e.getY());
				}
			}
		});
	}

	public JTableHeader getTableHeader()
	{
		return header;
	}

	public AttributiveCellTableModel getAttributiveCellTableModel()
	{
		return tableModel;
	}

	public JMenuItem getRowInsertMenu()
	{
		return jMenuItemRowInsert;
	}

	public JMenuItem getInsertCopyRowMenu()
	{
		return jMenuItemInsertCopyRow;
	}

	public JMenuItem getInsertCopyColumnMenu()
	{
		return jMenuItemInsertCopyColumn;
	}

	public JMenuItem getRowCopyMenu()
	{
		return jMenuItemRowCopy;
	}

	public JMenuItem getRowCutMenu()
	{
		return jMenuItemRowCut;
	}

	public JMenuItem getColumnCopyMenu()
	{
		return jMenuItemColumnCopy;
	}

	public JMenuItem getColumnCutMenu()
	{
		return jMenuItemColumnCut;
	}

	public JMenuItem getRowDeleteMenu()
	{
		return jMenuItemRowRemove;
	}

	public JMenu getColumnInsertMenu()
	{
		return popupColumnInsert;
	}

	public int getSelectColumn()
	{
		// point is null before the first header press, and parsing it then throws, so callers need
		// a prior header press; the value is a view column index and may be -1.
		int column = Integer.parseInt(point.toString());
		return column;
	}

	public int getSelectColumnAt()
	{
		return table.getSelectedColumn();
	}

	public JMenuItem getJMenuItemInsertBoxColumn()
	{
		return jMenuItemInsertBoxColumn;
	}

	public JMenuItem getJMenuItemInsertCheckColumn()
	{
		return jMenuItemInsertCheckColumn;
	}

	public JMenuItem getColumnDeleteMenu()
	{
		return jMenuItemColumnRemove;
	}

	public JMenuItem getColumnEditMenu()
	{
		return jMenuItemColumnEdit;
	}

	public MultiSpanCellTable getMultiSpanCellTable()
	{
		return table;
	}

	public JList getRowHeader()
	{
		return rowHeader;
	}

	public CellSpan getCellSpan()
	{
		return cellAtt;
	}

	public void setRowHeader()
	{
		setRowHeader(this.checkHeader);
	}

	public void setRowCheckHeader(boolean check)
	{
		checkHeader = check;
	}

	public boolean getRowCheckHeader()
	{
		return checkHeader;
	}

	public void setRowHeader(boolean checkHeader)
	{
		// Rebuilds the header from scratch as a new JList with one empty label per current table
		// row. The model captures the array when it is created, so the header must be rebuilt
		// whenever the row count changes, and every row-changing method here does so.
		rowHeaderNames = new String[table.getRowCount()];
		for (int i = 0; i < table.getRowCount(); i++)
		{
			rowHeaderNames[i] = "";
		}
		ListModel lm = new AbstractListModel()
		{

			private static final long serialVersionUID = -9189544967529302061L;

			String headers[] = rowHeaderNames;

			public int getSize()
			{
				return headers.length;
			}

			public Object getElementAt(int index)
			{
				return headers[index];
			}
		};
		rowHeader = new JList(lm);
		rowHeader.setVisibleRowCount(table.getRowCount());
		rowHeader.setFixedCellWidth(20);
		// Each header cell is as tall as a table row plus its margin, so the labels stay level
		// with the rows while scrolling.
		rowHeader.setFixedCellHeight(table.getRowHeight()
				+ table.getRowMargin());
		// The parameter, not the field, picks the renderer and the listener here, but newRenderer
		// reads the field; setRowCheckHeader changes only the field, so call setRowHeader
		// afterwards to switch modes.
		if (checkHeader)
		{
			rowHeader.setCellRenderer(new RowCheckBoxHeaderRenderer(table));
			// The list's selection mode is set only here, so setSingleSelection and
			// setMultipleSelection reach the list on the next rebuild, though the listener reads
			// rowSelectmode on every click.
			rowHeader.setSelectionMode(getRowSelectMode());
			checkRowHeaderListener();
		}
		else
		{
			rowHeader.setCellRenderer(new RowHeaderRenderer(table));
			rowHeaderListener();
		}
		// Replacing the row header view drops the previous JList together with its listener, so
		// listeners do not pile up across rebuilds.
		scrPane.setRowHeaderView(rowHeader);
	}

	public int getRowSelectMode()
	{
		return rowSelectmode;
	}

	public void setSingleSelection()
	{
		rowSelectmode = ListSelectionModel.SINGLE_SELECTION;
	}

	public void setMultipleSelection()
	{
		rowSelectmode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	}

	private void checkRowHeaderListener()
	{
		rowHeader.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				// A right press has already handled the row, so its click event is skipped.
				if (evt.getID() == MouseEvent.MOUSE_CLICKED
						&& evt.getModifiers() == evt.BUTTON3_MASK)
				{
					return;
				}
				// In single selection mode every click starts over, so at most one row index is
				// kept.
				if (rowSelectmode == ListSelectionModel.SINGLE_SELECTION)
				{
					selecteRow.clear();
					selecteColumn.clear();
					table.clearSelection();
					System.out.println("clear selection");
				}
				int index = rowHeader.getSelectedIndex();
				// Clicking a row already in the list removes it, so in multiple mode clicks toggle
				// rows in and out; remove with an Integer argument removes by value, not by
				// position.
				if (!selecteRow.contains(new Integer(index)))
					selecteRow.add(new Integer(index));
				else
					selecteRow.remove(new Integer(index));
				// nowNum shows the row number counting from 1; with nothing selected it shows 0.
				nowNum.setText(new StringBuilder(String.valueOf(rowHeader
						.getSelectedIndex() + 1)).toString());
				newRenderer();
			}

			public void mousePressed(MouseEvent et)
			{
				if (rowSelectmode == ListSelectionModel.SINGLE_SELECTION)
				{
					selecteRow.clear();
					selecteColumn.clear();
					table.clearSelection();
				}
				if (et.getModifiers() == et.BUTTON3_MASK)
				{
					int index = rowHeader.locationToIndex(et.getPoint());
					// locationToIndex snaps to the nearest cell even below the last row, so the
					// press height is compared with the total header height. Example: a cell
					// height of 17 and 5 rows give 85, so a press at y = 90 clears the selection
					// instead of picking row 4.
					int localY = rowHeader.getFixedCellHeight()
							* table.getRowCount();
					if (localY > et.getPoint().getY())
					{
						rowHeader.setSelectedIndex(index);
						// Calling mouseClicked directly applies the toggle on the press; the click
						// event that follows is dropped by the check at the top of mouseClicked.
						mouseClicked(et);
					}
					else
					{
						rowHeader.clearSelection();
					}
					// The row menu opens on every right press, whether or not it landed on a row.
					popupRow.show(rowHeader, et.getX(), et.getY());
				}
			}
		});
	}

	private void rowHeaderListener()
	{

		rowHeader.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				// Without checkboxes the header is single-select: the lists and the table
				// selection are cleared before the clicked row is recorded.
				selecteRow.clear();
				selecteColumn.clear();
				table.clearSelection();
				int index = rowHeader.getSelectedIndex();
				System.out.println(new StringBuilder("index is:").append(index)
						.toString());
				if (!selecteRow.contains(new Integer(index)))
				{
					selecteRow.add(new Integer(index));
				}
				nowNum.setText(new StringBuilder(String.valueOf(rowHeader
						.getSelectedIndex() + 1)).toString());
				table.putClientProperty("selectedRows", selecteRow);
				table.repaint();
			}

			public void mousePressed(MouseEvent et)
			{
				selecteRow.clear();
				selecteColumn.clear();
				table.clearSelection();
				// Running mouseClicked here and again on the real click event is harmless, because
				// it clears the lists before adding.
				if (et.getModifiers() == et.BUTTON3_MASK)
				{
					int index = rowHeader.locationToIndex(et.getPoint());
					int localY = rowHeader.getFixedCellHeight()
							* table.getRowCount();
					if (localY > et.getPoint().getY())
					{
						rowHeader.setSelectedIndex(index);
						mouseClicked(et);
					}
					else
					{
						rowHeader.clearSelection();
					}
					popupRow.show(rowHeader, et.getX(), et.getY());
				}
			}
		});
	}

	public void cellSplit()
	{
		// Splits the cell at the lead selection, then clears the selection so the old highlight
		// does not stay over the split cells.
		int column = getMultiSpanCellTable().getSelectedColumn();
		int row = getMultiSpanCellTable().getSelectedRow();
		cellSplit(row, column);
		getMultiSpanCellTable().clearSelection();
	}

	public void cellSplit(int row, int column)
	{
        ((CellSpan) getAttributiveCellTableModel().getCellAttribute()).split(
                row, column);
		getMultiSpanCellTable().revalidate();
		getMultiSpanCellTable().repaint();
	}

	public int getSelectedRowIndex()
	{
		return getRowHeader().getSelectedIndex();
	}

	public int getSelectedRowAt()
	{
		return table.getSelectedRow();
	}

	public ArrayList getSelectRows()
	{
		return selecteRow;
	}

	public ArrayList getSelectColumns()
	{
		return selecteColumn;
	}

	public ArrayList getRowDataA(int row)
	{
		// getDataA converts the whole data vector on every call; the index is a data-vector
		// position, not a sorted view row.
		ArrayList data = getDataA();
		ArrayList rowData = null;
		if (data != null)
		{
			rowData = (ArrayList) data.get(row);
		}
		return rowData;
	}

	public ArrayList getSortedRowDataA(int row)
	{
		// Maps a shown row to its data row through the model's indexes array, the reverse of
		// shownRow, so after a sort the caller gets the row it sees.
		return getRowDataA(tableModel.indexes[row]);
	}

	public void cellCombine()
	{
		// Merges the block spanned by the selected rows and columns, then clears the selection.
		int columns[] = getMultiSpanCellTable().getSelectedColumns();
		int rows[] = getMultiSpanCellTable().getSelectedRows();
		cellCombine(rows, columns);
		getMultiSpanCellTable().clearSelection();
	}

	public void cellCombine(int rows[], int columns[])
	{
        ((CellSpan) getAttributiveCellTableModel().getCellAttribute()).combine(
                rows, columns);
		getMultiSpanCellTable().revalidate();
		getMultiSpanCellTable().repaint();
	}

	public void addTableRow(ArrayList rowData)
	{
		// A null or empty list adds an empty Vector row; the header is then rebuilt so its length
		// matches the new row count.
		if ((rowData == null)
				|| ((rowData != null) && (rowData.size() < 1)))
		{
			getAttributiveCellTableModel().addRow(new Vector());
		}
		else
		{
			getAttributiveCellTableModel().addRow(
					CallSuport.arrayToVector(rowData));
		}
		setRowHeader();
	}

	public void addTableRow(Vector rowData)
	{
		if (rowData == null)
		{
			rowData = new Vector();
		}
		getAttributiveCellTableModel().addRow(rowData);
		setRowHeader();
	}

	public void setTableSize(int row, int column)
	{
		// Builds a row by column grid of empty strings and reuses the last row's list as the
		// header list, so every column name is empty. Example: setTableSize(2, 3) loads two rows
		// of three empty cells under three empty names.
		ArrayList data = new ArrayList();
		ArrayList columnList = null;
		for (int j = 0; j < row; j++)
		{
			columnList = new ArrayList();
			for (int i = 0; i < column; i++)
			{
				columnList.add("");
			}
			data.add(columnList);
		}
		setDataVector(data, columnList);
	}

	public void addTableColumn(Object columnName, ArrayList columnData)
	{
		getAttributiveCellTableModel().addColumn(columnName,
				CallSuport.arrayToVector(columnData));
		setColumnHeader();

	}

	public void hideColumn(int i)
	{
		// Removes the column from the model, so its data leaves the table; showHideDatas reloads
		// the copy kept in dataValues by the ArrayList form of setDataVector.
		setColumnHeader();
		getAttributiveCellTableModel().removeColumn(i);
	}

	public void addTableColumn(Object columnName, Vector columnData)
	{
		getAttributiveCellTableModel().addColumn(columnName, columnData);
		setColumnHeader();
	}

	public void setValueAt(Object value, int row, int column)
	{
		getAttributiveCellTableModel().setValueAt(value, row, column);
		setRowHeader();
	}

	public int getColumnCount()
	{
		return getAttributiveCellTableModel().getColumnCount();
	}
	
	public Class getcolumnClass(int column)
	{
		// Takes the class of the first row's value; the column needs at least one row and a
		// non-null first cell, or the lookup throws.
		getColumnDataA(column).get(0).getClass();
		return getColumnDataA(column).get(0).getClass();
	}

	public void removeTableRow(int row)
	{
		getAttributiveCellTableModel().removeRow(row);
		setRowHeader();
	}

	public void showHideDatas()
	{
		// Reloads the rows and headers saved by the last setDataVector(ArrayList, ArrayList) call,
		// bringing back columns and rows removed from the model since then.
		setDataVector(getDataValues(), getColumnValues());
	}

	public void removeTableRow(String rowName, int column)
	{
		// The indexes are ascending original positions, and each removal shifts the later rows up
		// by one; subtracting i makes up for that. Example: matches at 0, 2 and 4 remove positions
		// 0, 1 and 2 in turn.
		ArrayList indexes = getRowIndexes(rowName, column);
		for (int i = 0; i < indexes.size(); i++)
		{
			int index = Integer.parseInt(indexes.get(i).toString());
			removeTableRow(shownRow(index - i));
		}
	}

	// The indexes are data rows, and the model removes the shown row, which differs after a sort.
	private int shownRow(int dataRow)
	{
		int[] shown = tableModel.indexes;
		// The mapping is used only when the indexes array covers exactly the current row count;
		// otherwise, or when no entry matches, the data row is taken as the shown row.
		for (int k = 0; shown != null && shown.length == tableModel.getRowCount() && k < shown.length; k++)
		{
			if (shown[k] == dataRow)
				return k;
		}
		return dataRow;
	}

	public void removeHideTableRow(String rowName, int column)
	{
		// Matches come from dataValues, the last ArrayList load, so the positions refer to that
		// list rather than the current model; dataValues must be set or the lookup fails.
		ArrayList indexes = getHideRowIndexes(rowName, column);
		for (int i = 0; i < indexes.size(); i++)
		{
			int index = Integer.parseInt(indexes.get(i).toString());
			removeTableRow(shownRow(index - i));
		}
	}

	public void clearAllValues()
	{
		// Reloads with the current column names and no row data, keeping the headers while
		// emptying the table.
		setDataVector(CallSuport.arrayToVector(null), CallSuport
				.arrayToVector(getColumnsA()));
	}

	public void insertTableColumn(int column, Object columnName,
			ArrayList columnData)
	{
		insertTableColumn(column, columnName, CallSuport
				.arrayToVector(columnData));
	}

	public void insertTableColumn(int column, Object columnName,
			Vector columnData)
	{
		// A negative column, such as the -1 recorded for a press past the last column, appends;
		// otherwise the new column goes in at that model index.
		if (column < 0)
		{
			addTableColumn(columnName, columnData);
		}
		else
		{
			getAttributiveCellTableModel().insertColumn(column, columnName,
					columnData);
		}
		// The sort renderer is reapplied to every column, which also recomputes the widths.
		setColumnHeader();
	}

	public void editColumnName(String columnName, int column)
	{
		getAttributiveCellTableModel().setColumnName(columnName, column);
		setColumnHeader();
	}

	public void insertTableRow(int row, ArrayList rowData)
	{
		// This overload appends only when row is past the last index. Example: with 5 rows, row 4
		// inserts before row 4.
		if (row >= getRowCount())
		{
			addTableRow(rowData);
		}
		else
		{
			getAttributiveCellTableModel().insertRow(row,
					CallSuport.arrayToVector(rowData));
			setRowHeader();
		}
	}

	public void insertTableRow(int row, Vector rowData)
	{
		// Unlike the ArrayList overload, this one appends when row is the last index: with 5 rows,
		// row 4 adds the new row after the current last one, while a larger row goes to insertRow.
		if (row == getRowCount() - 1)
		{
			addTableRow(rowData);
		}
		else
		{
			getAttributiveCellTableModel().insertRow(row, rowData);
			setRowHeader();
		}
	}

	public void setColumnHeader()
	{
		// The loop indexes the column model by the model's column count, so it assumes the view
		// shows the same number of columns as the model.
		TableColumnModel model = table.getColumnModel();
		int n = tableModel.getColumnCount();
		for (int i = 0; i < n; i++)
		{
			model.getColumn(i).setHeaderRenderer(renderer);
		}
		initTableWidth();
	}

	public void removeTableColumn(int column)
	{
		getAttributiveCellTableModel().removeColumn(column);
		setColumnHeader();
	}

	public void saveCellTable() throws IOException
	{
		// Writes the table to 1.txt in the working directory, overwriting it, in three sections
		// split by dash lines: tab-terminated column names, tab-terminated cell text, and each
		// cell's span as two comma-joined ints. Lines end in CR LF. Values are saved through
		// toString, so loadCellTable brings every cell back as a String.
		ArrayList tableData = CallSuport.vectorToArray(getAttributiveCellTableModel().getDataVector());
		ArrayList spanData = new ArrayList();
		ArrayList columnHead = new ArrayList();
		BufferedWriter out = null;
		try
		{
			out = new BufferedWriter(new FileWriter(
					"1.txt"));
			for (int t = 0; t < getAttributiveCellTableModel()
					.getColumnCount(); t++)
			{
				columnHead.add(getAttributiveCellTableModel().getColumnName(t));
			}
			for (int i = 0; i < columnHead.size(); i++)
			{
				String headData = (String) columnHead.get(i);

				// Null names and null cells are written as empty text so every line keeps one tab
				// per column; a value that contains a tab or a line break would shift the columns
				// on reload.
				if (headData == null)
					headData = "";
				out.write(headData);
				out.write("\t");
			}
			out.write("\r\n");
			out
					.write("-------------------------------------------------------------------------------------\r\n");
			for (int i = 0; i < tableData.size(); i++)
			{
				ArrayList rowData = (ArrayList) tableData.get(i);
				ArrayList spanRow = new ArrayList();
				for (int j = 0; j < rowData.size(); j++)
				{
					String cellData = rowData.get(j) == null ? null : rowData.get(j).toString();

					if (cellData == null)
						cellData = "";
					out.write(cellData);
					out.write("\t");
					spanRow
							.add(((DefaultCellAttribute) getAttributiveCellTableModel()
									.getCellAttribute()).getSpan(i, j));
				}
				spanData.add(spanRow);
				out.write("\r\n");
			}
			out
					.write("-------------------------------------------------------------------------------------\r\n");
			// Spans are read again from the cell attribute by model row and column; spanData only
			// supplies the row and cell counts here.
			for (int i = 0; i < spanData.size(); i++)
			{
				ArrayList spanRow = (ArrayList) spanData.get(i);
				for (int j = 0; j < spanRow.size(); j++)
				{
					int intCell[] = ((DefaultCellAttribute) getAttributiveCellTableModel()
							.getCellAttribute()).getSpan(i, j);
					String spanCell = new StringBuilder(String.valueOf(
							intCell[0])).append(",").append(intCell[1])
							.toString();

					if (spanCell == null)
						spanCell = "";
					out.write(spanCell);
					out.write("\t");
				}
				out.write("\r\n");
			}
			out.close();
		}
		catch (IOException e)
		{
			throw e;
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	public void loadCellTable() throws NumberFormatException, IOException
	{
		try
		{
			BufferedReader in = new BufferedReader(new FileReader("1.txt"));
			String line;
			ArrayList tabData = new ArrayList();
			ArrayList columnHead = new ArrayList();
			// Every line before the first dash line adds names to the header. The file needs both
			// dash lines, because readLine returns null at end of file and the equals call would
			// then throw.
			while (!(line = in.readLine())
					.equals("-------------------------------------------------------------------------------------"))
			{
				String lineString[] = line.split("\t", -1);
				// split with limit -1 keeps the empty string after the trailing tab, and the loop
				// skips that last piece. Example: "A\tB\t" splits into A, B and an empty string,
				// and only A and B are kept.
				for (int i = 0; i < lineString.length - 1; i++)
				{
					columnHead.add(lineString[i]);
				}
			}
			while (!(line = in.readLine())
					.equals("-------------------------------------------------------------------------------------"))
			{
				String lineString[] = line.split("\t", -1);
				ArrayList rowData = new ArrayList();
				for (int i = 0; i < lineString.length - 1; i++)
				{
					rowData.add(lineString[i]);
				}
				tabData.add(rowData);
			}
			// Loading the data first resets the model; the spans are applied afterwards, so they
			// land on the reloaded grid.
			setDataVector(tabData, columnHead);
            // Fetched again so the field matches the attribute object the model holds after the
            // reload, which getCellSpan hands out.
            cellAtt = (CellSpan) getAttributiveCellTableModel()
					.getCellAttribute();
			setRowHeader();
			int i = 0;
			while ((line = in.readLine()) != null)
			{
				String lineString[] = line.split("\t", -1);
				for (int j = 0; j < lineString.length - 1; j++)
				{
					// Each span cell holds two ints, and a malformed one makes parseInt throw the
					// declared NumberFormatException; i counts span lines from the start of the
					// third section.
					String spanCell[] = lineString[j].split(",", 2);
					int spanCellInt[] = new int[2];
					spanCellInt[0] = Integer.parseInt(spanCell[0]);
					spanCellInt[1] = Integer.parseInt(spanCell[1]);
					((DefaultCellAttribute) getAttributiveCellTableModel()
							.getCellAttribute()).setSpan(spanCellInt, i, j);
				}
				i++;
			}
			in.close();
		}
		catch(FileNotFoundException e)
		{
			throw e;
		}
		catch(IOException e){ throw e; }

	}

	public ArrayList getDataValues()
	{
		return dataValues;
	}

	public ArrayList getColumnValues()
	{
		return columnValues;
	}

	public void setDataVector(ArrayList rowData, ArrayList columnHead)
	{
		// Only this overload records the lists for showHideDatas and the hide-row lookups;
		// showData and the Vector overload leave them unchanged.
		dataValues = rowData;
		columnValues = columnHead;
		setDataVector(CallSuport.arrayToVector(rowData), CallSuport
				.arrayToVector(columnHead));
	}

	public void showData(ArrayList rowData, ArrayList columnHead)
	{
		setDataVector(CallSuport.arrayToVector(rowData), CallSuport
				.arrayToVector(columnHead));
	}

	public void setDataVector(Vector rowData, Vector columnHead)
	{

		// An empty row vector is replaced by a new empty Vector before the model gets it; rowData
		// itself must not be null, since size is called on it.
		if (rowData.size() < 1)
		{
			getAttributiveCellTableModel().setDataVector(new Vector(),
					columnHead);
		}
		else
		{
			getAttributiveCellTableModel().setDataVector(rowData, columnHead);
		}
		// After a reload the checkbox header state, the row header length, and the header renderer
		// and widths are all rebuilt from the new data, in that order.
		newRenderer();
		setRowHeader();
		setColumnHeader();
	}

	public Vector getColumns()
	{
		int columnCount = getAttributiveCellTableModel().getColumnCount();
		Vector columns = new Vector();
		for (int i = 0; i < columnCount; i++)
		{
			columns.add(getAttributiveCellTableModel().getColumnName(i));
		}
		return columns;
	}

	public String getColumnName(int column)
	{
		String name = getAttributiveCellTableModel().getColumnName(column);
		return name;
	}

	public int getColumnIndex(String columnName)
	{
		ArrayList colums = getColumnsA();
		int num = -1;
		// The loop does not stop at a match, so with duplicate names the last one wins. Example:
		// names ID, Name, ID give 2 for ID, and a missing name gives -1.
		for (int i = 0; i < colums.size(); i++)
		{
			if (colums.get(i).toString().equals(columnName))
			{
				num = i;
			}
		}
		return num;
	}

	public int getRowIndex(String rowName, String columnName)
	{
		// A missing column name gives -1, which getColumnDataA cannot index, so the name must
		// exist.
		int num = getRowIndex(rowName, getColumnIndex(columnName));
		return num;
	}

	public int getRowIndex(String rowName, int column)
	{
		ArrayList columndata = getColumnDataA(column);
		int num = -1;
		for (int i = 0; i < columndata.size(); i++)
		{
			// Like getColumnIndex this keeps the last match and compares toString forms; the
			// column must contain no null cells, since toString is called on each value.
			if (columndata.get(i).toString().equals(rowName))
			{
				num = i;
			}
		}
		return num;
	}

	public ArrayList getRowIndexes(String rowName, int column)
	{
		ArrayList columndata = getColumnDataA(column);
		ArrayList index = new ArrayList();
		// Repeatedly finds and removes the first match, adding the number of earlier removals to
		// recover the original position. Example: values a, b, a, c, a and rowName a give 0, then
		// 1 + 1 = 2, then 2 + 2 = 4. contains uses equals, so only cells holding an equal String
		// match.
		while (columndata.contains(rowName))
		{
			int i = columndata.indexOf(rowName);
			index.add(new Integer(i + index.size()));
			columndata.remove(i);
		}
		return index;
	}

	public ArrayList getHideRowIndexes(String rowName, int column)
	{
		ArrayList columndata = getHideColumnDataA(column);
		ArrayList index = new ArrayList();
		while (columndata.contains(rowName))
		{
			int i = columndata.indexOf(rowName);
			index.add(new Integer(i + index.size()));
			columndata.remove(i);
		}
		return index;
	}

	public ArrayList getColumnsA()
	{
		int columnCount = getColumnCount();
		ArrayList columns = new ArrayList();
		for (int i = 0; i < columnCount; i++)
		{
			columns.add(getColumnName(i));
		}
		return columns;
	}

	public JPopupMenu getRowPopMenu()
	{
		return popupRow;
	}

	public ArrayList getDataA()
	{
		return CallSuport.vectorToArray(getAttributiveCellTableModel()
				.getDataVector());
	}

	public Object getValueAt(int row, int column)
	{
		return getAttributiveCellTableModel().getValueAt(row, column);
	}

	public ArrayList getColumnDataA(int column)
	{
		ArrayList data = getDataA();
		ArrayList columnData = new ArrayList();
		for (int i = 0; i < data.size(); i++)
		{
			columnData.add(((ArrayList) data.get(i)).get(column));
		}
		return columnData;
	}

	public ArrayList getHideColumnDataA(int column)
	{
		ArrayList data = getDataValues();
		ArrayList columnData = null;
		// Returns null when no ArrayList data was ever loaded or when the column is -1;
		// getHideRowIndexes does not check for null.
		if ((data != null) && (column != -1))
		{
			columnData = new ArrayList();
			for (int i = 0; i < data.size(); i++)
			{
				columnData.add(((ArrayList) data.get(i)).get(column));
			}
			return columnData;
		}
		else
		{
			return columnData;
		}
	}

	public ArrayList getColumnDataA(String columnName)
	{

		ArrayList columnData = getColumnDataA(getColumnIndex(columnName));
		return columnData;
	}

	public JPopupMenu getColumnPopMenu()
	{
		return popupColumn;
	}

	public void UnSorter()
	{
		// Detaches only the sort listener; header presses still record the column and open the
		// column menu.
		header.removeMouseListener(m_header);
	}

	public void addComboBoxCell(int column, String columnName,
			ArrayList columnList, ArrayList comboBoxItem)
	{
		// The name gets the combo marker appended, then every marked column has its editor
		// rebuilt, not only the new one.
		addSpecailCell(column, columnName, "box列", columnList);
		setComboBoxCell();
	}

	public void addDateCell(int column, String columnName, ArrayList columnList)
	{
		addSpecailCell(column, columnName, "date列", columnList);
		setDateCell();
	}

	public void addSpecailCell(int column, String columnName, String key,
			ArrayList columnList)
	{
		insertTableColumn(column, new StringBuilder(String.valueOf(columnName))
				.append(key).toString(), columnList);
	}

	public ArrayList getSpecialItemData(String key)
	{
		ArrayList list = new ArrayList();
		// With no columns the result is null; otherwise it has one entry per marked column, each
		// holding that column's values without repeats.
		if (getColumnCount() == 0)
			list = null;
		for (int i = 0; i < getColumnCount(); i++)
		{
			// The marker may appear anywhere in the name, so any column whose name contains it
			// counts.
			if (getColumnName(i).indexOf(key) >= 0)
			{
				ArrayList columnList = getColumnDataA(i);
				list.add(CallSuport.getNoRepeatArrayList(columnList));
			}
		}
		return list;
	}

	public ArrayList getAllComboBoxItemData()
	{
		return getSpecialItemData("box列");
	}

	public ArrayList getAllDateData()
	{
		return getSpecialItemData("date列");
	}

	public JPanel getNorthPane()
	{
		return north;
	}

	public JPanel getSouthPane()
	{
		return south;
	}

	public ArrayList getSpecialItemColumns(String key)
	{
		ArrayList columns = new ArrayList();
		for (int i = 0; i < getColumnCount(); i++)
		{
			// Uses the same scan and the same test as getSpecialItemData, so the two lists line up
			// by position, which setComboBoxCell and setDateCell depend on.
			if (getColumnsA().get(i).toString().indexOf(key) >= 0)
			{
				columns.add(new StringBuilder().append(getColumnsA().get(i))
						.toString());
			}
		}
		return columns;
	}

	public ArrayList getAllComboBoxItemColumns()
	{
		return getSpecialItemColumns("box列");
	}

	public ArrayList getAllCheckBoxColumns()
	{
		return getSpecialItemColumns("check列");
	}

	public ArrayList getAllDateColumns()
	{
		return getSpecialItemColumns("date列");
	}

	public void setComboBoxCell()
	{
		setComboBoxCell(getAllComboBoxItemData(), getAllComboBoxItemColumns());
	}

	public void setDateCell()
	{
		setDateCell(getAllDateData(), getAllDateColumns());
	}

	public void setComboBoxCell(ArrayList comboBoxList, ArrayList boxColumns)
	{
		// Pairs the i-th column name with the i-th item list; the index is looked up by name, so
		// with duplicate names the last such column gets the editor.
		for (int i = 0; i < boxColumns.size(); i++)
		{
			int column = getColumnIndex(boxColumns.get(i).toString());
			setColComboBoxCell(column, (ArrayList) comboBoxList.get(i));
		}
	}

	public void setDateCell(ArrayList dateList, ArrayList dateColumns)
	{
		for (int i = 0; i < dateColumns.size(); i++)
		{
			setDateCell(getColumnIndex(dateColumns.get(i).toString()),
					(ArrayList) dateList.get(i));
		}
	}

	public void setCheckBoxCell(ArrayList checkList, ArrayList checkColumns)
	{
		for (int i = 0; i < checkColumns.size(); i++)
		{
			setCheckBoxCell(getColumnIndex(checkColumns.get(i).toString()),
					(ArrayList) checkList.get(i));
		}
	}

	public void setColComboBoxCell(int column, ArrayList comboBoxItem)
	{
		if (column != -1)
		{
			ArrayList columnList = getColumnDataA(column);
			JComboBox comboBox = new JComboBox();
			comboBox.setEditable(true);
			for (int i = 0; i < comboBoxItem.size(); i++)
			{
				String value = comboBoxItem.get(i).toString().trim();
				// Values naming a .gif become icons loaded from the image folder beside
				// WindowTemplet's class; all other values become trimmed text items.
				if (value.indexOf(".gif") != -1)
				{
					comboBox.addItem(new ImageIcon(WindowTemplet.class
							.getResource(new StringBuilder("image/").append(
									value).toString())));
				}
				else
				{
					comboBox.addItem(value);
				}
			}
			for (int i = 0; i < columnList.size(); i++)
			{
				String value = null;
				if (columnList.get(i) != null)
				{
					value = columnList.get(i).toString().trim();
					for (int j = 0; j < comboBox.getItemCount(); j++)
					{
						if (value.length() > 0)
						{
							if (value.indexOf(".gif") != -1)
							{
								// An ImageIcon built from a URL takes the URL text as its
								// description, so icons are matched by comparing the description
								// of a freshly loaded icon with that of the stored item.
								if (comboBox.getItemAt(j) instanceof ImageIcon
										&& ((ImageIcon) comboBox.getItemAt(j)).getDescription()
												.equals(new ImageIcon(WindowTemplet.class
														.getResource(new StringBuilder("image/")
																.append(value).toString()))
														.getDescription()))
								{
									comboBox.setSelectedIndex(j);
								}
							}
							else
							{
								if (comboBox.getItemAt(j).equals(value))
								{
									comboBox.setSelectedIndex(j);
								}
							}
						}
					}
				}
			}
			TableColumn col = table.getColumnModel().getColumn(column);
			// One combo box serves the whole column through DefaultCellEditor, which sets the box
			// to the edited cell's value each time editing starts.
			col.setCellEditor(new DefaultCellEditor(comboBox));
		}
	}

	private void setDateCell(int column, ArrayList data)
	{
		TableColumn col = table.getColumnModel().getColumn(column);
		// The data list is not consulted; every cell of the column is edited with a DateEditor.
		col.setCellEditor(new DateEditor());
	}

	public void setCheckBoxCell(int column, ArrayList data)
	{
		TableColumn col = table.getColumnModel().getColumn(column);
		col.setCellEditor(new DefaultCellEditor(new JCheckBox()));
	}

	public void addCheckBoxCell(int column, String columnName,
			ArrayList columnList)
	{

		insertTableColumn(column, new StringBuilder(String.valueOf(columnName))
				.append("check列").toString(), columnList);
	}

	public ArrayList getAllCheckBoxData()
	{
		// Unlike getSpecialItemData, this adds null for unmarked columns, so its positions follow
		// all columns rather than the filtered list from getAllCheckBoxColumns; setCheckBoxCell
		// pairs the two lists by position, so they line up only when the check columns come first.
		ArrayList list = new ArrayList();
		for (int i = 0; i < getColumnCount(); i++)
		{
			if (getColumnName(i).indexOf("check列") >= 0)
			{
				ArrayList columnList = getColumnDataA(i);
				list.add(CallSuport.getNoRepeatArrayList(columnList));
			}
			else
			{
				list.add(null);
			}
		}
		return list;
	}

	private void jMenuItemRowInsert_actionPerformed()
	{
		int index = rowHeader.getSelectedIndex();
		getAddDialog();
		// With no header row selected the dialog shows its add pane, otherwise its edit pane;
		// getAddDialog creates the dialog on first use.
		if (index == -1)
		{
			addDialog.setValuePane();
		}
		else
		{
			addDialog.setEditValuePane();
		}
		addDialog.show();
	}

	private void jMenuItemRowCopy_actionPerformed()
	{
		int index = rowHeader.getSelectedIndex();
		if (index == -1)
			return;
		// Stores the row at the header index, read from the data vector, and enables the paste
		// item.
		copyRowData = getRowDataA(index);
		jMenuItemInsertCopyRow.setEnabled(true);
	}

	private void jMenuItemInsertRowCopy_actionPerformed()
	{
		int index = rowHeader.getSelectedIndex();
		// Pastes before the selected row, or appends when nothing is selected, then disables the
		// paste item until the next copy.
		if (index == -1)
		{
			addTableRow(copyRowData);
		}
		else
		{
			insertTableRow(index, copyRowData);
		}
		jMenuItemInsertCopyRow.setEnabled(false);
	}

	private void jMenuItemColumnCopy_actionPerformed()
	{
		// The column comes from the last header press, so copying needs one first; a press past
		// the last column gives -1, which getColumnDataA cannot index.
		int column = Integer.parseInt(point.toString());
		copyColumnData = getColumnDataA(column);
		copyColumnName = getColumnName(column);
		jMenuItemInsertCopyColumn.setEnabled(true);
	}

	private void jMenuItemInsertCopyColumn_actionPerformed()
	{
		int column = Integer.parseInt(point.toString());
		// A value of -1, from a press past the last column, appends the copied column at the end.
		if (column == -1)
		{
			addTableColumn(copyColumnName, copyColumnData);
		}
		else
		{
			insertTableColumn(Integer.parseInt(point.toString()),
					copyColumnName, copyColumnData);
		}
		jMenuItemInsertCopyColumn.setEnabled(false);
	}

	private void jMenuItemColumnEdit_actionPerformed()
	{
		int column = Integer.parseInt(point.toString());
		final EditColumnDialog jDialog = new EditColumnDialog(this, getColumnName(column));
		jDialog.butOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// point is read at the moment OK is pressed, not when the dialog was opened.
				editColumnName(jDialog.text.getText(), Integer.parseInt(point
						.toString()));
				jDialog.dispose();
			}
		});
		jDialog.butStop.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jDialog.dispose();
			}
		});
	}

	private void jMenuItemRowRemove_actionPerformed(ActionEvent e)
	{
		if (rowHeader.getSelectedIndex() != -1)
		{
			getAttributiveCellTableModel()
					.removeRow(rowHeader.getSelectedIndex());
			setRowHeader();
		}
	}

	public void jMenuItemRowRemove_actionPerformed(ActionEvent e, String name)
	{
		int result = JOptionPane.showConfirmDialog(this, new StringBuilder(
                "真的要删除").append(name).append("吗?").toString(), "请注意",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// A result of 0 is JOptionPane.YES_OPTION; any other answer, including closing the dialog,
		// leaves the row in place.
		switch (result)
		{
		case 0:
			getAttributiveCellTableModel().removeRow(
					rowHeader.getSelectedIndex());
			setRowHeader();
			break;
		}
	}

	private void jMenuItemRowCut_actionPerformed(ActionEvent e)
	{
		// Cut is copy followed by delete; both steps do nothing when no header row is selected.
		jMenuItemRowCopy_actionPerformed();
		jMenuItemRowRemove_actionPerformed(e);
	}

	private void jMenuItemCellCombine_actionPerformed()
	{
		cellCombine();
	}

	private void jMenuItemCellSplite_actionPerformed()
	{
		cellSplit();
	}

	private void jMenuItemColumnInsert_actionPerformed(ActionEvent e)
	{
		// A new column with an empty name and no data is appended for a press past the last
		// column, otherwise it is inserted at the pressed column.
		if (Integer.parseInt(point.toString()) == -1)
		{
			ArrayList columnList = null;
			addTableColumn("", columnList);
		}
		else
		{
			ArrayList columnList = null;
			insertTableColumn(Integer.parseInt(point.toString()), "",
					columnList);
		}
	}

	private void jMenuItemColumnRemove_actionPerformed(ActionEvent e)
	{
		removeTableColumn(Integer.parseInt(point.toString()));
	}

	public void jMenuItemInsertDateColumn_actionPerformed()
	{
		int column = Integer.parseInt(point.toString());
		final EditColumnDialog jDialog = new EditColumnDialog(this, getColumnName(column));
		jDialog.butOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int column = Integer.parseInt(point.toString());
				ArrayList list = CallSuport.splite(",,", ",");
				// The dialog text becomes the column name with the date marker appended, and
				// addDateCell then reinstalls date editors on every marked column.
				addDateCell(column, jDialog.text.getText(), list);
				setRowHeader();
				jDialog.dispose();
			}
		});
		jDialog.butStop.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jDialog.dispose();
			}
		});
	}

	public void jMenuItemInsertBoxColumn_actionPerformed()
	{
		int column = Integer.parseInt(point.toString());
		final EditColumnDialog jDialog = new EditColumnDialog(this, getColumnName(column));
		jDialog.butOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int column = Integer.parseInt(point.toString());
				ArrayList list = CallSuport.splite(",,", ",");
				// The same list is passed as column data and as items; setComboBoxCell builds each
				// box's items from the distinct values of its marked column.
				addComboBoxCell(column, jDialog.text.getText(), list, list);
				setRowHeader();
				jDialog.dispose();
			}
		});
		jDialog.butStop.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jDialog.dispose();
			}
		});
	}

	public void jMenuItemInsertCheckColumn_actionPerformed(String columnName,
			ArrayList list)
	{
		int column = Integer.parseInt(point.toString());
		addCheckBoxCell(column, columnName, list);
		setRowHeader();
	}

	private void jMenuItemColumnCut_actionPerformed(ActionEvent e)
	{
		jMenuItemColumnCopy_actionPerformed();
		jMenuItemColumnRemove_actionPerformed(e);
	}

    class HeaderListener extends MouseAdapter
	{
		JTableHeader header;

		SortButtonRenderer renderer;

		HeaderListener(JTableHeader header, SortButtonRenderer renderer)
		{
			this.header = header;
			this.renderer = renderer;
		}

		public void mousePressed(MouseEvent e)
		{
			// col is a view index; the sort uses its model index, while the renderer keeps the
			// view index.
			int col = header.columnAtPoint(e.getPoint());
			// cursor type 11 is the column resize cursor
			if (col < 0 || (header.getCursor().getType() == 11))
				return;
			int sortCol = header.getTable().convertColumnIndexToModel(col);
			renderer.setPressedColumn(col);
			renderer.setSelectedColumn(col);
			header.repaint();
			if (header.getTable().isEditing())
			{
				// A running edit is committed before sorting, so the typed value is saved to its
				// cell before the rows move.
				header.getTable().getCellEditor().stopCellEditing();
			}
			boolean isAscent;
			// A renderer state of 1 sorts ascending; every other state sorts descending.
			if (1 == renderer.getState(col))
			{
				isAscent = true;
			}
			else
			{
				isAscent = false;
			}
			((AttributiveCellTableModel) header.getTable().getModel()).sortByColumn(
					sortCol, isAscent);
		}

		public void mouseReleased(MouseEvent e)
		{
			renderer.setPressedColumn(-1); // clear
			header.repaint();
		}
	}

    /**
     * Shared by every call to getDate; it uses the short date style of the Japanese locale.
     */
    public static DateFormat dateFormat = DateFormat.getDateInstance(
            DateFormat.SHORT, Locale.JAPAN);

	public static Timestamp getDate(String dateString)
	{
		Date date = null;

		try
		{
			date = dateFormat.parse(dateString);
		}
		catch (ParseException ex)
		{
			// Text that does not parse yields the current time instead of an exception, and the
			// parser's message is printed.
			date = new Date();
			System.out.println(ex.getMessage());
		}

		Timestamp dd = new Timestamp(date.getTime());
		return dd;
	}

	public void newRenderer()
	{
		int[] intcs;
		if (getCheckRowHeader())
		{
			// Acts only in checkbox header mode: copies selecteRow into an int array, resets the
			// renderer and selects those header rows, so the checkboxes mirror the panel's list.
			// Entries are parsed from toString, so both Integers and numeric Strings work.
			intcs = new int[selecteRow.size()];
			for (int i = 0; i < selecteRow.size(); i++)
			{
				intcs[i] = Integer.parseInt(selecteRow.get(i).toString());
			}
			rowHeader.clearSelection();
			rowHeader.setCellRenderer(new RowCheckBoxHeaderRenderer(table));
			rowHeader.setSelectedIndices(intcs);
		}
	}

	public void newRenderer(ArrayList rows, ArrayList columns)
	{
		// The caller's lists become the panel's own, so later mouse handling clears and refills
		// them in place.
		selecteColumn = columns;
		table.putClientProperty("selectedColumns", selecteColumn);
		setSelectRows(rows);
	}

	private boolean getCheckRowHeader()
	{
		return checkHeader;
	}

	public void clearSelection()
	{
		// Clears the table selection and the row list but keeps selecteColumn.
		table.clearSelection();
		selecteRow.clear();
		this.refreshTable();
	}

	public void setSelectRowAt(int index)
	{
		selecteRow.clear();
		selecteRow.add(new Integer(index));
		table.putClientProperty("selectedRows", selecteRow);
		table.repaint();
        newRenderer();
	}

	public void setSelectColumnAt(int index)
	{
		selecteColumn.clear();
		selecteColumn.add(new Integer(index));
		table.putClientProperty("selectedColumns", selecteColumn);
		table.repaint();
	}

	public void setSelectRows(ArrayList rows)
	{
		selecteRow = rows;
		table.putClientProperty("selectedRows", selecteRow);
		table.repaint();
        newRenderer();
	}

	public void setSelectColumns(ArrayList columns)
	{
		selecteColumn = columns;
		table.putClientProperty("selectedColumns", selecteColumn);
		table.repaint();
	}

	public void refreshTable()
	{
		// Hiding and showing the panel makes Swing lay it out and repaint it again.
		setVisible(false);
		setVisible(true);
	}

	public void setColumnUnEdit(ArrayList column)
	{
		unEditCol = column;
	}
	
	public void setColumnEdit(ArrayList column)
	{
		ColEditable = column;
	}
	
	public void setColumnEdit(Vector column)
	{
		ColEditable = CallSuport.vectorToArray(column);
	}

	public void setTableUnEdit(){
		// Locks every column present now; columns added later stay editable until this is called
		// again.
		ArrayList column = new ArrayList();
		for(int i=0;i<getColumnCount();i++){
			column.add(new Integer(i));
		}
		unEditCol = column;
	}
	
	public void setRowUnEdit(ArrayList row)
	{
		unEditRow = row;
	}

	public void setValueUnEdit(ArrayList row, ArrayList columns)
	{
		// The two lists are parallel: entry n of columns is an ArrayList of Integer column indexes
		// locked for the row at entry n of row.
		unEditRowIndex = row;
		unEitColumnIndexs = columns;
	}

	public void setColumnUnEdit(Vector column)
	{
		unEditCol = CallSuport.vectorToArray(column);
	}

	public int getRowCount()
	{
		return getMultiSpanCellTable().getRowCount();
	}

	public void loadXmlTable(XmlTable xmlTable, int type)
	{
		if (xmlTable != null)
		{
			// A null XmlTable leaves the table as it is; otherwise its rows for the given type and
			// its columns replace the data and are recorded for showHideDatas.
			setDataVector(xmlTable.getDataA(type), xmlTable.getColumns());
		}
	}

	public void setSouthPanel(int allNum)
	{
		south = new JPanel();
		JLabel jLabel = new JLabel("返回的行：");
		JLabel jLabel2 = new JLabel("    当前行：");
		JLabel num = new JLabel();
		south.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		south.add(jLabel);
		south.add(num);
		south.add(jLabel2);
		// nowNum is a shared field that the row header listeners update, so the current-row label
		// stays live, while the total is written once from allNum.
		south.add(nowNum);
		num.setText(new StringBuilder(String.valueOf(allNum)).toString());
		this.add(south, BorderLayout.SOUTH);
	}

	public void setNorthPanel(int pageNum)
	{

		north = new JPanel();
		JButton prior = new JButton("上一页");
		JButton next = new JButton("下一页");
		north.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		north.add(prior);
		north.add(next);
		this.add(north, BorderLayout.NORTH);
	}

	public void setNorthSearchPanel(Component[] buttons)
	{
		north = new JPanel();
		north.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		// The search components are fields, so repeated calls reuse them and the getters reach
		// them; any extra components are added after the standard ones.
		valueTextField.setPreferredSize(new Dimension(120, 25));
		valueTextField.setText("");
		butSearch.setText("搜索");
		boxColumn.setPreferredSize(new Dimension(100, 25));
		butAll.setText("全部");
		butClear.setToolTipText("");
		butClear.setText("清空");
		north.add(boxColumn, null);
		north.add(valueTextField, null);
		north.add(butSearch, null);
		north.add(butAll, null);
		north.add(butClear, null);
		if (buttons != null && buttons.length > 0)
		{
			for (int i = 0; i < buttons.length; i++)
			{
				north.add(buttons[i], null);
			}
		}
		add(north, BorderLayout.NORTH);
	}

	public JTextField getValueTextField()
	{
		return valueTextField;
	}

	public JButton getButSearch()
	{
		return butSearch;
	}

	public JButton getButAll()
	{
		return butAll;
	}

	public JButton getButClear()
	{
		return butClear;
	}

	public JComboBox getBoxColumn()
	{
		return boxColumn;
	}

	public boolean isAboutKeyData(String keyData)
	{
		boolean b = false;
		ArrayList data = getDataA();
		// Searches every cell's toString for the key as a substring. break ends only the inner
		// loop, so each matching row selects itself in turn and the last matching row stays
		// selected. Example: matches in rows 1 and 3 leave row 3 selected and return true.
		for (int i = 0; i < data.size(); i++)
		{
			ArrayList dataList = (ArrayList) data.get(i);
			for (int j = 0; j < dataList.size(); j++)
			{
				if (dataList.get(j) == null)
					continue;
				String tempData = dataList.get(j).toString();
				if (tempData.indexOf(keyData) != -1)
				{
					b = true;
					table.setRowSelectionInterval(i, i);
					break;
				}
			}
		}
		return b;
	}

	public void initTableWidth()
	{

		// When the total width exceeds 60% of the screen, the columns get fixed widths and the
		// scroll pane can scroll sideways; otherwise they stretch to fill. Example: a 1920-pixel
		// screen gives a limit of 1152.
		double p_Len = Toolkit.getDefaultToolkit().getScreenSize()
				.getWidth() * 0.6;
		int intColumnLen = 0;
		ArrayList m_vecHead = getColumnsA();
		int intWidth[] = new int[m_vecHead.size()];
		for (int i = 0; i < m_vecHead.size(); i++)
		{
			int head_len = 0, data_len = 0;
			// Each column takes the larger of 12 pixels per header length unit and 8 per unit of
			// its longest value, as CallSuport measures them. Example: a header of length 4 gives
			// 48, a longest value of 10 gives 80, so the width is 80.
			head_len = CallSuport.getLength(m_vecHead.get(i).toString())*12;
			data_len = CallSuport.getMaxStringLength(getColumnDataA(i))*8;
			if (head_len > data_len)
			{
				intColumnLen += head_len;
				intWidth[i] = head_len;
			}
			else
			{
				intColumnLen += data_len;
				intWidth[i] = data_len;
			}
		}
		if (intColumnLen > p_Len)
		{
			this.getMultiSpanCellTable().setAutoResizeMode(
					JTable.AUTO_RESIZE_OFF);
			for (int i = 0; i < m_vecHead.size(); i++)
			{
				getMultiSpanCellTable().getColumnModel().getColumn(i)
						.setPreferredWidth(intWidth[i]);
			}
		}
		else
		{
			this.getMultiSpanCellTable().setAutoResizeMode(
					JTable.AUTO_RESIZE_ALL_COLUMNS);
		}
	}

	public JScrollPane getScrPane()
	{
		return scrPane;
	}

	public void fitTable()
	{
		getMultiSpanCellTable().setPreferredSize(scrPane.getPreferredSize());
	}

	@SuppressWarnings("unchecked")
	public void initTable(DBService db, String str_SQL, int p_len,
			String tableName, boolean flag)
	{
		// Runs the query, reads all rows, and asks DBService for display names of tableName's
		// columns before loading both through setDataVector.
		ResultSet result = db.executeQueryAll(str_SQL.toString());

		ArrayList m_vecData = DBService.getRSDataAllA(result);

		ArrayList m_vecChHead = CallSuport.vectorToArray(db
				.getRSColumnChName(result, tableName));

		// 加入表格
		this.setDataVector(m_vecData, m_vecChHead);

		TableColumnModel tcolumn = getMultiSpanCellTable().getColumnModel();

		if (flag == true)
		{
			// With flag set, the last column is removed from the view only; the model still holds
			// its data and counts it.
			tcolumn.removeColumn(tcolumn.getColumn(tcolumn.getColumnCount() - 1));
		}

		try
		{
			// The result set is closed after loading; a failure to close is printed, not thrown.
			result.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	public void selectRow(int x)
	{
	}

	public void setColumnLength(int col, int length)
	{
		getMultiSpanCellTable().getColumnModel().getColumn(col)
				.setPreferredWidth(length);
	}

	@SuppressWarnings("unchecked")
	public void initTableWidth(int p_Len, ArrayList m_vecHead,
			ArrayList m_vecData)
	{

		int intColumnLen = 0;
		int intWidth[] = new int[m_vecHead.size()];

		for (int i = 0; i < m_vecHead.size(); i++)
		{
			int head_len = 0, data_len = 0;
			// Widths here are in characters: the header length, or the longest value in the
			// column, where a value containing .gif after its first character counts as 5.
			StringBuffer s1 = new StringBuffer(m_vecHead.get(i).toString());
			head_len = s1.length();
			for (int j = 0; j < m_vecData.size(); j++)
			{
				StringBuffer s2 = new StringBuffer();
				int iTemp = 0;
				if (((ArrayList) m_vecData.get(j)).get(i) != null)
				{
					s2 = new StringBuffer(((ArrayList) m_vecData.get(j)).get(i)
							.toString());

					if (s2.toString().indexOf(".gif") > 0)
					{
						iTemp = 5;
					}
					else
					{
						iTemp = s2.length();
					}
				}
				else
				{
					iTemp = 0;
				}

				if (iTemp > data_len)
				{
					data_len = iTemp;
				}
			}

			if (head_len > data_len)
			{
				intWidth[i] = head_len;
			}
			else
			{
				intWidth[i] = data_len;
			}
			intColumnLen += intWidth[i];
		}

		// At or over p_Len the character widths are doubled; below it they are scaled to fill
		// p_Len, with the scaled value truncated before doubling. Example: widths 10 and 30, a
		// total of 40 and p_Len 100 give 25 * 2 = 50 and 75 * 2 = 150.
		if (intColumnLen >= p_Len)
		{
			for (int i = 0; i < m_vecHead.size(); i++)
			{
				getMultiSpanCellTable().getColumnModel().getColumn(i)
						.setPreferredWidth(intWidth[i] * 2);
			}
		}
		else
		{
			for (int i = 0; i < m_vecHead.size(); i++)
			{
				float floWidth = intWidth[i];
				getMultiSpanCellTable().getColumnModel().getColumn(i)
						.setPreferredWidth((int) (floWidth / intColumnLen * p_Len) * 2);
			}
		}

	}
	
	public AddValueDialog getAddDialog(){
		// 新增/修改对话框在第一次取用时建立（其构造即显示，先隐藏）
		if (addDialog == null) {
			addDialog = new AddValueDialog(this);
			addDialog.setVisible(false);
		}
		return addDialog;
	}
	
	public JButton getAddDialogButOk()
	{
		// Creates the dialog first if needed, so the button exists before callers attach listeners
		// to it.
		return getAddDialog().getbutOK();
	}
}
