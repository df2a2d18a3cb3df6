import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// Stage 3's sand: it sinks the player, who jumps out within ten frames or dies
public class SandTest extends Device {
	@BeforeClass
	public static void playFirst() throws Exception {
		Device.play(3);
		Device.clearEnemies();
	}

	// Sand hurts nothing, so neither the sinking nor the jump out waits for the hurt cooldown
	static void sinkOnceTheCooldownHasRun() throws InterruptedException {
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return GameMIDlet.animPhase == 15; }
		}, 20));
		Device.place(396, 600);
		for (int i = 0; i < 4; i++) {
			assertEquals(38, player.type);
			Device.frames(1);
		}
	}

	@Test
	public void upWithinTenFramesJumpsOut() throws Exception {
		sinkOnceTheCooldownHasRun();
		Device.tap(-1);
		for (int i = 0; i < 4; i++) {
			assertEquals(5, player.type);
			Device.frames(1);
		}
		assertTrue(player.posY < 590);
	}

	@Test
	public void otherwiseThePlayerDies() throws Exception {
		sinkOnceTheCooldownHasRun();
		for (int i = 0; i < 4; i++) {
			Device.frames(1);
			assertTrue(player.type == 38 || player.type == 7);
		}
		assertTrue(Device.waitForState(7, 4));
		assertEquals(0, player.hitPoints);
		Device.play(3);
	}
}
