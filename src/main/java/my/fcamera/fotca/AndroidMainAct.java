/*
 * Entry activity whose first screen is the loading screen, built with this activity as its game.
 */
package my.fcamera.fotca;

public class AndroidMainAct extends AndroidGame {

    @Override
    public Screen getStartScreen() {
        return new LoadingScreen(this);
    }

}
