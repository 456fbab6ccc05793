/*
 * Replacement for the printer maker's SDK (not served by any registry): the Bluetooth port, an
 * RFCOMM serial (SPP) socket to a bonded printer.
 */
package com.dravalor.port.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dravalor.port.PortMediator;

import java.io.IOException;
import java.util.UUID;

public class BluetoothPort {
    private static final BluetoothPort INSTANCE = new BluetoothPort();
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket socket;

    public static BluetoothPort getInstance() {
        return INSTANCE;
    }

    private BluetoothPort() {
    }

    public synchronized void connect(String address) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new IOException("Bluetooth is not supported.");
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            s.connect();
        } catch (IOException e) {
            s.close();
            throw e;
        }
        socket = s;
        PortMediator.getInstance().setIs(s.getInputStream());
        PortMediator.getInstance().setOs(s.getOutputStream());
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public synchronized void disconnect() throws IOException, InterruptedException {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
