/*
 * Shows the blended bitmap held in Global.blendBitmap, writes it to external storage and offers
 * sharing, zooming and deletion of the result. onCreate loads the bitmap into the preview with
 * Glide, shows a progress bar and, one second later, starts SaveImageTask on a background thread.
 * The task compresses the same bitmap field to a timestamped PNG or JPEG file and hands the file
 * back through onImageSaved, which stores it in savedFile and shows the result views. The share
 * buttons send the file at Constant.strpath through a FileProvider URI, either to one fixed app
 * package or through the system chooser. Deleting needs onImageSaved to have set savedFile first,
 * and the zoom view opens and closes a full-screen preview with a circular reveal animation.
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

public class SaveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package of the app chosen by the last share button; each app branch in onClick overwrites it
     * before checking whether that app is installed.
     */
    String packageName;
    /**
     * The bitmap to save and show. It is read from Global.blendBitmap in onCreate and later read
     * by SaveImageTask off the UI thread and by both reveal methods; when it is null, saveImage
     * skips the write entirely.
     */
    public Bitmap bitmap;
    private ImageView fullImageView;
    private ImageView imageView;
    private ProgressBar progressBar;
    public RevealFrameLayout revealFrame;
    private RelativeLayout revealTop;
    /**
     * The written file, set only in onImageSaved after a successful save; until then it is null,
     * so a delete request before the save finishes only shows a not-found message.
     */
    private File savedFile;
    private TextView savedText;
    private ImageView zoomImageView;
    /**
     * Kept in a field so the No button can dismiss the dialog created in onClick.
     */
    AlertDialog deleteDialog;
    /**
     * Native ad view; the ad listener in onCreate makes it visible only once an ad has loaded.
     */
    TemplateView template;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveactivity);
        System.gc();
        // The bitmap comes from a shared static rather than from the intent, so the previous
        // screen must have set Global.blendBitmap before starting this activity.
        this.bitmap = Global.blendBitmap;
        this.imageView = findViewById(R.id.ivImage);
        LinearLayout ivWhats = findViewById(R.id.ivWhats);
        LinearLayout ivShare = findViewById(R.id.ivShare);
        LinearLayout ivInsta = findViewById(R.id.ivInsta);
        this.zoomImageView = findViewById(R.id.zoom_imageview);
        this.progressBar = findViewById(R.id.progressbar);
        this.fullImageView = findViewById(R.id.ivImageFullImage);
        this.revealFrame = findViewById(R.id.revealframeview);
        ImageView imgclodimage = findViewById(R.id.imgclodimage);
        this.revealTop = findViewById(R.id.revealtop);
        this.savedText = findViewById(R.id.txt_saved);
        ImageView ivHomedelete = findViewById(R.id.ivhomedelete);
        LinearLayout ivSave = findViewById(R.id.ivSave);
        ImageView ivback = findViewById(R.id.ivback);
        ImageView ivhome = findViewById(R.id.ivhome);
        LinearLayout ivFacebook = findViewById(R.id.ivfacebook);
        // Glide fits the bitmap inside ivImage. Returning false from both listener callbacks lets
        // Glide carry on with its normal handling; the only added effect is a toast when the load
        // fails.
        RequestBuilder request = Glide.with(this).load(this.bitmap).apply(new RequestOptions().fitCenter());
        request.listener(new RequestListener<Drawable>() {
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Toast.makeText(SaveActivity.this.getApplicationContext(), SaveActivity.this.getString(R.string.file_not_found), Toast.LENGTH_LONG).show();
                return false;
            }

            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        request.into(this.imageView);
        // Every clickable view routes to onClick, which switches on the view id.
        ivShare.setOnClickListener(this);
        ivWhats.setOnClickListener(this);
        ivInsta.setOnClickListener(this);
        ivFacebook.setOnClickListener(this);
        ivback.setOnClickListener(this);
        ivhome.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        imgclodimage.setOnClickListener(this);
        this.revealTop.setOnClickListener(this);
        this.zoomImageView.setOnClickListener(this);
        ivHomedelete.setOnClickListener(this);
        // The progress bar stays visible until onImageSaved, or the failure path of saveImage or
        // SaveImageTask, hides it.
        showProgress();
        // The save starts one second later on the UI thread's looper; SaveDelayRunnable then calls
        // saveImage, which moves the disk write onto a background thread.
        new Handler().postDelayed(new SaveDelayRunnable(), 1000);
        this.template = findViewById(R.id.my_template);
        // The native ad loads alongside the save. Its listener fills the template and makes it
        // visible; if no ad loads, the template keeps the visibility set by the layout.
        new AdLoader.Builder(this, getString(R.string.ad_id_native)).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                SaveActivity.this.template.setNativeAd(unifiedNativeAd);
                SaveActivity.this.template.setVisibility(View.VISIBLE);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Posted from onCreate; as an inner class it can call saveImage on the enclosing activity.
     */
    class SaveDelayRunnable implements Runnable{
        public void run(){SaveActivity.this.saveImage();}

    }

    /**
     * Reverses showReveal: reloads the bitmap into the full view, then shrinks the circle over
     * revealTop. RevealHideListener hides revealFrame only when the animation ends, so the frame
     * stays visible while the circle shrinks. Called by back, the close icon and a tap on
     * revealTop.
     */
    private void hideReveal() {
        this.fullImageView.setImageBitmap(this.bitmap);
        // The circle is centred on zoomImageView's centre in its parent and shrinks from the
        // radius that reaches revealTop's farthest corner to 0. For example, left 100, right 300,
        // top 50, bottom 250 and a 600x400 revealTop give centre (200, 150), max(200, 400) = 400
        // and max(150, 250) = 250, so the radius is hypot(400, 250) ≈ 471.7.
        Animator animator = ViewAnimationUtils.createCircularReveal(this.revealTop, (this.zoomImageView.getLeft() + this.zoomImageView.getRight()) / 2, (this.zoomImageView.getTop() + this.zoomImageView.getBottom()) / 2, (float) Math.hypot(Math.max((this.zoomImageView.getLeft() + this.zoomImageView.getRight()) / 2, this.revealTop.getWidth() - ((this.zoomImageView.getLeft() + this.zoomImageView.getRight()) / 2)), Math.max((this.zoomImageView.getTop() + this.zoomImageView.getBottom()) / 2, this.revealTop.getHeight() - ((this.zoomImageView.getTop() + this.zoomImageView.getBottom()) / 2))), 0.0f);
        // The same interpolator and 300 ms duration as showReveal keep opening and closing
        // matched.
        animator.setInterpolator(new FastOutLinearInInterpolator());
        animator.setDuration(300);
        animator.addListener(new RevealHideListener());
        animator.start();
    }

    /**
     * The "IsResolution" preference picks the format: true writes PNG, false writes JPEG. With no
     * bitmap the task never runs, so the progress bar is hidden here instead of in onImageSaved.
     */
    public void saveImage() {
        if (this.bitmap != null) {
            new SaveImageTask(this, SecurePreferences.getBoolean(getApplicationContext(), "IsResolution")).execute(new Void[0]);
        } else {
            Toast.makeText(getApplicationContext(), R.string.image_not_found, Toast.LENGTH_LONG).show();
            this.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens BlendStartActivity on top of the back stack without finishing this activity; any
     * exception from startActivity is printed and ignored, so a failed launch leaves the user on
     * this screen.
     */
    private void goHome() {
        try {
            startActivity(new Intent(this, BlendStartActivity.class));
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

    private void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * While the full-screen preview is open, back closes it with the reverse animation instead of
     * leaving the activity.
     */
    public void onBackPressed() {
        if (this.revealFrame.getVisibility() == View.VISIBLE) {
            hideReveal();
        } else {
            finish();
        }
    }

    /**
     * Each app button targets one package. If that app is installed, a SEND intent with the share
     * text and a content URI for the file at Constant.strpath is started in that app and the
     * method returns. If the app is missing, or one of the listed exceptions is thrown while
     * building or starting the intent, control reaches the toast after the try.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgclodimage:
                hideReveal();
                return;
            case R.id.ivback:
                onBackPressed();
                return;
            case R.id.ivfacebook:
                this.packageName = "com.facebook.katana";
                if (isPackageInstalled(getApplicationContext(), this.packageName)) {
                    try {
                        Intent share_intent = new Intent("android.intent.action.SEND");
                        share_intent.setType("image/*");
                        share_intent.putExtra("android.intent.extra.TEXT", Constant.sharestring);
                        // FileProvider turns the path into a content URI under the app's provider
                        // authority that the receiving app can read; getUriForFile throws
                        // IllegalArgumentException for a path outside the provider's configured
                        // roots, which the catch below turns into the toast.
                        share_intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(getApplicationContext(), "belsatra.photomixereditorpro.provider", new File(Constant.strpath)));
                        share_intent.setPackage(this.packageName);
                        startActivity(share_intent);
                        return;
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
                }
                // Reached both when the app is absent and when the share attempt threw, so this
                // message also appears after a failed launch of an installed app.
                Toast.makeText(getApplicationContext(), "Facebook app is not installed", Toast.LENGTH_SHORT).show();
                return;
            case R.id.ivhome:
                try {
                    goHome();
                    return;
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                    return;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    return;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.ivhomedelete:
                // Deletion needs confirmation: Yes calls onDeleteConfirmed and No calls
                // onDeleteCancelled.
                AlertDialog.Builder alert_delete = new AlertDialog.Builder(this);
                alert_delete.setMessage(R.string.delete_alert);
                alert_delete.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SaveActivity.this.onDeleteConfirmed(dialog, which);
                    }
                });
                alert_delete.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SaveActivity.this.onDeleteCancelled(dialog, which);
                    }
                });
                deleteDialog = alert_delete.create();
                deleteDialog.show();
                return;
            case R.id.ivInsta:
                    this.packageName = "com.instagram.android";
                    if (isPackageInstalled(getApplicationContext(), this.packageName)) {
                        try {
                            Intent instaIntent = new Intent("android.intent.action.SEND");
                            instaIntent.setType("image/*");
                            instaIntent.putExtra("android.intent.extra.TEXT", Constant.sharestring);
                            instaIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(getApplicationContext(), "belsatra.photomixereditorpro.provider", new File(Constant.strpath)));
                            instaIntent.setPackage(this.packageName);
                            startActivity(instaIntent);
                            return;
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

                    }
                    Toast.makeText(getApplicationContext(), "Instagram app is not installed", Toast.LENGTH_SHORT).show();
                    return;
            case R.id.ivSave:
                // When this app is installed and starts, the return skips the chooser. When it is
                // missing or the launch throws, the break after the toast leads to the chooser
                // after the switch, unlike the other app buttons, which return.
                this.packageName = "com.skype.raider";
                if (isPackageInstalled(getApplicationContext(), this.packageName)) {
                    try {
                        Intent share_intents = new Intent("android.intent.action.SEND");
                        share_intents.setType("image/*");
                        share_intents.putExtra("android.intent.extra.TEXT", Constant.sharestring);
                        share_intents.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(getApplicationContext(), "belsatra.photomixereditorpro.provider", new File(Constant.strpath)));
                        share_intents.setPackage(this.packageName);
                        startActivity(share_intents);
                        return;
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
                }
                Toast.makeText(getApplicationContext(), "Skype app is not installed", Toast.LENGTH_SHORT).show();
                // Falls back to the generic share chooser below
                break;
            case R.id.ivWhats:
                this.packageName = "com.whatsapp";
                if (isPackageInstalled(getApplicationContext(), this.packageName)) {
                    try {
                        Intent share_intent1 = new Intent("android.intent.action.SEND");
                        share_intent1.setType("image/*");
                        share_intent1.putExtra("android.intent.extra.TEXT", Constant.sharestring);
                        share_intent1.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(getApplicationContext(), "belsatra.photomixereditorpro.provider", new File(Constant.strpath)));
                        share_intent1.setPackage(this.packageName);
                        startActivity(share_intent1);
                        return;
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
                }
                Toast.makeText(getApplicationContext(), "WhatsApp app is not installed", Toast.LENGTH_SHORT).show();
                return;
            // Nothing happens inside the switch for the generic share button; break goes straight
            // to the chooser code after it.
            case R.id.ivShare:
                break;
            case R.id.revealtop:
                hideReveal();
                return;
            // Any exception from setting up the reveal animation is printed and ignored, leaving
            // the preview closed.
            case R.id.zoom_imageview:
                try {
                    showReveal();
                    return;
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                    return;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    return;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
        // Reached only from the generic share button and the ivSave fallback. The SEND intent
        // names no package, so Intent.createChooser lets the user pick any app that accepts an
        // image.
        Intent shareImage = new Intent("android.intent.action.SEND");
        shareImage.setType("image/*");
        shareImage.putExtra("android.intent.extra.TEXT", Constant.sharestring);
        shareImage.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(getApplicationContext(), "belsatra.photomixereditorpro.provider", new File(Constant.strpath)));
        startActivity(Intent.createChooser(shareImage, "Share Image"));
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the package manager cannot find,
     * which becomes false; flags 0 asks for no extra package details.
     */
    private boolean isPackageInstalled(Context c, String targetPackage) {
        try {
            c.getPackageManager().getPackageInfo(targetPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Inflates the delete menu; returning true shows it.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return true;
    }

    /**
     * Ends hideReveal: the frame is hidden only after the shrinking circle finishes, since hiding
     * it first would cut the animation off.
     */
    class RevealHideListener extends AnimatorListenerAdapter {
        RevealHideListener() {
        }

        public void onAnimationEnd(Animator animation) {
            SaveActivity.this.revealFrame.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes the activity's bitmap on a background thread. It holds the activity through a
     * WeakReference, so a pending task does not keep a destroyed activity alive. doInBackground
     * sets savedFile and onPostExecute reads it back on the UI thread.
     */
    private static class SaveImageTask extends AsyncTask<Void, Void, String> {
        private WeakReference<SaveActivity> activityRef;
        private boolean isPng;
        /**
         * Target file for this run; set to null when the write fails, which onPostExecute treats
         * as failure.
         */
        File savedFile;

        SaveImageTask(SaveActivity activity, Boolean png) {
            this.activityRef = new WeakReference<>(activity);
            // Unboxes the flag once: true means PNG, false means JPEG.
            this.isPng = png.booleanValue();
        }

        public String doInBackground(Void... params) {
            // Files go into a folder named by Constant.appFolderName under the external storage
            // root. mkdirs creates missing parents and returns false when the folder already
            // exists, so its result is not checked.
            File customDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + Constant.appFolderName);
            customDir.mkdirs();
            if (this.isPng) {
                // The millisecond clock reading makes the name differ between saves; a reading of
                // 123456 gives BlendMePhoto123456.png, or .jpg on the other branch.
                long currentTimeMillis = System.currentTimeMillis();
                this.savedFile = new File(customDir, "BlendMePhoto" + currentTimeMillis + ".png");
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                this.savedFile = new File(customDir, "BlendMePhoto" + currentTimeMillis + ".jpg");
            }
            // An existing file with that name is removed first, so the write always starts from a
            // new, empty file.
            if (this.savedFile.exists()) {
                this.savedFile.delete();
            }
            try {
                if (!this.savedFile.exists()) {
                    this.savedFile.createNewFile();
                }
                // try-with-resources closes the stream on success and on failure. Quality 100 is
                // the highest JPEG setting; PNG is lossless and ignores it.
                try (FileOutputStream out = new FileOutputStream(this.savedFile)) {
                    if (this.isPng) {
                        // activityRef.get() returns null once the activity has been collected; the
                        // resulting NullPointerException is caught below like any write error.
                        this.activityRef.get().bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else {
                        this.activityRef.get().bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                }
            } catch (Exception e) {
                // On any failure the partial file is removed and savedFile is cleared, which is
                // how onPostExecute learns that the save failed.
                e.printStackTrace();
                this.savedFile.delete();
                this.savedFile = null;
            }
            // The result is always null. The saved path reaches the activity through the savedFile
            // field, which a failed write leaves null.
            return null;
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * This runs on the UI thread. If the activity is gone or finishing, the media scan and the
         * UI update are skipped. A failed write only hides the progress bar and says so.
         */
        public void onPostExecute(String result) {
            if (this.activityRef.get() != null && !this.activityRef.get().isFinishing()) {
                if (savedFile == null) {
                    this.activityRef.get().progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(this.activityRef.get().getApplicationContext(), R.string.save_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // On success the activity records the file and updates its views.
                this.activityRef.get().onImageSaved(savedFile);
            }
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Loads the bitmap into the full view, then grows a circle from the centre of zoomImageView to
     * the same radius that hideReveal shrinks from, so the preview covers revealTop. revealFrame
     * becomes visible right after start(), and onBackPressed checks that visibility to decide
     * whether back closes the preview.
     */
    private void showReveal() {
        this.fullImageView.setImageBitmap(this.bitmap);
        Animator animator = ViewAnimationUtils.createCircularReveal(this.revealTop, (this.zoomImageView.getLeft() + this.zoomImageView.getRight()) / 2, (this.zoomImageView.getTop() + this.zoomImageView.getBottom()) / 2, 0.0f, (float) Math.hypot(Math.max((this.zoomImageView.getLeft() + this.zoomImageView.getRight()) / 2, this.revealTop.getWidth() - ((this.zoomImageView.getLeft() + this.zoomImageView.getRight()) / 2)), Math.max((this.zoomImageView.getTop() + this.zoomImageView.getBottom()) / 2, this.revealTop.getHeight() - ((this.zoomImageView.getTop() + this.zoomImageView.getBottom()) / 2))));
        animator.setInterpolator(new FastOutLinearInInterpolator());
        animator.setDuration(300);
        animator.addListener(new EmptyAnimatorListener(this));
        animator.start();
        this.revealFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Attached by showReveal; it keeps no reference to the activity passed in and does nothing at
     * animation end, because showReveal has already made the frame visible.
     */
    static class EmptyAnimatorListener extends AnimatorListenerAdapter {
        EmptyAnimatorListener(SaveActivity saveActivity) {
        }

        public void onAnimationEnd(Animator animation) {
        }
    }

    /**
     * Removes the saved file after the user confirms. With no saved file on disk it only shows a
     * not-found toast. When delete succeeds it opens the start screen, and when delete returns
     * false nothing visible happens.
     */
    public void deleteSavedFile() {
        if (this.savedFile == null || !this.savedFile.exists()) {
            try {
                Toast.makeText(getApplicationContext(), R.string.file_not_found, Toast.LENGTH_LONG).show();
                return;
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                return;
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
                return;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (this.savedFile.delete()) {
            try {
                goHome();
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

    /**
     * Yes button of the confirmation dialog; AlertDialog closes itself on a button press, so this
     * only runs the delete.
     */
    public void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteSavedFile();
    }

    /**
     * No button: dismisses the dialog kept in deleteDialog.
     */
    public void onDeleteCancelled(DialogInterface dialog, int which) {
        this.deleteDialog.dismiss();
    }

    /**
     * Called from SaveImageTask.onPostExecute on the UI thread with the file just written. The
     * MEDIA_SCANNER_SCAN_FILE broadcast asks the media scanner to index the new image so gallery
     * apps list it. The file is then recorded for deletion, and the progress bar gives way to the
     * saved message and the previews.
     */
    public void onImageSaved(File file) {
        try {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
            this.savedFile = file;
            this.progressBar.setVisibility(View.INVISIBLE);
            this.savedText.setVisibility(View.VISIBLE);
            this.imageView.setVisibility(View.VISIBLE);
            this.zoomImageView.setVisibility(View.VISIBLE);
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
