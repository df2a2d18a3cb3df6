/*
 * Plays stage 1 once for the whole class with its enemies gone, then sends key codes through the
 * emulator's display and reads the player's mode, facing and position. -4 walks right and '4'
 * left; '*' switches the frame delay between 100 and 1000 ms.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// The device's keys reach the player in play
public class KeysTest extends Device {
	@BeforeClass
	public static void playFirst() throws Exception {
		Device.play(1);
		Device.clearEnemies();
	}

	@Test
	public void rightAndLeftWalkTheWholeHeldTime() throws Exception {
		Device.place(300, 312);
		Device.press(-4);
		Device.frames(6);
		assertEquals(1, level.player.type);
		assertFalse(level.player.facingLeft);
		Device.release(-4);
		Device.frames(2);
		// Read two frames after the release, once the walk has stopped; four frames later the
		// position must be the same.
		int stopped = level.player.posX;
		assertTrue(stopped > 310);
		Device.frames(4);
		assertEquals(stopped, level.player.posX);
		assertEquals(9, level.player.type);

		Device.press('4');
		Device.frames(6);
		Device.release('4');
		Device.frames(2);
		assertTrue(level.player.facingLeft);
		assertTrue(level.player.posX < stopped - 10);
	}

	@Test
	public void walkingIntoAWallStopsAgainstIt() throws Exception {
		// Stage 1's wall on the floor ends at x 312
		Device.place(340, 312, true);
		Device.press('4');
		Device.frames(10);
		Device.release('4');
		Device.frames(2);
		assertEquals(312, level.player.posX);
	}

	@Test
	public void starSlowsTheFramesAndSpeedsThemUp() throws Exception {
		GameMIDlet.frameDelay = 100;
		Device.tap('*');
		assertEquals(1000, GameMIDlet.frameDelay);
		long begin = System.currentTimeMillis();
		Device.frames(2);
		assertTrue(System.currentTimeMillis() - begin >= 1000);
		Device.tap('*');
		assertEquals(100, GameMIDlet.frameDelay);
		// Back to the 10 ms Device starts with, since the other tests count frames against that
		// delay.
		GameMIDlet.frameDelay = 10;
	}
}
