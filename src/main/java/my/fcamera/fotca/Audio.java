/*
 * Factory for music and sound objects, each made from a file name.
 */
package my.fcamera.fotca;

public interface Audio {
    public Music newMusic(String filename);

    public Sound newSound(String filename);
}
