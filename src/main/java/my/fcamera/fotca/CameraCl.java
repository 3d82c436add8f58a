/*
 * Full-screen camera activity that takes two shots of the same scene, one per button, and offers
 * to merge them into one saved picture. Each button click starts autofocus with its own callback.
 * On success that callback takes a JPEG, and the matching picture callback stores the bytes in r
 * or b and restarts the preview. The flags vbtnr and vbtnl record which buttons were pressed. Once
 * both are set and both arrays are filled, the dialog appears, and either answer clears the flags
 * and arrays. The surface callbacks open, configure and release the camera.
 */
package my.fcamera.fotca;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CameraCl extends Activity implements SurfaceHolder.Callback, View.OnClickListener{

    public SurfaceView surface;
    public Camera mcamera;
    private SurfaceHolder holder;
    private ImageButton blue, red;
    private CharSequence dlgyes;
    private CharSequence dlgno;
    private CharSequence string;
    private AlertDialog dialog;
    private String params;
    private File file;
    /**
     * JPEG bytes of the shot from the red button; null until that shot arrives and again after the
     * dialog is answered.
     */
    private byte[] r;
    /**
     * JPEG bytes of the shot from the blue button, with the same life as r.
     */
    private byte[] b;
    /**
     * Set when the red button is pressed, before its shot arrives; the dialog opens only when this
     * and vbtnl are both true.
     */
    private boolean vbtnr = false;
    private boolean vbtnl = false;
    private boolean RunPrew = false;
    private FileIO fileIO;
    /**
     * Static copy of the parameters read in surfaceCreated, reachable from other classes.
     */
    public static Camera.Parameters par;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //init data
        fileIO = new AndroidFileIO(getAssets());
        //set layout
        setContentView(R.layout.activity_class_camera);
        //create sv
        surface = (SurfaceView)findViewById(R.id.surfaceview);
        surface.setBackgroundResource(R.drawable.border);
        surface.setClickable(true);
        //create btns
        blue = (ImageButton)findViewById(R.id.imageButton1);
        blue.setOnClickListener(this);
        red = (ImageButton)findViewById(R.id.imageButton2);
        red.setOnClickListener(this);
        //callbacks
        holder = surface.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        //red
        afr = new Camera.AutoFocusCallback() {
            // On a good focus the shot is taken and its bytes go to camshotr. The click sound
            // plays only while r is still empty, that is, for the first red shot since the last
            // reset. On a failed focus no picture is taken, and the button must be pressed again.
            public void onAutoFocus(boolean success, Camera camera) {
                mcamera = camera;
                if(success){
                    //then take pic && bool
                    mcamera.takePicture(null, null, camshotr);
                    if(r == null && Settings.soundEnabled){Assets.click.play(1);}
                }
                else {
                    string = getResources().getString(R.string.nofocus);
                    Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
                    if(Settings.soundEnabled){Assets.shutterno.play(1);}
                }
            }
        };
        //blue
        afb = new Camera.AutoFocusCallback() {
            // Same as the red callback, but the bytes go to camshotb and the sound test uses b.
            public void onAutoFocus(boolean success, Camera camera) {
                mcamera = camera;
                if(success){
                    //then take pic && bool
                    mcamera.takePicture(null, null, camshotb);
                    if(b == null  && Settings.soundEnabled){Assets.click.play(1);}
                }

                else {
                    string = getResources().getString(R.string.nofocus);
                    Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
                    if(Settings.soundEnabled){Assets.shutterno.play(1);}
                }
            }
        };

        // The picture callbacks live in fields that the autofocus callbacks above pass to
        // takePicture. Those fields are read only when a focus result arrives, after onCreate has
        // set all of them.
        camshotb = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] datab, Camera camera) {
                mcamera = camera;
                b = datab;         //set byteimg
                // The preview stops once takePicture runs, so it is restarted for the next shot.
                mcamera.startPreview();
                // Whichever picture of the pair arrives second opens the dialog, once both byte
                // arrays are set.
                if(vbtnr == true && vbtnl == true && r != null && b != null){
                    // A new dialog is built for each pair. Its listeners read r and b when tapped,
                    // so they merge whatever arrays are set at that moment.
                    dialog = new AlertDialog.Builder(CameraCl.this).create();
                    string = getResources().getString(R.string.savefordlg);
                    dialog.setMessage(string);
                    dlgyes = getResources().getString(R.string.dlgyes);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, dlgyes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int wich) {
                            //mix both shots and save to the media store
                            BmpMix.bmpmix(getContentResolver(), r, b);
                            // Flags and shots are cleared, so the next pair starts fresh.
                            vbtnr = false;
                            vbtnl = false;
                            b = null;
                            r = null;
                            string = getResources().getString(R.string.savefotca);
                            Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
                        }
                    });
                    dlgno = getResources().getString(R.string.dlgno);
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, dlgno, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int wich) {

                            // Declining discards both shots without saving, leaving the activity
                            // ready for a new pair.
                            vbtnr = false;
                            vbtnl = false;
                            b = null;
                            r = null;
                        }
                    });
                    dialog.show();
                }

            }
        };

        // Mirror of camshotb, storing into r instead of b.
        camshotr = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] datar, Camera camera) {
                mcamera = camera;
                r = datar;         //set byteimg
                mcamera.startPreview();
                // Example: blue is pressed and its shot lands first, with r still null, so nothing
                // opens; red is pressed next, and when its shot lands here both flags and both
                // arrays are set, so the dialog shows.
                if(vbtnr == true && vbtnl == true && r != null && b != null){

                    dialog = new AlertDialog.Builder(CameraCl.this).create();
                    string = getResources().getString(R.string.savefordlg);
                    dialog.setMessage(string);
                    dlgyes = getResources().getString(R.string.dlgyes);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, dlgyes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int wich) {
                            //mix both shots and save to the media store
                            BmpMix.bmpmix(getContentResolver(), r, b);
                            vbtnr = false;
                            vbtnl = false;
                            b = null;
                            r = null;
                            string = getResources().getString(R.string.savefotca);
                            Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();

                        }
                    });
                    dlgno = getResources().getString(R.string.dlgno);
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, dlgno, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int wich) {

                            vbtnr = false;
                            vbtnl = false;
                            b = null;
                            r = null;
                        }
                    });
                    dialog.show();
                }
            }
        };
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        if(RunPrew){
            RunPrew = true;
        }
        // Restarts the preview after every size or format change; it relies on surfaceCreated,
        // which the system calls first, having opened the camera.
        mcamera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Opens the first back-facing camera; this throws if the camera is busy or absent.
        // surfaceDestroyed releases it.
        mcamera = Camera.open();

        try{
            if (holder != null) {
                mcamera.setPreviewDisplay(holder);
            }

            par = mcamera.getParameters();

            // The full parameter string is written to params.txt in the app folder; a write
            // failure is only logged, and setup goes on.
            params = par.flatten();
            file = new File(AndroidFileIO.dir + "params.txt");
            try {
                FileWriter writer = new FileWriter(file);
                writer.write(params);
                writer.close();
            }
            catch (IOException e)
            {
                Log.d("Can't write data", e.getMessage());
            }

            // 100 is the highest JPEG quality the parameter accepts.
            par.setJpegQuality(100);
            // A size the camera does not support would make setParameters throw, so a camera
            // without 640x480 keeps its own picture size.
            if(par.getSupportedPictureSizes().contains(mcamera.new Size(640, 480))){
                // Camera.Size equality compares width and height, which is what lets contains find
                // a matching entry.
                par.setPictureSize(640, 480);
            }
            // Quality and picture size take effect together in this one call.
            mcamera.setParameters(par);

        }
        catch(IOException e){
            // The camera stays open for the callbacks below; surfaceDestroyed releases it.
            Log.d("CameraCl", "Can't set preview display", e);
        }
        // The preview starts even when setting the display failed, since that IOException is
        // caught above.
        RunPrew = true;
        mcamera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        RunPrew = false;
        // The preview is stopped before release. mcamera keeps the released object until the next
        // surfaceCreated replaces it, so no camera call may run in between.
        mcamera.stopPreview();
        mcamera.release();
    }

    @Override
    public void onClick(View v) {
        // For any click exactly one of the four tests below passes. Red clicks split on vbtnl and
        // blue clicks on vbtnr, and neither branch changes the flag it tests. The hint toast
        // appears only for the first button of a pair. Pressing the same button twice before the
        // other replaces that shot's bytes.
        if(v == (red) && vbtnl == false){
            vbtnr = true;
            //take photo here
            mcamera.autoFocus(afr);
            string = getResources().getString(R.string.leftbtnnext);
            Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
        }

        if(v == (blue) && vbtnr == true){
            vbtnl = true;
            mcamera.autoFocus(afb);
        }
        if(v == (blue) && vbtnr == false){
            vbtnl = true;
            //take photo here
            mcamera.autoFocus(afb);
            string = getResources().getString(R.string.rightbtnnext);
            Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
        }
        if(v == (red) && vbtnl == true){
            vbtnr = true;
            //take photo here
            mcamera.autoFocus(afr);
        }
    }

    protected void onPause() {
        super.onPause();
        // fileIO is made in onCreate, which always runs before the first pause.
        Settings.save(getFileIO());
    }

    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so fileIO is set by the time settings load.
        Settings.load(getFileIO());
    }

    public FileIO getFileIO() {
        return fileIO;
    }

    /**
     * These four callbacks are assigned once in onCreate and reused for every shot.
     */
    private Camera.AutoFocusCallback afr;
    private Camera.AutoFocusCallback afb;
    private Camera.PictureCallback camshotb;
    private Camera.PictureCallback camshotr;

}
