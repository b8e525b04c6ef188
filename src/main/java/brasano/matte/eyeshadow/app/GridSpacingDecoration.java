package brasano.matte.eyeshadow.app;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts the same small gap, one density-independent pixel, on each side of every grid cell. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(Context context) {
        // The density is rounded to whole pixels: 1 on mdpi, 2 on xhdpi, and 3 at density 3.0.
        spacing = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every side of a cell gets the gap, so neighbouring cells end up two gaps apart.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
