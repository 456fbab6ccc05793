/*
 * Replacement for the printer maker's SDK (not served by any registry): a watchdog started beside
 * a read of the reply to command; unless it is interrupted first, it ends that read after timeout.
 */
package com.dravalor.jpos.request;

import android.util.Log;

import com.dravalor.port.PortMediator;

public class TimeOutChecker implements Runnable {
    private final byte[] command;
    private final int timeout;

    public TimeOutChecker(byte[] command, int timeout) {
        this.command = command;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(timeout);
        } catch (InterruptedException e) {
            return;
        }
        Log.w("TimeOutChecker", "no reply to a command of " + command.length + " bytes in " + timeout + " ms");
        PortMediator.getInstance().setReadTimedOut(true);
    }
}
