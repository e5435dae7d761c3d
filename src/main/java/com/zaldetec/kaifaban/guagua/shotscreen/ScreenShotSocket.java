/*
 * Runs a listener thread on a fixed loopback port. startServer first checks that the port can be
 * bound, then starts thread_start_server, which accepts connections and hands each to a
 * ShotScreenSocket on its own thread while start is true. stopSocket clears start and makes one
 * connection to the port, so the blocked accept returns and the loop can see the flag. That
 * connection reads whatever the handler sends first, then writes quit_socket.
 */
package com.zaldetec.kaifaban.guagua.shotscreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * socket实现截图
 */

public class ScreenShotSocket {

    private final static int prot = 21104;

    /**
     * Set before the listener starts, so a second startServer call returns true without binding
     * again. stopSocket clears it.
     */
    private static boolean start;

    public static boolean startServer() {
        if (start) {
            return true;
        }
        try {
            // Trial bind, closed at once. Failure means the port is already held, for example by
            // another process, and startServer returns false without starting a thread.
            ServerSocket serverSocket = new ServerSocket(prot, 50, InetAddress.getByName("127.0.0.1"));
            serverSocket.close();
        } catch (IOException e) {

            return false;
        }

        //新开线程
        thread_start_server listener = new thread_start_server();
        Thread t = new Thread(listener);
        // Set before t.start so the accept loop's first check sees true.
        start = true;
        t.start();
        return true;
    }

    public static void stopSocket(){
        start=false;
        //新开线程
        thread_stop_server stopServer = new thread_stop_server();
        Thread t = new Thread(stopServer);
        t.start();

    }

    /**
     * 实现子线程:启动监听
     */
    private final static class thread_start_server extends Thread {
        @Override
        public void run() {

            try {
                //绑定端口并监听
                ServerSocket serverSocket = new ServerSocket(prot, 50, InetAddress.getByName("127.0.0.1"));
                //等待连接，这是个阻塞方法
                while (start){
                    // accept blocks, so the flag is checked only after a connection arrives. The
                    // wake-up connection from thread_stop_server is also handed to a
                    // ShotScreenSocket before the loop ends.
                    Socket acceptSocket = serverSocket.accept();

                    ShotScreenSocket shotScreenSocket = new ShotScreenSocket(acceptSocket);
                    new Thread(shotScreenSocket).start();
                }
                // Reached only after start turns false; an IOException skips the close.
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 实现子线程:停止服务
     */
    private final static class thread_stop_server extends Thread {
        @Override
        public void run() {

            try {
                Socket socketTemp = new Socket();
                // Gives up after 5000 ms, for example when no listener is running. The exception
                // is then printed and nothing is sent.
                socketTemp.connect(new InetSocketAddress("127.0.0.1", prot), 5000);

                //读取服务端发过来的字符
                BufferedReader br = new BufferedReader(new InputStreamReader(socketTemp.getInputStream(), "utf-8"));
                char[] cbuf = new char[4096];
                // A single read of up to 4096 chars, which blocks until the handler sends
                // something. A longer message is only partly read.
                int len = br.read(cbuf, 0, 4096);//读取内容
                if (len > 0) {
                    String getStr = new String(cbuf, 0, len);//转化为字符串
                    System.out.print("stop_server_收到的命令:" + getStr);
                }

                PrintStream ps = new PrintStream(socketTemp.getOutputStream(), true, "utf-8");
                // The command goes to the ShotScreenSocket that the listener created for this
                // connection.
                ps.print("quit_socket");//发送退出命令
                socketTemp.close();
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


}
