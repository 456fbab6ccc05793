/*
 * Replacement for the printer maker's SDK (not served by any registry): the Wi-Fi port, a TCP
 * connection to a network printer's raw print port 9100.
 */
package com.dravalor.port.android;

import com.dravalor.port.PortMediator;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class WiFiPort {
    private static final WiFiPort INSTANCE = new WiFiPort();
    private static final int PORT = 9100;
    private static final int CONNECT_TIMEOUT = 3000;

    private Socket socket;

    public static WiFiPort getInstance() {
        return INSTANCE;
    }

    private WiFiPort() {
    }

    public synchronized void connect(String address) throws IOException {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(address, PORT), CONNECT_TIMEOUT);
        } catch (IOException e) {
            s.close();
            throw e;
        }
        socket = s;
        PortMediator.getInstance().setIs(s.getInputStream());
        PortMediator.getInstance().setOs(s.getOutputStream());
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public synchronized void disconnect() throws IOException, InterruptedException {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
