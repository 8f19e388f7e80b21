/*
 * Shows the .jpg and .png images from the app's folder on external storage as a two-column grid,
 * with a banner ad and an interstitial ad. When BlendMeApplication.isGalleryEnabled is false,
 * onCreate first runs checkPermissions, which sets the shared static flag isCameraEnabled and
 * refills the shared static list savedFiles. The grid is then built over that list, or a message
 * is shown instead. Tapping a tile opens ImageSliderView for a result with request code 10. On
 * return, onActivityResult rebinds the adapter to whatever savedFiles holds at that point.
 */
package belsatra.photomixereditorpro.blendphoto;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import belsatra.photomixereditorpro.R;

public class My_Gallery_Activity extends BaseActivity {

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private TextView noDataText;
    /**
     * Stays null when onCreate finds no files, so onActivityResult then skips the refresh.
     */
    private GalleryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gallery);
        setSupportActionBar(findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.my_creation));

        // The same text view serves both the empty-folder case and the no-permission case; only
        // the latter replaces its text.
        noDataText = findViewById(R.id.txtnotavailable);

        // When the flag is true no scan runs, and isCameraEnabled and savedFiles keep whatever
        // values BlendMeApplication already holds.
        if (!BlendMeApplication.isGalleryEnabled) {
            try {
                checkPermissions();
            } catch (NoSuchMethodError t) {
                t.printStackTrace();
            } catch (NullPointerException t) {
                t.printStackTrace();
            } catch (IllegalStateException t) {
                t.printStackTrace();
            } catch (NumberFormatException t) {
                t.printStackTrace();
            } catch (Exception t) {
                t.printStackTrace();
            }
        }



        RecyclerView rvGallery = findViewById(R.id.rv_gallery);

        rvGallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // Each tile gets spacing equal to the R.dimen.one dimension, converted to pixels.
        rvGallery.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.one)));

        // isCameraEnabled is true only if READ_EXTERNAL_STORAGE was granted at the last
        // checkPermissions call.
        if (BlendMeApplication.isCameraEnabled) {
            try {
                // The adapter is created only for a non-empty list, so a folder with zero images
                // shows the message and no adapter.
                if (BlendMeApplication.savedFiles != null && BlendMeApplication.savedFiles.size() > 0) {
                    try {
                        adapter = new GalleryAdapter(this, BlendMeApplication.savedFiles);
                        rvGallery.setAdapter(adapter);
                    } catch (NoSuchMethodError t) {
                        t.printStackTrace();
                    } catch (NullPointerException t) {
                        t.printStackTrace();
                    } catch (IllegalStateException t) {
                        t.printStackTrace();
                    } catch (NumberFormatException t) {
                        t.printStackTrace();
                    } catch (Exception t) {
                        t.printStackTrace();
                    }
                } else {
                    try {
                        noDataText.setVisibility(View.VISIBLE);
                    } catch (NoSuchMethodError t) {
                        t.printStackTrace();
                    } catch (NullPointerException t) {
                        t.printStackTrace();
                    } catch (IllegalStateException t) {
                        t.printStackTrace();
                    } catch (NumberFormatException t) {
                        t.printStackTrace();
                    } catch (Exception t) {
                        t.printStackTrace();
                    }
                }
            } catch (NoSuchMethodError t) {
                t.printStackTrace();
            } catch (NullPointerException t) {
                t.printStackTrace();
            } catch (IllegalStateException t) {
                t.printStackTrace();
            } catch (NumberFormatException t) {
                t.printStackTrace();
            } catch (Exception t) {
                t.printStackTrace();
            }
        } else {
            // Permission is missing, so the text is swapped for the permission message instead of
            // the empty-folder one.
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.youhavenotgivepermission);
        }

        mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // The banner is made visible only in onAdLoaded, so a failed load leaves it in its layout
        // state.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });

        // The interstitial is requested once here and shown later from a tile tap.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the interstitial leads to PassIntent, the same step taken when no ad
                // was ready.
                PassIntent();
            }
        });

        LoadInterstitial();

    }

    /**
     * Requests an interstitial only when none is pending or ready.
     */
    private void LoadInterstitial() {

        // Without this check, a second call could start an overlapping request or throw away an ad
        // that is already loaded.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void showInterstitial() {

        // With no loaded ad, this goes straight to PassIntent. The user takes the same path as
        // after closing an ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            PassIntent();
        }
    }

    private void PassIntent() {
    }

    /**
     * Only checks the permission and does not ask for it; when it is denied, savedFiles is left
     * untouched.
     */
    private void checkPermissions() {
        BlendMeApplication.isCameraEnabled = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (BlendMeApplication.isCameraEnabled) {
            // Lists only the folder's direct entries. The match is case-sensitive, so "a.jpg" is
            // kept but "a.JPG" is skipped.
            File[] pictures = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName).listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg") || name.endsWith(".png");
                }
            });
            // A fresh list replaces the shared one on each scan, so earlier references to the old
            // list no longer see updates.
            BlendMeApplication.savedFiles = new ArrayList<>();
            // listFiles returns null when the folder does not exist or cannot be read, which
            // leaves the list empty.
            if (pictures != null) {
                Collections.addAll(BlendMeApplication.savedFiles, pictures);
            }
            // Sorts in place with LastModifiedComparator; an empty list stays empty.
            Collections.sort(BlendMeApplication.savedFiles, LastModifiedComparator.INSTANCE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Code 10 is the request code used when a tile opens ImageSliderView; any other code
            // or result is ignored.
            if (resultCode == RESULT_OK && requestCode == 10) {
                try {
                    if (BlendMeApplication.savedFiles != null && adapter != null) {
                        try {
                            // Rebinds to the list that savedFiles refers to now, so edits made to
                            // the shared list while the slider was open appear here.
                            adapter.updateItems(BlendMeApplication.savedFiles);
                            if (BlendMeApplication.savedFiles != null && BlendMeApplication.savedFiles.size() == 0) {
                                try {
                                    noDataText.setVisibility(View.VISIBLE);
                                } catch (NoSuchMethodError t) {
                                    t.printStackTrace();
                                } catch (NullPointerException t) {
                                    t.printStackTrace();
                                } catch (IllegalStateException t) {
                                    t.printStackTrace();
                                } catch (NumberFormatException t) {
                                    t.printStackTrace();
                                } catch (Exception t) {
                                    t.printStackTrace();
                                }
                            }
                        } catch (NoSuchMethodError t) {
                            t.printStackTrace();
                        } catch (NullPointerException t) {
                            t.printStackTrace();
                        } catch (IllegalStateException t) {
                            t.printStackTrace();
                        } catch (NumberFormatException t) {
                            t.printStackTrace();
                        } catch (Exception t) {
                            t.printStackTrace();
                        }
                    }
                } catch (NoSuchMethodError t) {
                    t.printStackTrace();
                } catch (NullPointerException t) {
                    t.printStackTrace();
                } catch (IllegalStateException t) {
                    t.printStackTrace();
                } catch (NumberFormatException t) {
                    t.printStackTrace();
                } catch (Exception t) {
                    t.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass is called after the local handling, whatever the branch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first. The new intent then uses FLAG_ACTIVITY_CLEAR_TOP,
        // which returns to an existing BlendStartActivity and drops the activities above it
        // instead of stacking another copy.
        super.onBackPressed();
        try {
            Intent intent = new Intent(getApplicationContext(), BlendStartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow takes the same path as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner class, so it can use the activity's context and start activities for its result.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<File> files;

        /**
         * The raw list is passed to the private constructor, and the activity argument is not
         * stored.
         */
        GalleryAdapter(My_Gallery_Activity activity, ArrayList list) {
            this(list);
        }

        private GalleryAdapter(ArrayList<File> files) {
            // Keeps the caller's list reference, so the adapter and BlendMeApplication.savedFiles
            // share one list.
            this.files = files;
        }

        public int getItemCount() {
            return files.size();
        }

        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Only one view type is created, so every holder is an ImageViewHolder.
            if (holder instanceof ImageViewHolder) {
                // Glide decodes the file off the main thread. Using the application context ties
                // the request to the application lifecycle, not to this activity.
                Glide.with(getApplicationContext()).load(files.get(position)).into(((ImageViewHolder) holder).galleryImage);
            }
        }

        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent but attachToRoot false, since RecyclerView attaches the row
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallerview, parent, false);
            return new ImageViewHolder(view);
        }

        private class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView galleryImage;

            private ImageViewHolder(View itemView) {
                super(itemView);
                galleryImage = itemView.findViewById(R.id.galleryimage);
                // The listener is set once per holder and reads the position at tap time, so a
                // recycled holder opens the row it currently shows.
                galleryImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(My_Gallery_Activity.this, ImageSliderView.class);
                            // While rows are being rebound, getAdapterPosition can return -1.
                            // files.get then throws, the catch below prints it, and the tap opens
                            // nothing.
                            intent.putExtra(Constant.filePathTag, files.get(getAdapterPosition()).getAbsolutePath());
                            intent.putExtra("position", getAdapterPosition());
                            // Request code 10 is what onActivityResult checks before refreshing
                            // the grid.
                            startActivityForResult(intent, 10);
                            // The ad is shown after the slider is launched, so it appears over the
                            // new screen.
                            showInterstitial();
                        } catch (NoSuchMethodError t) {
                            t.printStackTrace();
                        } catch (NullPointerException t) {
                            t.printStackTrace();
                        } catch (IllegalStateException t) {
                            t.printStackTrace();
                        } catch (NumberFormatException t) {
                            t.printStackTrace();
                        } catch (Exception t) {
                            t.printStackTrace();
                        }
                    }
                });
            }
        }

        /**
         * Swaps the list reference and redraws every row, because no finer change is reported.
         */
        public void updateItems(ArrayList<File> files) {
            this.files = files;
            notifyDataSetChanged();
        }
    }
}
