/*
 * Declares an empty class whose constructor and main method do nothing.
 */
package KD.IDP.basic;

public class test {
	public test() {}

	public static void main(String[] args) {
	}

}
