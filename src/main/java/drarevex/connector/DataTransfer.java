/*
 * Keeps one shared connection to a game server that is found through a master server. getInstance
 * fills the master list on first use and tries each master in order. The constructor asks the
 * master for a slave address through MasterConnector, opens a ClientConnector to it, and only then
 * starts a ThreadPool thread. outQueue is given to the connectors and read by tasks as their
 * inbound queue. freeInstance shuts all of this down and clears the singleton, so the next
 * getInstance connects again.
 */
package drarevex.connector;

import java.util.Vector;

public class DataTransfer {
	private static DataTransfer instance;
	/**
	 * Parallel lists: the host at index i goes with the port at index i, and connectToMasterServer
	 * walks them by index.
	 */
	static final Vector<String> MASTER_SERVER_HOST_LIST = new Vector<String>();
	static final Vector<Integer> MASTER_SERVER_PORT_LIST = new Vector<Integer>();
	public static boolean busLimit = false;
	public ThreadPool threadPool;
	public WriterThread writeThread = null;
	private MasterConnector masterClient = null;
	public ClientConnector clientConnector = null;
	public Vector<Runnable> outQueue = new Vector<Runnable>();
	protected String host;
	protected int port;

	/**
	 * Fills the master list, once per run. The system property drarevex.master, "host:port",
	 * replaces the built-in master, e.g. -Ddrarevex.master=127.0.0.1:8989 for the billing server
	 * stand-in in stubs/java/billing (see README).
	 */
	private static void configMasterServer() {
		if (MASTER_SERVER_HOST_LIST.size() <= 0) {
			String master = System.getProperty("drarevex.master");
			if (master != null) {
				int idx = master.lastIndexOf(":");
				MASTER_SERVER_HOST_LIST.add(master.substring(0, idx));
				MASTER_SERVER_PORT_LIST.add(Integer.parseInt(master.substring(idx + 1).trim()));
			} else {
				MASTER_SERVER_HOST_LIST.add("203.0.113.10");
				MASTER_SERVER_PORT_LIST.add(8989);
			}
		}
	}

	public DataTransfer(String host, int port) throws Exception {
		this.host = host;
		this.port = port;
		connect();
	}

	/**
	 * Returns null in two cases: when no master could be reached, and when an existing connection
	 * has dropped. In the second case the instance is freed first, so the call after that starts a
	 * new connection.
	 */
	public static DataTransfer getInstance() {
		if (instance == null) {
			configMasterServer();
			return connectToMasterServer((byte) 0);
		} else if (instance.isConnect()) {
			return instance;
		} else {
			freeInstance();
			return null;
		}
	}

	/**
	 * Failover: any exception from the constructor moves on to index+1. Reaching the list size
	 * means every entry has failed.
	 */
	private static DataTransfer connectToMasterServer(byte index) {
		if (index == MASTER_SERVER_HOST_LIST.size()) {
			System.out.println("can't connect to any server");
			return null;
		}
		try {
			String serverHost = MASTER_SERVER_HOST_LIST.elementAt(index);
			int serverPort = MASTER_SERVER_PORT_LIST.elementAt(index);
			System.out.println("connecting to server : " + index + " __"
					+ serverHost + ": " + serverPort);
			instance = new DataTransfer(serverHost, serverPort);
			System.out.println("connected to server : " + index + " __"
					+ serverHost + ": " + serverPort);
			return instance;
		} catch (Exception ex) {
			return connectToMasterServer((byte) (index + 1));
		}
	}

	/**
	 * Stops the slave connection handler, ends the pool loop, drops queued packages and closes the
	 * master socket. busLimit is static, so it is reset here or it would outlive the instance.
	 */
	public static void freeInstance() {
		if (instance != null) {
			busLimit = false;
			instance.clientConnector._connectionHandler.shutdown(true);
			instance.threadPool.reset();
			instance.outQueue.removeAllElements();
			instance.masterClient.stopConn2Master();
			instance = null;
			System.gc();
		}
	}

	private void connect() throws Exception {
		masterClient = new MasterConnector(host, port, this, outQueue);
		masterClient.getSlaveServer();
		clientConnector = masterClient.startConn2Slave(clientConnector);
		// Started once connected, so a server that cannot be reached leaves no pool running.
		threadPool = new ThreadPool();
	}

	public Vector<Runnable> getOutQueue() {
		return outQueue;
	}

	public void removeTask(Runnable runnable) {
		outQueue.remove(runnable);
		threadPool.resetTask(runnable);
	}

	public void putTask(Runnable runnable) {
		threadPool.putTask(runnable);
	}

	public boolean isConnect() {
		return clientConnector != null && clientConnector.isConnected();
	}

	public void requestData(String type, boolean sentIme) {
		clientConnector.requestData(type, sentIme);
	}

	/**
	 * A single thread runs every queued task in turn, so each run() holds up all the other tasks
	 * until it returns.
	 */
	class ThreadPool implements Runnable {

		private Thread _mainThread;
		private Vector<Runnable> _taskQueue = new Vector<Runnable>();
		private boolean _running = true;

		public ThreadPool() {
			start();
		}

		public void start() {
			_mainThread = new Thread(this);
			_mainThread.start();
		}

		/**
		 * The thread is not interrupted: it finishes its current task and leaves the loop at the
		 * next check of _running.
		 */
		public void reset() {
			_mainThread = null;
			_running = false;
		}

		public void run() {
			// busTime is -1 while no limit is timed. The first pass that sees busLimit records the
			// time in ms cut to int, and the first pass at least 60000 ms later clears the flag.
			// Example: set at t, cleared at t+60 s or just after.
			int busTime = -1;
			while (_running) {
				if (busLimit) {
					if (busTime == -1) {
						busTime = (int) (System.currentTimeMillis());
					} else if ((int) (System.currentTimeMillis()) - busTime >= 60000) {
						busLimit = false;
						busTime = -1;
					}
				} else if (busTime != -1) {
					busTime = -1;
				}
				try {
					Runnable task = getTask();
					if (task != null) {
						// Exceptions thrown by a task are caught below, so one failing task does
						// not stop the loop.
						task.run();
					} else {
						_taskQueue.removeElement(task);
					}
				} catch (Exception ex) {
				}
			}
		}

		public void resetTask(Runnable task) {
			try {
				synchronized (_taskQueue) {
					if (_taskQueue != null) {
						_taskQueue.remove(task);
					}
				}
			} catch (Exception ex) {
			}
		}

		public void putTask(Runnable task) {
			try {
				synchronized (_taskQueue) {
					if (_taskQueue != null) {
						_taskQueue.addElement(task);
					}
				}
			} catch (Exception ex) {
			}
		}

		// Takes the head task and requeues it at the tail (round-robin)
		public Runnable getTask() {
			// putTask takes the same monitor again, which Java allows because locks are reentrant.
			// A task therefore stays queued until resetTask removes it. Example: [A,B] returns A
			// and leaves [B,A].
			Runnable task = null;
			try {
				synchronized (_taskQueue) {
					if (_taskQueue.size() > 0) {
						task = (Runnable) _taskQueue.elementAt(0);
						_taskQueue.removeElementAt(0);
						putTask(task);
					}
				}
			} catch (Exception ex) {
			}
			return task;
		}
	}
}
