/*
 * Merges two JPEG shots into one colored composite and saves it to the media store, tagged so the
 * gallery query can find it. The first shot is drawn through one color matrix. The second is laid
 * over it through another matrix with a multiply blend. The result is then inserted and its
 * description set.
 */
package my.fcamera.fotca;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.Time;

public class BmpMix {

    public static void bmpmix(ContentResolver cr, byte[] r, byte[] l){

        Time tmpc = new Time();
        tmpc.setToNow();
        // Time.month counts from zero, so one is added; the name is day.month.year followed by
        // _3DFOTKA.jpg.
        String fname = Integer.toString(tmpc.monthDay) + "." +(Integer.toString(tmpc.month + 1) + "." + Integer.toString(tmpc.year)) + "_3DFOTKA"+".jpg";

        Bitmap bmp1 = BitmapFactory.decodeByteArray(r, 0, r.length);
        Bitmap bmp2 = BitmapFactory.decodeByteArray(l, 0, l.length);

        //create canvas
        Bitmap myFC = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        // The canvas takes its size and config from the first shot. The second is drawn at the
        // same origin, so any part of it beyond that size is cut off. Both arrays must hold
        // decodable images, or getWidth has no bitmap to read.
        Canvas canvas = new Canvas(myFC);
        //set matrix
        Paint paint = new Paint();
        //red
        ColorMatrix cm = new ColorMatrix();
        // Each row of this 4x5 matrix gives one output channel (red, green, blue, alpha) as a sum
        // over the input channels plus the last-column offset, clamped to 0-255. Here red becomes
        // 255 times R plus 100: red 0 gives 100, and red 1 gives 355, clamped to 255. Alpha gains
        // 0.2 of R.
        float[] mat = new float[] {
                255, 0, 0, 0, 100,
                0,   1, 0, 0,   0,
                0,   0, 1, 0,   0,
                0.2f,   0, 0, 1, 0 };
        cm.set(mat);
        ColorMatrixColorFilter matrixColorFilter = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(matrixColorFilter);
        //draw
        Matrix mMatrix = new Matrix();
        canvas.drawBitmap(bmp1, mMatrix, paint);
        // bmp1 can be recycled as soon as it is drawn, since its pixels are now on the canvas.
        bmp1.recycle();
        //blue
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        ColorMatrix cm1 = new ColorMatrix();
        // Green and blue become 255 times their value plus 200, so any nonzero input saturates and
        // zero gives 200. Red passes through, and alpha gains 0.3 of green and of blue.
        float[] mat1 = new float[]{
                1,   0, 0, 0,   0,
                0, 255, 0, 0, 200,
                0,   0, 255, 0, 200,
                0,   0.3f, 0.3f, 1, 0
        };
        cm1.set(mat1);
        ColorMatrixColorFilter matrixColorFilter1 = new ColorMatrixColorFilter(cm1);
        paint.setColorFilter(matrixColorFilter1);
        Matrix mMatrix1 = new Matrix();
        canvas.drawBitmap(bmp2, mMatrix1, paint);
        bmp2.recycle();

        String url = MediaStore.Images.Media.insertImage(cr, myFC, fname, "3DFOTKA");
        // Newer systems drop insertImage's description, so the tag is set on the row it made.
        ContentValues tag = new ContentValues();
        tag.put(MediaStore.Images.Media.DESCRIPTION, "3DFOTKA");
        // insertImage returns null when the insert fails, and then there is no row to tag.
        if (url != null) cr.update(Uri.parse(url), tag, null, null);
        myFC.recycle();
    }
}
