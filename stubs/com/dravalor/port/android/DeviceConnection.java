/*
 * Replacement for the printer maker's SDK (not served by any registry): a connection that brings
 * its own request queue, sends what is queued on it to its device and reads replies itself, in
 * place of the shared queue, RequestHandler and PortMediator.
 */
package com.dravalor.port.android;

import android.util.Log;

import com.dravalor.jpos.request.RequestQueue;

import java.io.IOException;

public abstract class DeviceConnection {
    private final RequestQueue queue = new RequestQueue();
    private Thread sender;
    protected int devTimeout;

    /** The queue of this connection; its requests go to the device in order, as RequestHandler sends the shared one. */
    public synchronized RequestQueue getQueue() {
        if (sender == null) {
            sender = new Thread(this::send, "device-connection");
            sender.setDaemon(true);
            sender.start();
        }
        return queue;
    }

    private void send() {
        try {
            while (true) {
                RequestQueue.Request request = queue.takeRequest();
                if (!request.isData) {
                    dropInput();
                }
                writeData(request.data);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            Log.e("DeviceConnection", "device write failed", e);
        }
    }

    public void setDevTimeout(int timeout) {
        devTimeout = timeout;
    }

    /** Reads a reply into buffer; returns the number of bytes read. */
    public abstract int readData(byte[] buffer) throws IOException;

    /** Writes data to the device. */
    protected abstract void writeData(byte[] data) throws IOException;

    /** Drops input that came before a query, so that the next read is its reply. */
    protected abstract void dropInput() throws IOException;
}
