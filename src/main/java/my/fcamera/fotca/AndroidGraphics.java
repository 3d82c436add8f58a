package my.fcamera.fotca;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

/**
 * Graphics that draws into the frame buffer, which the render view shows scaled.
 */
public class AndroidGraphics implements Graphics {
	AssetManager assets;
	Bitmap frameBuffer;
	Canvas canvas;
	Paint paint;
	Rect srcRect = new Rect();
	Rect dstRect = new Rect();

	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.frameBuffer = frameBuffer;
		this.canvas = new Canvas(frameBuffer);
		this.paint = new Paint();
		// Newer systems antialias by default; the frame buffer is drawn pixel for pixel.
		paint.setAntiAlias(false);
	}

	@Override
	public Pixmap newPixmap(String fileName, PixmapFormat format) {
		Config config;
		// Any other format, null included, decodes as ARGB_8888.
		if (format == PixmapFormat.RGB565)
			config = Config.RGB_565;
		else if (format == PixmapFormat.ARGB4444)
			config = Config.ARGB_4444;
		else
			config = Config.ARGB_8888;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// This is only a preference; the decoder may still choose another config.
		options.inPreferredConfig = config;

		try (InputStream in = assets.open(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			// decodeStream reports undecodable data with null rather than an IOException.
			if (bitmap == null)
				throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
			return new AndroidPixmap(bitmap, format);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
		}
	}

	@Override
	public void clear(int color) {
		// Alpha is dropped, e.g. 0xFF3366CC clears to red 0x33, green 0x66, blue 0xCC.
		canvas.drawRGB((color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff));
	}

	@Override
	public void drawPixel(int x, int y, int color) {
		paint.setColor(color);
		canvas.drawPoint(x, y, paint);
	}

	@Override
	public void drawLine(int x, int y, int x2, int y2, int color) {
		paint.setColor(color);
		canvas.drawLine(x, y, x2, y2, paint);
	}

	@Override
	public void drawRectStroke(int x, int y, int width, int height, int color) {
		paint.setColor(color);
		paint.setStyle(Style.STROKE);
		// Right and bottom are inclusive, e.g. x 200 with width 50 covers columns 200 to 249.
		canvas.drawRect(x, y, x + width - 1, y + height - 1, paint);
	}

	@Override
	public void drawRectFill(int x, int y, int width, int height, int color) {
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		// Uses the same inclusive bounds as the stroke; the fill style stays on the shared paint
		// afterwards.
		canvas.drawRect(x, y, x + width - 1, y + height - 1, paint);
	}

	@Override
	public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
		// Source and destination have the same size, so nothing is scaled, e.g. srcX 70 with width
		// 10 copies columns 70 to 79 to x to x+9.
		srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		dstRect.set(x, y, x + srcWidth, y + srcHeight);
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, srcRect, dstRect, null);
	}

	@Override
	public void drawPixmap(Pixmap pixmap, int x, int y) {
		// The whole pixmap at its own size, with its top left corner at (x, y).
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
	}

	/** Draws the whole pixmap scaled into (x, y, width, height). */
	@Override
	public void drawPixmapB(Pixmap pixmap, int x, int y, int width, int height) {
		drawPixmapC(((AndroidPixmap) pixmap).bitmap, x, y, width, height);
	}

	/** Draws the whole bitmap scaled into (x, y, width, height). */
	@Override
	public void drawPixmapC(Bitmap bitmap, int x, int y, int width, int height) {
		dstRect.set(x, y, x + width, y + height);
		canvas.drawBitmap(bitmap, null, dstRect, null);
	}

	/** Draws white text of that size, centred on x, with its top at y. */
	@Override
	public void drawText(String text, int x, int y, float textSize) {
		// A paint of its own, so the shared paint's colour and style are left as they are.
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Ascent is negative, so subtracting it moves the baseline down until the text's top sits
		// at y.
		canvas.drawText(text, x, y - textPaint.ascent(), textPaint);
	}

	@Override
	public void drawText(String text, int x, int y, Paint paint) {
		// Here y is the baseline and the paint decides alignment, unlike the other drawText.
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public int getWidth() {
		return frameBuffer.getWidth();
	}

	@Override
	public int getHeight() {
		return frameBuffer.getHeight();
	}

	/** A sixth of the width: the side of a square button. */
	@Override
	public int gwidth() {
		// For the 480-wide frame buffer this is 80.
		return getWidth() / 6;
	}

	/** An eighth of the height: the title band's height and the small buttons' side. */
	@Override
	public int gheight() {
		// For the 320-high frame buffer this is 40.
		return getHeight() / 8;
	}
}
