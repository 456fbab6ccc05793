/*
 * Replacement for the printer maker's SDK (not served by any registry): the thread body that sends
 * every queued request to the stream of the connected port, until it is interrupted.
 */
package com.dravalor.request.android;

import android.util.Log;

import com.dravalor.jpos.request.RequestQueue;
import com.dravalor.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RequestHandler implements Runnable {

    @Override
    public void run() {
        RequestQueue queue = RequestQueue.getInstance();
        PortMediator pm = PortMediator.getInstance();
        try {
            while (!Thread.currentThread().isInterrupted()) {
                RequestQueue.Request request = queue.takeRequest();
                OutputStream os = pm.getOs();
                if (os == null) {
                    continue;
                }
                InputStream is = pm.getIs();
                if (!request.isData && is != null && is.available() > 0) {
                    is.skip(is.available());
                }
                os.write(request.data);
                os.flush();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            Log.e("RequestHandler", "port write failed", e);
        }
    }
}
