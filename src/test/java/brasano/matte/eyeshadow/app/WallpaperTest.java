/*
 * Drives the long-press menu's Set as wallpaper item on every gallery and checks each branch the
 * app takes. It covers the menu's items and ids with and without a wallpaper setting, and the
 * storage permission request with and without a rationale. It checks what a denial and a later
 * grant do, and copying the photo to the public Pictures folder under a new name, entering it in
 * the media store and offering a Set as chooser. It then covers falling back to the wallpaper
 * picker and to WallpaperManager with one success toast, plus the failure and blank-entry cases.
 * The Renamed subclasses rewrite photo names through resources.
 */
package brasano.matte.eyeshadow.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.UnaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5 on each gallery screen: the long-press menu, and Set as wallpaper. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The one permission the wallpaper job requests. Tests compare whole requested arrays against
     * this.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static Collection<Object[]> galleries() {
        // Each test below runs once for every gallery id.
        return Screens.galleries();
    }

    private final String id;

    public WallpaperTest(String id) {
        this.id = id;
    }

    private static File copy(String name) {
        // Where the tests expect copies to land: a "Matte Eyeshadow" folder under the public
        // Pictures directory, for example copy("wallpaper.jpg").
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Matte Eyeshadow/" + name);
    }

    private static void grant() {
        // Granting on the shadow application makes the app's later permission checks pass, so the
        // job runs without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    @Test
    public void menuOffersWallpaperAndShareOrShareAloneWithoutAWallpaperSetting() throws Exception {
        // Cell 1 is long-pressed on a freshly started screen.
        AlertDialog menu = Screens.longPress(Screens.start(id), 1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
        // Checks the exact titles and their order, as Screens.titles reads them.
        assertEquals(Arrays.asList("Set as wallpaper", "Share"), Arrays.asList(Screens.titles(menu)));
        MenuItem wallpaper = (MenuItem) menu.getListView().getAdapter().getItem(0);
        MenuItem share = (MenuItem) menu.getListView().getAdapter().getItem(1);
        // The expected list holds each item's group id and item id in turn, so Set as wallpaper
        // must be (1, 1) and Share (3, 1).
        assertEquals(Arrays.asList(1, 1, 3, 1), Arrays.asList(wallpaper.getGroupId(), wallpaper.getItemId(), share.getGroupId(), share.getItemId()));

        // DeviceCapabilities treats this manufacturer as having no wallpaper setting, so a screen
        // started now must offer Share alone.
        ShadowBuild.setManufacturer("Amazon");
        assertEquals(Arrays.asList("Share"), Arrays.asList(Screens.titles(Screens.longPress(Screens.start(id), 1))));
    }

    @Test
    public void withoutThePermissionItIsRequestedAfterTheRationaleWhereAndroidWantsOne() throws Exception {
        Activity gallery = Screens.start(id);
        ShadowActivity screen = shadowOf(gallery);
        // With no grant and no rationale wanted, choosing the item must request the permission at
        // once, with request code 2.
        Screens.choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        assertEquals(2, screen.getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, screen.getLastRequestedPermission().requestedPermissions);

        // A fresh screen, so its shadow holds no earlier request.
        gallery = Screens.start(id);
        screen = shadowOf(gallery);
        // Now Android reports that a rationale should be shown, so the app must show its dialog
        // instead of requesting.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Screens.choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the rationale must leave no request recorded.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null proves the negative button ends the job without a request.
        assertNull(screen.getLastRequestedPermission());

        // A second try shows the rationale again, and its message must be the
        // file_save_permission_request string.
        Screens.choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((android.widget.TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // Accepting is what finally sends the request, with the same code and permission as the
        // direct case.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, screen.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aGrantResumesTheJobAndADenialDoesNothing() throws Exception {
        Activity gallery = Screens.start(id);
        // Photo 2 is chosen so that the resumed job below can be checked against that photo's
        // bytes.
        Screens.choose(gallery, 2, R.string.photo_context_menu_wallpaper);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Clears any start recorded so far, so the null check below sees only what the results
        // cause.
        shadowOf(gallery).getNextStartedActivity();
        // A denial, and an empty result array as Android sends for an interrupted request, must
        // both start nothing and copy nothing.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(copy("wallpaper.jpg").exists());

        // After a real grant, the same callback must resume the job for the photo chosen earlier:
        // the copy holds photo 2's bytes and a chooser starts.
        grant();
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(Screens.read(gallery.getAssets().open(Screens.asset(id, "_photo_files", 2))), Screens.read(new FileInputStream(copy("wallpaper.jpg"))));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void thePhotoIsCopiedEnteredInTheMediaStoreAndOfferedToSetAs() throws Exception {
        grant();
        Activity gallery = Screens.start(id);
        Screens.choose(gallery, 1, R.string.photo_context_menu_wallpaper);
        // The first copy takes the base name wallpaper.jpg and must match photo 1 byte for byte.
        File first = copy("wallpaper.jpg");
        assertArrayEquals(Screens.read(gallery.getAssets().open(Screens.asset(id, "_photo_files", 1))), Screens.read(new FileInputStream(first)));

        // The first recorded insert must target the external images table, with DATA holding the
        // copy's absolute path.
        ShadowContentResolver.InsertStatement entry = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, entry.getUri());
        assertEquals(first.getAbsolutePath(), entry.getContentValues().getAsString(MediaStore.Images.Media.DATA));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser must carry the set_as_chooser_title string and FLAG_ACTIVITY_NEW_TASK, and
        // must wrap the Set as intent.
        assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        assertEquals("image/*", setAs.getType());

        // The same photo again must not overwrite the first copy. It is expected under the next
        // name, wallpaper1.jpg.
        Screens.choose(gallery, 1, R.string.photo_context_menu_wallpaper);
        assertArrayEquals(Screens.read(gallery.getAssets().open(Screens.asset(id, "_photo_files", 1))), Screens.read(new FileInputStream(copy("wallpaper1.jpg"))));
    }

    @Test
    public void whereNoChooserCanStartTheWallpaperPickerOpens() throws Exception {
        grant();
        // checkActivities(true) makes starting an intent that no activity resolves throw, so the
        // Set as chooser cannot start and the app must fall back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Picker";
        // A handler is registered only for ACTION_SET_WALLPAPER, so the picker is the one next
        // choice that can start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Activity gallery = Screens.start(id);
        Screens.choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        // The picker's intent must be the next activity started.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void elseThePhotoGoesToTheWallpaperManagerAndTheChangeShowsOneToast() throws Exception {
        grant();
        // No picker is registered here, so neither the chooser nor the picker can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity gallery = Screens.start(id);
        Screens.choose(gallery, 2, R.string.photo_context_menu_wallpaper);
        // The photo is then expected to reach WallpaperManager as the system wallpaper. The shadow
        // records the bitmap, which is compared by its centre pixel.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Screens.centre(Screens.asset(id, "_photo_files", 2)), Screens.centre(wallpaper));

        // Two change broadcasts, each idled through, must produce one toast with the
        // wallpaper_set_successfully text, not two.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreadablePhotoShowsTheFailureToast() throws Exception {
        grant();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The media store already holds the copy's path and no chooser can start: the job still
        // ends in the failure toast.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public int getInt(int column) {
                return 7;
            }
        });
        // Each photo name gets a "missing-" prefix, so "a.jpg" becomes "missing-a.jpg" and no
        // asset can be opened.
        Activity gallery = startRenamed(id, name -> "missing-" + name);
        Screens.choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        // The job must end in the failed_to_set_wallpaper toast.
        assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        // A later change broadcast must add no success toast, so the count stays at the single
        // failure toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aBlankPhotoEntryIsNeitherCopiedNorShared() throws Exception {
        grant();
        // A blank item reads from the resources as an empty string that is not the "" literal.
        Activity gallery = startRenamed(id, name -> new String());
        Screens.choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        Screens.choose(gallery, 0, R.string.photo_context_menu_share);
        // For a blank entry, neither the wallpaper job nor Share may start anything or write a
        // copy.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(copy("wallpaper.jpg").exists());
    }

    /** What the test subclasses below make of each photo file name that their gallery names. */
    private static UnaryOperator<String> photoName;

    private static Activity startRenamed(String id, UnaryOperator<String> name) throws Exception {
        // The renaming rule is stored in a static field because Robolectric creates the activity
        // itself. It must be set before the build below, and it stays in place until the next
        // call.
        photoName = name;
        // The subclass is found by name, "WallpaperTest$Renamed" plus the id, so each gallery
        // needs one below.
        return Robolectric.buildActivity(Class.forName(WallpaperTest.class.getName() + "$Renamed" + id).asSubclass(Activity.class)).setup().get();
    }

    /** The app's resources, but each photo file name that a gallery names goes through photoName. */
    static Resources renamed(final Resources base) {
        // The new Resources uses the same assets, display metrics and configuration, so every
        // other lookup matches the base resources.
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                // The array is cloned so the rename never writes into an array the base Resources
                // might hand out again.
                String[] names = super.getStringArray(id).clone();
                // Only arrays whose entry name ends in "_photo_files" are renamed. The
                // "_photo_index_files" arrays end differently and stay unchanged, so grid
                // thumbnails still load.
                if (getResourceEntryName(id).endsWith("_photo_files")) {
                    for (int i = 0; i < names.length; i++) {
                        names[i] = photoName.apply(names[i]);
                    }
                }
                return names;
            }
        };
    }

    /**
     * The gallery screen, but with renamed resources swapped in. The same pattern repeats below
     * for each id.
     */
    public static class Renamed80775 extends Gallery80775 {
        private Resources resources;

        @Override
        public Resources getResources() {
            // Created on the first call rather than in a field initializer, because the activity
            // has no base context during construction. The result is kept, so every lookup on this
            // screen sees the same renaming.
            return resources != null ? resources : (resources = renamed(super.getResources()));
        }
    }

    /**
     * Same as Renamed80775, for gallery 80776.
     */
    public static class Renamed80776 extends Gallery80776 {
        private Resources resources;

        @Override
        public Resources getResources() {
            return resources != null ? resources : (resources = renamed(super.getResources()));
        }
    }

    /**
     * Same as Renamed80775, for gallery 80777.
     */
    public static class Renamed80777 extends Gallery80777 {
        private Resources resources;

        @Override
        public Resources getResources() {
            return resources != null ? resources : (resources = renamed(super.getResources()));
        }
    }

    /**
     * Same as Renamed80775, for gallery 80778.
     */
    public static class Renamed80778 extends Gallery80778 {
        private Resources resources;

        @Override
        public Resources getResources() {
            return resources != null ? resources : (resources = renamed(super.getResources()));
        }
    }

    /**
     * Same as Renamed80775, for gallery 80779.
     */
    public static class Renamed80779 extends Gallery80779 {
        private Resources resources;

        @Override
        public Resources getResources() {
            return resources != null ? resources : (resources = renamed(super.getResources()));
        }
    }

    /**
     * Same as Renamed80775, for gallery 80780.
     */
    public static class Renamed80780 extends Gallery80780 {
        private Resources resources;

        @Override
        public Resources getResources() {
            return resources != null ? resources : (resources = renamed(super.getResources()));
        }
    }
}
