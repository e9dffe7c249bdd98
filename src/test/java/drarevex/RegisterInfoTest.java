/*
 * Drives item purchases and registration checks through the menu's RegisterInfo against
 * BillingServer instances on loopback: one on the shared master port, and sometimes a second that
 * the master names. Each test starts its servers through serve, so tearDown closes them, then buys
 * from a background thread. The GameScreen subclass turns buySuccess or buyFail into an outcome
 * string and releases the latch that buy waits on. The checks then cover the dialog, any started
 * SMS activity, the rebirth flag and the joining of DATA segments.
 */
package drarevex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;

import billing.BillingServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import rennovel.gamehd.dragonball.DragonBall;
import rennovel.gamehd.dragonball.j2me.GameScreen;
import rennovel.gamehd.dragonball.j2me.MainMenu;

/** Buying an item and checking registration against servers on loopback ports. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class RegisterInfoTest {

	/** DataTransfer reads drarevex.master once per run, so all tests share one master port. */
	static final int PORT = masterPort();

	private final Vector<BillingServer> servers = new Vector<BillingServer>();
	private final CountDownLatch done = new CountDownLatch(1);
	private volatile String outcome;
	private DragonBall db;
	private GameScreen screen;

	private static int masterPort() {
		if (System.getProperty("drarevex.master") == null) {
			try (ServerSocket free = new ServerSocket(0)) {
				System.setProperty("drarevex.master", "127.0.0.1:" + free.getLocalPort());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		String master = System.getProperty("drarevex.master");
		return Integer.parseInt(master.substring(master.lastIndexOf(':') + 1));
	}

	@Before
	public void setUp() {
		db = Robolectric.buildActivity(DragonBall.class).setup().get();
		db.menu = new MainMenu(db);
		// The overrides keep the real work (receiving the item, stamping the failure time) and
		// then record which answer arrived.
		screen = new GameScreen(db, 1) {
			public void buySuccess() {
				super.buySuccess();
				end("success");
			}

			public void buyFail() {
				super.buyFail();
				end("fail");
			}
		};
		screen.isPlay = false; // no fight going on while buying
	}

	@After
	public void tearDown() throws IOException {
		db.menu.clean();
		for (BillingServer server : servers) {
			server.close();
		}
	}

	private void end(String how) {
		outcome = how;
		done.countDown();
	}

	private BillingServer serve(BillingServer server) {
		servers.add(server);
		return server.start();
	}

	/** Buys from a thread of its own, as GameScreen does, and waits for the answer. */
	private String buy(int item) throws InterruptedException {
		// buyItem blocks on the network, so it runs on its own thread while this thread waits on
		// the latch for at most ten seconds.
		new Thread(() -> db.menu.mRegisterInfo.buyItem(screen, item)).start();
		assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
		// Runs the work the answer posted to the main looper, such as dismissing the progress
		// dialog, before the test looks at it.
		ShadowLooper.idleMainLooper();
		return outcome;
	}

	/** A server answering every request with the given lines. */
	private BillingServer answering(int port, String... lines) throws IOException {
		return serve(new BillingServer(port) {
			protected String[] answer(String line) {
				return line.startsWith("REQUEST:") ? lines : super.answer(line);
			}
		});
	}

	@Test
	public void buyWithStandInSendsSmsAndFails() throws Exception {
		// With only the server's default answers the purchase ends in buyFail; an SMS activity is
		// still started, its body ending in the device's ANDROID_ID, and no rebirth is granted.
		serve(new BillingServer(PORT));
		assertEquals("fail", buy(4));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent sms = shadowOf(db).getNextStartedActivity();
		assertEquals("sms:8533", sms.getDataString());
		String id = Settings.Secure.getString(db.getContentResolver(), Settings.Secure.ANDROID_ID);
		assertEquals("AG DRGBALL" + id, sms.getStringExtra("sms_body"));
		assertEquals(0, db.isRebirth);
	}

	/** Threads running a DataTransfer task pool. */
	private static long pools() {
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().endsWith("DataTransfer$ThreadPool"))).count();
	}

	@Test
	public void buyWithNoServerFailsAtOnce() throws Exception {
		// No server listens, so the connection to the master port is refused; the buy must fail
		// within three seconds, start no SMS activity and leave no more pool threads than before.
		long pools = pools();
		long start = System.currentTimeMillis();
		assertEquals("fail", buy(4));
		assertTrue(System.currentTimeMillis() - start < 3000);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertNull(shadowOf(db).getNextStartedActivity());
		// the failed connection leaves no task pool running
		assertTrue(pools() <= pools);
	}

	@Test
	public void checkConnectionTrueWithServerFalseWithout() throws Exception {
		BillingServer server = serve(new BillingServer(PORT));
		RegisterInfo info = new RegisterInfo(db, screen);
		assertTrue(info.checkConnection());
		// the stand-in answers the payment too, which ends the check through buyFail
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertFalse(info.isRegister);
		server.close();
		assertFalse(info.checkConnection());
	}

	@Test
	public void paidAnswerHandsTheItemOver() throws Exception {
		// Each line is a whole answer in one last segment: "DATA:2,-1,1" splits into appID 2,
		// segment -1 and data "1", so registration answers "0" and payment answers "1". Paying for
		// item 4 sets isRebirth to 1.
		answering(PORT, "DATA:1,-1,0", "DATA:2,-1,1");
		assertEquals("success", buy(4));
		assertEquals(1, db.isRebirth);
	}

	@Test
	public void segmentsAreJoinedBeforeHandling() throws Exception {
		// split(",", 3) keeps a trailing empty field, so "DATA:2,0," gives segment 0 with data "".
		// The three segments join to "" + "1" + "" = "1", which reads as paid only when they are
		// joined first.
		answering(PORT, "DATA:2,0,", "DATA:2,1,1", "DATA:2,-1,");
		assertEquals("success", buy(4));
	}

	@Test
	public void reportSendsTheClientToTheSlaveItNames() throws Exception {
		// Port 0 gives the slave any free port, and the master's REPORT names it; the master
		// answers REQUEST only by default, so success shows the payment came from the slave.
		BillingServer slave = answering(0, "DATA:2,-1,1");
		serve(new BillingServer(PORT) {
			protected String[] answer(String line) {
				return line.startsWith("GETSLAVE:")
						? new String[] { "REPORT:1,127.0.0.1," + slave.getPort() }
						: super.answer(line);
			}
		});
		assertEquals("success", buy(4));
	}
}
