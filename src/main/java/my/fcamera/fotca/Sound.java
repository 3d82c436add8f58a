package my.fcamera.fotca;

/**
 * Short sound effect played at a given volume, then disposed.
 */
public interface Sound {
	public void play(float volume);
	
	public void dispose();
}
