/*
 * Tests MasterConnector.getSlaveServer against a local BillingServer that answers GETSLAVE with a
 * fixed REPORT; the reported address and port must land in info, and once the server is closed the
 * call must give false.
 */
package drarevex.connector;

import static org.junit.Assert.*;

import billing.BillingServer;

import java.util.Vector;

import org.junit.Test;

public class MasterConnectorTest {

	@Test
	public void getSlaveServerTakesTheReportedAddressAndPort() throws Exception {
		// Port 0 lets the system choose a free port, which getPort reads back.
		BillingServer server = new BillingServer(0) {
			protected String[] answer(String line) {
				return line.startsWith("GETSLAVE:") ? new String[] { "REPORT:7,127.0.0.2,4321" }
						: super.answer(line);
			}
		}.start();
		MasterConnector master = new MasterConnector("127.0.0.1", server.getPort(), null,
				new Vector());
		assertTrue(master.getSlaveServer());
		assertEquals("127.0.0.2", master.info.address);
		assertEquals(4321, master.info.port);
		server.close();
		assertFalse(master.getSlaveServer());
	}
}
