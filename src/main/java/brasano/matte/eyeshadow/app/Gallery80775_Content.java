/*
 * Sets up the paged photo viewer with this gallery's asset folder, photo list, title and Up
 * target.
 */
package brasano.matte.eyeshadow.app;

public class Gallery80775_Content extends PhotoViewer {

    public Gallery80775_Content() {
        super(Gallery80775.class, "Gallery80775/gallery_569100_182190_80775/",
                R.array.Gallery80775_photo_files, R.string.Gallery80775_activity_title);
    }
}
