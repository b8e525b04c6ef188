/*
 * Runs the app once under Robolectric and prints its first screen. It asks the package manager for
 * the app's launch intent and starts that activity with the intent. It then prints the action bar
 * title and, depth first, the text of every TextView under the content view.
 */
package brasano.matte.eyeshadow.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here: launches the activity that the manifest marks
 * LAUNCHER and prints what the screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass fails at once if the class the launch intent names is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent itself is passed in, so the activity sees the same intent a
        // home-screen launch would give it.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The cast assumes the launcher activity is an AppCompatActivity, as AndromoActivity is.
        System.out.println("== " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        // android.R.id.content holds the layout the activity set, so the walk covers all of its
        // content.
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            // Buttons and other TextView subclasses are printed here too. They are not ViewGroups,
            // so nothing below them is visited.
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
