package brasano.matte.eyeshadow.app;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.GridView;

public final class GalleryPrefs {

    private GalleryPrefs() {
    }

    /** The stored column preference, GridView.AUTO_FIT where none is stored. */
    public static int getPreferredColumns(Context context) {
        // A missing key yields AUTO_FIT, which leaves the column count to the grid.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("preferred_columns", GridView.AUTO_FIT);
    }
}
