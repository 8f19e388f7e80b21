// Small working replacement for FishBun's album screen, without a UI of its own: it hands on to
// the system's image picker and returns RESULT_OK with the picked Uris (at most the max count)
// as an ArrayList<Uri> under "intent_path". Fewer than the min count, or a cancelled pick,
// returns RESULT_CANCELED.
package belsatra.photomixereditorpro.fishbun;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

public class AlbumActivity extends Activity {

    static final String EXTRA_MAX_COUNT = "fishbun.max_count";
    static final String EXTRA_MIN_COUNT = "fishbun.min_count";
    static final String EXTRA_LIMIT_TEXT = "fishbun.limit_text";
    static final String EXTRA_NOTHING_TEXT = "fishbun.nothing_text";
    public static final String INTENT_PATH = "intent_path";
    private static final int REQUEST_SYSTEM_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the system picker is already open.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1) > 1);
            startActivityForResult(pick, REQUEST_SYSTEM_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    if (clipData.getItemAt(i).getUri() != null) {
                        picked.add(clipData.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        int maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        if (picked.size() > maxCount) {
            showText(getIntent().getStringExtra(EXTRA_LIMIT_TEXT));
            picked = new ArrayList<>(picked.subList(0, maxCount));
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
        } else if (picked.size() < getIntent().getIntExtra(EXTRA_MIN_COUNT, 1)) {
            // FishBun keeps its picker open and shows this text when fewer than the min count are
            // chosen; here the text shows as a toast and the album closes with RESULT_CANCELED.
            showText(getIntent().getStringExtra(EXTRA_NOTHING_TEXT));
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(INTENT_PATH, picked));
        }
        finish();
    }

    private void showText(String text) {
        if (text != null) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }
}
