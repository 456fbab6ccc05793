/*
 * Replacement for the printer maker's SDK (not served by any registry): one read of a reply from
 * the connected port's stream, which gives up after its timeout.
 */
package com.dravalor.jpos.request;

import com.dravalor.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;

public class BlockingReadStatus {
    private final int timeout;

    public BlockingReadStatus(int timeout) {
        this.timeout = timeout;
    }

    /** Returns the number of bytes read into buffer, 0 when nothing came within the timeout. */
    public int readData(byte[] buffer) throws IOException, InterruptedException {
        PortMediator pm = PortMediator.getInstance();
        InputStream is = pm.getIs();
        if (is == null) {
            throw new IOException("No port is connected.");
        }
        pm.setReadTimedOut(false);
        long deadline = System.currentTimeMillis() + timeout;
        while (is.available() == 0) {
            if (System.currentTimeMillis() >= deadline || pm.isReadTimedOut()) {
                return 0;
            }
            Thread.sleep(10);
        }
        // let the rest of a reply that is still on its way arrive
        Thread.sleep(50);
        return is.read(buffer, 0, Math.min(buffer.length, is.available()));
    }
}
