/*
 * Runs the main menu, a screen with a sound toggle at the bottom left, a camera button at the
 * bottom right and a gallery button just left of it. Each button is a square with sides of
 * gwidth(). update hit-tests released touches against those squares. present draws the icons at
 * the same coordinates, so what is drawn matches what can be tapped. Settings are saved on pause
 * and dispose.
 */
package my.fcamera.fotca;

import java.util.List;

import my.fcamera.fotca.Input.TouchEvent;

public class MainMenuScreen extends Screen {
	public MainMenuScreen(Game game) {
		super(game);
	}
	@Override
	public void update(float deltaTime) {
		Graphics g = game.getGraphics();
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();
		int len = touchEvents.size();
		for(int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			// Only releases count, so pressing and dragging off a button does nothing until the
			// finger lifts inside one.
			if(event.type == TouchEvent.TOUCH_UP) {
				// Sound
				if(inBounds(event, 0, g.getHeight() - g.gwidth(), g.gwidth(),
						g.gwidth())) {
					// The click plays only after the flag is flipped, so turning sound on plays it
					// and turning sound off stays silent.
					Settings.soundEnabled = !Settings.soundEnabled;
					if(Settings.soundEnabled)
						Assets.click3.play(1);
					// Returning after the first hit leaves any later events in this frame's list
					// unhandled.
					return;
				}
				// Camera
				if(inBounds(event, g.getWidth() - g.gwidth(), 
						g.getHeight() - g.gwidth(), g.gwidth(), g.gwidth())) {
					game.setScreen();
					if(Settings.soundEnabled)
						Assets.click3.play(1);
					return;
				}
				// Gallary
				if(inBounds(event, g.getWidth() - g.gwidth() * 2, 
						g.getHeight() - g.gwidth(), g.gwidth(),
						g.gwidth())) {
					game.setScreen(new GallaryScreen(game));
					if(Settings.soundEnabled)
						Assets.click3.play(1);
					return;
				}
			}
		}
	}

	/**
	 * The comparisons are strict and stop one short of the far edge. For x = 0 and width = 100,
	 * only event.x from 1 to 98 counts as inside.
	 */
	private boolean inBounds(TouchEvent event, int x, int y, int width, int height) {
		if(event.x > x && event.x < x + width - 1 && event.y > y &&
				event.y < y + height - 1)
			return true;
		else
			return false;
	}
	
		@Override
	public void present(float deltaTime) {
		Graphics g = game.getGraphics();
		g.drawPixmap(Assets.mainscreen, 0, 0);
		g.drawPixmapB(Assets.fc, g.getWidth() - g.gwidth() * 3, 0, g.gwidth() * 3, 
				g.gheight());
		String str = game.getStr(R.string.fotca);
		// Centres the title horizontally over the three-slot-wide logo drawn at the top right, at
		// one and a half rows down.
		g.drawText(str, g.getWidth() - g.gwidth() * 3 / 2, g.gheight() * 3 / 2,
				g.gheight() / 2);
		
		// The icon reflects the current flag, so a toggle in update shows on the next present.
		if(Settings.soundEnabled)
			g.drawPixmapB(Assets.soundon, 0, g.getHeight() 
				- g.gwidth(), g.gwidth(), g.gwidth());
		else
			g.drawPixmapB(Assets.soundoff, 0, g.getHeight() 
				- g.gwidth(), g.gwidth(), g.gwidth());
			
		g.drawPixmapB(Assets.btncamerab, g.getWidth() - g.gwidth(), g.getHeight() 
				- g.gwidth(), g.gwidth(), g.gwidth());
		g.drawPixmapB(Assets.gallary, g.getWidth() - g.gwidth() * 2, g.getHeight() 
				- g.gwidth(), g.gwidth(), g.gwidth());
	}
	
	@Override
	public void pause() {
		Settings.save(game.getFileIO());
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void dispose() {
		Settings.save(game.getFileIO());
	}
}
