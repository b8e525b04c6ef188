package brasano.matte.eyeshadow.app;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: it shows no ad and leaves the banner
 * area empty and hidden.
 */
public final class AdBanner {

    private AdBanner() {
    }

    /**
     * A null layout is ignored; otherwise the area is emptied and takes no space.
     */
    public static void show(Activity activity, LinearLayout layout) {
        if (layout != null) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }
}
