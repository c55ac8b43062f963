/*
 * Builds identifiers from the local host name followed by a millisecond value that nextTime keeps
 * strictly increasing through shared static state, optionally followed by a seed.
 */
package KD.IDP.webeditor;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IDGenerator{

	public IDGenerator() {
	}

	public static void main(String[] args) {
		IDGenerator aid = new IDGenerator();
	}

	public static String getID() {
		String Id = null;
		try {
			Id = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException ue) {
			Id = "UnknownHost";
		}

		Id = Id + nextTime();
		return Id;
	}

	private static long lastTime = 0;

	public static synchronized long nextTime() {
		long now = System.currentTimeMillis();
		// If the clock has not moved on or went back, one past the last value is used, so two
		// calls in the same millisecond 1000 return 1000 and 1001.
		if (now <= lastTime) {
			now = lastTime + 1;
		}
		lastTime = now;
		return now;
	}
	
	public static String getID(int seed) {
		String Id = null;
		try {
			Id = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException ue) {
			Id = "UnknownHost";
		}

		// The seed's digits are appended directly after the time value, with no separator.
		Id = Id + nextTime()+String.valueOf(seed);
		return Id;
	}
}
