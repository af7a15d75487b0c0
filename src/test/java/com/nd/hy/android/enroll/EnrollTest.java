/*
 * Runs the enrol component end to end against an ElearningHost that holds unit u1 and its form.
 * start registers the unit with an enrolment window from a minute ago to an hour ahead, a number
 * shown in the entrance's amount text, the form and an optional price. embedEntrance fires the
 * add-whole-enrol event from a bare page and waits for the entrance fragment. openForm clicks its
 * button and builds the form activity, and submit fills the name, presses enrol and returns the
 * result page text. Embedding the entrance again after a step shows the button text for the new
 * enrolment state.
 */
package com.nd.hy.android.enroll;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.hy.android.enroll.activity.EnrollFormsActivity;
import com.nd.hy.android.enroll.activity.EnrollResultActivity;
import com.nd.hy.android.enroll.adapter.intermediary.EnrollFromIntermediary;
import com.nd.hy.android.enroll.fragment.EnrollFormsFragment;
import com.nd.hy.android.enroll.fragment.EnrollWholeBtnFragment;
import com.nd.hy.android.enroll.model.EnrollFormItem;
import com.nd.hy.android.enroll.utils.EnrollLaunchUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.ContentHost;
import standin.ElearningHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.nd.hy.android.elearning.MainLooperWait.await;

/**
 * Enrolment: a page embeds the enrol entrance by event, its button opens the form, the filled form
 * enrols the user; a priced unit stays unpaid until payment (which only a test can make); the
 * form's required fields and recycled rows.
 */
@RunWith(RobolectricTestRunner.class)
public class EnrollTest {

    /**
     * This is set by start, not by setUp, because one test needs a host subclass. tearDown stops
     * whichever host was last passed to start.
     */
    private ElearningHost mHost;

    @Before
    public void forgetThePreviousStartsToast() throws Exception {
        // Each test is a new start of the program in this process; the toast util's static toast
        // belongs to the previous one, whose looper will never clear it.
        java.lang.reflect.Field toast = com.nd.hy.android.enroll.utils.ToastUtil.class.getDeclaredField("mToast");
        toast.setAccessible(true);
        toast.set(null, null);
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    private void start(ElearningHost host, String price) throws Exception {
        // An empty array adds no items beyond name and mail.
        start(host, price, new JSONArray());
    }

    /** Unit u1, its form: a required name, a mail, then the given items. */
    private void start(ElearningHost host, String price, JSONArray more) throws Exception {
        mHost = host;
        // Name is the only required item. Mail has input type e-mail, whose value the form checks,
        // as the refusal test shows.
        JSONArray form = new JSONArray()
                .put(new JSONObject().put("code", "name").put("name", "姓名").put("input_type", "text").put("required", true))
                .put(new JSONObject().put("code", "mail").put("name", "邮箱").put("input_type", "e-mail"));
        // Extra items follow name and mail, so the first extra lands at adapter position 2, which
        // the picture test relies on.
        for (int i = 0; i < more.length(); i++) {
            form.put(more.get(i));
        }
        // The window opens a minute before now and closes an hour after it, so the unit is open
        // while the test runs. The refresh test shows the 10 in the amount text by re-adding the
        // unit with 20. A null price is a free unit, and the last flag is false in every call
        // here.
        mHost.addEnrollUnit("u1", System.currentTimeMillis() - 60000, System.currentTimeMillis() + 3600000, 10, form, price, false);
    }

    /** A page puts the whole enrol entrance of unit u1 into its container, as the exam pages do. */
    private Button embedEntrance() throws Exception {
        // The event is given this activity, a container id inside it, the unit and a target hash
        // code of 7.
        final AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(page);
        // A generated id gives the container an id that the fragment can be added into.
        container.setId(View.generateViewId());
        page.setContentView(container);
        MapScriptable params = new MapScriptable();
        params.put(EnrollLaunchUtil.KEY_ELENROLL_CONTAINER, page);
        params.put(EnrollLaunchUtil.KEY_ELENROLL_UNIT_ID, "u1");
        params.put(EnrollLaunchUtil.KEY_ELENROLL_TARGET_HASHCODE, 7);
        params.put(EnrollLaunchUtil.KEY_ELENROLL_CONTAINER_ID, container.getId());
        AppFactory.instance().triggerEvent(page, EnrollLaunchUtil.ELENROLL_ADD_ENROLL_WHOLE, params);
        // Idling the main looper lets the event's fragment transaction commit before getFragments
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        final EnrollWholeBtnFragment entrance = (EnrollWholeBtnFragment) page.getSupportFragmentManager().getFragments().get(0);
        // The button is returned only after e_enroll_main has become visible, so its text reflects
        // the loaded unit.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return entrance.getView().findViewById(R.id.e_enroll_main).getVisibility() == View.VISIBLE;
            }
        });
        return (Button) entrance.getView().findViewById(R.id.e_enroll_enroll);
    }

    private EnrollFormsActivity openForm(Button enroll) {
        enroll.performClick();
        // The click starts the form activity from the page, and its intent is taken from the
        // page's shadow and built into a real activity.
        Intent intent = shadowOf((android.app.Activity) enroll.getContext()).getNextStartedActivity();
        return Robolectric.buildActivity(EnrollFormsActivity.class, intent).setup().get();
    }

    private static RecyclerView formList(EnrollFormsActivity form) throws Exception {
        final RecyclerView list = (RecyclerView) form.findViewById(R.id.e_enroll_form_list);
        // The wait needs at least the name and mail rows; only then is the list laid out so that
        // their holders exist.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() >= 2;
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String submit(EnrollFormsActivity form, String name) throws Exception {
        RecyclerView list = formList(form);
        ((EditText) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.e_enroll_value)).setText(name);
        // Only row 0, the required name, is filled before the click, so mail is sent empty.
        form.findViewById(R.id.e_enroll_enroll).performClick();
        final EnrollFormsActivity page = form;
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity
                // below can still take it.
                return shadowOf(page).peekNextStartedActivity() != null;
            }
        });
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(EnrollResultActivity.class.getName(), result.getComponent().getClassName());
        EnrollResultActivity done = Robolectric.buildActivity(EnrollResultActivity.class, result).setup().get();
        // The text of e_enroll_result on the result page is the returned outcome.
        return ((TextView) done.findViewById(R.id.e_enroll_result)).getText().toString();
    }

    @Test
    public void anEmbeddedEntranceEnrolsTheUserThroughTheForm() throws Exception {
        start(new ElearningHost(18185), null);
        Button enroll = embedEntrance();
        // Before enrolling the button reads 立即报名, and a newly embedded entrance shows 已报名 after
        // the form has been sent.
        assertEquals("立即报名", enroll.getText().toString());
        assertEquals("报名成功", submit(openForm(enroll), "张三"));
        assertEquals("已报名", embedEntrance().getText().toString());
    }

    @Test
    public void aCollapsedEntranceInfoCanBeOpenedAgainAfterARefresh() throws Exception {
        start(new ElearningHost(18185), null);
        Button enroll = embedEntrance();
        AppCompatActivity page = (AppCompatActivity) enroll.getContext();
        final View entrance = page.getSupportFragmentManager().getFragments().get(0).getView();
        View sign = entrance.findViewById(R.id.e_enroll_sign);
        // Clicking the sign collapses the info area.
        sign.performClick();
        assertEquals(View.GONE, entrance.findViewById(R.id.e_enroll_info).getVisibility());

        // The unit is registered again with 20 in place of 10 and an empty form. The refresh event
        // names only the unit and the same target hash code 7, with no container.
        mHost.addEnrollUnit("u1", System.currentTimeMillis() - 60000, System.currentTimeMillis() + 3600000, 20,
                new JSONArray(), null, false);
        MapScriptable params = new MapScriptable();
        params.put(EnrollLaunchUtil.KEY_ELENROLL_UNIT_ID, "u1");
        params.put(EnrollLaunchUtil.KEY_ELENROLL_TARGET_HASHCODE, 7);
        AppFactory.instance().triggerEvent(page, EnrollLaunchUtil.ELENROLL_ENROLL_REFRESH, params);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The amount text showing 20 tells the wait that the refresh has reached the
                // entrance.
                return ((TextView) entrance.findViewById(R.id.e_enroll_enroll_amount)).getText().toString().contains("20");
            }
        });
        // After the refresh the sign is still visible, and clicking it opens the info again.
        assertEquals(View.VISIBLE, sign.getVisibility());
        sign.performClick();
        assertEquals(View.VISIBLE, entrance.findViewById(R.id.e_enroll_info).getVisibility());
    }

    @Test
    public void aPricedUnitWaitsForPaymentWhichOnlyATestCanMake() throws Exception {
        // A price of ¥100 makes the result 报名待支付 and the button 去支付.
        start(new ElearningHost(18185), "¥100");
        assertEquals("报名待支付", submit(openForm(embedEntrance()), "李四"));
        assertEquals("去支付", embedEntrance().getText().toString());
        // The first host is stopped before a second one is made with the same argument.
        mHost.stop();

        // The subclass answers true from isEnrollmentPaid for any unit and user, so the same
        // submission now ends in 报名成功.
        start(new ElearningHost(18185) {
            @Override
            protected boolean isEnrollmentPaid(String unitId, String userId) {
                return true;
            }
        }, "¥100");
        assertEquals("报名成功", submit(openForm(embedEntrance()), "李四"));
    }

    @Test
    public void aPicturePickedForTheFormIsUploadedToTheContentServiceAndSentAsItsId() throws Exception {
        // The ContentHost receives the upload and is handed to the elearning host through
        // useContentHost.
        ContentHost content = new ContentHost(18091);
        try {
            ElearningHost host = new ElearningHost(18185);
            host.useContentHost(content);
            // A picture item with number_limit 3 becomes the third row, at position 2.
            start(host, null, new JSONArray().put(new JSONObject().put("code", "photo").put("name", "照片")
                    .put("input_type", "picture").put("extra", new JSONObject().put("number_limit", 3))));
            EnrollFormsActivity form = openForm(embedEntrance());
            RecyclerView list = formList(form);
            // the picture row's add tile opens the photo picker, which answers with a photo of the device
            shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.e_enroll_image).performClick();
            // Idling runs the click's posted work, so the picker intent has been started.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PhotoPickerActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
            // An 8 by 8 PNG in the cache dir serves as the picked photo, and its bytes make the
            // uploaded file non-empty.
            File photo = new File(form.getCacheDir(), "photo.png");
            FileOutputStream out = new FileOutputStream(photo);
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            EnrollFormsFragment fragment = (EnrollFormsFragment) form.getSupportFragmentManager().getFragments().get(0);
            // The picker's answer goes straight to the fragment, with request code
            // RESULT_CODE_PICKER_PHOTO, RESULT_OK and the path under the SELECTED_PHOTOS_V2 extra.
            fragment.onActivityResult(EnrollFormsFragment.RESULT_CODE_PICKER_PHOTO, Activity.RESULT_OK, new Intent()
                    .putExtra("SELECTED_PHOTOS_V2", new PhotoPickerResult(new ArrayList<>(Arrays.asList(photo.getPath())), false)));
            // The wait ends when the picture item at position 2 holds a value.
            final EnrollFormItem picture = fragmentItems(fragment).get(2);
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return picture.getValue() != null;
                }
            });

            assertEquals("报名成功", submit(form, "赵六"));
            // The host keeps the sent form. The photo field's first entry is CS: followed by the
            // content service's dentry id, which is cut out below.
            String sent = mHost.enrollForm("u1").getJSONArray("photo").getString(0);
            assertTrue(sent, sent.startsWith("CS:"));
            String dentryId = sent.substring(3);
            // The uploaded file is named under /enroll/ and is not empty.
            assertTrue(content.name(dentryId).startsWith("/enroll/"));
            assertTrue(content.file(dentryId).length > 0);
        } finally {
            // The content host is stopped in finally so it does not outlive a failing test.
            content.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<EnrollFormItem> fragmentItems(EnrollFormsFragment fragment) throws Exception {
        java.lang.reflect.Field field = EnrollFormsFragment.class.getDeclaredField("mEnrollFromIntermediary");
        field.setAccessible(true);
        return ((EnrollFromIntermediary) field.get(fragment)).getItems();
    }

    @Test
    public void aMissingRequiredFieldOrABadMailIsRefusedAndTheFormStaysToFill() throws Exception {
        start(new ElearningHost(18185), null);
        final EnrollFormsActivity form = openForm(embedEntrance());
        RecyclerView list = formList(form);
        // With nothing filled in, the required name is refused with the toast 请填写姓名.
        form.findViewById(R.id.e_enroll_enroll).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请填写姓名".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ((EditText) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.e_enroll_value)).setText("王五");
        ((EditText) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.e_enroll_value)).setText("not-a-mail");
        // With the name filled and an invalid mail, the refusal is the
        // e_enroll_email_matcher_error string.
        form.findViewById(R.id.e_enroll_enroll).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.getString(R.string.e_enroll_email_matcher_error).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // enrolled, but the form is still to be filled
        assertEquals("填写报名表", embedEntrance().getText().toString());
    }

    @Test
    public void aRecycledRowDoesNotWriteIntoTheItemItShowedBefore() throws Exception {
        start(new ElearningHost(18185), null);
        EnrollFormsActivity form = openForm(embedEntrance());
        RecyclerView list = formList(form);
        EnrollFormsFragment fragment = (EnrollFormsFragment) form.getSupportFragmentManager().getFragments().get(0);
        // This is a new intermediary on the same fragment, so its items and holders are separate
        // from the form on screen.
        EnrollFromIntermediary intermediary = new EnrollFromIntermediary(fragment);
        // Two text items are read from JSON, and each is given its own starting value.
        EnrollFormItem first = new com.fasterxml.jackson.databind.ObjectMapper().readValue(
                "{\"code\":\"a\",\"name\":\"A\",\"input_type\":\"text\"}", EnrollFormItem.class);
        EnrollFormItem second = new com.fasterxml.jackson.databind.ObjectMapper().readValue(
                "{\"code\":\"b\",\"name\":\"B\",\"input_type\":\"text\"}", EnrollFormItem.class);
        first.setValue("first");
        second.setValue("second");
        intermediary.getItems().add(first);
        intermediary.getItems().add(second);
        // A single holder bound first to item 0 and then to item 1 acts as a recycled row.
        EnrollFromIntermediary.ViewHolder row = intermediary.getViewHolder(list, EnrollFromIntermediary.INPUT_TEXT);
        intermediary.populateViewHolder(row, 0);
        intermediary.populateViewHolder(row, 1);
        assertEquals("first", first.getValue());
        ((EditText) row.itemView.findViewById(R.id.e_enroll_value)).setText("changed");
        // The edit reaches only the item bound last, and item 0 keeps its value.
        assertEquals("changed", second.getValue());
        assertEquals("first", first.getValue());
    }
}
