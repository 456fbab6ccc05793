/*
 * Replacement for the printer maker's SDK (not served by any registry): the base of the mobile
 * (CPCL) printer class. Drawing calls add CPCL lines to a form buffer; the subclass sends it.
 */
package com.dravalor.jpos.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dravalor.jpos.request.RequestQueue;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class EPOST {
    protected String charSet;
    protected RequestQueue requestQueue;

    private StringBuffer buffer = new StringBuffer();
    private int formHeight = 0;

    public StringBuffer getBuffer() {
        return buffer;
    }

    public void clearBuffer() {
        buffer = new StringBuffer();
        formHeight = 0;
    }

    /** Completes the form in the buffer: the CPCL header before the drawing lines, PRINT after. */
    public void printForm() throws UnsupportedEncodingException {
        buffer.insert(0, "! 0 200 200 " + (formHeight + 80) + " 1\n");
        buffer.append("PRINT\n");
    }

    public void printLine(int x1, int y1, int x2, int y2, int thickness) {
        add("LINE " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + thickness, Math.max(y1, y2));
    }

    public void printBox(int x1, int y1, int x2, int y2, int thickness) {
        add("BOX " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + thickness, Math.max(y1, y2));
    }

    public void printEllipse(int x, int y, int radiusW, int radiusH, int thickness) {
        add("ELLIPSE " + x + " " + y + " " + radiusW + " " + radiusH + " " + thickness, y + radiusH);
    }

    /** EG: the bitmap as one bit a dot (dark dots set), rows of whole bytes in hexadecimal. */
    public void printBitmap(Bitmap bitmap, int x, int y) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        StringBuilder hex = new StringBuilder();
        for (int row = 0; row < height; row++) {
            for (int b = 0; b < rowBytes; b++) {
                int bits = 0;
                for (int i = 0; i < 8; i++) {
                    int col = b * 8 + i;
                    if (col < width) {
                        int c = bitmap.getPixel(col, row);
                        int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                        if (Color.alpha(c) > 127 && luminance < 128) {
                            bits |= 0x80 >> i;
                        }
                    }
                }
                hex.append(String.format("%02X", bits));
            }
        }
        add("EG " + rowBytes + " " + height + " " + x + " " + y + " " + hex, y + height);
    }

    /** A command line of the caller's own: into the form when toForm, else sent at once. */
    public void userString(String command, boolean toForm) {
        if (toForm) {
            buffer.append(command).append('\n');
        } else {
            try {
                requestQueue.addRequest((command + "\n").getBytes(charSet));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void add(String command, int bottom) {
        buffer.append(command).append('\n');
        formHeight = Math.max(formHeight, bottom);
    }
}
