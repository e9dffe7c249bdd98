package drarevex.connector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Vector;

/**
 * The connection to the server that answers requests (the slave the master names).
 * <p>
 * Wire format, shared with MasterConnector: every message is one line of UTF-8 text ending in
 * CR LF. Fields follow a keyword and a colon and are separated by commas.
 * <pre>
 * client to server
 *   GETSLAVE:s                     which server to use? (MasterConnector, to the master)
 *   HGOTS                          the REPORT was read; the client then closes. No answer.
 *   REQUEST:&lt;i&gt;,&lt;type&gt;             a request, e.g. REQUEST:1,01RQ##DRGBALL&lt;device id&gt;;
 *                                  i is 1 when type ends in the device id (sentIme), else 0
 * server to client
 *   REPORT:&lt;id&gt;,&lt;address&gt;,&lt;port&gt;   the server to use, in answer to GETSLAVE, in one write
 *   DATA:&lt;appID&gt;,&lt;segment&gt;,&lt;data&gt;  one segment of an answer: appID 1 registration, 2 payment;
 *                                  segments count from 0 and -1 marks the last; data is the
 *                                  rest of the line (it may hold commas, not line ends);
 *                                  the joined data "1" means registered / paid
 * </pre>
 * Each DATA line becomes a ContentPackage on the out queue; other lines are skipped.
 */
public class ClientConnector {

	private Socket _socket;
	private DataTransfer _midlet;
	public ConnectionHandler _connectionHandler;

	// Throws when the server cannot be reached.
	public ClientConnector(String address, int port, Vector outQueue,
			DataTransfer midlet) throws IOException {
		_midlet = midlet;
		_socket = new Socket(address, port);
		midlet.writeThread = new WriterThread(_socket.getOutputStream());
		_connectionHandler = new ConnectionHandler(outQueue);
	}

	public boolean isConnected() {
		return !_socket.isClosed();
	}

	public void requestData(String type, boolean sentIme) {
		_midlet.writeThread.send("REQUEST:" + (sentIme ? 1 : 0) + "," + type);
	}

	/** Reads the server's lines until the connection ends or shutdown is called. */
	public class ConnectionHandler implements Runnable {

		private final Vector _outQueue;
		private volatile boolean _running = true;

		ConnectionHandler(Vector outQueue) {
			_outQueue = outQueue;
			new Thread(this).start();
		}

		public void run() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						_socket.getInputStream(), "UTF-8"));
				String line;
				while ((line = in.readLine()) != null) {
					ContentPackage cp = parse(line);
					if (_running && cp != null) {
						_outQueue.addElement(cp);
					}
				}
			} catch (IOException ex) {
			}
			shutdown(true);
		}

		private ContentPackage parse(String line) {
			if (!line.startsWith("DATA:")) {
				return null;
			}
			String content[] = line.substring(5).split(",", 3);
			try {
				return new ContentPackage(Integer.parseInt(content[0].trim()),
						Integer.parseInt(content[1].trim()), content[2]);
			} catch (RuntimeException ex) {
				return null;
			}
		}

		/**
		 * Stops handing lines on to the out queue. With closeConnection the writer stops too and
		 * the socket is closed, so isConnected turns false. Never waits, so any thread may call
		 * it, the reader and the thread pool too.
		 */
		public void shutdown(boolean closeConnection) {
			_running = false;
			if (closeConnection) {
				_midlet.writeThread.shutdown();
				try {
					_socket.close();
				} catch (IOException ex) {
				}
			}
		}
	}
}
