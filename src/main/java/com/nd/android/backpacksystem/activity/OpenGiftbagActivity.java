/*
 * Opens a gift bag with no layout of its own. onCreate reads the "itemid" int extra (-1 if
 * absent), runs an OpenGiftBagTask for it, and finishes the activity once the task reports back,
 * whatever its Boolean result. onResume and onPause bracket an "openGift" CommUtil session.
 */
package com.nd.android.backpacksystem.activity;

import android.os.Bundle;

import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.OpenGiftBagTask;
import com.nd.commonResource.activity.SocialBaseCompatActivity;

/**
 * 描述：开礼包
 */
public class OpenGiftbagActivity extends SocialBaseCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int itemId = this.getIntent().getIntExtra("itemid", -1);

        // The listener holds the activity, and its callback is the only place this screen
        // finishes.
        new OpenGiftBagTask(this, itemId, new OpenGiftBagTask.TaskListener() {
            @Override
            public void onPostExecute(Boolean aBoolean) {
                OpenGiftbagActivity.this.finish();
            }
        }).execute();
    }


    @Override
    protected void onResume() {
        super.onResume();
        CommUtil.beginSession(this, "openGift");
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommUtil.endSession(this, "openGift");
    }
}
