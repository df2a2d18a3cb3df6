import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The water 40 pixels above the map's bottom on stages 1 and 2
public class WaterTest extends Device {
	static boolean splashed() {
		for (int i = 0; i < GameLevel.popups.size(); i++)
			if (((int[]) GameLevel.popups.elementAt(i))[3] == 5) return true;
		return false;
	}

	@Test
	public void partlyUnderSplashesAndWhollyUnderTheMeterFillsThenHurts() throws Exception {
		Device.play(1);
		Device.clearEnemies();
		GameLevel.popups.removeAllElements();
		// Falling into the water under the floor at the map's left edge
		Device.place(30, 352);
		assertTrue(splashed());
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return level.warningTicks > 0; }
		}, 10));
		assertEquals(100, player.hitPoints);
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return player.hitPoints < 100; }
		}, 40));
		assertEquals(90, player.hitPoints);
		assertEquals(30, level.warningTicks);
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return player.hitPoints < 90; }
		}, 20));
		assertEquals(80, player.hitPoints);
	}
}
