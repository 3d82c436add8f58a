package my.fcamera.fotca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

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
 * When the app starts CameraCl, the device's part follows: the activity runs in front with its
 * surface, taps go to its window (the same pixels, scaled to the display), a requested focus
 * succeeds with the last menu frame as the scene, "yes" or "no" answers its dialog and "back"
 * closes it; its window goes to the png, and toasts and dialogs are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = CameraStub.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private ActivityController<AndroidMainAct> menu;
	private ActivityController<CameraCl> camera;

	@Test
	public void start() throws IOException {
		menu = launch();
		report(0);
		int n = 0;
		for (String t : System.getProperty("taps", "").split(";")) {
			if (!t.trim().isEmpty()) {
				step(t.trim());
				report(++n);
			}
		}
	}

	private void step(String t) {
		AndroidMainAct app = menu.get();
		if (camera == null) {
			String[] xy = t.split(",");
			tap(app, Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started == null) {
				return;
			}
			System.out.println("started " + (started.getComponent() == null ? started.getAction()
					: started.getComponent().getShortClassName()));
			if (started.getComponent() != null) {
				CameraStub.scene = app.renderView.framebuffer.copy(Bitmap.Config.ARGB_8888, false);
				menu.pause();
				camera = Robolectric.buildActivity(CameraCl.class, started).setup();
				surface(camera.get(), true);
			}
			return;
		}
		CameraCl cam = camera.get();
		if (t.equals("back")) {
			surface(cam, false);
			camera.pause().stop().destroy();
			camera = null;
			menu.resume();
			frame(app);
			return;
		}
		if (t.equals("yes") || t.equals("no")) {
			((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
					.getButton(t.equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE)
					.performClick();
		} else {
			String[] xy = t.split(",");
			touch(app, cam.getWindow().getDecorView(), Integer.parseInt(xy[0].trim()),
					Integer.parseInt(xy[1].trim()));
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (shadowOf(cam.mcamera).hasRequestedAutoFocus()) {
			shadowOf(cam.mcamera).invokeAutoFocusCallback(true, cam.mcamera);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The camera's surface comes or goes, as the device reports it. */
	public static void surface(CameraCl cam, boolean created) {
		for (SurfaceHolder.Callback cb : shadowOf(cam.surface).getFakeSurfaceHolder().getCallbacks()) {
			if (created) {
				cb.surfaceCreated(cam.surface.getHolder());
			} else {
				cb.surfaceDestroyed(cam.surface.getHolder());
			}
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
		touch(app, app.renderView, x, y);
		frame(app);
	}

	/** A touch down and up on view at (x, y) of the frame buffer, scaled to the display. */
	private static void touch(AndroidGame app, View view, int x, int y) {
		Point size = new Point();
		app.getWindowManager().getDefaultDisplay().getSize(size);
		float vx = (x + 0.5f) * size.x / app.getGraphics().getWidth();
		float vy = (y + 0.5f) * size.y / app.getGraphics().getHeight();
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp and one point, unlike a finger's tap, which takes time
		// between them.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, vx, vy, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	private void report(int n) throws IOException {
		String file = "target/screen-" + n + ".png";
		Bitmap shot = menu.get().renderView.framebuffer;
		Activity front = menu.get();
		if (camera != null) {
			front = camera.get();
			View window = front.getWindow().getDecorView();
			shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(shot));
		}
		try (OutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		System.out.println(file + ": " + (camera != null ? "CameraCl" : menu.get().getCurrentScreen()
				.getClass().getSimpleName()) + (ShadowToast.getTextOfLatestToast() == null ? ""
						: ", toast: " + ShadowToast.getTextOfLatestToast())
				+ (dialog != null && dialog.isShowing() ? ", dialog: " + shadowOf(dialog).getMessage() : ""));
		ShadowToast.reset();
	}
}
