/*
 * Declares the drawing surface the screens draw on. It covers clearing, pixels, lines, rectangle
 * outlines and fills, and text by size or by Paint. It draws Pixmaps whole, by source region or at
 * a given size, and Android Bitmaps at a given size. newPixmap loads a Pixmap by file name in one
 * of the three PixmapFormat layouts.
 */
package my.fcamera.fotca;

import android.graphics.Bitmap;
import android.graphics.Paint;

public interface Graphics {
	public static enum PixmapFormat {
		ARGB8888, ARGB4444, RGB565
	}
	
	public Pixmap newPixmap(String fileName, PixmapFormat format);
	
	public void clear(int color);
	
	public void drawPixel(int x, int y, int color);
	
	public void drawLine(int x, int y, int x2, int y2, int color);
	
	public void drawRectStroke(int x, int y, int width, int height, int color);
	
	public void drawRectFill(int x, int y, int width, int height, int color);
	
	public void drawPixmap(Pixmap pixmap, int x, int y);
	
	public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, 
			int srcWidth, int srcHeight);
	
	public int getWidth();
	
	public int getHeight();
	
	public int gwidth();
	
	public int gheight();
	
	public void drawPixmapB(Pixmap pixmap, int x, int y, int srcWidth, int srcHeight);
	
	public void drawText(String text, int x, int y, float textSize);
	
	public void drawText(String text, int x, int y, Paint paint);
	
	public void drawPixmapC(Bitmap bitmap, int x, int y, int srcWidth, int srcHeight);
}
