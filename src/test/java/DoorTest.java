import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Stage 4's door: the stone beside the form-2 guards, pushed into a roll along their floor, fells
// both; the door then shows, and taking it ends the stage
public class DoorTest extends Device {
	@Test
	public void theRollingStoneFellsBothGuardsAndOpensTheDoorThatEndsTheStage() throws Exception {
		Device.play(4);
		final Actor stone = level.blocks[6], spike = level.blocks[12];
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return stone.posY == 288; }
		}, 20));
		// A sleeping guard is not hurt by the stone, so both are woken first by standing at them
		for (int i = 5; i <= 6; i++) {
			final PlayerController guard = level.enemies[i];
			assertEquals(2, guard.kind);
			Device.place(guard.posX + 8, guard.posY);
			assertTrue(Device.waitFor(new Device.Check() {
				public boolean holds() { return guard.type != 36 && guard.type != 34; }
			}, 40));
		}
		assertEquals(1, level.triggers[9][2]);
		// Pushed from its left, between the hits of the spike there, it rolls into the first guard, and
		// again into the second if it stops short
		for (int push = 0; push < 2 && level.enemies[6].type != 7; push++) {
			assertTrue(Device.waitFor(new Device.Check() {
				public boolean holds() { return spike.group >= 7 && spike.group <= 9; }
			}, 20));
			Device.place(stone.posX - 24, 288, false);
			Device.press(-4);
			assertTrue(Device.waitFor(new Device.Check() {
				public boolean holds() { return stone.type == 30; }
			}, 30));
			Device.release(-4);
			assertTrue(Device.waitFor(new Device.Check() {
				public boolean holds() { return stone.type != 30; }
			}, 60));
		}
		assertEquals(7, level.enemies[5].type);
		assertEquals(7, level.enemies[6].type);
		assertEquals(0, level.triggers[9][2]);
		Device.place(220, 120);
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return GameCanvas.state == 12; }
		}, 5));
		assertEquals(1, GameCanvas.endResult);
	}
}
