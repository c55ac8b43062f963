/*
 * Builds a Swing form for a task name, a template path and a file path, with two rows of check
 * boxes labelled "解析源" and "装载源". Callers fill the rows with addParserCheckBox and
 * addSourceCheckBox, tick entries by name with selectCheckBox, and read the ticked names back.
 * getFileParserHash and getTempletHash turn the form into Hashtables keyed by NameTag constants
 * and split the file path into a directory and a file name. Each box is registered as a client
 * property of its tool bar under its own text, which is how selectCheckBox finds it.
 */
package KD.IDP.manager.timer.etltrans;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ExtendToolBar;
import KD.IDP.basic.ScanBean;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TempletPane extends JPanel {
	/**
	 * Text component for the template path; both hash builders store its text under
	 * NameTag.templateFile.
	 */
	ScanBean templetBean = new ScanBean();
	/**
	 * Text component for the file path that both hash builders split into directory and file name.
	 */
	ScanBean inputBean = new ScanBean();
	/**
	 * Set by the constructor before jbInit reads it to show or hide the two check-box rows.
	 */
	boolean showToolBar = true;
	JLabel nameLabel = new JLabel("名称");
	JLabel templetLabel = null;
	JLabel fileLabel = null;
	JTextField nameField = new JTextField();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel butPanel = new JPanel();
	JPanel namePanel = new JPanel();
	JPanel templetPanel = new JPanel();
	JPanel inputPanel = new JPanel();
	VerticalFlowLayout verflow = new VerticalFlowLayout();
	VerticalFlowLayout verflow1 = new VerticalFlowLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	FlowLayout flowLayout4 = new FlowLayout();
	BorderLayout flowLayout5 = new BorderLayout();
	BorderLayout flowLayout6 = new BorderLayout();
	BorderLayout flowLayout7 = new BorderLayout();
	JPanel parserPane = new JPanel();
	JPanel sourcePane = new JPanel();
	ExtendToolBar parserToolBar = new ExtendToolBar();
	ExtendToolBar sourceToolBar = new ExtendToolBar();
	JPanel toolPane = new JPanel();
	JLabel label = new JLabel("解析源：");
	JLabel label1 = new JLabel("装载源：");

	String title = null;

	/**
	 * The two labels are created before jbInit because jbInit sizes and places them; an exception
	 * while building the layout is only printed, so the panel may be left partly assembled.
	 */
	public TempletPane(String title, boolean showToolBar) {
		try {
			this.title = title;
			this.showToolBar = showToolBar;
			templetLabel = new JLabel("模板名称：");
			fileLabel = new JLabel("文件路径：");
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties the tool bar through ExtendToolBar, then re-runs its layout.
	 */
	private void clearCheckBox(ExtendToolBar toolBar) {
		toolBar.removeAllComplonent();
		toolBar.doLayout();
	}

	public void clearCheckBox() {
		clearCheckBox(parserToolBar);
		clearCheckBox(sourceToolBar);
	}

	/**
	 * Returns the text of every box on the tool bar, ticked or not, in toggle order; each toggle
	 * is cast to JCheckBox, so another toggle type throws ClassCastException.
	 */
	public ArrayList getCheckList(ExtendToolBar toolBar) {
		ArrayList list = new ArrayList();
		int count = toolBar.getToggleCount();
		for (int i = 0; i < count; i++) {
			JCheckBox check = (JCheckBox) toolBar.getToggle(i);
			list.add(check.getText());
		}
		return list;
	}

	/**
	 * Clears the row first, so the list replaces the current boxes rather than adding to them; a
	 * null list leaves the row empty. If a name repeats, the later box overwrites the
	 * client-property entry, so selectCheckBox reaches only the last one.
	 */
	private void addCheckBox(ExtendToolBar toolBar, ArrayList nameList) {
		clearCheckBox(toolBar);
		if (nameList != null) {
			for (int i = 0; i < nameList.size(); i++) {
				String name = nameList.get(i).toString();
				addCheckBox(toolBar, name);
			}
		} else {
			return;
		}
	}

	public void addParserCheckBox(ArrayList nameList) {
		clearCheckBox(parserToolBar);
		addCheckBox(parserToolBar, nameList);
	}

	public void addSourceCheckBox(ArrayList nameList) {
		clearCheckBox(sourceToolBar);
		addCheckBox(sourceToolBar, nameList);
	}

	/**
	 * The box is stored as a client property keyed by its name; selectCheckBox relies on that key.
	 */
	public void addCheckBox(ExtendToolBar toolBar, String name) {
		JCheckBox box = new JCheckBox(name);
		toolBar.add(box);
		toolBar.putClientProperty(name, box);
	}

	/**
	 * 设置 名字输入框的text内容
	 * 
	 * @param text
	 */
	public void setNameFieldText(String text) {
		nameField.setText(text);
	}

	/**
	 * 获取名字输入框的text内容
	 */
	public String getNameFieldText() {
		return nameField.getText();
	}

	/**
	 * Acts only on the parser row; the index counts that tool bar's components.
	 */
	public void removeCheckBox(int index) {
		parserToolBar.remove(index);
	}

	/**
	 * Stacks four rows vertically in butPanel: the name row, the two check-box rows, the template
	 * row and the file row. Each check-box row has its label on the west and the tool bar in the
	 * centre.
	 */
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		// Alignment 0 is FlowLayout.LEFT, so each row starts at the left edge.
		flowLayout1.setAlignment(0);
		flowLayout2.setAlignment(0);
		flowLayout3.setAlignment(0);
		flowLayout4.setAlignment(0);
		nameLabel.setPreferredSize(new Dimension(75, 22));
		fileLabel.setPreferredSize(new Dimension(70, 22));
		templetLabel.setPreferredSize(new Dimension(70, 22));
		label.setPreferredSize(new Dimension(70, 22));
		label1.setPreferredSize(new Dimension(70, 22));
		nameField.setPreferredSize(new Dimension(200, 22));
		butPanel.setLayout(verflow);
		toolPane.setLayout(verflow1);
		namePanel.setLayout(flowLayout1);
		templetPanel.setLayout(flowLayout2);
		inputPanel.setLayout(flowLayout3);
		parserPane.setLayout(flowLayout5);
		sourcePane.setLayout(flowLayout6);
		showToolBar(showToolBar);
		parserToolBar.setEnabled(false);
		sourceToolBar.setEnabled(false);
		namePanel.add(nameLabel);
		namePanel.add(nameField);
		parserPane.add(label, BorderLayout.WEST);
		sourcePane.add(label1, BorderLayout.WEST);
		parserPane.add(parserToolBar, BorderLayout.CENTER);
		sourcePane.add(sourceToolBar, BorderLayout.CENTER);
		templetPanel.add(templetLabel);
		templetPanel.add(templetBean);
		inputPanel.add(fileLabel);
		inputPanel.add(inputBean);
		toolPane.add(parserPane);
		toolPane.add(sourcePane);
		butPanel.add(namePanel);
		butPanel.add(toolPane);
		butPanel.add(templetPanel);
		butPanel.add(inputPanel);
		this.add(butPanel, java.awt.BorderLayout.CENTER);
		addListeners();
	}

	/**
	 * Collects the text of ticked boxes only, in toggle order; an empty row gives an empty list.
	 */
	public ArrayList getSelectCheckList(ExtendToolBar toolBar) {
		int count = toolBar.getToggleCount();
		ArrayList array = new ArrayList();
		for (int i = 0; i < count; i++) {
			JCheckBox box = (JCheckBox) toolBar.getToggle(i);
			if (box.isSelected()) {
				array.add(box.getText());
			}
		}
		return array;
	}

	public ArrayList getSelectSourceList() {
		return getSelectCheckList(sourceToolBar);
	}

	public ArrayList getSelectParserList() {
		return getSelectCheckList(parserToolBar);
	}

	/**
	 * Merges the ticked source names and the ticked parser names through
	 * CallSuport.combineNoRepeatArrayList, with the source list passed first.
	 */
	public ArrayList getSelectAllParserList() {
		ArrayList parserList = new ArrayList();
		ArrayList sourceList = getSelectCheckList(sourceToolBar);
		ArrayList fileList = getSelectCheckList(parserToolBar);
		parserList = CallSuport.combineNoRepeatArrayList(sourceList, fileList);
		return parserList;
	}

	private void addListeners() {

	}

	/**
	 * The path goes through CallSuport.replaceLine with "\\" and "/", then is cut at its last "/":
	 * "/data/in.txt" gives inputDir "/data" and inputFile "in.txt". A path with no "/" makes
	 * lastIndexOf return -1, and substring(0, -1) throws StringIndexOutOfBoundsException. The
	 * encoding is always "GBK".
	 */
	public Hashtable getFileParserHash() {
		Hashtable parserHash = new Hashtable();
		parserHash.put(NameTag.name, getNameFieldText());
		parserHash.put(NameTag.templateFile, this.getTempletBeanText());
		String file = this.getInputBeanText();
		file = CallSuport.replaceLine(file, "\\", "/");
		String inputDir = file.substring(0, file.lastIndexOf("/"));
		String inputFile = file.substring(file.lastIndexOf("/") + 1, file
				.length());
		parserHash.put(NameTag.FileParser_inputDir, inputDir);
		parserHash.put(NameTag.FileParser_inputFile, inputFile);
		parserHash.put(NameTag.encoding, "GBK");
		return parserHash;
	}

	/**
	 * Reads the same file path as getFileParserHash and splits it the same way, but stores the
	 * parts under the output-directory and output-file keys.
	 */
	public Hashtable getTempletHash() {
		Hashtable loaderHash = new Hashtable();
		loaderHash.put(NameTag.name, getNameFieldText());
		loaderHash.put(NameTag.templateFile, this.getTempletBeanText());
		String file = this.getInputBeanText();
		file = CallSuport.replaceLine(file, "\\", "/");
		String outputDir = file.substring(0, file.lastIndexOf("/"));
		String outputFile = file.substring(file.lastIndexOf("/") + 1, file
				.length());
		loaderHash.put(NameTag.Template_outputDir, outputDir);
		loaderHash.put(NameTag.Template_outputFile, outputFile);
		loaderHash.put(NameTag.encoding, "GBK");
		return loaderHash;
	}

	/**
	 * Looks in the parser row first and checks the source row only on a miss, so a name present in
	 * both ticks only the parser box. An unknown name changes nothing.
	 */
	public void selectCheckBox(String name) {
		JCheckBox box = (JCheckBox) parserToolBar.getClientProperty(name);
		if (box != null) {
			box.setSelected(true);
		} else {
			JCheckBox box1 = (JCheckBox) sourceToolBar.getClientProperty(name);
			if (box1 != null) {
				box1.setSelected(true);
			}
		}
	}

	public void showTempletPanel(boolean aFlag) {
		templetPanel.setVisible(aFlag);
	}

	public void showInputPanel(boolean aFlag) {
		inputPanel.setVisible(aFlag);
	}

	public void showToolBar(boolean aFlag) {
		toolPane.setVisible(aFlag);
	}

	public JPanel getButPanel() {
		return butPanel;
	}

	public void setTempletBeanText(String text) {
		this.templetBean.setText(text);
	}

	public String getTempletBeanText() {
		return this.templetBean.getText();
	}

	public void setInputBeanText(String text) {
		this.inputBean.setText(text);
	}

	public String getInputBeanText() {
		return this.inputBean.getText();
	}
}
