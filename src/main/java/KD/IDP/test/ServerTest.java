/*
 * Runs a blocking TCP listener on port 8888 that handles one connection at a time: it reads one
 * line, prints it and closes the socket before accepting the next. The loop only ends when an
 * exception escapes, which then closes the server socket.
 */
package KD.IDP.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerTest {
	void start_service() throws IOException{

		// 起始化 ServerSocket            
		ServerSocket server = new ServerSocket(8888);
		Socket s = null;
		System.out.println("端口：8888");
		try{
		while(true){
			System.out.println("null");
			s = server.accept();
			System.out.println("null");
			if(s.getInputStream()==null){
				System.out.println("null");
				s.close();
				continue;
			}
	        
	        
			try{
			BufferedReader sin = new BufferedReader(new InputStreamReader(s.getInputStream()));
	        
			// readLine yields null when the client closes without sending a line.
			String cmd = sin.readLine();
			System.out.println("接收消息：" + cmd);
			}finally{
				s.close();
			}
		}
		}finally{
			server.close();
		}
	         
	}
	public static void main(String[] args){
		ServerTest st= new ServerTest();
		try {
			st.start_service();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
