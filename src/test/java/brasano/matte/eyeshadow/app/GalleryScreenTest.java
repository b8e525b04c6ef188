package brasano.matte.eyeshadow.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

/** Jobs 2, 3 and 7 on each of the six gallery screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryScreenTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static Collection<Object[]> galleries() {
        return Screens.galleries();
    }

    private final String id;

    public GalleryScreenTest(String id) {
        this.id = id;
    }

    private String folder() {
        return "Gallery" + id + "/gallery_569100_182190_" + id + "/";
    }

    private int arrayId(String suffix) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("Gallery" + id + suffix, "array", "brasano.matte.eyeshadow.app");
    }

    private int assetColour(Activity activity, String path) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(activity.getAssets().open(path));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void gridDrawsEachThumbnailFromTheAssets() throws Exception {
        Activity activity = Screens.start(id);
        String[] thumbnails = activity.getResources().getStringArray(arrayId("_photo_index_files"));
        RecyclerView grid = Screens.grid(activity);
        assertEquals(thumbnails.length, grid.getAdapter().getItemCount());
        assertEquals(thumbnails.length, grid.getChildCount());

        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            Drawable drawable = null;
            for (int wait = 0; wait < 200 && !(drawable instanceof BitmapDrawable); wait++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                drawable = thumbnail.getDrawable();
            }
            Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
            assertEquals(assetColour(activity, folder() + thumbnails[i]), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
    }

    @Test
    public void upOpensTheLauncher() throws Exception {
        Activity activity = Screens.start(id);
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
