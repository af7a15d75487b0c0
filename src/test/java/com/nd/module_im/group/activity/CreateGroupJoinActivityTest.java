/*
 * Creates a group through CreateGroupJoinActivity for two chosen members and checks the result on
 * the local ImServer's HTTP side. setUp starts IM and registers one join-policy template, "t1",
 * whose only policy is need_verify. The test waits for the form to load, names the group, taps
 * create and waits for the activity to finish. It then takes the gid from the group chat intent
 * that was started and fetches the group, and member 3003's group list, from port 18096.
 */
package com.nd.module_im.group.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatActivityTest;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_Group;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 建群: 选好的人与群名, 以群服务的入群模板建群, 建好后打开群聊
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupJoinActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ImServer mServer;
    /**
     * Assigned inside the test; tearDown uses it without a null check, so it assumes the test
     * built the activity.
     */
    private ActivityController<CreateGroupJoinActivity> mCreate;

    @Before
    public void setUp() throws Exception {
        mServer = ChatActivityTest.startIm(mApp);
        // The id "t1" and the type "need_verify" are the values the test later expects inside the
        // group's join_policy.
        mServer.addJoinPolicyTemplate(new JSONObject("{\"id\":\"t1\",\"name\":\"ask\",\"policies\":"
                + "[{\"type\":\"need_verify\",\"param\":{\"tips\":\"why?\"}}],\"conditions\":[]}"));
    }

    @After
    public void tearDown() throws Exception {
        mCreate.pause().stop().destroy();
        ChatActivityTest.stopIm(mServer);
    }

    @Test
    public void groupIsCreatedWithTheTemplateAndItsChatOpens() throws Exception {
        // The chosen members arrive as the "members" string list extra, here 2002 and 3003.
        Intent intent = new Intent(mApp, CreateGroupJoinActivity.class)
                .putStringArrayListExtra("members", new ArrayList<>(Arrays.asList("2002", "3003")));
        mCreate = Robolectric.buildActivity(CreateGroupJoinActivity.class, intent).setup();
        final CreateGroupJoinActivity activity = mCreate.get();
        // The scroll view becomes visible only after the screen has loaded, so the name is typed
        // after this wait.
        await(() -> activity.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.et_group_name)).setText("team");
        shadowOf(activity).clickMenuItem(R.id.chat_menu_create);
        // Creation runs asynchronously; the activity finishing is the sign that it is done and
        // that the chat intent has been started.
        await(activity::isFinishing);

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ChatFragment_Group.class, chat.getSerializableExtra(ChatActivity.KEY_TYPE));
        String gid = chat.getStringExtra(ChatFragment.CHAT_CONTACT_ID);
        // The "\\A" delimiter makes Scanner return the whole response body as a single token.
        JSONObject group = new JSONObject(new Scanner(new URL("http://127.0.0.1:18096/groups/" + gid).openStream()).useDelimiter("\\A").next());
        assertEquals("team", group.getString("group_name"));
        assertEquals("t1", group.getJSONObject("join_policy").getString("id"));
        assertEquals("need_verify", group.getJSONObject("join_policy").getJSONArray("policies").getJSONObject(0).getString("type"));
        // 3003 was one of the chosen members, so its group list must hold the new group's name.
        assertTrue(new JSONObject(new Scanner(new URL("http://127.0.0.1:18096/users/3003/groups").openStream())
                .useDelimiter("\\A").next()).getJSONArray("items").toString().contains("\"team\""));
    }
}
