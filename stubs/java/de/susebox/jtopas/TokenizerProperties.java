// Stand-in for the JTopas tokenizer library (de.susebox.jtopas), which no registry serves: the members the ETL parsers use.
package de.susebox.jtopas;

public interface TokenizerProperties {
	/** keywords match without regard to case */
	int F_NO_CASE = 1;

	void setParseFlags(int flags);

	void setSeparators(String separators);

	void addSeparators(String separators);

	void addString(String start, String end, String escape);

	void addKeyword(String keyword);
}
