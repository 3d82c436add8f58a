/*
 * Turns the view's motion events into touch events in frame-buffer pixels. It keeps each pointer's
 * last position and down state in slots indexed by the event's pointer index. Each slot also
 * stores its pointer id, so the queries can look a pointer up by id. When no slot holds that id,
 * getIndex returns -1 and the queries answer not touched and 0. Events are buffered and handed
 * over in bulk, as in the key handler, all under the handler's lock.
 */
package my.fcamera.fotca;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches on the render view, in frame-buffer pixels, for up to ten pointers.
 */
public class MultiTouchHandler implements TouchHandler {
	private static final int MAX_TOUCHPOINTS = 10;

	private final boolean[] isTouched = new boolean[MAX_TOUCHPOINTS];
	private final int[] touchX = new int[MAX_TOUCHPOINTS];
	private final int[] touchY = new int[MAX_TOUCHPOINTS];
	private final int[] id = new int[MAX_TOUCHPOINTS];
	private List<Input.TouchEvent> touchEventsBuffer = new ArrayList<Input.TouchEvent>();
	private final float scaleX;
	private final float scaleY;

	public MultiTouchHandler(View view, float scaleX, float scaleY) {
		view.setOnTouchListener(this);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		synchronized (this) {
			int action = event.getActionMasked();
			int pointerIndex = event.getActionIndex();
			int pointerCount = event.getPointerCount();
			// Slots at or past the event's pointer count are cleared on every event. This way
			// stale pointers stop counting as touched.
			for (int i = 0; i < MAX_TOUCHPOINTS; i++) {
				if (i >= pointerCount) {
					isTouched[i] = false;
					id[i] = -1;
					continue;
				}
				int pointerId = event.getPointerId(i);
				if (action != MotionEvent.ACTION_MOVE && i != pointerIndex) {
					// Only the pointer that went down or up changes here.
					continue;
				}
				Input.TouchEvent touchEvent = new Input.TouchEvent();
				touchEvent.pointer = pointerId;
				// The cast truncates toward zero. Example: with scaleX 0.25, a raw x of 1001.7
				// gives 250.425, which becomes 250.
				touchEvent.x = touchX[i] = (int) (event.getX(i) * scaleX);
				touchEvent.y = touchY[i] = (int) (event.getY(i) * scaleY);
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					touchEvent.type = Input.TouchEvent.TOUCH_DOWN;
					isTouched[i] = true;
					id[i] = pointerId;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				// A cancelled gesture counts as a lift, so no pointer stays down.
				case MotionEvent.ACTION_CANCEL:
					touchEvent.type = Input.TouchEvent.TOUCH_UP;
					isTouched[i] = false;
					id[i] = -1;
					break;
				// ACTION_MOVE lands here and reports every pointer in the event as dragged. Any
				// other action also lands here, but only for the action's own pointer.
				default:
					touchEvent.type = Input.TouchEvent.TOUCH_DRAGGED;
					isTouched[i] = true;
					id[i] = pointerId;
				}
				touchEventsBuffer.add(touchEvent);
			}
			// Returning true consumes the event, so the view keeps receiving the rest of the
			// gesture.
			return true;
		}
	}

	@Override
	public boolean isTouchDown(int pointer) {
		synchronized (this) {
			int index = getIndex(pointer);
			return index >= 0 && isTouched[index];
		}
	}

	@Override
	public int getTouchX(int pointer) {
		synchronized (this) {
			int index = getIndex(pointer);
			return index < 0 ? 0 : touchX[index];
		}
	}

	@Override
	public int getTouchY(int pointer) {
		synchronized (this) {
			int index = getIndex(pointer);
			return index < 0 ? 0 : touchY[index];
		}
	}

	@Override
	public List<Input.TouchEvent> getTouchEvents() {
		synchronized (this) {
			List<Input.TouchEvent> events = touchEventsBuffer;
			touchEventsBuffer = new ArrayList<Input.TouchEvent>();
			return events;
		}
	}

	private int getIndex(int pointerId) {
		for (int i = 0; i < MAX_TOUCHPOINTS; i++) {
			if (id[i] == pointerId) {
				return i;
			}
		}
		// This -1 is also the id that empty slots hold, so asking for pointer -1 matches the first
		// cleared slot.
		return -1;
	}
}
