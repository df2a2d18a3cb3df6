import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Stage 3's first stone: pushed, set rolling, and deadly while it rolls
public class PushTest extends Device {
	@Test
	public void walkingIntoAStonePushesItAndTheThirdPushSetsItRolling() throws Exception {
		Device.play(3);
		Device.clearEnemies();
		final Actor stone = level.blocks[0];
		// It falls to the floor first
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return stone.type == 9; }
		}, 20));
		assertEquals(552, stone.posY);
		int x = stone.posX;
		Device.place(stone.posX - 40, 552);
		Device.press(-4);
		assertTrue(Device.waitForState(24, 20));
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return stone.type == 30; }
		}, 30));
		Device.release(-4);
		int rolled = stone.posX;
		assertTrue(rolled > x);
		Device.frames(3);
		assertTrue(stone.posX >= rolled + 14);
		assertEquals(100, level.player.hitPoints);

		// A rolling stone that meets the player kills it
		Device.place(stone.posX + 40, 552);
		assertTrue(Device.waitForState(7, 10));
		assertTrue(level.player.hitPoints <= 0);
	}
}
