/*
 * RecyclerView adapter over an int array of drawable resource ids. It inflates item_main_image for
 * each row and loads each id through Glide. The listener is optional and set through setListner; a
 * tap reports both the position and the id at that position.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import belsatra.photomixereditorpro.R;

/**
 * One thumbnail per sticker drawable; a tap hands the drawable id to the listener.
 */
public class RecyclerStkrResAdapter extends RecyclerView.Adapter<RecyclerStkrResAdapter.MyViewHolder> {
    private Context context;
    private int[] drawableIds;
    private OnItemClickListener listener;

    public RecyclerStkrResAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    public void setListner(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_image, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Glide takes the resource id directly and decodes it off the main thread.
        Glide.with(context).load(drawableIds[position]).into(holder.imageView);
    }

    public interface OnItemClickListener {
        void onImageClick(int position, int drawableId);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read when tapped, so a recycled holder reports the row it shows now.
            int position = getAdapterPosition();
            // With no listener set, taps are ignored.
            if (listener != null) {
                listener.onImageClick(position, drawableIds[position]);
            }
        }
    }
}
