/*
 * Checks, for each gallery id, the path from a thumbnail tap to the photo viewer and back, and the
 * Share item of the long-press menu. The first test taps cell 1 and starts the "_Content" viewer
 * from the recorded intent. It finds the page whose left edge equals the pager's scroll position,
 * compares that page's centre pixel with photo 1's, and then presses Up. The second test chooses
 * Share on cell 2 and follows the content URI through FileAssetProvider, expecting the asset's
 * exact bytes and type and a FileNotFoundException for a missing asset.
 */
package brasano.matte.eyeshadow.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

/** Jobs 3 and 6 on each gallery screen: the viewer on a tap, and Share with the photo's stream. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ViewerAndShareTest {

    /**
     * The name shows each run as "Gallery" plus its id.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static Collection<Object[]> galleries() {
        return Screens.galleries();
    }

    private final String id;

    public ViewerAndShareTest(String id) {
        this.id = id;
    }

    @Test
    public void tapOpensTheViewerAtThatPhotoAndUpReturns() throws Exception {
        Activity gallery = Screens.start(id);
        // Position 1 is used so that the expected page differs from the default page 0.
        Screens.grid(gallery).getLayoutManager().findViewByPosition(1).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        // The viewer class is the gallery's class name plus "_Content", as with Gallery80775 and
        // Gallery80775_Content.
        assertEquals(Screens.gallery(id).getName() + "_Content", opened.getComponent().getClassName());

        // Building with the recorded intent hands the viewer its extras, including the tapped
        // position it opens at.
        Activity viewer = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        // Each gallery is expected to hold three photos.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ImageView shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager also keeps the neighbouring pages. The shown page starts exactly at the
            // scroll offset and has a measured width, which picks page 1 rather than 0 or 2.
            if (page.getLeft() == pager.getScrollX() && page.getWidth() > 0) {
                shown = (ImageView) page;
            }
        }
        // Comparing against photo 1 proves the viewer opened at the tapped photo, not just that it
        // opened.
        assertEquals(Screens.centre(Screens.asset(id, "_photo_files", 1)), Screens.centre(((BitmapDrawable) shown.getDrawable()).getBitmap()));

        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(viewer).getNextStartedActivity();
        // Up must start this gallery's class with CLEAR_TOP.
        assertEquals(Screens.gallery(id).getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void shareStreamsThePhotoThroughTheProvider() throws Exception {
        Activity gallery = Screens.start(id);
        Screens.choose(gallery, 2, R.string.photo_context_menu_share);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider's authority followed by the asset path of photo 2.
        assertEquals("content://brasano.matte.eyeshadow.app.provider.FileAssetProvider/" + Screens.asset(id, "_photo_files", 2), stream.toString());

        // Opening the URI goes through the content resolver to the provider, so this checks that
        // the served bytes equal the asset's bytes.
        byte[] shared = Screens.read(gallery.getContentResolver().openInputStream(stream));
        assertArrayEquals(Screens.read(gallery.getAssets().open(Screens.asset(id, "_photo_files", 2))), shared);
        // The type comes from the provider's guess on the ".jpg" path.
        assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
        try {
            // A path that names no asset must come back as FileNotFoundException.
            gallery.getContentResolver().openInputStream(Uri.parse(stream + ".missing"));
            fail("a missing asset was served");
        } catch (FileNotFoundException expected) {
        }
    }
}
