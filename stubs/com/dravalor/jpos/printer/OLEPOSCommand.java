/*
 * Replacement for the printer maker's SDK (not served by any registry): the OLE POS command set
 * of a printer, bound to its charset and request queue. EPOSTPrinter only creates it.
 */
package com.dravalor.jpos.printer;

import com.dravalor.jpos.request.RequestQueue;

public class OLEPOSCommand {
    private final String charset;
    private final RequestQueue requestQueue;

    public OLEPOSCommand(String charset, RequestQueue requestQueue) {
        this.charset = charset;
        this.requestQueue = requestQueue;
    }
}
