/*
 * Loads one grid thumbnail. doInBackground opens the asset path off the main thread, decodes it
 * and stores the drawable in the shared BitmapCache. onPostExecute then shows it on the ImageView
 * only if the view's tag still equals that path. Without the tag check, a view rebound to another
 * thumbnail while this task ran would show the wrong image.
 */
package brasano.matte.eyeshadow.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a thumbnail asset off the main thread into the cache, and shows it in the view while
 * the view's tag still names that asset.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView view;
    private final String assetPath;

    public ThumbnailLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        InputStream in = null;
        try {
            in = view.getContext().getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode. Nothing is cached in that case,
            // so a later lookup of this path starts a new load.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
            // The drawable is cached before it is returned, so later lookups of this path skip
            // decoding even if the view has since been rebound.
            BitmapCache.getInstance(view.getContext()).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // This runs on every exit, including the early null return and the IOException path,
            // so an opened stream is always closed.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // The tag is compared by equals, so callers must set the view's tag to exactly this asset
        // path string before the task finishes.
        if (drawable != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
