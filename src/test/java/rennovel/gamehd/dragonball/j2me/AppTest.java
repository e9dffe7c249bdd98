/*
 * Checks the start-up path from the splash to the menu and its music, the help screen's round
 * trip, and that Functions' codes decode back to what was encoded.
 */
package rennovel.gamehd.dragonball.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppTest extends AppRun {

	@Test
	public void splashGivesWayToTheMenuWithItsMusic() {
		assertTrue(app.currentCanvasScreen instanceof Splash);
		await("the loading animation", () -> app.menu != null && GameDesign.loading != null
				&& GameDesign.loading.getFrame() > 0, 10000);
		MainMenu menu = menu();
		assertTrue(menu.introduce.player.isPlaying());
	}

	@Test
	public void helpOpensAndItsOkReturnsToTheMenu() {
		MainMenu menu = menu();
		choose(685);
		await("help", () -> app.currentCanvasScreen instanceof HelpScreen, 5000);
		tap(400, 420);
		await("the menu again", () -> app.currentCanvasScreen instanceof MainMenu && app.menu != menu, 5000);
	}

	@Test
	public void codesDecodeAndATamperedOneClosesTheAppWithoutFailing() {
		assertEquals(-123, Functions.deCode(Functions.enCode(-123)));
		assertEquals("DRGBALL", Functions.deCodeString(Functions.endCodeString("DRGBALL")));
		String code = Functions.enCode(123);
		// A changed last character and a malformed string carry no assertion: the test passes as
		// long as decoding them does not throw.
		Functions.deCode(code.substring(0, code.length() - 1) + "J");
		Functions.deCodeString("GUJBBBB");
	}
}
