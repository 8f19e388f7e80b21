/*
 * Full-screen pager over the shared BlendMeApplication.savedFiles list, with a delete action in
 * the toolbar. The adapter reads that list directly for its count and its pages, so the list is
 * the only state. A confirmed delete removes the file from disk, then from the list, and then
 * tells the pager to rebuild. Whenever something was deleted, the screen reports RESULT_OK to its
 * caller, and it closes itself once the list is empty.
 */
package belsatra.photomixereditorpro.blendphoto;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.File;

import belsatra.photomixereditorpro.R;

/**
 * Shows the pictures in BlendMeApplication.savedFiles one at a time, starting at the "position"
 * extra. Deleting the shown picture removes its file and its entry and sets RESULT_OK, so
 * My_Gallery_Activity refreshes its grid.
 */
public class ImageSliderView extends BaseActivity {

    private ViewPager viewPager;
    private SliderAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_creation);
        viewPager = findViewById(R.id.viewpager);
        adapter = new SliderAdapter();
        viewPager.setAdapter(adapter);
        // ViewPager clamps an index beyond the list, so a stale position opens the last page
        // instead of failing.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_delete) {
            // The delete runs only from the positive button; the negative button passes null,
            // which just closes the dialog.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.delete_alert)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            deleteShownPicture();
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteShownPicture() {
        // Guards a tap when there are no pictures, where the current item would point past the
        // list.
        if (BlendMeApplication.savedFiles == null || BlendMeApplication.savedFiles.isEmpty()) {
            return;
        }
        File file = BlendMeApplication.savedFiles.get(viewPager.getCurrentItem());
        // The entry is removed only when the file is really gone; a failed delete leaves the list,
        // the result and the pages as they were.
        if (file.delete()) {
            // After removal every later picture moves one index down, which the POSITION_NONE
            // rebuild picks up.
            BlendMeApplication.savedFiles.remove(file);
            setResult(RESULT_OK);
            // Must follow the list change: the pager asks getCount again and, through
            // getItemPosition, drops every current page and recreates them from the shortened
            // list.
            adapter.notifyDataSetChanged();
            if (BlendMeApplication.savedFiles.isEmpty()) {
                // With nothing left to show the screen closes; RESULT_OK is already set, so the
                // caller still sees the change.
                finish();
            }
        }
    }

    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the pager can be built before anything has been
            // saved.
            return BlendMeApplication.savedFiles == null ? 0 : BlendMeApplication.savedFiles.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is keyed by its own ImageView, the object instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageSliderView.this);
            // Glide loads the file asynchronously; the view is added at once and filled in later.
            Glide.with(ImageSliderView.this).load(BlendMeApplication.savedFiles.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Pages are rebuilt after a delete, so the remaining pictures move into the freed place.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
