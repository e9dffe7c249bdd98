package drarevex.connector;

import java.io.OutputStream;
import java.util.Vector;

/**
 * Writes lines to the server on a thread of its own, in the order they were sent, each ending in
 * CR LF, so that callers (the UI thread among them) never write to the network themselves.
 */
public class WriterThread implements Runnable {

	private final OutputStream _out;
	private final Vector<String> _queue = new Vector<String>();
	private boolean _running = true;

	public WriterThread(OutputStream out) {
		_out = out;
		new Thread(this).start();
	}

	public void send(String message) {
		synchronized (_queue) {
			_queue.addElement(message);
			_queue.notify();
		}
	}

	// Lines not yet written are dropped.
	public void shutdown() {
		synchronized (_queue) {
			_running = false;
			_queue.notify();
		}
	}

	public void run() {
		try {
			while (true) {
				String message;
				synchronized (_queue) {
					while (_running && _queue.isEmpty()) {
						_queue.wait();
					}
					if (!_running) {
						return;
					}
					message = _queue.remove(0);
				}
				_out.write((message + "\r\n").getBytes("UTF-8"));
				_out.flush();
			}
		} catch (Exception ex) {
		}
	}
}
