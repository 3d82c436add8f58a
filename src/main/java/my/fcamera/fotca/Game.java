/*
 * Services a screen gets from the running game: input, graphics, audio, file access, screen
 * switching, a content resolver, the context, string lookup and image sharing.
 */
package my.fcamera.fotca;

import android.content.ContentResolver;
import android.content.Context;

public interface Game {

    public Input getInput();

    public FileIO getFileIO();

    public Graphics getGraphics();

    public Audio getAudio();

    public void setScreen(Screen screen);

    public void setScreen();

    public Screen getCurrentScreen();

    public Screen getStartScreen();

    public ContentResolver getCR();

    public Context getcontext();

    public void shareImage(String url, String chooserTitle);

    public String getStr(int res);

}
