/*
 * Replacement for the printer maker's SDK (not served by any registry): a DeviceConnection over a
 * connected TCP socket.
 */
package com.dravalor.port.android;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class WiFiPortConnection extends DeviceConnection {
    private final Socket socket;

    public WiFiPortConnection(Socket socket) {
        this.socket = socket;
    }

    @Override
    public int readData(byte[] buffer) throws IOException {
        socket.setSoTimeout(devTimeout);
        try {
            return Math.max(socket.getInputStream().read(buffer), 0);
        } catch (SocketTimeoutException e) {
            return 0;
        }
    }

    @Override
    protected void writeData(byte[] data) throws IOException {
        OutputStream os = socket.getOutputStream();
        os.write(data);
        os.flush();
    }

    @Override
    protected void dropInput() throws IOException {
        InputStream is = socket.getInputStream();
        is.skip(is.available());
    }
}
