// Stand-in for the JTopas tokenizer library (de.susebox.jtopas), which no registry serves: the members the ETL parsers use.
package de.susebox.jtopas;

import java.io.IOException;
import java.io.Reader;

public class ReaderSource {
	private final Reader reader;

	public ReaderSource(Reader reader) {
		this.reader = reader;
	}

	String readAll() throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[8192];
		int n;
		while ((n = reader.read(buf)) > 0) {
			sb.append(buf, 0, n);
		}
		return sb.toString();
	}

	void close() throws IOException {
		reader.close();
	}
}
