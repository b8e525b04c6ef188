/*
 * Sets up the paged photo viewer with this gallery's asset folder, photo list, title and Up
 * target.
 */
package brasano.matte.eyeshadow.app;

public class Gallery80777_Content extends PhotoViewer {

    public Gallery80777_Content() {
        super(Gallery80777.class, "Gallery80777/gallery_569100_182190_80777/",
                R.array.Gallery80777_photo_files, R.string.Gallery80777_activity_title);
    }
}
