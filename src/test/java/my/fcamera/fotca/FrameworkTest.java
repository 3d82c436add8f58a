/*
 * Exercises the framework classes inside the running app. It covers the music wrapper's state
 * changes on Robolectric's media player, drawing primitives landing in the frame buffer, a key
 * reaching the input exactly once, and the World's response to elapsed time.
 */
package my.fcamera.fotca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.util.List;

public class FrameworkTest extends AppCase {

	@Test
	public void musicPlaysPausesStopsLoopsAndTakesAVolume() {
		// Every source gets a 1000 ms duration and no preparation delay, so prepare succeeds at
		// once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		Music music = app.getAudio().newMusic("click.wav");
		MediaPlayer player = ((AndroidMusic) music).mediaPlayer;
		assertFalse(music.isPlaying());
		music.play();
		assertTrue(music.isPlaying());
		music.pause();
		assertFalse(music.isPlaying());
		// Pausing is not stopping: isPrepared stays set.
		assertFalse(music.isStopped());
		music.stop();
		assertTrue(music.isStopped());
		// Play after stop prepares the player again before starting it.
		music.play();
		assertTrue(music.isPlaying());
		assertFalse(music.isStopped());
		music.setLooping(true);
		assertTrue(music.isLooping());
		music.setVolume(0.25f);
		assertEquals(0.25f, shadowOf(player).getLeftVolume(), 0);
		music.dispose();
		// dispose releases the player, which leaves it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void graphicsDrawIntoTheFrameBuffer() {
		Graphics g = app.getGraphics();
		Bitmap fb = frameBuffer();
		g.clear(Color.BLUE);
		assertColor(Color.BLUE, fb, 5, 5);
		g.drawPixel(5, 5, Color.RED);
		assertColor(Color.RED, fb, 5, 5);
		assertColor(Color.BLUE, fb, 6, 5);
		g.drawLine(10, 20, 100, 20, Color.GREEN);
		assertColor(Color.GREEN, fb, 50, 20);
		g.drawRectStroke(200, 100, 50, 50, Color.WHITE);
		assertColor(Color.WHITE, fb, 200, 120);
		// The stroke covers x 200 on the left edge but leaves the middle at (225, 125) untouched.
		assertColor(Color.BLUE, fb, 225, 125);
		g.drawRectFill(300, 100, 50, 50, Color.YELLOW);
		assertColor(Color.YELLOW, fb, 325, 125);
		// The fill ends at 300 + 50 - 1 = 349, so x 351 stays blue.
		assertColor(Color.BLUE, fb, 351, 125);
		g.drawPixmap(Assets.korz, 0, 200);
		assertColor(0xB71C1C, fb, 2, 202);
		// Column 82 is expected to lie past the pixmap's right edge.
		assertColor(Color.BLUE, fb, 82, 202);
		// Source rectangle (70, 70)-(80, 80) lands at (100, 200)-(110, 210), so (111, 211) stays
		// blue.
		g.drawPixmap(Assets.share, 100, 200, 70, 70, 10, 10);
		assertColor(0x6A1B9A, fb, 105, 205);
		assertColor(Color.BLUE, fb, 111, 211);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(30);
		// With a Paint argument y is the baseline, so the text sits above 250. The test looks for
		// it between y 225 and 250.
		g.drawText("Fotka", 380, 250, paint);
		assertTextIn(fb, 380, 225, 470, 250);
	}

	@Test
	public void aKeyOnTheRenderViewComesBackOnce() {
		app.renderView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		List<Input.KeyEvent> keys = app.getInput().getKeyEvents();
		assertEquals(1, keys.size());
		assertEquals(KeyEvent.KEYCODE_A, keys.get(0).keyCode);
		assertEquals('a', keys.get(0).keyChar);
		assertEquals(Input.KeyEvent.KEY_DOWN, keys.get(0).type);
		// The first call swapped out the buffer, so a second call returns an empty list.
		assertTrue(app.getInput().getKeyEvents().isEmpty());
	}

	@Test
	public void worldAdvancesOncePerWholeTick() {
		World world = new World();
		world.update(0.035f);
		assertEquals(3, world.snake.x);
		// Expected: 0.035 s leaves the snake at x 3, and 0.006 s more, 0.041 s in all, moves it to
		// 4.
		world.update(0.006f);
		assertEquals(4, world.snake.x);
	}
}
