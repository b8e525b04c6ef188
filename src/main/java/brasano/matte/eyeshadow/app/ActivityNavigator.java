/*
 * Opens the activity that an intent names, by passing the intent to the given activity's
 * startActivity.
 */
package brasano.matte.eyeshadow.app;

import android.app.Activity;
import android.content.Intent;

public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
