package co.kr.dorvelix.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dravalor.jpos.printer.EPOSTPrinter;
import com.dravalor.port.android.WiFiPortConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import co.kr.dorvelix.master.standin.PrinterStandIn;

/** The mobile (CPCL) printer class over a Bluetooth socket of Robolectric's, answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EpostPrinterTest {

    @Test
    public void opensPrintsFormsReadsStatusAndCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrinterStandIn standIn = new PrinterStandIn();
        EPOSTPrinter printer = new EPOSTPrinter("EUC-KR");
        // the device answers as soon as the printer class has made its socket
        Thread device = new Thread(() -> {
            BluetoothSocket socket;
            while ((socket = ReflectionHelpers.getField(printer, "socket")) == null) Thread.yield();
            standIn.serveInBackground(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        });
        device.start();
        assertEquals(0, printer.Printer_open("00:12:6F:00:00:01", 5000));
        assertTrue(printer.isConnected());

        printer.Printer_printText("영수증", 1, 1, 0);
        printer.Printer_lineFeed(2);
        printer.userString("TEXT 4 0 30 40 EPOST", true);
        printer.Printer_drawBox(10, 20, 100, 50, 2);
        assertEquals(0, printer.Printer_checkResult(3000));
        String sent = standIn.received("EUC-KR");
        assertTrue(sent.contains("\u001ba\u0001\u001d!\u0000\u001bE\u0001\u001b-\u0000영수증\n\n"));
        assertTrue(sent.contains("! 0 200 200 150 1\nJOURNAL\nTEXT 4 0 30 40 EPOST\nBOX 10 20 110 70 2\nPRINT\n"));

        Bitmap dots = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        dots.eraseColor(Color.BLACK);
        printer.Printer_drawLine(0, 10, 200, 10, 1);
        printer.Printer_drawEllipse(50, 50, 20, 10, 1);
        printer.Printer_printBitmap(0, 100, 8, 2, dots);
        printer.printForm();
        PrinterTest.waitUntil(() -> standIn.received("EUC-KR").contains("EG 1 2 0 100 FFFF\nPRINT\n"));
        assertTrue(standIn.received("EUC-KR").contains("! 0 200 200 182 1\nLINE 0 10 200 10 1\nELLIPSE 50 50 20 10 1\n"));

        assertEquals(0, printer.Printer_getState());
        standIn.setState(PrinterStandIn.State.COVER_OPEN);
        assertEquals(11, printer.Printer_getState());
        assertEquals(0, printer.printerResults());
        standIn.setModel("LK-P41");
        assertEquals("LK-P41", printer.Printer_getModelName());
        assertEquals(2, printer.getModel());
        standIn.setBattery(85);
        assertEquals(85, printer.GetPowerValue());

        assertEquals(0, printer.printGS1(0, "GS1-128", 2, 50, 10, 10, "010880123456789110ABC123"));
        assertEquals("B GS1-128 2 50 10 10 [01]08801234567891[10]ABC123\n", printer.getBuffer().toString());

        printer.Printer_close();
        assertFalse(printer.isConnected());
    }

    @Test
    public void printsAndQueriesThroughAWiFiDeviceConnection() throws Exception {
        PrinterStandIn standIn = new PrinterStandIn();
        standIn.listen(9100);
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 9100)) {
            WiFiPortConnection connection = new WiFiPortConnection(socket);
            connection.setDevTimeout(5000); // a reply that does not come ends the read
            EPOSTPrinter printer = new EPOSTPrinter("EUC-KR", connection);
            printer.Printer_printText("영수증", 1, 1, 0);
            printer.Printer_drawBox(10, 20, 100, 50, 2);
            assertEquals(0, printer.Printer_checkResult(3000));
            String sent = standIn.received("EUC-KR");
            assertTrue(sent.contains("\u001b-\u0000영수증"));
            assertTrue(sent.contains("! 0 200 200 150 1\nJOURNAL\nBOX 10 20 110 70 2\nPRINT\n"));

            standIn.setState(PrinterStandIn.State.COVER_OPEN);
            assertEquals(11, printer.Printer_getState());
            standIn.setModel("LK-P41");
            assertEquals("LK-P41", printer.Printer_getModelName());
        } finally {
            standIn.close();
        }
    }

    @Test
    public void repliesAndBarcodeDataAreTakenAsTheyCome() throws Exception {
        try (ServerSocket device = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket socket = new Socket(InetAddress.getLoopbackAddress(), device.getLocalPort());
             Socket peer = device.accept()) {
            // a device that leaves the check unanswered and gives its battery level quoted
            Thread answers = new Thread(() -> {
                try {
                    InputStream in = peer.getInputStream();
                    for (int b; (b = in.read()) != -1; ) {
                        if (b == 'L') peer.getOutputStream().write("\"85\"".getBytes(StandardCharsets.US_ASCII));
                    }
                } catch (IOException e) {
                    // closed
                }
            });
            answers.setDaemon(true);
            answers.start();
            WiFiPortConnection connection = new WiFiPortConnection(socket);
            connection.setDevTimeout(500);
            EPOSTPrinter printer = new EPOSTPrinter("EUC-KR", connection);
            assertEquals(256, printer.printerCheck(500));
            assertEquals(85, printer.GetPowerValue());

            // AI 91 of any length, and values that hold regular expression characters
            assertEquals(0, printer.printGS1(0, "GS1-128", 2, 50, 10, 10, "91ABC"));
            assertTrue(printer.getBuffer().toString().endsWith("B GS1-128 2 50 10 10 [91]ABC\n"));
            assertEquals(0, printer.printGS1(0, "GS1-128", 2, 50, 10, 10, "10AB+C(1)"));
            assertTrue(printer.getBuffer().toString().endsWith("B GS1-128 2 50 10 10 [10]AB+C(1)\n"));
        }
    }
}
