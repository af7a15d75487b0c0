/*
 * Screen where the user writes a forward of a post and hands it to PostTweetService. The post
 * arrives as a serialized extra; on the button tap a PostParam is built from it and from the
 * screen's fields. The target scope is the post's own, passed as a one-item list. The activity
 * closes at once, leaving the sending to the service.
 */
package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.commonResource.activity.SocialBaseCompatActivity;

import java.util.ArrayList;

/**
 * Forwarding a post: a comment of mine, optionally also as a comment on the post, to the post's
 * scope; PostTweetService sends it.
 */
public class MicroblogForwardActivity extends SocialBaseCompatActivity {

    /**
     * Intent extra keys callers use to start this screen.
     */
    public static final String EXTRA_MICROBLOG = "microblog";
    public static final String EXTRA_LOCAL_BROADCAST = "local_forward_broadcast";
    public static final String EXTRA_FORCE_CLOSE_SELECT_CIRCLE = "force_close_select_circle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_forward);
        // Must be present: the click handler reads it without a null check.
        final MicroblogInfoExt microblog = (MicroblogInfoExt) getIntent().getSerializableExtra(EXTRA_MICROBLOG);
        findViewById(R.id.weibo_btn_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostParam param = new PostParam();
                // 1 selects a forward among the PostParam post types.
                param.setPostType(1);
                param.setMicroblogId(microblog.getId());
                param.setMicroblogUserId(microblog.getUid());
                param.setContent(((EditText) findViewById(R.id.weibo_et_forward)).getText().toString());
                // When checked, the forward is also posted as a comment on the original.
                param.setComposeMore(((CheckBox) findViewById(R.id.weibo_cb_also_comment)).isChecked());
                // Set by the caller; defaults to false when the extra is absent.
                param.setNeedForwardBroadcast(getIntent().getBooleanExtra(EXTRA_LOCAL_BROADCAST, false));
                // Milliseconds since the epoch, taken at tap time; this is the local creation time
                // that identifies the pending post.
                param.setLocalCreateAt(System.currentTimeMillis());
                // The forward goes to the same scope as the post being forwarded.
                MicroblogScope scope = new MicroblogScope();
                scope.scopeId = microblog.getScopeId();
                scope.scopeType = microblog.getScopeType();
                ArrayList<MicroblogScope> scopes = new ArrayList<>();
                scopes.add(scope);
                // the forward as it waits to go out, kept for a resend if it fails
                MicroblogInfoExt pending = new MicroblogInfoExt();
                pending.setPostParam(param);
                // The extra names postParam, scopeList and topicinfo are the keys the service
                // looks up, so renaming one here breaks the hand-off.
                startService(new Intent(MicroblogForwardActivity.this, PostTweetService.class)
                        .putExtra("postParam", param).putExtra("scopeList", scopes).putExtra("topicinfo", pending));
                // Closes without waiting; the service carries on after the screen is gone.
                finish();
            }
        });
    }
}
