import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Full screen view of the stage: its entry and end, the keys and the draw queue
public class GameCanvas extends Canvas {
	// 12 stage end, 13 walk-in, 14 walk-out; any other value is play
	static int state, endResult;
	GameLevel level;
	// A key pressed at the stage's end, taken by the next frame
	boolean goOn;

	public GameCanvas() {
		setFullScreenMode(true);
		level = new GameLevel();
		level.reset();
		level.restartLevel();
		state = 13;
	}

	// One frame of the loop: the counts, the stage flow, the update, then the paint. The paint may
	// still run when serviceRepaints returns, so the level is locked while either works on it.
	void nextFrame() {
		synchronized (level) {
			GameMIDlet.frameCount++;
			if (GameMIDlet.animPhase < 15) GameMIDlet.animPhase++;
			stageFlow();
			level.update();
		}
		repaint();
		serviceRepaints();
	}

	// The stage's entry and end
	void stageFlow() {
		switch (state) {
			case 12:
				if (goOn) {
					// 1 next stage, 0 the same again, 2 a new game
					if (endResult == 1) level.stage++;
					else if (endResult == 2) level.reset();
					level.restartLevel();
					goOn = false;
					state = 13;
				}
				break;
			case 13:
			case 14:
				// Walks the player right as the key does: in until posX >= 0, out until it leaves the view
				if (state == 13 ? level.player.posX < 0 : level.player.posX < TileMap.cameraX + TileMap.viewWidth) {
					level.handleKey(-4);
				} else {
					level.updatePlayer();
					state = (state == 13) ? 0 : 12;
				}
				break;
		}
	}

	protected void paint(Graphics g) {
		synchronized (level) {
			// Queued positions are map positions
			g.translate(-TileMap.cameraX - g.getTranslateX(), -TileMap.cameraY - g.getTranslateY());
			g.setClip(TileMap.cameraX, TileMap.cameraY, TileMap.viewWidth, TileMap.viewHeight);
			g.setColor(0);
			g.fillRect(TileMap.cameraX, TileMap.cameraY, TileMap.viewWidth, TileMap.viewHeight);
			level.render(g);

			// Sorts the queue by layer, keeping the queue order within a layer
			int[] slots = SpriteManager.recentSlots;
			for (int i = 1; i < SpriteManager.recentCount; i++) {
				int slot = slots[i], j = i;
				for (; j > 0 && SpriteManager.layer[slots[j - 1]] > SpriteManager.layer[slot]; j--)
					slots[j] = slots[j - 1];
				slots[j] = slot;
			}
			for (int i = 0; i < SpriteManager.recentCount; i++)
				SpriteManager.drawEntry(g, slots[i]);
			SpriteManager.recentCount = 0;
		}
	}

	protected void keyPressed(int keyCode) {
		if (state == 12) goOn = true;
		else if (state != 13 && state != 14) level.handleKey(keyCode);
	}

	protected void keyReleased(int keyCode) {
		if (state != 12 && state != 13 && state != 14) level.updatePlayer();
	}
}
