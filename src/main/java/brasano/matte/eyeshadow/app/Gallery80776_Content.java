/*
 * Sets up the paged photo viewer with this gallery's asset folder, photo list, title and Up
 * target.
 */
package brasano.matte.eyeshadow.app;

public class Gallery80776_Content extends PhotoViewer {

    public Gallery80776_Content() {
        super(Gallery80776.class, "Gallery80776/gallery_569100_182190_80776/",
                R.array.Gallery80776_photo_files, R.string.Gallery80776_activity_title);
    }
}
