/*
 * Brings a stage to its end in three ways, the gem, a death and the boss's defeat. It then checks
 * endResult, that state 12 holds the player still, and where the next stage starts after a key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// State 12, the stage's end: the stage holds until a key, then its result picks what comes next
public class StageEndTest extends Device {
	static void waitForEnd(final int result) throws InterruptedException {
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return GameCanvas.state == 12; }
		}, 300));
		assertEquals(result, GameCanvas.endResult);
	}

	static void goOn() throws InterruptedException {
		// The player must not move through five frames of state 12; only the key then begins the
		// walk-in that reaches state 0.
		int frozen = level.player.posX;
		Device.frames(5);
		assertEquals(12, GameCanvas.state);
		assertEquals(frozen, level.player.posX);
		Device.tap('5');
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return GameCanvas.state == 0; }
		}, 100));
	}

	@Test
	public void theGemLeadsToTheNextStage() throws Exception {
		Device.play(1);
		Device.clearEnemies();
		Device.place(1440, 312, false);
		Device.press(-4);
		// The gem sets state 14, and the canvas walks the player out of the view
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return GameCanvas.state != 0; }
		}, 30));
		Device.release(-4);
		waitForEnd(1);
		assertTrue(level.player.posX >= TileMap.cameraX + 176 - level.player.width);
		goOn();
		assertEquals(2, level.stage);
		// Stage 2 puts the player at y 360, where stage 1 puts it at 312.
		assertEquals(360, level.player.posY);
	}

	@Test
	public void deathPlaysTheSameStageAgain() throws Exception {
		Device.play(1);
		Device.clearEnemies();
		Device.place(30, 384);
		// With 10 health and no enemies, the stage still ends in a death, so the result is 0 and a
		// key restarts stage 1 at full health.
		level.player.hitPoints = 10;
		waitForEnd(0);
		assertEquals(7, level.player.type);
		goOn();
		assertEquals(1, level.stage);
		assertEquals(100, level.player.hitPoints);
	}

	@Test
	public void theBossDefeatStartsANewGame() throws Exception {
		Device.play(5);
		level.player.itemCount = 3;
		level.bonusB = 3;
		PlayerController boss = level.enemies[0];
		// Zero health and mode 23 are set under the lock so one frame sees both; the result 2 then
		// starts a new game with one slot and no bottles.
		synchronized (level) {
			boss.hitPoints = 0;
			boss.setMode(23);
		}
		waitForEnd(2);
		goOn();
		assertEquals(1, level.stage);
		assertEquals(1, level.player.itemCount);
		assertEquals(0, level.bonusB);
		assertEquals(312, level.player.posY);
	}
}
