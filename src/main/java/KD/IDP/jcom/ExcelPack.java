/*
 * Builds dated report workbooks by driving Excel and Cognos PowerPlay over COM. For each period
 * between two dates, the batch export copies a template workbook and has PowerPlay export every
 * linked report at that period's date to an .asc or .xls file. It then points the template's
 * QueryTables at those exports and refreshes them. Finally it deletes the queries and regroups,
 * merges and borders the imported ranges before writing a date caption. Per sheet the calls must
 * run in this order: getConnectes, getGroupValues, setConnectes, deleteConnect, refreshAll,
 * addDate. Report copies live in a sibling "_temp" directory from getPprNewFiles, and gc kills the
 * Excel and PowerPlay processes after every export.
 */
package KD.IDP.jcom;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.TimePack;
import KD.IDP.cognos.CognosPowerPlay;
import KD.IDP.cognos.WindowsCommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelApplication;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelRange;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelWorkbook;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelWorkbooks;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelWorksheet;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelWorksheets;

/**
 * Declares no fields, so no state is kept between calls. Everything flows through arguments, the
 * COM objects each method opens and files on disk.
 */
public class ExcelPack {

	/**
	 * Any exception from jbInit is printed and swallowed, so construction itself never fails.
	 */
	public ExcelPack() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Cuts the formatted time down to the granularity of the report type. From "YYYY-MM-DD
	 * hh:mi:ss", "日报" and "周报" keep "YYYY-MM-DD", "月报" keeps "YYYY-MM" and "年报" keeps "YYYY". Any
	 * other type returns the whole trimmed text. The text needs the space or dashes being searched
	 * for, or substring throws.
	 */
	private String getReportDate(long time, String reportType) {
		String timeText = TimePack.getTime(time, "YYYY-MM-DD HH24:MI:SS")
				.trim();
		if (reportType.equals("日报")) {
			timeText = timeText.substring(0, timeText.indexOf(" "));
		} else if (reportType.equals("周报")) {
			timeText = timeText.substring(0, timeText.indexOf(" "));
		} else if (reportType.equals("月报")) {
			timeText = timeText.substring(0, timeText.lastIndexOf("-"));
		} else if (reportType.equals("年报")) {
			timeText = timeText.substring(0, timeText.indexOf("-"));
		}
		return timeText;
	}

	/**
	 * @param xlSheets
	 *            指定的Sheets对象
	 *            如：ExcelApplication.Workbooks("mybook.xls").Worksheets(2)
	 *            如：ExcelApplication.Workbooks("mybook.xls").Worksheets("mysheet")
	 * @param item
	 *            ，创建Chart的索引
	 * @param coordinate
	 *            ，Chart的显示坐标
	 * @param range
	 *            ,Chart图的来源行列
	 * @throws JComException
	 */
	public void chartObject(ExcelWorksheets xlSheets, int item,
			int[] coordinate, IDispatch range) throws JComException {
		// item is a 1-based worksheet index passed straight to Item. coordinate needs at least
		// four values, which go to ChartObjects.Add in order as left, top, width and height.
		ExcelWorksheet xlSheet = xlSheets.Item(item); // 存放图例的ChartObjects对象，是Excel图的集合
		IDispatch chartObjects = (IDispatch) xlSheet.get("ChartObjects");
		IDispatch chartObject = (IDispatch) chartObjects.method("Add", new Object[] { new Integer(coordinate[0]),
				new Integer(coordinate[1]), new Integer(coordinate[2]),
				new Integer(coordinate[3]) });

		IDispatch chart = (IDispatch) chartObject.get("Chart");
		// Only the source range is passed to ChartWizard, so every other chart setting is left to
		// Excel's defaults.
		chart.method("ChartWizard", new Object[] { range });
	}

	/**
	 * 从ppr中导出xls格式到
	 * @param report
	 *            , path路径下的report名称
	 * @param hisReport
	 *            , 复制的到path下的的report名称
	 * @param time
	 *            , 指定相对路径加的时间
	 * @param reportPaths
	 *            ，定义扩展excel文件的所有路径
	 * @param groups
	 *            ，纵向的组
	 * @param group_cols
	 *            ，横向的列组
	 * @param start_ver_cols
	 *            ,起始横向列组的列
	 * @param reportType
	 *            , 报表的类别
	 * @param crossText
	 *            ，交叉条件
	 * @param time_x
	 *            日期的X坐标
	 * @param time_y
	 *            日期的Y的坐标
	 */
	public boolean export(String report, String hisReport,
			long time, ArrayList reportPaths, int[] groups, int[] group_cols,
			int[] start_ver_cols, String reportType, String crossText,
			int time_x, int time_y) {
		// b is the return value. It starts true and turns false when a sheet lacks matching
		// connections, a report has no member for the date, or anything throws. A false result
		// also deletes the filled copy.
		boolean b = true;
		// thrown and copied together gate the cleanup after the finally block. Files are removed
		// there only when an exception happened after the template copy succeeded.
		boolean thrown = false;
		boolean copied = false;
		// COM objects created under this ReleaseManager are freed together by release in the
		// finally block, whether or not the body throws.
		ReleaseManager rm = new ReleaseManager();
		try {
			ExcelApplication excel = new ExcelApplication(rm);
			System.out.println("EXCEL is Starting...");
			// With alerts off and the window hidden, Save, Close, Merge and Quit run without
			// stopping on modal prompts.
			excel.put("DisplayAlerts", new Boolean(false));
			excel.Visible(false);
			ExcelWorkbooks xlBooks = excel.Workbooks();

			// The template itself is never opened. Only the copy at hisReport is filled and saved,
			// so the template stays unchanged for the next period.
			FilesPack.copyFile(report, hisReport);// 复制模板文件形成新的文件
			copied = true;

			ExcelWorkbook xlBook = xlBooks.Open(hisReport);
			ExcelWorksheets xlSheets = xlBook.Worksheets();

			// timeText carries the report granularity to PowerPlay, e.g. "YYYY-MM" for a monthly
			// report, which getTimeGroup later splits into parts.
			String timeText = getReportDate(time, reportType);// 转换相对路径的时间

			// Excel worksheets are numbered from 1, hence Item(k + 1) below.
			int m = xlSheets.Count();

			ArrayList tables = null;
			int[] textStartRow = null;
			Object[] groupValues = null;
			IDispatch[] groutResult = null;
			// Each sheet is handled on its own. A failure on one sheet sets b false, but later
			// sheets are still processed and the workbook is still saved.
			for (int k = 0; k < m; k++) {
				ExcelWorksheet xlSheet = xlSheets.Item(k + 1);
				xlSheet.put("EnableSelection", new Integer(2));
				// The result is [connection files, matching QueryTables, their text start rows].
				// It is null when fewer connections than report paths were found, and its first
				// slot is null when a COM call failed during the scan.
				Object[] connectValues = getConnectes(xlSheet, reportPaths);
				
				if (connectValues == null) {
					b = false;
				} else {
					ArrayList connectFiles = (ArrayList) connectValues[0];

					// Every report path needs exactly one matching connection. Too many matches
					// fail the sheet here, too few fail it inside getConnectes.
					if (connectFiles == null
							|| connectFiles.size() != reportPaths.size()) {
						b = false;
					} else {
						tables = (ArrayList) connectValues[1];
						textStartRow = (int[]) connectValues[2];

						// The PowerPlay exports run inside the sheet loop, so a workbook with
						// several sheets copies and exports every report again for each sheet.
						groupValues = getGroupValues(reportPaths, connectFiles,timeText, crossText);
						if (groupValues == null) {
							b = false;
						} else {
							// setConnectes repoints and refreshes the QueryTables and returns
							// their result ranges. deleteConnect then refreshes and deletes every
							// QueryTable, leaving the imported data as plain cells. Only after
							// that does refreshAll regroup and merge those ranges, whose
							// references were taken before the deletion.
							groutResult = setConnectes(xlSheet, tables,(String[]) groupValues[0], (int[]) groupValues[1],(int[]) groupValues[2], groups, group_cols,textStartRow, start_ver_cols);

							deleteConnect(xlSheet);// 删除 已存在的QueryTable
							refreshAll(xlSheet, groutResult, (int[]) groupValues[1], (int[]) groupValues[2], start_ver_cols, textStartRow,groups, group_cols);
							// groupValues[3] is the PowerPlay member name of the last report
							// processed; addDate turns it into the caption.
							addDate(groupValues[3].toString(), xlSheet, time_x, time_y);
						}
					}
				}
			}
			// The book is saved even when b is false; the copy is then deleted right below.
			xlBook.Save();
			xlBooks.Close();
			excel.Quit();
			if (!b) {
				FilesPack.deleteFile(hisReport);
			}
			// Removes the temporary report copies named by getPprNewFiles once the workbook is
			// closed.
			FilesPack.deleteFile(getPprNewFiles(reportPaths));
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
			thrown = true;
		} finally {
			if (rm != null) {
				rm.release();
			}
		}
		// gc runs after every export, successful or not, and ends each process
		// WindowsCommand.tlist reports for EXCEL.EXE and PwrPlay.exe.
		gc();
		// This second cleanup covers only the exception path, because the normal path already
		// deleted these files inside the try block.
		if (thrown && copied) {
			try {
				FilesPack.deleteFile(hisReport);
				FilesPack.deleteFile(getPprNewFiles(reportPaths));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * @param time
	 *            ,日期
	 * @param xlSheet
	 *            ，要加日期的SHEET
	 * @param x
	 *            ，单元格的横坐标
	 * @param y
	 *            ，单元格的纵坐标
	 * @throws JComException
	 */
	private void addDate(String time, ExcelWorksheet xlSheet, int x, int y)
			throws JComException {
		// getDDate returns null when the date does not have one to three parts, and null is then
		// written as the caption.
		time = getDDate(time);
		// x is the row and y the column, as in Cells(x, y). The caption spans four columns, y to y
		// + 3. It is unmerged first so the write and the re-merge work even if the template
		// already merged it.
		String address1 = getCellAddress(xlSheet, x, y);
		String address2 = getCellAddress(xlSheet, x, y + 3);
		ExcelRange range = xlSheet.Range(address1 + ":" + address2);
		range.method("UnMerge", null);
		// Writing the same text to every cell means the merged cell shows it whichever cell Excel
		// keeps.
		range.Cells().put("Value", time);
		range.put("VerticalAlignment", new Integer(2));
		range.put("HorizontalAlignment", new Integer(3));
		range.method("Merge", null);
	}

	/**
	 * @param ddate
	 *            ，日期的格式
	 * @return
	 */
	private String getDDate(String ddate) {
		// Appends 年, 月 and 日 after the parts TimePack.getDateValues yields. {"Y", "M"} becomes
		// "Y年M月", and any count other than one to three returns null.
		String date = null;
		String[] value = TimePack.getDateValues(ddate);
		if (value.length == 1) {
			date = value[0] + "年";
		} else if (value.length == 2) {
			date = value[0] + "年" + value[1] + "月";
		} else if (value.length == 3) {
			date = value[0] + "年" + value[1] + "月" + value[2] + "日";
		}
		return date;
	}

	/**
	 * Copies every report file to its temporary location and has PowerPlay export each copy at the
	 * given time. The result is packed as [export file names, column levels, label column counts,
	 * last member name]. The whole result is null as soon as one report has no member for the
	 * date.
	 */
	private Object[] getGroupValues(ArrayList pprPaths, ArrayList connectFiles,
			String time, String crossText) {
		Object[] groupValues = new Object[4];
		ArrayList pprNewFiles = getPprNewFiles(pprPaths);
		FilesPack.copyFile(pprPaths, pprNewFiles);
		String group = null;
		// getConnectes fills connectFiles in report-path order, so types[i], cross[i] and
		// pprNewFiles[i] all refer to the same report.
		int types[] = getFileType(connectFiles);
		int[] levels = new int[pprPaths.size()];
		int[] hor_cols = new int[pprPaths.size()];
		String[] files = new String[pprPaths.size()];

		ArrayList cross = null;
		// Empty entries are padded with a space, including a trailing one, and each entry is
		// trimmed below. A report without a cross filter thus keeps its position with an empty
		// string. Example: "A,,B" becomes "A, ,B " and yields "A", "" and "B".
		if (crossText != null) {
			crossText = CallSuport.replaceLine(crossText, ",,", ", ,");
			cross = CallSuport.splite(new StringBuilder(String.valueOf(crossText)).append(" ").toString(), ",");
		}
		for (int i = 0; i < pprNewFiles.size(); i++) {
			String newFile = pprNewFiles.get(i).toString();
			String crossFilterText = null;
			if (crossText != null) {
				// cross must have at least as many entries as there are reports. A null crossText
				// gives every report an empty filter.
				crossFilterText = cross.get(i).toString().trim();
			} else {
				crossFilterText = "";
			}
			ArrayList values = saveAsXlsFile(newFile, time, types[i],crossFilterText);
			if (values == null) {
				files = null;
				levels = null;
				hor_cols = null;
				break;
			} else {
				String value = null;
				// saveAsXlsFile returns [export file, level, label column count, member name].
				// Both numbers are "-1" for .xls exports.
				int level = Integer.parseInt(values.get(1).toString());
				int hor_col = Integer.parseInt(values.get(2).toString());
				if (values.get(0) == null) {
					System.out.println("文件："+ value + "　对应的连接关系找不到！");
				} else {
					value = values.get(0).toString();
				}
				files[i] = value;
				levels[i] = level;
				hor_cols[i] = hor_col;
				// Overwritten on each pass, so the member name of the last report is the one
				// returned.
				group = values.get(3).toString();
			}
		}
		if (files == null) {
			groupValues = null;
		} else {
			groupValues[0] = files;
			groupValues[1] = levels;
			groupValues[2] = hor_cols;
			groupValues[3] = group;
		}
		return groupValues;
	}

	/**
	 * Static and independent of any instance. Each name that WindowsCommand.tlist returns for the
	 * two executables is trimmed and passed to killProcess.
	 */
	public static void gc() {
		boolean b = false;
		ArrayList strs = WindowsCommand.tlist("excel.exe".toUpperCase(),
				"Title:", "");
		ArrayList strs1 = WindowsCommand.tlist("PwrPlay.exe", "Title:", "");
		for (int i = 0; i < strs.size(); i++) {
			String str = strs.get(i).toString().trim();
			WindowsCommand.killProcess(str);
		}
		for (int i = 0; i < strs1.size(); i++) {
			String str = strs1.get(i).toString().trim();
			WindowsCommand.killProcess(str);
		}
	}

	/**
	 * Turns each header cell with a dot into its count of dot-separated parts, after dropping its
	 * first character and last two. A cell without a dot counts as 1.
	 * CallSuport.getExtremunValueInt then picks the level from these counts.
	 */
	private int getLevel(String[] columns) {
		int level = 1;
		ArrayList maxValue = new ArrayList();
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].indexOf(".") != -1) {
				String str = columns[i];
				str = str.substring(1, str.length() - 2);
				String[] values = str.split("[.]");
				maxValue.add(new StringBuilder(String.valueOf(values.length)).toString());
			} else {
				maxValue.add("1");
			}
		}
		level = CallSuport.getExtremunValueInt(maxValue, 1);
		return level;
	}

	/**
	 * Replaces a header with dotted member paths by one output line per level. Each line starts
	 * with row_ColNum cells holding crossText, or a blank when crossText is empty, followed by
	 * part j of every dotted cell in quotes. Returns -1 when text is null or row_ColNum is not
	 * positive. For a level of 1 it writes nothing and lets the caller write the header.
	 */
	private int replaceColumns(String text, RandomAccessFile out,int row_ColNum, String crossText) throws UnsupportedEncodingException,IOException {
		int text_level = -1;
		if (text != null && row_ColNum > 0) {
			String[] columns = text.split(",");
			text_level = getLevel(columns);
			// Example: header "","AB.xy","AB.zw" with row_ColNum 1 and no crossText has level 2.
			// It writes ` ,"AB","AB"` and then ` ,"xy","zw"`.
			if (text_level > 1) {
				for (int j = 0; j < text_level; j++) {
					String text_new = null;
					if (row_ColNum > -1) {
						for (int t = 0; t < row_ColNum; t++) {
							if (text_new != null) {
								if (crossText != null
										&& crossText.length() > 0) {
									text_new = new StringBuilder(String.valueOf(text_new)).append(",").append(crossText).toString();
								} else {
									text_new = new StringBuilder(String.valueOf(text_new)).append(",").append(" ").toString();
								}
							} else {
								if (crossText != null
										&& crossText.length() > 0) {
									text_new = crossText;
								} else {
									text_new = " ";
								}
							}
						}
					}
					for (int i = 0; i < columns.length; i++) {
						if (columns[i].indexOf(".") != -1) {
							String colStr = columns[i].substring(1,columns[i].length() - 1);
							String[] values = colStr.split("[.]");
							if (text_new != null) {
								text_new = new StringBuilder(String.valueOf(text_new)).append(",\"").append(values[j]).append("\"").toString();
							} else {
								text_new = new StringBuilder("\"").append(values[j]).append("\"").toString();
							}
						}
					}
					text_new = new StringBuilder(String.valueOf(text_new)).append("\r\n").toString();
					// The GB2312 bytes are wrapped as ISO-8859-1 characters because writeBytes
					// writes only the low byte of each char. This way the file receives the GB2312
					// bytes unchanged.
					text = new String(text_new.getBytes("GB2312"),"ISO-8859-1");
					out.writeBytes(text);
				}
				return text_level;
			}
		}
		return text_level;
	}

	/**
	 * Counts the label columns a data line will have after outPrint splits its first cell.
	 * "\"A.B\",12,13" gives 2, and a first cell without a quote or a dot gives 1.
	 */
	private int getRowColumns(String line) {
		int cols = -1;
		String[] columns = line.split(",");
		if (columns[0].indexOf("\"") != -1 && columns[0].indexOf(".") != -1) {
			cols = columns[0].split("[.]").length;
		} else {
			cols = 1;
		}
		return cols;
	}

	/**
	 * Splits a quoted, dotted first cell into separate quoted cells by turning each dot into
	 * "\",\"". For example "\"A.B\",12" is written as "\"A\",\"B\",12", which matches the count
	 * from getRowColumns.
	 */
	private void outPrint(String line, RandomAccessFile out)throws UnsupportedEncodingException, IOException {
		String[] columns = line.split(",");
		String text = null;
		if (columns[0].indexOf("\"") != -1 && columns[0].indexOf(".") != -1) {
			text = CallSuport.replaceLine(columns[0], ".", "\",\"");
			String str = CallSuport.replaceLine(line, columns[0], text);
			line = new String(str.getBytes("GB2312"), "ISO-8859-1");
			out.writeBytes(line);
		} else {
			line = new String(line.getBytes("GB2312"), "ISO-8859-1");
			out.writeBytes(line);
		}
	}

	/**
	 * Rewrites an exported text file in place through file + ".new". Line numbers count from 1 and
	 * include blank lines, but blank lines are not copied. Line columnIndex, the header, is held
	 * back until the next line is read. It is then expanded by replaceColumns, or written once
	 * when the level is 1, and every other line passes through outPrint. Returns {level, label
	 * column count}, both -1 if the header pair was never reached or the read failed.
	 */
	public int[] formatAscFile(String file, int startRow, int columnIndex,
			String crossText) {
		file.substring(0, file.lastIndexOf("."));
		String newFile = file + ".new";
		File inFile = null;
		int hor_cols = -1;
		int level = -1;
		int[] value = new int[2];
		BufferedReader in = null;
		RandomAccessFile out = null;
		try {
			// The output file is recreated empty because RandomAccessFile in "rw" mode does not
			// truncate. Otherwise an older, longer file would leave its tail behind.
			if (!FilesPack.exists(newFile)) {
				inFile = FilesPack.createFile(newFile);
			} else {
				FilesPack.deleteFile(newFile);
				inFile = FilesPack.createFile(newFile);
			}
			in = new BufferedReader(new FileReader(file));
			out = new RandomAccessFile(inFile, "rw");
			out.seek(0);
			String line = null;
			String lines = null;
			int start = 0;
			// newIndex is the first data line under the header; its first cell decides how many
			// label cells the expanded header lines start with.
			int newIndex = columnIndex + 1;
			String columnValue = null;
			while ((line = in.readLine()) != null) {
				start++;
				// readLine strips the line break, so "\r\n" is added back before the line is
				// written.
				lines = line + "\r\n";
				if (lines != null && line.trim().length() > 0) {
					if (start >= startRow) {
						// The header is stored instead of written, because its expansion needs the
						// label column count taken from the next line.
						if (start == columnIndex) {
							columnValue = line;

						} else if (start == newIndex) {
							hor_cols = getRowColumns(line); // 获取行的列组
							level = replaceColumns(columnValue, out, hor_cols,crossText); // 获取列的级次
							if (level == 1) {
								if (crossText != null
										&& crossText.toString().trim().length() > 0) {
									// For a single-level header, crossText is put directly in
									// front of the header text with no separator added.
									outPrint(crossText + columnValue + "\r\n",out);
								} else {
									outPrint(columnValue + "\r\n", out);
								}
							}
							outPrint(lines, out);
						} else {
							outPrint(lines, out);
						}
					} else {
						outPrint(lines, out);
					}
				}
			}
			// Reached only when reading and writing succeeded. On an exception the original file
			// is left as it was.
			FilesPack.copyFile(newFile, file);
			FilesPack.deleteFile(newFile);
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex1) {
				ex1.printStackTrace();
			}
		}
		// level stays -1 when the header was never expanded, for example when the file has fewer
		// than columnIndex + 1 non-blank lines.
		value[0] = level;
		value[1] = hor_cols;
		return value;
	}

	/**
	 * Splits a dashed date by its length: 4 characters give {year}, 5 to 7 give {year, month} and
	 * longer texts give three parts. "YYYY-M-D" of length 8 therefore becomes {"YYYY", "M", "D"}.
	 */
	private String[] getTimeGroup(String time) {
		String[] timeGroup = null;
		if (time.length() == 4) {
			timeGroup = new String[1];
			timeGroup[0] = time;
		} else if (time.length() > 4 && time.length() <= 7) {
			timeGroup = new String[2];
			timeGroup[0] = time.split("-")[0];
			timeGroup[1] = time.split("-")[1];
		} else if (time.length() > 7 && time.length() <= 10) {
			timeGroup = new String[3];
			timeGroup[0] = time.split("-")[0];
			timeGroup[1] = time.split("-")[1];
			timeGroup[2] = time.split("-")[2];
		} else {
			timeGroup = new String[3];
			timeGroup[0] = time.split("-")[0];
			timeGroup[1] = time.split("-")[1];
			timeGroup[2] = time.split("-")[2];
		}
		return timeGroup;
	}

	/**
	 * Rebuilds the PowerPlay member name by putting each separator from TimePack.getDateFormate
	 * after the matching date part. With parts {"Y", "M"} and separators {"年", "月"} the name is
	 * "Y年M月". Any pairing of lengths not listed leaves the result null.
	 */
	private String getGroupTime(IDispatch dimen, String[] timeGroup,
			String child_name) throws JComException {
		// The dimension is reset to its top before the name is built, so the isExistDimen probe
		// that follows starts from the top level.
		String[] split = TimePack.getDateFormate(child_name);
		dimen.method("ChangeToTop", null);
		String group = null;
		if (timeGroup == null || split == null) {
		} else {
			if (timeGroup.length == 3 && split.length == 3) {
				group = timeGroup[0] + split[0] + timeGroup[1] + split[1]
						+ timeGroup[2] + split[2];
			} else if (timeGroup.length == 3 && split.length == 2) {
				group = timeGroup[0] + split[0] + timeGroup[1] + split[1]
						+ timeGroup[2];
			} else if (timeGroup.length == 2 && split.length == 2) {
				group = timeGroup[0] + split[0] + timeGroup[1] + split[1];
			} else if (timeGroup.length == 2 && split.length == 1) {
				group = timeGroup[0] + split[0] + timeGroup[1];
			} else if (timeGroup.length == 1 && split.length == 1) {
				group = timeGroup[0] + split[0];
			} else if (timeGroup.length == 1 && split.length == 0) {
				group = timeGroup[0];
			}
		}
		return group;
	}

	/**
	 * Walks the dimension's Levels collection from 1 to Count and reads each Name; nothing is
	 * stored or returned.
	 */
	private void levels(IDispatch dimen) throws JComException,
			NumberFormatException {
		IDispatch levels = (IDispatch) dimen.method("Levels", null);
		int count = Integer.parseInt(levels.get("Count").toString());
		for (int i = 1; i < count + 1; i++) {
			IDispatch item = (IDispatch) levels
					.get("Item", new Object[] { new Integer(i) });
			item.get("Name").toString();
		}
	}

	/**
	 * Probes for a member by trying to change to it, and treats a JComException as absence. On
	 * success the dimension is left positioned at that member.
	 */
	private boolean isExistDimen(IDispatch dimen, String child_name) {
		boolean b = false;
		try {
			dimen.method("Change", new Object[] { child_name });
			b = true;
		} catch (JComException ex) {
			b = false;
		}
		return b;
	}

	/**
	 * Opens a report copy in PowerPlay and moves item 1 of its dimension line to the member for
	 * time. It saves the report and exports it next to the copy, as .asc reformatted by
	 * formatAscFile when queryType is 6, or as .xls when it is 5. Returns null when the member
	 * does not exist or a COM call threw.
	 */
	private ArrayList saveAsXlsFile(String pprFile, String time, int queryType,
			String crossText) {
		// Only the date part is used, because getTimeGroup splits on dashes alone.
		if (time.indexOf(" ") != -1) {
			time = time.substring(0, time.indexOf(" "));
		}
		String[] timeGroup = getTimeGroup(time);
		ArrayList list = null;
		String csv = null;
		// Stays {-1, -1} unless the .asc branch runs, so an .xls export reports level and label
		// count as -1.
		int[] values = new int[] { -1, -1 };
		String group = null;
		ReleaseManager rm = new ReleaseManager();
		try {
			// The application object is kept only so it can be quit after the file; the report is
			// a separate COM object under the same ReleaseManager.
			IDispatch app = CognosPowerPlay.getCognosPowerPlayApplication(rm);
			IDispatch report = new IDispatch(rm, "CognosPowerPlay.Report");
			CognosPowerPlay.openReport(report, pprFile, false);
			if (report != null) {
				IDispatch dimenLine = (IDispatch) report.get("DimensionLine",
						null);

				// Relies on item 1 of the dimension line being the dimension whose members carry
				// dates.
				IDispatch dimen = (IDispatch) dimenLine.get("Item",
						new Object[] { new Integer(1) });

				dimen.method("ChangeToTop", null);

				// One separator per gap between date parts, passed to changeToBottom. It stays
				// null for a year-only date.
				String[] type = null;
				if (time.split("-").length == 3) { // 时间的格式2008-8-22
					type = new String[2];
					type[0] = "-";
					type[1] = "-";
				} else if (time.split("-").length == 2) {
					type = new String[1];
					type[0] = "-";
				}
				IDispatch child = CognosPowerPlay.changeToBottom(dimen, dimen,timeGroup, type);
				String child_name = child.get("Name", null).toString(); // 根据时间获取相对的子节点
				/**
				 * 实现日期和Cognos中对应时间的转换
				 */
				group = getGroupTime(dimen, timeGroup, child_name);
				// If the probe fails, the report is neither saved nor exported, and the whole set
				// of reports for this sheet is abandoned.
				boolean b = isExistDimen(dimen, group);
				if (b) { // 判断指定的日期是否存在
					dimen.method("ChangeToTop", null);
					list = new ArrayList();
					dimen.method("Change", new Object[] { group }); // 向下移动到指定的日期
					report.method("Save", null);
					// Base path without extension. For "dir_temp/sales.ppr" the export is
					// "dir_temp/sales.asc" or "dir_temp/sales.xls".
					csv = pprFile.substring(0, pprFile.lastIndexOf("."));
					if (queryType == 6) {
						CognosPowerPlay.saveAs(report, csv + ".asc");
						report.method("Close", null);
						values = formatAscFile(csv + ".asc", 4, 4, crossText);
						csv += ".asc";
					} else if (queryType == 5) {
						// SaveAs receives the base path without an extension, and csv then becomes
						// that base plus ".xls", the file the QueryTable connection will name.
						report.method("SaveAs", new Object[] { csv,new Integer(4), new Boolean(true) });
						report.method("Close", null);
						csv += ".xls";
					}
				} else {
					list = null;
					System.out.println(group + "日期不存在！！");
				}
			}
			// Quit is skipped when an earlier call threw, and the process is then left to release
			// and to gc.
			app.method("quit", null); // 每处理一个文件就关闭
		} catch (JComException ex) {
			ex.printStackTrace();
		} finally {
			if (rm != null) {
				rm.release();
			}
		}
		// Filled only after the COM objects are released, and only when the member was found.
		if (list != null) {
			list.add(csv);
			list.add(new StringBuilder(String.valueOf(values[0])).toString());
			list.add(new StringBuilder(String.valueOf(values[1])).toString());
			list.add(group);
		}
		return list;
	}

	/**
	 * Maps each connection file's extension to the query type that saveAsXlsFile and
	 * changeWithQueryType use: "xls" gives 5, "asc" or "txt" gives 6. Any other extension stays 0,
	 * and saveAsXlsFile then saves the report but exports nothing.
	 */
	private int[] getFileType(ArrayList list) {
		int[] types = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String type = list.get(i).toString();
			type = type.substring(type.lastIndexOf(".") + 1, type.length());
			if (type.equals("xls")) {
				types[i] = 5;
			} else if (type.equals("asc") || type.equals("txt")) {
				types[i] = 6;
			}
		}
		return types;
	}

	/**
	 * Runs the single export once per period from startTime up to endTime, reading the template
	 * from typePath/report. typeFile minus its last character serves both as the period key for
	 * TimePack.getTimerType and as the report type handed to getReportDate.
	 */
	public void export(String hisPath, String typeFile, String typePath,
			String report, ArrayList pprPaths, String startTime,
			String endTime, int[] groups, int[] group_cols, int[] start_ver_cols,
			String crossText, int time_x, int time_y) {
		// Default target used when the period is not a day, week, month or year.
		String hisReport = hisPath + "/" + typeFile
				+ "/" + report;
		String type = typeFile.substring(0, typeFile.length() - 1);
		long timeType = TimePack.getTimerType(
				TimePack.getTime(startTime + " 00:00:00"), type);
		// Every month length stands for a month and a leap year for a year, so those periods
		// step by the calendar and each one names its own file.
		if (timeType >= TimePack.FEB && timeType <= TimePack.MAX_MONTH) {
			timeType = TimePack.MONTH;
		} else if (timeType == TimePack.LEAP_YEAR) {
			timeType = TimePack.YEAR;
		}
		// Fixed-length periods come from integer division, so the end date is excluded. Starting
		// on day 1 and ending on day 4 gives 3 daily runs, for days 1, 2 and 3.
		int size = countPeriods(TimePack.getTime(startTime + " 00:00:00"),
				TimePack.getTime(endTime + " 00:00:00"), timeType);
		for (int i = 0; i < size; i++) {
			// Months and years step by Calendar, so the 31st plus one month lands on the last day
			// of a shorter month.
			long date = addPeriods(TimePack.getTime(startTime + " 00:00:00"), timeType, i);// 当前时间
			// report must contain ".xls"; its base name becomes a directory level of the target
			// path.
			String name = report.substring(0, report.lastIndexOf(".xls"));
			String time = TimePack.getTime(date);
			String[] times = time.split(" ")[0].split("-");
			// A day or a week goes to hisPath/typeFile/name/yyyy/mm/yyyy-mm-dd report, by its first
			// day. A month goes to .../name/yyyy/yyyy-mm report and a year to .../name/yyyy report.
			// Any other period keeps the default path.
			if (timeType == 86400000L || timeType == TimePack.WEEK) { // 一天或一周的时间
				// Example: hisPath "h", typeFile "t", report "sales.xls", period starting
				// YYYY-MM-DD gives "h/t/sales/YYYY/MM/YYYY-MM-DD sales.xls".
				hisReport = hisPath + "/" + typeFile + "/"
						+ name + "/" + times[0] + "/" + times[1] + "/"
						+ time.split(" ")[0] + " " + report;
			} else if (timeType == 2592000000L) { // 一个月的时间
				hisReport = hisPath + "/" + typeFile + "/"
						+ name + "/" + times[0] + "/" + times[0] + "-"
						+ times[1] + " " + report;
			} else if (timeType == TimePack.YEAR) { // 一年的时间
				hisReport = hisPath + "/" + typeFile + "/"
						+ name + "/" + times[0] + " " + report;
			}

			// The parent directories are created. A failure is only printed, and the export is
			// still attempted.
			try {
				FilesPack.mkdirs(hisReport.substring(0, hisReport
						.lastIndexOf("/")));
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// The export receives the period start as its date, and the template path is rebuilt
			// from typePath for every period.
			export(typePath+"/"+report, hisReport, date, pprPaths, groups,group_cols, start_ver_cols, type, crossText, time_x, time_y);
		}
	}

	/**
	 * Month and year periods add i calendar units to start. Any other length adds i × timeType
	 * milliseconds, computed in long because timeType is long.
	 */
	private long addPeriods(long start, long timeType, int i) {
		if (timeType == TimePack.MONTH || timeType == TimePack.YEAR) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(start);
			c.add(timeType == TimePack.MONTH ? Calendar.MONTH : Calendar.YEAR, i);
			return c.getTimeInMillis();
		}
		return start + i * timeType;
	}

	/**
	 * Calendar periods are counted by stepping until the next start would pass end. From the 1st
	 * of one month to the 1st of the month three months later this gives 3.
	 */
	private int countPeriods(long start, long end, long timeType) {
		if (timeType != TimePack.MONTH && timeType != TimePack.YEAR) {
			return (int) ((end - start) / timeType);
		}
		int size = 0;
		while (addPeriods(start, timeType, size + 1) <= end) {
			size++;
		}
		return size;
	}

	/**
	 * @param text
	 *            需要替换的字符串
	 * @param replace
	 *            替换的内容
	 * @param type
	 *            替换位置的索引
	 * @return
	 */
	private String replaceText(String text, String replace, int type) {
		// Splits on ";" and rejoins, putting replace in place of the part at index type. The first
		// part is always kept, so index 0 is never replaced. Example: "A;B;C;D" with type 1 and
		// "X" gives "A;X;C;D".
		String[] values = text.split(";");
		String value = null;
		for (int i = 0; i < values.length; i++) {
			if (value == null) {
				value = values[i];
			} else {
				if (i != type) {
					value = new StringBuilder(String.valueOf(value)).append(";").append(values[i]).toString();
				} else {
					value = new StringBuilder(String.valueOf(value)).append(";").append(replace).toString();
				}
			}
		}
		return value;
	}

	/**
	 * @param xlSheet
	 *            ，excel 文件的SHEET，单元SHEET，唯一，绑定必须为SHEET
	 */
	public static void deleteConnect(ExcelWorksheet xlSheet) {
		// Refreshes and deletes the first QueryTable Count times, because each Delete shifts the
		// remaining tables down to index 1. The final refresh leaves each table's last data on the
		// sheet. Any JComException stops silently and leaves the rest in place.
		try {
			IDispatch queryTables = null;
			queryTables = (IDispatch) xlSheet.get("QueryTables");
			IDispatch queryTable;
			int n = (Integer) queryTables.get("Count");
			for (int t = 0; t < n; t++) {
				Object[] arglist = new Object[1];
				arglist[0] = new Integer(1);
				queryTable = (IDispatch) xlSheet.get("QueryTables", arglist);// 获取第一个QueryTable索引
				queryTable.method("Refresh", null);
				queryTable.method("Delete", null);
			}
		} catch (JComException e) {
		}
	}

	/**
	 * @param xlSheet
	 *            ，EXCEL 文件的SHEET
	 * @param resultes
	 *            ，当前SHEET下新导入的数据范围
	 */

	public void refreshAll(ExcelWorksheet xlSheet, IDispatch[] resultes,
			int[] level, int[] hor_cols, int[] start_ver_col,
			int[] textStartRow, int[] group, int[] group_col) {

		// Arrays are indexed in step with resultes and need at least as many entries. Per range
		// the order is: spread the columns, merge header runs, merge label and value cells per
		// row, merge the corner, then format. One JComException stops the remaining ranges.
		try {
			ArrayList row = new ArrayList();
			for (int t = 0; t < resultes.length; t++) {
				IDispatch result = resultes[t];// 新取得的范围
				IDispatch groupResult = null;
				groupResult = groupColumns(xlSheet, result, group[t],
						group_col[t], hor_cols[t], start_ver_col[t]); // 分组但是并没有合并

				// Sizes are read from the regrouped range returned by groupColumns, not from the
				// original import.
				IDispatch columns = (IDispatch) groupResult.get("Columns", null);
				IDispatch rows = (IDispatch) groupResult.get("Rows", null);
				int colCount = Integer
						.parseInt(columns.get("Count", null).toString());
				int rowCount = Integer
						.parseInt(rows.get("Count", null).toString());
				int start_row = Integer.parseInt(groupResult.get("Row", null)
						.toString());
				int start_col = Integer.parseInt(groupResult.get("Column", null)
						.toString());

				mergeAllColumns(groupResult, xlSheet, start_row, start_col,
						level[t], hor_cols[t], start_ver_col[t], textStartRow[t]); // 合并列
				mergeAllRows(xlSheet, start_row, start_col, hor_cols[t],
						level[t], rowCount, colCount, group[t], group_col[t],
						textStartRow[t]); // 合并行
				mergeCross(xlSheet, start_row, start_col, level[t], hor_cols[t],
						textStartRow[t]);

				// AutoFit runs over every column of the sheet on each pass, not just the current
				// range.
				xlSheet.Cells().Columns().AutoFit();
				((IDispatch) groupResult.get("Borders")).put("LineStyle",
						new Integer(1));
				groupResult.put("VerticalAlignment", new Integer(2));
				groupResult.put("HorizontalAlignment", new Integer(3));
				// Only the first two positional arguments of BorderAround are set; the other two
				// are passed as null.
				Object[] os = new Object[4];
				os[0] = new Integer(1);
				os[1] = new Integer(2);
				groupResult.method("BorderAround", os);

				row.add(new StringBuilder(String.valueOf(start_row)).toString());
			}
		} catch (JComException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @param queryTable
	 *            ，当前SHEET下的QueryTable
	 * @param value
	 *            ，新导入的数据源的值
	 */
	private IDispatch changeWithQueryType(IDispatch queryTable, String value,
			int textStartRow, int level) throws JComException,
			NumberFormatException {
		// Refreshed first so that QueryType, Connection and ResultRange describe the current
		// import before the connection is changed.
		queryTable.method("Refresh", null);
		int queryType = Integer.parseInt(queryTable.get("QueryType").toString());
		Object tt = queryTable.get("Connection");
		IDispatch result = (IDispatch) queryTable.get("ResultRange", null);
		String file = null;
		switch (queryType) {
		case 5:
			// The export name from PowerPlay is rewritten to the extension this query type reads,
			// whatever extension it arrived with.
			value = value.substring(0, value.lastIndexOf(".")) + ".xls";
			// Part 3 of an OLE DB connection holds key=source file, and its value is replaced by
			// the .xls path.
			String key = tt.toString().split(";")[3];
			file = replaceText(tt.toString(), key.substring(0, key.indexOf("=") + 1) + value, 3);
			queryTable.put("Connection", file);
			break;
		case 6:
			// A text import swaps part 1 of its connection, the file path, for the .asc export.
			int s_row = Integer.parseInt(queryTable.get("TextFileStartRow")
					.toString());
			Boolean split = new Boolean(queryTable.get(
					"TextFileCommaDelimiter").toString());// 获取是否是逗号分隔
			value = value.substring(0, value.lastIndexOf(".")) + ".asc";

			// With a header start row above 4, the start row moves down by level - 1 to skip the
			// extra header lines formatAscFile wrote. Example: start row 5 and level 3 give 7.
			if (textStartRow > 4) {
				s_row = s_row + level - 1;
			}

			file = replaceText(tt.toString(), value, 1);
			queryTable.put("Connection", file);
			queryTable.put("TextFileStartRow", new Integer(s_row));
			queryTable.put("TextFileCommaDelimiter", split);

			queryTable.method("Refresh", null);
			break;
		}
		// The prompt is turned off so that refreshing never asks for a file name. Refresh on open
		// and a one-minute refresh period keep the imported data current.
		queryTable.put("TextFilePromptOnRefresh", new Boolean(false));
		queryTable.put("RefreshOnFileOpen", new Boolean(true));
		queryTable.put("RefreshPeriod", new Integer(1));
		queryTable.method("Refresh", null);

		((IDispatch) result.get("Borders")).put("LineStyle", new Integer(1));
		result.put("VerticalAlignment", new Integer(2));
		result.put("HorizontalAlignment", new Integer(3));
		Object[] os = new Object[4];
		os[0] = new Integer(1);
		os[1] = new Integer(2);
		result.method("BorderAround", os);

		return queryTable;
	}

	/**
	 * Unmerges and clears the area a previous grouping covered. The row extent adds level - 1
	 * header rows and subtracts textStartRow - 4. Example: start (5, 1), 10 rows, level 2,
	 * textStartRow 4, 5 columns, hor_cols 1, group 2, group_col 1 gives rows 5 to 15 and columns 1
	 * to 9. A single-row import is left untouched.
	 */
	private void clear(ExcelWorksheet xlSheet, IDispatch queryTable,
			int hor_cols, int group, int group_col, int level, int textStartRow)
			throws JComException {
		IDispatch d = (IDispatch) queryTable.get("Destination", null);
		IDispatch result = (IDispatch) queryTable.get("ResultRange", null);
		int start_row = Integer.parseInt(d.get("Row", null).toString());
		int start_col = Integer.parseInt(d.get("Column", null).toString());
		IDispatch columns = (IDispatch) result.get("Columns", null);
		IDispatch rows = (IDispatch) result.get("Rows", null);
		int colCount = Integer
				.parseInt(columns.get("Count", null).toString());
		int rowCount = Integer.parseInt(rows.get("Count", null).toString());

		if (rowCount > 1) {
			int end_x = start_row + rowCount - 1 + level - 1
					- (textStartRow - 4);
			int end_y = start_col + (colCount - hor_cols) * group + group_col
					* hor_cols - 1;
			String r_address1 = getCellAddress(xlSheet, start_row, start_col);
			String r_address2 = getCellAddress(xlSheet, end_x, end_y);
			ExcelRange resultRange = xlSheet.Range(r_address1 + ":"
					+ r_address2); // 合并后的范围
			resultRange.Cells().method("UnMerge", null);
			resultRange.Clear();
		}
	}

	/**
	 * Sets the refresh options before changeWithQueryType repoints the table. HasAutoFormat false
	 * keeps Excel from reformatting the cells on each refresh. Returns the ResultRange after the
	 * final refresh, the area the new data occupies.
	 */
	private IDispatch change(ExcelWorksheet xlSheet, IDispatch queryTable,
			String textValues, int level, int hor_cols, int group,
			int group_col, int textStartRow) throws JComException {

		queryTable.put("TextFilePromptOnRefresh", new Boolean(false));
		queryTable.put("RefreshOnFileOpen", new Boolean(true));
		queryTable.put("RefreshPeriod", new Integer(1));
		queryTable.put("HasAutoFormat", new Boolean(false));
		queryTable = changeWithQueryType(queryTable, textValues, textStartRow,
				level);
		IDispatch result = (IDispatch) queryTable.get("ResultRange", null);
		return result;
	}

	/**
	 * Widens the imported range so that label columns repeat group_col times and value columns
	 * repeat group times, then returns the widened range. Example: start column 1, 5 columns,
	 * hor_cols 1, group 2, group_col 1, start_ver_col 1 gives columns 1 to 9. That is one label
	 * column plus four value columns, each doubled.
	 */
	private IDispatch groupColumns(ExcelWorksheet xlSheet, IDispatch result,
			int group, int group_col, int hor_cols, int start_ver_col)
			throws JComException {
		int start_row = Integer.parseInt(result.get("Row", null).toString()); // 开始的X坐标
		int start_col = Integer.parseInt(result.get("Column", null).toString()); // 开始的Y坐标

		IDispatch columns = (IDispatch) result.get("Columns", null);
		IDispatch rows = (IDispatch) result.get("Rows", null);
		int colCount = Integer
				.parseInt(columns.get("Count", null).toString());
		int rowCount = Integer.parseInt(rows.get("Count", null).toString());
		/**
		 * 分组
		 */
		int start = start_col;
		int end_x = start_row + rowCount - 1;
		int end_y = start + (colCount - hor_cols) * group + group_col * hor_cols
				- 1;

		start_col = start_col + hor_cols * group_col;
		if (group_col > 1) {
			groupColumn(xlSheet, result, hor_cols, group_col, start_ver_col);
		}
		if (group > 1) {
			groupValue(xlSheet, result, hor_cols, group, group_col);
		}
		if (start_ver_col >= 2) { // 指定起始复制的列
			fitColumn(xlSheet, result, group_col, group, hor_cols,
					start_ver_col); // 移动后重新计算列
			end_y = end_y - start_ver_col * group_col;
		}
		// This final end_y replaces both earlier assignments. Each start_ver_col step above 1
		// removes group_col columns from the right edge.
		end_y = start + (colCount - hor_cols) * group + group_col * hor_cols
				- (start_ver_col - 1) * group_col - 1;
		String r_address1 = getCellAddress(xlSheet, start_row, start);
		String r_address2 = getCellAddress(xlSheet, end_x, end_y);
		ExcelRange resultRange = xlSheet.Range(r_address1 + ":" + r_address2);
		resultRange.Columns().AutoFit();

		return resultRange;
	}

	/**
	 * @param xlSheet
	 *            ，EXCEL 文件的SHEET
	 * @param result
	 *            ，需要复制和行或列的地址引用
	 * @param hor_cols
	 *            ，横向的列：共计有多少列，同纵向无关
	 * @param group_col
	 *            ，横向的列组：共计算多少组列
	 * @param start_ver_col
	 *            ，需要复制的起始的列，从1开始
	 * @throws JComException
	 */
	private void groupColumn(ExcelWorksheet xlSheet, IDispatch result,
			int hor_cols, int group_col, int start_ver_col)
			throws JComException {

		// Acts only when start_ver_col equals the range's first column. i advances by two per pass
		// up to hor_cols × group_col.
		int start_row = Integer.parseInt(result.get("Row", null).toString()); // 开始的X坐标
		int start_col = Integer.parseInt(result.get("Column", null).toString()); // 开始的Y坐标
		if (start_ver_col == start_col) {
			IDispatch columns = (IDispatch) result.get("Columns", null);
			IDispatch rows = (IDispatch) result.get("Rows", null);
			int colCount = Integer.parseInt(columns.get("Count", null)
					.toString());
			int rowCount = Integer.parseInt(rows.get("Count", null).toString());
			// 复制的范围
			int x1 = start_row;
			int x2 = start_row + rowCount;
			int y1 = start_col;
			int y2 = start_col + colCount;
			// Each pass copies the block from column y1 + i to y2 and pastes it with its top-left
			// at y1 + i + 1, duplicating that column. y2 grows by one to cover the shifted block.
			for (int i = 0; i < hor_cols * group_col; i++, i++) {
				String address1 = getCellAddress(xlSheet, x1, y1 + i);// 第一个合并的范围
				String address2 = getCellAddress(xlSheet, x2, y2);
				String parse1 = getCellAddress(xlSheet, x1, y1 + i + 1);
				// 粘贴复制的范围
				ExcelRange range = xlSheet.Range(address1 + ":" + address2);
				IDispatch range_parse = xlSheet.Range(parse1);

				range.method("Copy", new Object[] { range_parse });
				y2++;
			}
		}
	}

	/**
	 * @param xlSheet
	 *            ，EXCEL 文件的SHEET
	 * @param result
	 *            ，需要复制和行或列的地址引用
	 * @param hor_cols
	 *            ，横向的列：共计有多少列，同纵向无关
	 * @param group
	 *            ，纵向的组：每列下有多少组，共含有多少个成员
	 * @param group_col
	 *            ，横向的列组：共计算多少组列
	 * @return
	 * @throws JComException
	 */
	private IDispatch fitColumn(ExcelWorksheet xlSheet, IDispatch result,
			int group_col, int group, int hor_cols, int start_ver_col)
			throws JComException {
		// Copies the block that starts at column start_ver_col × group_col back to the range's
		// first column, then clears the cells between that block's old bottom-right corner and
		// column y2 - y1 of the top row.
		int start_row = Integer.parseInt(result.get("Row", null).toString()); // 开始的X坐标
		int start_col = Integer.parseInt(result.get("Column", null).toString()); // 开始的Y坐标

		IDispatch columns = (IDispatch) result.get("Columns", null);
		IDispatch rows = (IDispatch) result.get("Rows", null);
		int colCount = Integer
				.parseInt(columns.get("Count", null).toString());
		int rowCount = Integer.parseInt(rows.get("Count", null).toString());

		// 放进去的范围
		int start = start_col;

		int x1 = start_row;
		int x2 = start_row + rowCount - 1;
		// y1 is an absolute sheet column computed from start_ver_col, not an offset from the
		// range's first column.
		int y1 = start_ver_col * group_col;
		int y2 = y1 + (colCount - hor_cols) * group + group_col * hor_cols;

		String address1 = getCellAddress(xlSheet, x1, y1);// 第一个合并的范围
		String address2 = getCellAddress(xlSheet, x2, y2);
		String parse1 = getCellAddress(xlSheet, x1, start_col);
		// 粘贴复制的范围

		ExcelRange range = xlSheet.Range(address1 + ":" + address2);
		IDispatch range_parse = xlSheet.Range(parse1);

		range.method("Copy", new Object[] { range_parse });

		// 删除
		String r_address1 = getCellAddress(xlSheet, start_row, start);
		String r_address2 = getCellAddress(xlSheet, x2, y2 - y1);
		String r_address3 = getCellAddress(xlSheet, x1, y2 - y1);

		ExcelRange resultRange = xlSheet.Range(r_address1 + ":" + r_address2);
		ExcelRange delete = xlSheet.Range(address2 + ":" + r_address3);
		delete.Cells().Clear();
		resultRange.Columns().AutoFit();

		return resultRange;
	}

	/**
	 * @param xlSheet
	 *            ，EXCEL 文件的SHEET
	 * @param result
	 *            ，需要复制和行或列的地址引用
	 * @param hor_cols
	 *            ，横向的列：共计有多少列，同纵向无关
	 * @param group
	 *            ，纵向的组：每列下有多少组，共含有多少个成员
	 * @param group_col
	 *            ，横向的列组：共计算多少组列
	 * @throws JComException
	 */
	private void groupValue(ExcelWorksheet xlSheet, IDispatch result,
			int hor_cols, int group, int group_col) throws JComException {
		// Spreads each value column to the right of the label columns across two columns. Example:
		// start column 1, hor_cols 1, group_col 1, 3 columns, group 2. Columns B to E are
		// unmerged, B is copied into C with the old C moving to D, and then D is copied into E.
		int start_row = Integer.parseInt(result.get("Row", null).toString()); // 开始的X坐标
		int start_col = Integer.parseInt(result.get("Column", null).toString()); // 开始的Y坐标
		IDispatch columns = (IDispatch) result.get("Columns", null);
		IDispatch rows = (IDispatch) result.get("Rows", null);
		int colCount = Integer
				.parseInt(columns.get("Count", null).toString());
		int rowCount = Integer.parseInt(rows.get("Count", null).toString());

		// 复制的范围
		int x1 = start_row;
		int x2 = x1 + rowCount - 1;
		// Value columns begin after all label columns, hor_cols × group_col of them.
		int y1 = start_col + (hor_cols) * (group_col);
		colCount = (colCount - hor_cols);
		int y2 = y1 + colCount - 1;

		String all_1 = getCellAddress(xlSheet, x1, start_col + (hor_cols)
				* (group_col));
		String all_2 = getCellAddress(xlSheet, x2, start_col + (colCount)
				* (group) + (hor_cols) * (group_col) - 1);

		ExcelRange range0 = xlSheet.Range(all_1 + ":" + all_2);
		range0.Cells().method("UnMerge", null);
		// y1 jumps by two per pass to the next original value column, which the previous copy
		// shifted right by one. y2 shrinks so the block only reaches the last unprocessed column.
		for (int i = 0; i < colCount; i++) {
			String address1 = getCellAddress(xlSheet, x1, y1);// 第一个合并的范围
			String address2 = getCellAddress(xlSheet, x2, y2);
			String parse1 = getCellAddress(xlSheet, x1, y1 + 1);
			// 粘贴复制的范围

			IDispatch range = xlSheet.Range(address1 + ":" + address2);
			IDispatch range_parse = xlSheet.Range(parse1);
			range.method("Copy", new Object[] { range_parse });
			y1 = y1 + 2;
			y2 = y1 + colCount - i - 2;
		}
	}

	/**
	 * @param dispatch
	 *            ，列的集合，用于取得列数
	 * @param xlSheet
	 *            ，EXCEL 文件的SHEET
	 * @param hor_cols
	 *            ，横向的列：共计有多少列，同纵向无关
	 * @return 需要合并的单元格地址，两两成对
	 * @throws JComException
	 */
	private ArrayList getHorAddress(IDispatch dispatch, ExcelWorksheet xlSheet,
			int row, int col, int hor_cols) throws JComException {
		// Scans one row and returns cell addresses in pairs, each pair the first and last cell of
		// a run of equal values. Example: columns 2 to 5 holding A, A, B, B give (2,3) and (4,5).
		// Empty cells neither start nor break a run. An unclosed last run is closed at the final
		// scanned column.
		int colCount = Integer
				.parseInt(dispatch.get("Count", null).toString());

		ArrayList addresses = new ArrayList();
		int n = -1;
		ArrayList compare = new ArrayList();
		String val;
		// The scan covers Count - hor_cols columns starting at col, so the label columns are left
		// out of the count.
		colCount = colCount + col - hor_cols;
		for (int i = col; i < colCount; i++) {
			val = getCellValue(xlSheet, row, i);
			String val1 = null;
			// A value not seen before closes the previous run at i - 1 and opens a new one at i. A
			// repeated value opens a new run only when it differs from its left neighbour.
			if (val != null && val.length() > 0 && !compare.contains(val)) {
				if (i > col) {
					addresses.add(getCellAddress(xlSheet, row, i - 1));
					addresses.add(getCellAddress(xlSheet, row, i));
				} else {
					addresses.add(getCellAddress(xlSheet, row, i));
				}
				compare.add(val);
			} else {
				if (val != null && val.length() > 0 && compare.contains(val)) {
					if (i > col)
						val1 = getCellValue(xlSheet, row, i - 1);
					n = i;
					if (val != null && val.trim().length() > 0
							&& !val.equals(val1)) {
						if (i > col) {
							addresses.add(getCellAddress(xlSheet, row, i - 1));
							addresses.add(getCellAddress(xlSheet, row, i));
						} else {
							addresses.add(getCellAddress(xlSheet, row, i));
						}
					}
				}
			}
		}
		// An odd count means the last run is still open, so it is closed at the final scanned
		// column to keep the pairs complete for merge.
		if ((addresses.size() % 2) == 1) {
			addresses.add(getCellAddress(xlSheet, row, colCount - 1));
		}
		return addresses;
	}

	/**
	 * @param dispatch
	 *            ，行的集合，用于取得行数
	 * @param xlSheet
	 *            ，EXCEL 文件的SHEET
	 * @param level
	 *            ，列的级次
	 * @return 需要合并的单元格地址，两两成对
	 * @throws JComException
	 */
	private ArrayList getVerAddress(IDispatch dispatch, ExcelWorksheet xlSheet,
			int row, int col, int level) throws JComException {
		// Same run pairing as getHorAddress, walking down column col. dispatch is the Rows
		// collection, so the scan covers Count - level rows starting at row.
		int colCount = Integer
				.parseInt(dispatch.get("Count", null).toString());

		ArrayList addresses = new ArrayList();
		int n = -1;
		ArrayList compare = new ArrayList();
		String val;
		colCount = colCount + row - level;
		for (int i = row; i < colCount; i++) {
			val = getCellValue(xlSheet, i, col);
			String val1 = null;
			if (val != null && val.length() > 0 && !compare.contains(val)) {
				if (i > row) {
					addresses.add(getCellAddress(xlSheet, i - 1, col));
					addresses.add(getCellAddress(xlSheet, i, col));
				} else {
					addresses.add(getCellAddress(xlSheet, i, col));
				}
				compare.add(val);
			} else {
				if (val != null && val.length() > 0 && compare.contains(val)) {
					if (i > row)
						val1 = getCellValue(xlSheet, i - 1, col);
					if (val != null && val.trim().length() > 0
							&& !val.equals(val1)) {
						if (i > row) {
							addresses.add(getCellAddress(xlSheet, i - 1, col));
							addresses.add(getCellAddress(xlSheet, i, col));
						} else {
							addresses.add(getCellAddress(xlSheet, i, col));
						}
					}
				}
			}
		}
		if ((addresses.size() % 2) == 1) {
			addresses.add(getCellAddress(xlSheet, colCount - 1, col));
		}
		return addresses;
	}

	private void mergeVerticalColumns(IDispatch result, ExcelWorksheet xlSheet,
			int start_row, int start_col, int level) throws JComException {
		// Starts level rows below the range top, so the header rows are not part of the vertical
		// runs.
		int row = level + start_row;
		IDispatch rows = (IDispatch) result.get("Rows", null);

		ArrayList addresses = getVerAddress(rows, xlSheet, row, start_col,
				level);

		merge(xlSheet, addresses);
	}

	private void mergeHorizontalColumns(IDispatch result,
			ExcelWorksheet xlSheet, int start_row, int start_col, int hor_cols,
			int start_verCol) throws JComException {
		// After fitColumn has shifted the data, scanning starts at sheet column 1; otherwise it
		// starts just right of the label columns.
		int col = -1;
		if (start_verCol > 1) { // 移动后必须从第一列开始合并
			col = 1;
		} else {
			col = hor_cols + start_col;
		}
		IDispatch columns = (IDispatch) result.get("Columns", null);
		ArrayList addresses = getHorAddress(columns, xlSheet, start_row, col,
				hor_cols);
		merge(xlSheet, addresses);
	}

	/**
	 * Consumes the addresses two at a time and needs an even count, which both address builders
	 * guarantee by closing an open run. An empty list merges nothing.
	 */
	private void merge(ExcelWorksheet xlSheet, ArrayList addresses) {
		for (int i = 0; i < addresses.size(); i++) {
			String address1 = addresses.get(i).toString(); // 第一个合并的范围
			String address2 = addresses.get(i + 1).toString();
			i++;
			mergeCells(xlSheet, address1, address2);
		}
	}

	private void mergeAllColumns(IDispatch result, ExcelWorksheet xlSheet,
			int start_row, int start_col, int level, int hor_cols,
			int start_verCol, int text_startRow) throws JComException {
		// A header start row of 5 or more sets level to 0, which skips the horizontal header
		// merges. The vertical pass below then also starts right at the range top.
		if (text_startRow >= 5) {
			level = 0;
		}
		for (int i = 0; i < level; i++) {
			int start = start_row + i;
			if (start_verCol > 1) {
				hor_cols = 0;
			}
			if (text_startRow > 4) {
				start = text_startRow;
			}
			mergeHorizontalColumns(result, xlSheet, start, start_col, hor_cols,
					start_verCol);
		}
		// Vertical merges of equal label values run only when the data was not shifted, once for
		// each label column.
		if (start_verCol == 1) {
			for (int j = 0; j < hor_cols; j++) {
				int start = start_col + j;
				mergeVerticalColumns(result, xlSheet, start_row, start, level);
			}
		}
	}

	private void mergeAllRows(ExcelWorksheet xlSheet, int start_row,
			int start_col, int hor_cols, int level, int rowCount, int colCount,
			int group, int group_col, int textStartRow) throws JComException {
		// For each data row below the header, merges every label column across group_col cells and
		// then the value cells in blocks of group. Example: start column 1, hor_cols 1, group_col
		// 1, group 2, 9 columns give A:A, B:C, D:E, F:G and H:I. group must not be 0.
		if (textStartRow == 5) {
			level = 0;
		}
		for (int i = level; i < rowCount; i++) {
			int col = -1;
			for (int k = 0; k < hor_cols; k++) {
				int start1 = start_col + k * group_col;
				int start = start1 + group_col - 1;
				String address1 = getCellAddress(xlSheet, start_row + i, start1);
				String address2 = getCellAddress(xlSheet, start_row + i, start);
				mergeCells(xlSheet, address1, address2);
				col = start;
			}
			// The block count uses the regrouped width: (9 - 1 × 1) / 2 = 4 in the example above.
			for (int j = 0; j < (colCount - hor_cols * group_col) / group; j++) {
				int start1 = col + 1 + j * group;
				int start = start1 + group - 1;
				String address3 = getCellAddress(xlSheet, start_row + i, start1);
				String address4 = getCellAddress(xlSheet, start_row + i, start);
				xlSheet.Range(address3);
				mergeCells(xlSheet, address3, address4);
			}
		}
	}

	/**
	 * Returns null for an empty cell, so callers treat null and "" alike as "no value".
	 */
	private String getCellValue(ExcelWorksheet xlSheet, int x, int y)
			throws JComException {
		IDispatch vals = getRange(xlSheet, x, y);
		String val = null;
		if (vals.get("Value", null) != null) {
			val = vals.get("Value", null).toString();
		}
		return val;
	}

	private void mergeCross(ExcelWorksheet xlSheet, int start_row,
			int start_col, int level, int hor_col, int textStartRow)
			throws JComException {
		// Merges the top-left corner above the label columns, level rows high and hor_col columns
		// wide. Example: start (5, 1), level 2, hor_col 1 merges rows 5 to 6 of column 1. A header
		// start row of 5 skips it.
		if (textStartRow == 5) {
			level = 0;
		}
		if (level > 0) {
			String address3 = getCellAddress(xlSheet, start_row, start_col);
			int x = start_row + level - 1;
			int y = start_col + hor_col - 1;
			String address4 = getCellAddress(xlSheet, x, y);
			xlSheet.Range(address3 + ":" + address4);
			mergeCells(xlSheet, address3, address4);
		}
	}

	/**
	 * Excel accepts the range corners in either order. A failed merge is only printed, so the
	 * other merges still run.
	 */
	private void mergeCells(ExcelWorksheet xlSheet, String address1,
			String address2) {
		ExcelRange range1 = null;
		try {
			range1 = xlSheet.Range(address2 + ":" + address1);
			range1.method("Merge", null);
		} catch (JComException ex) {
			ex.printStackTrace();
		}
	}

	private void copyRange(int num) {

	}

	/**
	 * Cells takes a 1-based row x and column y.
	 */
	private IDispatch getRange(ExcelWorksheet xlSheet, int x, int y)
			throws JComException {
		IDispatch val1 = (IDispatch) xlSheet.get("Cells", new Object[] {
				new Integer(x), new Integer(y) });
		return val1;
	}

	/**
	 * 获取单元格的地址（去掉$符号）
	 * 
	 * @param x
	 *            行
	 * @param y
	 *            列
	 */
	private String getCellAddress(ExcelWorksheet xlSheet, int x, int y)
			throws JComException {
		// Excel returns an absolute address such as "$B$3", and removing the dollar signs yields
		// "B3" for building range strings.
		IDispatch val1 = getRange(xlSheet, x, y);
		String address1 = val1.get("Address", null).toString();
		address1 = CallSuport.replaceLine(address1, "$", "");
		return address1;
	}

	/**
	 * @param xlSheet
	 *            ，EXCEL 文件的SHEET
	 * @param tables
	 *            ，当前SHEET下的QueryTable 集合
	 * @param textValues
	 *            ，新导入的数据源的值
	 */

	private IDispatch[] setConnectes(ExcelWorksheet xlSheet, ArrayList tables,
			String[] textValues, int[] level, int[] hor_cols, int[] groups,
			int[] group_cols, int[] textStartRow, int[] start_ver_cols) {
		// Pairs tables[t] with the arrays at index t. This holds only when each report matched
		// exactly one table, which export checks. A JComException stops the loop and leaves the
		// later results null.
		IDispatch[] groupResult = new IDispatch[tables.size()];
		IDispatch queryTable;
		try {
			for (int t = 0; t < tables.size(); t++) {
				queryTable = (IDispatch) tables.get(t);
				groupResult[t] = change(xlSheet, queryTable, textValues[t],
						level[t], hor_cols[t], groups[t], group_cols[t],
						textStartRow[t]);
			}
		} catch (JComException ex) {
			ex.printStackTrace();
		}
		return groupResult;
	}

	/**
	 * Places each file in a sibling directory named after its parent plus "_temp", after turning
	 * backslashes into slashes. "dir\sales.ppr" becomes "dir_temp/sales.ppr".
	 */
	public ArrayList getPprNewFiles(ArrayList xlsFiles) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < xlsFiles.size(); i++) {
			String file = xlsFiles.get(i).toString();
			file = CallSuport.replaceLine(file, "\\", "/");
			String name = file.substring(file.lastIndexOf("/") + 1, file
					.length());
			file = file.substring(0, file.lastIndexOf("/"));
			list.add(file.replaceFirst(Pattern.quote(file), Matcher.quoteReplacement(file + "_temp/" + name)));
		}
		return list;
	}

	/**
	 * @param xlSheet
	 *            ，excel文件的SHEET
	 * @param pprsFiles
	 *            ，obj标签定义的数据源的值
	 * @return :当返回的值为空时，则表示数据结构不匹配或ppr数据源不存或导入的数据源和ppr定义的数据源不一致，
	 *         如果对应的Excel数据源不存在或者QueryTable为空的话，将不做执行
	 */
	private Object[] getConnectes(ExcelWorksheet xlSheet, ArrayList pprsFiles) {
		// For each report path that exists, compares its bare file name with the bare name of
		// every QueryTable connection's part 1 and collects the matches. Each table is refreshed
		// with prompts off during the scan. On a JComException the array is returned with empty
		// slots, which export treats as failure.
		Object[] list = new Object[3];
		ArrayList connectFiles = new ArrayList();
		ArrayList tables = new ArrayList();
		int[] textFileStartRow = new int[pprsFiles.size()];
		IDispatch queryTables = null;
		try {
			queryTables = (IDispatch) xlSheet.get("QueryTables");
			IDispatch queryTable;
			int n = (Integer) queryTables.get("Count");
			for (int i = 0; i < pprsFiles.size(); i++) {
				String pprFile = pprsFiles.get(i).toString();
				String ppr = pprFile;
				if (!FilesPack.exists(pprFile)) {
					System.out.println("定义的ppr数据源["+i+"]：\t" + ppr + " 不存在！！");
				} else {
					pprFile = CallSuport.replaceLine(pprFile, "\\", "/");
					// Bare name without directory or extension: "dir\sales.ppr" gives "sales".
					pprFile = pprFile.substring(pprFile.lastIndexOf("/") + 1,
							pprFile.lastIndexOf("."));
					for (int t = 0; t < n; t++) {
						Object[] arglist = new Object[1];// 获取第t+1个QueryTable索引
						arglist[0] = new Integer(t + 1);
						queryTable = (IDispatch) xlSheet.get("QueryTables",
								arglist);
						queryTable.put("TextFilePromptOnRefresh", new Boolean(
								false));
						queryTable.put("RefreshOnFileOpen", new Boolean(true));
						queryTable.put("RefreshPeriod", new Integer(1));
						queryTable.method("Refresh", null);
						Object tt = queryTable.get("Connection");
						String file = tt.toString();
						// A connection reads as "type;source;...". For TEXT the source is part 1;
						// for OLEDB the path taken is the value after "=" in part 3.
						String[] values = file.split(";");
						String type = values[0];
						String connectFile = CallSuport.replaceLine(values[1],
								"\\", "/");
						connectFile = connectFile.substring(connectFile
								.lastIndexOf("/") + 1, connectFile
								.lastIndexOf("."));
						int startRow = Integer.parseInt(queryTable.get(
								"TextFileStartRow").toString());
						// Several tables matching one report overwrite that report's start row and
						// add extra entries, which the size check in export then rejects.
						if (connectFile.equals(pprFile)) { // 所对应的数据源导入
							tables.add(queryTable);
							textFileStartRow[i] = startRow;
							if (type.equals("TEXT")) {
								connectFiles.add(values[1]);
							} else if (type.equals("OLEDB")) {
								String value = values[3];
								connectFiles.add(value.split("=")[1]);
							}
						}
					}
				}
			}

			System.out.println("   导入的数据源：  " + connectFiles);
			System.out.println("定义的ppr数据源：  " + pprsFiles);
			// Fewer matches than reports makes the whole result null after the missing names are
			// printed.
			if (connectFiles.size() < pprsFiles.size()) {
				for (int i = 0; i < pprsFiles.size(); i++) {
					String pprFile = pprsFiles.get(i).toString();
					pprFile = pprFile.substring(pprFile.lastIndexOf("/") + 1,
							pprFile.lastIndexOf("."));
					if (!connectFiles.contains(pprFile)) {
						System.out.println("找不到导入的数据源:\t" + pprFile + ".asc ！！");
					}
				}
				list = null;
			} else {
				list[0] = connectFiles;
				list[1] = tables;
				list[2] = textFileStartRow;
			}
		} catch (JComException ex) {
			ex.printStackTrace();
		}
		return list;
	}

	private void jbInit() throws Exception {

	}
}
