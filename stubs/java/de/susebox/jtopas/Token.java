// Stand-in for the JTopas tokenizer library (de.susebox.jtopas), which no registry serves: the members the ETL parsers use.
package de.susebox.jtopas;

public class Token {
	public static final int EOF = 0;
	public static final int NORMAL = 1;
	public static final int KEYWORD = 2;
	public static final int STRING = 3;
	public static final int SEPARATOR = 4;

	private final int type;
	private final String image;

	public Token(int type, String image) {
		this.type = type;
		this.image = image;
	}

	public int getType() {
		return type;
	}

	public String getImage() {
		return image;
	}

	public String toString() {
		return type + ":" + image;
	}
}
