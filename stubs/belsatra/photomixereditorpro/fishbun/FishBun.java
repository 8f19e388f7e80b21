// Small working replacement for the FishBun album picker's entry point: FishBun.with(activity)
// .setImageAdapter(adapter) gives the FishBunCreator that starts the album.
package belsatra.photomixereditorpro.fishbun;

import android.app.Activity;

import belsatra.photomixereditorpro.fishbun.adapter.image.impl.GlideAdapter;

public final class FishBun {

    private final Activity activity;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public FishBunCreator setImageAdapter(GlideAdapter imageAdapter) {
        return new FishBunCreator(activity, imageAdapter);
    }
}
