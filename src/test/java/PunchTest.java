/*
 * Punches an enemy through Device.punch, which stands the player 12 px left of it facing right and
 * taps 5, then reads the enemy's health and alive flag and the level's popups and triggers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// 5 with the punch selected: enemies overlapped at the striking groups lose player.power each time
public class PunchTest extends Device {
	// Punches the enemy and waits for the punch to end
	static void punchThrough(PlayerController enemy) throws InterruptedException {
		Device.punch(enemy);
		// Mode 10 is the punch: the first wait lets it start and the second lets it end, within 20
		// frames.
		Device.waitForState(10, 3);
		Device.waitFor(new Device.Check() {
			public boolean holds() { return level.player.type != 10; }
		}, 20);
	}

	@Test
	public void aFormZeroEnemyLosesTenAStrikeAndVanishesWithAPopup() throws Exception {
		Device.play(1);
		PlayerController enemy = level.enemies[5];
		assertEquals(0, enemy.kind);
		assertEquals(30, enemy.hitPoints);
		GameLevel.popups.removeAllElements();
		punchThrough(enemy);
		assertFalse(enemy.alive);
		assertTrue(enemy.hitPoints <= 0);
		// From 30 at 10 a strike, the health ends at 0 or below and still a multiple of 10.
		assertEquals(0, enemy.hitPoints % 10);
		boolean vanished = false;
		for (int i = 0; i < GameLevel.popups.size(); i++) vanished |= ((int[]) GameLevel.popups.elementAt(i))[3] == 3;
		assertTrue(vanished);
	}

	@Test
	public void aFormThreeEnemyLeavesAnAxe() throws Exception {
		Device.play(2);
		PlayerController enemy = level.enemies[9];
		assertEquals(3, enemy.kind);
		// The count before the kill is the index the dropped axe takes in triggers.
		int axes = level.triggerCount;
		enemy.hitPoints = 10;
		punchThrough(enemy);
		assertFalse(enemy.alive);
		assertEquals(axes + 1, level.triggerCount);
		short[] axe = level.triggers[axes];
		// Element 3 of 3 marks an axe, and elements 0 and 1 hold the spot where the enemy fell.
		assertEquals(3, axe[3]);
		assertEquals(enemy.posX, axe[0]);
		assertEquals(enemy.posY, axe[1]);
	}
}
