/*
 * Static helpers shared by the app: a connectivity check, a sticker-size preference writer,
 * URL-to-file-name conversion, category names by language, sticker lookup by view tag, and
 * file-to-Uri conversion that switches to a FileProvider content URI from Android N on. Shared
 * strings such as the app folder name and share text sit alongside them as mutable statics.
 */
package belsatra.photomixereditorpro.blendphoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import belsatra.photomixereditorpro.blendphoto.model.CategoryBackground;
import belsatra.photomixereditorpro.blendphoto.model.StickerTextviewModel;

public class Constant {

    public static String accountstring = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String sharestring = "Hey! Check Out Ultimate Photo Mixer; Create professional photo effects with advanced tools like double exposure ,multi exposure, blending, mixing, effects, overlays and many more...";
    public static String emptyString = "";
    public static String package_name = "https://play.google.com/store/apps/details?id=belsatra.photomixereditorpro";

    public static String appFolderName = "BlendMePhoto";

    /**
     * Android resolves URLs with this prefix to the APK's assets folder, so prepending it to an
     * asset path makes the asset loadable as a URL.
     */
    public static String assetPathPrefix="file:///android_asset/";
    public static String filePathTag="filepath123";
    public static String strpath;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void saveStickerSize(Context context, int stickerSize) {
        // The file name and key must match whatever code reads the sticker size back; apply
        // updates the in-memory values at once and writes to disk in the background.
        SharedPreferences sharedPreferences = context.getSharedPreferences("PhotoBlender", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("sticker_size", stickerSize);
        editor.apply();
    }

    // Takes the last path segment of a URL and replaces encoded slashes and spaces with underscores
    public static String extractFileName(String url){
        String filename = url.replaceFirst(".*/([^/?]+).*", "$1");
        filename=filename.replace("%2F","_");
        filename=filename.replace("%20","_");
        return filename;
    }

    /**
     * The category's name in the given language code (e.g. "de" gives getDe()); an unknown code or an
     * empty name falls back to the English name, then to catname.
     */
    public static String localizedCategoryName(String languageCode, CategoryBackground categorybackground) {
        String name = null;
        // A null code skips the switch and goes straight to the English and catname fallbacks.
        if (languageCode != null) {
            switch (languageCode) {
                case "ar":
                    name = categorybackground.getAr();
                    break;
                case "da":
                    name = categorybackground.getDa();
                    break;
                case "de":
                    name = categorybackground.getDe();
                    break;
                case "el":
                    name = categorybackground.getEl();
                    break;
                case "en":
                    name = categorybackground.getEn();
                    break;
                case "es":
                    name = categorybackground.getEs();
                    break;
                case "fa":
                    name = categorybackground.getFa();
                    break;
                case "fr":
                    name = categorybackground.getFr();
                    break;
                case "hi":
                    name = categorybackground.getHi();
                    break;
                // "in" and "iw" are the older codes for Indonesian and Hebrew that
                // java.util.Locale.getLanguage() has returned, so a caller passing "id" or "he"
                // lands in the default branch.
                case "in":
                    name = categorybackground.getIn();
                    break;
                case "it":
                    name = categorybackground.getIt();
                    break;
                case "iw":
                    name = categorybackground.getIw();
                    break;
                case "ja":
                    name = categorybackground.getJa();
                    break;
                case "ko":
                    name = categorybackground.getKo();
                    break;
                case "ms":
                    name = categorybackground.getMs();
                    break;
                case "nl":
                    name = categorybackground.getNl();
                    break;
                case "pl":
                    name = categorybackground.getPl();
                    break;
                case "pt":
                    name = categorybackground.getPt();
                    break;
                case "ro":
                    name = categorybackground.getRo();
                    break;
                case "ru":
                    name = categorybackground.getRu();
                    break;
                case "sk":
                    name = categorybackground.getSk();
                    break;
                case "sv":
                    name = categorybackground.getSv();
                    break;
                case "th":
                    name = categorybackground.getTh();
                    break;
                case "tr":
                    name = categorybackground.getTr();
                    break;
                case "zh":
                    name = categorybackground.getZh();
                    break;
                default:
                    break;
            }
        }
        // For example, code "fr" with getFr() empty and getEn() "Nature" returns "Nature"; if
        // every source is null or empty, catname's value is returned as is, which may itself be
        // null or empty.
        if (name == null || name.isEmpty()) {
            name = categorybackground.getEn();
        }
        if (name == null || name.isEmpty()) {
            name = categorybackground.getCatname();
        }
        return name;
    }

    /**
     * The index comes from matching the tag case-insensitively against each view tag in
     * MainActivity.textModels, but the element returned comes from arrTextModel at that index, so
     * the two lists must be in the same order. Returns null when no tag matches; a null tag or a
     * view without a tag throws NullPointerException.
     */
    public static StickerTextviewModel findStickerByTag(ArrayList<StickerTextviewModel> arrTextModel,String tag){
        StickerTextviewModel textviewModel=null;
        for (int i = 0; i < MainActivity.textModels.size(); i++) {
            if(tag.equalsIgnoreCase(MainActivity.textModels.get(i).getTextView().getTag().toString())){
                textviewModel=arrTextModel.get(i);
                break;
            }
        }
        return textviewModel;
    }
    public static Uri getFileUri(Context context,File file){
        Uri uriSavedImage = null;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            uriSavedImage = Uri.fromFile(file);
        } else {
            // The authority must equal the one declared for the FileProvider, and getUriForFile
            // throws IllegalArgumentException for a file outside its configured paths.
            uriSavedImage = FileProvider.getUriForFile(context, "belsatra.photomixereditorpro" + ".provider", file);
        }
        return uriSavedImage;
    }

}
