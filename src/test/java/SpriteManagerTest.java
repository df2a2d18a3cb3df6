/*
 * Calls SpriteManager's static rectsOverlap and collides directly, with no game running, on
 * rectangles that just meet or sit one pixel apart.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Overlap tests take y as the bottom edge and count touching edges
public class SpriteManagerTest {
	@Test
	public void rectanglesThatOnlyTouchOverlap() {
		// Each rectangle is x, y, width, height: the first spans x 0 to 5, so one starting at 5
		// touches it and one at 6 misses.
		assertTrue(SpriteManager.rectsOverlap(0, 10, 5, 5, 5, 10, 5, 5));
		assertFalse(SpriteManager.rectsOverlap(0, 10, 5, 5, 6, 10, 5, 5));
		assertTrue(SpriteManager.rectsOverlap(0, 10, 5, 5, 0, 5, 5, 5));
		assertFalse(SpriteManager.rectsOverlap(0, 10, 5, 5, 0, 4, 5, 5));
	}

	@Test
	public void objectsCollideByTheirBottomLeftCorner() {
		Actor block = new Actor(null);
		block.posX = 100;
		block.posY = 50;
		block.width = 24;
		block.height = 24;
		Actor other = new Actor(null);
		other.posX = 124;
		other.posY = 26;
		other.width = 10;
		other.height = 10;
		assertTrue(SpriteManager.collides(block, other));
		// The block's top is 50 - 24 = 26, so the other's bottom at 26 touches it and at 15 is 11
		// px clear.
		other.posY = 15;
		assertFalse(SpriteManager.collides(block, other));
	}
}
