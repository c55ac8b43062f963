package KD.IDP.etl.fileparser.reader;

import KD.IDP.Service.StringConvert;
import KD.IDP.etl.common.FileSelector;

import de.susebox.jtopas.ReaderSource;
import de.susebox.jtopas.StandardTokenizer;
import de.susebox.jtopas.StandardTokenizerProperties;
import de.susebox.jtopas.Token;
import de.susebox.jtopas.Tokenizer;
import de.susebox.jtopas.TokenizerProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FileReader {
	
	/**
	 * 解析数据文件
	 * @param	inputDir
	 * @param	inputFile
	 * @param date
	 * @return ArrayList 单词列表 
	 */
	public static ArrayList read(String inputDir, String inputFile, String encoding, Date date, boolean restore) {

		ArrayList wordList = new ArrayList();
		wordList.clear();
	
		TokenizerProperties props = new StandardTokenizerProperties(); // 分词器配置
		Tokenizer tokenizer = new StandardTokenizer(props); // 分词器
		InputStream stream = null; // 输入流
		try {
			Calendar time_c = Calendar.getInstance();
			time_c.setTime(date);
			// restore模式要适应路径中的变量，同普通模式
			inputDir = StringConvert.forCcbase(inputDir, time_c, !restore);
			inputFile = StringConvert.forCcbase(inputFile, time_c, !restore);

			// 文件读取器
			inputFile = FileSelector.getLastestFile(inputDir, inputFile);
			stream = new FileInputStream(inputDir + File.separator + inputFile); // 输入流
			InputStreamReader input_reader = new InputStreamReader(stream); // 输入流读取器
			input_reader = new InputStreamReader(stream, encoding);
			props.setParseFlags(1);
			// Separators never become words. They only matter for spotting empty fields.
			props.setSeparators("<>,;"); // 仅处理常见的分隔符号
			props.addString("\"", "\"", "\\"); // 字符串开始处理
			props.addString("'", "'", "\\");
			tokenizer.setSource(new ReaderSource(input_reader)); // 设置分词器的处理对象
			System.out.println("解析数据文件\""+inputDir + File.separator + inputFile+"\"");
			long index = 0;
			long lastIndex = 0;
			String lastSeperator = null;
			while (tokenizer.hasMoreToken()) { // 判断是否有更多语法单元
				Token token = tokenizer.nextToken(); // 新的语法单元
				switch (token.getType()) // 根据语法单元类型，分开处理单元
				{
				case Token.NORMAL: // 一般单词
					String normal = tokenizer.currentImage();
					wordList.add(normal);
					index++;
					break;
				case Token.STRING: // 字符串，去掉两端的引号
					String word = tokenizer.currentImage();
					// Removes one character from each end, so "\"ab\"" becomes "ab".
					word = word.substring(1,word.length()-1);
					wordList.add(word);
					index++;
					break;
				case Token.SEPARATOR: // 分隔符号，连续相同的分隔符号之间补一个空单词
					String separator = tokenizer.currentImage();
					// index counts every token, separators included, so index == lastIndex+1 means
					// the previous token was this same separator. "a,,b" gives a, "", b. Each further
					// identical separator in a row adds another empty word, so ",,," gives two.
					if(index == (lastIndex +1) && lastSeperator != null && separator.equals(lastSeperator)) {
						wordList.add("");
						lastSeperator = separator;
						lastIndex = index;
					} else {
						lastSeperator = separator;
						lastIndex = index;
					}
					index++;
					break;
				default:
				}
			}

			tokenizer.close(); // 关闭分词器
			input_reader.close(); // 关闭输入流
	    } catch (Exception e) {
		    e.printStackTrace();
	    } finally {
		    if (stream != null) {
			    try {
				    stream.close(); // 关闭输入流
			    } catch (Exception e) {
			    }
		    }
	    }
		return wordList;
	}
}
