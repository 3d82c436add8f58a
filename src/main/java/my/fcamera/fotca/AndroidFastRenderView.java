package my.fcamera.fotca;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The render loop: while the activity runs and the surface exists, its thread updates and
 * presents the current screen with the seconds since the last frame and shows the frame buffer
 * scaled onto the surface. Without a surface the thread waits.
 */
public class AndroidFastRenderView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
	AndroidGame game;
	Bitmap framebuffer;
	Thread renderThread = null;
	SurfaceHolder holder;
	/**
	 * Volatile so that the loop sees a pause from the UI thread without taking the lock.
	 */
	volatile boolean running = false;
	boolean hasSurface = false;

	public AndroidFastRenderView(AndroidGame game, Bitmap framebuffer) {
		super(game);
		this.game = game;
		this.framebuffer = framebuffer;
		this.holder = getHolder();
		holder.addCallback(this);
	}

	public void resume() {
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}

	@Override
	public void run() {
		Rect dstRect = new Rect();
		long startTime = System.nanoTime();
		while (running) {
			synchronized (this) {
				// The check and the wait share the lock that surfaceCreated takes, so its
				// notifyAll cannot be missed.
				if (!hasSurface) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
					// The start time is reset so the time spent waiting is not counted as one long
					// frame.
					startTime = System.nanoTime();
					continue;
				}
			}
			// Nanoseconds to seconds, e.g. 16,000,000 ns gives 0.016 s.
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();

			game.getCurrentScreen().update(deltaTime);
			game.getCurrentScreen().present(deltaTime);

			Canvas canvas = holder.lockCanvas();
			// lockCanvas gives null once the surface is gone; the frame is skipped.
			if (canvas == null)
				continue;
			canvas.getClipBounds(dstRect);
			canvas.drawBitmap(framebuffer, null, dstRect, null);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	public void pause() {
		synchronized (this) {
			running = false;
			// Wakes a thread waiting for a surface so it sees running is false and ends.
			notifyAll();
		}
		// Join is retried after an interrupt, so the thread has ended before the caller pauses the
		// screen.
		while (true) {
			try {
				renderThread.join();
				break;
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public synchronized void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		notifyAll();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		// No notify here; the loop checks the flag under the lock on its next pass.
		hasSurface = false;
	}
}
