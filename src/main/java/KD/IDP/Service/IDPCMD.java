/*
 * Holds two integer command constants with distinct values, 1 and 2.
 */
package KD.IDP.Service;

public class IDPCMD {
	public static final int HELLO = 0x0001;

	public static final int BYE = 0x0002;
}
