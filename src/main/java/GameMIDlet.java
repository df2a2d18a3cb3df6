import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet the device loads: shows the canvas and runs the frame loop
public class GameMIDlet extends MIDlet implements Runnable {
	// Frames since the start, counted by the canvas; the animations read it
	static int frameCount;
	// Counts frames up to 15 and holds there: the hurt cooldown
	static int animPhase;
	// Milliseconds between frames
	static int frameDelay = 100;

	GameCanvas canvas;
	// The frame loop runs while this is its thread
	Thread loop;

	protected void startApp() {
		if (canvas == null) canvas = new GameCanvas();
		Display.getDisplay(this).setCurrent(canvas);
		loop = new Thread(this);
		loop.start();
	}

	protected void pauseApp() {
		loop = null;
	}

	protected void destroyApp(boolean unconditional) {
		loop = null;
	}

	public void run() {
		while (loop == Thread.currentThread()) {
			canvas.nextFrame();
			try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException e) { }
		}
	}
}
