import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Heals, the hurt cooldown and the HUD's bar
public class HealthTest extends Device {
	// The HUD's health bar: the middle one of the three entries that end each frame's queue
	static int barWidth() throws InterruptedException {
		Device.frames(2);
		synchronized (level) {
			return SpriteManager.clipWidth[(SpriteManager.writeIndex + SpriteManager.MAX_SLOTS - 2) % SpriteManager.MAX_SLOTS];
		}
	}

	@Test
	public void aHealAddsFiftyUpToTheMaximumAndTheBarFollows() throws Exception {
		Device.play(1);
		Device.clearEnemies();
		assertEquals(94, barWidth());
		player.hitPoints = 30;
		assertEquals(28, barWidth());
		Device.place(806, 312);
		assertEquals(80, player.hitPoints);
		assertEquals(75, barWidth());
		// The heal under the floor at the map's left edge
		Device.place(2, 384);
		assertEquals(100, player.hitPoints);
	}

	@Test
	public void trapsHurtOnlyOnceTheCooldownHasRun() throws Exception {
		Device.play(4);
		Device.clearEnemies();
		// The spikes at (417, 288) rise and fall under the player
		Device.place(410, 288);
		int health = player.hitPoints, last = -100, hits = 0;
		for (int i = 0; i < 80; i++) {
			Device.frames(1);
			if (player.hitPoints != health) {
				assertEquals(health - 10, player.hitPoints);
				// 15 frames apart, give or take the frame this loop may see it late
				assertTrue(GameMIDlet.frameCount - last >= 14);
				health = player.hitPoints;
				last = GameMIDlet.frameCount;
				hits++;
			}
		}
		assertTrue(hits >= 2);
	}
}
