/*
 * Builds the launcher screen. onCreate reads the six gallery titles from string resources into a
 * plain list, and a tap starts the gallery activity at the same index. As the root screen it names
 * no parent and reports Up as unreachable, so the base class neither shows the Up arrow nor
 * handles the home item.
 */
package brasano.matte.eyeshadow.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The start: lists the six galleries by their titles and opens the one that is tapped. */
public class MainActivity extends AndromoActivity {

    /**
     * Parallel to TITLES: the class at index i opens when the row showing TITLES[i] is tapped. A
     * new gallery must go into both arrays at the same position.
     */
    private static final Class<?>[] GALLERIES = {Gallery80775.class, Gallery80776.class, Gallery80777.class,
            Gallery80778.class, Gallery80779.class, Gallery80780.class};
    private static final int[] TITLES = {R.string.Gallery80775_activity_title, R.string.Gallery80776_activity_title,
            R.string.Gallery80777_activity_title, R.string.Gallery80778_activity_title,
            R.string.Gallery80779_activity_title, R.string.Gallery80780_activity_title};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, which has already set the content view, so the action
        // bar exists by now.
        setToolbarTitle(R.string.app_name);

        // Titles are resolved at runtime through getString, so they follow the device's resources.
        // The array order becomes the row order.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = findViewById(R.id.gallery_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped row's index, and it indexes GALLERIES directly because
                // the adapter was built from TITLES in the same order.
                ActivityNavigator.launch(MainActivity.this, new Intent(MainActivity.this, GALLERIES[position]));
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main_list);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The array is empty, so it has no parent to open. isParentReachable below returns false,
        // which keeps the base class from reading element 0.
        return new String[0];
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Main";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
