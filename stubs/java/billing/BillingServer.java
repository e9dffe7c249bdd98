/*
 * STAND-IN for the billing and registration server, for running and testing the app on this
 * machine; it is not the real server and knows nothing of real payments. It speaks the line format
 * described in drarevex.connector.ClientConnector: to GETSLAVE it answers a REPORT naming itself,
 * to every REQUEST it answers appID 1 and appID 2 with "0" (never registered, never paid).
 *
 * Start: mvn -q compile exec:java@billing -Dexec.args=8989
 * then point the app at it with the system property drarevex.master=127.0.0.1:8989.
 */
package billing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/** Listens on the loopback address; one thread per connection. */
public class BillingServer implements Runnable {

	private final ServerSocket _server;
	private final Vector<Socket> _clients = new Vector<Socket>();
	private Thread _acceptor;

	public BillingServer(int port) throws IOException {
		_server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage: BillingServer <port>");
			return;
		}
		BillingServer server = new BillingServer(Integer.parseInt(args[0]));
		System.out.println("billing stand-in listening on " + server.address() + ":"
				+ server.getPort());
		server.run();
	}

	public int getPort() {
		return _server.getLocalPort();
	}

	/** Accepts on a thread of its own. */
	public BillingServer start() {
		_acceptor = new Thread(this);
		_acceptor.start();
		return this;
	}

	/**
	 * Closes the listening socket and every open connection. It waits for the accepting thread to
	 * end, as the socket goes on taking connections until that thread has left accept.
	 */
	public void close() throws IOException {
		_server.close();
		try {
			_acceptor.join();
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
		for (Socket client : new Vector<Socket>(_clients)) {
			client.close();
		}
	}

	public void run() {
		try {
			while (true) {
				final Socket client = _server.accept();
				_clients.add(client);
				new Thread() {
					public void run() {
						serve(client);
					}
				}.start();
			}
		} catch (IOException ex) {
			// closed
		}
	}

	private void serve(Socket client) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					client.getInputStream(), "UTF-8"));
			OutputStream out = client.getOutputStream();
			String line;
			while ((line = in.readLine()) != null) {
				System.out.println("billing stand-in got: " + line);
				StringBuilder reply = new StringBuilder();
				for (String answer : answer(line)) {
					reply.append(answer).append("\r\n");
				}
				// One write, as MasterConnector reads a REPORT from what has arrived at once.
				out.write(reply.toString().getBytes("UTF-8"));
				out.flush();
			}
		} catch (IOException ex) {
			// the client went away
		}
		try {
			client.close();
		} catch (IOException ex) {
		}
		_clients.remove(client);
	}

	/** The lines answering one line from a client; none for HGOTS and for lines it does not know. */
	protected String[] answer(String line) {
		if (line.startsWith("GETSLAVE:")) {
			return new String[] { "REPORT:1," + address() + "," + getPort() };
		}
		if (line.startsWith("REQUEST:")) {
			return new String[] { "DATA:1,-1,0", "DATA:2,-1,0" };
		}
		return new String[0];
	}

	private String address() {
		return _server.getInetAddress().getHostAddress();
	}
}
