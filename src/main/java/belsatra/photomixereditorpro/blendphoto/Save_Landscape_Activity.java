/*
 * Shows the blended bitmap after editing, writes it to external storage in the background, and
 * lets the user view it full screen, delete it, share it or leave. onCreate reads the bitmap from
 * Global, loads it into the preview with Glide, routes every registered button to onClick, and one
 * second later starts SaveImageTask through saveImage. The task writes a PNG or JPEG, chosen by
 * the stored IsResolution flag, and onPostExecute hands the file to onImageSaved, which records
 * savedFile and replaces the progress bar with the saved views. The goHome flag, set by the home
 * button, decides whether leaving returns to the start screen or simply finishes. A native ad is
 * requested on creation and shown in the template view once it arrives.
 */
package belsatra.photomixereditorpro.blendphoto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.TemplateView;
import belsatra.photomixereditorpro.codetail.widget.RevealFrameLayout;

/**
 * A single onClick switch serves every button registered in onCreate, telling them apart by view
 * id.
 */
public class Save_Landscape_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Public so the static SaveImageTask can compress it through its weak activity reference; both
     * reveal animations also draw it into fullImageView.
     */
    public Bitmap bitmap;
    String packageName;
    TemplateView template;
    private ProgressBar progressBar;
    /**
     * Null until onImageSaved runs. If a delete is confirmed before the save finishes,
     * deleteSavedFile finds it null and only shows file_not_found.
     */
    private File savedFile;
    private ImageView saveImageView;
    private TextView savedTextView;
    private String label = "";

    /**
     * While true, the home button only sets goHome and leaves this screen open. It starts false,
     * so by default the home button jumps straight to the start screen.
     */
    public boolean keepOnHome = false;
    /**
     * Set on each back action, whether it comes from the system back key or from the back button.
     */
    private boolean backPressed = false;
    /**
     * Set only by the home button. Once true, both the system back key and the back button go to
     * the start screen instead of finishing.
     */
    private boolean goHome = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_landscape_activity);

        System.gc();
        // The bitmap is read once from Global. If Global.blendBitmap is reassigned later, this screen
        // does not see it, and both the save and the zoom view use this copy of the reference.
        bitmap = Global.blendBitmap;
        saveImageView = findViewById(R.id.ivSaveImage);

        LinearLayout ivWhats = findViewById(R.id.ivWhats);
        LinearLayout ivShare = findViewById(R.id.ivShare);
        LinearLayout ivInsta = findViewById(R.id.ivInsta);

        zoomImageView = findViewById(R.id.zoom_imageview);
        progressBar = findViewById(R.id.progressbar);

        fullImageView = findViewById(R.id.ivImageFullImage);
        revealFrame = findViewById(R.id.revealframeview);
        revealTopLayout = findViewById(R.id.revealtop);

        savedTextView = findViewById(R.id.txt_saved);
        ImageView goButton = findViewById(R.id.imgclodimage);
        ImageView ivhomedelete = findViewById(R.id.ivhomedelete);
        LinearLayout save = findViewById(R.id.ivSave);
        ImageView ivback = findViewById(R.id.ivback);
        ImageView ivhome = findViewById(R.id.ivhome);

        LinearLayout ivfacebook = findViewById(R.id.ivfacebook);

        // fitCenter scales the whole bitmap to fit inside saveImageView, keeping its aspect ratio,
        // so nothing is cropped in the preview.
        RequestBuilder<Drawable> load1 = Glide.with(this).load(bitmap).apply(new RequestOptions().fitCenter());
        load1.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Toast.makeText(getApplicationContext(), getString(R.string.file_not_found), Toast.LENGTH_LONG).show();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                // Returning false lets Glide place the drawable into saveImageView itself;
                // returning true would leave the view empty.
                return false;
            }
        });
        load1.into(saveImageView);
        ivShare.setOnClickListener(this);
        ivWhats.setOnClickListener(this);
        ivInsta.setOnClickListener(this);
        ivfacebook.setOnClickListener(this);
        ivback.setOnClickListener(this);
        ivhome.setOnClickListener(this);
        save.setOnClickListener(this);
        goButton.setOnClickListener(this);

        revealTopLayout.setOnClickListener(this);
        if (zoomImageView != null) {
            zoomImageView.setOnClickListener(this);
        }
        ivhomedelete.setOnClickListener(this);
        // The progress bar stays visible until onPostExecute or saveImage hides it.
        showProgress();
        // The Handler binds to the creating thread's looper, here the main thread. The save
        // therefore starts one second after onCreate returns, once the screen is already drawn.
        new Handler().postDelayed(new ShowResolutionRunnable(), 1000);

        if (!BlendMeApplication.isGalleryEnabled) {
            prepareAds();
        }
        template=findViewById(R.id.my_template);
        // The native ad is requested regardless of isGalleryEnabled. The template stays as the
        // layout defines it until an ad arrives.
        AdLoader adLoader = new AdLoader.Builder(Save_Landscape_Activity.this, getString(R.string.ad_id_native))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Runs once an ad has loaded: the ad is bound to the template first, then
                        // the template is made visible, so it never appears empty.
                        template.setNativeAd(unifiedNativeAd);
                        template.setVisibility(View.VISIBLE);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_delete, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called only from SaveImageTask.onPostExecute on the main thread, and only after a file was
     * written without an exception.
     */
    public void onImageSaved(File savedFile) {
        // Broadcasting the scan request lets the media store index the new file, so gallery apps
        // can list it without a rescan.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(savedFile));
        sendBroadcast(intent);
        // Kept so that deleteSavedFile can remove this exact file later.
        this.savedFile = savedFile;
        progressBar.setVisibility(View.INVISIBLE);
        savedTextView.setVisibility(View.VISIBLE);
        saveImageView.setVisibility(View.VISIBLE);
        // The zoom view is made visible only here, so opening the full-size reveal by tapping it
        // depends on the save having succeeded.
        zoomImageView.setVisibility(View.VISIBLE);
    }

    private ImageView zoomImageView;
    private ImageView fullImageView;
    public RevealFrameLayout revealFrame;
    private RelativeLayout revealTopLayout;

    /**
     * Opens the full-size view. revealFrame is made visible right after the animator starts, in
     * the same frame, and EmptyAnimationListener does nothing when the reveal ends.
     */
    private void revealFromZoom() {
        fullImageView.setImageBitmap(bitmap);
        // The circle grows from the centre of zoomImageView's bounds in its parent, used as the
        // centre on revealTopLayout. The radius must reach revealTopLayout's farthest corner. For
        // example, left 100 and right 300 give cx 200, and a layout 600 wide gives
        // dx = max(200, 400) = 400. With top 50 and bottom 150, cy is 100, and a layout 300 high
        // gives dy = max(100, 200) = 200, so the radius is hypot(400, 200) ≈ 447.2.
        int cx = (zoomImageView.getLeft() + zoomImageView.getRight()) / 2;
        int cy = (zoomImageView.getTop() + zoomImageView.getBottom()) / 2;
        int dx = Math.max(cx, revealTopLayout.getWidth() - cx);
        int dy = Math.max(cy, revealTopLayout.getHeight() - cy);
        float finalRadius = (float) Math.hypot(dx, dy);
        // The circle starts at radius zero on revealTopLayout and grows to finalRadius over 300
        // ms.
        Animator animator = ViewAnimationUtils.createCircularReveal(revealTopLayout, cx, cy, 0, finalRadius);
        animator.setInterpolator(new FastOutLinearInInterpolator());
        animator.setDuration(300);
        animator.addListener(new EmptyAnimationListener());
        animator.start();
        revealFrame.setVisibility(View.VISIBLE);
    }

    class EmptyAnimationListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {

        }
    }

    /**
     * Reverses revealFromZoom with the same centre and radius, so the circle shrinks from
     * finalRadius to zero. revealFrame stays visible until HideRevealListener hides it after the
     * 300 ms run, so the image remains on screen while the circle closes.
     */
    private void hideToZoom() {
        fullImageView.setImageBitmap(bitmap);
        int cx = (zoomImageView.getLeft() + zoomImageView.getRight()) / 2;
        int cy = (zoomImageView.getTop() + zoomImageView.getBottom()) / 2;
        int dx = Math.max(cx, revealTopLayout.getWidth() - cx);
        int dy = Math.max(cy, revealTopLayout.getHeight() - cy);
        float finalRadius = (float) Math.hypot(dx, dy);
        Animator animator = ViewAnimationUtils.createCircularReveal(revealTopLayout, cx, cy, finalRadius, 0);
        animator.setInterpolator(new FastOutLinearInInterpolator());
        animator.setDuration(300);
        animator.addListener(new HideRevealListener());
        animator.start();
    }

    /**
     * Hides the whole reveal frame only after the shrinking circle has finished, so taps no longer
     * reach revealTopLayout.
     */
    class HideRevealListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
            revealFrame.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posted from onCreate. It runs saveImage on the main thread, and saveImage only starts the
     * background task or reports a missing bitmap.
     */
    class ShowResolutionRunnable implements Runnable {
        @Override
        public void run() {
            saveImage();
        }
    }

    /**
     * Positive button of the delete dialog. The AlertDialog closes itself after a button click, so
     * this listener only handles the file.
     */
    class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            deleteSavedFile();
        }
    }

    class CancelDeleteListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            deleteDialog.dismiss();
        }
    }

    /**
     * Leaves for the start screen only when the file exists and File.delete reports success. When
     * delete returns false, nothing else happens and the screen stays open.
     */
    public void deleteSavedFile() {
        if (savedFile != null && savedFile.exists()) {
            if (savedFile.delete()) {
                goToStartScreen();
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.file_not_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * finishAffinity closes this activity and the activities below it in the task that share its
     * affinity, then BlendStartActivity is started. Any exception is only printed, and the user
     * may then stay on this screen.
     */
    private void goToStartScreen() {
        try {
            finishAffinity();
            Intent i = new Intent(Save_Landscape_Activity.this, BlendStartActivity.class);
            startActivity(i);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    AlertDialog deleteDialog;

    /**
     * The format comes from the IsResolution preference read at this moment: true writes PNG,
     * false writes JPEG.
     */
    public void saveImage() {
        if (bitmap != null) {
            new SaveImageTask(this, SecurePreferences.getBoolean(getApplicationContext(), "IsResolution")).execute();
        } else {
            // With no bitmap, nothing is written, and the progress bar shown in onCreate is hidden
            // here because no task will ever hide it.
            Toast.makeText(getApplicationContext(), R.string.image_not_found, Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.INVISIBLE);
        }

    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * super is not called, so the default back handling never runs. The screen is left only
     * through goToStartScreen or finish, chosen by goHome.
     */
    @Override
    public void onBackPressed() {
        backPressed = true;
        if (goHome) {
            try {
                goToStartScreen();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                finish();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Ids that were never given this listener cannot reach their cases. Every share case reads
        // Constant.strpath rather than savedFile.
        switch (v.getId()) {
            // The close icon and a tap anywhere on the open revealTopLayout both shrink the full
            // view back to the zoom view.
            case R.id.imgclodimage:
                hideToZoom();
                break;
            case R.id.revealtop:
                hideToZoom();
                break;
            case R.id.zoom_imageview:
                revealFromZoom();
                break;
            // Asks for confirmation before deleting. deleteDialog keeps the dialog so that
            // CancelDeleteListener can dismiss it.
            case R.id.ivhomedelete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.delete_alert);
                builder.setPositiveButton(R.string.yes, new ConfirmDeleteListener());
                builder.setNegativeButton(R.string.no, new CancelDeleteListener());
                deleteDialog = builder.create();
                deleteDialog.show();
                break;
            // Without goHome, this goes through onBackPressed, which sets backPressed again and
            // finishes.
            case R.id.ivback:
                if (goHome) {
                    goToStartScreen();
                } else {
                    backPressed = true;
                    this.onBackPressed();
                }
                break;
            case R.id.imgclodenewframe:
                if (backPressed) {
                    finish();
                } else if (goHome) {
                    goToStartScreen();
                } else {
                    finish();
                }
                break;
            // goHome is set before the jump, so it also stays recorded when keepOnHome holds this
            // screen open, and later back actions then go to the start screen.
            case R.id.ivhome:
                goHome = true;
                if (!keepOnHome) {
                    goToStartScreen();
                }
                break;
            // Opens the system chooser with the caption text and a content URI from the
            // FileProvider authority. The URI is granted to the app the user picks.
            case R.id.ivShare:
                Intent intent1 = new Intent(Intent.ACTION_SEND);
                intent1.setType("image/*");
                intent1.putExtra(Intent.EXTRA_TEXT, Constant.sharestring);
                // getUriForFile throws IllegalArgumentException when the path lies outside the
                // roots the provider declares. In this generic share it is not caught.
                intent1.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),
                        "belsatra.photomixereditorpro.provider", new File(Constant.strpath)));
                startActivity(Intent.createChooser(intent1, "Share Image"));
                break;
            // This button sends the image directly to the com.skype.raider package. It follows the
            // same pattern as the three cases below it, which differ only in the package name and
            // the toast text.
            case R.id.ivSave:
                // packageName is overwritten on every targeted share and is only read inside the
                // same case.
                packageName = "com.skype.raider";
                if (isPackageInstalled(getApplicationContext(), packageName)) {
                    try {
                        Intent intent5 = new Intent(Intent.ACTION_SEND);
                        intent5.setType("image/*");
                        intent5.putExtra(Intent.EXTRA_TEXT, Constant.sharestring);
                        intent5.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),
                                "belsatra.photomixereditorpro.provider", new File(Constant.strpath)));
                        // setPackage limits the intent to that one app, so no chooser appears; an
                        // app without a matching handler raises ActivityNotFoundException.
                        intent5.setPackage(packageName);
                        startActivity(intent5);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Skype app is not installed", Toast.LENGTH_SHORT).show();
                }
                break;
            // Sends the image straight to WhatsApp, in the same way as the case above.
            case R.id.ivWhats:
                packageName = "com.whatsapp";
                if (isPackageInstalled(getApplicationContext(), packageName)) {
                    try {
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("image/*");
                        intent2.putExtra(Intent.EXTRA_TEXT, Constant.sharestring);
                        intent2.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),
                                "belsatra.photomixereditorpro.provider", new File(Constant.strpath)));
                        intent2.setPackage(packageName);
                        startActivity(intent2);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "WhatsApp app is not installed", Toast.LENGTH_SHORT).show();
                }
                break;
            // Sends the image straight to Instagram, in the same way as the case above.
            case R.id.ivInsta:
                packageName = "com.instagram.android";
                if (isPackageInstalled(getApplicationContext(), packageName)) {
                    try {
                        Intent intent3 = new Intent(Intent.ACTION_SEND);
                        intent3.setType("image/*");
                        intent3.putExtra(Intent.EXTRA_TEXT, Constant.sharestring);
                        intent3.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),
                                "belsatra.photomixereditorpro.provider", new File(Constant.strpath)));
                        intent3.setPackage(packageName);
                        startActivity(intent3);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Instagram app is not installed", Toast.LENGTH_SHORT).show();
                }
                break;
            // Sends the image straight to Facebook, in the same way as the case above.
            case R.id.ivfacebook:
                packageName = "com.facebook.katana";
                if (isPackageInstalled(getApplicationContext(), packageName)) {
                    try {
                        Intent intent4 = new Intent(Intent.ACTION_SEND);
                        intent4.setType("image/*");
                        intent4.putExtra(Intent.EXTRA_TEXT, Constant.sharestring);
                        intent4.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),
                                "belsatra.photomixereditorpro.provider", new File(Constant.strpath)));
                        intent4.setPackage(packageName);
                        startActivity(intent4);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Facebook app is not installed", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not visible on the device,
     * and that case maps to false. Any other exception is not caught here.
     */
    private boolean isPackageInstalled(Context context, String packagename) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    /**
     * Static, and holding the activity only through a WeakReference, so the running task itself
     * does not keep a closed screen alive in memory.
     */
    private static class SaveImageTask extends AsyncTask<Void, Void, String> {
        private File outputFile;
        private WeakReference<Save_Landscape_Activity> activityRef;
        private boolean usePng;

        /**
         * The Boolean preference is unboxed once here into usePng and fixes the format for this
         * save.
         */
        SaveImageTask(Save_Landscape_Activity activity, Boolean isResolution) {
            activityRef = new WeakReference<>(activity);
            usePng = isResolution;

        }

        /**
         * Method is executed in a background thread. Saves the image to an external directory.
         */
        @Override
        public String doInBackground(Void... params) {
            // The folder lies in the root of shared external storage. mkdirs creates every missing
            // parent, and its result is not checked before the file is opened.
            String root = Environment.getExternalStorageDirectory().toString();
            String appFolderPath = Constant.appFolderName;
            File myDir = new File(root + "/" + appFolderPath);
            myDir.mkdirs();
            // The name holds the current millisecond. For example, n = 12345 gives
            // BlendMePhoto12345.png, or BlendMePhoto12345.jpg when usePng is false.
            if (usePng) {
                long n = System.currentTimeMillis();
                outputFile = new File(myDir, "BlendMePhoto" + n + ".png");
            } else {
                long n = System.currentTimeMillis();
                outputFile = new File(myDir, "BlendMePhoto" + n + ".jpg");
            }

            // A file with the same name exists only if a save ran within the same millisecond;
            // that file is removed so the write starts from an empty file.
            if (outputFile.exists()) {
                outputFile.delete();
            }
            try {
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                // try-with-resources closes the stream even when compress throws, before the catch
                // below deletes the partial file.
                try (FileOutputStream out = new FileOutputStream(outputFile)) {
                    if (usePng) {
                        // If the activity has already been collected, activityRef.get() yields
                        // null, the resulting NullPointerException is caught below, and the save
                        // counts as failed. For PNG the quality value 100 has no effect because
                        // the format is lossless.
                        activityRef.get().bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else {
                        activityRef.get().bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                }
            } catch (Exception x) {
                x.printStackTrace();
                outputFile.delete();
                outputFile = null;
            }
            // The returned string is not used; success is carried by outputFile instead.
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the main thread. The activity is reported to only while it still exists and is
         * not finishing, so a save that ends after the screen closes updates no views. A write
         * error in doInBackground leaves outputFile null; then the progress bar is hidden and the
         * failure is shown instead of calling onImageSaved.
         */
        @Override
        public void onPostExecute(String response) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                if (outputFile == null) {
                    activityRef.get().progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(activityRef.get().getApplicationContext(), R.string.save_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                activityRef.get().onImageSaved(outputFile);
            }
        }
    }

    private void prepareAds() {
    }
}
