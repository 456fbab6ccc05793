/*
 * Replacement for the printer maker's SDK (not served by any registry): a connection that brings
 * its own request queue and reads replies itself, in place of the shared queue and PortMediator.
 */
package com.dravalor.port.android;

import com.dravalor.jpos.request.RequestQueue;

import java.io.IOException;

public abstract class DeviceConnection {
    private final RequestQueue queue = new RequestQueue();
    protected int devTimeout;

    public RequestQueue getQueue() {
        return queue;
    }

    public void setDevTimeout(int timeout) {
        devTimeout = timeout;
    }

    /** Reads a reply into buffer; returns the number of bytes read. */
    public abstract int readData(byte[] buffer) throws IOException;
}
