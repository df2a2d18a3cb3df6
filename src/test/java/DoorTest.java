import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Stage 4's door: it shows once both form-2 guards play their death, and taking it ends the stage
public class DoorTest extends Device {
	@Test
	public void defeatingBothGuardsOpensTheDoorThatEndsTheStage() throws Exception {
		Device.play(4);
		for (int i = 5; i <= 6; i++) {
			final PlayerController guard = level.enemies[i];
			assertEquals(2, guard.kind);
			assertEquals(1, level.triggers[9][2]);
			Device.place(guard.posX + 8, guard.posY);
			assertTrue(Device.waitFor(new Device.Check() {
				public boolean holds() { return guard.type != 36 && guard.type != 34; }
			}, 40));
			guard.velocityX = 10;
			Device.punch(guard);
			assertTrue(Device.waitFor(new Device.Check() {
				public boolean holds() { return guard.type == 7; }
			}, 20));
		}
		assertEquals(0, level.triggers[9][2]);
		Device.place(220, 120);
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return GameCanvas.state == 12; }
		}, 5));
		assertEquals(1, GameCanvas.endResult);
	}
}
