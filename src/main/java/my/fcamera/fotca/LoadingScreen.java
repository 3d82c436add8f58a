/*
 * A screen whose first update loads every pixmap and sound that later screens take from Assets,
 * reads the saved settings, and then swaps itself for the main menu. All the work happens inside
 * that one update call. present draws nothing and the lifecycle methods are empty. Backgrounds
 * decode as RGB565, while buttons decode as ARGB4444, which keeps an alpha channel.
 */
package my.fcamera.fotca;

import my.fcamera.fotca.Graphics.PixmapFormat;

/**
 * First screen: loads the art, the sounds and the settings, then shows the main menu.
 */
public class LoadingScreen extends Screen {
	public LoadingScreen(Game game) {
		super(game);
	}

	@Override
	public void update(float deltaTime) {
		Graphics g = game.getGraphics();
		Assets.mainscreen = g.newPixmap("mainscreen.png", PixmapFormat.RGB565);
		Assets.fc = g.newPixmap("fc.png", PixmapFormat.RGB565);
		Assets.btncamerab = g.newPixmap("btncamerab.png", PixmapFormat.ARGB4444);
		Assets.gallary = g.newPixmap("gallary.png", PixmapFormat.ARGB4444);
		Assets.settings = g.newPixmap("settings.png", PixmapFormat.ARGB4444);
		Assets.soundon = g.newPixmap("soundon.png", PixmapFormat.ARGB4444);
		Assets.soundoff = g.newPixmap("soundoff.png", PixmapFormat.ARGB4444);
		Assets.previous = g.newPixmap("previous.png", PixmapFormat.ARGB4444);
		Assets.next = g.newPixmap("next.png", PixmapFormat.ARGB4444);
		Assets.korz = g.newPixmap("korz.png", PixmapFormat.ARGB4444);
		Assets.share = g.newPixmap("share.png", PixmapFormat.ARGB4444);
		Assets.off = g.newPixmap("off.png", PixmapFormat.ARGB4444);
		Assets.nophotos = g.newPixmap("nophotos.png", PixmapFormat.ARGB4444);

		Audio a = game.getAudio();
		Assets.click = a.newSound("click.wav");
		Assets.shutterno = a.newSound("shutterno.wav");
		Assets.click3 = a.newSound("click3.wav");
		Assets.delete = a.newSound("delete.wav");

		// Settings load after the sounds and before the menu exists, so the menu sees the saved
		// sound toggle.
		Settings.load(game.getFileIO());
		// setScreen pauses and disposes this screen, then runs the menu's update once with zero
		// time.
		game.setScreen(new MainMenuScreen(game));
	}

	@Override
	public void present(float deltaTime) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
