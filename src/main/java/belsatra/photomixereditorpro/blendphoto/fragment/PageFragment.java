/*
 * Shows one page of a category grid. newInstance packs a page value and an orientation into the
 * fragment's arguments. onCreateView reads them back, sizes the grid, and then either attaches an
 * adapter or checks the network. The adapter is built from the public categories list, which this
 * fragment reads but never fills, so it must be assigned before the view is created or no items
 * appear.
 */
package belsatra.photomixereditorpro.blendphoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.blendphoto.Constant;
import belsatra.photomixereditorpro.blendphoto.adapter.OnlineSubCategory;
import belsatra.photomixereditorpro.blendphoto.model.CategoryModel;

public class PageFragment extends Fragment {
    /**
     * Filled from outside; setupAdapter attaches nothing while it is null or empty.
     */
    public ArrayList<CategoryModel> categories;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * 0 selects a 4-column grid and any other value selects 6; it stays 0 when no arguments are
     * supplied.
     */
    private int orientation = 0;
    /**
     * Stays null when no arguments are supplied, and onCreateView treats null the same as
     * "Recent".
     */
    private String pageNumber = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_layout, container, false);
        this.progressBar = view.findViewById(R.id.pbSubCategory);
        this.recyclerView = view.findViewById(R.id.rvSubCategory);
        if (getArguments() != null) {
            this.pageNumber = getArguments().getString("page_number");
            this.orientation = getArguments().getInt("orientation");
        }
        GridLayoutManager layoutManager;
        // For example, newInstance("Recent", 1) gives a 6-column grid, while an orientation of 0
        // gives 4 columns.
        if (this.orientation == 0) {
            layoutManager = new GridLayoutManager(getContext(), 4);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 6);
        }
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setLayoutManager(layoutManager);
        // Only "Recent" in any letter case, or a missing page value, builds the adapter; "recent"
        // takes that path, while "Nature" only runs the connection check and leaves the grid
        // empty.
        if (this.pageNumber != null) {
            if (this.pageNumber.equalsIgnoreCase("Recent")) {
                // The adapter is skipped when the fragment has no context, because
                // OnlineSubCategory receives the activity.
                if (getContext() != null) {
                    setupAdapter();
                }
            } else {
                showConnectionError(this.pageNumber);
            }
        } else if (getContext() != null) {
            setupAdapter();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Attaches an OnlineSubCategory over the current categories list; with a null or empty list
     * the RecyclerView keeps no adapter.
     */
    private void setupAdapter() {
        getContext();
        if (this.categories != null && this.categories.size() > 0) {
            this.recyclerView.setAdapter(new OnlineSubCategory(this.categories, getActivity()));
        }
    }

    /**
     * Stores both values under the keys onCreateView reads, so they survive the framework
     * recreating the fragment.
     */
    public static PageFragment newInstance(String pageNumber, int orientation) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString("page_number", pageNumber);
        args.putInt("orientation", orientation);
        fragment.setArguments(args);
        return fragment;
    }

    private void showConnectionError(String categoryName) {
        // The toast appears only when there is no network; when connected, nothing happens.
        if (Constant.isNetworkConnected(getContext())) {
            return;
        }
        Toast.makeText(getContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
    }
}
