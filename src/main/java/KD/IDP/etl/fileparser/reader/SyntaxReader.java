/*
 * Reads a template file with a JTopas tokenizer and builds a nested list of Constant, Variable and
 * Loop elements. A LoopStack tracks the open "#list" blocks. Each new element goes into the
 * innermost open Loop, or into the top-level list when none is open, and "/#list" closes the
 * innermost block. A "$" followed by a braced id, or a quoted string holding "${id}", becomes a
 * Variable, and any other word or quoted string becomes a Constant. Exceptions are printed and the
 * list built so far is returned.
 */
package KD.IDP.etl.fileparser.reader;

import KD.IDP.etl.fileparser.syntax.impl.Constant;
import KD.IDP.etl.fileparser.syntax.impl.Loop;
import KD.IDP.etl.fileparser.syntax.impl.Variable;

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

public class SyntaxReader {
	
	/**
	 * 根据模板定义生成语法列表
	 * @param	parserDir  模板文件存储路径
	 * @param parserFile   模板文件名称
	 * @return ArrayList   语法列表
	 */
	public static ArrayList read(String parserDir, String parserFile) {

		LoopStack loopStack = new LoopStack();

		ArrayList syntaxList = new ArrayList();
		TokenizerProperties props = new StandardTokenizerProperties(); // 分词器配置
		Tokenizer tokenizer = new StandardTokenizer(props); // 分词器

		InputStream stream = null; // 输入流
		try {
			stream = new FileInputStream(parserDir + File.separator + parserFile); // 输入流
			InputStreamReader input_reader = new InputStreamReader(stream); // 输入流读取器
			props.setParseFlags(1);
			// Braces are separators, so "abc${x}" splits into "abc$", "{", "x" and "}". The
			// handlers step past the "{" themselves, and the "}" falls to default and is dropped.
			props.setSeparators("{}"); // 处理变量时要使用
			props.addSeparators("<>");// 常量中可能包含此符号
			props.addSeparators(",");
			props.addSeparators(";");
			props.addString("\"", "\"", "\\"); // 字符串开始处理
			props.addString("'", "'", "\\");
			props.addKeyword("#list"); // 循环开始处理
			props.addKeyword("/#list"); // 循环结束处理
			tokenizer.setSource(new ReaderSource(input_reader)); // 设置分词器的处理对象

			syntaxList.clear();
			while (tokenizer.hasMoreToken()) { // 判断是否有更多语法单元
				Token token = tokenizer.nextToken(); // 新的语法单元
				switch (token.getType()) // 根据语法单元类型，分开处理单元
				{
				case Token.KEYWORD: // 关键字
					if (tokenizer.currentToken().getImage().equals("#list")) {
						// 遇循环语句开始符号
						Loop loop = new Loop();
						// After "#list", the next token image is the loop id, the token after that
						// is skipped, and the one after that is the record id.
						String cycleID = tokenizer.nextImage();
						loop.setID(cycleID);
						tokenizer.nextToken();
						String recordID = tokenizer.nextImage();
						loop.setRecordID(recordID);
						Loop current_loop = loopStack.get();
						// The loop is pushed only after it is placed, so it lands in its enclosing
						// loop and later elements land inside it.
						if (current_loop != null) {// 此循环位于另一循环体之内
							current_loop.addSyntax(loop);
						} else {
							syntaxList.add(loop);
						}
						loopStack.push(loop);
					} else if (tokenizer.currentToken().getImage().equals(
							"/#list")) {
						// 处理循环结束符号
						Loop loop = loopStack.get();
						// An unmatched "/#list" does nothing.
						if (loop != null) {
							loopStack.pop(); // 消除栈数据
						}
					}
					break;
				case Token.NORMAL: // 一般单词：常量或以$开始的变量
					String variable_value = tokenizer.currentImage();
					if(variable_value.indexOf("$") == -1) {
						// 输入文件的分隔符号
						Constant constant = new Constant(variable_value);
						Loop current_loop = loopStack.get();
						if (current_loop != null) {
							current_loop.addSyntax(constant);
						} else {
							syntaxList.add(constant);
						}
					} else if(variable_value.indexOf("$") == 0 && variable_value.length()==1) {
						// DOS格式变量定义
						tokenizer.nextToken();
						// nextToken steps past the "{" separator and nextImage returns the id
						// token.
						String varibaleID = tokenizer.nextImage();
						Variable variable = new Variable(varibaleID);
						Loop current_loop = loopStack.get();
						if (current_loop != null) {
							current_loop.addSyntax(variable);
						} else {
							syntaxList.add(variable);
						}
					} else if(variable_value.indexOf("$") > 0) {
						// DOS格式变量定义
						String constantValue = variable_value.substring(0, variable_value.indexOf("$"));
						// Text before "$" becomes a constant and the braced id a variable, so
						// "abc${x}" gives Constant "abc" then Variable "x", both in the same
						// container.
						Constant constant = new Constant(constantValue);
						Loop current_loop = loopStack.get();
						if (current_loop != null) {
							current_loop.addSyntax(constant);
						} else {
							syntaxList.add(constant);
						}
						tokenizer.nextToken();
						String varibaleID = tokenizer.nextImage();
						Variable variable = new Variable(varibaleID);
						if (current_loop != null) {
							current_loop.addSyntax(variable);
						} else {
							syntaxList.add(variable);
						}
					}
					break;
				case Token.STRING: // 字符串：常量或${变量}
					String constantValue = tokenizer.currentImage();
					if(constantValue.indexOf("$") == -1) {
						Constant constant = new Constant(constantValue);
						Loop current_loop = loopStack.get();
						if (current_loop != null) {
							current_loop.addSyntax(constant);
						} else {
							syntaxList.add(constant);
						}
					} else if(constantValue.indexOf("$") != -1 && constantValue.indexOf("{") != -1 && constantValue.indexOf("}") != -1) {
						// Only the first brace pair is used, so "${a}${b}" yields Variable "a"
						// alone. A string that has "$" but lacks either brace adds nothing.
						String varibaleID = constantValue.substring(constantValue.indexOf("{")+1, constantValue.indexOf("}"));
						Variable variable = new Variable(varibaleID);
						Loop current_loop = loopStack.get();
						if (current_loop != null) {
							current_loop.addSyntax(variable);
						} else {
							syntaxList.add(variable);
						}
					}
					break;
				default:
					break;
				}
			}
			input_reader.close(); // 关闭输入流
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				tokenizer.close(); // 关闭分词器
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// After an exception this is whatever was built before it, which may be empty.
		return syntaxList;
	}
}
