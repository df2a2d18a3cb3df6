/*
 * Runs each of stages 1 to 5 through Device.play and Device.frames, then reads the inherited
 * level's player, enemies and view.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Every stage's map: it loads and draws, the walk-in ends standing, and the enemies stand on ground
public class StagesTest extends Device {
	/**
	 * Expected player posY after the walk-in, indexed by stage minus one.
	 */
	static final int[] START_Y = {312, 360, 552, 912, 72};
	@Test
	public void everyStageLoadsAndItsWalkInEndsStandingAtItsStart() throws Exception {
		for (int stage = 1; stage <= 5; stage++) {
			Device.play(stage);
			Device.frames(3);
			Player player = level.player;
			assertTrue("stage " + stage, player.posX >= 0 && player.posX < TileMap.tileWidth);
			assertEquals("stage " + stage, START_Y[stage - 1], player.posY);
			assertEquals("stage " + stage, 9, player.type);
			synchronized (level) {
				// Each paint has drawn its whole queue
				assertEquals("stage " + stage, 0, SpriteManager.recentCount);
			}
		}
	}

	@Test
	public void everyEnemyStandsOnGroundWhenItsStageStarts() throws Exception {
		for (int stage = 1; stage <= 5; stage++) {
			Device.play(stage);
			// Heights are saved before the 10 frames run, so an enemy that moves up or down in
			// that time fails the equality check.
			int[] y = new int[level.enemies.length];
			for (int i = 0; i < y.length; i++) y[i] = level.enemies[i].posY;
			Device.frames(10);
			for (int i = 0; i < y.length; i++) {
				PlayerController enemy = level.enemies[i];
				if (!enemy.alive) continue;
				String which = "stage " + stage + " enemy " + i;
				assertEquals(which, y[i], enemy.posY);
				int x = enemy.posX + enemy.width / 2;
				// Probes at the enemy's horizontal middle: the check passes if either the pixel
				// under its feet or the point one tile lower is not free.
				assertFalse(which, level.view.isFree(x, enemy.posY + 1) && level.view.isFree(x, enemy.posY + TileMap.tileHeight));
			}
		}
	}
}
