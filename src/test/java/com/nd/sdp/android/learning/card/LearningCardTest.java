/*
 * Robolectric tests that build a learning unit from JSON extras and commands, bind an extra type
 * to it, and check the template view model the unit then gives. Each test, and the myExam helper,
 * does the same three steps in order: build with the Builder, call the extra type's static bind on
 * the unit, then call getViewModel with the application. Assertions cover the view type, the texts
 * derived from the extras, and which command ends up on which click.
 */
package com.nd.sdp.android.learning.card;

import android.app.Application;

import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.model.extra.CourseUnitExtra;
import com.nd.sdp.android.learning.card.model.extra.MyCourseUnitExtra;
import com.nd.sdp.android.learning.card.model.extra.MyExamUnitExtra;
import com.nd.sdp.android.view.template.view.TempAViewBuilder;
import com.nd.sdp.android.view.template.view.TempBViewBuilder;
import com.nd.sdp.android.view.template.vm.TempAModel;
import com.nd.sdp.android.view.template.vm.TempBModel;
import com.nd.sdp.android.view.template.vm.TempDModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Learning cards: JSON extras bound to a unit give the template view model of their kind.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningCardTest {

    /**
     * Robolectric's application is the context passed to getViewModel, where the model's texts are
     * formed.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void courseExtraGivesTemplateBWithCountsAndFirstCommand() {
        // The first extra also has a key the card does not use, so an unknown field must not break
        // parsing. Of the two commands, only the first is expected as the item click command.
        LearningUnit unit = new LearningUnit.Builder<CourseUnitExtra>().setTitle("Java")
                .addExtra("{\"user_count\":\"12\",\"period\":\"3\",\"unknown\":1}").addCmd("cmp://a").addCmd("cmp://b")
                .createLearningUnit();
        CourseUnitExtra.bind(unit);
        TempBModel model = (TempBModel) unit.getViewModel(mApp);
        assertEquals(TempBViewBuilder.VIEW_TYPE_TEMP_B, unit.getExtraData().getViewType());
        assertEquals("12人", model.getUserCount().toString());
        assertEquals("3学时", model.getHour().toString());
        assertEquals("cmp://a", model.getItemClickCmd());
    }

    @Test
    public void aCourseExtraThatIsNotAnObjectGivesNoModelInsteadOfACrash() {
        // The extra "[]" is valid JSON but an array rather than an object, and the test expects a
        // null model rather than an exception.
        LearningUnit unit = new LearningUnit.Builder<CourseUnitExtra>().setTitle("Java").addExtra("[]")
                .addCmd("cmp://a").createLearningUnit();
        CourseUnitExtra.bind(unit);
        assertNull(unit.getViewModel(mApp));
    }

    @Test
    public void myCourseProgressAndActionFollowTheStudiedPeriod() {
        // The studied period "1" from setHadPeriod and the "4" in the second extra give a progress
        // of 1 * 100 / 4 = 25 and the text "已学1/4学时". The keys are spread over two JSON objects,
        // so the extras must be merged. The test expects the second command as the continue click
        // and the third as the long click.
        LearningUnit unit = new LearningUnit.Builder<MyCourseUnitExtra>().setTitle("Java").setStatus(1)
                .setHadPeriod("1").addExtra("{\"last_study_resource_id\":\"r1\"}").addExtra("{\"period\":\"4\"}")
                .addCmd("open").addCmd("continue").addCmd("delete").createLearningUnit();
        MyCourseUnitExtra.bind(unit);
        TempAModel model = (TempAModel) unit.getViewModel(mApp);
        assertEquals(TempAViewBuilder.VIEW_TYPE_TEMP_A, unit.getExtraData().getViewType());
        assertEquals(25, model.getProgress());
        assertEquals("继续学习", model.getAction().toString());
        assertEquals("已学1/4学时", model.getDescBottom().toString());
        assertEquals("continue", model.getContinueClickCmd());
        assertEquals("delete", model.getItemLongClickCmd());
    }

    @Test
    public void myExamScoreComparesBestWithPassingScoreAndChancesDecideTheAction() {
        // Best 72 against passing 60 is marked as passed, and one chance left gives the retake
        // action. Best 59.5 against 60 is not passed, so decimal scores are compared as numbers.
        // Zero chances give the used-up text and no long-click command.
        TempDModel passed = myExam("72", "1", "60");
        assertEquals("最高分72（已通过）", passed.getScore().toString());
        assertEquals("再考一次", passed.getStatus().toString());
        assertEquals("结束时间：2017-03-01 10:00", passed.getEndTime().toString());

        TempDModel failed = myExam("59.5", "0", "60");
        assertEquals("最高分59.5（未通过）", failed.getScore().toString());
        assertEquals("机会已用完", failed.getStatus().toString());
        assertNull(failed.getItemLongClickCmd());
    }

    private TempDModel myExam(String best, String chances, String passing) {
        // end_time is sent as an ISO time with a 'T' and is expected back as "yyyy-MM-dd HH:mm"
        // after the end-time label. The commands and the second extra are the same for every call,
        // so only best, chances and passing vary.
        LearningUnit unit = new LearningUnit.Builder<MyExamUnitExtra>().setTitle("Exam").setStatus(1)
                .addExtra("{\"last_status\":\"32\",\"best_scores\":\"" + best + "\",\"remain_chance\":\"" + chances + "\"}")
                .addExtra("{\"passing_score\":\"" + passing + "\",\"end_time\":\"2017-03-01T10:00:00\",\"duration\":\"5400\"}")
                .addCmd("open").createLearningUnit();
        MyExamUnitExtra.bind(unit);
        return (TempDModel) unit.getViewModel(mApp);
    }
}
