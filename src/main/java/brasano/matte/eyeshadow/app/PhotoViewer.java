/*
 * Shows one gallery's photos in a swipeable pager. Each subclass passes in the gallery class to
 * return to, the asset folder, the resource array of photo file names and the title. onCreate
 * reads the file names once and installs an adapter that decodes each photo from the assets when
 * its page is created and removes the view when the pager drops it. It then opens the page named
 * by the launching intent's "index_position" extra. Up appears only when the gallery class can be
 * loaded by name.
 */
package brasano.matte.eyeshadow.app;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The paged photo viewer of one gallery: a page for each of its photo files, opened at the
 * "index_position" extra. Up returns to the gallery.
 */
public abstract class PhotoViewer extends AndromoActivity {

    /**
     * The screen that Up returns to. Its class name is the only entry that
     * getParentClassNamesArray returns.
     */
    private final Class<?> gallery;
    /**
     * This prefix is joined directly to each file name, so it must end with a slash. For example,
     * "Dir/" and "a.jpg" give "Dir/a.jpg".
     */
    private final String assetFolder;
    private final int photoFilesId;
    private final int titleId;

    protected PhotoViewer(Class<?> gallery, String assetFolder, int photoFilesId, int titleId) {
        this.gallery = gallery;
        this.assetFolder = assetFolder;
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        // The file names are read once and captured by the adapter, so the page count is fixed at
        // this array's length.
        final String[] photoFiles = getResources().getStringArray(photoFilesId);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photoFiles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, because instantiateItem returns the
                // view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView photo = new ImageView(PhotoViewer.this);
                InputStream in = null;
                try {
                    in = getAssets().open(assetFolder + photoFiles[position]);
                    // The whole photo is decoded at full size on the main thread, once each time
                    // its page is created.
                    photo.setImageBitmap(BitmapFactory.decodeStream(in));
                    in.close();
                } catch (IOException e) {
                    // If the open fails, the page is still added and shows an empty ImageView, so
                    // the page count and positions stay the same.
                    e.printStackTrace();
                }
                // The view must be added to the container here, because the pager shows only views
                // that instantiateItem adds.
                container.addView(photo);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This undoes the addView above for a page that the pager has moved out of its
                // offscreen range.
                container.removeView((View) object);
            }
        });
        // A missing extra falls back to page 0. ViewPager clamps an index past the last page to
        // the last page.
        pager.setCurrentItem(getIntent().getIntExtra("index_position", 0));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_viewer);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] {gallery.getName()};
    }

    @Override
    protected boolean isParentReachable() {
        // Up is shown only when the gallery class named by getParentClassNamesArray can be loaded.
        return new ActivityHelper().isParentReachable(this, "material");
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Viewer";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
