/*
 * The constructor binds a server socket on port 8189 and starts this object's own thread, whose
 * run loop accepts connections forever and passes each socket to a new service object. main
 * creates the server, reads one keyboard line and exits the JVM with status 1 if that line is
 * quit.
 */
package KD.IDP.test;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class JavaServer extends Thread{
    ServerSocket server;
    public JavaServer(){
        try{
            server = new ServerSocket(8189);
        }catch(IOException e){
            System.out.println("Cannot create Server");
            System.exit(0);
        }
        System.out.println("Now socket server will Start");
        // start is the last step in the constructor, so server is already set when run begins on
        // the new thread.
        start();
    }
    public void run(){
        try{
            while(true){
                Socket client = server.accept();
                new service(client);
            }
        }catch(IOException e){
            System.out.println("cannot provide service !");
            System.exit(1);
        }
    }
    public static void main(String[] args){
        JavaServer socketServer = new JavaServer();
        DataInputStream KeyInput = new DataInputStream(System.in);
        String data;
        try{
            data = KeyInput.readLine();
        }catch(IOException e){return ;}
        // For any other line main simply returns, but the accept thread is not a daemon, so the
        // JVM keeps running.
        if(data.equals("quit"))
            System.exit(1);
    }
}
