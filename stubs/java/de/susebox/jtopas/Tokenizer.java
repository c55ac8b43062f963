// Stand-in for the JTopas tokenizer library (de.susebox.jtopas), which no registry serves: the members the ETL parsers use.
package de.susebox.jtopas;

public interface Tokenizer {
	void setSource(ReaderSource source);

	boolean hasMoreToken();

	Token nextToken();

	String nextImage();

	Token currentToken();

	String currentImage();

	void close();
}
