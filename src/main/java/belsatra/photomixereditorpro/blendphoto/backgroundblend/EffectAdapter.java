/*
 * RecyclerView adapter that builds each item in code as a square ImageView sized by the list
 * height. It loads each asset thumbnail through Glide and reports a tap with the tapped asset
 * path. The click listener is optional and is set after construction.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import belsatra.photomixereditorpro.blendphoto.Constant;

/**
 * One square thumbnail per effect asset path, each as high as the list.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.MyViewHolder> {
    private String[] paths;
    private Context context;
    private int height;
    private OnRecyclerViewItemClickListener listener;

    public EffectAdapter(String[] paths, Context context, int height) {
        this.paths = paths;
        this.context = context;
        this.height = height;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return paths.length;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Width and height both equal the height passed in, which makes each tile square and as
        // tall as the list.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(height, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Padding is in raw pixels, so the gap between tiles looks smaller on denser screens.
        imageView.setPadding(4, 4, 4, 4);
        return new MyViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(context).load(Constant.assetPathPrefix + paths[position]).into(holder.imageView);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String path);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        MyViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps that arrive before setOnItemClickListener is called are ignored.
            if (listener != null) {
                // The path is looked up at tap time from the holder's current position, so it
                // matches what is bound even after recycling.
                listener.onItemClick(view, paths[getAdapterPosition()]);
            }
        }
    }
}
