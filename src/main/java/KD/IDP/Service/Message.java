package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * IDP 消息类
 */
public class Message {

    DBService db = null;

    ResultSet sqlInfo = null;

    ResultSet fileInfo = null;

    String debug = CallSuport.getDebugInfo();

    public Message(DBService db, ResultSet sqlInfo, ResultSet fileInfo) {
        this.db = db;
        this.sqlInfo = sqlInfo;
        this.fileInfo = fileInfo;
    }

    public Message() {
    }

    private void sendEsbMessage(String ip, String port, String message) {

    }

    private void sendTcpMessage(String ip, String port, String message) {
        Socket socket = null;
        try {
            socket = new Socket();
            System.out.println("ip is:" + ip);
            System.out.println("port is:" + port);
            System.out.println("new InetSocketAddress(ip, Integer.parseInt(port)) is:"
                    + new InetSocketAddress(ip, Integer.parseInt(port)));
            socket.connect(new InetSocketAddress(ip, Integer.parseInt(port)), 1000);
            if (socket.isConnected()) {
                socket.setSoTimeout(SocketServer.timeout);
                PrintWriter sout = new PrintWriter(socket.getOutputStream(),
                        true);

                sout.println(message);
                CallSuport.println("SocketServer 发送消息成功!");
            } else
                CallSuport.println("地址" + ip + ":" + port + "无法连接!");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("SocketServer 发送消息失败!");
        } finally {
            if (socket != null)
                try {
                    socket.close();
                } catch (Exception e) {
                }
        }
    }

    public static String getSendIP(String message) {
        String ip = message.substring(0, message.indexOf(";"));
        return ip;
    }

    public static String getSendPort(String message) {
        String port = null;
        if (message.indexOf("TCP/IP") != -1 && message.indexOf("ESB") != -1)
            port = CallSuport.getSpliteString(message, ";", 1, 2);
        else
            port = CallSuport.getSplitValue(message, ";", 1);
        return port;
    }

    public static String getSendMessage(String message) {
        String port = getSendPort(message);
        String msg = message.substring(message.indexOf(port) + port.length()
                + 1, message.length());
        return msg;
    }

    private void tcp_esb_message(String message) {
        String ip = getSendIP(message);
        String sport = getSendPort(message);
        String msg = getSendMessage(message);
        ArrayList list = CallSuport.splite(sport, ";");

        for (int i = 0; i < list.size(); i++) {
            String[] value = list.get(i).toString().split(":");
            String type = value[0];
            String port = value[1];
            if (type.equals("ESB"))
                sendEsbMessage(ip, port, msg);
            else
                sendTcpMessage(ip, port, msg);

        }
    }

    private void importDB(String message) {
        String[] value = message.split(";");
        String dbInfo = CallSuport.replaceLine(value[0], ",", ";");
        String sql = value[1];
        DBService impDB = CallSuport.getDB(dbInfo);
        impDB.executeUpdate(sql);
        impDB.commit();
        impDB.closeStatement();
        impDB.closeConn();
    }

    public String command(String cmd) {
        String result = CallSuport.excute(cmd);
        CallSuport.println("执行结果", result + "", debug);
        return result;
    }

    public String sendMessage(int type, String message) {
        CallSuport.println("发送消息类型", type + "", debug);
        CallSuport.println("消息内容", message + "", debug);
        String result = null;
        switch (type) {
        case 0:
            tcp_esb_message(message);
            break;
        case 1:
            importDB(message);
            break;
        case 2:
            result = command(message);
            break;
        }
        return result;
    }

    public void putResultSetInfo(ResultSet sqlInfo, ResultSet fileInfo) {
        this.sqlInfo = sqlInfo;
        this.fileInfo = fileInfo;
    }

    public void sendRemoteMessage(int id, String message) throws SQLException,
            IDPException, IOException {
        SocketClient client = null;
        ArrayList targetIP = getServerIP(id);
        for (int i = 0; i < targetIP.size(); i++) {
            String ip = targetIP.get(i).toString();
            CallSuport.println("目的IP", ip, debug);
            client = new SocketClient(db, id);
            Socket t_socket = client.getTargetSocketClient(ip);

            PrintWriter upsout = new PrintWriter(t_socket.getOutputStream(),
                    true);
            DataInputStream din = new DataInputStream(t_socket.getInputStream());

            upsout.println(message);

            int ok = din.read();

            if (ok == SocketClient.Yes) {
                CallSuport.println("消息发送成功！");
            } else {
                CallSuport.println("消息发送失败！或 未获得返回应答！");
            }

            din.close();
            upsout.close();
            t_socket.close();
        }
    }

    public void sendSourceMessage(int type, String message) {
        sendMessage(type, message);
    }

    private ArrayList getServerIP(int id) throws SQLException {
        ArrayList serverIP = null;
        int type = getCommandType(id);
        switch (type) {
        case 0:
            break;
        case 1:
            serverIP = getFileServerIP(id);
            break;
        case 2:
            serverIP = getSqlServerIP(id);
            break;
        case 3:
            serverIP = getSqlServerIP(id);
        }
        return serverIP;
    }

    private int getCommandType(int id) {
        int type = -1;
        String cmdTypeSql = "select mllx from mgr_timer where id=" + id;
        String cmdType = db.executeQueryA(cmdTypeSql).toString();
        cmdType = CallSuport.replaceLine(cmdType, "[", "");
        cmdType = CallSuport.replaceLine(cmdType, "]", "");
        if (cmdType.trim().length() > 0)
            type = Integer.parseInt(cmdType);
        return type;
    }

    public ResultSet getSqlInfo(DBService db) {
        ResultSet sqlInfo = db.executeQuery("select * from mgr_sqlexport");
        return sqlInfo;
    }

    public ResultSet getFileInfo(DBService db) {
        ResultSet fileInfo = db.executeQuery("select * from mgr_filetrans");
        return fileInfo;
    }

    private ArrayList getSqlServerIP(int id) throws SQLException {
        ArrayList serverIP = new ArrayList();
        ResultSet sqlInfo = getSqlInfo(db);
        while (sqlInfo.next()) {
            int taskId = Integer.parseInt(sqlInfo.getString("id"));
            ArrayList remoteips = CallSuport.splite(
                    sqlInfo.getString("remoteip"), "|");
            if (taskId == id)
                for (int i = 0; i < remoteips.size(); i++)
                    serverIP.add(remoteips.get(i).toString());
        }
        sqlInfo.close();
        return serverIP;
    }

    private ArrayList getFileServerIP(int id) throws SQLException {
        ArrayList serverIP = null;
        ResultSet fileInfo = getFileInfo(db);
        while (fileInfo.next()) {
            int taskId = Integer.parseInt(fileInfo.getString("id"));
            if (taskId == id)
                serverIP = CallSuport
                        .splite(fileInfo.getString("targetip"), "|");
        }
        fileInfo.close();
        return serverIP;
    }

    public static void main(String[] args) {
    	Message message = new Message();
		message.sendMessage(0, "203.0.113.2;TCP/IP:8188;11,2;sh /data/users/osa/bin/ver_manager.sh 1");
    }

}
