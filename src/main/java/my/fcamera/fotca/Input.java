package my.fcamera.fotca;

import java.util.List;

/**
 * Touches and keys that reached the render view; each getter hands over the events that came
 * since its previous call.
 */
public interface Input {
	/**
	 * type is KEY_DOWN or KEY_UP; keyChar is 0 for keys without a character.
	 */
	public static class KeyEvent {
		public static final int KEY_DOWN = 0;
		public static final int KEY_UP = 1;

		public int type;
		public int keyCode;
		public char keyChar;
	}

	/**
	 * x and y are in frame-buffer pixels; pointer holds the platform's pointer id.
	 */
	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
		public int x, y;
		public int pointer;
	}

	public List<KeyEvent> getKeyEvents();

	public List<TouchEvent> getTouchEvents();
}
