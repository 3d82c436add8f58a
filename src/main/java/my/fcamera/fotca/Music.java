/*
 * Playback controls for a longer audio track: play, pause, stop, looping, volume and state
 * queries.
 */
package my.fcamera.fotca;

public interface Music {
	public void play();
	
	public void stop();
	
	public void pause();
	
	public void setLooping(boolean looping);
	
	public void setVolume(float volume);
	
	public boolean isPlaying();
	
	public boolean isStopped();
	
	public boolean isLooping();
	
	public void dispose();
}
