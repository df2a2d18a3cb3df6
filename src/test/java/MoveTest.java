/*
 * Each test plays stage 1 again from its start with no enemies, so no position carries over
 * between tests. It then drives the arrow and digit keys and checks the player's mode and position
 * frame by frame: 15 in a fall, 22 in the crawl, 29 on a wall, 5 in a jump, and 25 to 27 and 19 on
 * the climbing tiles.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The player's moves on stage 1: jump, drift, crawl, wall jump and climb
public class MoveTest extends Device {
	@Before
	public void playStageOne() throws Exception {
		Device.play(1);
		Device.clearEnemies();
	}

	@Test
	public void jumpRisesFortyPixelsAndLands() throws Exception {
		Device.place(600, 312);
		Device.press(-1);
		int top = player.posY;
		// Keeps the smallest posY over 16 frames with up held: the floor's 312 less 40 gives 272
		// at the top.
		for (int i = 0; i < 16; i++) {
			Device.frames(1);
			top = Math.min(top, player.posY);
		}
		Device.release(-1);
		Device.frames(3);
		assertEquals(272, top);
		assertEquals(312, player.posY);
	}

	@Test
	public void theKeysDriftAFall() throws Exception {
		// 150 is far above the floor at 312, so the player falls, and right held for four frames
		// drifts it at least 6 px.
		Device.place(600, 150);
		assertTrue(Device.waitForState(15, 5));
		int x = player.posX;
		Device.press('6');
		Device.frames(4);
		assertEquals(15, player.type);
		assertFalse(player.facingLeft);
		assertTrue(player.posX >= x + 6);
		Device.release('6');
		Device.frames(2);
		// After the release the drift stops, so x holds over the next two frames.
		x = player.posX;
		Device.frames(2);
		assertEquals(x, player.posX);
	}

	@Test
	public void theCrawlStaysDownUnderALowCeiling() throws Exception {
		// Stage 1's low ceiling spans x 1200 to 1296, 24 pixels above the floor
		Device.place(1170, 312);
		Device.press(-2);
		Device.frames(1);
		Device.release(-2);
		assertTrue(Device.waitForState(22, 5));
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return player.posX > 1210; }
		}, 20));
		assertEquals(22, player.type);
		assertTrue(player.airborne);
		assertEquals(20, player.direction);
		assertTrue(Device.waitForState(9, 40));
		// The crawl lasts until the player is past the ceiling's right end at 1296.
		assertTrue(player.posX > 1296);
	}

	@Test
	public void aJumpHeldAgainstAWallClingsAndLetGoLeapsAway() throws Exception {
		// The map's left edge is the wall
		Device.place(40, 312);
		// '4' turns the player to face the wall, and the jump carries it against it.
		Device.tap('4');
		Device.tap(-1);
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return player.touchingWall; }
		}, 15));
		// Holding up against the wall clings in mode 29; letting go leaps away rightward in mode
		// 5.
		Device.press(-1);
		assertTrue(Device.waitForState(29, 5));
		Device.release(-1);
		assertTrue(Device.waitForState(5, 5));
		assertFalse(player.facingLeft);
		Device.frames(6);
		assertTrue(player.posX > 10);
	}

	@Test
	public void climbingTilesAreGrabbedClimbedSlidAndLeaptFrom() throws Exception {
		// The well at x 72 has climbing tiles from y 288 to 360
		Device.place(40, 312);
		Device.press(-4);
		assertTrue(Device.waitForState(25, 20));
		Device.release(-4);
		Device.frames(2);
		int top = player.posY;
		Device.press(-2);
		assertTrue(Device.waitForState(26, 5));
		Device.frames(2);
		Device.release(-2);
		assertTrue(Device.waitForState(25, 5));
		// The slide moved the player down, so posY grew.
		assertTrue(player.posY > top);

		Device.press(-1);
		assertTrue(Device.waitForState(19, 5));
		Device.frames(30);
		Device.release(-1);
		assertTrue(Device.waitForState(25, 5));
		// Thirty frames of climbing up end at or above the first grab.
		assertTrue(player.posY <= top);
		Device.press(-4);
		assertTrue(Device.waitForState(27, 5));
		Device.release(-4);
		assertTrue(Device.waitForState(9, 30));
		assertEquals(312, player.posY);
		assertTrue(player.posX > 96);
	}
}
