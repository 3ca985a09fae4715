/*
 * Shows the names in the sections string array as a plain list that fills the whole screen.
 */
package com.landalia.commons;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.landalia.englishall.R;

/** Lists the app's sections. */
public class MyAppsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // Each array string becomes one row in the platform's single-line text layout; no click
        // listener is set.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.sections)));
        setContentView(list);
    }
}
