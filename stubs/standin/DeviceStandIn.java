/*
 * A stand-in for the device, not part of the product.
 *
 * The UI talks to a Libra station controller, and through it to the devices on its bus,
 * with one HTTP/1.0 POST per command carrying an NDMP request or a legacy command. No such
 * device can be had here, so this program plays one on this machine: a Libra (Carina,
 * unit 42) with a Trident (unit 17) and a TimeServer (unit 3) on its bus. It keeps their
 * configurations, partitions, logs and transmit state, and computes their state of health
 * from that state and the clock.
 *
 * Start: DeviceStandIn [port]   (listens on 127.0.0.1, port 80 by default)
 */
package standin;

import ca.syberia.libraui.comm.HttpMessage;
import ca.syberia.libraui.comm.Ndmp;
import ca.syberia.libraui.comm.NdmpConfigRequest;
import ca.syberia.libraui.comm.NdmpFactory;
import ca.syberia.libraui.comm.NdmpFileRequest;
import ca.syberia.libraui.comm.NdmpGpsRequest;
import ca.syberia.libraui.comm.NdmpRequest;
import ca.syberia.libraui.comm.NdmpResponse;
import ca.syberia.libraui.PartitionHeader;
import ca.syberia.packet.Instrument;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Hashtable;

public class DeviceStandIn implements Runnable, Ndmp {

	/** What the client is told when its name and password match no user. */
	public static final String REFUSED = "invalid user name or password";

	private static final String[] COMMANDS = { "request file info", "upload file", "test code",
		"set default", "reboot", "request config", "request default config", "submit config",
		"commit config", "backup config", "request SOH", "request log", "set GPS location",
		"request bus info", "restore config" };

	private ServerSocket server;
	private LibraStandIn libra;
	private Hashtable devices = new Hashtable();
	private volatile boolean running;

	/** A stand-in on 127.0.0.1 and the given port; 0 takes a free port. */
	public DeviceStandIn(int port) throws Exception {
		BusStandIn trident = new BusStandIn(BusStandIn.TRIDENT_ID);
		BusStandIn timeServer = new BusStandIn(BusStandIn.TIMESERVER_ID);
		libra = new LibraStandIn(new int[] { trident.id, timeServer.id });
		devices.put(new Integer(libra.id), libra);
		devices.put(new Integer(trident.id), trident);
		devices.put(new Integer(timeServer.id), timeServer);
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Serves in a thread of its own, until stop(). */
	public void start() {
		running = true;
		Thread thread = new Thread(this, "device stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() throws IOException {
		running = false;
		server.close();
	}

	/** One request per connection, one connection at a time, as the client sends them. */
	public void run() {
		running = true;
		while (running) {
			Socket socket = null;
			try {
				socket = server.accept();
				socket.setSoTimeout(30000);
				serve(socket);
			} catch (Exception any) {
				// a client that closes part way through only ends its own exchange
				if (running)
					System.err.println("device stand-in: " + any);
			} finally {
				try {
					if (socket != null)
						socket.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private StandInDevice route(int deviceID) {
		StandInDevice device = (StandInDevice) devices.get(new Integer(deviceID));
		return (device != null) ? device : libra;
	}

	private static int indexOf(byte[] bytes, int from) {
		for (int ix = from; ix < bytes.length; ix++) {
			if (bytes[ix] == '\n')
				return ix;
		}
		throw new IllegalArgumentException("request without name and password lines");
	}

	private void serve(Socket socket) throws Exception {
		HttpMessage request = new HttpMessage();
		request.readFrom(socket.getInputStream());
		String type = request.getValueByName("Content-Type");
		int deviceID = Integer.parseInt(request.getValueByName("DeviceID").trim());
		byte[] entity = request.getEntity();

		// "name: <name>\n" "password: <scrambled>\n" then the payload
		int nameEnd = indexOf(entity, 0);
		int passEnd = indexOf(entity, nameEnd + 1);
		String name = new String(entity, 6, nameEnd - 6, "ISO-8859-1");
		StringBuffer password = new StringBuffer();
		int passStart = nameEnd + 1 + 10;
		for (int ix = passStart; ix < passEnd; ix++)
			password.append((char) ((entity[ix] & 0xFF) ^ ((131 + ix - passStart) & 0xFF)));
		byte[] payload = new byte[entity.length - passEnd - 1];
		System.arraycopy(entity, passEnd + 1, payload, 0, payload.length);

		StandInDevice device = route(deviceID);
		device.requests++;
		device.bytesIn += entity.length;
		String status = "200 OK";
		byte[] reply;
		if ("application/ndmp".equals(type)) {
			reply = ndmp(device, name, password.toString(), payload);
		} else {
			try {
				reply = legacy(device, type, name, password.toString(), payload);
			} catch (SecurityException refused) {
				status = "403 Forbidden";
				reply = refused.getMessage().getBytes();
			} catch (Exception any) {
				status = "400 Bad Request";
				reply = String.valueOf(any.getMessage()).getBytes();
			}
		}
		device.bytesOut += reply.length;
		int space = status.indexOf(' ');
		HttpMessage response = new HttpMessage("HTTP/1.0", status.substring(0, space),
			status.substring(space + 1), type, deviceID, reply);
		response.writeTo(new DataOutputStream(socket.getOutputStream()));
	}

	// ------------------------------------------------------------
	//  NDMP
	// ------------------------------------------------------------

	private byte[] ndmp(StandInDevice device, String name, String password, byte[] payload) throws IOException {
		NdmpRequest request = NdmpFactory.readRequest(payload);
		int command = request.getCommand();
		int level = libra.accessLevel(name, password);
		if (level == 0)
			return new NdmpResponse(command | RESPONSE_MASK, 1, REFUSED, null).toByteArray();
		if (command != REQUEST_SOH && command < COMMANDS.length)
			device.addLog(COMMANDS[command] + " by " + name);
		String message = "ok";
		byte[] data = null;
		try {
			int page = (request instanceof NdmpConfigRequest) ? ((NdmpConfigRequest) request).getPage() : 0;
			switch (command) {
				case REQUEST_FILEINFO:
					data = device.getPartitionHeaders();
					break;
				case UPLOAD_FILE:
					NdmpFileRequest file = (NdmpFileRequest) request;
					if (file.getHeader() != null)
						message = device.beginUpload(file.getTransID(), file.getHeader());
					if (file.getSegment() != null)
						message = device.uploadBlock(file.getTransID(), file.getOffset(), file.getSegment());
					break;
				case TEST_CODE:
					message = device.testCode();
					break;
				case SET_DEFAULT:
					message = device.setDefault();
					break;
				case REQUEST_REBOOT:
					message = device.reboot();
					break;
				case REQUEST_CONFIG:
					data = device.configReply(page, device.getConfig(page), level);
					break;
				case REQUEST_DEFCFG:
					data = device.configReply(page, device.getDefaultConfig(page), level);
					break;
				case SUBMIT_CONFIG:
					message = device.submitConfig(page, ((NdmpConfigRequest) request).getConfig(), level);
					break;
				case COMMIT_CONFIG:
					device.commitConfig(page);
					message = "config committed";
					break;
				case BACKUP_CONFIG:
					device.backupConfig(page);
					message = "config backed up";
					break;
				case RESTORE_CONFIG:
					device.restoreConfig(page);
					message = "config restored";
					break;
				case REQUEST_SOH:
					data = device.getSoh(System.currentTimeMillis() / 1000);
					break;
				case REQUEST_LOG:
					data = device.getLog().getBytes();
					break;
				case SET_GPSLOCATION:
					if (!(device instanceof BusStandIn) || Instrument.getModelOf(device.id) != Instrument.TIMESERVER)
						throw new IOException(device.getName() + " has no GPS location to set");
					NdmpGpsRequest gps = (NdmpGpsRequest) request;
					message = ((BusStandIn) device).setLocation(gps.getLatitude(), gps.getLongitude());
					break;
				case REQUEST_BUSINFO:
					data = getBusInfo();
					break;
				default:
					throw new IOException("unknown request " + command);
			}
		} catch (Exception any) {
			return new NdmpResponse(command | RESPONSE_MASK, 1, String.valueOf(any.getMessage()), null).toByteArray();
		}
		return new NdmpResponse(command | RESPONSE_MASK, 0, message, data).toByteArray();
	}

	/** The IDs of the devices on the Libra's bus, two bytes each. */
	private byte[] getBusInfo() {
		int[] ids = libra.getBusIDs();
		ByteBuffer bb = ByteBuffer.allocate(2 * ids.length).order(ByteOrder.BIG_ENDIAN);
		for (int ix = 0; ix < ids.length; ix++)
			bb.putShort((short) ids[ix]);
		return bb.array();
	}

	// ------------------------------------------------------------
	//  legacy commands
	// ------------------------------------------------------------

	private byte[] legacy(StandInDevice device, String type, String name, String password, byte[] payload)
		throws Exception {
		String command = type.substring(type.indexOf('/') + 1);
		if (command.equals("shutdownvsats")) {
			if (!libra.isTxControl(name, password))
				throw new SecurityException("invalid Tx control name or password");
			return libra.setTransmission(!new String(payload).trim().equals("1")).getBytes();
		}
		int level = libra.accessLevel(name, password);
		if (level == 0)
			throw new SecurityException(REFUSED);
		if (!command.equals("requestsoh"))
			device.addLog(command + " by " + name);
		int page = command.endsWith("epoch") ? 1 : 0;
		if (command.startsWith("requestconfig") || command.equals("requestepoch"))
			return device.configReply(page, device.getConfig(page), level);
		if (command.startsWith("submitconfig") || command.equals("submitepoch"))
			return device.submitConfig(page, payload, level).getBytes();
		if (command.startsWith("commit")) {
			device.commitConfig(page);
			return "config committed".getBytes();
		}
		if (command.equals("revertconfig"))
			return device.reboot().getBytes();
		if (command.equals("testcode"))
			return device.testCode().getBytes();
		if (command.equals("setdefault"))
			return device.setDefault().getBytes();
		if (command.equals("requestlog"))
			return device.getLog().getBytes();
		if (command.equals("requestsoh"))
			return device.getSoh(System.currentTimeMillis() / 1000);
		if (command.equals("requestfileinfo"))
			return device.getFileInfo().getBytes();
		if (command.equals("requestnmxbusdeviceinfo")) {
			int[] ids = libra.getBusIDs();
			StringBuffer sb = new StringBuffer("1NmxBusDeviceInfo[0]{0,").append(ids.length).append(',');
			for (int ix = 0; ix < ids.length; ix++)
				sb.append(ids[ix]).append(',');
			return sb.append('}').toString().getBytes();
		}
		// the bus devices take files only through the bus upload, the Libra only through its own
		if (command.equals("requestsubmitfile") && !(device instanceof BusStandIn))
			return legacyUpload(device, payload).getBytes();
		if (command.equals("requestsendbusfile") && device instanceof BusStandIn)
			return busUpload(device, payload).getBytes();
		throw new IOException("unknown command " + type + " for " + device.getName());
	}

	/**
	 * A block of a bus upload: "DestID: <id> MsgType: <t> FileSize: <s> Partition: <p> CRC: <c>
	 * DataSize: <n> Offset: <o> Data: " and n bytes. Type 0 carries the file's header, "FileName:
	 * <name> FileDate: <t> Comment: <memo>"; type 1 a block of the file.
	 */
	private String busUpload(StandInDevice device, byte[] payload) throws IOException {
		String text = new String(payload, "ISO-8859-1");
		int start = text.indexOf(" Data: ") + 7;
		String[] words = text.substring(0, start).split(" ");
		byte[] block = new byte[Integer.parseInt(words[11])];
		System.arraycopy(payload, start, block, 0, block.length);
		if (!words[3].equals("0"))
			return device.uploadBlock(-3, Integer.parseInt(words[13]), block);
		String header = new String(block, "ISO-8859-1");
		int date = header.indexOf(" FileDate: ");
		int comment = header.indexOf(" Comment: ");
		StandInDevice.Partition p = device.findPartition(Integer.parseInt(words[7]));
		if (p == null)
			throw new IOException("no partition " + words[7]);
		return device.beginUpload(-3, new PartitionHeader(p.header.getPartitionID(), PartitionHeader.PVALID,
			Integer.parseInt(words[5]), Integer.parseInt(header.substring(date + 11, comment)),
			Integer.parseInt(words[9]) & 0xFFFF, header.substring(10, date), header.substring(comment + 10)));
	}

	/** A block of a legacy upload: text, a 304 byte little-endian header, and data. */
	private String legacyUpload(StandInDevice device, byte[] payload) throws IOException {
		String text = new String(payload, 0, Math.min(payload.length, 80), "ISO-8859-1");
		if (text.startsWith("partition: ")) {
			// a middle block: "partition: <p> offset: <n> size: <total> " and data
			String[] words = text.split(" ");
			int start = words[0].length() + words[1].length() + words[2].length() + words[3].length()
				+ words[4].length() + words[5].length() + 6;
			byte[] block = new byte[payload.length - start];
			System.arraycopy(payload, start, block, 0, block.length);
			return device.uploadBlock(-2, Integer.parseInt(words[3]), block);
		}
		int start = 0;
		int offset = 0;
		if (text.startsWith("offset: ")) {
			// the first and last blocks: "offset: <n> ", the header, and data
			String[] words = text.split(" ");
			offset = Integer.parseInt(words[1]);
			start = words[0].length() + words[1].length() + 2;
		}
		ByteBuffer header = ByteBuffer.wrap(payload, start, 304).slice().order(ByteOrder.LITTLE_ENDIAN);
		byte[] block = new byte[payload.length - start - 304];
		System.arraycopy(payload, start + 304, block, 0, block.length);
		if (offset == 0) {
			StandInDevice.Partition p = device.findPartition(header.getInt(16));
			if (p == null)
				throw new IOException("no partition " + header.getInt(16));
			String fileName = new String(payload, start + 20, 24, "ISO-8859-1").trim();
			String memo = new String(payload, start + 44, 256, "ISO-8859-1").trim();
			device.beginUpload(-2, new PartitionHeader(p.header.getPartitionID(), PartitionHeader.PVALID,
				header.getInt(0), header.getInt(8), header.getInt(4) & 0xFFFF, fileName, memo));
		}
		return device.uploadBlock(-2, offset, block);
	}

	public static void main(String[] args) throws Exception {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 80;
		DeviceStandIn standIn = new DeviceStandIn(port);
		System.out.println("Device stand-in (not the real device): Libra " + Instrument.getNameOf(standIn.libra.id)
			+ " with " + Instrument.getNameOf(BusStandIn.TRIDENT_ID) + " and "
			+ Instrument.getNameOf(BusStandIn.TIMESERVER_ID) + " on its bus, on 127.0.0.1:" + standIn.getPort());
		standIn.run();
	}
}
