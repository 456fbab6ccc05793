/*
 * Replacement for the printer maker's SDK (not served by any registry): holds the streams of the
 * port that connected last, so that RequestHandler writes to it and BlockingReadStatus reads from
 * it whichever transport (Wi-Fi or Bluetooth) it is.
 */
package com.dravalor.port;

import java.io.InputStream;
import java.io.OutputStream;

public class PortMediator {
    private static final PortMediator INSTANCE = new PortMediator();

    private volatile InputStream is;
    private volatile OutputStream os;
    private volatile boolean readTimedOut;

    public static PortMediator getInstance() {
        return INSTANCE;
    }

    private PortMediator() {
    }

    public InputStream getIs() {
        return is;
    }

    public void setIs(InputStream is) {
        this.is = is;
    }

    public OutputStream getOs() {
        return os;
    }

    public void setOs(OutputStream os) {
        this.os = os;
    }

    /** Set by TimeOutChecker when a reply did not come in time; the pending read then gives up. */
    public boolean isReadTimedOut() {
        return readTimedOut;
    }

    public void setReadTimedOut(boolean readTimedOut) {
        this.readTimedOut = readTimedOut;
    }
}
