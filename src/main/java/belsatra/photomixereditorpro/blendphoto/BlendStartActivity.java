package belsatra.photomixereditorpro.blendphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.BlendActivity;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.LandscapeBlendActivity;

/**
 * The start screen: portrait blend, landscape blend and My creations. The "orientation" flag
 * tells MainActivity which layout and save screen to use.
 */
public class BlendStartActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend_start);
        findViewById(R.id.btnPortraitBlend).setOnClickListener(this);
        findViewById(R.id.btnLandscapeBlend).setOnClickListener(this);
        findViewById(R.id.btnMyCreation).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPortraitBlend:
                SecurePreferences.putBoolean(getApplicationContext(), "orientation", false);
                startActivity(new Intent(this, BlendActivity.class));
                break;
            case R.id.btnLandscapeBlend:
                SecurePreferences.putBoolean(getApplicationContext(), "orientation", true);
                startActivity(new Intent(this, LandscapeBlendActivity.class));
                break;
            case R.id.btnMyCreation:
                startActivity(new Intent(this, My_Gallery_Activity.class));
                break;
            default:
                break;
        }
    }
}
