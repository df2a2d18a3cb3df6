/*
 * Drops the player's health to 5 on stage 1 and stands it on enemy 5, then waits for mode 7, the
 * death, and for the canvas's stage end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Health at 0: the death, then the stage's end with endResult 0
public class DeathTest extends Device {
	@Test
	public void anEnemysTouchAtLowHealthKillsThePlayer() throws Exception {
		Device.play(1);
		PlayerController enemy = level.enemies[5];
		level.player.hitPoints = 5;
		// 15 is where the cooldown holds, so the first touch can hurt at once.
		GameMIDlet.animPhase = 15;
		Device.place(enemy.posX, enemy.posY);
		assertTrue(Device.waitForState(7, 10));
		assertTrue(level.player.hitPoints <= 0);
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return GameCanvas.state == 12; }
		}, 20));
		assertEquals(0, GameCanvas.endResult);
	}
}
