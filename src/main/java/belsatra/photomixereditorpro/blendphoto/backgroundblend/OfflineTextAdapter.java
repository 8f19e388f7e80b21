/*
 * RecyclerView adapter that shows each OnlineTTF as a TextView built in code. On every bind it
 * creates the typeface, from assets for the first bundledCount rows and from a file path for the
 * rest, then stores it on the holder and applies it. A tap passes exactly the face the row shows,
 * with its position, to MainActivity.onFontSelected.
 */
package belsatra.photomixereditorpro.blendphoto.backgroundblend;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.blendphoto.MainActivity;
import belsatra.photomixereditorpro.blendphoto.model.OnlineTTF;

/**
 * One row per font, its name written in its own face. Rows below bundledCount are asset fonts
 * (ffile), the rest are downloaded fonts (filePath). A tap hands the face to the activity.
 */
public class OfflineTextAdapter extends RecyclerView.Adapter<OfflineTextAdapter.MyViewHolder> {
    private MainActivity activity;
    private ArrayList<OnlineTTF> fonts;
    private int bundledCount;

    public OfflineTextAdapter(MainActivity activity, ArrayList<OnlineTTF> fonts, int bundledCount) {
        this.activity = activity;
        this.fonts = fonts;
        this.bundledCount = bundledCount;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is in raw pixels; setTextSize(18) is in sp.
        textView.setPadding(16, 12, 16, 12);
        textView.setTextSize(18);
        textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        return new MyViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OnlineTTF font = fonts.get(position);
        String name;
        if (position < bundledCount) {
            // A new typeface is created on every bind rather than cached, so scrolling back reads
            // the asset again.
            holder.typeface = Typeface.createFromAsset(activity.getAssets(), font.getFfile());
            name = new File(font.getFfile()).getName();
            // Cuts off the last extension: "Bold.ttf" gives "Bold"; a name with no dot, or whose
            // only dot is first as in ".ttf", is kept whole.
            name = name.substring(0, name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length());
        } else {
            // Downloaded rows read their file on every bind, and their label comes from the
            // model's name, not the file name.
            holder.typeface = Typeface.createFromFile(font.getFilePath());
            name = font.getName();
        }
        holder.textView.setText(name);
        holder.textView.setTypeface(holder.typeface);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        Typeface typeface;

        MyViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the face the row was last bound with and its current adapter position.
            activity.onFontSelected(typeface, getAdapterPosition());
        }
    }
}
