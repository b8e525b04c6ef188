/*
 * Sets up the paged photo viewer with this gallery's asset folder, photo list, title and Up
 * target.
 */
package brasano.matte.eyeshadow.app;

public class Gallery80779_Content extends PhotoViewer {

    public Gallery80779_Content() {
        super(Gallery80779.class, "Gallery80779/gallery_569100_182190_80779/",
                R.array.Gallery80779_photo_files, R.string.Gallery80779_activity_title);
    }
}
