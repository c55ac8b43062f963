/*
 * Per-connection worker thread: the constructor wraps the socket's streams and starts itself, and
 * run prints each received line until end of stream or a read error, then closes the socket.
 */
package KD.IDP.test;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;

class service extends Thread {
	Socket Client;
	DataInputStream InputS;
	PrintStream OutputS;
	String data;

	public service(Socket ClientSocket) {
		Client = ClientSocket;
		try {
			InputS = new DataInputStream(Client.getInputStream());
			OutputS = new PrintStream(Client.getOutputStream());
		} catch (IOException e) {
			System.out.println("Cannot Connect with Client !");
			// Returning here skips start(), so no thread runs and the socket stays open.
			return;
		}
		this.start();
	}

	public void run() {
		while (true) {
			try {
				data = InputS.readLine();
				if (data == null)
					break;
				System.out.println("From Client: " + data);
			} catch (IOException e) {
				System.out.println("Read Data error");
				break;
			}
		}
		try {
			Client.close();
		} catch (IOException e) {
			System.out.println("Cannot close socket");
		}
	}
}
