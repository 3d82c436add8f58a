package my.fcamera.fotca;

import android.graphics.Bitmap;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the camera device, a Robolectric shadow of android.hardware.Camera on top of
 * ShadowCamera: takePicture hands the jpeg callback a real JPEG of the scene that the caller set,
 * at the picture size and JPEG quality of the camera's current parameters.
 */
@Implements(Camera.class)
public class CameraStub extends ShadowCamera {
	/** What the lens sees at the next shot. */
	public static Bitmap scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);

	@RealObject
	private Camera camera;

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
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
