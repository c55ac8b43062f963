/*
 * Swaps spaces for the marker nbsp and back, for example "a b" to "anbspb"; decoding also turns
 * any literal nbsp into a space.
 */
package KD.IDP.webreport;

public class StringOperation {
	public static final String SPACE_REVERSE_WORD = "nbsp";
	public static String swapWithoutSpace(String oraginWord) {
		String temp = oraginWord.replaceAll(" ", SPACE_REVERSE_WORD);
		return temp;
	}
	public static String swapWithSpace(String swappedWord) {
		String temp = swappedWord.replaceAll(SPACE_REVERSE_WORD, " ");
		return temp;
	}
}
