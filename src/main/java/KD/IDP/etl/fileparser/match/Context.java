/*
 * Keeps a cursor over two lists, template elements and input words, along with a map from record
 * IDs to the per-record maps that matched values go into. Matching code sets both lists and both
 * indexes, then moves the indexes and reads the element at the index or at an offset from it,
 * using the has* checks to guard each read. putValue stores values and picks the target map from
 * the variable id.
 */
package KD.IDP.etl.fileparser.match;

import KD.IDP.etl.fileparser.syntax.Syntax;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Context {
	/**
	 * Both indexes start at -1, which the has* checks accept, so a caller must set an index to 0
	 * or more before reading the current element, or ArrayList.get throws.
	 */
	int syntaxIndex = -1;
	int wordIndex = -1;
	ArrayList syntaxList = null;
	ArrayList wordList = null;
	/**
	 * Both record-context getters read values back through a cast to HashMap, so the maps stored
	 * here must be HashMap instances.
	 */
	HashMap context = new HashMap();
	String recordID = null;

	public int getSyntaxIndex() {
		return syntaxIndex;
	}

	public void setSyntaxIndex(int syntaxIndex) {
		this.syntaxIndex = syntaxIndex;
	}

	public int getWordIndex() {
		return wordIndex;
	}

	public void setWordIndex(int wordIndex) {
		this.wordIndex = wordIndex;
	}

	public void moveSyntaxForward() {
		this.syntaxIndex = this.syntaxIndex + 1;
	}

	public void moveSyntaxBackward() {
		this.syntaxIndex = this.syntaxIndex - 1;
	}

	public void moveWordForward() {
		this.wordIndex = this.wordIndex + 1;
	}

	public void moveWordBackward() {
		this.wordIndex = this.wordIndex - 1;
	}

	public Syntax getSyntax() {
		if(this.hasSyntax()) {
			return (Syntax)this.syntaxList.get(this.syntaxIndex);
		}
		return null;
	}

	public String getWord() {
		if(this.hasWord()) {
			return (String)this.wordList.get(this.wordIndex);
		}
		return null;
	}

	public Syntax getSyntax(int offset) {
		if(this.hasSyntax(offset)) {
			return (Syntax)this.syntaxList.get(this.syntaxIndex + offset);
		}
		return null;
	}

	public String getWord(int offset) {
		if(this.hasWord(offset)) {
			return (String)this.wordList.get(this.wordIndex + offset);
		}
		return null;
	}
	
	public boolean hasSyntax() {
		return this.hasSyntax(0);
	}
	
	public boolean hasWord() {
		return this.hasWord(0);
	}

	/**
	 * Only the upper bound is checked. With index 2 in a list of 4, offset 1 gives 3 < 4 and
	 * returns true, while offset 2 returns false.
	 */
	public boolean hasSyntax(int offset) {
		if(this.syntaxIndex + offset < this.syntaxList.size()) {
			return true;
		}
		return false;
	}

	public boolean hasWord(int offset) {
		if(this.wordIndex + offset < this.wordList.size()) {
			return true;
		}
		return false;
	}

	public ArrayList getSyntaxAll() {
		return syntaxList;
	}

	public void setSyntaxAll(ArrayList syntaxList) {
		this.syntaxList = syntaxList;
	}

	public ArrayList getWordAll() {
		return wordList;
	}

	public void setWordAll(ArrayList wordList) {
		this.wordList = wordList;
	}

	public Map getRecordContext(String recordID) {
		if(this.context.get(recordID) != null) {
			return (HashMap)this.context.get(recordID);
		}
		return null;
	}

	public void putRecordContext(String recordID, Map recordData) {
		this.context.put(recordID, recordData);
	}

	/**
	 * A dotted id picks a record's map: "row.amount" stores key "amount" in map "row", and
	 * "amount" goes to "mainRecord". If no map is registered under the chosen ID, the value is
	 * dropped.
	 */
	public void putValue(String variable_id, String varibale_value) {
		String recordID = "mainRecord";
		String key = variable_id;
		if(variable_id.indexOf(".") != -1) {
			//子节点循环中{loop_id}.{variable_id}
			recordID = variable_id.split("[.]")[0];
			key = variable_id.split("[.]")[1];
		}
		if(this.getRecordContext(recordID) != null) {
			this.getRecordContext(recordID).put(key, varibale_value);
		}
	}
	
	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	/**
	 * Looks up the map under the recordID field rather than an argument, so setRecordID must be
	 * called first.
	 */
	public Map getRecordContext() {
		if(this.context.get(recordID) != null) {
			return (HashMap)this.context.get(recordID);
		}
		return null;
	}
	
	public HashMap getContext() {
		return context;
	}

	public void setContext(HashMap context) {
		this.context = context;
	}
}
