/*
 * RecyclerView adapter for a background picker built from an array of asset paths, one item per
 * entry. Binding switches each recycled holder between the gallery tile and the picture view. Taps
 * on either view go through the holder to the single listener given at construction.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.blendphoto.Constant;

/**
 * The strip of bundled backgrounds: one item per asset path. Item 0 is the gallery tile
 * (llgalleryicon); every other item shows its bundled picture in imageView. A tap hands the
 * tapped view and its position to the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private Context context;
    private String[] paths;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onCategoryItemClick(View view, int position);
    }

    public CategoryAdapter(Context context, String[] paths, OnItemClickListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bgcategoryitem, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0 never loads paths[0]; that entry only keeps the count in line with the array,
        // so the first path is never displayed.
        if (position == 0) {
            // Both visibilities are set on every bind because holders are recycled between
            // position 0 and the other positions.
            holder.llgalleryicon.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            return;
        }
        holder.llgalleryicon.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
        // Glide loads asynchronously from Constant.assetPathPrefix joined to the relative asset
        // path.
        Glide.with(this.context).load(Constant.assetPathPrefix + this.paths[position]).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return this.paths.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        LinearLayout llgalleryicon;

        public ViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageView);
            this.llgalleryicon = view.findViewById(R.id.llgalleryicon);
            // Both views share one click handler, so the listener gets whichever view was tapped
            // and can tell the gallery tile by that view or by position 0.
            this.imageView.setOnClickListener(this);
            this.llgalleryicon.setOnClickListener(this);
        }

        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an item is being
            // removed; the listener receives that value unchanged.
            listener.onCategoryItemClick(view, getAdapterPosition());
        }
    }
}
