/*
 * Displays the privacy policy layout, sets the header title's font from an asset whose path is a
 * string resource, and closes the screen when the back button is tapped.
 */
package com.elvolix.real.glitter.effect.wallpaper.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvolix.real.glitter.effect.wallpaper.R;

/**
 * Shows the app's privacy policy; the back button leaves.
 */
public class PrivacyPolicyActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        Typeface mTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.typeface_name));
        ((TextView) findViewById(R.id.header_title)).setTypeface(mTypeface);
        findViewById(R.id.back_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so any click here ends the activity.
        finish();
    }
}
