/*
 * Builds identifiers from the local host name followed by KD.IDP.webeditor.IDGenerator.nextTime(),
 * using "UnknownHost" when the name cannot be resolved.
 */
package KD.IDP.webreport;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IDGenerator {

	public static void main(String[] args) {
		IDGenerator idTest=new IDGenerator();
	}

	// ID生成函数
	public static String getID() {
		String Id = null;
		try {
			Id = InetAddress.getLocalHost().getHostName();
		}

		catch (UnknownHostException ue) {
			Id = "UnknownHost";
		}

		Id += KD.IDP.webeditor.IDGenerator.nextTime();
		return Id;
	}

	// ID生成函数2：末尾附加seed
	public static String getID(int seed) {
		String Id = null;
		try {
			Id = InetAddress.getLocalHost().getHostName();
		}

		catch (UnknownHostException ue) {
			Id = "UnknownHost";
		}

		// With seed 7 on host "srv" the result is "srv", then nextTime's value, then "7".
		Id += KD.IDP.webeditor.IDGenerator.nextTime() + String.valueOf(seed);
		return Id;
	}
}
