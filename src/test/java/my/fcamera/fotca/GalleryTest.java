/*
 * Robolectric tests of the gallery screen, driven through the running app. openGallery fills the
 * media store by merging pairs of generated JPEGs with BmpMix.bmpmix, then taps the menu's gallery
 * button. Each test then taps next (440,280), previous (40,280), delete (440,160), share (440,100)
 * or close (460,20) and checks pixels, CiB's static fields, files and started intents.
 */
package my.fcamera.fotca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;

import java.io.File;

public class GalleryTest extends AppCase {
	/**
	 * Each constant is both a key that openGallery turns into a pair of shot colours and the pixel
	 * the merged photo must show. WHITE_BLACK, for example, is a white first shot and a black
	 * second, and the paging test expects rgb(0,200,200) on screen for it.
	 */
	static final int WHITE_BLACK = Color.rgb(0, 200, 200), WHITE_WHITE = Color.WHITE,
			BLACK_WHITE = Color.rgb(100, 0, 0);

	/** Merges a pair of shots for each photo, then opens the gallery from the main menu. */
	void openGallery(int... photos) {
		for (int photo : photos) {
			// Only BLACK_WHITE gives a black first shot and only WHITE_BLACK a black second, so
			// WHITE_WHITE merges two white shots.
			int red = photo == BLACK_WHITE ? Color.BLACK : Color.WHITE;
			int blue = photo == WHITE_BLACK ? Color.BLACK : Color.WHITE;
			BmpMix.bmpmix(app.getContentResolver(), jpeg(red), jpeg(blue));
		}
		// (360,280) is the main menu's gallery button; tap already runs one frame and this runs
		// one more before the caller reads pixels.
		StartApp.tap(app, 360, 280);
		StartApp.frame(app);
	}

	int photoOnScreen() {
		return frameBuffer().getPixel(240, 160);
	}

	@Test
	public void emptyGalleryShowsNoPhotoAndIgnoresTheButtons() {
		openGallery();
		assertColor(0x9E9E9E, frameBuffer(), 240, 120);
		assertTextIn(frameBuffer(), 160, 160, 320, 185);
		assertTextIn(frameBuffer(), 200, 40, 280, 60);
		for (int[] button : new int[][] {{440, 280}, {40, 280}, {440, 160}, {440, 100}}) {
			StartApp.tap(app, button[0], button[1]);
			assertEquals(0, CiB.coln);
			assertTrue(app.getCurrentScreen() instanceof GallaryScreen);
		}
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void nextAndPreviousPageThroughThePhotosAndWrap() {
		openGallery(WHITE_BLACK);
		assertColor(WHITE_BLACK, frameBuffer(), 240, 160);
		assertTextIn(frameBuffer(), 20, 40, 60, 60);
		// With one photo the next-button spot shows the plain colour 0x1E2430.
		assertColor(0x1E2430, frameBuffer(), 440, 280);
		StartApp.tap(app, 460, 20);

		// The earlier photo stays in the media store, so two more make three.
		openGallery(WHITE_WHITE, BLACK_WHITE);
		assertEquals(3, CiB.coln);
		assertColor(0xAD5A00, frameBuffer(), 403, 243);
		assertColor(0xE65100, frameBuffer(), 3, 243);
		int first = photoOnScreen();
		StartApp.tap(app, 440, 280);
		int second = photoOnScreen();
		StartApp.tap(app, 440, 280);
		int third = photoOnScreen();
		// A set of three distinct pixels proves each next tap showed a different photo; the fourth
		// next wraps to the first, and previous from the first wraps to the last.
		assertEquals(3, new java.util.HashSet<>(java.util.Arrays.asList(first, second, third)).size());
		StartApp.tap(app, 440, 280);
		assertEquals(first, photoOnScreen());
		StartApp.tap(app, 40, 280);
		assertEquals(third, photoOnScreen());

		CiB.getBMPlist(1);
		assertEquals(1, CiB.bitmaps.size());
		assertColor(third, CiB.bitmaps.get(0), 10, 10);
	}

	@Test
	public void deleteRemovesThePhotoOnScreen() {
		openGallery(WHITE_BLACK, WHITE_WHITE);
		String shown = CiB.imgpath;
		StartApp.tap(app, 440, 160);
		assertFalse(new File(shown).exists());
		assertEquals(1, CiB.coln);
		assertNotEquals(shown, CiB.imgpath);
		StartApp.tap(app, 440, 160);
		assertEquals(0, CiB.coln);
		assertEquals(0, CiB.openCursor(app).getCount());
		assertColor(0x9E9E9E, frameBuffer(), 240, 120);
	}

	@Test
	public void shareSendsThePhotoOnScreen() {
		openGallery(WHITE_BLACK, WHITE_WHITE);
		StartApp.tap(app, 440, 280);
		StartApp.tap(app, 440, 100);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(app.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// One next tap put cursor position 1 on screen, so the shared stream must be the file uri
		// of that row's first column.
		CiB.cursor.moveToPosition(1);
		assertEquals(Uri.fromFile(new File(CiB.cursor.getString(0))),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void closeAndPauseCloseTheCursorAndResumeStartsAtTheFirstPhoto() {
		openGallery(WHITE_BLACK, WHITE_WHITE);
		StartApp.tap(app, 440, 280);
		run.pause();
		assertTrue(CiB.cursor.isClosed());
		run.resume();
		assertEquals(0, CiB.cursor.getPosition());
		StartApp.tap(app, 460, 20);
		assertTrue(app.getCurrentScreen() instanceof MainMenuScreen);
		assertTrue(CiB.cursor.isClosed());
	}
}
