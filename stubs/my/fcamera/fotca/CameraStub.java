package my.fcamera.fotca;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Stand-in for the camera device, a Robolectric shadow of android.hardware.Camera on top of
 * ShadowCamera: takePicture hands the jpeg callback a real JPEG of the scene that the caller set,
 * at the picture size and JPEG quality of the camera's current parameters. As on a device, a
 * released camera can't start its preview and parameters with an unsupported picture size are
 * refused; a test may make the preview display fail.
 */
@Implements(Camera.class)
public class CameraStub extends ShadowCamera {
	/** What the lens sees at the next shot. */
	public static Bitmap scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);

	/** Set by a test: setPreviewDisplay then fails, as when the surface is gone. */
	public static boolean displayFails;

	@RealObject
	private Camera camera;

	@Implementation
	@Override
	protected void setPreviewDisplay(SurfaceHolder holder) {
		if (displayFails) {
			CameraStub.<RuntimeException>fail(new IOException("the preview surface is gone"));
		}
		super.setPreviewDisplay(holder);
	}

	@Implementation
	@Override
	protected void startPreview() {
		if (isReleased()) {
			throw new RuntimeException("Camera is being used after Camera.release() was called");
		}
		super.startPreview();
	}

	@Implementation
	@Override
	protected void setParameters(Camera.Parameters parameters) {
		if (!parameters.getSupportedPictureSizes().contains(parameters.getPictureSize())) {
			throw new RuntimeException("setParameters failed");
		}
		super.setParameters(parameters);
	}

	/** Throws t, checked or not: Camera.setPreviewDisplay declares IOException, the shadow doesn't. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void fail(Throwable t) throws T {
		throw (T) t;
	}

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		// Both callbacks run at once inside this call, unlike a device, which delivers them later
		// on its own. The raw callback is never called.
		if (shutter != null) {
			shutter.onShutter();
		}
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = parameters.getPictureSize();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createScaledBitmap(scene, size.width, size.height, true)
				.compress(Bitmap.CompressFormat.JPEG, parameters.getJpegQuality(), out);
		if (jpeg != null) {
			jpeg.onPictureTaken(out.toByteArray(), camera);
		}
	}
}
