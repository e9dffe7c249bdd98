package drarevex.connector;

/**
 * One segment of an answer (a DATA line, see ClientConnector). appID says which answer it belongs
 * to: 1 registration, 2 payment. An answer may come in several segments, numbered from 0; the
 * last one has segment -1, and the reader joins the data of all of them.
 */
public class ContentPackage extends DataPackage {

	public int appID;
	public String data;
	public int segment;

	public ContentPackage(int appID, int segment, String data) {
		super(2);
		this.appID = appID;
		this.segment = segment;
		this.data = data;
	}
}
