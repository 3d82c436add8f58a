/*
 * Wraps a decoded bitmap together with the format asked for at load time. AndroidGraphics casts
 * pixmaps back to this class to reach the bitmap. dispose recycles the bitmap, so the pixmap must
 * not be drawn after that.
 */
package my.fcamera.fotca;

import android.graphics.Bitmap;

import my.fcamera.fotca.Graphics.PixmapFormat;

/**
 * Pixmap over a decoded Bitmap.
 */
public class AndroidPixmap implements Pixmap {
	Bitmap bitmap;
	PixmapFormat format;

	public AndroidPixmap(Bitmap bitmap, PixmapFormat format) {
		this.bitmap = bitmap;
		this.format = format;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public PixmapFormat getFormat() {
		return format;
	}

	@Override
	public void dispose() {
		bitmap.recycle();
	}
}
