/*
 * Sets up the paged photo viewer with this gallery's asset folder, photo list, title and Up
 * target.
 */
package brasano.matte.eyeshadow.app;

public class Gallery80778_Content extends PhotoViewer {

    public Gallery80778_Content() {
        super(Gallery80778.class, "Gallery80778/gallery_569100_182190_80778/",
                R.array.Gallery80778_photo_files, R.string.Gallery80778_activity_title);
    }
}
