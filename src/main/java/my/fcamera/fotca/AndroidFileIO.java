/*
 * Gives the app streams over bundled assets and over files in one folder on external storage. The
 * folder path is kept in the static dir field and shared with other classes. The constructor
 * builds that path and creates the folder, so code that reads AndroidFileIO.dir must run after one
 * instance exists.
 */
package my.fcamera.fotca;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndroidFileIO implements FileIO {

    AssetManager assets;
    public static String dir;
    File filedir;

    public AndroidFileIO(AssetManager assets) {
        this.assets = assets;

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/3DFotka" + File.separator;
        }

        else {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/3DFotka" + File.separator;
        }
        // Either branch sets dir to the external storage root plus /3DFotka and a trailing
        // separator, so callers append bare file names.
        filedir = new File(dir);

        filedir.mkdirs();
    }

    @Override
    public InputStream readAsset(String file) throws IOException {
        return assets.open(file);
    }

    @Override
    public InputStream readFile(String file) throws IOException {
        // The name is taken relative to the app folder; a missing file ends in
        // FileNotFoundException.
        return new FileInputStream(dir + file);
    }

    @Override
    public OutputStream writeFile(String file) throws IOException {
        return new FileOutputStream(dir + file);
    }
}
