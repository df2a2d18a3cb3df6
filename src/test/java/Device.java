import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs the game in MicroEmulator inside the test's JVM and plays it from the test's thread. Tests
// that extend it start with the game running, its frames 10 ms apart.
public class Device {
	static GameLevel level;
	static Player player;

	@BeforeClass
	public static void startDevice() throws Exception {
		level = start(10);
		player = level.player;
	}

	// A condition waited for over frames
	interface Check {
		boolean holds();
	}

	// Starts GameMIDlet as the device does, once a JVM, with frames every delay ms
	static GameLevel start(int delay) throws Exception {
		if (MIDletBridge.getCurrentMIDlet() == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
		}
		GameMIDlet.frameDelay = delay;
		if (!waitFor(new Check() {
			public boolean holds() { return MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet && GameMIDlet.frameCount > 0; }
		}, 500)) throw new IllegalStateException("GameMIDlet did not start");
		return level();
	}

	static GameLevel level() {
		return ((GameMIDlet) MIDletBridge.getCurrentMIDlet()).canvas.level;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static void press(int key) {
		display().keyPressed(key);
	}

	static void release(int key) {
		display().keyReleased(key);
	}

	// Presses and releases a key, a frame apart
	static void tap(int key) throws InterruptedException {
		press(key);
		frames(1);
		release(key);
		frames(1);
	}

	static void frames(int n) throws InterruptedException {
		int end = GameMIDlet.frameCount + n;
		long give = System.currentTimeMillis() + 20000L + n * 2L * GameMIDlet.frameDelay;
		while (GameMIDlet.frameCount < end && System.currentTimeMillis() < give) Thread.sleep(1);
	}

	// Waits up to max frames for the check; true if it held
	static boolean waitFor(Check check, int max) throws InterruptedException {
		for (int i = 0; i < max; i++) {
			if (check.holds()) return true;
			if (MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet) frames(1);
			else Thread.sleep(10);
		}
		return check.holds();
	}

	// Waits for the player's state
	static boolean waitForState(final int type, int max) throws InterruptedException {
		return waitFor(new Check() {
			public boolean holds() { return level().player.type == type; }
		}, max);
	}

	// Plays the stage from its start: the stage's end and a key, as the canvas takes them, then the walk-in
	static GameLevel play(int stage) throws InterruptedException {
		GameLevel level = level();
		synchronized (level) {
			level.stage = (byte) stage;
			GameCanvas.endResult = 0;
			GameCanvas.state = 12;
		}
		frames(1);
		tap('0');
		if (!waitFor(new Check() {
			public boolean holds() { return GameCanvas.state == 0; }
		}, 200)) throw new IllegalStateException("stage " + stage + " did not begin");
		return level;
	}

	// Puts the player at a map position, standing
	static void place(int x, int y) throws InterruptedException {
		place(x, y, level().player.facingLeft);
	}

	// The same, facing left (lower x) or right
	static void place(int x, int y, boolean left) throws InterruptedException {
		Player player = level().player;
		synchronized (level()) {
			player.posX = (short) x;
			player.posY = (short) y;
			player.facingLeft = left;
			player.setState(9);
		}
		frames(2);
	}

	// Starts a punch from beside the enemy, facing it, with the hurt cooldown started again so that
	// the enemy's touch does not stop it
	static void punch(PlayerController enemy) throws InterruptedException {
		GameMIDlet.animPhase = 0;
		place(enemy.posX - 12, enemy.posY, false);
		tap('5');
	}

	// Takes every enemy out of the stage, so that a job is tried alone
	static void clearEnemies() {
		synchronized (level()) {
			for (int i = 0; i < level().enemies.length; i++) level().enemies[i].alive = false;
		}
	}
}
