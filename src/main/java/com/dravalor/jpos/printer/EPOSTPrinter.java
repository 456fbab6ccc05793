/*
 * Drives a receipt or label printer by queuing command byte arrays on a RequestQueue and reading
 * replies back through readByteData, which picks a reader based on whether a DeviceConnection was
 * supplied. Bluetooth use needs connect or Printer_open first: the address is normalised and
 * checked, an RFCOMM socket is created and connected, its streams go to PortMediator, a
 * RequestHandler thread is started and automatic status is enabled. Status queries share one
 * pattern: queue a request, sleep briefly, start a TimeOutChecker on the Bluetooth path, block on
 * the read, then decode the last reply bytes into an integer code. Drawing calls raise maxY, which
 * Printer_checkResult later uses to size the page header. The blockingTimeout and statusVal fields
 * are shared state that each query overwrites.
 */
package com.dravalor.jpos.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.dravalor.jpos.command.EPOST;
import com.dravalor.jpos.command.ESCPOS;
import com.dravalor.jpos.request.BlockingReadStatus;
import com.dravalor.jpos.request.RequestQueue;
import com.dravalor.jpos.request.TimeOutChecker;
import com.dravalor.port.PortMediator;
import com.dravalor.port.android.DeviceConnection;
import com.dravalor.port.android.USBPortConnection;
import com.dravalor.port.android.WiFiPortConnection;
import com.dravalor.request.android.RequestHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Builds on EPOST, which supplies the text buffer (getBuffer, clearBuffer), charSet, requestQueue
 * and the form and drawing primitives used below.
 */
public class EPOSTPrinter extends EPOST{

	/**
	 * Service-record UUID used for both secure and insecure RFCOMM socket creation.
	 */
	private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Accepted address prefixes; isValidAddress compares them case-insensitively with the first
	 * eight characters ("xx:xx:xx") of an address.
	 */
	private static final String[] btDevAddr = { "00:12:6f", "00:13:7b", "74:f0:7d", "00:07:80", "88:6b:0f" };
	
	/**
	 * Socket and streams are set by connectCommon and released by disconnect and Printer_close.
	 */
	private BluetoothSocket socket;
	private BluetoothAdapter mBluetoothAdapter;
	private Vector<BluetoothDevice> remoteDevices;
	private InputStream is;
	private OutputStream os; 
	private Thread hThread;

	/**
	 * Receives each newly created socket. If creation throws, socket takes whatever tmp already
	 * held, which is null on first use, and connectCommon then throws.
	 */
	private BluetoothSocket tmp;
	/**
	 * Read timeout in milliseconds used by readByteData. Most query methods overwrite it before
	 * reading, so the last value set also applies to checkResults during a later connect.
	 */
	private int blockingTimeout = 5000;
	private boolean connected;
	private int pairedCount = 0;
	
	private DeviceConnection connection;
	private static EPOSTPrinter ePostPtr = null;
	private static final String defaultCharset = "ISO-8859-1";
	
	private final byte[] LF = { 0x0a };
	/**
	 * Vertical extents of the current page: maxY is the lowest bottom edge drawn so far. Both are
	 * reset by Printer_open, Printer_close and Printer_checkResult.
	 */
	private int absY = 0;
	private int maxY = 0;
	private boolean contPaper = false;
	private int myPaperType = 1;
	protected ESCPOS escpos;
	private OLEPOSCommand olepos;
	private GS1Command gs1cmd;
	
	@Deprecated
	public void sendPrinter() throws UnsupportedEncodingException {
	}
	
	/**
	 * write and sendByte differ only in the boolean flag passed to addRequest.
	 */
	public void write(byte[] dataBuffer) {
		requestQueue.addRequest(dataBuffer, true);
	}

	public void sendByte(byte[] dataBuffer) {
		requestQueue.addRequest(dataBuffer, false);
	}
	
	public int receiveByte(byte[] dataBuffer) throws IOException, InterruptedException{
		return readByteData(dataBuffer);
	}
	
	@Override
	public void printForm() throws UnsupportedEncodingException {
		super.printForm();
		// The whole buffer is encoded in the current charSet as one request and then cleared, so
		// the next form starts empty.
		requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
		clearBuffer();
	}
	
	/**
	 * Queues the form like printForm(), then optionally polls status until a verdict or a 5 s
	 * timeout. Codes come from the low nibble of the last reply byte: 0x05 has bit 0 set, so the
	 * deadline restarts and polling resumes after 500 ms; 0x0A has bit 3 and returns 8; 0x06
	 * returns 4; 0x02 returns 2; 0x04 alone returns 16; 0 returns 0. An empty or failed read
	 * returns 256, an exception -1, and timing out returns 0.
	 */
	public int printForm(boolean bCheckResult) throws UnsupportedEncodingException {
		super.printForm();
		requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
		clearBuffer();

		if(bCheckResult){
			
			Thread tThread = null;
			byte []status = new byte[8];
			byte[] checkCMD = {27, 102};
			blockingTimeout = 5000;
			
			long startTime = System.currentTimeMillis();

			while((System.currentTimeMillis() - startTime) < blockingTimeout){
				
				requestQueue.addRequest(checkCMD);
				
				try {
					status[0] = 0xF;	
					Thread.sleep(100);
					
					// The TimeOutChecker runs only on the Bluetooth path, where connection is
					// null. It is interrupted and cleared once the read returns, so each poll
					// starts a fresh checker.
					if(connection == null) {
						tThread = new Thread(new TimeOutChecker(checkCMD, blockingTimeout));
						tThread.start();
					}
					
					int rv = readByteData(status);
					
					if(tThread != null && tThread.isAlive()){ tThread.interrupt(); tThread = null; } 
					if (rv <= 0) {
						return 256;
					}
					else {
						// Only the last received byte is decoded, and only its low four bits.
						statusVal = status[rv - 1];
						statusVal = statusVal & 0x0f;
						
						if((statusVal & 0x01) > 0) { 
							// keep waiting while this bit is set
							startTime = System.currentTimeMillis(); Thread.sleep(500);
						} 
						else if((statusVal & 0x0e) > 0) {
							
							if((statusVal & 0x08) > 0) {
								return 8;
							}
							else if(((statusVal & 0x04) > 0) && ((statusVal & 0x02) > 0)) {
								return 4;
							}
							else if((statusVal & 0x02) > 0) { 
								return 2;
							}
							
							return 16;							
						}
						
						if((0x0f & statusVal) == 0 ) {
							return 0;
						} 
					}

				} catch(Exception e) { return -1;}
			}
			
			return 0;
		}
		
		return 0;
	}
	
	/**
	 * Chooses the reader. With no connection a BlockingReadStatus bounded by blockingTimeout is
	 * used; WiFi reads directly; USB first pushes blockingTimeout to the device. Any other
	 * connection type gives -1, which callers handle as a failed read.
	 */
	private int readByteData(byte []buffer) throws IOException, InterruptedException{

		if(connection == null) {
			BlockingReadStatus blockingReadStatus = new BlockingReadStatus(blockingTimeout);
			return blockingReadStatus.readData(buffer);
		}
		else if(connection instanceof WiFiPortConnection) {
			return connection.readData(buffer);
		}
		else if(connection instanceof USBPortConnection) {
			connection.setDevTimeout(blockingTimeout);
			return connection.readData(buffer);
		}
		else return -1;
	}
	
	ArrayAdapter<String> adapter;
	
	private void setBTSocket(BluetoothDevice device) throws IOException {
		
		// createInsecureRfcommSocketToServiceRecord exists only from API 10 (GINGERBREAD_MR1), so
		// older releases fall back to the secure variant.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
			setSecureSocket(device, false);
		} else {
			setSecureSocket(device, true);
		}
	}
	
	private void setSecureSocket(BluetoothDevice device, boolean secure) throws IOException {
		
		if(secure == true){
			try {
				tmp = device.createRfcommSocketToServiceRecord(MY_UUID);
			} catch (IOException e) {
				Log.e("Bluetooth", "create() failed", e);
			} 
			socket = tmp;
		}
		else{
			try {
				tmp = device.createInsecureRfcommSocketToServiceRecord(MY_UUID);
			} catch (IOException e) {
				Log.e("Bluetooth", "create() failed", e);
			} 
			socket = tmp;
		}
	}

	/**
	 * Connects the socket, publishes its streams to PortMediator before starting the
	 * RequestHandler thread, marks the printer connected and enables automatic status with
	 * checkResults(true), whose result is discarded. Discovery is cancelled first because Android
	 * slows RFCOMM connections while discovery runs.
	 */
	private void connectCommon() throws IOException {
		PortMediator pm = PortMediator.getInstance();
		if(socket != null){
			
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			if (mBluetoothAdapter.isDiscovering()) mBluetoothAdapter.cancelDiscovery();

			socket.connect();
			is = socket.getInputStream();
			os = socket.getOutputStream();
			connected = true;
			pm.setIs(is);
			pm.setOs(os);
			RequestHandler rh = new RequestHandler(); 
			hThread = new Thread(rh);
			hThread.start();

			checkResults(true);
		}
		else throw new IOException("Bluetooth Socket is null.");
	}
	
	/**
	 * The address must pass checkBluetoothAddress, which needs upper-case "XX:XX:XX:XX:XX:XX"
	 * form, and must start with a listed prefix. "00:12:6F:AA:BB:CC" passes, because "00:12:6F"
	 * equalsIgnoreCase "00:12:6f".
	 */
	public boolean isValidAddress(String address) {

		boolean chk;
		chk = BluetoothAdapter.checkBluetoothAddress(address);
		if(chk){
			for(int i=0; i <  btDevAddr.length; i++){
				if(btDevAddr[i].equalsIgnoreCase(address.substring(0, 8))){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * An address containing a colon is only upper-cased. Otherwise it must have at least 12
	 * characters, and a colon is inserted after each pair, so "00126fa1b2c3" becomes
	 * "00:12:6F:A1:B2:C3". A shorter colon-free string throws StringIndexOutOfBoundsException.
	 */
	private String checkBTAddress(String address) {
		StringBuffer stringBuffer = new StringBuffer();
		if(address.indexOf(":") != -1) return address.toUpperCase();
		
		stringBuffer.append(address.charAt(0));
		stringBuffer.append(address.charAt(1));
		stringBuffer.append(':');
		stringBuffer.append(address.charAt(2));
		stringBuffer.append(address.charAt(3));
		stringBuffer.append(':');
		stringBuffer.append(address.charAt(4));
		stringBuffer.append(address.charAt(5));
		stringBuffer.append(':');
		stringBuffer.append(address.charAt(6));
		stringBuffer.append(address.charAt(7));
		stringBuffer.append(':');
		stringBuffer.append(address.charAt(8));
		stringBuffer.append(address.charAt(9));
		stringBuffer.append(':');
		stringBuffer.append(address.charAt(10));
		stringBuffer.append(address.charAt(11));
		
		return stringBuffer.toString().toUpperCase();
	}

	/**
	 * The address is normalised before getRemoteDevice, which throws IllegalArgumentException for
	 * a malformed address. Any failure to connect is thrown as IOException.
	 */
	public void connect(String address, int timeout) throws IOException {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		String myAddress = checkBTAddress(address);
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(myAddress);

		if (mBluetoothAdapter.isDiscovering()) mBluetoothAdapter.cancelDiscovery();
		if(!isValidAddress(myAddress)) throw new IOException("Bluetooth Address is not valid.");

		setBTSocket(device);
		connectCommon();
	}

	public void connect(BluetoothDevice device) throws IOException {
		
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		String address = device.getAddress();
		
		if (mBluetoothAdapter.isDiscovering()) mBluetoothAdapter.cancelDiscovery();
		if(!isValidAddress(address)) throw new IOException("Bluetooth Address is not valid.");

		setBTSocket(device);
		connectCommon();
	}
	
	/**
	 * Waits up to ten one-second polls for the global RequestQueue to drain, then 2 s more before
	 * stopping the handler thread. The output stream, input stream and socket are then closed in
	 * that order, and each is nulled so a second call skips it.
	 */
	public void disconnect() throws IOException, InterruptedException
	{
		RequestQueue rq = RequestQueue.getInstance();

		int count = 0;
		while(rq.isEmpty() == false && count < 10){
			Thread.sleep(1000);
			count++;
		}
		Thread.sleep(2000);

		if(hThread != null && hThread.isAlive()) {
			hThread.interrupt();
			hThread = null;
		}
		if (os != null) {
			os.close();
			os = null;
		}
		if (is != null) {
			is.close();
			is = null;
		}
		if(socket != null) {
			socket.close();
			socket = null;
		}
		connected = false;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mBluetoothAdapter.cancelDiscovery();
	}

	/**
	 * Same teardown as disconnect(), but the final wait is waitTimeout milliseconds instead of
	 * 2000.
	 */
	public void disconnect(int waitTimeout) throws IOException, InterruptedException
	{
		RequestQueue rq = RequestQueue.getInstance();

		int count = 0;
		while(rq.isEmpty() == false && count < 10){
			Thread.sleep(1000);
			count++;
		}
		Thread.sleep(waitTimeout);

		if(hThread != null && hThread.isAlive()) {
			hThread.interrupt();
			hThread = null;
		}
		if (os != null) {
			os.close();
			os = null;
		}
		if (is != null) {
			is.close();
			is = null;
		}
		if(socket != null) {
			socket.close();
			socket = null;
		}
		connected = false;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mBluetoothAdapter.cancelDiscovery();
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Lazily created shared instance, with no synchronisation. Whichever getInstance call runs
	 * first fixes the charset; a later getInstance(charset) returns the existing object and
	 * ignores its argument.
	 */
	public static EPOSTPrinter getInstance(){
		if(ePostPtr == null){
			ePostPtr = new EPOSTPrinter();
		}
		return ePostPtr;
	}
	
	public static EPOSTPrinter getInstance(String charset){
		if(ePostPtr == null){
			ePostPtr = new EPOSTPrinter(charset);
		}
		return ePostPtr;
	}
	
	public EPOSTPrinter() {
		this(defaultCharset);
	}
	
	/**
	 * Uses the connection's own queue. Replies are then read through that connection rather than
	 * the blocking Bluetooth reader.
	 */
	public EPOSTPrinter(DeviceConnection connection) {
		this(defaultCharset, connection);
	}
	
	/**
	 * Holds the bracketed AI form built by one printGS1 call; it is recreated on each call.
	 */
	private StringBuffer gs1Buffer;
	/**
	 * Uses the global RequestQueue singleton and leaves connection null, so every read takes the
	 * BlockingReadStatus path.
	 */
	public EPOSTPrinter(String charset) {
		charSet = charset;
		this.escpos =  new ESCPOS();
		this.requestQueue = RequestQueue.getInstance();
		this.olepos = new OLEPOSCommand(charset, requestQueue);
		gs1cmd =GS1Command.getInstance();
	}
	
	public EPOSTPrinter(String charset, DeviceConnection connection) {
		charSet = charset;
		this.escpos =  new ESCPOS();
		this.requestQueue = connection.getQueue();
		this.olepos = new OLEPOSCommand(charset, requestQueue);
		this.connection = connection;
		gs1cmd =GS1Command.getInstance();

	}
	
	/**
	 * Mode 2 selects continuous paper. Modes 0 and 1 set the type and clear contPaper. Any other
	 * value keeps the previous type but still clears contPaper.
	 */
	public void setMedia(int mode) {
		if(mode == 2) { myPaperType = 2; contPaper = true; }
		else {
        	if(mode == 0) myPaperType = 0;
        	else if(mode == 1) myPaperType = 1; 

        	contPaper = false;
		}
	}
	
	/**
	 * Same sequence as connect(String, int), plus a reset of the page extents. It returns 0 on
	 * success; failures are thrown rather than returned.
	 */
	public int Printer_open(String address, int timeout) throws IOException {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		String myAddress = checkBTAddress(address);
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(myAddress);

		if (mBluetoothAdapter.isDiscovering()) mBluetoothAdapter.cancelDiscovery();
		if(!isValidAddress(myAddress)) throw new IOException("Bluetooth Address is not valid.");

		device.getName();
		setBTSocket(device);
		connectCommon();
		absY = 0;
		maxY = 0;
		
		return 0;
	}

	public int Printer_open(BluetoothDevice device) throws IOException {

		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		String address = device.getAddress();
		
		if (mBluetoothAdapter.isDiscovering()) mBluetoothAdapter.cancelDiscovery();
		if(!isValidAddress(address)) throw new IOException("Bluetooth Address is not valid.");

		setBTSocket(device);
		connectCommon();
		absY = 0;
		maxY = 0;
		
		return 0;
	}
	
	/**
	 * Same teardown as disconnect(), with the page extents reset as well. It always returns 0 when
	 * nothing throws.
	 */
	public int Printer_close() throws IOException, InterruptedException
	{
		RequestQueue rq = RequestQueue.getInstance();

		int count = 0;
		while(rq.isEmpty() == false && count < 10){
			Thread.sleep(1000);
			count++;
		}
		Thread.sleep(2000);

		if(hThread != null && hThread.isAlive()) {
			hThread.interrupt();
			hThread = null;
		}
		if (os != null) {
			os.close();
			os = null;
		}
		if (is != null) {
			is.close();
			is = null;
		}
		if(socket != null) {
			socket.close();
			socket = null;
		}
		connected = false;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mBluetoothAdapter.cancelDiscovery();
		absY = 0;
		maxY = 0;
		
		return 0;
	}
	
	/**
	 * Only changes the Java charset used to encode later text; nothing is sent to the printer.
	 * Code 255 and any unlisted code both map to EUC-KR.
	 */
	public int Printer_setCharacterSet(int nCodePage)
	{

		switch(nCodePage) {
			case 255: charSet = "EUC-KR"; break;		
			case 0: charSet = "ISO-8859-1"; break;
			case 2: charSet = "GB2312"; break;
			case 1: charSet = "BIG5"; break;
			case 3: charSet = "Shift_JIS"; break;
			default : charSet = "EUC-KR";		 
		}

		return 0;
	}
	
	public void Printer_moveToStartLine() {

	}

	/**
	 * Queues one LF request per feed, so an nFeed of zero or less sends nothing.
	 */
	public int Printer_lineFeed(int nFeed)
	{
		for(int i=0; i < nFeed; i++){
			requestQueue.addRequest(LF);
		}
		return 0;
	}
	
	/**
	 * Alignment and size are sent before the text. Attribute bit 0 selects ESC_E(1) and bit 1
	 * selects ESC_HYPHEN(1). When a bit is clear the matching command is sent with 0, so no style
	 * carries over from earlier text.
	 */
	public void Printer_printText(String data, int alignment, int attribute, int textSize) throws UnsupportedEncodingException
	{

		requestQueue.addRequest(escpos.ESC_a(alignment));
		requestQueue.addRequest(escpos.GS_EXCLAMATION(textSize));
		if((attribute & 1) > 0){ requestQueue.addRequest(escpos.ESC_E(1)); }
		else { requestQueue.addRequest(escpos.ESC_E(0)); }
		if((attribute & 2) > 0){ requestQueue.addRequest(escpos.ESC_HYPHEN(1)); }
		else { requestQueue.addRequest(escpos.ESC_HYPHEN(0)); }
		requestQueue.addRequest(data.getBytes(charSet));
	}

	/**
	 * The bitmap is scaled to width by height before printing. maxY grows only when printing
	 * succeeds; an IOException is printed and 0 is still returned.
	 */
	public int Printer_printBitmap(int x, int y, int width,	int height, Bitmap bmp){

		Bitmap resizeBitmap= Bitmap.createScaledBitmap( bmp, width, height, false);  
		try {
			super.printBitmap(resizeBitmap, x, y);
			if((y + height) > maxY) maxY = y + height;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	public int Printer_drawLine(int x1, int y1, int x2, int y2, int thickness) {

		super.printLine(x1, y1, x2, y2, thickness);
		// maxY takes the lower of the two endpoints, i.e. the larger y.
		if(y1 > y2) { if(y1 > maxY) maxY = y1; }
		else { if(y2 > maxY) maxY = y2; }
		return 0;
	}

	public int Printer_drawBox(int x, int y, int width, int height, int thickness) {

		// printBox takes two corners, so the size is converted to x + width and y + height.
		super.printBox(x, y, x + width, y + height, thickness);
		if((y + height) > maxY) maxY = y + height;

		return 0;
	}
	
	public int Printer_drawEllipse(int x, int y, int radiusW, int radiusH, int thickness) {

		super.printEllipse(x, y, radiusW, radiusH, thickness);
		// y + radiusH is recorded as the ellipse's bottom edge.
		if((y + radiusH) > maxY) maxY = y + radiusH;

		return 0;
	}

	/**
	 * Last decoded status, read through status(). It is set by printForm(true), printerCheck,
	 * Printer_getState and Printer_checkResult.
	 */
	private int statusVal;
	
	public int status() {
		return statusVal;
	}
	
	/**
	 * Reads one status reply. A reply whose first or last two bytes are 0xFD 0xFE sets statusVal
	 * to 128 and returns 128. Otherwise statusVal becomes the low nibble of the last byte and 0 is
	 * returned. For example, a 3-byte reply ending FD FE gives 128. An exception returns -1.
	 */
	public int printerCheck(int timeout) {

		Thread tThread = null;
		byte []status = new byte[8];
		byte[] checkCMD = {27, 102};
		blockingTimeout = timeout;

		requestQueue.addRequest(checkCMD);
		
		int rv;
		try {
			Thread.sleep(100);
			
			if(connection == null) {
				tThread = new Thread(new TimeOutChecker(checkCMD, timeout));
				tThread.start();
			}
			
			rv = readByteData(status);
			
			if(tThread != null && tThread.isAlive()){ tThread.interrupt(); } 

			if (rv > 0) {
				if(rv >= 2){
					if(((status[0] & 0xff) == 0xfd && (status[1] & 0xff) == 0xfe)
						|| ((status[rv - 2] & 0xff) == 0xfd && (status[rv - 1] & 0xff) == 0xfe)){
						statusVal = 128;
						return 128;
					}
					else statusVal = status[rv - 1];	
				}
				else statusVal = status[rv - 1];

				statusVal = statusVal & 0x0f;
			}
		} 
		catch(Exception e) { return -1;}
		
		// An empty read, like a failed one, returns 256, as in Printer_getState.
		if (rv <= 0) return 256;
		else if (rv < 0) return -1;
		else return 0;
	}

	/**
	 * Sets the timeout field here and again inside printerCheck(5000).
	 */
	public int printerCheck() {

		blockingTimeout = 5000;
		return printerCheck(5000);
	}
	
	public int printerResults() {
		blockingTimeout = 5000;
		return printerResults(5000);
	}
	
	/**
	 * Sends GS ( H and decodes the reply. A failed read gives 256, and an FD FE pair at either end
	 * gives 128. For rv >= 7 that is a multiple of 7, the result is 0 when byte rv-2 is 0x46 and
	 * byte rv-7 is 0x37, else -2; for rv = 7 these are bytes 5 and 0. For other lengths of at
	 * least 4, bits 0x1c of byte rv-2 give 32 and bit 0x20 of byte rv-4 gives 16. rv = 0 gives 256
	 * and the remaining cases give -1 or -2.
	 */
	public int printerResults(int timeout) {
		
		// Byte 4 is left at its default 0.
		byte[] resultsCommand = new byte[11];
		resultsCommand[0] = 0x1D;	//GS
		resultsCommand[1] = 0x28;	//(
		resultsCommand[2] = 0x48;	//H
		resultsCommand[3] = 0x06;	//pL
		resultsCommand[5] = 0x30;	//FN(48)
		resultsCommand[6] = 0x30;
		resultsCommand[7] = 0x46;	//Value
		resultsCommand[8] = 0x46;	//Value
		resultsCommand[9] = 0x46;	//Value
		resultsCommand[10] = 0x46;	//Value
		
		Thread tThread = null;
		blockingTimeout = timeout;

		byte []pstatus = new byte[64];
		
		requestQueue.addRequest(resultsCommand, false);

		int rv = 0;
		
		try {
			
			Thread.sleep(200);
			if(connection == null) {
				tThread = new Thread(new TimeOutChecker(resultsCommand, blockingTimeout));
				tThread.start();
			}
			
			rv = readByteData(pstatus);
			if(tThread != null && tThread.isAlive()){ tThread.interrupt(); } 

		} 
		catch(Exception e) { return -1;}

		if(rv < 0) return 256;
		else if(rv >= 2){
			if(((pstatus[0] & 0xff) == 0xfd && (pstatus[1] & 0xff) == 0xfe)
				|| ((pstatus[rv - 2] & 0xff) == 0xfd && (pstatus[rv - 1] & 0xff) == 0xfe)){
				return 128;
			}
		}
		
		if (rv >= 7) {
        	if((rv % 7) != 0) {
    			if((pstatus[rv - 2] & 0x1c) > 0) return 32;
    			else if((pstatus[rv - 4] & 0x20) > 0) return 16;
    			else return -1;
            } 

        	return pstatus[rv - 2] == 0x46 && pstatus[rv - 7] == 0x37 ? 0 : -2;
		} 
		
		else {
    		if (rv >= 4) {
    			if((pstatus[rv - 2] & 0x1c) > 0) return 32;
    			else if((pstatus[rv - 4] & 0x20) > 0) return 16;
    		}

    		if(rv == 0) return 256;
    		else return -2;
    	}
	}

	/**
	 * Sends GS a with 0xFF to enable or 0x00 to disable. Disabling returns 0 without reading.
	 * Enabling reads one reply: a failed read gives 256; for rv >= 4, 32 or 16 come from the same
	 * bit tests as printerResults, else 0; a shorter reply gives -2.
	 */
	private int checkResults(boolean iOnOff) {

		byte[] asbCommand = new byte[3];
		asbCommand[0] = 0x1d;	//GS
		asbCommand[1] = 0x61;	//a

		if(iOnOff) {
		
			Thread tThread = null;
			asbCommand[2] = (byte)0xFF;	//Enable
			
			byte []pstatus = new byte[64];
			
			requestQueue.addRequest(asbCommand, false);
	
			int rv = 0;
			
			try {
				
				Thread.sleep(200);
				if(connection == null) {
					tThread = new Thread(new TimeOutChecker(asbCommand, blockingTimeout));
					tThread.start();
				}
				
				rv = readByteData(pstatus);
				if(tThread != null && tThread.isAlive()){ tThread.interrupt(); } 
	
			} 
			catch(Exception e) { return -1;}
	
			if(rv < 0) return 256;
			else if(rv >= 4){
				if((pstatus[rv - 2] & 0x1c) > 0) return 32;
				else if((pstatus[rv - 4] & 0x20) > 0) return 16;
				else return 0; 
			}
	
			return -2;
		}
		else {
			
			asbCommand[2] = 0x00;	//Disable

			requestQueue.addRequest(asbCommand, false);
			return 0;
		}
	}
	
	/**
	 * Queues the GS ( F block and GS FF together with the same GS ( H request as printerResults,
	 * using a 6000 ms timeout. Decoding follows printerResults but returns 10 and 11 where that
	 * method returns 32 and 16. A reply length that is a multiple of 7 gives 0 whatever its bytes,
	 * and replies of 1 to 3 bytes give 0.
	 */
	public int Printer_checkPrinter() {

		byte[] bmCheckAndFeed = new byte[11];
		
		bmCheckAndFeed[0] = 0x1D;	//GS
		bmCheckAndFeed[1] = 0x28;	//(
		bmCheckAndFeed[2] = 0x46;	//F
		bmCheckAndFeed[3] = 0x00;
		bmCheckAndFeed[4] = 0x00;
		bmCheckAndFeed[5] = 0x00;
		bmCheckAndFeed[6] = 0x00;
		bmCheckAndFeed[7] = 0x00;
		bmCheckAndFeed[8] = 0x02;
		bmCheckAndFeed[9] = 0x1D;	//GS
		bmCheckAndFeed[10] = 0x0C;	//FF

		byte[] resultsCommand = new byte[11];
		resultsCommand[0] = 0x1D;	//GS
		resultsCommand[1] = 0x28;	//(
		resultsCommand[2] = 0x48;	//H
		resultsCommand[3] = 0x06;	//pL
		resultsCommand[5] = 0x30;	//FN(48)
		resultsCommand[6] = 0x30;
		resultsCommand[7] = 0x46;	//Value
		resultsCommand[8] = 0x46;	//Value
		resultsCommand[9] = 0x46;	//Value
		resultsCommand[10] = 0x46;	//Value
		
		Thread tThread = null;
		blockingTimeout = 6000;

		byte []pstatus = new byte[64];

		requestQueue.addRequest(bmCheckAndFeed, false);
		requestQueue.addRequest(resultsCommand, false);

		int rv = 0;
		try {
			Thread.sleep(200);
			if(connection == null) {
				tThread = new Thread(new TimeOutChecker(resultsCommand, blockingTimeout));
				tThread.start();
			}
			rv = readByteData(pstatus);
			if(tThread != null && tThread.isAlive()){ tThread.interrupt(); } 

			if (rv < 0) return 256;
		} 
		catch(Exception e) { return -1;}
		
		if(rv >= 2){
			if(((pstatus[0] & 0xff) == 0xfd && (pstatus[1] & 0xff) == 0xfe)
				|| ((pstatus[rv - 2] & 0xff) == 0xfd && (pstatus[rv - 1] & 0xff) == 0xfe)){
				return 128;
			}
		}
		
		if (rv >= 7) {
        	if((rv % 7) != 0) {
    			if((pstatus[rv - 2] & 0x1c) > 0) return 10;
    			else if((pstatus[rv - 4] & 0x20) > 0) return 11;
    			else return -1;
            } 
        	
        	if(pstatus[rv - 2] == 0x46 && pstatus[rv - 7] == 0X37) return 0;
        	return 0;
		} 
		
		else {
    		if (rv >= 4) {
    			if((pstatus[rv - 2] & 0x1c) > 0) return 10;
    			else if((pstatus[rv - 4] & 0x20) > 0) return 11;
    		}

    		if(rv == 0) return 256;
    		else return 0;
    	}
	}
	
	/**
	 * Sends DLE_EOT(5) and decodes the last reply byte: 0 gives 0, bit 0x08 gives 5, 0x10 gives
	 * 11, 0x20 gives 10, and other values give 0. An FD FE pair gives 128, a failed read 256, and
	 * an empty read -1 with statusVal reset to 0.
	 */
	public int Printer_getState() {

		Thread tThread = null;
		blockingTimeout = 5000;
		
		statusVal = 0;
		byte []status = new byte[64];
		
		requestQueue.addRequest(escpos.DLE_EOT(0x05), false);

		try {
			Thread.sleep(200);
			if(connection == null) {
				// DLE_EOT is called again here, building a second copy of the request bytes for
				// the checker.
				tThread = new Thread(new TimeOutChecker(escpos.DLE_EOT(0x05), blockingTimeout));
				tThread.start();
			}
			int rv = readByteData(status);
			if(tThread != null && tThread.isAlive()){ tThread.interrupt(); }

			if(rv < 0) return 256;
			else if (rv > 0) {
				if(rv >= 2) {
					if(((status[0] & 0xff) == 0xfd && (status[1] & 0xff) == 0xfe)
						|| ((status[rv - 2] & 0xff) == 0xfd && (status[rv - 1] & 0xff) == 0xfe)) {
						statusVal = 128; return 128;
					} 
					else statusVal = status[rv - 1];
				}
				else statusVal = status[rv - 1];
				
				if (statusVal == 0) return 0;
				
				if((statusVal & 0x08) > 0) return 5;
				else if((statusVal & 0x10) > 0) return 11;
				else if((statusVal & 0x20) > 0) return 10;
				else return 0;
			}
		} 
		catch(Exception e) { return -1;}
		
		statusVal = 0;
		return -1;
	}
	
	/**
	 * Wraps the buffered form in a header, JOURNAL and PRINT, then polls status. The height is the
	 * larger of absY and maxY plus 80, so a maxY of 400 gives "! 0 200 200 480 1". The loop
	 * deadline is timeout + 1500 ms, counted from before the initial 1.5 s sleep. A set bit 0 only
	 * waits 1 s without moving the deadline, and timing out returns 0. The other codes match
	 * printForm(true).
	 */
	public int Printer_checkResult(int timeout) {

		Thread tThread = null;
		byte []status = new byte[8];
		byte[] checkCMD = {27, 102};
		
		try {
			String initialCmd;
						
			if(absY > maxY) initialCmd = "! 0 200 200 " + (absY + 80) + " 1\n";
			else initialCmd = "! 0 200 200 " + (maxY + 80) + " 1\n";
			
			requestQueue.addRequest(initialCmd.getBytes(charSet));
			// Extents are reset once the header is built, so the next page is measured from zero.
			absY = 0; maxY = 0;
			
			requestQueue.addRequest("JOURNAL\n".getBytes(charSet));
			requestQueue.addRequest(getBuffer().toString().getBytes(charSet));
			requestQueue.addRequest("PRINT\n".getBytes(charSet));
			clearBuffer();
			
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		blockingTimeout = timeout;
				
		long startTime = System.currentTimeMillis();
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		while((System.currentTimeMillis() - startTime) < blockingTimeout + 1500){
			
			requestQueue.addRequest(checkCMD);
			
			try {
				status[0] = 0xF;
				Thread.sleep(100);
				
				if(connection == null) {
					tThread = new Thread(new TimeOutChecker(checkCMD, timeout));
					tThread.start();
				}
				
				int rv = readByteData(status);
				
				if(tThread != null && tThread.isAlive()){ tThread.interrupt(); tThread = null; } 
				if (rv <= 0) {
					return 256;
				}
				else {
					statusVal = status[rv - 1];
					statusVal = statusVal & 0x0f;
					
					if((statusVal & 0x01) > 0) { 
						
						Thread.sleep(1000);
					} 
					else if((statusVal & 0x0e) > 0) {
						
						if((statusVal & 0x08) > 0) {
							return 8;
						}
						else if(((statusVal & 0x04) > 0) && ((statusVal & 0x02) > 0)) {
							return 4;
						}
						else if((statusVal & 0x02) > 0) { 
							return 2;
						}
						
						return 16;							
					}
					
					if((0x0f & statusVal) == 0 ) {
						return 0;
					} 
				}

			} catch(Exception e) { return -1;}
		}
		
		return 0;
	}

	/**
	 * Queues the request and reads the reply without a TimeOutChecker, decoding it with the
	 * platform default charset. An empty or failed read returns "FAIL" and an exception returns
	 * "ERROR".
	 */
	public String Printer_getModelName() {

		byte []szRep = new byte[256];
		int rv;
		byte []command = new byte[2];
		command[0] = 27;
		command[1] = 118;
		
		requestQueue.addRequest(command);
		
		try {

			Thread.sleep(100);
			rv = readByteData(szRep);
			
			if(rv > 0) {
				String strModel = new String(szRep, 0, rv);
				return strModel;
			}
			else return "FAIL";

		} 
		catch(Exception e) { return "ERROR";}
	}
	
	public String Printer_getCompanyCode()
	{
		return "J.STEPHEN";
	}
	
	/**
	 * Returns 0 when bit 0x08 of the last reply byte's low nibble is set, and 1 otherwise. An
	 * empty or failed read or an exception gives -1. The checker is given 4500 ms against a 3000
	 * ms read timeout.
	 */
	public int IsValidBatteryPower()
	{
		Thread tThread = null;
		byte []status = new byte[8];
		int batteryStatus = 0;

		byte[] checkCMD = {27, 102};
		blockingTimeout = 3000;

		requestQueue.addRequest(checkCMD);
		
		try {
			Thread.sleep(100);
			
			if(connection == null) {
				tThread = new Thread(new TimeOutChecker(checkCMD, blockingTimeout + 1500));
				tThread.start();
			}
			
			int rv = readByteData(status);
			
			if(tThread != null && tThread.isAlive()) tThread.interrupt();

			if (rv > 0) batteryStatus = status[rv - 1] & 0x0F;
			else return -1;
			if (rv < 0) return -1;
			else if (rv > 0) {
				
				if((batteryStatus & 0x08) > 0) return 0;
				else return 1;
			}
		} 
		catch(Exception e) { return -1;}
		
		return -1;
	}
	
	/**
	 * The reply is read as text with double quotes removed and then parsed, so "\"85\"" gives 85.
	 * A non-numeric reply makes parseInt throw, and that exception returns -1.
	 */
	public int GetPowerValue()
	{
		Thread tThread = null;
		byte []status = new byte[8];
		int batteryVal = 0;
		
		byte[] checkCMD = {27, 66, 82, 66, 76};
		blockingTimeout = 3000;
		
		requestQueue.addRequest(checkCMD);
		
		try {
			Thread.sleep(100);
			
			if(connection == null) {
				tThread = new Thread(new TimeOutChecker(checkCMD, blockingTimeout + 1500));
				tThread.start();
			}
			
			int rv = readByteData(status);
			
			if(tThread != null && tThread.isAlive()) tThread.interrupt();

			if (rv > 0) {
				
				String buffersArrayString = new String(status, 0, rv);
				Log.e("KKKK", "Battery(1) value" + buffersArrayString);
				
				String finalValue = buffersArrayString.replace("\"", "");
				Log.e("KKKK", "Battery(2) value" + finalValue);

				batteryVal = Integer.parseInt(finalValue);
			} else return -1;
			
			if (rv < 0) return -1;
			else if (rv > 0) return batteryVal;
			
		} 
		catch(Exception e) { return -1;}
		
		return -1;
	}
	
	/**
	 * Returns the last reply byte as a signed int. An empty reply makes index rv-1 invalid, and
	 * the resulting exception returns -1.
	 */
	public int getEmulation() {
		byte []status = new byte[8];
		int rv;
		byte []command = new byte[3];
		command[0] = 28;
		command[1] = 69;
		command[2] = 67;
		
		requestQueue.addRequest(command);
		
		try {

			Thread.sleep(100);
			rv = readByteData(status);
			
			return status[rv-1];
		} 
		catch(Exception e) { return -1;}
			
	}

	/**
	 * Maps the model reply to 1 or 2 when it contains the first or second checked substring,
	 * tested in that order. Any other reply gives 0, and an empty, failed or thrown read gives -1.
	 */
	public int getModel() {
		byte []szRep = new byte[256];
		int rv;
		byte []command = new byte[2];
		command[0] = 27;
		command[1] = 118;
		
		requestQueue.addRequest(command);
		try {

			Thread.sleep(100);
			rv = readByteData(szRep);
			
			if(rv > 0) {
				String strModel = new String(szRep, 0, rv);
				
				if(strModel.indexOf("LK-B30") != -1) return 1;
				else if(strModel.indexOf("LK-P") != -1) return 2;
				else return 0;
			}
			else return -1;

		} 
		catch(Exception e) { return -1;}
	}
	
	/**
	 * Finds the earliest index, at least 4, where any AI string from gs1cmd occurs. Matches at 0
	 * to 3 are skipped, and 200 acts as the not-found sentinel, so matches at 200 or beyond are
	 * also ignored. When nothing qualifies, the whole length is returned. If "10" is one of
	 * gs1cmd's AIs, "ABCD10123" gives 4.
	 */
	private int SearchNextAi(String temp) {
		
		int rPos;
		int i;
		int iMin = 200;
		for(i=0; i < gs1cmd.getAiTotalLength(); i++) {
			rPos = temp.indexOf(gs1cmd.getAiString(i));
			if(rPos == 0) continue;
			if(rPos != -1) {
				if(rPos >= 4) {
					if(rPos < iMin) {
						iMin = rPos; 
					}
				}
			}
		}
		
		if(iMin == 200) iMin = temp.length();
		return iMin;
	}
	
	/**
	 * Raw data is split into "[AI]value" pieces, while data already starting with "[" is sent
	 * unchanged. Each pass takes the first AI in gs1cmd order that prefixes the remaining data. If
	 * gs1cmd lists "01" with data length 14, "0101234567890128" becomes "[01]01234567890128". The
	 * result is sent as "B symbology width height x y data" through userString.
	 */
	public int printGS1(int rotation, String barcodeSymbology, int unitWidth, int unitHeight, int printX, int printY, String barData) {
		
		if(!barData.startsWith("[")) {

			gs1Buffer = new StringBuffer();
			
			String tempBarData = barData;
			
			int remainLen = tempBarData.length();
			int i = 0;
			int nexti;
			String rsCommand;
			String tempData = null;
			int imaxCount = 0;
		    
			boolean sendFlag = true;
			
			while(remainLen > 0) {
				
				for(i=0; i < gs1cmd.getAiTotalLength(); i++) {
					if(tempBarData.startsWith(gs1cmd.getAiString(i))) {
						
						// A data length of 100 marks a variable-length AI. Its value runs up to
						// the next AI that SearchNextAi finds.
						if(gs1cmd.getAiDataLength(i) == 100) { 
							// AI "91" with exactly 19 characters left keeps 17 characters of value;
							// otherwise it is split like any variable-length AI.
							if(tempBarData.startsWith("91") && tempBarData.length() == 19) {
								if(tempBarData.length() == 19) {
									tempData = tempBarData.substring(0,gs1cmd.getAiStringLength(i));
									gs1Buffer.append("[" + tempData+"]");
									// replaceFirst removes the first occurrence of tempData, quoted so
									// that it is matched as text. tempData was cut from the front, so
									// that occurrence is the prefix just consumed.
									tempBarData = tempBarData.replaceFirst(Pattern.quote(tempData), "");
									tempData = tempBarData.substring(0, 17);
								}
							}
							else {
								tempData = tempBarData.substring(0, gs1cmd.getAiStringLength(i));
								gs1Buffer.append("[" + tempData+"]");
								tempBarData = tempBarData.replaceFirst(Pattern.quote(tempData), "");
								nexti = SearchNextAi(tempBarData);
								tempData = tempBarData.substring(0,nexti);
							}
							
							gs1Buffer.append(tempData);
							tempBarData = tempBarData.replaceFirst(Pattern.quote(tempData), "");
							remainLen = tempBarData.length();
							break;
						}
						else {
							tempData = tempBarData.substring(0, gs1cmd.getAiStringLength(i));
							// A fixed-length value is cut only when the full length is present.
							if(tempData.length() + gs1cmd.getAiDataLength(i) <= tempBarData.length()) {
								gs1Buffer.append("[" + tempData + "]");
								tempBarData = tempBarData.replaceFirst(Pattern.quote(tempData), "");
								tempData = tempBarData.substring(0, gs1cmd.getAiDataLength(i));
								gs1Buffer.append(tempData);
								tempBarData = tempBarData.replaceFirst(Pattern.quote(tempData), "");
								remainLen = tempBarData.length();
							}
							else {
								// Data too short for the fixed length is appended without AI
								// brackets. remainLen drops to 0, which ends the loop.
								gs1Buffer.append(tempBarData);
								remainLen = remainLen - tempBarData.length();
							}
							break;
						}
					} 
				}
				
				
				// Returns -1 on a 21st pass, whether or not data remains. This also stops data
				// that no AI prefixes, since such a pass consumes nothing.
				imaxCount++;
				if(imaxCount > 20) return -1;
				sendFlag = true;
			}
			rsCommand = "B " + barcodeSymbology + " " + unitWidth + " " + unitHeight + " " + printX + " " + printY + " "+ gs1Buffer ;
			super.userString(rsCommand, sendFlag);
			return 0;
		}
		
		String rsCommand = "B " + barcodeSymbology + " " + unitWidth + " " + unitHeight + " " + printX + " " + printY + " " + barData;
		super.userString(rsCommand, true);
		return 0;
	}
}
