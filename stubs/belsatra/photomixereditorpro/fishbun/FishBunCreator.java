// Small working replacement for FishBun's FishBunCreator: the setters keep their values and
// startAlbum() opens this stub's AlbumActivity, which returns to the caller for request code 27
// with RESULT_OK and the picked Uris (ArrayList<Uri>) under "intent_path". The colours, span
// counts, titles and button/camera switches are kept only: the system picker draws the album.
package belsatra.photomixereditorpro.fishbun;

import android.app.Activity;
import android.content.Intent;

import belsatra.photomixereditorpro.fishbun.adapter.image.impl.GlideAdapter;

public class FishBunCreator {

    public static final int ALBUM_REQUEST_CODE = 27;

    private final Activity activity;
    private final GlideAdapter imageAdapter;
    private int maxCount = 1;
    private int minCount = 1;
    private boolean useAllDoneButton;
    private int pickerSpanCount;
    private int actionBarColor;
    private int statusBarColor;
    private boolean statusBarLight;
    private int actionBarTitleColor;
    private int albumPortraitSpanCount;
    private int albumLandscapeSpanCount;
    private boolean buttonInAlbumActivity;
    private boolean camera;
    private boolean reachLimitAutomaticClose;
    private String allViewTitle;
    private String actionBarTitle;
    private String textOnImagesSelectionLimitReached;
    private String textOnNothingSelected;

    FishBunCreator(Activity activity, GlideAdapter imageAdapter) {
        this.activity = activity;
        this.imageAdapter = imageAdapter;
    }

    public FishBunCreator setIsUseAllDoneButton(boolean useAllDoneButton) {
        this.useAllDoneButton = useAllDoneButton;
        return this;
    }

    public FishBunCreator setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FishBunCreator setMinCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    public FishBunCreator setPickerSpanCount(int pickerSpanCount) {
        this.pickerSpanCount = pickerSpanCount;
        return this;
    }

    public FishBunCreator setActionBarColor(int actionBarColor, int statusBarColor, boolean statusBarLight) {
        this.actionBarColor = actionBarColor;
        this.statusBarColor = statusBarColor;
        this.statusBarLight = statusBarLight;
        return this;
    }

    public FishBunCreator setActionBarTitleColor(int actionBarTitleColor) {
        this.actionBarTitleColor = actionBarTitleColor;
        return this;
    }

    public FishBunCreator setAlbumSpanCount(int portraitSpanCount, int landscapeSpanCount) {
        this.albumPortraitSpanCount = portraitSpanCount;
        this.albumLandscapeSpanCount = landscapeSpanCount;
        return this;
    }

    public FishBunCreator setButtonInAlbumActivity(boolean buttonInAlbumActivity) {
        this.buttonInAlbumActivity = buttonInAlbumActivity;
        return this;
    }

    public FishBunCreator setCamera(boolean camera) {
        this.camera = camera;
        return this;
    }

    public FishBunCreator setReachLimitAutomaticClose(boolean reachLimitAutomaticClose) {
        this.reachLimitAutomaticClose = reachLimitAutomaticClose;
        return this;
    }

    public FishBunCreator setAllViewTitle(String allViewTitle) {
        this.allViewTitle = allViewTitle;
        return this;
    }

    public FishBunCreator setActionBarTitle(String actionBarTitle) {
        this.actionBarTitle = actionBarTitle;
        return this;
    }

    public FishBunCreator textOnImagesSelectionLimitReached(String text) {
        this.textOnImagesSelectionLimitReached = text;
        return this;
    }

    public FishBunCreator textOnNothingSelected(String text) {
        this.textOnNothingSelected = text;
        return this;
    }

    public void startAlbum() {
        Intent intent = new Intent(activity, AlbumActivity.class);
        // FishBun stops the user from selecting more than maxCount, but the system picker here
        // takes any number; AlbumActivity then keeps the first maxCount Uris and toasts the limit
        // text.
        intent.putExtra(AlbumActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(AlbumActivity.EXTRA_MIN_COUNT, minCount);
        intent.putExtra(AlbumActivity.EXTRA_LIMIT_TEXT, textOnImagesSelectionLimitReached);
        intent.putExtra(AlbumActivity.EXTRA_NOTHING_TEXT, textOnNothingSelected);
        activity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }
}
