import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Each form as GameLevel.update's routine for its column 2 and PlayerController's modes run it
public class EnemiesTest extends Device {
	// Puts the player on the enemy's floor, its centre the distance away on the side the enemy faces
	static void inFront(PlayerController enemy, int distance) throws InterruptedException {
		int centre = enemy.posX + enemy.width / 2 + (enemy.facingLeft ? -distance : distance);
		Device.place(centre - 6, enemy.posY, !enemy.facingLeft);
	}

	// Waits up to max frames for the enemy to take these modes in turn
	static void seesModes(PlayerController enemy, int max, int... modes) throws InterruptedException {
		int seen = 0;
		for (int i = 0; i < max && seen < modes.length; i++) {
			if (enemy.type == modes[seen]) seen++;
			else Device.frames(1);
		}
		assertEquals("modes seen", modes.length, seen);
	}

	@Test
	public void formZeroWalksSpotsThePlayerInFrontLungesAndFlinchesWhenHit() throws Exception {
		Device.play(1);
		PlayerController enemy = level.enemies[5];
		int x = enemy.posX;
		Device.frames(8);
		assertEquals(21, enemy.type);
		assertTrue(enemy.posX != x);
		GameMIDlet.animPhase = 0;
		inFront(enemy, 30);
		seesModes(enemy, 20, 9, 10);
		inFront(enemy, -150);
		seesModes(enemy, 10, 21);
		Device.punch(enemy);
		seesModes(enemy, 12, 17);
	}

	@Test
	public void formOneTurnsAggressiveAtHalfHealthAndAttacksWithinForty() throws Exception {
		Device.play(4);
		PlayerController enemy = level.enemies[3];
		assertEquals(1, enemy.kind);
		enemy.alive = true;
		Device.frames(4);
		assertEquals(21, enemy.type);
		enemy.hitPoints = 100;
		seesModes(enemy, 12, 31, 32);
		GameMIDlet.animPhase = 0;
		inFront(enemy, 30);
		seesModes(enemy, 12, 10, 9);
	}

	@Test
	public void formTwoWakesUnderThePlayerWalksAndTurnsToThePlayerBehind() throws Exception {
		Device.play(4);
		PlayerController guard = level.enemies[6];
		assertEquals(36, guard.type);
		Device.place(guard.posX + 8, guard.posY);
		seesModes(guard, 40, 34, 33);
		// It walks on while the player is in front; one behind turns it at once
		inFront(guard, 50);
		seesModes(guard, 40, 21);
		boolean facing = guard.facingLeft;
		inFront(guard, -40);
		seesModes(guard, 40, 37, 35, 33);
		assertTrue(guard.facingLeft != facing);
	}

	@Test
	public void formThreeSwingsAtThePlayerInFront() throws Exception {
		Device.play(2);
		PlayerController enemy = level.enemies[9];
		assertEquals(3, enemy.kind);
		assertEquals(21, enemy.type);
		GameMIDlet.animPhase = 0;
		inFront(enemy, 30);
		seesModes(enemy, 12, 10, 9);
		inFront(enemy, -150);
		seesModes(enemy, 16, 21);
	}

	@Test
	public void formThirtyOneThrowsAnAxeAtThePlayerInFront() throws Exception {
		Device.play(4);
		PlayerController enemy = level.enemies[19];
		assertEquals(31, enemy.kind);
		level.effects.removeAllElements();
		inFront(enemy, 50);
		seesModes(enemy, 3, 13);
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() {
				for (int i = 0; i < level.effects.size(); i++)
					if (((int[]) level.effects.elementAt(i))[8] == 3) return true;
				return false;
			}
		}, 6));
		seesModes(enemy, 8, 9);
	}
}
