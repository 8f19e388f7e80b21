/*
 * Entry screen that sends the user to the portrait blend, landscape blend or gallery screen.
 * Before either blend screen starts, it writes the "orientation" flag to SecurePreferences, so the
 * later screens read which layout applies. The resolution switch both shows and writes the
 * "IsResolution" flag in the same preferences file. onCreate asks for camera and storage access
 * once if any of the three is missing.
 */
package belsatra.photomixereditorpro.blendphoto;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.core.app.ActivityCompat;

import belsatra.photomixereditorpro.R;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.BlendActivity;
import belsatra.photomixereditorpro.blendphoto.backgroundblend.LandscapeBlendActivity;

/**
 * The start screen: portrait blend, landscape blend and My creations. The "orientation" flag
 * tells MainActivity which layout and save screen to use. The switch stores "IsResolution", which
 * makes the crops and saves full quality. The permissions that the screens check are asked for here.
 */
public class BlendStartActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend_start);
        findViewById(R.id.btnPortraitBlend).setOnClickListener(this);
        findViewById(R.id.btnLandscapeBlend).setOnClickListener(this);
        findViewById(R.id.btnMyCreation).setOnClickListener(this);
        Switch switchResolution = findViewById(R.id.switchResolution);
        // The switch starts from the stored flag; a key never written reads as false, so a fresh
        // install starts unchecked.
        switchResolution.setChecked(SecurePreferences.getBoolean(getApplicationContext(), "IsResolution"));
        switchResolution.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written on every toggle; apply() updates the in-memory value at once and writes
                // the file in the background, so a screen opened right after already sees the new
                // value.
                SecurePreferences.putBoolean(getApplicationContext(), "IsResolution", isChecked);
            }
        });
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            // One missing permission is enough: the whole array is asked for in a single dialog
            // and the loop stops, so at most one request is made per onCreate.
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPortraitBlend:
                // Written before startActivity so the flag is already set when the next screen
                // reads it; portrait stores false, landscape true.
                SecurePreferences.putBoolean(getApplicationContext(), "orientation", false);
                startActivity(new Intent(this, BlendActivity.class));
                break;
            case R.id.btnLandscapeBlend:
                SecurePreferences.putBoolean(getApplicationContext(), "orientation", true);
                startActivity(new Intent(this, LandscapeBlendActivity.class));
                break;
            case R.id.btnMyCreation:
                // Opening the gallery leaves the orientation flag as it was.
                startActivity(new Intent(this, My_Gallery_Activity.class));
                break;
            default:
                break;
        }
    }
}
