/*
 * Loads a comma-separated text file into memory: the first line is a header of tag names, kept as
 * tagList with its final character removed, and each later line is appended whole to dataList.
 * Data accumulates across parse calls until clearData replaces the list; getDataList(int) hands
 * the collected lines to PageResultSet.divide.
 */
package KD.IDP.xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class TxtHandler {	
	private ArrayList dataList = new ArrayList();
	private String tagList;
	FileReader filereader = null;
	String txtFile = null;

	public TxtHandler(String txtFile) throws FileNotFoundException {
		super();
		this.txtFile = txtFile;
		// Opens and closes the file at once, so a missing file fails here with
		// FileNotFoundException rather than during parsing.
		filereader = new FileReader(new File(txtFile));
		try {
			filereader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void parseExcute() {
		FileReader filereader = null;
		try {			
			filereader = new FileReader(new File(txtFile));
			BufferedReader br = new BufferedReader(filereader);
			tagList = br.readLine();
			// Removes the last character unconditionally, e.g. "id,name," becomes "id,name"; the
			// range variant strips only a trailing comma.
			tagList = tagList.substring(0, tagList.length() - 1);
			int num = 0;
			String dataLine;
			while ((dataLine = br.readLine()) != null) {
				dataList.add(dataLine);
				num++;
			}
			br.close();
			filereader.close();			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (filereader != null) {
				try {
					filereader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void parseExcute(int start , int end) {
		FileReader filereader = null;
		try {
			filereader = new FileReader(new File(txtFile));
			BufferedReader br = new BufferedReader(filereader);
			tagList = br.readLine();
			if (tagList.lastIndexOf(",") == tagList.length() - 1) {
				tagList = tagList.substring(0, tagList.length() - 1);
			}
			int num = 0;
			System.out.println("解析");
			String dataLine;
			while ((dataLine = br.readLine()) != null) {
				// Indexes count data lines from zero after the header, and both bounds are
				// inclusive: start 2, end 4 keeps the third to fifth data lines, though the whole
				// file is still read.
				if(num>=start && num<=end)
				{
					dataList.add(dataLine);
				}
				num++;
			}
			br.close();
			filereader.close();			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (filereader != null) {
				try {
					filereader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same as parseExcute() but reads the path passed in, not the one given to the constructor.
	 */
	public void parseExcuteAnhuiTag(String txtFile) {
		try {
			FileReader filereader = new FileReader(new File(txtFile));
			BufferedReader br = new BufferedReader(filereader);
			tagList = br.readLine();
			tagList = tagList.substring(0, tagList.length() - 1);
			String dataLine;
			while ((dataLine = br.readLine()) != null) {
				dataList.add(dataLine);
			}
			br.close();
			filereader.close();			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getTagList() {
		return this.tagList;
	}

	public ArrayList getDataList() {
		return this.dataList;
	}
	
	public ArrayList[] getDataList(int n)
	{
		ArrayList[] result = KD.IDP.basic.PageResultSet.divide(dataList, n);
		return result;
	}

	public void clearData() {
		this.dataList = new ArrayList();
	}

	public static void main(String[] args) {
		
	}
}
