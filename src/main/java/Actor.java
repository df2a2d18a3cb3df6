/**
 * Runs a level object of one of six kinds. loadState fills it from a short array, then update and
 * render drive it each frame. update picks a movement for the current phase, held in type, and
 * hands it to move. move tests the actor's edges and the point under its centre against level.view
 * and switches between phase 9 and the falling phase 15 through setPhase. render draws from the
 * frames table by phase and kind, and phase 10 goes to the animate methods, which step through a
 * local sequence indexed by group. For stones, render sets the width and height that move's tests
 * use.
 */
public class Actor extends GameObject {
	// Actor kinds
	public static final byte
						   KIND_STONE = 0,
						   KIND_FIRE = 1,
						   KIND_STING = 2,
							KIND_BOMB = 3,
							KIND_BOX  = 4,
							KIND_SAND = 5;

	// Frame x, y, width and height. First index is the actor kind.
	public static short[][][] frames = {
		// Stone
		{{0, 0, 26, 25}, {26, 0, 26, 25}, {52, 0, 26, 25}},
		// Fire
		{{0, 0, 16, 5},  {0, 19, 16, 1},  {0, 5, 11, 13},
		 {11, 5, 13, 14},{24, 0, 14, 22}, {16, 0, 5, 5}},
		// Sting
		{{0, 0, 16, 3},  {0, 3, 6, 8},    {0, 3, 6, 16},
		 {0, 3, 6, 23}},
		// Bomb
		{{0, 0, 24, 14}, {0, 29, 24, 14}, {0, 15, 24, 14},
		 {24, 0, 7, 7},  {31, 0, 8, 9},   {24, 9, 13, 16},
		 {23, 25, 13, 15}},
		// Box
		{{0, 0, 17, 48}, {17, 0, 17, 48}},
		// Sand
		{{0, 0, 24, 35}, {24, 0, 24, 35}}
	};

	GameLevel level;
	/**
	 * slot indexes level.enemies; only the box in render reads it, to set that enemy's alive flag.
	 */
	byte slot, mode;

	public Actor(GameLevel level) {
		this.level = level;
	}

	// Sting animation
	public void animateSting() {
		// Each call draws one entry, indexed by group, then advances group. The 27 entries hold
		// frame 1 and frame 2 for two calls each, frame 3 for ten calls, back down by twos, then
		// seven calls of frame 0.
		final int[] sequence = {0, 0, 1, 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0};

		// group must be in 0..26 on entry. setPhase guarantees this by resetting it to 0, but a
		// value loaded by loadState is not range-checked.
		switch (sequence[group]) {
			case 0:
				// Center
				SpriteManager.addImageRegionShorts(15, posX - 7, posY + 2, frames[2][0], 36, false, 13);
				width = -1; height = -1;
				break;

			case 1:
				// Tiles
				SpriteManager.addImageRegionShorts(15, posX, posY, frames[2][1], 36, false, 12);
				SpriteManager.addImageRegionShorts(15, posX - 7, posY + 2, frames[2][0], 36, false, 13);
				// Frames 1 to 3 are 6 pixels wide and 8, 16 and 23 high, so the actor's size
				// follows the drawn spike. Case 0 sets -1 instead, while only the base piece
				// shows.
				width = frames[2][1][2]; height = frames[2][1][3];
				break;

			case 2:
				// Tiles
				SpriteManager.addImageRegionShorts(15, posX, posY, frames[2][2], 36, false, 12);
				SpriteManager.addImageRegionShorts(15, posX - 7, posY + 2, frames[2][0], 36, false, 13);
				width = frames[2][2][2]; height = frames[2][2][3];
				break;

			case 3:
				// Tiles
				SpriteManager.addImageRegionShorts(15, posX, posY, frames[2][3], 36, false, 12);
				SpriteManager.addImageRegionShorts(15, posX - 7, posY + 2, frames[2][0], 36, false, 13);
				width = frames[2][3][2]; height = frames[2][3][3];
				break;
		}

		group++;
		if (group >= sequence.length) group = 0;
	}

	// Simple fire animation
	public void animateFire() {
		// Fifteen entries: two empty, one down, two look, one up, one decrease, one empty top,
		// then seven empty. Only cases 1 to 3 give the actor a size: 11x13, 14x22 and 11x13.
		final int[] sequence = {0, 0, 1, 2, 2, 3, 4, 5, 0, 0, 0, 0, 0, 0, 0};

		switch (sequence[group]) {
			case 0:
				// Empty
				SpriteManager.addImageRegionShorts(16, posX, posY, frames[1][0], 36, false, 12);
				width = -1; height = -1;
				break;

			case 1:
				// Down
				SpriteManager.addImageRegionShorts(16, posX, posY, frames[1][0], 36, false, 12);
				SpriteManager.addImageRegionShorts(16, posX + 3, posY - 5, frames[1][2], 36, false, 13);
				width = frames[1][2][2]; height = frames[1][2][3];
				break;

			case 2:
				// Look
				SpriteManager.addImageRegionShorts(16, posX, posY, frames[1][0], 36, false, 12);
				SpriteManager.addImageRegionShorts(16, posX, posY - 3, frames[1][1], 36, false, 12);
				SpriteManager.addImageRegionShorts(16, posX + 1, posY - 5, frames[1][4], 36, false, 13);
				width = frames[1][4][2]; height = frames[1][4][3];
				break;

			case 3:
				// Up
				SpriteManager.addImageRegionShorts(16, posX, posY, frames[1][0], 36, false, 12);
				// Uses the same 11x13 frame as case 1 but 16 pixels higher instead of 5, so the
				// flame appears to rise.
				SpriteManager.addImageRegionShorts(16, posX + 3, posY - 16, frames[1][2], 36, false, 12);
				width = frames[1][2][2]; height = frames[1][2][3];
				break;

			case 4:
				// Decrease
				SpriteManager.addImageRegionShorts(16, posX, posY, frames[1][0], 36, false, 12);
				SpriteManager.addImageRegionShorts(16, posX + 1, posY - 20, frames[1][3], 36, false, 12);
				width = -1; height = -1;
				break;

			case 5:
				// Empty
				SpriteManager.addImageRegionShorts(16, posX, posY, frames[1][0], 36, false, 12);
				SpriteManager.addImageRegionShorts(16, posX + 6, posY - 33, frames[1][5], 36, false, 12);
				width = -1; height = -1;
				break;
		}

		group++;
		if (group >= sequence.length) group = 0;
	}

	// Simple bomb animation
	public void animateBomb(int posX, int posY) {
		// Thirty entries, and the fall frame is shown only at groups 2 to 7.
		final byte[] sequence = {0, 0, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

		// Add pixel sprite to the sprite array when the block is going to drop
		if (group == 2) level.addEffect(posX + 8, posY, 17, false, 10, 7, 7, 0, 0, level.effects);

		switch (sequence[group]) {
			case 0:
				// Up
				SpriteManager.addImageRegionShorts(17, posX, posY - frames[3][1][3], frames[3][0], 36, false, 12);
				SpriteManager.addImageRegionShorts(17, posX, posY, frames[3][1], 36, false, 12);
				width = -1; height = -1;
				break;

			case 1:
				// Fall
				SpriteManager.addImageRegionShorts(17, posX, posY - frames[3][2][3], frames[3][0], 36, false, 12);
				SpriteManager.addImageRegionShorts(17, posX, posY, frames[3][2], 36, false, 12);
				width = -1; height = -1;
				break;
		}

		group++;
		if (group >= sequence.length) group = 0;
	}

	// Simple sand animation
	public void animateSand(int posX, int posY) {
		// Alternates the two sand frames every two calls. The size is fixed at 24x35, the size of
		// both frames.
		final int[] sequence = {0, 0, 1, 1};

		switch (sequence[group]) {
			case 0:
				// Frame 1
				SpriteManager.addImageRegionShorts(31, posX, posY, frames[5][0], 36, false, 60);
				width = 24; height = 35;
				break;

			case 1:
				// Frame 2
				SpriteManager.addImageRegionShorts(31, posX, posY, frames[5][1], 36, false, 60);
				width = 24; height = 35;
				break;
		}

		group++;
		if (group >= sequence.length) group = 0;
	}

	/**
	 * kind, type and group are narrowed to byte. The kind sets power, and box and sand have no
	 * case, so they keep whatever power they already had.
	 */
	public void loadState(short[] actor) {
		// Data layout is x, y, kind, type, group.
		posX = actor[0];
		posY = actor[1];
		kind = (byte)actor[2];
		type = (byte)actor[3];
		group = (byte)actor[4];

		// Damage depends on the actor kind
		switch (kind) {
			case Actor.KIND_STONE:
				power = 5000;
				break;
			case Actor.KIND_FIRE:
				power = 10;
				break;
			case Actor.KIND_STING:
				power = 10;
				break;
			case Actor.KIND_BOMB:
				power = 0;
				break;
		}
	}

	// Standard update method
	public void update() {
		// Movement depends on the type and kind
		switch (type) {
			case 0:
			case 1:
				switch (kind) {
					case Actor.KIND_STONE:
						// Walk in the facing direction and fall
						move((facingLeft) ? -2 : 2, 10);
						break;
				}
				break;
			case 9:
				switch (kind) {
					case Actor.KIND_STONE:
						// Fall
						move(0, 10);
						break;
				}
				break;
		   case 10:
				switch (kind) {
					case Actor.KIND_STONE:
						// Fall
						move(0, 10);
						break;
					case Actor.KIND_BOMB:
						// Fall
						move(0, 10);
						break;
				}
				break;
			case 15:
				switch (kind) {
					case Actor.KIND_STONE:
						// Fall
						move(0, 10);
						break;
				}
				break;
			case 30:
				move((facingLeft) ? -7 : 7, 10);
				break;
		}
	}

	// Sets the actor to a new phase.
	public void setPhase(int phase) {
		// Set the new type (animations) and reset its state
		type = (byte)phase;
		// Resetting group matters because every sequence is indexed by it and lengths differ. For
		// example, a group of 19 left over from phase 30 would overrun sand's 4-entry sequence.
		group = 0;
	}

	public void move(int dirX, int dirY) {
		// Move or change animation phase?
		switch (type) {
			case 0:
			case 1:
			case 9:
			case 30:
				switch (kind) {
					case Actor.KIND_STONE:
						// Move
						if (level.view.isWalkable(posX + dirX + ((facingLeft) ? 0 : width), posY - 5) &&
					       level.view.isWalkable(posX + dirX + ((facingLeft) ? 0 : width), posY - height)) {
							// An open point under the centre after the step means nothing supports
							// the actor, so it moves and enters the falling phase 15.
							if (level.view.isFree(posX + dirX + (width / 2), posY + dirY)) {
								posX += dirX;
								posY += dirY;
								setPhase(15);
							} else {
								// Add position to floor the actor
								posY = (short)(((posY + dirY) / TileMap.tileHeight) * TileMap.tileHeight);
								posX += dirX;
							}
						} else {
							// Pushes the actor flush against the blocking tile. Facing right with
							// width 24, 16-pixel tiles, posX 50 and dirX 2: the edge is 76, its
							// tile starts at 64, and 64-24 gives 40. Facing left puts posX at that
							// tile's right side instead.
							posX = (short)(((posX + dirX + ((facingLeft) ? 0 : width)) / TileMap.tileWidth) * TileMap.tileWidth + ((facingLeft) ? TileMap.tileWidth : -width));
							posY = (short)(((posY + dirY) / TileMap.tileHeight) * TileMap.tileHeight);
							setPhase(9);
						}
						break;
				}
				break;
			case 10:
				switch (kind) {
					case Actor.KIND_STONE:
						break;
				}
				break;
			case 15:
				switch (kind) {
					case Actor.KIND_STONE:
						// Move
						if (level.view.isWalkable(posX + dirX + ((facingLeft) ? 0 : width), posY - 5) &&
				           level.view.isWalkable(posX + dirX + ((facingLeft) ? 0 : width), posY - height + 1)) {

							// If the trailing edge has ended up inside a blocking tile, it is
							// moved out to that tile's far side before the landing check.
							if (!level.view.isWalkable(posX + dirX + ((facingLeft) ? width : 0), posY - 5)) {
								posX = (short)(((posX + dirX + ((facingLeft) ? width : 0)) / TileMap.tileWidth) * TileMap.tileWidth +
		                              ((facingLeft) ? -width : TileMap.tileWidth));
							}

							// Landing: the row is snapped, phase 9 lets the next update test for
							// another drop, and frameLimit 3 starts the vertical shake in
							// TileMap.tickFrame.
							if (!level.view.isFree(posX + dirX + (width / 2), posY + dirY)) {
								posX += dirX;
								posY = (short)(((posY + dirY) / TileMap.tileHeight) * TileMap.tileHeight);
								setPhase(9);
								TileMap.frameLimit = 3;
							} else if (!level.view.isWalkable(posX + dirX + ((facingLeft) ? 0 : width), posY + dirY - 5)) {
								posX = (short)(((posX + dirX + ((facingLeft) ? 0 : width)) / TileMap.tileWidth) * TileMap.tileWidth +
		                              ((facingLeft) ? TileMap.tileWidth : -width));
								posY += dirY;
							} else {
								posX += dirX;
								posY += dirY;
							}
						} else {
							// Already blocked at the current height: the actor is pushed flush
							// first, and the landing test then uses the corrected posX.
							posX = (short)(((posX + dirX + ((facingLeft) ? 0 : width)) / TileMap.tileWidth) * TileMap.tileWidth +
		                              ((facingLeft) ? TileMap.tileWidth : -width));
							if (!level.view.isFree(posX + (width / 2), posY + dirY)) {
								posY = (short)(((posY + dirY) / TileMap.tileHeight) * TileMap.tileHeight);
								setPhase(9);
								TileMap.frameLimit = 3;
							} else {
								posY += dirY;
							}
						}
						break;
				}
				break;
		}
	}

	public void render() {
		// Select the correct frame to make the animation
		switch (type) {
			case 0:
			case 1:
				// Set correct animation
				switch (kind) {
					case Actor.KIND_STONE:
						// group picks one of three stone frames, so it must stay in 0..2 here.
						// Setting 24x24 gives move the size for its edge tests.
						SpriteManager.addImageRegionShorts(14, posX, posY, frames[kind][group], 36, false, 50);
						width = 24; height = 24;
						break;
					case Actor.KIND_BOX:
						SpriteManager.addImageRegionShorts(28, posX, posY, frames[kind][1], 36, false, 15);
						// Counts up to 11 once and sets level.enemies[slot].alive on reaching it.
						// The second frame slides left one pixel per step.
						if (group < 11) { group++; if (group == 11) level.enemies[slot].alive = true; }
						// The second piece is drawn group pixels to the left, up to 11, so the box
						// opens over eleven renders and then stays open.
						SpriteManager.addImageRegionShorts(28, posX - group, posY, frames[kind][0], 36, false, 15);
						break;
				}
				break;
			case 9:
				// Set correct animation
				switch (kind) {
					case Actor.KIND_STONE:
						SpriteManager.addImageRegionShorts(14, posX, posY, frames[kind][group], 36, false, 50);
						width = 24; height = 24;
						break;
					case Actor.KIND_BOX:
						SpriteManager.addImageRegionShorts(28, posX, posY, frames[kind][0], 36, false, 15);
						break;
				}
				break;
			case 15:
				// Set correct animation
				switch (kind) {
					case Actor.KIND_STONE:
						SpriteManager.addImageRegionShorts(14, posX, posY, frames[kind][group], 36, false, 50);
						width = 24; height = 24;
						break;
					case Actor.KIND_BOX:
						SpriteManager.addImageRegionShorts(28, posX, posY, frames[kind][0], 36, false, 15);
						// Counts to 11, and setPhase(0) then zeroes group, so phase 0's slide
						// starts from 0.
						group++;
						if (group > 10) setPhase(0);
						break;
				}
				break;
			case 10:
				// Set correct animation
				switch (kind) {
					// Fire animation
					case Actor.KIND_FIRE:
						animateFire();
						break;
					// Sting animation
					case Actor.KIND_STING:
						animateSting();
						break;
					// Bomb animation
					case Actor.KIND_BOMB:
						animateBomb(posX, posY);
						break;
					case Actor.KIND_SAND:
						// Simple sand animation
						animateSand(posX, posY);
						break;
				}
				break;
			case 30:
				// Set correct animation
				switch (kind) {
					case Actor.KIND_STONE:
						// After setPhase group is 0, so frames cycle 1, 2, 0 until group reaches
						// 20. setPhase(9) then zeroes it, and frame 0 is drawn on that twentieth
						// render.
						group++;
						if (group == 20) setPhase(9);
						// 0, 1, 2 | 0, 1, 2 | 0, 1, 2 | 0, 1, 2 | 0, 1, 2
						int actFrame = (group % 3);
						SpriteManager.addImageRegionShorts(14, posX, posY, frames[kind][actFrame], 36, false, 50);
						width = 24; height = 24;
						break;

				}
				break;
		}
	}
}
