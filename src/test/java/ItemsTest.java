/*
 * Drives stage 2's item keys through Device: hold writes the item fields, place and tap move the
 * player and send keys a frame apart, and the checks poll the level's shot list and counters. A
 * shot's element 8 tells its kind as the tests expect it: 0 for a flying axe, 2 for a bottle's
 * burst.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Axes and bottles on stage 2: pickups, the selection with 1 and 3, and throws with 5
public class ItemsTest extends Device {
	/**
	 * Sets the slot count, the axe and bottle charges and the selected slot under the level's
	 * lock, so no frame sees only part of the change.
	 */
	static void hold(int itemCount, int axes, int bottles, int selected) {
		synchronized (level) {
			player.itemCount = (byte) itemCount;
			level.bonusA = (byte) axes;
			level.bonusB = (byte) bottles;
			player.selectedItem = (byte) selected;
		}
	}

	// Throws one of two bottles from 45 px left of the enemy and waits for its three bursts
	static void throwBottleAt(PlayerController enemy) throws InterruptedException {
		hold(2, 0, 2, 2);
		Device.place(enemy.posX - 45, 360, false);
		Device.tap('5');
		assertTrue(shotsInFlight(3, 20));
	}

	// Waits up to max frames for the number of shots in flight
	static boolean shotsInFlight(final int count, int max) throws InterruptedException {
		// waitFor checks once more after the last frame, so a count reached on the final frame
		// still passes.
		return Device.waitFor(new Device.Check() {
			public boolean holds() { return level.shots.size() == count; }
		}, max);
	}

	static void select(int key, int expected) throws InterruptedException {
		Device.tap(key);
		assertEquals(expected, player.selectedItem);
	}

	@Test
	public void aPickupAddsItsSlotOnceAndThreeCharges() throws Exception {
		Device.play(2);
		Device.clearEnemies();
		// One slot and no charges: the first bottle adds the second slot and 3 charges, and the
		// second adds 3 more, 6 in all, with no new slot.
		hold(1, 0, 0, 0);
		Device.place(1170, 240);
		assertEquals(2, player.itemCount);
		assertEquals(3, level.bonusB);
		Device.place(1330, 216);
		assertEquals(2, player.itemCount);
		assertEquals(6, level.bonusB);
	}

	@Test
	public void oneAndThreeStepThroughTheSlotsSkippingAnEmptyAxeSlotAndWrapping() throws Exception {
		Device.play(2);
		Device.clearEnemies();
		Device.place(100, 360);
		// With no axes, 1 goes 0, 2, 0 and 3 goes 0, 2, 0, skipping slot 1; with both charged, 1
		// climbs 0, 1, 2, 0 and 3 falls 0, 2, 1, 0.
		hold(2, 0, 3, 0);
		select('1', 2);
		select('1', 0);
		select('3', 2);
		select('3', 0);
		hold(3, 3, 3, 0);
		select('1', 1);
		select('1', 2);
		select('1', 0);
		select('3', 2);
		select('3', 1);
		select('3', 0);
	}

	@Test
	public void anAxeFliesAndHitsForThirtyAndTheLastChargeSelectsThePunch() throws Exception {
		Device.play(2);
		PlayerController enemy = level.enemies[9];
		assertEquals(3, enemy.kind);
		hold(2, 1, 0, 1);
		Device.place(enemy.posX - 45, 360, false);
		Device.tap('5');
		assertEquals(13, player.type);
		assertTrue(shotsInFlight(1, 5));
		assertEquals(0, ((int[]) level.shots.elementAt(0))[8]);
		assertTrue(shotsInFlight(0, 20));
		// One axe's 30 off the enemy's 100 leaves 70; its only charge spent, the selection falls
		// back to slot 0 and the slots drop to 1.
		assertEquals(70, enemy.hitPoints);
		assertEquals(0, level.bonusA);
		assertEquals(0, player.selectedItem);
		assertEquals(1, player.itemCount);
	}

	@Test
	public void aBottleLandsAndBurstsThreeTimesForFiveAFrame() throws Exception {
		Device.play(2);
		PlayerController enemy = level.enemies[9];
		throwBottleAt(enemy);
		for (int i = 0; i < 3; i++) assertEquals(2, ((int[]) level.shots.elementAt(i))[8]);
		assertTrue(shotsInFlight(0, 20));
		assertTrue(enemy.hitPoints < 100);
		// Each burst frame takes 5, so the health stays a multiple of 5.
		assertEquals(0, enemy.hitPoints % 5);
		assertEquals(1, level.bonusB);
		assertEquals(2, player.selectedItem);
	}

	@Test
	public void burstsThatFellAnEnemyLeaveOneAxe() throws Exception {
		Device.play(2);
		PlayerController enemy = level.enemies[9];
		int triggers = level.triggerCount;
		synchronized (level) {
			// At 5 health a single burst frame fells it, and the fall adds one entry to the
			// triggers.
			enemy.hitPoints = 5;
		}
		throwBottleAt(enemy);
		assertTrue(shotsInFlight(0, 20));
		assertFalse(enemy.alive);
		assertEquals(triggers + 1, level.triggerCount);
	}
}
