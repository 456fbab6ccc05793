/*
 * Replacement for the printer maker's SDK (not served by any registry): a DeviceConnection over a
 * USB bulk-in endpoint of an opened USB device.
 */
package com.dravalor.port.android;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

public class USBPortConnection extends DeviceConnection {
    private final UsbDeviceConnection connection;
    private final UsbEndpoint in;

    public USBPortConnection(UsbDeviceConnection connection, UsbEndpoint in) {
        this.connection = connection;
        this.in = in;
    }

    @Override
    public int readData(byte[] buffer) {
        return Math.max(connection.bulkTransfer(in, buffer, buffer.length, devTimeout), 0);
    }
}
