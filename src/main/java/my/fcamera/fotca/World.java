/*
 * Steps the Snake at a fixed rate whatever the frame time. Elapsed time accumulates, and one step
 * runs for each whole tick it contains.
 */
package my.fcamera.fotca;

import android.database.Cursor;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class World {
	static final float TICK_INITIAL = 0.01f;
	/**
	 * The field is static, so a change to it affects every World.
	 */
	static float tick = TICK_INITIAL;	
	float tickTime = 0;	
	
	Game game;
	Cursor cursor;
	public List<Bitmap> bitmaps;
	public Snake snake;
		
	public World() {
		bitmaps = new ArrayList<Bitmap>();	  
	    snake = new Snake();	    
	    	    
	}
	
	public void update(float deltaTime) {
		tickTime += deltaTime;
	    // Example: with tick 0.01 and deltaTime 0.035, it advances three times and carries 0.005
	    // to the next call.
	    while (tickTime > tick) {
	        tickTime -= tick;
	        snake.advance();
	         
	    }
	}
}
