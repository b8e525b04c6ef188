/*
 * Starts the launcher and checks that its list has one row per gallery id, showing the title from
 * that id's string resource. It then clicks each row in turn and expects the matching gallery
 * activity to start.
 */
package brasano.matte.eyeshadow.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher lists the six galleries, and a tap opens that gallery. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void listsTheSixGalleriesAndOpensTheTappedOne() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) launcher.findViewById(R.id.gallery_list);
        // Screens.GALLERIES must list the galleries in the same order as MainActivity's arrays, or
        // these row checks fail.
        assertEquals(Screens.GALLERIES.length, list.getAdapter().getCount());

        for (int i = 0; i < Screens.GALLERIES.length; i++) {
            String title = launcher.getString(launcher.getResources().getIdentifier(
                    "Gallery" + Screens.GALLERIES[i] + "_activity_title", "string", launcher.getPackageName()));
            assertEquals(title, list.getAdapter().getItem(i));
            // The position and id arguments are both i, matching how MainActivity's listener reads
            // the position.
            list.performItemClick(list.getChildAt(i), i, i);
            // getNextStartedActivity removes the recorded intent, so each round sees only the
            // start caused by its own click.
            Intent opened = shadowOf(launcher).getNextStartedActivity();
            assertEquals(Screens.gallery(Screens.GALLERIES[i]).getName(), opened.getComponent().getClassName());
        }
    }
}
