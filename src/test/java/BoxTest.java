import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Stage 4's boxes: touching one opens it and lets out the form-1 enemy hidden in it
public class BoxTest extends Device {
	@Test
	public void touchingABoxLetsOutItsEnemy() throws Exception {
		Device.play(4);
		final Actor box = level.blocks[3];
		final PlayerController hidden = level.enemies[3];
		assertFalse(hidden.alive);
		Device.place(box.posX - 20, box.posY, false);
		Device.press(-4);
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return box.type != 9; }
		}, 10));
		Device.release(-4);
		assertTrue(Device.waitFor(new Device.Check() {
			public boolean holds() { return hidden.alive; }
		}, 40));
		assertTrue(hidden.kind == 1);
	}
}
