/*
 * Item decoration for a RecyclerView laid out by a GridLayoutManager; it gives every cell offsets
 * derived from one fixed pixel space.
 */
package belsatra.photomixereditorpro.blendphoto;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space between the cells of a grid and around its edges.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast is unchecked, so this decoration works only with a GridLayoutManager.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the position alone, which holds when every item spans one cell.
        // Example with space 12 and 3 columns: column 0 gets left 12, right 4; column 1 gets left
        // 8, right 8; column 2 gets left 4, right 12. Each gap adds up to 12 and each cell gives
        // up 16.
        int column = position % spanCount;
        // Each cell gives up the same width: the edges get a full space, the gaps between two
        // columns one space shared by both.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        // Only the first row gets a top space; every row gets a bottom space, so rows sit one
        // space apart.
        outRect.top = position < spanCount ? space : 0;
        outRect.bottom = space;
    }
}
