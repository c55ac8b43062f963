/*
 * SAX handler that splits an XML document into records: each element named in removeTag closes a
 * record, and until then the names of opened elements and their non-blank text are gathered into
 * two comma-joined buffers. When a boundary element closes, the buffers are stored as one-element
 * lists in dataList and tagList and then restarted, so the two lists grow in step. Call
 * parseExcute first, then read the results through the getters.
 */
package KD.IDP.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SHandler extends DefaultHandler {
	/**
	 * Text of the current record; each closed non-boundary element appends a comma, so values stay
	 * in position even when an element is empty.
	 */
	private StringBuffer data_group = new StringBuffer();
	private java.util.ArrayList datas = null;
	private java.util.ArrayList tags = null;
	private StringBuffer tag_group = new StringBuffer();
	private ArrayList dataList = new ArrayList();
	private ArrayList tagList = new ArrayList();
	String removeTag;

	public SHandler(String removeTag) throws IOException {
		this.removeTag = removeTag;
	}

	private boolean isRemoveTag(String qName) {
		String[] names = removeTag.split("[,\\s]+");
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(qName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parsing failures are printed, not thrown, so a caller sees only empty or partial lists.
	 */
	public void parseExcute(String xmlFile) {
		try {
			// 产生解析器;
			XMLReader parser = new SAXParser();
			// 不解析外部实体
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// 注册处理器
			parser.setContentHandler(this);
			// 注册错误处理器
			parser.setErrorHandler(this);
			// 解析
			parser.parse(new InputSource(new FileInputStream(xmlFile)));
		} catch (IOException e) {
			System.err.println(e);
		} catch (Exception e) {
			System.out.println("Error during parsing " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 处理开始标记
	 */
	public void startElement(String uri, String localPart, String qName,
			Attributes attributes) {
		// Matching is by whole name: an element named in removeTag, where names are separated by
		// commas or spaces, counts as a record boundary, and its name is not collected.
		if (!isRemoveTag(qName)) {
			tag_group.append(qName + ",");
		}
	}

	/**
	 * 处理结束标记
	 */
	public void endElement(String uri, String localPart, String qName) {
		if (isRemoveTag(qName)) {
			datas = new ArrayList();
			tags = new ArrayList();
			if (tag_group.length() > 0) {
				// Drops the trailing comma, e.g. "a,b," becomes "a,b"; the data buffer keeps its
				// own trailing comma, as in "1,2,".
				tags.add(tag_group.substring(0, tag_group.lastIndexOf(",")));
				datas.add(data_group);
			}
			data_group = new StringBuffer();
			tag_group = new StringBuffer();
			if (datas.size() > 0) {
				dataList.add(datas);
			}
			if (tags.size() > 0) {
				tagList.add(tags);
			}
		} else if (!isRemoveTag(qName)) {
			data_group.append(",");
		}
	}

	/**
	 * 处理标记之间的字符内容
	 */
	public void characters(char[] ch, int start, int length) {
		String data = new String(ch, start, length);
		// Whitespace-only chunks, such as indentation between elements, are skipped; other text is
		// appended untrimmed.
		if (data.trim().length() > 0) {
			data_group.append(data);
		}
	}

	/**
	 * 处理解析过程的警告
	 */
	public void warning(SAXParseException e) {
		System.out.println("WARNING: " + e);
	}

	/**
	 * 处理解析过程的错误
	 */
	public void error(SAXParseException e) {
		System.out.println(" ERROR: " + e);
	}

	public void fatalError() {
	}

	public ArrayList getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList data) {
		this.dataList = data;
	}

	public void setTagList(ArrayList tag) {
		this.tagList = tag;
	}

	public ArrayList getTagList() {
		return tagList;
	}

}
