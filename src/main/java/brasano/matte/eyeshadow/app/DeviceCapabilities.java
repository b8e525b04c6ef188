package brasano.matte.eyeshadow.app;

import android.os.Build;

public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /** True on a device whose system has no wallpaper setting (Amazon's). */
    public static boolean isWallpaperUnsupported() {
        // The comparison ignores case, so "amazon" matches too.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
