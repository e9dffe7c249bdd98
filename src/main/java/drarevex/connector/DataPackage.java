package drarevex.connector;

/**
 * One message read from the server, as it waits on DataTransfer's outQueue. Its type says what it
 * is: 2 is a ContentPackage.
 */
public class DataPackage {

	public int type;

	protected DataPackage(int type) {
		this.type = type;
	}
}
