// Stand-in for the JTopas tokenizer library (de.susebox.jtopas), which no registry serves: the members the ETL parsers use.
// Whitespace is skipped; each separator character is a token; quoted strings keep their quotes; other runs are words.
package de.susebox.jtopas;

public class StandardTokenizer implements Tokenizer {
	private static final String WHITESPACE = " \t\r\n\f";

	private final StandardTokenizerProperties props;
	private ReaderSource source;
	private String text = "";
	private int pos = 0;
	private Token current = null;

	public StandardTokenizer(TokenizerProperties props) {
		this.props = (StandardTokenizerProperties) props;
	}

	public void setSource(ReaderSource source) {
		this.source = source;
		try {
			text = source.readAll();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		pos = 0;
		current = null;
	}

	private void skipWhitespace() {
		while (pos < text.length() && WHITESPACE.indexOf(text.charAt(pos)) >= 0) {
			pos++;
		}
	}

	private String[] stringAt(int at) {
		for (String[] s : props.strings) {
			if (text.startsWith(s[0], at)) {
				return s;
			}
		}
		return null;
	}

	public boolean hasMoreToken() {
		skipWhitespace();
		return pos < text.length();
	}

	public Token nextToken() {
		skipWhitespace();
		if (pos >= text.length()) {
			current = new Token(Token.EOF, null);
			return current;
		}
		int start = pos;
		char c = text.charAt(pos);
		String[] str = stringAt(pos);
		if (props.separators.indexOf(c) >= 0) {
			pos++;
			current = new Token(Token.SEPARATOR, String.valueOf(c));
		} else if (str != null) {
			pos += str[0].length();
			String escape = str[2];
			while (pos < text.length()) {
				if (escape != null && escape.length() > 0 && !escape.equals(str[1]) && text.startsWith(escape, pos)) {
					pos += escape.length() + 1;
				} else if (text.startsWith(str[1], pos)) {
					pos += str[1].length();
					break;
				} else {
					pos++;
				}
			}
			pos = Math.min(pos, text.length());
			current = new Token(Token.STRING, text.substring(start, pos));
		} else {
			while (pos < text.length()) {
				c = text.charAt(pos);
				if (WHITESPACE.indexOf(c) >= 0 || props.separators.indexOf(c) >= 0 || stringAt(pos) != null) {
					break;
				}
				pos++;
			}
			String word = text.substring(start, pos);
			current = new Token(props.isKeyword(word) ? Token.KEYWORD : Token.NORMAL, word);
		}
		return current;
	}

	public String nextImage() {
		return nextToken().getImage();
	}

	public Token currentToken() {
		return current;
	}

	public String currentImage() {
		return current == null ? null : current.getImage();
	}

	public void close() {
		try {
			if (source != null) {
				source.close();
			}
		} catch (java.io.IOException e) {
		}
	}
}
