/*
 * Collects the view's key presses and releases into a buffer. getKeyEvents swaps that buffer for a
 * new list, so each event comes back exactly once. Both sides hold the handler's lock, because
 * keys arrive from the view while the game may read them from another thread.
 */
package my.fcamera.fotca;

import android.view.View;
import android.view.View.OnKeyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys pressed and released on the render view.
 */
public class KeyboardHandler implements OnKeyListener {
	private List<Input.KeyEvent> keyEventsBuffer = new ArrayList<Input.KeyEvent>();

	public KeyboardHandler(View view) {
		view.setOnKeyListener(this);
		// The view must be focusable in touch mode and hold focus, or it gets no key events.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		// ACTION_MULTIPLE events are dropped and never buffered.
		if (event.getAction() == android.view.KeyEvent.ACTION_MULTIPLE) {
			return false;
		}
		synchronized (this) {
			Input.KeyEvent keyEvent = new Input.KeyEvent();
			keyEvent.keyCode = keyCode;
			keyEvent.keyChar = (char) event.getUnicodeChar();
			// Any action other than ACTION_DOWN is recorded as KEY_UP.
			keyEvent.type = event.getAction() == android.view.KeyEvent.ACTION_DOWN
					? Input.KeyEvent.KEY_DOWN : Input.KeyEvent.KEY_UP;
			keyEventsBuffer.add(keyEvent);
		}
		// Returning false leaves the key unconsumed, so the system still handles it as usual.
		return false;
	}

	public List<Input.KeyEvent> getKeyEvents() {
		synchronized (this) {
			List<Input.KeyEvent> events = keyEventsBuffer;
			keyEventsBuffer = new ArrayList<Input.KeyEvent>();
			return events;
		}
	}
}
