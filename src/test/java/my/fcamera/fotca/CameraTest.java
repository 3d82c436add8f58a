/*
 * Drives the camera activity started from the main menu. It checks that the camera is set up and
 * released along with the preview surface, and it checks the two-shot flow. Each of two buttons
 * asks for focus, and a successful focus takes a picture of the scene put into CameraStub. Once
 * both shots arrive, a dialog asks whether to save, and the positive button stores one merged
 * photo in the media store. Toasts, the dialog, the count of stored photos, and the photo's name,
 * size and colour are all asserted.
 */
package my.fcamera.fotca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.Time;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class CameraTest extends AppCase {
	CameraCl cam;

	/** The main menu's camera button, then the camera activity that its intent starts. */
	void openCamera() {
		// (440, 280) in frame-buffer pixels is where the main menu's camera button is tapped. The
		// intent that tap starts then builds CameraCl.
		StartApp.tap(app, 440, 280);
		cam = Robolectric.buildActivity(CameraCl.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		// Reporting the surface as present is what opens the camera and starts the preview, as the
		// first test shows.
		StartApp.surface(cam, true);
	}

	/** Presses the button; its focus succeeds or fails, with the lens on scene. */
	void shoot(int button, boolean focus, Bitmap scene) {
		cam.findViewById(button).performClick();
		// The scene is set after the click and before the focus callback, so the picture taken
		// from inside the callback sees it.
		CameraStub.scene = scene;
		// Runs the pending autofocus callback with the chosen success or failure.
		shadowOf(cam.mcamera).invokeAutoFocusCallback(focus, cam.mcamera);
	}

	Cursor photos() {
		return app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null, null, null, null);
	}

	@Test
	public void surfaceOpensTheCameraAndReleasesIt() throws Exception {
		openCamera();
		Camera.Parameters p = cam.mcamera.getParameters();
		// The opened camera is expected to have JPEG quality 100 and a 640x480 picture size. It
		// also writes its parameters to params.txt in the app folder.
		assertEquals(100, p.getJpegQuality());
		assertEquals(640, p.getPictureSize().width);
		assertEquals(480, p.getPictureSize().height);
		assertTrue(new String(Files.readAllBytes(new File(AndroidFileIO.dir, "params.txt").toPath()))
				.contains("picture-size="));
		ShadowCamera camera = shadowOf(cam.mcamera);
		assertTrue(camera.isPreviewing());
		StartApp.surface(cam, false);
		// Losing the surface must release the camera.
		assertTrue(camera.isReleased());
	}

	@Test
	public void aFailedPreviewDisplayKeepsTheCameraUntilTheSurfaceGoes() {
		CameraStub.displayFails = true;
		openCamera();
		ShadowCamera camera = shadowOf(cam.mcamera);
		// Even when setting the preview display fails, the camera is still previewing and is
		// released only when the surface goes.
		assertTrue(camera.isPreviewing());
		StartApp.surface(cam, false);
		assertTrue(camera.isReleased());
	}

	@Test
	public void aCameraWithoutTheFixedSizeKeepsItsOwn() {
		// The stand-in keeps one set of parameters per camera id, across tests.
		Camera.Parameters p = Camera.open().getParameters();
		// The old size list is kept so finally can put it back, because these parameters last
		// beyond this test.
		String sizes = p.get("picture-size-values");
		p.set("picture-size-values", "1280x960");
		p.setPictureSize(1280, 960);
		try {
			openCamera();
			// Once 640x480 is dropped from the size list, the camera keeps its 1280 width, yet the
			// quality is still set to 100.
			assertEquals(1280, cam.mcamera.getParameters().getPictureSize().width);
			assertEquals(100, cam.mcamera.getParameters().getJpegQuality());
		} finally {
			p.set("picture-size-values", sizes);
		}
	}

	@Test
	public void redThenBlueSavesOneMergedPhoto() {
		openCamera();
		shoot(R.id.imageButton2, true, solid(Color.WHITE));
		// After the first shot a toast asks for the other button, and no dialog is shown yet.
		assertEquals(cam.getString(R.string.leftbtnnext), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shoot(R.id.imageButton1, true, solid(Color.BLACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work that the button posted, which includes saving and
		// the save toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(cam.getString(R.string.savefotca), ShadowToast.getTextOfLatestToast());

		Cursor c = photos();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		Time now = new Time();
		now.setToNow();
		// The name is built from today's day, month and year. The month from Time starts at 0,
		// hence the +1.
		assertEquals(now.monthDay + "." + (now.month + 1) + "." + now.year + "_3DFOTKA.jpg",
				c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
		assertEquals("3DFOTKA", c.getString(c.getColumnIndex(MediaStore.Images.Media.DESCRIPTION)));
		Bitmap photo = BitmapFactory.decodeFile(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)));
		assertEquals(640, photo.getWidth());
		// The merged photo keeps the 640 width, and its centre pixel must come out near (0, 200,
		// 200).
		assertColor(Color.rgb(0, 200, 200), photo, 320, 240);
	}

	@Test
	public void blueThenRedAndNoStoresNothing() {
		openCamera();
		shoot(R.id.imageButton1, true, solid(Color.BLACK));
		assertEquals(cam.getString(R.string.rightbtnnext), ShadowToast.getTextOfLatestToast());
		shoot(R.id.imageButton2, true, solid(Color.WHITE));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button stores nothing.
		assertEquals(0, photos().getCount());

		// Both shots were dropped: a new pair is asked for afresh.
		shoot(R.id.imageButton2, true, solid(Color.WHITE));
		assertEquals(cam.getString(R.string.leftbtnnext), ShadowToast.getTextOfLatestToast());
		// The latest dialog is still the old one, so a single new shot opens none.
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void bothButtonsBeforeAShotWaitForTheOtherShot() {
		openCamera();
		// Running twice shows the flow starts over after a save, with the stored count rising by
		// one each time.
		for (int saved = 0; saved < 2; saved++) {
			// Blue's focus request replaces red's, so only the blue shot arrives.
			cam.findViewById(R.id.imageButton2).performClick();
			shoot(R.id.imageButton1, true, solid(Color.BLACK));
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			// Only one shot has arrived, so no dialog may be showing yet.
			assertTrue(dialog == null || !dialog.isShowing());
			shoot(R.id.imageButton2, true, solid(Color.WHITE));
			((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
					.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(saved + 1, photos().getCount());
		}
	}

	@Test
	public void focusFailureTakesNoPicture() {
		openCamera();
		// With no scene a picture would fail; none may be taken.
		shoot(R.id.imageButton2, false, null);
		// A failed focus gives the nofocus toast and no dialog.
		assertEquals(cam.getString(R.string.nofocus), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
