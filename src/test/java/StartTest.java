import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// GameMIDlet as the device starts it: a new game at stage 1, its walk-in, then play
public class StartTest {
	@Test
	public void startsAStageWithTheWalkIn() throws Exception {
		final GameLevel level = Device.start(100);
		assertEquals(1, level.stage);
		assertEquals(13, GameCanvas.state);
		assertTrue(level.player.posX < 0);

		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return GameCanvas.state != 13; }
		}, 30));
		Device.frames(2);
		assertEquals(0, GameCanvas.state);
		assertTrue(level.player.posX >= 0);
		assertEquals(312, level.player.posY);
		assertEquals(9, level.player.type);
		assertEquals(100, level.player.hitPoints);
	}
}
