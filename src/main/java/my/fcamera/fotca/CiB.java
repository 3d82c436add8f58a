/*
 * Static helper that queries the media store for images whose description is 3DFOTKA, the tag
 * BmpMix writes, and keeps the result in one shared cursor. Callers move that cursor. The other
 * methods then act on its current row: counting, deleting, or decoding the image file at a reduced
 * size, which also stores the file's path in imgpath.
 */
package my.fcamera.fotca;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

//to and from the media store. its only needs to display images ad del this from store
public class CiB {
    static Game game;
    public static Cursor cursor;
    public static int coln;
    public static String imgpath;
    public static List <Bitmap> bitmaps = new ArrayList<Bitmap> ();
    public static int id;
    private static Uri uri;

    public static Cursor openCursor(Game game) {

        String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DESCRIPTION, MediaStore.Images.Media._ID };
        // The selection matches exactly the description BmpMix sets, so other images are left out.
        String words = MediaStore.Images.Media.DESCRIPTION + "='3DFOTKA'";
        cursor = MediaStore.Images.Media.query(game.getCR(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, words, null, null);

        return cursor;
    }

    public static void del(Game game){
        //delete here
        id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        game.getCR().delete(uri, null, null);
    }

    public static int getColn(){
        // Also stores the count in coln, which the gallery screen tests before its actions.
        coln = cursor.getCount();
        return coln;
    }

    public static Bitmap getBMP(int i, Bitmap bmp){

        imgpath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass reads the image size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgpath, options);
        // Sample size i shrinks each side by that factor: 4 turns a 640x480 file into 160x120.
        options.inSampleSize = i;
        options.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(imgpath, options);

        return bmp;
    }

    public static void getBMPlist(int i){
        Bitmap bmp;
        imgpath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgpath, options);
        options.inSampleSize = i;
        options.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(imgpath, options);
        // Each call appends one decoded bitmap to the shared list; nothing here removes entries.
        bitmaps.add(bmp);
    }

    public static void getlistItems(){
        int rows;
        rows = coln = getColn();
        // Steps the cursor through every row and leaves it on the last one; with no rows it is not
        // moved. Callers that want the first row call moveToFirst afterwards.
        for (int cn = 0; cn < rows; cn++) {
            cursor.moveToPosition(cn);
        }
    }

}
