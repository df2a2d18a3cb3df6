import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Stage 5: the stone cat wakes near the player, the boss fights, and its defeat ends the game
public class BossTest extends Device {
	@Test
	public void theStoneCatWakesTheBossFightsAndItsDefeatEndsTheGame() throws Exception {
		Device.play(5);
		final PlayerController boss = level.enemies[0];
		assertEquals(39, boss.type);
		Device.place(150, 336);
		Device.frames(5);
		assertEquals(39, boss.type);
		Device.place(235, 336);
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return boss.type == 40; }
		}, 3));

		// It comes back beside the player and attacks
		final int health = level.player.hitPoints;
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return level.player.hitPoints < health; }
		}, 200));
		assertTrue(Math.abs(boss.posX - level.player.posX) < 100);

		boss.hitPoints = 10;
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() {
				if (level.player.type == 9) {
					GameMIDlet.animPhase = 0;
					Device.press('5');
					Device.release('5');
				}
				return boss.type == 7;
			}
		}, 300));
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return GameCanvas.state == 12; }
		}, 40));
		assertEquals(2, GameCanvas.endResult);
	}
}
