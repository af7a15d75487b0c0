package com.nd.smartcan.appfactory.script.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the React Native page container (the React Native engine is not part of this build):
 * it shows the component, page and bundle that ReactAppManager asked it to run.
 */
public class ReactContainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String bundle = intent.hasExtra("bundle_name") ? intent.getStringExtra("bundle_name")
                : intent.getStringExtra("bundle_asset_name");
        TextView textView = new TextView(this);
        textView.setText(intent.getStringExtra("component_id") + "/" + intent.getStringExtra("page_name") + "\n" + bundle);
        setContentView(textView);
    }
}
