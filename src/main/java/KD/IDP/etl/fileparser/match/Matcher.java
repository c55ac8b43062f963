/*
 * Matches a template element list against a word list through a Context and writes the values it
 * finds into record maps. deal repeats until either list runs out, sending each element to the
 * handler for its kind. A variable takes one word. A constant consumes one word and may also fill
 * the variable that follows it. A loop runs its body in a child Context that shares the word list,
 * once per record, until checkLoopEnd stops it. The child's word index is copied back to the
 * parent after each pass, so parent and child advance through the same words.
 */
package KD.IDP.etl.fileparser.match;

import KD.IDP.etl.fileparser.syntax.Syntax;
import KD.IDP.etl.fileparser.syntax.impl.Constant;
import KD.IDP.etl.fileparser.syntax.impl.Loop;
import KD.IDP.etl.fileparser.syntax.impl.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Matcher {
	/**
	 * Stores the current word under the current variable's id. deal then advances both indexes.
	 */
	public static Context dealVariable(Context cursor) {
		Variable variable = (Variable)cursor.getSyntax();
		String variable_id = variable.getID();
		String word = cursor.getWord();
		if(word == null) {
			return cursor; //允许文件中字段的数量比模板设置的多
		}
		cursor.putValue(variable_id, word);
		return cursor;
	}

	/**
	 * Runs on the parent cursor before each loop pass and decides whether the current word still
	 * belongs to the loop body. The element right after the loop is cast to Constant, so a loop
	 * must be followed by a constant or by nothing. With constant "]", the word "]" ends the loop.
	 * The word "]x" ends it only if a Variable follows the constant and after that comes a
	 * Variable, a Loop or nothing. With no element after the loop, passes continue until the words
	 * run out.
	 */
	public static boolean checkLoopEnd(Context cursor) {
		if(!cursor.hasWord()) {
			return true;  //数据已经读取完毕
		}
		
		if(!cursor.hasSyntax(1)) {
			return false; //模板中的循环还没有结束
		}

		Constant constant = (Constant)cursor.getSyntax(1);
		String constant_value = constant.getValue();

		String word_value = cursor.getWord();

		//CC007|2009-11-07  ;;]
		//]  ;;]
		if(word_value.equals(constant_value)) {
			return true;
		}

		// The word begins with the constant but is longer, so it may be the constant joined to the
		// next value. The two elements after the constant decide whether that is so.
		int constant_index = word_value.indexOf(constant_value);
		if(constant_index == 0) {
			Syntax after_constant_first_syntax = null;
			Syntax after_constant_second_syntax = null;
			if(!cursor.hasSyntax(2)) {
				return false;
			} else {
				after_constant_first_syntax = cursor.getSyntax(2);
			}

			if(!cursor.hasSyntax(3)) {
				after_constant_second_syntax = null;
			} else {
				after_constant_second_syntax = cursor.getSyntax(3);
			}

			//{variable_id}<a>a</a>{loop}
			//{variable_id}<a>{variable_id}</a>{loop}
			if(after_constant_first_syntax.isConstant()) {
				return false;
			} else if(after_constant_first_syntax.isLoop()) {
				//{loop}.*
				return false;
			} else if(after_constant_first_syntax.isVarible()
				&& (after_constant_second_syntax == null || after_constant_second_syntax.isVarible() || after_constant_second_syntax.isLoop())) {
				//{variable_id}<a>{variable_id}
				//{variable_id}<a>{variable_id}{loop}
				//（这里假定{loop}的第一个字符不是<a>）
				//{variable_id}<a>{loop}
				return true;
			} else if(after_constant_first_syntax.isVarible() && after_constant_second_syntax.isConstant()) {
				//{variable_id}<a>{variable_id}<b>
				return true;//{variable_id}的数值应该是一个单独的值
			}
		}
		
		return false;
	}

	/**
	 * Usually only skips a word equal to the constant, and deal advances both indexes. When the
	 * word starts with the constant and a Variable follows it, the rest of the word becomes that
	 * variable's value, and the extra syntax moves stop deal from matching those elements against
	 * a new word. A word that does not start with the constant is skipped without any check.
	 */
	public static Context dealConstant(Context cursor) {
		Constant constant = (Constant)cursor.getSyntax();
		String constant_value = constant.getValue();

		if(!cursor.hasWord()) {
			return cursor; //允许文件中字段的数量比模板设置的多
		}

		String word_value = cursor.getWord();
		//CC007|2009-11-07 <a>test</a> c
		//<a>test</a> c
		if(word_value.equals(constant_value)) {
			return cursor;
		}

		int constant_index = word_value.indexOf(constant_value);
		if(constant_index == 0) {
			Syntax after_constant_first_syntax = null;
			Syntax after_constant_second_syntax = null;
			if(!cursor.hasSyntax(1)) {
				return cursor;
			} else {
				after_constant_first_syntax = cursor.getSyntax(1);
			}

			if(!cursor.hasSyntax(2)) {
				after_constant_second_syntax = null;
			} else {
				after_constant_second_syntax = cursor.getSyntax(2);
			}

			//{variable_id}|<a>{variable_id}|<a>{variable_id}<b>|<a>{variable_id}<b>{loop}
			//|<a>{variable_id}<b>{constant}
			//|<a>{constant}
			//|<a>{loop}.*
      //（<a>包含的字符和loop包含的最后一个字符可能连在一起），a，a{variable_id}
			//默认可以处理第一个逻辑
			if(after_constant_first_syntax.isConstant()) {
				return cursor;
			} else if(after_constant_first_syntax.isVarible() //{variable_id}
					&& (after_constant_second_syntax == null || after_constant_second_syntax.isVarible())) { //<a>{variable_id}<\/a>|<a>{variable_id}
				Variable after_constant_first_variable = (Variable)after_constant_first_syntax;
				String after_constant_first_variable_id = after_constant_first_variable.getID();
				String after_constant_first_variable_value = word_value.substring(constant_value.length());
				cursor.putValue(after_constant_first_variable_id, after_constant_first_variable_value);
				cursor.moveSyntaxForward();
				return cursor;
			} else if(after_constant_first_syntax.isVarible() && after_constant_second_syntax.isConstant()) {
				//<a>{variable_id}<b>|<a>{variable_id}<b>{loop}
				//<a>{variable_id}<b>{constant}
				Variable after_constant_first_variable = (Variable)after_constant_first_syntax;
				String after_constant_first_variable_id = after_constant_first_variable.getID();
				Constant after_constant_second_constant = (Constant)after_constant_second_syntax;
				String after_constant_second_constant_value = after_constant_second_constant.getValue();
				if(word_value.endsWith(after_constant_second_constant_value)) {
					// Cuts off both constants. With "<a>" (3 chars), "</a>" (4 chars) and word
					// "<a>12</a>" (9 chars), substring(3, 5) gives "12", and the two moves skip
					// the variable and "</a>".
					String after_constant_first_variable_value = word_value.substring(constant_value.length(), word_value.length()-after_constant_second_constant_value.length());
					cursor.putValue(after_constant_first_variable_id, after_constant_first_variable_value);
					cursor.moveSyntaxForward(); //跳过{variable_id}
					cursor.moveSyntaxForward(); //跳过<b>
					return cursor;
				} else {
					//<a>1</a>1</a>{constant}
					//{variable_id}的数值应该是单词剩余部分
					String after_constant_first_variable_value = word_value.substring(constant_value.length());
					cursor.putValue(after_constant_first_variable_id, after_constant_first_variable_value);
					cursor.moveSyntaxForward();
					return cursor;
				}
			}
		}
		
		return cursor;
	}

	/**
	 * Stores the records under loop_id in the parent's current record map, which must exist. The
	 * first time a loop id is met, that value is a flat list of records. The second time, the list
	 * is wrapped with a new one into a list of lists under loop_id, and each later occurrence adds
	 * another inner list.
	 */
	public static Context dealLoop(Context cursor) {
		Loop loop = (Loop)cursor.getSyntax();
		String loop_id = loop.getID();
		String record_id = loop.getRecordID();
		Map data = cursor.getRecordContext();
		
		Context cursor_loop = new Context();
		cursor_loop.setSyntaxIndex(0); //模板从loop的第一个syntax开始解析
		cursor_loop.setSyntaxAll(loop.getSyntaxList());
		cursor_loop.setWordIndex(cursor.getWordIndex()); //数据从word的当前位置开始解析
		cursor_loop.setWordAll(cursor.getWordAll());
		// The child's context holds only the map for record_id, and putValue sends undotted ids to
		// "mainRecord". Body variables therefore need ids of the form "{record_id}.name" to be
		// stored.
		cursor_loop.setRecordID(record_id); //循环体中的每个元素加入新的HashMap内

		List single_loop_data = (List)data.get(loop_id+"_single");
		List multiple_loop_data = (List)data.get(loop_id+"_multiple");
		if(single_loop_data == null) {
			single_loop_data = new ArrayList();
			data.put(loop_id, single_loop_data);
			data.put(loop_id+"_single", single_loop_data);
		} else if(single_loop_data != null && multiple_loop_data == null) {
			multiple_loop_data = new ArrayList();
			multiple_loop_data.add(single_loop_data);
			data.put(loop_id, multiple_loop_data);
			data.put(loop_id+"_multiple", multiple_loop_data);
			single_loop_data = new ArrayList();
			multiple_loop_data.add(single_loop_data);
		} else if(single_loop_data != null && multiple_loop_data != null) {
			single_loop_data = new ArrayList();
			multiple_loop_data.add(single_loop_data);
		}
		
		while(true) {
			if(Matcher.checkLoopEnd(cursor)) { //模板中紧跟{loop}的第一个字符与单词的第一个字符不同，则意味着该循环结束
				break;
			} else {
				HashMap record = new HashMap();
				// Each pass starts the body from its first element and collects into a fresh map,
				// which is added to the current list once the pass is done.
				cursor_loop.setSyntaxIndex(0); //模板应该从循环的第一个凡是开始
				cursor_loop.putRecordContext(record_id, record);
				Matcher.deal(cursor_loop);
				// checkLoopEnd reads the parent's word index, so it has to be brought up to the
				// child's position before the next check.
				cursor.setWordIndex(cursor_loop.getWordIndex()); //同步单词解析的位置
				single_loop_data.add(record);
			}
		}
		return cursor;
	}

	/**
	 * Stops as soon as either the template or the words run out. Template elements left after the
	 * last word are ignored.
	 */
	public static void deal(Context cursor) {
		boolean flag = true;
		while(flag) {
			if(!cursor.hasSyntax() || !cursor.hasWord()) {
				flag = false;
				break; //模板或者单词都没有了（单词可以什么都不匹配了，仅匹配完毕模板就结束）；否则单词没有了，模板还有（就放弃模板后面剩余的就可以了）
			}

			Syntax syntax = cursor.getSyntax();

			if(syntax.isVarible()) {
				//处理变量
				cursor = Matcher.dealVariable(cursor);
				cursor.moveWordForward();
				cursor.moveSyntaxForward();
			} else if(syntax.isConstant()) {
				//过滤常量
				cursor = Matcher.dealConstant(cursor);
				cursor.moveWordForward();
				cursor.moveSyntaxForward();
			} else if(syntax.isLoop()) {
				cursor = Matcher.dealLoop(cursor);
				// The word index is not moved here because dealLoop has already set it to the
				// first word after the loop.
				cursor.moveSyntaxForward();
			}
		}
	}
}
