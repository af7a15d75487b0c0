/*
 * Builds the privilege picture layout, its template icon and the video attachment view on one
 * plain activity under Robolectric, with no hosts involved. The template test parses a LayoutBean
 * from JSON, lays three pictures into it and checks cell sizes, margins, the gif flag and the
 * image tag, then checks that clicking the template's icon reports that same template. The video
 * test writes a small local file, checks the size label, the delete callback and saving through
 * the long-press dialog, then points the info at a remote URI that cannot be saved.
 */
package com.nd.android.weiboui;

import android.app.Activity;
import android.support.v7.widget.GridLayout;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.multipicture.LayoutBean;
import com.nd.android.weiboui.widget.privilege.IconLayout;
import com.nd.android.weiboui.widget.privilege.MultiPictureLayout;
import com.nd.android.weiboui.widget.weibo.attachView.AttachPrivilegeImageView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachVideoView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The privilege picture templates and the video attachment of a post, in the started program.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboViewsTest {

    /**
     * Context for every view here; JUnit makes a new instance per test, so each test gets a fresh
     * screen.
     */
    private final Activity mScreen = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * An attachment with a URI and an image extension, which may be null; only the "gif" one is
     * expected to show the flag.
     */
    private static AttachInfo picture(String uri, String ext) {
        AttachInfo info = new AttachInfo();
        info.setUri(uri);
        info.imageExt = ext;
        return info;
    }

    @Test
    public void aTemplatePlacesEachPictureInItsCellAndItsIconReportsIt() throws Exception {
        // A 3-column, 2-row grid: cell 0 spans 2x2 from the top left, cells 1 and 2 fill column 2
        // one above the other, and a cell without width and height takes one column and one row.
        LayoutBean template = new LayoutBean(new JSONObject("{\"id\":\"t1\",\"icon\":\"weibo_template_grid.png\","
                + "\"pressed_icon\":\"weibo_template_grid_pressed.png\",\"column_count\":3,\"row_count\":2,\"cells\":["
                + "{\"left\":0,\"top\":0,\"width\":2,\"height\":2},{\"left\":2,\"top\":0},{\"left\":2,\"top\":1}]}"));
        MultiPictureLayout layout = new MultiPictureLayout(mScreen);
        layout.generatePattern(template, new ArrayList<>(Arrays.asList(picture("/a.jpg", "jpg"), picture("/b.gif", "gif"),
                picture("/c.jpg", null))), null, null, true);
        assertEquals(3, layout.getChildCount());
        GridLayout.LayoutParams big = (GridLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
        GridLayout.LayoutParams small = (GridLayout.LayoutParams) layout.getChildAt(1).getLayoutParams();
        // a 2x2 cell spans two columns and the gap between them
        int spacing = mScreen.getResources().getDimensionPixelOffset(R.dimen.weibo_margin_small);
        // With one-column width w and spacing s, the big cell is 2w + s wide; the last column has
        // no right margin while the others keep s.
        assertEquals(2 * small.width + spacing, big.width);
        assertEquals(0, small.rightMargin);
        assertEquals(spacing, big.rightMargin);
        AttachPrivilegeImageView gif = (AttachPrivilegeImageView) layout.getChildAt(1);
        assertEquals(View.VISIBLE, gif.findViewById(R.id.ivFlag).getVisibility());
        assertEquals(View.GONE, layout.getChildAt(0).findViewById(R.id.ivFlag).getVisibility());
        assertEquals("file:///b.gif", gif.findViewById(R.id.ivContent).getTag());

        final LayoutBean[] pressed = new LayoutBean[1];
        IconLayout icon = new IconLayout(mScreen, template, new IconLayout.IIconStateChanged() {
            @Override
            public void onIconPressed(LayoutBean layoutBean) {
                pressed[0] = layoutBean;
            }
        });
        // In the chosen state setImageFromDrawbleId gives the icon's first child a background; a
        // click then hands the very same LayoutBean to the callback.
        icon.setChoosed(true);
        icon.setImageFromDrawbleId();
        assertNotNull(icon.getChildAt(0).getBackground());
        icon.performClick();
        assertSame(template, pressed[0]);
    }

    @Test
    public void aVideoIsDeletedWhileEditedAndACachedOneCanBeSaved() throws Exception {
        File video = new File(mScreen.getCacheDir(), "clip");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[]{9, 9});
        out.close();
        AttachInfo info = new AttachInfo();
        info.setUri(video.getAbsolutePath());
        // 1572864 bytes is 1.5 × 1048576, so the size label reads 1.5MB.
        info.size = 1572864;
        AttachViewFactory.AttachViewConfig config = new AttachViewFactory.AttachViewConfig();
        // In edit mode a click on the delete button passes the same AttachInfo object to
        // onAttachDelete.
        config.isEditMode = true;
        final AttachInfo[] deleted = new AttachInfo[1];
        AttachVideoView view = new AttachVideoView(mScreen);
        view.setAttachActionListener(new AttachViewFactory.onAttachActionListener() {
            @Override
            public boolean onAttachItemClick(View v, AttachInfo attachInfo) {
                return false;
            }

            @Override
            public void onAttachDelete(AttachInfo attachInfo) {
                deleted[0] = attachInfo;
            }
        });
        view.setAttachInfo(info, config);
        assertEquals("1.5MB", ((android.widget.TextView) view.findViewById(R.id.tv_vedio_size)).getText().toString());
        view.findViewById(R.id.ibDelete).performClick();
        assertSame(info, deleted[0]);

        // the file is there: a long press offers to save it
        assertTrue(view.performLongClick());
        // The latest dialog is the save menu; item 0 copies the file into the movies folder of the
        // external files dir as clip.mp4, the source name plus .mp4.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        assertTrue(new File(mScreen.getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES), "clip.mp4").isFile());

        // a video of the server that was never played can not be saved
        AttachVideoView remote = new AttachVideoView(mScreen);
        // The same info now points at a remote URI that was never played, and a fresh view in the
        // default config refuses the long press.
        info.setUri("http://127.0.0.1/v.mp4");
        remote.setAttachInfo(info, new AttachViewFactory.AttachViewConfig());
        assertEquals(false, remote.onVideoItemLongClick());
    }
}
