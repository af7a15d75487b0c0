/*
 * Exercises the group invitation screens against a local ImServer and a content host that keeps
 * uploaded files. The tests cover the owner's path from group detail to the invitation page and
 * its editor, and the editor's day counter, join-condition buttons and picture and video pickers.
 * They also check that state survives recreation, and what a normal member sees or may save. setUp
 * routes the server's file storage through the content host, grants storage permission and sets a
 * connected Wi-Fi network. Every activity in mOpened is destroyed before IM and the content host
 * stop. Results are read as JSON from port 18096 with get, and asUser sends requests as another
 * uid.
 */
package com.nd.module_im.group.invitation;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.backpacksystem.SocialTestHosts;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.android.social.mediaRecorder.SmallVideoRecordActivity;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.module_im.R;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.module_im.group.invitation.platter.InvitationImageTile;
import com.nd.module_im.group.widget.ChatGroupInvitationCommonView;
import com.nd.module_im.im.activity.ChatActivityTest;
import com.nd.module_im.im.activity.MultiSendMessageActivity;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitationPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.invitation.ModifyInvitationParam;
import standin.ContentHost;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 群邀请函: 群主从群详情进入邀请函, 写下邀请的话并配上图片, 邀请函页显示它, 受邀者凭它入群
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupInvitationTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * tearDown pauses, stops and destroys every controller in this list; open adds its own, and
     * controllers built by hand are added explicitly.
     */
    private final List<ActivityController<? extends Activity>> mOpened = new ArrayList<>();
    private ImServer mServer;
    private ContentHost mContent;

    @Before
    public void setUp() throws Exception {
        mServer = ChatActivityTest.startIm(mApp);
        mContent = SocialTestHosts.content();
        mServer.useContentHost(mContent);
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes a connected Wi-Fi network the active one, so code that asks the
        // ConnectivityManager sees the device online.
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<? extends Activity> controller : mOpened) {
            controller.pause().stop().destroy();
        }
        ChatActivityTest.stopIm(mServer);
        mContent.stop();
    }

    /**
     * The class check runs before the build, so a wrong route fails on this assertion rather than
     * later as a cast error. The controller is set up through resume and recorded for tearDown.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(controller);
        return controller.get();
    }

    @Test
    public void ownerWritesAnInvitationWithAPictureThatItsPageShowsAndAnInviteeJoinsByIt() throws Exception {
        Group group = ownGroup();
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.im/group_detail?gid=" + group.getGid());
        GroupDetailActivity groupDetail = open(GroupDetailActivity.class, shadowOf(mApp).getNextStartedActivity());
        groupDetail.findViewById(R.id.im_group_detail_invitation).performClick();
        // Built by hand rather than through open because the test later pauses and resumes this
        // controller to deliver the editor's result.
        ActivityController<GroupInvitationDetailActivity> detailController = Robolectric.buildActivity(
                GroupInvitationDetailActivity.class, shadowOf(groupDetail).getNextStartedActivity()).setup();
        mOpened.add(detailController);
        final GroupInvitationDetailActivity detail = detailController.get();
        // tv_main_hint exists once the page has loaded; with no invitation stored yet it reads "No
        // invitation".
        await(() -> detail.findViewById(R.id.tv_main_hint) != null);
        assertEquals("No invitation", ((TextView) detail.findViewById(R.id.tv_main_hint)).getText().toString());

        // the owner edits it: words, two days, anyone may join, a picture from the picker
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.chat_menu_edit, 0);
        // The edit menu starts the editor for a result, and its requestCode is later reused to
        // hand that result back to the detail page.
        ShadowActivity.IntentForResult editIntent = shadowOf(detail).getNextStartedActivityForResult();
        GroupInvitationEditActivity edit = open(GroupInvitationEditActivity.class, editIntent.intent);
        ChatGroupInvitationCommonView common = (ChatGroupInvitationCommonView) edit.findViewById(R.id.invitation_common_view);
        common.getEditText().setText("Join us");
        // One tap on plus; the saved invitation later reads 2 days.
        edit.findViewById(R.id.ib_plus).performClick();
        // rb_unlimited is the choice that the detail page later words as "Anyone invited may
        // join".
        edit.findViewById(R.id.rb_unlimited).performClick();
        ((ViewGroup) edit.findViewById(R.id.picker_bar)).getChildAt(0).performClick();
        // The first picker-bar button starts the photo picker for a result. The test answers that
        // intent itself with one Photo for a PNG written to the app's files directory.
        File picture = picture("beach.png");
        ArrayList<IPickerData> picked = new ArrayList<IPickerData>(Arrays.asList(
                new Photo(1, picture.getPath(), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PhotoPickerActivity.KEY_SELECTED_PHOTO_INCLUDE_VIDEO, new PhotoIncludeVideoResult(picked, false)));
        // One picked photo gives exactly one image tile.
        assertEquals(1, common.getImages().size());
        shadowOf(edit).clickMenuItem(R.id.chat_menu_confirm);
        // Saving uploads the picture and posts the invitation asynchronously; the editor finishing
        // marks it done.
        await(edit::isFinishing);

        // the invitation page shows what the group service keeps
        JSONObject kept = new JSONObject(get("/groups/" + group.getGid() + "/invitation"));
        // The server keeps the uploaded picture as a dentry id in img_list, and the content host
        // can return the bytes for that id.
        String dentryId = kept.getJSONArray("img_list").getString(0);
        assertEquals("Join us", kept.getString("text"));
        assertEquals(2, kept.getInt("days"));
        // Pause and resume take the detail page through the lifecycle it would pass on returning
        // from the editor, before it receives the editor's result.
        detailController.pause().resume();
        // The editor's result code and intent are read from its shadow after it has finished.
        detail.onActivityResult(editIntent.requestCode, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ChatGroupInvitationCommonView shown = (ChatGroupInvitationCommonView) detail.findViewById(R.id.invitation_common_view);
        assertEquals("Join us", shown.getEditText().getText().toString());
        assertEquals("Anyone invited may join", ((TextView) detail.findViewById(R.id.tv_join_condition)).getText().toString());
        InvitationImageTile tile = shown.getImages().get(0);
        assertEquals(dentryId, tile.getDentryID());
        // The thumbnail downloads asynchronously; once the file exists, its bytes must equal what
        // the content host holds for that dentry id.
        await(() -> new File(tile.getThumbFile().getPath()).isFile());
        assertArrayEquals(mContent.file(dentryId), Files.readAllBytes(new File(tile.getThumbFile().getPath()).toPath()));

        // the owner shares it to friends
        shadowOf(detail).clearNextStartedActivities();
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.chat_menu_share, 0);
        // A one-element array lets the lambda keep the intent it polls for, because captured
        // locals must be effectively final.
        final Intent[] share = new Intent[1];
        // The started-activity queue was cleared just before, so the first intent that appears is
        // the share screen, which starts asynchronously.
        await(() -> (share[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(MultiSendMessageActivity.class.getName(), share[0].getComponent().getClassName());

        // another user accepts it and is a member
        assertEquals(200, asUser("2002", "POST", "/groups/" + group.getGid() + "/invitation/actions/accept"));
        assertTrue(get("/groups/" + group.getGid() + "/members").contains("\"2002\""));
    }

    /** The invitation page's editing as its owner opens it from the invitation's page. */
    private GroupInvitationEditActivity edit(long gid, Invitation invitation) {
        // A bare Activity serves as the launcher; only the intent recorded on its shadow is used.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 1, the gid in both id positions and the owner role are fixed here; a null
        // invitation opens an empty editor.
        GroupInvitationEditActivity.startForResult(host, 1, gid, gid, GroupMemberRole.GroupMemberRoleOwner, invitation);
        return open(GroupInvitationEditActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /**
     * Creates "team" with only the current user as member and automatic join, as the base group
     * for most tests.
     */
    private Group ownGroup() throws Exception {
        return _IMManager.instance.getMyGroups().createGroup("team", "", GroupJoinRequestPolicy.AUTOMATIC_GRANT,
                new ArrayList<String>(), GroupMsgPolicy.Normal);
    }

    /**
     * Saves an invitation through the SDK with text "Hi", the given days, the BY_REQUEST policy
     * and any given dentry ids as images. It returns the stored Invitation that the editor is then
     * opened with.
     */
    private static Invitation invitation(Group group, int days, String... images) throws Exception {
        ModifyInvitationParam param = new ModifyInvitationParam();
        param.setText("Hi");
        param.setDays(days);
        param.setPolicy(GroupInvitationPolicy.BY_REQUEST);
        param.setImages(Arrays.asList(images));
        return group.modifyInvitation(param);
    }

    @Test
    public void editingStartsFromTheInvitationsDaysAndLeavesUnaskedUntilSomethingChanges() throws Exception {
        Group group = ownGroup();
        // A 3-day BY_REQUEST invitation opens showing 3 days with rb_with_condition checked.
        GroupInvitationEditActivity edit = edit(group.getGid(), invitation(group, 3));
        assertEquals("3", ((TextView) edit.findViewById(R.id.tv_days)).getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_with_condition)).isChecked());
        // With nothing changed, back finishes at once and no confirmation dialog appears.
        edit.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(edit.isFinishing());

        // A fresh editor on a newly saved 3-day invitation; one plus tap makes it 4.
        edit = edit(group.getGid(), invitation(group, 3));
        edit.findViewById(R.id.ib_plus).performClick();
        assertEquals("4", ((TextView) edit.findViewById(R.id.tv_days)).getText().toString());
        // After a change, back shows the leave-without-saving dialog and the editor stays open.
        edit.onBackPressed();
        assertEquals("Leave without saving the invitation?",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void changesMadeBeforeTheScreenIsRecreatedStay() throws Exception {
        Group group = ownGroup();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupInvitationEditActivity.startForResult(host, 1, group.getGid(), group.getGid(), GroupMemberRole.GroupMemberRoleOwner, invitation(group, 3));
        ActivityController<GroupInvitationEditActivity> controller = Robolectric.buildActivity(
                GroupInvitationEditActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        mOpened.add(controller);
        // Raising the days from 3 to 4 and choosing unlimited happen before recreate, which
        // rebuilds the activity from its saved state; both must survive.
        controller.get().findViewById(R.id.ib_plus).performClick();
        controller.get().findViewById(R.id.rb_unlimited).performClick();

        GroupInvitationEditActivity edit = controller.recreate().get();
        assertEquals("4", ((TextView) edit.findViewById(R.id.tv_days)).getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_unlimited)).isChecked());
    }

    @Test
    public void pickingAgainReplacesTheEarlierPicksAndKeepsTheInvitationsOwnPictures() throws Exception {
        Group group = ownGroup();
        // The invitation already holds one stored picture, "dentry-1", so picking two more gives 3
        // tiles.
        GroupInvitationEditActivity edit = edit(group.getGid(), invitation(group, 1, "dentry-1"));
        IPlatter platter = ((ChatGroupInvitationCommonView) edit.findViewById(R.id.invitation_common_view)).getPlatter();
        String a = picture("a.png").getPath();
        String b = picture("b.png").getPath();
        pick(edit, a, b);
        assertEquals(3, platter.getAllTiles().size());

        View pictureButton = ((ViewGroup) edit.findViewById(R.id.picker_bar)).getChildAt(0);
        pictureButton.performClick();
        // The reopened picker gets the two earlier picks as its preselection, and it is configured
        // with a maximum of 8.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        PickerConfig config = (PickerConfig) picker.getSerializableExtra(PhotoPickerActivity.EXTRA_KEY_CONFIG);
        assertEquals(8, config.getMaxCount());
        assertEquals(Arrays.asList(a, b), config.getSelectImages());
        // Picking only b again keeps the stored "dentry-1" tile first and replaces the earlier a
        // and b with b alone, leaving 2 tiles.
        pick(edit, b);
        List<BaseTile> tiles = platter.getAllTiles();
        assertEquals(2, tiles.size());
        assertEquals("dentry-1", ((InvitationImageTile) tiles.get(0)).getDentryID());
        assertEquals(b, ((InvitationImageTile) tiles.get(1)).getPath());
    }

    /**
     * Builds one Photo per path, numbered by its list position. It delivers them straight to
     * onActivityResult with the editor's pick request code, without a picker activity.
     */
    private static void pick(GroupInvitationEditActivity edit, String... paths) {
        ArrayList<IPickerData> picked = new ArrayList<>();
        for (String path : paths) {
            picked.add(new Photo(picked.size(), path, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        }
        edit.onActivityResult(GroupInvitationEditActivity.REQUEST_CODE_PICK_PHOTO, Activity.RESULT_OK,
                new Intent().putExtra(PhotoPickerActivity.KEY_SELECTED_PHOTO_INCLUDE_VIDEO, new PhotoIncludeVideoResult(picked, false)));
    }

    @Test
    public void aRecordedVideoGoesUpWithItsThumbnail() throws Exception {
        Group group = ownGroup();
        // The editor opens with no stored invitation, so the video is the only media.
        GroupInvitationEditActivity edit = edit(group.getGid(), null);
        ((ViewGroup) edit.findViewById(R.id.picker_bar)).getChildAt(2).performClick();
        // The third picker-bar button starts the small-video recorder for a result.
        Intent recorder = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(SmallVideoRecordActivity.class.getName(), recorder.getComponent().getClassName());
        // picture writes PNG bytes whatever the name; the test only compares the uploaded bytes
        // with what the content host returns.
        File video = picture("clip.mp4");
        File thumb = picture("clip.jpg");
        // The recorder's result is a "video_info" extra holding the video path, the thumbnail path
        // and the video's length in bytes.
        edit.onActivityResult(GroupInvitationEditActivity.REQUEST_CODE_VIDEO_RECORD, Activity.RESULT_OK,
                new Intent().putExtra("video_info", new VideoInfo(video.getPath(), thumb.getPath(), video.length())));
        shadowOf(edit).clickMenuItem(R.id.chat_menu_confirm);
        await(edit::isFinishing);

        // Each entry of video_list keeps two dentry ids, video and img, and both are compared byte
        // for byte with the local files.
        JSONObject kept = new JSONObject(get("/groups/" + group.getGid() + "/invitation")).getJSONArray("video_list").getJSONObject(0);
        assertArrayEquals(Files.readAllBytes(video.toPath()), mContent.file(kept.getString("video")));
        assertArrayEquals(Files.readAllBytes(thumb.toPath()), mContent.file(kept.getString("img")));
    }

    @Test
    public void aMemberSeesThatThereIsNoInvitationAndCannotWriteOne() throws Exception {
        // The group exists only on the server at first; getGroup brings it into the SDK so the
        // page can find 902.
        mServer.createGroup(902, "club", "1001", "2002");
        _IMManager.instance.getMyGroups().getGroup(902);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened with the normal-member role, the page says "No invitation yet", hides the
        // sub-hint and keeps the edit menu item hidden.
        GroupInvitationDetailActivity.start(host, 902, GroupMemberRole.GroupMemberRoleNormal);
        final GroupInvitationDetailActivity detail = open(GroupInvitationDetailActivity.class, shadowOf(host).getNextStartedActivity());
        await(() -> detail.findViewById(R.id.tv_main_hint) != null);
        assertEquals("No invitation yet", ((TextView) detail.findViewById(R.id.tv_main_hint)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_sub_hint).getVisibility());
        assertFalse(((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.chat_menu_edit).isVisible());
    }

    @Test
    public void aMemberWhoDoesNotOwnTheGroupCannotSaveItsInvitation() throws Exception {
        mServer.createGroup(901, "club", "1001", "2002");
        _IMManager.instance.getMyGroups().getGroup(901);
        // Saving is refused with the toast "not the owner"; the editor stays open and the locally
        // cached group still has no invitation.
        GroupInvitationEditActivity edit = edit(901, null);
        ((ChatGroupInvitationCommonView) edit.findViewById(R.id.invitation_common_view)).getEditText().setText("Come");
        shadowOf(edit).clickMenuItem(R.id.chat_menu_confirm);
        await(() -> "not the owner".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertNull(_IMManager.instance.getMyGroups().getLocalGroupByGid(901).getInvitation());
    }

    /**
     * Draws a 64x48 ARGB bitmap in a single color and writes it as PNG under the given name in the
     * app's files directory, replacing any earlier file of that name.
     */
    static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Sends a GET to port 18096 and returns the whole UTF-8 body as one token; an empty body would
     * make next() throw NoSuchElementException.
     */
    static String get(String path) throws Exception {
        try (Scanner scanner = new Scanner(new URL("http://127.0.0.1:18096" + path).openStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** A request of another signed-in user to the group service; answers its status. */
    static int asUser(String uid, String method, String path) throws Exception {
        // The uid goes into the MAC id of the Authorization header.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18096" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "MAC id=\"" + uid + "\"");
        // setDoOutput must come before getOutputStream, which otherwise throws; the request body
        // is an empty JSON object.
        connection.setDoOutput(true);
        connection.getOutputStream().write("{}".getBytes("UTF-8"));
        // getResponseCode completes the exchange and returns error statuses instead of throwing,
        // so a refusal shows up as its code.
        return connection.getResponseCode();
    }
}
