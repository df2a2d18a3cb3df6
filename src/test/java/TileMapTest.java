/*
 * Checks TileMap's static bit helpers and its position queries on a small fixed map built by
 * map(). Tiles are laid out row by row, three per row, so the map spans 72 by 48 pixels. map()
 * also writes the static tileWidth and tileHeight, so each test that calls it sets them to 24.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The tile byte's bits and the map's bounds, on a map of two rows by three 24-pixel tiles
public class TileMapTest {
	static TileMap map(int level) {
		TileMap map = new TileMap(176, 220);
		TileMap.tileWidth = 24;
		TileMap.tileHeight = 24;
		map.level = (byte) level;
		map.mapSize[0] = 2;
		map.mapSize[1] = 3;
		// Air, solid wall, climbing tile of maps 1, 2, 5; solid only, wall only, climbing tile of maps 3, 4
		map.tiles = new byte[] {-1, (byte) 0xC3, 12, (byte) 0x83, 0x43, 8};
		return map;
	}

	@Test
	public void bitSevenIsSolidBitSixIsWallAndTheLowSixBitsTheType() {
		// 0xC5 has bits seven and six set and 5 in its low six bits; 0x85 lacks bit six, and 0x45
		// lacks bit seven.
		assertEquals(1, TileMap.isSolid((byte) 0xC5));
		assertEquals(1, TileMap.isPlatform((byte) 0xC5));
		assertEquals(5, TileMap.tileType((byte) 0xC5));
		assertEquals(1, TileMap.isSolid((byte) 0x85));
		assertEquals(0, TileMap.isPlatform((byte) 0x85));
		assertEquals(0, TileMap.isSolid(0x45));
		assertEquals(1, TileMap.isPlatform(0x45));
		assertEquals(5, TileMap.tileType(0x45));
	}

	@Test
	public void solidTilesAreNotFreeAndWallTilesNotWalkable() {
		TileMap map = map(1);
		assertTrue(map.isFree(10, 10));
		assertTrue(map.isWalkable(10, 10));
		assertTrue(map.isPassable(10, 10));
		assertFalse(map.isFree(30, 10));
		assertFalse(map.isWalkable(30, 10));
		assertFalse(map.isPassable(30, 10));
		assertFalse(map.isFree(10, 30));
		assertTrue(map.isWalkable(10, 30));
		assertTrue(map.isFree(30, 30));
		assertFalse(map.isWalkable(30, 30));
	}

	@Test
	public void outsideTheMapIsNeitherFreeNorWalkable() {
		TileMap map = map(1);
		// The top pixel row at y=0 and x=72 are neither free nor walkable, while y=1 and x=71 are
		// inside the map.
		int[][] outside = {{-1, 10}, {72, 10}, {10, 0}, {10, 49}};
		for (int i = 0; i < outside.length; i++) {
			int x = outside[i][0], y = outside[i][1];
			assertFalse(map.isFree(x, y));
			assertFalse(map.isWalkable(x, y));
			assertFalse(map.isExit(x, y));
		}
		assertFalse(map.isExit(10, 48));
		assertTrue(map.isFree(10, 1));
		assertTrue(map.isFree(71, 10));
		// Above and below the map nothing bumps a head
		assertTrue(map.isPassable(30, -30));
		assertTrue(map.isPassable(30, 60));
	}

	@Test
	public void theClimbingTileIsTypeTwelveButEightOnStagesThreeAndFour() {
		// The point (50,10) falls on index 2, which holds 12, and (50,30) falls on index 5, which
		// holds 8; only the value matching the stage's climbing type counts as an exit.
		assertTrue(map(1).isExit(50, 10));
		assertFalse(map(1).isExit(50, 30));
		assertTrue(map(3).isExit(50, 30));
		assertFalse(map(4).isExit(50, 10));
		assertFalse(map(5).isExit(10, 10));
	}
}
