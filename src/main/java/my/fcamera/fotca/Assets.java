/*
 * Static holders for the images and sound effects the screens draw and play; each is null until
 * something assigns it.
 */
package my.fcamera.fotca;

public class Assets {

    //images

        public static Pixmap
        btncamerab,
        previous,
        next,
        nophotos,
        settings,
        gallary,
        share,
        korz,
        fc,
        soundon,
        soundoff,
        mainscreen,
        off;
//SOUNDs

    public static Sound
    click,
    shutterno,
    click3,
    delete;
}
