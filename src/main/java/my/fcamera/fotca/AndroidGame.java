/*
 * This host activity builds every game service in onCreate. One 480x320 RGB_565 frame buffer is
 * shared by the graphics, which draw into it, and the render view, which shows it. Touch positions
 * are scaled by the buffer-to-display ratio so screens work in buffer pixels. onResume and onPause
 * start and stop the render thread around the current screen's own resume and pause, and setScreen
 * hands control from one screen to the next. Screens also reach the content resolver, string
 * resources, image sharing and the camera activity through it.
 */
package my.fcamera.fotca;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

/**
 * Host activity of the screens: full screen, a 480x320 frame buffer shown by the render view,
 * and the services a screen gets through Game.
 */
public abstract class AndroidGame extends Activity implements Game {
	AndroidFastRenderView renderView;
	Graphics graphics;
	Audio audio;
	Input input;
	FileIO fileIO;
	Screen screen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		int frameBufferWidth = 480;
		int frameBufferHeight = 320;
		Bitmap frameBuffer = Bitmap.createBitmap(frameBufferWidth, frameBufferHeight, Config.RGB_565);

		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		// Example: on a 1920x1080 display, scaleX = 480/1920 = 0.25 and scaleY = 320/1080 ≈ 0.296,
		// so a touch at (960, 540) becomes (240, 160).
		float scaleX = (float) frameBufferWidth / size.x;
		float scaleY = (float) frameBufferHeight / size.y;

		renderView = new AndroidFastRenderView(this, frameBuffer);
		graphics = new AndroidGraphics(getAssets(), frameBuffer);
		fileIO = new AndroidFileIO(getAssets());
		audio = new AndroidAudio(this);
		input = new AndroidInput(renderView, scaleX, scaleY);
		// The start screen is made only after every service field is set, so it can use them at
		// once.
		screen = getStartScreen();
		setContentView(renderView);
	}

	@Override
	public void onResume() {
		super.onResume();
		screen.resume();
		renderView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The render thread is joined first, so no update or present runs while the screen pauses
		// or is disposed.
		renderView.pause();
		screen.pause();

		// The screen is disposed only when the activity is finishing, not on a passing pause.
		if (isFinishing())
			screen.dispose();
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileIO getFileIO() {
		return fileIO;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public void setScreen(Screen screen) {
		if (screen == null)
			throw new IllegalArgumentException("Screen must not be null");

		// The old screen is paused and disposed before the new one resumes. update(0) then runs
		// the new screen once with zero elapsed time before it becomes current.
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		screen.update(0);
		this.screen = screen;
	}

	/** Opens the camera. */
	@Override
	public void setScreen() {
		// This overload leaves the current screen in place and starts CameraCl on top of this
		// activity.
		startActivity(new Intent(this, CameraCl.class));
	}

	@Override
	public Screen getCurrentScreen() {
		return screen;
	}

	@Override
	public ContentResolver getCR() {
		return getContentResolver();
	}

	@Override
	public Context getcontext() {
		return this;
	}

	@Override
	public void shareImage(String url, String chooserTitle) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		// The stream is a file Uri built from the given path.
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(url)));
		startActivity(Intent.createChooser(share, chooserTitle));
	}

	@Override
	public String getStr(int res) {
		return getString(res);
	}
}
