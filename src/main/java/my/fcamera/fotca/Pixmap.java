/*
 * Loaded image with size and pixel format; dispose releases it.
 */
package my.fcamera.fotca;

public interface Pixmap {
	public int getWidth();
	
	public int getHeight();
	
	public Graphics.PixmapFormat getFormat();
	
	public void dispose();
}
