/*
 * Tests PostTweetService and the footer views of a post under Robolectric against a MicroblogHost
 * backed by a ContentHost. setUp registers one local receiver for the four refresh actions the
 * service and views send, recording intents in arrival order, and builds a plain activity that the
 * footer views use as context. post runs the service's intent on the test thread, yet the tests
 * still wait for a broadcast count before reading fixed indexes, since results can arrive later.
 * Each test checks both the broadcasts and what the hosts stored.
 */
package com.nd.android.weiboui;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.backpacksystem.SocialTestHosts;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.activity.MicroblogForwardActivity;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.widget.weibo.footerView.FooterItemFavoriteView;
import com.nd.android.weiboui.widget.weibo.footerView.FooterItemForwardView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ContentHost;
import standin.MicroblogHost;

import static com.nd.android.backpacksystem.SocialTestHosts.ME;
import static com.nd.android.backpacksystem.SocialTestHosts.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PostTweetService's post, forward and comment and the footer buttons, in the started program,
 * against the microblog and content-service stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Every refresh intent received, in arrival order across the four actions.
     */
    private final List<Intent> mBroadcasts = new ArrayList<>();
    private ContentHost mContent;
    private MicroblogHost mMicroblog;
    private Activity mScreen;

    @Before
    public void setUp() throws Exception {
        mContent = SocialTestHosts.content();
        mMicroblog = SocialTestHosts.microblog(mContent);
        // One filter for all four actions keeps their relative order in one list, which the
        // forward test depends on.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{BroadcastHelper.ACTION_REFRESH_LOCAL_MICROBLOG, BroadcastHelper.ACTION_REFRESH_FORWARD,
                BroadcastHelper.ACTION_REFRESH_MICROBLOG_COMMENT, BroadcastHelper.ACTION_REFRESH_MICROBLOG_FORWARD}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent);
            }
        }, filter);
        // Context for the footer views; the forward test reads the activities this screen starts.
        mScreen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        mMicroblog.stop();
        mContent.stop();
    }

    /**
     * Creates PostTweetService with the intent and runs its handleIntent directly, instead of
     * going through startService.
     */
    private void post(Intent intent) throws Exception {
        Robolectric.buildIntentService(PostTweetService.class, intent).create().handleIntent();
    }

    /**
     * A scope with its id and type set; the post test sends to an "org" scope and a "closed" one.
     */
    private static MicroblogScope scope(String id, String type) {
        MicroblogScope scope = new MicroblogScope();
        scope.scopeId = id;
        scope.scopeType = type;
        return scope;
    }

    /**
     * Waits until at least count intents were recorded; counts are cumulative within a test.
     */
    private void waitForBroadcasts(final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mBroadcasts.size() >= count;
            }
        });
    }

    @Test
    public void aPostUploadsItsPictureCreatesItsVoteGoesToEachScopeAndKeepsTheFailedOnesForAResend() throws Exception {
        // User 1003 refuses mentions, so that mention's markup must turn into plain text in the
        // stored post.
        mMicroblog.refuseMentions(1003);
        // A three-byte file in the cache dir serves as the picture; the content host must end up
        // with the same bytes under the uploaded id.
        File picture = new File(mApp.getCacheDir(), "lake.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{1, 2, 3});
        out.close();
        PostParam param = new PostParam();
        param.setPostType(0);
        param.setContent("Hi <m uid=\"1002\">@Bob</m> <m uid=\"1003\">@Carol</m>");
        param.setLocalImgPathList(Arrays.asList(picture.getAbsolutePath()));
        param.setVoteInfo("{\"subject\":\"Lunch?\"}");
        // Local create time 42 is the key the failed posts are looked up by at the end.
        param.setLocalCreateAt(42);
        MicroblogInfoExt pending = new MicroblogInfoExt();
        pending.setPostParam(param);
        // The post goes to both scopes; the closed one fails, as the end of the test shows.
        ArrayList<MicroblogScope> scopes = new ArrayList<>(Arrays.asList(scope("1", "org"), scope("2", "closed")));

        // The service reads the post, the scope list and the pending microblog under the keys
        // postParam, scopeList and topicinfo.
        post(new Intent(mApp, PostTweetService.class).putExtra("postParam", param).putExtra("scopeList", scopes)
                .putExtra("topicinfo", pending));
        waitForBroadcasts(2);

        // Broadcast 0 carries the sent microblog and broadcast 1 carries none.
        MicroblogInfoExt sent = (MicroblogInfoExt) mBroadcasts.get(0).getSerializableExtra("microblog");
        assertNotNull(sent);
        assertNull(mBroadcasts.get(1).getSerializableExtra("microblog"));
        JSONObject created = mMicroblog.posts().get(0);
        // Carol takes no mentions: hers is plain text
        assertEquals("Hi <m uid=\"1002\">@Bob</m> @Carol", created.getString("content"));
        // The category joins text and vote, the vote was created on the host from the JSON string
        // and linked by voteId, and the first imageList id fetches the picture's bytes back from
        // the content host.
        assertEquals("text,vote", created.getString("category"));
        assertEquals("{\"subject\":\"Lunch?\"}", mMicroblog.vote(created.getString("voteId")));
        String pictureId = new JSONArray(created.getString("imageList")).getString(0);
        assertArrayEquals(new byte[]{1, 2, 3}, mContent.file(pictureId));
        // the post to the closed scope stays for a resend, the one sent is gone
        List<MicroblogInfoExt> failed = new MicroBlogInfoDao().queryFailedBlogListAtATime(ME, 42);
        // Only the post to the closed scope is kept, flagged as failed to send.
        assertEquals(1, failed.size());
        assertEquals("closed", failed.get(0).getScopeType());
        assertTrue(failed.get(0).getPostParam().isFailToSend());
    }

    @Test
    public void theForwardButtonOpensTheForwardScreenWhosePostGoesOutAsAForward() throws Exception {
        // Third argument 0 makes a public post; the later part adds one with 1, which is refused
        // as not public.
        String id = mMicroblog.addPost(1002, "Good morning", 0);
        MicroblogInfoExt microblog = MicroblogInfoExt.fromJson(mMicroblog.posts().get(0));
        FooterItemForwardView forward = new FooterItemForwardView(mScreen);
        forward.setMicroblog(microblog);
        // Clicking forward on a public post starts MicroblogForwardActivity, which is built from
        // that intent.
        forward.performClick();
        MicroblogForwardActivity screen = Robolectric.buildActivity(MicroblogForwardActivity.class,
                shadowOf(mScreen).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.weibo_et_forward)).setText("So true");
        screen.findViewById(R.id.weibo_btn_forward).performClick();

        // The forward screen may start other services first, so started services are skipped until
        // PostTweetService, whose intent post then runs.
        Intent service = shadowOf(screen).getNextStartedService();
        while (!PostTweetService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(screen).getNextStartedService();
        }
        post(service);
        // Broadcast 0 is the forward refresh and broadcast 1 carries the original post's id; the
        // original's retweet count becomes 1 and the forward is stored as the second post with the
        // typed text.
        waitForBroadcasts(2);
        assertEquals("Forwarded", ShadowToast.getTextOfLatestToast());
        assertEquals(BroadcastHelper.ACTION_REFRESH_FORWARD, mBroadcasts.get(0).getAction());
        assertEquals(id, mBroadcasts.get(1).getStringExtra("microblog_id"));
        assertEquals(1, mMicroblog.posts().get(0).getInt("retweet_num"));
        assertEquals("So true", mMicroblog.posts().get(1).getString("content"));

        // a post that is not public is not forwarded
        FooterItemForwardView secret = new FooterItemForwardView(mScreen);
        // Stored as posts index 2, after the original and its forward.
        mMicroblog.addPost(1002, "Secret", 1);
        secret.setMicroblog(MicroblogInfoExt.fromJson(mMicroblog.posts().get(2)));
        secret.performClick();
        assertEquals("A post that is not public can not be forwarded", ShadowToast.getTextOfLatestToast());
        // The refused click starts no activity; the toast is its only effect.
        assertNull(shadowOf(mScreen).getNextStartedActivity());
    }

    @Test
    public void aCommentGoesToItsPostAndAMissingPostIsTold() throws Exception {
        String id = mMicroblog.addPost(1002, "Good morning", 0);
        PostParam param = new PostParam();
        // Type 2 sends a comment to the post with this id, naming its author 1002 and an org
        // scope.
        param.setPostType(2);
        param.setMicroblogId(id);
        param.setMicroblogUserId(1002);
        param.setContent("Morning!");
        param.setScope(scope("1", "org"));
        post(new Intent(mApp, PostTweetService.class).putExtra("postParam", param));
        waitForBroadcasts(1);
        // One comment refresh is sent, and the host keeps the comment under the post.
        assertEquals(BroadcastHelper.ACTION_REFRESH_MICROBLOG_COMMENT, mBroadcasts.get(0).getAction());
        assertEquals("Morning!", mMicroblog.comments(id).get(0).getString("content"));

        // No post on the host has id 404; resending the same param makes the service toast that
        // the post is gone, which is polled because it arrives asynchronously.
        param.setMicroblogId("404");
        post(new Intent(mApp, PostTweetService.class).putExtra("postParam", param));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "The post no longer exists".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void theCollectButtonCollectsAPublicPostAndUncollectsIt() throws Exception {
        mMicroblog.addPost(1002, "Good morning", 0);
        final FooterItemFavoriteView collect = new FooterItemFavoriteView(mScreen);
        collect.setMicroblog(MicroblogInfoExt.fromJson(mMicroblog.posts().get(0)));
        // The favorite view's second child is the label: it reads "Collect" while not collected
        // and the count once collected.
        final TextView count = (TextView) collect.getChildAt(1);
        assertEquals("Collect", count.getText().toString());
        // Collecting and uncollecting each go to the host asynchronously, so the label is polled;
        // after both, the host's favorite count is back to 0.
        collect.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(count.getText().toString());
            }
        });
        assertTrue(collect.isSelected());
        collect.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Collect".equals(count.getText().toString());
            }
        });
        assertEquals(0, mMicroblog.posts().get(0).getInt("favorite_num"));
    }
}
