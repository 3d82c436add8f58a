/*
 * Screen that browses the photos found by CiB's media query one at a time. It draws the image at
 * the cursor's row, a position counter, and buttons for next, previous, delete, share and exit.
 * update turns each touch-up into a cursor move, a delete with requery, a share of CiB.imgpath, or
 * a return to the main menu, and present reads the current row each frame. The static cursor must
 * be open; resume opens it, and pause and dispose close it. CiB.coln holds the row count that both
 * update and present test.
 */
package my.fcamera.fotca;

import android.graphics.Bitmap;

import java.util.List;

public class GallaryScreen extends Screen {

    public Bitmap part;

    public GallaryScreen(Game game) {
        super(game);
    }

    @Override
    public void update(float deltaTime) {
        Graphics g = game.getGraphics();
        List <Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        game.getInput().getKeyEvents();


        // Events are handled in order, and each handled button returns. So at most one button acts
        // per update, and later events in this batch are not looked at.
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            if (event.type == Input.TouchEvent.TOUCH_UP) {
                // The exit square is gheight wide and sits in the top-right corner, where present
                // draws Assets.off.
                if (inBounds(event, (g.getWidth() - g.gheight()), 0, g.gheight(), g.gheight())) {
                    game.setScreen(new MainMenuScreen(game));
                    if (Settings.soundEnabled) Assets.click3.play(1);
                    return;
                }
                //end top
                //start next
                if (CiB.coln > 1) {
                    if (inBounds(event, (g.getWidth() - g.gwidth()), (g.getHeight() - g.gwidth()), g.gwidth(), g.gwidth())) {
                        //next here
                        CiB.cursor.moveToNext();
                        if (CiB.cursor.isAfterLast() == true) {
                            CiB.cursor.moveToFirst();
                        }
                        if (Settings.soundEnabled) Assets.click3.play(1);
                        return;
                    }
                }
                //end next
                //start previous
                if (CiB.coln > 1) {
                    if (inBounds(event, 0, (g.getHeight() - g.gwidth()), g.gwidth(), g.gwidth())) {
                        //previous here

                        CiB.cursor.moveToPrevious();
                        if (CiB.cursor.isBeforeFirst() == true) {
                            CiB.cursor.moveToLast();
                        }
                        if (Settings.soundEnabled) Assets.click3.play(1);
                        return;
                    }
                }
                //end previous

                //start del
                if(CiB.coln > 0){
                    // The delete square is centered vertically, one and a half gheight from the
                    // right edge, where present draws the bin icon.
                    if (inBounds(event, (g.getWidth()- (g.gheight() + g.gheight()/2)), (g.getHeight()/2 - g.gheight()/2), g.gheight(), g.gheight())) {
                        //del here
                        if(CiB.coln > 0){
                            // Deletes the row under the cursor, then closes the cursor and runs a
                            // fresh query that counts the rows left. getlistItems leaves the
                            // cursor on the last row, so that photo shows next. Example: with 4
                            // photos, deleting any one leaves coln 3 and position 2.
                            CiB.del(game);
                            if(!CiB.cursor.isClosed()){
                                CiB.cursor.close();
                                CiB.openCursor(game);
                                CiB.getlistItems();
                            }
                        }
                        // When none remain, the query runs once more, so coln and the cursor
                        // reflect the empty set.
                        if(CiB.coln < 1){
                            if(!CiB.cursor.isClosed()){
                                CiB.cursor.close();
                                CiB.openCursor(game);
                                CiB.getlistItems();
                            }                       }
                        if (Settings.soundEnabled) Assets.delete.play(1);
                        return;
                    }
                }

                //end del

                //start share
                if(CiB.coln > 0){
                    if (inBounds(event, (g.getWidth()- (g.gheight() + g.gheight()/2)), (g.getHeight()/2 - g.gheight()*2), g.gheight(), g.gheight())) {
                        // CiB.imgpath holds the path of the image present decoded last, which is
                        // the photo on screen.
                        String shareString = game.getStr(R.string.share);
                        game.shareImage(CiB.imgpath, shareString);
                        if (Settings.soundEnabled) Assets.click3.play(1);
                        return;
                    }
                }
                //end share
            }
        }
    }

    private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
        // Only touches strictly between x and x+width-1 count; with x 0 and width 10, that is 1 to
        // 8 in whole pixels. The same holds for y.
        if (event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1)
            return true;
        else
            return false;
    }

    @Override
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();

        // The background is drawn first, so everything else lands on top of it.
        g.drawPixmap(Assets.mainscreen, 0, 0);

        if (CiB.coln > 0) {
            // The tests coln<2 and coln>1 split one photo from several, so only one of the two
            // blocks runs. The second block also draws previous and next.
            if (CiB.coln < 2) {
                // The file at the cursor's row is decoded each frame at sample size 4, a quarter
                // of each side, and drawn into the area between the gwidth margins. The decode
                // also updates CiB.imgpath.
                Bitmap parts = CiB.getBMP(4, part);
                g.drawPixmapC(parts, g.gwidth(), 0, g.getWidth()-g.gwidth()*2, g.getHeight());

                if(CiB.coln > 0) {
                //del here
                    g.drawPixmapB(Assets.korz, (g.getWidth()-(g.gheight()+g.gheight()/2)), (g.getHeight()/2 - g.gheight()/2), g.gheight(), g.gheight());
                }
                if(CiB.coln > 0) {
                    //share here
                    g.drawPixmapB(Assets.share, (g.getWidth()-(g.gheight()+g.gheight()/2)), (g.getHeight()/2 - g.gheight()*2), g.gheight(), g.gheight());
                }
                //work with the number

                String info = Integer.toString((CiB.cursor.getPosition()+1)) +"-" + Integer.toString(CiB.getColn());
                // The counter shows position plus one, then the total, so the second of five shows
                // 2-5. getColn also refreshes CiB.coln from the cursor.
                g.drawText(info,  g.gheight(), g.gheight(), g.gheight()/2);
            }
            if (CiB.coln > 1) {
                Bitmap parts = CiB.getBMP(4, part);
                g.drawPixmapC(parts, g.gwidth(), 0, g.getWidth()-g.gwidth()*2, g.getHeight());

                if(CiB.coln > 0) {
                //del here
                    g.drawPixmapB(Assets.korz, (g.getWidth()-(g.gheight()+g.gheight()/2)), (g.getHeight()/2 - g.gheight()/2), g.gheight(), g.gheight());
                }
                if(CiB.coln > 0) {
                    //share here
                    g.drawPixmapB(Assets.share, (g.getWidth()-(g.gheight()+g.gheight()/2)), (g.getHeight()/2 - g.gheight()*2), g.gheight(), g.gheight());
                }
                //work with the number
                String info = Integer.toString((CiB.cursor.getPosition()+1)) +"-" + Integer.toString(CiB.getColn());
                g.drawText(info,  g.gheight(), g.gheight(), g.gheight()/2);
                g.drawPixmapB(Assets.previous, 0, (g.getHeight() - g.gwidth()), g.gwidth(), g.gwidth());
                g.drawPixmapB(Assets.next, (g.getWidth() - g.gwidth()),(g.getHeight() - g.gwidth()), g.gwidth(), g.gwidth());
            }
        }
        // With no tagged photos, only the no-photo text, the title and the icon are drawn, and no
        // image is read.
        if (CiB.coln < 1) {

            String nophoto = game.getStr(R.string.nophoto);
            g.drawText(nophoto, g.getWidth()/2, g.getHeight()/2, g.gheight()/2);
            String gallery = game.getStr(R.string.gallary);
            g.drawText(gallery, g.getWidth()/2, g.gheight(), g.gheight()/2);
            g.drawPixmapB(Assets.nophotos, (g.getWidth()/2 - g.gwidth()/2), (g.getHeight()/2)-g.gwidth()    , g.gwidth(), g.gwidth());
        }
        // The exit icon is drawn in every state, matching the exit square in update.
        g.drawPixmapB(Assets.off, (g.getWidth() - g.gheight()), 0, g.gheight(), g.gheight());

    }

    @Override
    public void pause() {

        // The cursor is closed here and reopened in resume, so it is not held while the screen is
        // away.
        if (!CiB.cursor.isClosed()) {
            CiB.cursor.close();
        }
        Settings.save(game.getFileIO());
    }

    @Override
    public void resume() {
        // The query runs before the first frame, so coln is current. getlistItems leaves the
        // cursor on the last row, and moveToFirst then brings the first photo up.
        CiB.openCursor(game);
        CiB.getlistItems();

        CiB.cursor.moveToFirst();
    }

    @Override
    public void dispose() {
        if (!CiB.cursor.isClosed()) {
            CiB.cursor.close();
        }
        Settings.save(game.getFileIO());
    }

}
