/*
 * Shows a row of round gradient swatches built from a map of color arrays keyed by list position,
 * with position 0 showing a "none" icon instead of a gradient. Binding draws a circle border
 * behind the selected swatch and gives each row a click listener holding that row's color array. A
 * tap records the new selection, passes the array and position to the hosting MainActivity's
 * setBackgroundGradient, then rebinds every row so the border moves. The item count comes from the
 * map's size, so the keys are expected to run from 0 to size minus 1.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.blendphoto.MainActivity;

public class TextBgAdapter extends RecyclerView.Adapter<TextBgAdapter.MyViewHolder> {
    public Context context;
    /**
     * Starts at 0, so the "none" swatch is bordered until the user taps another one.
     */
    public int selectedPosition = 0;
    private HashMap<Integer, int[]> colorMap;

    public TextBgAdapter(Context context, HashMap<Integer, int[]> colorMap) {
        this.context = context;
        this.colorMap = colorMap;
    }

    @Override
    public int getItemCount() {
        return colorMap.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_bg_layout, parent, false));
    }

    public void onBindViewHolder(TextBgAdapter.MyViewHolder holder, int position) {
        int[] colorCodeA;
        // Position 0's array is still looked up and handed to the click listener, even though its
        // image is the fixed none icon.
        colorCodeA = colorMap.get(position);
        if (selectedPosition == position) {
            holder.imageView.setBackgroundResource(R.drawable.circle_border);
        } else {
            holder.imageView.setBackground(null);
        }
        if (position == 0) {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.iv_none));
        } else {
            // TR_BL spreads the colors from top-right to bottom-left; for example, a two-color
            // array gives a two-stop diagonal gradient, which OVAL clips to a circle.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colorCodeA);
            gd.setShape(GradientDrawable.OVAL);
            holder.imageView.setImageDrawable(gd);
        }
        holder.imageView.setOnClickListener(
                new BgClickListener(holder, colorCodeA));
    }

    /**
     * Holds the holder and color array captured at bind time, but reads the position from the
     * holder only when clicked, so it follows the row's current place.
     */
    class BgClickListener implements View.OnClickListener {
        final TextBgAdapter.MyViewHolder holder;
        final int[] colorCodeA;

        BgClickListener(TextBgAdapter.MyViewHolder holder, int[] colorCodeA) {
            this.holder = holder;
            this.colorCodeA = colorCodeA;
        }

        @Override
        public void onClick(View view) {
            try {
                selectedPosition = holder.getAdapterPosition();
                ((MainActivity) TextBgAdapter.this.context).setBackgroundGradient(colorCodeA, holder.getAdapterPosition());
                // Rebinding all rows clears the border on the old selection and draws it on the
                // new one.
                TextBgAdapter.this.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        private MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
