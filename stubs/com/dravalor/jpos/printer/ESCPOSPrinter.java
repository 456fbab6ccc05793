/*
 * Replacement for the printer maker's SDK (not served by any registry): an ESC/POS receipt
 * printer on the connected port. Commands go through the shared RequestQueue; replies are read
 * from the port by BlockingReadStatus.
 */
package com.dravalor.jpos.printer;

import com.dravalor.jpos.command.ESCPOS;
import com.dravalor.jpos.request.BlockingReadStatus;
import com.dravalor.jpos.request.RequestQueue;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ESCPOSPrinter {
    /** printText attribute bits. */
    private static final int FNT_FONTB = 1;
    private static final int FNT_UNDERLINE = 4;
    private static final int FNT_BOLD = 8;
    private static final int FNT_REVERSE = 16;

    /** printerSts codes, as Bridge lists them. */
    private static final int STS_NORMAL = 0;
    private static final int STS_PAPER_NEAR_END = 4;
    private static final int STS_COVER_OPEN = 16;
    private static final int STS_PAPER_EMPTY = 32;

    private static final int STATUS_TIMEOUT = 3000;
    private static final int RESULT_TIMEOUT = 5000;

    private final String charset;
    private final ESCPOS escpos = new ESCPOS();
    private final RequestQueue requestQueue = RequestQueue.getInstance();

    public ESCPOSPrinter(String charset) {
        this.charset = charset;
    }

    public void printText(String data, int alignment, int attribute, int textSize) throws UnsupportedEncodingException {
        requestQueue.addRequest(escpos.ESC_a(alignment));
        requestQueue.addRequest(escpos.GS_EXCLAMATION(textSize));
        requestQueue.addRequest(new byte[]{ESCPOS.ESC, 'M', (byte) ((attribute & FNT_FONTB) > 0 ? 1 : 0)});
        requestQueue.addRequest(escpos.ESC_HYPHEN((attribute & FNT_UNDERLINE) > 0 ? 1 : 0));
        requestQueue.addRequest(escpos.ESC_E((attribute & FNT_BOLD) > 0 ? 1 : 0));
        requestQueue.addRequest(new byte[]{ESCPOS.GS, 'B', (byte) ((attribute & FNT_REVERSE) > 0 ? 1 : 0)});
        requestQueue.addRequest(data.getBytes(charset));
    }

    public void lineFeed(int lines) {
        for (int i = 0; i < lines; i++) {
            requestQueue.addRequest(new byte[]{'\n'});
        }
    }

    /** GS V 1: partial cut. */
    public void cutPaper() {
        requestQueue.addRequest(new byte[]{ESCPOS.GS, 'V', 1});
    }

    /**
     * Asks the paper sensor (DLE EOT 4) and the offline cause (DLE EOT 2). Paper out comes before
     * an open cover, which comes before low paper.
     */
    public int printerSts() throws IOException, InterruptedException {
        int paper = query(escpos.DLE_EOT(4));
        int offline = query(escpos.DLE_EOT(2));
        if ((paper & 0x60) != 0) {
            return STS_PAPER_EMPTY;
        }
        if ((offline & 0x04) != 0) {
            return STS_COVER_OPEN;
        }
        if ((paper & 0x0C) != 0) {
            return STS_PAPER_NEAR_END;
        }
        return STS_NORMAL;
    }

    /**
     * Queues GS ( H, which the printer answers once everything before it is printed: 0 when the
     * answer (37h 22h and the four ID bytes) came back, -1 when none came in time.
     */
    public int printerResults() {
        byte[] id = {'F', 'F', 'F', 'F'};
        requestQueue.addRequest(new byte[]{ESCPOS.GS, '(', 'H', 6, 0, 0x30, 0x30, id[0], id[1], id[2], id[3]}, false);
        byte[] reply = new byte[64];
        try {
            int rv = new BlockingReadStatus(RESULT_TIMEOUT).readData(reply);
            if (rv >= 6 && reply[0] == 0x37 && reply[1] == 0x22 && reply[5] == id[3]) {
                return 0;
            }
        } catch (IOException | InterruptedException e) {
            return -1;
        }
        return -1;
    }

    private int query(byte[] command) throws IOException, InterruptedException {
        requestQueue.addRequest(command, false);
        byte[] reply = new byte[8];
        int rv = new BlockingReadStatus(STATUS_TIMEOUT).readData(reply);
        if (rv <= 0) {
            throw new IOException("The printer did not answer.");
        }
        return reply[rv - 1] & 0xff;
    }
}
