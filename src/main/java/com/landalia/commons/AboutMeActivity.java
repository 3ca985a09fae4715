package com.landalia.commons;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.landalia.englishall.R;

/** Shows the text passed as extra "app_detail", or the app's own description when none. */
public class AboutMeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String detail = getIntent().getStringExtra("app_detail");
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(detail != null ? detail : getString(R.string.about_default));
        setContentView(text);
    }
}
