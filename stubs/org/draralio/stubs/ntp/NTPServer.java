/* Stand-in for a time server (NTP; a server that can't be had here): a small SNTP service (RFC 4330) on this machine. */
package org.draralio.stubs.ntp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Answers each SNTP request with this machine's time moved by a given offset, so that a client
 * sees that offset between its clock and the server's. Run it with
 * {@code java -cp target/classes org.draralio.stubs.ntp.NTPServer [port [offset seconds]]}
 * (default 12300 and 0); the program asks it when the setting draralio.ntp.servers names it
 * (e.g. localhost:12300).
 */
public class NTPServer {

	public static final int PORT = 12300;

	/** Seconds from 1900-01-01 (NTP era 0) to 1970-01-01. */
	private static final long OFFSET_1900_TO_1970 = 2208988800L;

	private final DatagramSocket socket;
	private final long offset;

	/** A server on this machine's port (0: any free one), its clock offset milliseconds. */
	public NTPServer(int port, long offset) throws IOException {
		this.socket = new DatagramSocket(port, InetAddress.getByName("localhost"));
		this.offset = offset;
	}

	public static void main(String[] args) throws IOException {
		final NTPServer server = new NTPServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT, args.length > 1 ? Long.parseLong(args[1]) * 1000 : 0);
		System.out.println("Time server stand-in on localhost:" + server.getPort() + ", " + server.offset + " ms from this machine");
		server.serve();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** Answers requests on a daemon thread until stopped (a program using it may end meanwhile). */
	public void start() {
		final Thread thread = new Thread(this::serve, "NTP stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() {
		socket.close();
	}

	private void serve() {
		final byte[] request = new byte[48];
		while (!socket.isClosed()) {
			try {
				final DatagramPacket packet = new DatagramPacket(request, request.length);
				socket.receive(packet);
				final long receive = System.currentTimeMillis() + offset;
				if (packet.getLength() < 48 || (request[0] & 0x7) != 3)
					continue;
				final byte[] answer = new byte[48];
				answer[0] = (byte) ((request[0] & 0x38) | 4); // LI 0, the client's version, mode 4 (server)
				answer[1] = 1; // stratum 1 (primary)
				answer[2] = request[2];
				answer[3] = (byte) -20; // precision about 1 µs
				System.arraycopy(request, 40, answer, 24, 8); // originate = the client's transmit
				writeTimestamp(answer, 16, receive); // reference
				writeTimestamp(answer, 32, receive);
				writeTimestamp(answer, 40, System.currentTimeMillis() + offset);
				socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
			} catch (IOException e) {
				// closed, or a lost answer: the client asks again
			}
		}
	}

	private static void writeTimestamp(byte[] buffer, int pos, long millis) {
		final long seconds = millis / 1000 + OFFSET_1900_TO_1970;
		long ntp = ((seconds & 0xFFFFFFFFL) << 32) | ((millis % 1000) * 0x100000000L / 1000);
		for (int i = 7; i >= 0; i--) {
			buffer[pos + i] = (byte) ntp;
			ntp >>>= 8;
		}
	}

}
