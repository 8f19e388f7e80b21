/*
 * Shows each CategoryModel's image as a tappable thumbnail in a RecyclerView and passes the tapped
 * item's image to the hosting MainActivity. onCreateViewHolder inflates item_sub_category and
 * keeps its ivSubCategory view. onBindViewHolder loads the image into that view with Glide, shows
 * the loadingsticker drawable if the load fails, and attaches a click listener. The list and
 * activity are public fields that the inner classes read directly, and the item count always
 * follows the list's current size.
 */
package belsatra.photomixereditorpro.blendphoto.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.blendphoto.MainActivity;
import belsatra.photomixereditorpro.blendphoto.model.CategoryModel;

public class OnlineSubCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<CategoryModel> categories;
    /**
     * Used as the Glide lifecycle owner and cast to MainActivity when an item is clicked.
     */
    public Activity activity;

    public OnlineSubCategory(ArrayList<CategoryModel> categories, Activity activity) {
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;

        Glide.with(this.activity).load(this.categories.get(position).getImage())
                .apply(new RequestOptions().error(R.drawable.loadingsticker))
                .listener(new RequestListener() {

                    // Both callbacks return false, so Glide keeps its default handling and still
                    // sets the loaded image or the error drawable on the view.
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(categoryViewHolder.imageView);

        // Each bind sets a new listener, replacing the one from the holder's earlier use. The
        // listener keeps the holder rather than this bind's position.
        categoryViewHolder.imageView.setOnClickListener(new ItemClickListener(categoryViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself, while passing
        // the parent lets the layout's params apply.
        return new CategoryViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_category, parent, false));
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        private CategoryViewHolder(OnlineSubCategory onlineSubCategory, View view) {
            super(view);
            this.imageView = view.findViewById(R.id.ivSubCategory);
        }
    }

    class ItemClickListener implements View.OnClickListener {

        final CategoryViewHolder holder;

        ItemClickListener(CategoryViewHolder categoryViewHolder) {
            this.holder = categoryViewHolder;
        }

        /**
         * The adapter's activity must be a MainActivity, or this cast throws. The position is read
         * when the click happens, so a recycled holder opens the item it currently shows; a holder
         * without a position (-1) ignores the click.
         */
        @Override
        public void onClick(View view) {
            if (this.holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                ((MainActivity) OnlineSubCategory.this.activity).loadImageFromUrl(OnlineSubCategory.this.categories.get(this.holder.getAdapterPosition()).getImage());
            }
        }
    }
}
