/*
 * Runs two checks on every gallery screen, once for each id that Screens.galleries supplies. The
 * first starts the gallery, expects one grid cell per thumbnail file, then waits for each
 * asynchronous thumbnail load and compares the shown bitmap's centre pixel with the asset's. The
 * second presses Up and expects the launcher to start with FLAG_ACTIVITY_CLEAR_TOP while the
 * gallery finishes.
 */
package brasano.matte.eyeshadow.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

    /**
     * The name shows each run as "Gallery" plus its id, for example Gallery80775.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static Collection<Object[]> galleries() {
        return Screens.galleries();
    }

    private final String id;

    public GalleryScreenTest(String id) {
        this.id = id;
    }

    @Test
    public void gridDrawsEachThumbnailFromTheAssets() throws Exception {
        Activity activity = Screens.start(id);
        // The expected count comes from the gallery's own "_photo_index_files" array, looked up by
        // name so that one test body serves every id.
        int thumbnails = activity.getResources().getStringArray(activity.getResources().getIdentifier(
                "Gallery" + id + "_photo_index_files", "array", activity.getPackageName())).length;
        RecyclerView grid = Screens.grid(activity);
        assertEquals(thumbnails, grid.getAdapter().getItemCount());
        // A child count equal to the item count means every cell was laid out, so getChildAt(i)
        // below is the cell at position i.
        assertEquals(thumbnails, grid.getChildCount());

        for (int i = 0; i < thumbnails; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            Drawable drawable = null;
            // Thumbnails decode on a thread pool, so this polls up to 200 rounds of 10 ms. Each
            // round runs queued main-looper work so that onPostExecute can set the drawable, and
            // the loop stops at the first BitmapDrawable.
            for (int wait = 0; wait < 200 && !(drawable instanceof BitmapDrawable); wait++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                drawable = thumbnail.getDrawable();
            }
            // Only centre pixels are compared. If the loop ran out with no bitmap drawable, the
            // cast or getBitmap throws and the test fails.
            assertEquals(Screens.centre(Screens.asset(id, "_photo_index_files", i)), Screens.centre(((BitmapDrawable) drawable).getBitmap()));
        }
    }

    @Test
    public void upOpensTheLauncher() throws Exception {
        Activity activity = Screens.start(id);
        // clickMenuItem must return true, meaning the base class handled the home item because the
        // parent class resolved.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        // The intent must start MainActivity and carry CLEAR_TOP.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
