package drarevex.connector;

/**
 * The server a client talks to, as the master names it in its REPORT line. The master's id for
 * it is not kept: nothing reads it.
 */
public class SlaveInfo {

	public String address;
	public int port;

	public SlaveInfo(int id, String address, int port) {
		this.address = address;
		this.port = port;
	}
}
