package my.fcamera.fotca;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The host's part of a start, not the app: Robolectric stands in for the device. It registers the
 * media-store stand-in, builds AndroidMainAct through its lifecycle and runs frames as one turn of
 * the render loop does (the current screen's update, then present), since Robolectric's surface
 * never lets the render thread draw. Taps come from the system property taps, e.g.
 * -Dtaps=420,280;40,280 in frame-buffer pixels, each a touch down and up on the render view and
 * then a frame. The frame buffer goes to target/screen-N.png after the start and after each tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = CameraStub.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws IOException {
		AndroidMainAct app = launch().get();
		report(app, 0);
		String[] taps = System.getProperty("taps", "").split(";");
		int n = 0;
		for (String t : taps) {
			if (t.trim().isEmpty()) {
				continue;
			}
			String[] xy = t.split(",");
			tap(app, Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
			report(app, ++n);
		}
	}

	/** Registers the media store, starts the app and runs its first frame. */
	public static ActivityController<AndroidMainAct> launch() {
		Robolectric.setupContentProvider(MediaStoreStub.class, "media");
		ActivityController<AndroidMainAct> app = Robolectric.buildActivity(AndroidMainAct.class).setup();
		frame(app.get());
		return app;
	}

	/** One turn of the render loop. */
	public static void frame(AndroidGame app) {
		app.getCurrentScreen().update(1 / 60f);
		app.getCurrentScreen().present(1 / 60f);
	}

	/** A touch down and up at (x, y) of the frame buffer, then a frame. */
	public static void tap(AndroidGame app, int x, int y) {
		Point size = new Point();
		app.getWindowManager().getDefaultDisplay().getSize(size);
		float vx = (x + 0.5f) * size.x / app.getGraphics().getWidth();
		float vy = (y + 0.5f) * size.y / app.getGraphics().getHeight();
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, vx, vy, 0);
			app.renderView.dispatchTouchEvent(event);
			event.recycle();
		}
		frame(app);
	}

	private static void report(AndroidGame app, int n) throws IOException {
		String file = "target/screen-" + n + ".png";
		try (OutputStream out = new FileOutputStream(file)) {
			app.renderView.framebuffer.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent started = shadowOf(app).getNextStartedActivity();
		System.out.println(file + ": " + app.getCurrentScreen().getClass().getSimpleName()
				+ (started == null ? "" : ", started " + (started.getComponent() != null
						? started.getComponent().getShortClassName() : started.getAction())));
	}
}
