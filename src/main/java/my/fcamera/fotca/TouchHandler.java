/*
 * Touch listener exposing per-pointer down state and coordinates, plus the queued touch events.
 */
package my.fcamera.fotca;

import android.view.View;

import java.util.List;

public interface TouchHandler extends View.OnTouchListener {
	public boolean isTouchDown(int pointer);
	
	public int getTouchX(int pointer);
	
	public int getTouchY(int pointer);
	
	public List<Input.TouchEvent> getTouchEvents();
}
