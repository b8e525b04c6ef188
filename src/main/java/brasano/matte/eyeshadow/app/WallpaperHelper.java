package brasano.matte.eyeshadow.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** True when an activity takes ACTION_ATTACH_DATA for images ("Set as"). */
    public static boolean supportsAttachData(Context context) {
        return isHandled(context, new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** True when an activity handles ACTION_SET_WALLPAPER, the system wallpaper picker. */
    public static boolean isWallpaperPickerAvailable(Context context) {
        return isHandled(context, new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperPicker(Activity activity) {
        // This throws ActivityNotFoundException if nothing handles the intent;
        // isWallpaperPickerAvailable tells that beforehand.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Context context, Intent intent) {
        // Flags 0 count any matching activity, not only those in the default category.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
