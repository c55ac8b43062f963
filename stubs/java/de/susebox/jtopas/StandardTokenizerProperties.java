// Stand-in for the JTopas tokenizer library (de.susebox.jtopas), which no registry serves: the members the ETL parsers use.
package de.susebox.jtopas;

import java.util.ArrayList;
import java.util.List;

public class StandardTokenizerProperties implements TokenizerProperties {
	int flags = 0;
	String separators = "";
	/** {start, end, escape} */
	final List<String[]> strings = new ArrayList<String[]>();
	final List<String> keywords = new ArrayList<String>();

	public void setParseFlags(int flags) {
		this.flags = flags;
	}

	public void setSeparators(String separators) {
		this.separators = separators == null ? "" : separators;
	}

	public void addSeparators(String separators) {
		if (separators != null) {
			this.separators += separators;
		}
	}

	public void addString(String start, String end, String escape) {
		strings.add(new String[] { start, end, escape });
	}

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}

	boolean isKeyword(String word) {
		for (String k : keywords) {
			if ((flags & F_NO_CASE) != 0 ? k.equalsIgnoreCase(word) : k.equals(word)) {
				return true;
			}
		}
		return false;
	}
}
