/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SNTP client (RFC 4330) for a list of time servers ("host" or "host:port"). The servers of
 * {@link #NTP_SERVERS} come from the system property {@value #SERVERS_PROPERTY} (comma separated), by
 * default the local host.
 */
public class NTPServerHandler {

	public static final String SERVERS_PROPERTY = "draralio.ntp.servers";

	public static final int NTP_PORT = 123;

	/** The configured servers. */
	public static final NTPServerHandler NTP_SERVERS = new NTPServerHandler(System.getProperty(SERVERS_PROPERTY, "localhost").split(","));

	/** Seconds from 1900-01-01 (NTP era 0) to 1970-01-01. */
	private static final long OFFSET_1900_TO_1970 = 2208988800L;

	private final List<String> servers = new ArrayList<String>();

	public NTPServerHandler(String... servers) {
		for (String server : servers) {
			if (!server.trim().isEmpty()) this.servers.add(server.trim());
		}
	}

	/**
	 * Asks each server in turn and returns the first answer, or null when none answers.
	 * @param timeout milliseconds to wait for each server
	 */
	public NTPTimeInfo queryAll(int timeout) {
		for (String server : servers) {
			try {
				return query(server, timeout);
			} catch (IOException e) {
				// next server
			}
		}
		return null;
	}

	/** Asks one server ("host" or "host:port") for its time. */
	public NTPTimeInfo query(String server, int timeout) throws IOException {
		int colon = server.lastIndexOf(':');
		String host = colon < 0 ? server : server.substring(0, colon);
		int port = colon < 0 ? NTP_PORT : Integer.parseInt(server.substring(colon + 1));
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(timeout);
			byte[] buffer = new byte[48];
			buffer[0] = 0x1B; // LI 0, version 3, mode 3 (client)
			long originate = System.currentTimeMillis();
			writeTimestamp(buffer, 40, originate);
			socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), port));
			DatagramPacket response = new DatagramPacket(new byte[48], 48);
			socket.receive(response);
			long destination = System.currentTimeMillis();
			byte[] data = response.getData();
			if (response.getLength() < 48 || (data[0] & 0x7) != 4) throw new IOException("Not an NTP server answer: " + server);
			long receive = readRaw(data, 32);
			long transmit = readRaw(data, 40);
			// no offset from a server that sent no time (unsynchronised or refusing)
			Long offset = null;
			long delay = destination - originate;
			if (receive != 0 && transmit != 0 && (data[1] & 0xFF) != 0) {
				long t2 = toMillis(receive);
				long t3 = toMillis(transmit);
				offset = Long.valueOf(((t2 - originate) + (t3 - destination)) / 2);
				delay = (destination - originate) - (t3 - t2);
			}
			return new NTPTimeInfo(server, destination, offset, delay);
		}
	}

	private static long readRaw(byte[] data, int pos) {
		long value = 0;
		for (int i = 0; i < 8; i++) value = (value << 8) | (data[pos + i] & 0xFF);
		return value;
	}

	/** NTP timestamp (32 bits seconds, 32 bits fraction) to Java milliseconds. */
	private static long toMillis(long ntp) {
		long seconds = (ntp >>> 32) & 0xFFFFFFFFL;
		long fraction = ntp & 0xFFFFFFFFL;
		// seconds with the high bit clear belong to era 1 (from 2036)
		if ((seconds & 0x80000000L) == 0) seconds += 0x100000000L;
		return (seconds - OFFSET_1900_TO_1970) * 1000 + Math.round(1000.0 * fraction / 0x100000000L);
	}

	private static void writeTimestamp(byte[] buffer, int pos, long millis) {
		long seconds = millis / 1000 + OFFSET_1900_TO_1970;
		long fraction = (millis % 1000) * 0x100000000L / 1000;
		long ntp = ((seconds & 0xFFFFFFFFL) << 32) | fraction;
		for (int i = 7; i >= 0; i--) {
			buffer[pos + i] = (byte) ntp;
			ntp >>>= 8;
		}
	}

	/**
	 * A server's answer: the local clock's offset from it and the round-trip delay.
	 */
	public static class NTPTimeInfo {

		private final String server;
		private final long localTime;
		private final Long offset;
		private final long delay;

		public NTPTimeInfo(String server, long localTime, Long offset, long delay) {
			this.server = server;
			this.localTime = localTime;
			this.offset = offset;
			this.delay = delay;
		}

		/** Server time minus local time, in milliseconds; null when the server gave no time. */
		public Long getOffset() {
			return offset;
		}

		/** Server, local and server time, offset and delay, one per line. */
		public String toText() {
			StringBuilder sb = new StringBuilder();
			sb.append("Server: ").append(server).append('\n');
			sb.append("Local time: ").append(new Date(localTime)).append('\n');
			if (offset != null) {
				sb.append("Server time: ").append(new Date(localTime + offset.longValue())).append('\n');
				sb.append("Offset: ").append(offset).append(" ms\n");
			}
			sb.append("Delay: ").append(delay).append(" ms");
			return sb.toString();
		}

	}

}
