/*
 * Touch and key input both come from handlers registered on the given view. The touch handler
 * multiplies positions by the scale factors so they arrive in frame-buffer pixels.
 */
package my.fcamera.fotca;

import android.view.View;

import java.util.List;

/**
 * Input over the render view's touch and key handlers.
 */
public class AndroidInput implements Input {
	private final TouchHandler touchHandler;
	private final KeyboardHandler keyHandler;

	public AndroidInput(View view, float scaleX, float scaleY) {
		touchHandler = new MultiTouchHandler(view, scaleX, scaleY);
		keyHandler = new KeyboardHandler(view);
	}

	@Override
	public List<KeyEvent> getKeyEvents() {
		return keyHandler.getKeyEvents();
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		return touchHandler.getTouchEvents();
	}
}
