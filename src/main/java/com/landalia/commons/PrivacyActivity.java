/*
 * Shows the privacy statement string resource as the screen's only view, in a padded text view.
 */
package com.landalia.commons;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.landalia.englishall.R;

/** Shows the privacy statement. */
public class PrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // These padding values are pixels, not dp.
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.privacy_statement);
        setContentView(text);
    }
}
