/*
 * Collects what the tests need to find and drive gallery screens: the ids and parameter rows, the
 * activity class for an id, starting it through Robolectric, asset paths, centre-pixel colours for
 * comparing images, stream reading, and long-press menu handling. The menu helpers idle the main
 * looper after each gesture, so posted work such as showing the dialog or handling a choice has
 * run before the caller inspects the result.
 */
package brasano.matte.eyeshadow.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import java.util.Arrays;
import java.util.Collection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests do with the gallery screens, as a person would. */
final class Screens {

    /**
     * The ids in launcher order. Each one completes the activity class name "Gallery" plus id and
     * the resource names that start with "Gallery" plus id.
     */
    static final String[] GALLERIES = {"80775", "80776", "80777", "80778", "80779", "80780"};

    private Screens() {
    }

    /**
     * Builds one row per id, each a one-element array. That is the shape the parameterized runner
     * passes to a test constructor that takes a single String.
     */
    static Collection<Object[]> galleries() {
        Object[][] rows = new Object[GALLERIES.length][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Object[] {GALLERIES[i]};
        }
        return Arrays.asList(rows);
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> gallery(String id) throws ClassNotFoundException {
        // The cast is unchecked. An id with no class throws ClassNotFoundException, and a class
        // that is not an Activity fails only when it is used.
        return (Class<? extends Activity>) Class.forName("brasano.matte.eyeshadow.app.Gallery" + id);
    }

    static Activity start(String id) throws ClassNotFoundException {
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the returned screen is laid out.
        return Robolectric.buildActivity(gallery(id)).setup().get();
    }

    /** The asset path of a gallery's photo ("_photo_files") or thumbnail ("_photo_index_files"). */
    static String asset(String id, String array, int position) {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        int files = res.getIdentifier("Gallery" + id + array, "array", "brasano.matte.eyeshadow.app");
        // For example, id 80775, "_photo_files" and a file "a.jpg" give
        // "Gallery80775/gallery_569100_182190_80775/a.jpg", the folder that Gallery80775_Content
        // reads. A position outside the array throws.
        return "Gallery" + id + "/gallery_569100_182190_" + id + "/" + res.getStringArray(files)[position];
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 only at the end of the stream, and n can be smaller than the buffer, so
        // each round writes just n bytes.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // This closes the stream it was given, so callers pass a freshly opened stream.
        in.close();
        return out.toByteArray();
    }

    /** The colour at the middle of a bitmap, or of the image in that asset. */
    static int centre(Bitmap bitmap) {
        // A 100x60 bitmap is sampled at (50, 30). Integer division rounds odd sizes down, so a 5x5
        // bitmap is sampled at (2, 2).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int centre(String assetPath) throws Exception {
        // The asset is decoded here so it can be compared with a bitmap the app decoded from the
        // same file.
        return centre(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(assetPath)));
    }

    static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /** Long-presses the thumbnail at that position; returns the titles the context menu offers. */
    static AlertDialog longPress(Activity activity, int position) {
        // findViewByPosition returns null for a position that isn't laid out, so the position must
        // be on screen.
        View cell = grid(activity).getLayoutManager().findViewByPosition(position);
        cell.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This expects the long press to have shown a framework AlertDialog as the latest dialog;
        // any other dialog fails the cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static CharSequence[] titles(AlertDialog menu) {
        ListView list = menu.getListView();
        CharSequence[] titles = new CharSequence[list.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            // Each item's string form is taken as the title its row shows.
            titles[i] = list.getAdapter().getItem(i).toString();
        }
        return titles;
    }

    /** Long-presses the thumbnail at that position and picks the menu item with that title. */
    static void choose(Activity activity, int position, int titleId) {
        AlertDialog menu = longPress(activity, position);
        CharSequence[] titles = titles(menu);
        String title = activity.getString(titleId);
        for (int i = 0; i < titles.length; i++) {
            if (title.contentEquals(titles[i])) {
                // The click goes through the list with no row view. Idling afterwards lets the
                // menu's handler, and anything it posts, run before this method returns.
                menu.getListView().performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // If the wanted item is missing, the test fails with the offered titles, for example when
        // asking for the wallpaper item on a screen that offers only Share.
        throw new AssertionError("no menu item " + title + " in " + Arrays.toString(titles));
    }
}
