/*
 * Stand-in for a receipt printer (a device, so not rebuilt): it keeps every byte it is sent and
 * answers the status and result queries from a state that a test or a run sets. It listens on a
 * loopback TCP port for the Wi-Fi path, or serves any pair of streams (a Bluetooth socket's).
 */
package co.kr.dorvelix.master.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

public class PrinterStandIn {
    public enum State { READY, PAPER_LOW, COVER_OPEN, PAPER_OUT }

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private volatile State state = State.READY;
    private volatile int battery = 100;
    private volatile String model = "STAND-IN";
    private ServerSocket server;

    public void setState(State state) {
        this.state = state;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /** Everything received so far, decoded in charset. */
    public String received(String charset) {
        synchronized (received) {
            return new String(received.toByteArray(), Charset.forName(charset));
        }
    }

    /** Listens on 127.0.0.1:port and serves each connection on a thread of its own. */
    public void listen(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    serveInBackground(socket.getInputStream(), socket.getOutputStream());
                } catch (IOException e) {
                    return;
                }
            }
        }, "printer-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    public void close() throws IOException {
        if (server != null) {
            server.close();
        }
    }

    public void serveInBackground(InputStream in, OutputStream out) {
        Thread t = new Thread(() -> serve(in, out), "printer-stand-in-connection");
        t.setDaemon(true);
        t.start();
    }

    /** Reads until the stream ends, answering each query found in what came in. */
    public void serve(InputStream in, OutputStream out) {
        byte[] chunk = new byte[1024];
        int scanned;
        synchronized (received) {
            scanned = received.size();
        }
        try {
            int n;
            while ((n = in.read(chunk)) != -1) {
                byte[] all;
                synchronized (received) {
                    received.write(chunk, 0, n);
                    all = received.toByteArray();
                }
                scanned = answer(all, scanned, out);
            }
        } catch (IOException e) {
            // the other side closed
        }
    }

    /** Answers the complete queries in all from index from; returns where the scan stopped. */
    private int answer(byte[] all, int from, OutputStream out) throws IOException {
        int i = from;
        while (i < all.length) {
            int left = all.length - i;
            int b = all[i] & 0xff;
            if (b == 0x10 && left >= 2 && all[i + 1] == 0x04) {            // DLE EOT n
                if (left < 3) break;
                out.write(realTimeStatus(all[i + 2]));
                i += 3;
            } else if (b == 0x1D && left >= 2 && all[i + 1] == '(') {      // GS ( H: process id
                if (left < 11) break;
                if (all[i + 2] == 'H') {
                    out.write(new byte[]{0x37, 0x22, all[i + 7], all[i + 8], all[i + 9], all[i + 10], 0});
                }
                i += 11;
            } else if (b == 0x1D && left >= 2 && all[i + 1] == 'a') {      // GS a n: status back
                if (left < 3) break;
                if (all[i + 2] != 0) {
                    out.write(automaticStatus());
                }
                i += 3;
            } else if (b == 0x1B && left >= 2 && all[i + 1] == 'f') {      // ESC f: mobile status
                out.write(mobileStatus());
                i += 2;
            } else if (b == 0x1B && left >= 2 && all[i + 1] == 'v') {      // ESC v: model
                out.write(model.getBytes(Charset.forName("US-ASCII")));
                i += 2;
            } else if (b == 0x1B && left >= 2 && all[i + 1] == 'B') {      // ESC B R B L: battery
                if (left < 5) break;
                out.write(String.valueOf(battery).getBytes(Charset.forName("US-ASCII")));
                i += 5;
            } else if ((b == 0x10 || b == 0x1B || b == 0x1D) && left < 2) {
                break;
            } else {
                i++;
            }
            out.flush();
        }
        return i;
    }

    private int realTimeStatus(int n) {
        if (n == 5) {                                                   // the mobile printer's state
            return state == State.PAPER_OUT ? 0x20 : state == State.COVER_OPEN ? 0x10 : state == State.PAPER_LOW ? 0x08 : 0;
        }
        int status = 0x12;
        if (n == 2 && state == State.COVER_OPEN) status |= 0x04;
        if (n == 4 && state == State.PAPER_LOW) status |= 0x0C;
        if (n == 4 && state == State.PAPER_OUT) status |= 0x6C;
        return status;
    }

    private byte[] automaticStatus() {
        byte[] asb = {0x10, 0x00, 0x00, 0x00};
        if (state == State.COVER_OPEN) asb[0] |= 0x20;
        if (state == State.PAPER_LOW) asb[2] |= 0x03;
        if (state == State.PAPER_OUT) asb[2] |= 0x0C;
        return asb;
    }

    private int mobileStatus() {
        switch (state) {
            case PAPER_OUT: return 0x02;
            case COVER_OPEN: return 0x04;
            case PAPER_LOW: return 0x06;
            default: return 0x00;
        }
    }
}
