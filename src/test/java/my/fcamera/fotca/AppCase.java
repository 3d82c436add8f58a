package my.fcamera.fotca;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;

/** Starts the app as StartApp does and reads the frame buffer's pixels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = CameraStub.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppCase {
	ActivityController<AndroidMainAct> run;
	AndroidMainAct app;

	@Before
	public void start() {
		// These statics outlive a test, so each test starts from the same values.
		Settings.soundEnabled = true;
		CiB.bitmaps.clear();
		CameraStub.displayFails = false;
		run = StartApp.launch();
		app = run.get();
	}

	Bitmap frameBuffer() {
		// The same bitmap that AndroidGraphics draws into.
		return app.renderView.framebuffer;
	}

	/** The pixel at (x, y) is rgb, within the frame buffer's 565 rounding. */
	static void assertColor(int rgb, Bitmap bitmap, int x, int y) {
		int c = bitmap.getPixel(x, y);
		// 565 keeps 5 bits of red and blue, steps of 8, and 6 bits of green, steps of 4, hence the
		// limits 9 and 5.
		assertTrue(String.format("(%d,%d) is %06x, not %06x", x, y, c & 0xffffff, rgb),
				Math.abs(Color.red(c) - Color.red(rgb)) < 9 && Math.abs(Color.green(c) - Color.green(rgb)) < 5
						&& Math.abs(Color.blue(c) - Color.blue(rgb)) < 9);
	}

	/** Some white text is drawn in the box from (x, y) to (x2, y2). */
	static void assertTextIn(Bitmap bitmap, int x, int y, int x2, int y2) {
		for (int i = x; i < x2; i++)
			for (int j = y; j < y2; j++)
				if (bitmap.getPixel(i, j) == Color.WHITE)
					return;
		throw new AssertionError("no text in " + x + "," + y + " - " + x2 + "," + y2);
	}

	static Bitmap solid(int color) {
		// 64 by 48, opaque in the given colour.
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	static byte[] jpeg(int color) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 keeps the colour close after JPEG.
		solid(color).compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
