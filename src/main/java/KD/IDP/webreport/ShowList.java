/*
 * Holds no fields or behaviour beyond an empty constructor.
 */
package KD.IDP.webreport;

public class ShowList {

	public ShowList() {

	}
}
