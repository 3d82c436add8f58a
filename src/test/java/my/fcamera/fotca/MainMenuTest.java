/*
 * Robolectric tests of the main menu as the app starts it. They cover assets, drawn colours, a tap
 * on empty space and the sound, camera and gallery buttons at (40,280), (440,280) and (360,280).
 * They also check how Settings keeps soundEnabled through save and load on the app's FileIO.
 */
package my.fcamera.fotca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import org.junit.Test;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

public class MainMenuTest extends AppCase {

	@Test
	public void startLoadsEverythingAndDrawsTheMenu() throws Exception {
		// f.get(null) reads each public field as a static; a null one fails with its name as the
		// message.
		for (Field f : Assets.class.getFields())
			assertNotNull(f.getName(), f.get(null));
		assertTrue(app.getCurrentScreen() instanceof MainMenuScreen);
		Bitmap fb = frameBuffer();
		assertColor(0x1E2430, fb, 200, 150);
		assertColor(0x7A1F2B, fb, 250, 5);
		assertTextIn(fb, 300, 60, 420, 80);
		assertColor(0x00897B, fb, 3, 243);
		assertColor(0x2E7D32, fb, 323, 243);
		assertColor(0x2F5FA8, fb, 403, 243);

		// A copy taken before tapping a spot with no button lets sameAs prove the frame buffer was
		// left unchanged.
		Bitmap before = fb.copy(fb.getConfig(), false);
		StartApp.tap(app, 200, 280);
		assertTrue(app.getCurrentScreen() instanceof MainMenuScreen);
		assertTrue(Settings.soundEnabled);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(before.sameAs(fb));
	}

	@Test
	public void soundButtonFlipsAndTheValueSurvivesARestart() {
		StartApp.tap(app, 40, 280);
		assertFalse(Settings.soundEnabled);
		assertColor(0x6D6D6D, frameBuffer(), 3, 243);

		// Putting the static back to true before relaunch shows that false came from the saved
		// settings file, not from the leftover field.
		run.pause().stop().destroy();
		Settings.soundEnabled = true;
		app = StartApp.launch().get();
		assertFalse(Settings.soundEnabled);
		assertColor(0x6D6D6D, frameBuffer(), 3, 243);
	}

	@Test
	public void settingsKeepTheirValueWhenTheFileIsMissingOrUnreadable() throws Exception {
		FileIO files = app.getFileIO();
		Settings.soundEnabled = false;
		Settings.load(files);
		assertFalse(Settings.soundEnabled);
		// The file is written where load reads it, so unreadable content must leave the field as
		// it was, while save then load must restore true.
		try (FileOutputStream out = new FileOutputStream(AndroidFileIO.dir + Settings.FILE)) {
			out.write("garbage".getBytes());
		}
		Settings.load(files);
		assertFalse(Settings.soundEnabled);
		Settings.soundEnabled = true;
		Settings.save(files);
		Settings.soundEnabled = false;
		Settings.load(files);
		assertTrue(Settings.soundEnabled);
	}

	@Test
	public void cameraButtonStartsCameraCl() {
		StartApp.tap(app, 440, 280);
		assertEquals(CameraCl.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void galleryButtonShowsTheGallery() {
		StartApp.tap(app, 360, 280);
		assertTrue(app.getCurrentScreen() instanceof GallaryScreen);
		assertColor(0x455A64, frameBuffer(), 470, 5);
	}
}
