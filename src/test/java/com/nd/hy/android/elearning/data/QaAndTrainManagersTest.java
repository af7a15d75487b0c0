/*
 * Drives EleQAManager and EleTrainManager against an ElearningHost that is created fresh for each
 * test. Each test checks three things: the requests and bodies the host recorded, the rows
 * ActiveAndroid now holds for user "1001", and what the returned observable delivered. The answer
 * helper subscribes and waits on the main looper until an item or an error has arrived, so every
 * call has finished before its checks run. The rows helper counts table rows through the
 * ActiveAndroid cache.
 */
package com.nd.hy.android.elearning.data;

import android.database.DatabaseUtils;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.nd.hy.android.elearning.data.manager.EleQAManager;
import com.nd.hy.android.elearning.data.manager.EleTrainManager;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.RetrofitError;
import rx.Observable;
import rx.functions.Action1;
import standin.ElearningHost;

import static com.nd.hy.android.elearning.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The e-learning project service's Q&A and training managers (elearning/host), made as the program makes
 * its data layer's managers: what they send, what they keep for the signed-in user ("1001"), and a
 * server's error reaching the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class QaAndTrainManagersTest {

    /**
     * Created in setUp and stopped in tearDown. Tests read its recorded requests and stored
     * project questions to see what the managers sent.
     */
    private ElearningHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = new ElearningHost(18185);
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    /** The item or the error the observable delivers on the main thread. */
    private static Object answer(Observable<?> observable) throws Exception {
        // One slot serves both callbacks, so callers tell an item from a failure with instanceof,
        // as the server-error test does with RetrofitError.
        final AtomicReference<Object> answer = new AtomicReference<>();
        observable.subscribe(new Action1<Object>() {
            @Override
            public void call(Object item) {
                answer.set(item);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                answer.set(error);
            }
        });
        // The wait ends once the slot is non-null, so a null item would leave the condition false.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.get() != null;
            }
        });
        return answer.get();
    }

    private static long rows(Class<? extends Model> type, String where, String... args) {
        // The where argument is a SQL selection whose ? placeholders are filled from args. A null
        // where counts every row in the table, which is how the tests show that nothing was
        // stored.
        return DatabaseUtils.queryNumEntries(Cache.openDatabase(), Cache.getTableInfo(type).getTableName(), where, args);
    }

    @Test
    public void questionsAndRepliesReachTheProjectAndTheFirstPagesAreKeptForTheUser() throws Exception {
        EleQAManager qa = new EleQAManager();
        // The arguments are user, target, course, catalog, content and target type; the next check
        // reads the last five back from the host's stored question in that order.
        assertTrue(answer(qa.postQuestion("1001", "train-7", "42", 3, "How long does it take?", "train"))
                instanceof EleQAPostQuestionFeedback);
        JSONObject asked = mHost.projectQuestions("1001").get(0);
        assertEquals("train-7/42/3/How long does it take?/train", asked.getString("target_id") + "/" + asked.getString("course_id")
                + "/" + asked.getString("catalog_id") + "/" + asked.getString("content") + "/" + asked.getString("target_type"));
        // The host assigns the quiz id, so it is read back rather than chosen, and then used for
        // the reply and the reply collection.
        int quizId = asked.getInt("quiz_id");
        assertTrue(answer(qa.postReply("1001", quizId, "Two days")) instanceof EleQAPostReplyFeedback);
        // The reply is found nested in the replies array of the question it answers.
        assertEquals("Two days", mHost.projectQuestions("1001").get(0).getJSONArray("replies").getJSONObject(0).getString("content"));

        assertTrue(answer(qa.fetchQAList("1001", "train-7", 2, 0, 20, "train")) instanceof EleQAListFromCloud);
        // The arguments 2, 0 and 20 show up in the request as quiz_type=2, page=0 and size=20.
        assertTrue(mHost.requests().toString(), mHost.requests()
                .contains("GET /v1/projects/1001/questions?target_id=train-7&quiz_type=2&page=0&size=20&target_type=train"));
        // The count below stays 1 after both pages are fetched, so page 1 adds no second row for
        // the same user, quiz type, target and target type.
        answer(qa.fetchQAList("1001", "train-7", 2, 1, 20, "train"));
        assertEquals(1, rows(EleQAListFromCloud.class, "user_id = ? AND quiz_type = 2 AND target_id = ? AND target_type = ?"
                + " AND course_id = '0' AND is_user_qa = 0", "1001", "train-7", "train"));

        assertTrue(answer(qa.fetchReplyCollection("1001", quizId, 0, 20)) instanceof EleQAReplyCollection);
        // The quiz id is passed as a string argument because the selection args are strings.
        assertEquals(1, rows(EleQAReplyCollection.class, "user_id = ? AND quiz_id = ?", "1001", String.valueOf(quizId)));
    }

    @Test
    public void trainingsAreSearchedByTheirConditionsAndTheirInfoIsKeptForTheUser() throws Exception {
        mHost.addTrainCondition("1001", "c1", "Safety");
        // The second condition id contains a space, so the request check can show how the space is
        // encoded.
        mHost.addTrainCondition("1001", "c 2", "Sales");
        mHost.addTrain("1001", 7, "Fire safety", "c1");
        EleTrainManager train = new EleTrainManager();
        assertTrue(answer(train.getTrainSearchCondition("1001")) instanceof TrainSearchCondition);
        assertEquals(2, rows(TrainSearchConditionItem.class, "user_id = ?", "1001"));

        // LinkedHashMap keeps insertion order, which is why the expected query lists cids=c1
        // before cids=c+2. Each value becomes one repeated cids parameter, and the space is
        // form-encoded as +.
        Map<String, String> filter = new LinkedHashMap<>();
        filter.put("safety", "c1");
        filter.put("sales", "c 2");
        assertTrue(answer(train.getTrainSearchList("1001", 0, 10, null, filter)) instanceof TrainSearchList);
        assertTrue(mHost.requests().toString(), mHost.requests().contains("GET /v1/projects/1001/trains?offset=0&limit=10&cids=c1&cids=c+2"));
        // A filtered search stores no TrainSearchList row for any user.
        assertEquals(0, rows(TrainSearchList.class, null));
        // The same search with an empty filter map is stored, as one row for user 1001.
        answer(train.getTrainSearchList("1001", 0, 10, null, new LinkedHashMap<String, String>()));
        assertEquals(1, rows(TrainSearchList.class, "user_id = ?", "1001"));

        // getTrainInfo takes only the train id and class uid, which appear as
        // /v1/trains/7?class_uid=class-7. The stored row still carries user 1001.
        assertEquals(7, ((TrainInfo) answer(train.getTrainInfo("7", "class-7"))).getItemId());
        assertTrue(mHost.requests().contains("GET /v1/trains/7?class_uid=class-7"));
        assertEquals(1, rows(TrainInfo.class, "user_id = ? AND train_id = 7", "1001"));
    }

    @Test
    public void aServerErrorReachesTheCallerAndNothingIsKept() throws Exception {
        // No train 99 was added to the host, and the checks expect its 404 to arrive as a
        // RetrofitError through the error callback.
        Object answer = answer(new EleTrainManager().getTrainInfo("99", "class-99"));
        assertTrue(String.valueOf(answer), answer instanceof RetrofitError);
        assertEquals(404, ((RetrofitError) answer).getResponse().getStatus());
        // Nothing is stored for the failed call.
        assertEquals(0, rows(TrainInfo.class, null));
    }
}
