/*
 * Replacement for the printer maker's SDK (not served by any registry): the ESC/POS command bytes
 * that the printer classes send.
 */
package com.dravalor.jpos.command;

public class ESCPOS {
    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;
    public static final byte DLE = 0x10;
    public static final byte EOT = 0x04;

    /** ESC a n: justification, 0 left, 1 centre, 2 right. */
    public byte[] ESC_a(int n) {
        return new byte[]{ESC, 'a', (byte) n};
    }

    /** GS ! n: character size, width multiple in the high nibble, height in the low one. */
    public byte[] GS_EXCLAMATION(int n) {
        return new byte[]{GS, '!', (byte) n};
    }

    /** ESC E n: emphasised (bold) on or off. */
    public byte[] ESC_E(int n) {
        return new byte[]{ESC, 'E', (byte) n};
    }

    /** ESC - n: underline on or off. */
    public byte[] ESC_HYPHEN(int n) {
        return new byte[]{ESC, '-', (byte) n};
    }

    /** DLE EOT n: real-time status request. */
    public byte[] DLE_EOT(int n) {
        return new byte[]{DLE, EOT, (byte) n};
    }
}
