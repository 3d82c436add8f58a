/*
 * Holds a counter starting at zero that advance increases by one.
 */
package my.fcamera.fotca;

public class Snake {
	public int x = 0;
	
	public void advance() {
		x += 1;
	}
}
