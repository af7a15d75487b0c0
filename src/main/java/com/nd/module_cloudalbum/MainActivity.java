package com.nd.module_cloudalbum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

/** The module's demo screen: one button opens the organisation's album home through App Factory. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText(R.string.cloudalbum_album);
        button.setOnClickListener(new OpenAlbumClickListener(this, this));
        setContentView(button);
    }
}
