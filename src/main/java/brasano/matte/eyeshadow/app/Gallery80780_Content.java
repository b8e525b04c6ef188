/*
 * Sets up the paged photo viewer with this gallery's asset folder, photo list, title and Up
 * target.
 */
package brasano.matte.eyeshadow.app;

public class Gallery80780_Content extends PhotoViewer {

    public Gallery80780_Content() {
        super(Gallery80780.class, "Gallery80780/gallery_569100_182190_80780/",
                R.array.Gallery80780_photo_files, R.string.Gallery80780_activity_title);
    }
}
