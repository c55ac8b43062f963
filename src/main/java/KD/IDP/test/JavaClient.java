/*
 * Opens a TCP connection to a fixed host and port, sends one line typed at the keyboard, prints
 * each line the server sends back until the server closes its side, then closes the socket. If the
 * connection fails, it prints a message and returns before any I/O.
 */
package KD.IDP.test;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

public class JavaClient{
    public static void main(String[] args){
        Socket Client;
        DataInputStream KeyS;
        PrintStream OutputS;
        BufferedReader upsin = null;
        int i = 0;
        try{
            Client = new Socket("192.168.100.238",8188);
            System.out.println("Client is:"+Client);
            upsin = new BufferedReader(new InputStreamReader((Client.getInputStream())));
            DataInputStream In =new DataInputStream (Client.getInputStream());
            OutputS = new PrintStream(Client.getOutputStream());
            KeyS = new DataInputStream(System.in);    //键盘输入
        }catch(IOException e){
            System.out.println("Cannot Connect with Server");
            return ;
        }
        try{
            while(i < 25){
                // At end of keyboard input readLine returns null, and println then sends the text
                // null.
                String data = KeyS.readLine();
                OutputS.println(data);
                String reply = upsin.readLine();
                // This loop stops only at end of stream, so reply is always null when it exits and
                // the break below always runs; i counts printed lines but is checked only at the
                // top of the outer loop, which is never reached again.
                while(reply != null){
                    System.out.println("result is:"+reply);
                    i++;
                    reply = upsin.readLine();
                }
                if(reply == null){
                    break;
                }
            }
        }catch(IOException e){
            System.out.println("IOException Happened");
        }
        try{
            System.out.println("Now will end this program");
            // Client is definitely assigned here because the catch block for the failed connection
            // returns.
            Client.close();
        }catch(IOException e){
            System.out.println("system cannot close socket");
        }
        
    }
}
