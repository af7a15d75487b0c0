// Stand-in for the ND image viewer library com.nd.hy.android.image.viewer (not served): shows one image of the
// config at a time; when deletable, "delete" marks the shown one DELETED; leaving hands the config back.
package com.nd.hy.android.image.viewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Reads the config from the launch extras, turns its 1-based start index into a list index
 * (clamped at 0) and loads that one image with Glide; finish always returns the config, edited or
 * not, as the result.
 */
public class ImageViewerActivity extends Activity {

    public static final int REQUEST_CODE = 8192;
    private static final String EXTRA_CONFIG = "image_config";

    private ImageConfig mConfig;
    private int mIndex;

    public static void launch(Fragment fragment, ImageConfig config) {
        Intent intent = new Intent(fragment.getActivity(), ImageViewerActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    public static ImageConfig getImageData(Intent data) {
        return (ImageConfig) data.getSerializableExtra(EXTRA_CONFIG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        mIndex = Math.max(0, mConfig.getCurrentIndex() - 1);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (mIndex < mConfig.getImages().size()) {
            Glide.with(this).load(mConfig.getImages().get(mIndex).getUrl()).into(image);
        }
        if (mConfig.isDeletable()) {
            Button delete = new Button(this);
            delete.setText(android.R.string.cut);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfig.getImages().get(mIndex).setImageState(ImageConfig.ImageState.DELETED);
                    finish();
                }
            });
            layout.addView(delete);
        }
        setContentView(layout);
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_CONFIG, mConfig));
        super.finish();
    }
}
