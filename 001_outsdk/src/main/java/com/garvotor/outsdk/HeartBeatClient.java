package com.garvotor.outsdk;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * A connection to the heartbeat server, whose "host:port" is the setting heartbeat.server. It says
 * hello with the id and device key (each a short length and its bytes, after the version), then
 * receives frames (an int count of messages, each an int length and its bytes), acknowledging each
 * with an int.
 */
final class HeartBeatClient {
	private final String id;
	private final String deviceKey;
	private Socket socket;
	private DataInputStream in;
	private OutputStream out;

	/** The messages of one frame. */
	static final class Frame {
		final List<Packable> messages = new ArrayList<Packable>();
	}

	HeartBeatClient(String id, String deviceKey) {
		this.id = id;
		this.deviceKey = deviceKey;
	}

	void connect() throws IOException {
		String server = System.getProperty("heartbeat.server");
		if (server == null || server.lastIndexOf(':') < 0) {
			throw new UnknownHostException("no heartbeat.server set");
		}
		int colon = server.lastIndexOf(':');
		socket = new Socket(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
		RequestPacket hello = new RequestPacket();
		hello.items.add(new Packable(ByteUtils.shortToBytes(hello.version)));
		for (String text : new String[] { id, deviceKey }) {
			byte[] bytes = text.getBytes("UTF-8");
			hello.items.add(new Packable(ByteUtils.shortToBytes((short) bytes.length)));
			hello.items.add(new Packable(bytes));
		}
		out.write(hello.toBytes());
		out.flush();
	}

	Frame receive() throws IOException {
		Frame frame = new Frame();
		for (int count = in.readInt(); count > 0; count--) {
			byte[] bytes = new byte[in.readInt()];
			in.readFully(bytes);
			frame.messages.add(new Packable(bytes));
		}
		return frame;
	}

	void acknowledge() throws IOException {
		out.write(ByteUtils.intToBytes(0));
		out.flush();
	}

	void close() throws IOException {
		if (socket != null) {
			socket.close();
		}
	}
}
