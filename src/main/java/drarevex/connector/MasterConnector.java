/*
 * Talks to the master server once to learn which slave server to use. getSlaveServer opens a
 * socket, sends "GETSLAVE:s" ended by CR LF and waits for a reply. If the reply starts with
 * REPORT, it parses an id, host and port into info, answers "HGOTS" and closes the socket.
 * startConn2Slave then opens a ClientConnector to whatever info holds.
 */
package drarevex.connector;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Vector;

public class MasterConnector {

	private Socket _socket;
	private DataInputStream _inFromMaster;
	private PrintStream _outToMaster;
	private String _masterHost = "";
	private int _masterPort = 0;
	private DataTransfer _midlet;
	private Vector _outQueue;
	SlaveInfo info;

	public MasterConnector(String address, int port, DataTransfer midlet,
			Vector outQueue) {
		this._masterHost = address;
		this._masterPort = port;
		_midlet = midlet;
		_outQueue = outQueue;
		// Default target: with no REPORT reply, startConn2Slave connects to the master's own host
		// and port.
		info = new SlaveInfo(1, _masterHost, _masterPort);
	}

	public Socket getSocket() {
		return _socket;
	}

	public void setSocket(Socket _socket) {
		this._socket = _socket;
	}

	public boolean getSlaveServer() throws IOException {
		try {
			_socket = new Socket(_masterHost, _masterPort);
			_inFromMaster = new DataInputStream(_socket.getInputStream());
			_outToMaster = new PrintStream(_socket.getOutputStream());
			String msg = "GETSLAVE:s";
			byte[] outMsg = null;
			try {
				// Two extra bytes hold the CR LF terminator.
				outMsg = new byte[msg.getBytes("UTF-8").length + 2];
				for (int i = 0; i < msg.getBytes("UTF-8").length; i++) {
					outMsg[i] = msg.getBytes("UTF-8")[i];
				}
				outMsg[outMsg.length - 2] = (byte) 0x0D;
				outMsg[outMsg.length - 1] = (byte) 0x0A;
			} catch (UnsupportedEncodingException ex) {
				stopConn2Master();
			}
			if (outMsg != null) {
				try {
					_outToMaster.write(outMsg);
					_outToMaster.flush();
				} catch (IOException ex1) {
					stopConn2Master();
				}
			}
			// Wait for the master's reply, polling every 10 ms
			boolean running = true;
			int timeout = 0;
			String reply;
			StringBuffer sb = null;
			// The loop stops after the first pass that reads any bytes, or after 12000 polls of at
			// least 10 ms each, which is about two minutes.
			while (running) {
				Thread.sleep(10);
				while (_inFromMaster.available() > 0) {
					int available = _inFromMaster.available();
					byte buff[] = new byte[available];
					int buffLength = buff.length;
					_inFromMaster.read(buff, 0, buffLength);
					sb = new StringBuffer();
					for (int i = 0; i < buff.length; i++) {
						// Zero and 3 bytes are dropped. Every other byte becomes one char, so only
						// single-byte text comes through unchanged.
						if(buff[i] != 0 && buff[i] != 3){
							sb.append((char) buff[i]);
						}
					}
					running = false;
				}
				timeout++;
				if (timeout > 12000) {
					running = false;
				}
			}
			reply = "";
			if (sb != null) {
				reply = sb.toString();
				sb.delete(0, sb.capacity());
			}
			// An empty or blank reply, including a timeout, closes the socket and returns false.
			if (reply == null || reply.trim().length() == 0) {
				stopConn2Master();
				return false;
			}
			// Any other non-empty reply still returns true, and info keeps its default.
			if (reply.startsWith("REPORT")) {
				this.info = (SlaveInfo) process(reply, null);
				String ok = "HGOTS";
				_outToMaster.println(ok);
			}
			stopConn2Master();
			_inFromMaster = null;
			_outToMaster = null;
			_socket = null;
			return true;
		} catch (Exception ex2) {
			stopConn2Master();
			return false;
		}
	}

	/**
	 * Splits the text after the first colon on commas into id, address and port. Example:
	 * "REPORT:2,hostA, 9000" gives id 2, address "hostA" and port 9000 after the trim.
	 */
	public Object process(String message, Object session) {
		int idx = message.indexOf(":");
		String content[] = message.substring(idx + 1).split(",");
		int id = Integer.parseInt(content[0]);
		String address = content[1];
		int port = Integer.parseInt((content[2].trim()));
		SlaveInfo info = new SlaveInfo(id, address, port);
		return info;
	}

	/**
	 * Builds a new ClientConnector from info, sharing outQueue and the owning DataTransfer.
	 */
	public ClientConnector startConn2Slave(ClientConnector yomeClient)
			throws Exception {
		ClientConnector yomeClient1 = new ClientConnector(info.address,
				info.port, _outQueue, _midlet);
		Runtime.getRuntime().gc();
		return yomeClient1;
	}

	/**
	 * The socket is closed before the streams. Because _socket is set to null, a second call only
	 * runs gc.
	 */
	public void stopConn2Master() {
		if (_socket != null) {
			try {
				_socket.close();
				_socket = null;
				if (_outToMaster != null) {
					_outToMaster.close();
				}
				if (_inFromMaster != null) {
					_inFromMaster.close();
				}
			} catch (IOException io) {
			}
		}
		Runtime.getRuntime().gc();
	}
}
