/*
 * Listens on TCP port 8888 and handles one connection at a time. For each connection it reads one
 * line, prints it with a running count and closes the socket. The loop never ends. The method
 * returns only if the ServerSocket cannot be created, for example when the port is in use.
 */
package KD.IDP.Service;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

public class FeedbackReceiver{
	
	int i = 0 ;
	
	public void start_TCP_IP(){
		int port = 8888 ;
		try{
			ServerSocket srv = new ServerSocket(port);
			
			Socket socket = null ;
			BufferedReader sin = null ;
			
			while (true){
				try {
					System.out.println("等待报文"+i+":....");
					socket = srv.accept();
					// A client that sends nothing blocks the loop for at most five seconds. Then a
					// SocketTimeoutException is caught and the next accept begins.
					socket.setSoTimeout(5000);
					sin = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					String line = sin.readLine();	
					System.out.println("接收报文"+i+":"+line);
					// The count rises only after a line is read, so a failed connection reuses the
					// same number.
					i++ ;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (socket != null) {
						try { socket.close(); } catch (Exception ce) { ce.printStackTrace(); }
						socket = null ;
						sin = null ;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void main(String[] args){
		FeedbackReceiver feedbackreceiver = new FeedbackReceiver();
		feedbackreceiver.start_TCP_IP();
	}
}
