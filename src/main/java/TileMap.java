import java.io.DataInputStream;
import java.io.IOException;

public class TileMap {
	static final int ZERO = 0;
	// Screen size
	static int viewWidth, viewHeight;
	// Tile size
	static byte tileWidth, tileHeight;
	// Map size (rows, columns)
	int[] mapSize = new int[2];
	// Camera position
	static int cameraX, cameraY;
	// Actual tiles
	byte[] tiles;
	// Current level
	byte level;
	// Background decoration offsets
	int offsetX, offsetY = 176;
	// Screen shake counters
	private static int frameCounter;
	public static int frameLimit;
	int targetY;
	short bobOffset = 35;
	short[][] frames = { {0, 0, 48, 3}, {0, 4, 48, 3} };

	// Shakes the camera vertically until the frame limit is reached
	public static void tickFrame() {
		// Counts frames of a shake started by setting frameLimit. With frameLimit 3 the camera
		// moves on two frames, then both counters return to zero. With frameLimit 0 nothing moves.
		frameCounter++;

		if (frameCounter < frameLimit) {
			// Moves 2 px down on even frames and 2 px up on odd ones.
			cameraY += (GameMIDlet.frameCount % 2 == 0) ? 2 : -2;
		} else {
			frameCounter = 0;
			frameLimit   = 0;
		}
	}

	public TileMap(int w, int h) {
		// Size of the screen to get the visible tiles
		viewWidth = w;
		viewHeight = h;
		// Set up visible area
		setCamera(0, 0);
	}

	public static void setCamera(int x, int y) {
		// Set up visible area
		cameraX = x;
		cameraY = y;
	}

	public void loadLevel(int levelNum) {
		// Stores the current level number
		level = (byte)levelNum;

		// Numbers outside 1 to 5 store the level but keep the previous map and camera. Levels 1
		// and 4 keep the current offsetY.
		switch (level) {
			case 1:
				setCamera(0, 152);
				loadMap("map1.dat");
				SpriteManager.loadFrames(37, tileWidth, tileHeight, 1);
				break;

			case 2:
				setCamera(0, 200);
				offsetY = 176;
				loadMap("map2.dat");
				SpriteManager.loadFrames(37, tileWidth, tileHeight, 1);
				break;

			case 3:
				setCamera(0, 392);
				offsetY = 176;
				loadMap("map3.dat");
				SpriteManager.loadFrames(1, tileWidth, tileHeight, 1);
				break;

			case 4:
				setCamera(0, 752);
				loadMap("map4.dat");
				SpriteManager.loadFrames(1, tileWidth, tileHeight, 1);
				break;

			case 5:
				setCamera(0, 0);
				loadMap("map5.dat");
				SpriteManager.loadFrames(1, tileWidth, tileHeight, 1);
				break;
		}
	}

	public void drawLevel() {
		switch (level) {
			case 1:
			case 2:
				// Scrolling background
				for (int i = 0; i < 3; i++)
					SpriteManager.addImage(40, i * 96 + cameraX - (cameraX / 6 % 96), cameraY, 20, false, 0);
				// Animated sprite drifting left
				offsetY--;
				// offsetY is the sprite's x here. Once it leaves the band around the view, it
				// respawns 0 to 149 px right of the screen and 70 to 139 px above the map bottom.
				if (offsetY < cameraX - 24 || offsetY > cameraX + viewWidth + 150) {
					offsetY  = cameraX + viewWidth + (GameMIDlet.frameCount % 150);
					targetY  = (mapSize[0] * tileHeight) - 70 - (GameMIDlet.frameCount % 70);
				}
				SpriteManager.addImageRegion(41, offsetY, targetY + ((GameMIDlet.frameCount % 8 < 4) ? 0 : -5), (GameMIDlet.frameCount % 8 < 4) ? 0 : 24, 0, 24, 24, 20, false, 0);
				// Bobbing bottom layer
				bobOffset = (short)((GameMIDlet.frameCount % 100 < 50) ? 0 : 6);
				// One 48 px strip per 48 px of map width plus one, so 1600 px gives 34. Odd camera
				// coordinates shift it by 1 px.
				for (int i = 0; i < (mapSize[1] * tileWidth / 48) + 1; i++) {
					SpriteManager.addImage(38, (i * 48) + ((cameraX % 2 == 0) ? 0 : -1), (mapSize[0] * tileHeight) + bobOffset + ((cameraY % 2 == 0) ? 0 : -1), 36, false, 60);
					SpriteManager.addImageRegionShorts(53, (i * 48) + ((cameraX % 2 == 0) ? 0 : -1), ((mapSize[0] * tileHeight) + bobOffset + ((cameraY % 2 == 0) ? 0 : -1)) - 37, (GameMIDlet.frameCount % 4 < 2) ? frames[0] : frames[1], 36, false, 60);
				}
				break;
			case 3:
				// Background
				SpriteManager.addImage(6, cameraX, cameraY, 20, false, 0);

				// Slowly drifting layer
				offsetX += (GameMIDlet.frameCount % 100 == 0) ? 1 : 0;
				// Grows by one pixel every 100 frames and stops at viewWidth - 76.
				if (offsetX > viewWidth - 76) offsetX = viewWidth - 76;
				// Layer moving left
				offsetY--;
				// Here offsetY is relative to the camera; after passing -176 it restarts 0 to 149
				// px right of the screen.
				if (offsetY < -176) offsetY = viewWidth + (GameMIDlet.frameCount % 150);
				SpriteManager.addImage(19, cameraX + offsetX, cameraY, 20, false, 0);
				SpriteManager.addImage(18, cameraX + offsetY, cameraY + 20, 20, false, 0);
				break;
			case 4:
				for (int i = 0; i < 8; i++) {
					// Two rows of four, 72 px apart, with rows 168 px apart upward from the screen
					// bottom, using the same one-sixth parallax.
					SpriteManager.addImage(44, (i % 4) * 72 + cameraX - (cameraX / 6 % 72), cameraY + viewHeight - ((i / 4) * 168), 36, false, 0);
				}
				break;
		}
	}

	public void drawTiles() {
		int firstTile, screenTile, tile, tileNum, xPixel, yPixel;

		// First visible tile
		firstTile = (cameraX / tileWidth) + ((cameraY / tileHeight) * mapSize[1]);

		// Two extra columns and rows cover tiles cut by the screen edges. The column is taken from
		// the index, so an index past a row's end draws at its own map position.
		screenTile = viewWidth / tileWidth + 2;
		for (int y = 0; y < (viewHeight / tileHeight) + 2; y++) {
			for (int x = firstTile + (y * mapSize[1]); x < firstTile + (y * mapSize[1]) + screenTile; x++) {
				// Enter the tile in number screen adjusted for scrolling
				if (x < tiles.length && x >= 0 && tiles[x] != -1) {
					tileNum = tiles[x];
					// Calculate the type of tile you get
					tile = tileType(tileNum);
					// Calculates the position of the screen drawing
					xPixel = (x % mapSize[1]) * tileWidth;
					yPixel = (x / mapSize[1]) * tileHeight;
					// Draw the tile
					if (tile == 2 && (level == 3 || level == 4))
						SpriteManager.addImageRegion(tile + 100, xPixel, yPixel, 0, 0, tileWidth, tileHeight, 20, false, 6);
					else if ((tile == 0 || tile == 1 || tile == 2 || tile == 8) && (level == 1 || level == 2))
						SpriteManager.addImageRegion(tile + 100, xPixel, yPixel, 0, 0, tileWidth, tileHeight, 20, false, 25);
					else
						SpriteManager.addImageRegion(tile + 100, xPixel, yPixel, 0, 0, tileWidth, tileHeight, 20, false, 1);

				}
			}
		}
	}

	public void render() {
		drawLevel();
		drawTiles();
	}

	public void scrollCamera(int posX, int posY, boolean facingW, int playerState) {
		// Facing east, the player is held 70 px from the left edge; facing west, viewWidth - 70
		// px. The camera steps 10 px and snaps once within a step. Vertically, the player is kept
		// 160 px below the top.
		final int opposite = 70;
		final int distance = 160;
		final int interval = 10;

		// Scroll the screen in front of the character
		if (playerState != 10) {
			if (facingW) {
				// Camera behaviour if the character is looking to the west
				if (Math.abs(posX - cameraX) <= viewWidth - opposite - interval)
					cameraX -= interval;
				else if (posX - cameraX <= viewWidth - opposite)
					cameraX = posX - (viewWidth - opposite);
			} else {
				// Camera behaviour if the character is looking to the east
				if (Math.abs(opposite - Math.abs(posX - cameraX)) <= interval)
					cameraX = posX - opposite;
				else if (posX - cameraX >= opposite)
					cameraX += interval;
			}
		}

		// Max runs before min, so a map narrower than the screen leaves cameraX negative.
		cameraX = Math.max(cameraX, 0);
		cameraX = Math.min(cameraX, mapSize[1] * tileWidth - viewWidth);

		// Keeps the character at a fixed distance from the top of the screen
		// Front
		if (Math.abs(cameraY - posY) > distance) {
			if (Math.abs(posY - cameraY - distance) >= interval)
				cameraY += interval;
			else
				cameraY = posY - distance;
		}
		// Behind
		if (Math.abs(cameraY - posY) < distance) {
			if (Math.abs(distance - (posY - cameraY)) >= interval)
				cameraY -= interval;
			else
				cameraY = posY - distance;
		}

		cameraY = Math.max(cameraY, 0);
		cameraY = Math.min(cameraY, mapSize[0] * tileHeight - viewHeight);
	}

	// True if the tile at the point is not solid or lies outside the map
	public boolean isPassable(int x, int y) {
		// A stored -1 and any point off the map both count as passable, even though -1 has the
		// solid bit set.
		if (isSolid(tileAt(x, y)) != 0 && tileAt(x, y) != -1) return false;
		else return true;
	}

	// Check if the player is inside a goal tile
	public boolean isExit(int x, int y) {
		// Levels 3 and 4 use tile type 8 as the goal; other levels use type 12.
		if (x >= 0 && x < mapSize[1] * tileWidth && y > 0 && y < mapSize[0] * tileHeight) {
		switch (level) {
			case 3:
			case 4:
				final int tilePos3o4 = (x / tileWidth) + ((y / tileHeight) * mapSize[1]);
				if (tileType(tiles[tilePos3o4]) == 8) return true;
				else return false;
			default:
				final int tilePos = (x / tileWidth) + ((y / tileHeight) * mapSize[1]);
				if (tileType(tiles[tilePos]) == 12) return true;
				else return false;
			}
		} else {
			return false;
		}
	}

	//Check if the player is inside a solid tile
	public boolean isFree(int x, int y) {
		// Unlike isPassable, points outside the map are reported as not free.
		if (x >= 0 && x < mapSize[1] * tileWidth && y > 0 && y <= mapSize[0] * tileHeight) {
			if (isSolid(tileAt(x, y)) != 0 && tileAt(x, y) != -1) return false;
			else return true;
		} else {
			return false;
		}
	}

	public boolean isWalkable(int x, int y) {
		if (x >= 0 && x < mapSize[1] * tileWidth && y > 0 && y <= mapSize[0] * tileHeight) {
			if (isPlatform(tileAt(x, y)) != 0 && tileAt(x, y) != -1) return false;
			else return true;
		} else {
			return false;
		}
	}

	private byte tileAt(int x, int y) {
		int tile = (x / tileWidth) + ((y / tileHeight) * mapSize[1]);
		return (tile < 0 || tile >= tiles.length) ? -1 : tiles[tile];
	}

	public static int isSolid(int tile) {
		// Tile bytes pack flags and type: bit 7 is solid, bit 6 is platform and the low six bits
		// are the type. For 0xC5 (byte -59), isSolid and isPlatform give 1 and tileType gives 5.
		return tile >> 7 & 1;
	}

	public static int isPlatform(int tile) {
		// Shifting left one and then right seven isolates bit 6 of the original value.
		return tile << 1 >> 7 & 1;
	}

	public static int tileType(int tile) {
		return tile & 63;
	}

	int toUnsigned(byte val) {
		int signedVal = val;
		if (val < 0) signedVal += 256;
		return signedVal;
	}

	private void loadMap(String filename) {
		DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(filename));
		try {
			// Load the header info
			mapSize[0] = toUnsigned(dis.readByte());
			mapSize[1] = toUnsigned(dis.readByte());
			tileWidth  = dis.readByte();
			tileHeight = dis.readByte();

			// Create the level array
			tiles = new byte[mapSize[0] * mapSize[1]];
			// Read in the tiles
			dis.readFully(tiles);

		} catch (IOException e) { e.printStackTrace(); }
		finally { try { dis.close(); } catch (IOException e) { e.printStackTrace(); } }
	}
}
