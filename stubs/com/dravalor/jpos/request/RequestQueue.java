/*
 * Replacement for the printer maker's SDK (not served by any registry): the queue of byte
 * requests that RequestHandler sends to the connected port, in order.
 */
package com.dravalor.jpos.request;

import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue {
    private static final RequestQueue INSTANCE = new RequestQueue();

    /** One queued request. A query (isData false) wants a reply, so unread input is dropped before it is sent. */
    public static class Request {
        public final byte[] data;
        public final boolean isData;

        Request(byte[] data, boolean isData) {
            this.data = data;
            this.isData = isData;
        }
    }

    private final LinkedBlockingQueue<Request> requests = new LinkedBlockingQueue<>();

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    public void addRequest(byte[] data) {
        addRequest(data, true);
    }

    public void addRequest(byte[] data, boolean isData) {
        requests.add(new Request(data, isData));
    }

    public Request takeRequest() throws InterruptedException {
        return requests.take();
    }

    public boolean isEmpty() {
        return requests.isEmpty();
    }
}
