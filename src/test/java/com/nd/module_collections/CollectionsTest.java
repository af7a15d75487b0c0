/*
 * Drives the favourites component through its pages and IM events against a local favourites host
 * and a content host. setUp uploads a picture and stores three favourites for user ME (a dated
 * video, then an image and a text stamped now), and each test opens screens through open so
 * tearDown can close them before stopping both hosts. Background fetches are waited on with
 * waitFor, which lets background threads run briefly and then drains the main looper until a
 * condition holds. Lists are read through the adapter past the header rows, with pictures shown as
 * empty texts.
 */
package com.nd.module_collections;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionShowImgActivity;
import com.nd.module_collections.ui.activity.CollectionsActivity;
import com.nd.module_collections.ui.activity.CollectionsSearchActivity;
import com.nd.module_collections.ui.activity.CollectionsSelectActivity;
import com.nd.module_collections.ui.activity.CollectionsVideoDetailActivity2;
import com.nd.module_collections.ui.activity.sonar.activity.CollectionsImageDetailActivityForSonar;
import com.nd.module_collections.ui.activity.sonar.activity.CollectionsLoginActivityForSonar;
import com.nd.module_collections.ui.activity.sonar.activity.CollectionsTextDetailActivityForSonar;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuLayout;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.CollectionsHost;
import standin.ContentHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites ("collections") component as the app and IM reach it: its main page, its select page
 * for a chat, its events, search and the detail screens, over the favourites service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * The main page's address, also stored as the video's link, so opening the video's source page
     * leads back to the main screen.
     */
    static final String MAIN = "cmp://com.nd.social.collection/collection_main_page";
    static final long ME = 1001;

    /**
     * Both hosts are created fresh in setUp and stopped in tearDown.
     */
    CollectionsHost host;
    ContentHost content;
    String picture;
    long textId;
    long imageId;
    long videoId;
    /**
     * Every screen opened through open, so tearDown can close it.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new CollectionsHost();
        // The content host listens on 18091, a port written into the upload URL and into the
        // download URL a test expects.
        content = new ContentHost(18091);
        // The stored picture's dentry id serves as the image favourite's picture and as the
        // video's capture.
        picture = upload(content, Files.readAllBytes(Paths.get("src/main/res/drawable/collections_video_play.png")));
        // Formatted in the pattern of the service's timestamps, so the text and image favourites
        // count as created today.
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
        // The video is dated 2020, older than the other two; the image and text share the same
        // time now.
        videoId = host.add(ME, new JSONObject().put("source_id", "m3").put("type", "video").put("title", "Carol")
                .put("create_time", "2020-01-02T08:00:00.000+0800").put("content", new JSONObject().put("text", "Launch video")
                        .put("video", "v1").put("size", 100).put("md5", "abc").put("capture", new JSONObject().put("image", picture))
                        .put("link", MAIN)));
        imageId = host.add(ME, new JSONObject().put("source_id", "m2").put("type", "image").put("title", "Bob")
                .put("create_time", now).put("content", new JSONObject().put("image", picture).put("mime", "image/png")));
        textId = host.add(ME, new JSONObject().put("source_id", "m1").put("type", "text").put("title", "Alice")
                .put("create_time", now).put("content", new JSONObject().put("text", "Meeting at nine")));
    }

    /** A picture on the content service, as a chat's upload puts it there. */
    public static String upload(ContentHost content, byte[] bytes) throws Exception {
        // A session for path /im is opened first; the upload names it in its URL.
        String session = content.openSession("/im");
        HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:18091/v0.1/upload?session=" + session
                + "&path=/im&name=p.png").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(bytes);
        // The id of the stored file is read from the JSON the upload answers with.
        return new JSONObject(IOUtils.toString(put.getInputStream(), "UTF-8")).getString("dentry_id");
    }

    /** A screen the test opens; closed after the test, so that its fetches do not answer into the next one. */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume before it is recorded.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : screens) {
            // Screens are closed before the hosts stop, so none of their fetches answers into the
            // next test.
            controller.pause().stop().destroy();
        }
        // Each test starts a new ContentHost on the same fixed port, so this one is stopped here.
        host.stop();
        content.stop();
    }

    static void idle() throws InterruptedException {
        // The short sleep lets background threads progress; idle then runs what they posted to the
        // main looper.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds, each at least 10 ms; the final assertion uses the condition's
        // toString as its message, which waitForTexts sets to the current texts.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle();
        }
        assertTrue(condition.toString(), condition.call());
    }

    /** The texts of the favourites the list shows (a picture has none). */
    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        // Header views count in the adapter's positions, so favourites start after them.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            String text = ((Favorite) list.getAdapter().getItem(i)).content.text;
            // A picture has no text and is listed as an empty string, so expected lists write it
            // as "".
            texts.add(text == null ? "" : text);
        }
        return texts;
    }

    /** Taps the row of the index-th favourite. */
    static void click(ListView list, int index) throws Exception {
        // Positions include header views; setSelection brings the row into the visible children,
        // and the child index is the position minus the first visible one.
        int position = index + list.getHeaderViewsCount();
        list.setSelection(position);
        idle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
    }

    static void waitForTexts(final ListView list, final String... texts) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list).equals(Arrays.asList(texts));
            }

            @Override
            public String toString() {
                return texts(list).toString();
            }
        });
    }

    CollectionsActivity openMain() {
        Application app = RuntimeEnvironment.getApplication();
        // The page resolves to an activity started from the application; the test checks which
        // screen it is and builds it.
        AppFactory.instance().goPage(app, MAIN);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CollectionsActivity.class.getName(), intent.getComponent().getClassName());
        return open(CollectionsActivity.class, intent);
    }

    static void touch(View view, int action, float x, float y) {
        // A bare event with down time 0 and no meta state, recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void mainPageListsMyFavouritesNewestFirstAndSwipingARowDeletesIt() throws Exception {
        CollectionsActivity main = openMain();
        ListView list = (ListView) main.findViewById(R.id.lv_collections);
        waitForTexts(list, "Meeting at nine", "", "Launch video");

        // Child 0 is the pull-to-refresh header, so child 1 is the first favourite, the text.
        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        // Earlier starts are cleared so the check below sees only what the swipe started.
        shadowOf(main).clearNextStartedActivities();
        // A leftward drag of 200 pixels across the row opens its swipe menu.
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 100, y);
        touch(list, MotionEvent.ACTION_UP, 100, y);
        assertTrue(((SwipeMenuLayout) row).isOpen());
        // the swipe opens no detail
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
        waitForTexts(list, "", "Launch video");
        assertEquals(Arrays.asList(imageId, videoId), ids(host.favorites(ME)));
    }

    static List<Long> ids(List<JSONObject> favorites) throws Exception {
        List<Long> ids = new ArrayList<>();
        for (JSONObject favorite : favorites) {
            ids.add(favorite.getLong("fav_id"));
        }
        return ids;
    }

    @Test
    public void selectPageReturnsTheChosenFavouriteAsAMessageForTheChat() throws Exception {
        // A bare activity acts as the chat that asks for a favourite.
        final Activity chat = open(Activity.class, null);
        AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.collection/collection_select_page"),
                new ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return chat;
                    }

                    @Override
                    public int getRequestCode() {
                        // Request code 27 must reach the started select page unchanged.
                        return 27;
                    }
                });
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(27, started.requestCode);
        CollectionsSelectActivity select = open(CollectionsSelectActivity.class, started.intent);
        ListView list = (ListView) select.findViewById(R.id.lv_collections);
        waitForTexts(list, "Meeting at nine", "", "Launch video");

        // Tapping the text favourite ends the select page with it as the result.
        click(list, 0);
        assertTrue(select.isFinishing());
        // The result holds a map whose message entry is a JSON array of messages; the first is a
        // TEXT message with the favourite's text.
        HashMap<?, ?> selected = (HashMap<?, ?>) shadowOf(select).getResultIntent().getSerializableExtra("selected_collection");
        JSONObject message = new JSONArray((String) selected.get("message")).getJSONObject(0);
        assertEquals("TEXT", message.getString("content_type"));
        assertEquals("Meeting at nine", message.getJSONObject("content").getString("text"));
    }

    @Test
    public void imEventsFindFavouritesBySourceAndDeleteThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MapScriptable<String, Object> find = new MapScriptable<>();
        // Of the two source ids only m2 belongs to a favourite, so exactly one item comes back.
        find.put("source_ids", new ArrayList<>(Arrays.asList("m2", "elsewhere")));
        MapScriptable[] found = AppFactory.instance().triggerEventSync(app, "collection_batch_get_event", find);
        JSONArray items = (JSONArray) found[0].get("items");
        assertEquals(1, items.length());
        assertEquals(imageId, items.getJSONObject(0).getLong("fav_id"));

        MapScriptable<String, Object> delete = new MapScriptable<>();
        delete.put("fav_id", imageId);
        // The delete event takes a fav_id and answers result true; the host keeps the text and the
        // video.
        MapScriptable[] deleted = AppFactory.instance().triggerEventSync(app, "collection_delete_event", delete);
        assertEquals(true, deleted[0].get("result"));
        assertEquals(Arrays.asList(textId, videoId), ids(host.favorites(ME)));
    }

    @Test
    public void searchShowsTheFavouritesWithTheWordsTyped() throws Exception {
        CollectionsSearchActivity search = open(CollectionsSearchActivity.class, null);
        final SearchView searchView = (SearchView) search.findViewById(R.id.search_view);
        // The query is not submitted, so the search runs on the typed text alone.
        searchView.setQuery("launch", false);
        ListView list = (ListView) search.findViewById(R.id.lv_collections);
        waitForTexts(list, "Launch video");

        // A query that matches nothing must show the empty view.
        searchView.setQuery("nothing like it", false);
        final View empty = search.findViewById(R.id.ll_search_empty);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void aPictureOpensFullScreenAndDeletingItInItsDetailRemovesItsRow() throws Exception {
        CollectionsActivity main = openMain();
        ListView list = (ListView) main.findViewById(R.id.lv_collections);
        waitForTexts(list, "Meeting at nine", "", "Launch video");
        // Index 1 is the picture, which opens the image detail.
        click(list, 1);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CollectionsImageDetailActivityForSonar.class.getName(), opened.intent.getComponent().getClassName());

        final CollectionsImageDetailActivityForSonar detail = open(CollectionsImageDetailActivityForSonar.class, opened.intent);
        // Created now, so the date reads as today.
        assertEquals(detail.getString(R.string.collections_today), ((TextView) detail.findViewById(R.id.tv_date)).getText());
        // The detail's loading background hides once the picture has loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !detail.findViewById(R.id.rl_background).isShown();
            }
        });
        detail.findViewById(R.id.iv_Image).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(CollectionShowImgActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen image is fetched from the content host's download address for the stored
        // picture.
        assertEquals("http://127.0.0.1:18091/v0.1/download?dentryId=" + picture, full.getStringExtra("IMG_URL"));

        shadowOf(detail).clickMenuItem(R.id.menu_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_delete).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertEquals(Arrays.asList(textId, videoId), ids(host.favorites(ME)));
        // Robolectric does not deliver results, so the detail's result is passed to the main
        // screen by hand, which reloads without the picture.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        waitForTexts(list, "Meeting at nine", "Launch video");
    }

    @Test
    public void aTextIsCopiedByALongPress() throws Exception {
        CollectionsActivity main = openMain();
        ListView list = (ListView) main.findViewById(R.id.lv_collections);
        waitForTexts(list, "Meeting at nine", "", "Launch video");
        click(list, 0);
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CollectionsTextDetailActivityForSonar.class.getName(), opened.getComponent().getClassName());

        CollectionsTextDetailActivityForSonar detail = open(CollectionsTextDetailActivityForSonar.class, opened);
        assertEquals("Alice", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        detail.findViewById(R.id.tv_text).performLongClick();
        // Item 0 of the long-press dialog copies the text to the clipboard.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Meeting at nine", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aVideoPlaysInTheViewerAndItsSourcePageOpens() throws Exception {
        CollectionsActivity main = openMain();
        ListView list = (ListView) main.findViewById(R.id.lv_collections);
        waitForTexts(list, "Meeting at nine", "", "Launch video");
        click(list, 2);
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CollectionsVideoDetailActivity2.class.getName(), opened.getComponent().getClassName());

        CollectionsVideoDetailActivity2 detail = open(CollectionsVideoDetailActivity2.class, opened);
        // The detail shows only the date part of the video's create_time.
        assertEquals("2020-01-02", ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
        detail.findViewById(R.id.iv_attach).performClick();
        idle();
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag(PhotoViewPagerFragment.class.getName()));
        // Back closes the full-screen viewer fragment and leaves the detail open.
        detail.onBackPressed();
        idle();
        assertFalse(detail.isFinishing());

        shadowOf(detail).clickMenuItem(R.id.menu_more);
        // Opening the source follows the video's link, the main page, so the main screen starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_open).performClick();
        assertEquals(CollectionsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongPressEntersEditModeWhereTheCheckedFavouriteIsDeleted() throws Exception {
        ListView list = (ListView) openMain().findViewById(R.id.lv_collections);
        waitForTexts(list, "Meeting at nine", "", "Launch video");
        int first = list.getHeaderViewsCount();
        // The long-click listener is called directly on the first favourite's row, which enters
        // edit mode.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(first), first, 0);
        idle();
        assertEquals(View.VISIBLE, ((View) list.getParent().getParent()).findViewById(R.id.ll_edit).getVisibility());
        View edit = ((View) list.getParent().getParent()).findViewById(R.id.btn_edit);
        // Edit mode starts with the edit button not clickable.
        assertFalse(edit.isClickable());

        click(list, 0);
        click(list, 1);
        // After the two taps only the picture is checked, which makes the edit button clickable.
        assertEquals(Arrays.asList(false, true, false), checks(list));
        assertTrue(edit.isClickable());
        edit.performClick();
        // Deleting asks twice, first for the action and then for confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitForTexts(list, "Meeting at nine", "Launch video");
        assertEquals(Arrays.asList(textId, videoId), ids(host.favorites(ME)));
        // Once the checked favourite is deleted, the edit bar is hidden again.
        assertEquals(View.GONE, ((View) list.getParent().getParent()).findViewById(R.id.ll_edit).getVisibility());
    }

    static List<Boolean> checks(ListView list) {
        List<Boolean> checks = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            checks.add(((Favorite) list.getAdapter().getItem(i)).isChecked);
        }
        return checks;
    }

    @Test
    public void pullingTheListDownReloadsItAndShowsWhen() throws Exception {
        ListView list = (ListView) openMain().findViewById(R.id.lv_collections);
        waitForTexts(list, "Meeting at nine", "", "Launch video");
        // The new favourite has no create time; after the reload it comes first.
        host.add(ME, new JSONObject().put("type", "text").put("title", "Dan").put("content", new JSONObject().put("text", "New")));
        // A downward drag of 190 pixels from near the list's top pulls the list to refresh.
        touch(list, MotionEvent.ACTION_DOWN, 100, 10);
        touch(list, MotionEvent.ACTION_MOVE, 100, 200);
        touch(list, MotionEvent.ACTION_UP, 100, 200);
        waitForTexts(list, "New", "Meeting at nine", "", "Launch video");
        // The header, child 0, reads the pull-to-refresh text followed by when the list last
        // refreshed.
        String header = ((TextView) list.getChildAt(0)).getText().toString();
        assertTrue(header, header.startsWith(list.getContext().getString(R.string.collections_pull_to_refresh) + " (last refreshed "));
    }

    @Test
    public void signedOutTheMainPageAsksToSignIn() throws Exception {
        // uc_uid is removed from AppFactory's private configuration by reflection, so the app sees
        // no signed-in user and the main page resolves to the login screen.
        Field config = AppFactory.class.getDeclaredField("configJsonObject");
        config.setAccessible(true);
        ((JSONObject) config.get(AppFactory.instance())).remove("uc_uid");
        Application app = RuntimeEnvironment.getApplication();
        AppFactory.instance().goPage(app, MAIN);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CollectionsLoginActivityForSonar.class.getName(), intent.getComponent().getClassName());
        Activity login = open(CollectionsLoginActivityForSonar.class, intent);
        login.findViewById(R.id.btn_login).performClick();
        // The login button just finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aFavouriteGoneFromTheServiceIsNotDeletedTwice() throws Exception {
        CollectionsActivity main = openMain();
        ListView list = (ListView) main.findViewById(R.id.lv_collections);
        waitForTexts(list, "Meeting at nine", "", "Launch video");
        click(list, 0);
        final Activity detail = open(CollectionsTextDetailActivityForSonar.class,
                shadowOf(main).getNextStartedActivityForResult().intent);
        // The host's first stored favourite is the text just opened; removing it there makes the
        // detail's delete fail.
        host.favorites(ME).remove(0);
        shadowOf(detail).clickMenuItem(R.id.menu_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_delete).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The service's error code is shown as a toast, and the detail stays open.
        assertEquals("FAVORITE/NOT_FOUND", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        MapScriptable<String, Object> delete = new MapScriptable<>();
        delete.put("fav_id", textId);
        // The same delete through the IM event answers result false and passes the error code
        // along.
        MapScriptable result = AppFactory.instance().triggerEventSync(detail, "collection_delete_event", delete)[0];
        assertEquals(false, result.get("result"));
        assertEquals("FAVORITE/NOT_FOUND", result.get("error"));
    }

    @Test
    public void aDetailWithoutItsFavouriteOnlySaysSo() throws Exception {
        // With no intent there is no favourite, so the image detail shows a failure toast and
        // hides its loading background.
        CollectionsImageDetailActivityForSonar image = open(CollectionsImageDetailActivityForSonar.class, null);
        assertEquals(image.getString(R.string.collectiosns_get_image_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, image.findViewById(R.id.rl_background).getVisibility());

        Activity text = open(CollectionsTextDetailActivityForSonar.class, null);
        shadowOf(text).clickMenuItem(R.id.menu_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_delete).performClick();
        // Deleting from a detail with no favourite shows only a toast, so all three favourites
        // remain on the host.
        assertEquals(text.getString(R.string.collections_tips_null), ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        assertEquals(3, host.favorites(ME).size());
    }
}
