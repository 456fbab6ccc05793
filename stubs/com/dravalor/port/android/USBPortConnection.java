/*
 * Replacement for the printer maker's SDK (not served by any registry): a DeviceConnection over
 * the USB bulk-in and bulk-out endpoints of an opened USB device.
 */
package com.dravalor.port.android;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.io.IOException;

public class USBPortConnection extends DeviceConnection {
    private static final int WRITE_TIMEOUT = 5000;
    private static final int DROP_TIMEOUT = 10;

    private final UsbDeviceConnection connection;
    private final UsbEndpoint in;
    private final UsbEndpoint out;

    public USBPortConnection(UsbDeviceConnection connection, UsbEndpoint in, UsbEndpoint out) {
        this.connection = connection;
        this.in = in;
        this.out = out;
    }

    @Override
    public int readData(byte[] buffer) {
        return Math.max(connection.bulkTransfer(in, buffer, buffer.length, devTimeout), 0);
    }

    @Override
    protected void writeData(byte[] data) throws IOException {
        if (connection.bulkTransfer(out, data, data.length, WRITE_TIMEOUT) != data.length) {
            throw new IOException("USB bulk-out transfer failed.");
        }
    }

    @Override
    protected void dropInput() {
        byte[] unread = new byte[in.getMaxPacketSize()];
        while (connection.bulkTransfer(in, unread, unread.length, DROP_TIMEOUT) > 0) {
            // drop it
        }
    }
}
