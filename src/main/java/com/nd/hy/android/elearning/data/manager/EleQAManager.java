/*
 * Wraps the old client API's question-and-answer calls as RxJava observables for the e-learning
 * data layer. Each method calls the matching API method, turns a null response into an
 * EmptyDataException error, subscribes on the scheduler from getScheduler and delivers results on
 * the Android main thread. The question-list and reply fetches also cache their first page. When
 * pageIndex is 0, the response is stamped with the current user and its lookup keys, then written
 * through a ModelDao under criteria built from those same keys. The posting, revising and deleting
 * methods only pass the server feedback along and touch no stored data.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holds no fields of its own; the API client, the scheduler and the current user id all come from
 * inherited methods (getOldClientApi, getScheduler, getUserId).
 */
public class EleQAManager extends BaseEleDataManager implements ElearningDataLayer.QAService {
    @Override
    public Observable<EleQAListFromCloud> fetchQAList(String projectId, final String targetId, final int quizType, final int pageIndex,
                                                      int pageSize, final String targetType) {
        // The null check and caching in doOnNext come before observeOn, so the store write is not
        // moved onto the main thread; only the subscriber's callbacks are.
        return getOldClientApi().fetchQAList(projectId, targetId, quizType, pageIndex, pageSize, targetType)
                .doOnNext(new Action1<EleQAListFromCloud>() {
                    @Override
                    public void call(EleQAListFromCloud data) {
                        // A null response can be neither cached nor shown, so it is rejected here;
                        // RxJava routes an exception thrown inside doOnNext to the subscriber's
                        // onError instead of onNext.
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        // Only page 0 is cached, so the stored entry always reflects the first
                        // page; later pages go straight to the subscriber and never touch the
                        // store.
                        if (pageIndex == 0) {
                            String userId = getUserId();
                            // The general list is stored with courseId "0" and isUserQA false.
                            // This keeps it apart from course-scoped and personal lists that share
                            // the same targetId and quizType.
                            updateQAListFromCloud(userId, quizType, targetId, targetType, "0", false, data);
                        }
                    }
                })
                .map(new Func1<EleQAListFromCloud, EleQAListFromCloud>() {
                    @Override
                    public EleQAListFromCloud call(EleQAListFromCloud data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps the lookup keys onto the response, then writes it through a ModelDao whose criteria
     * use the same values. A later read with the same user, quiz type, target, target type, course
     * and ownership flag therefore finds this entry.
     */
    private void updateQAListFromCloud(String userId, int quizType, String targetId, String targetType, String courseId, boolean isUserQA, EleQAListFromCloud data) {
        if(data != null){
            data.setUserId(userId);
            data.setQuizType(quizType);
            data.setTargetId(targetId);
            data.setTargetType(targetType);
            data.setCourseId(courseId);
            data.setIsUserQA(isUserQA);
        }
        // The criteria decide which stored row update replaces. They must be built from exactly
        // the values set on the model above, or the written entry would not match its own key.
        ModelDao<EleQAListFromCloud> dao = new ModelDao<>(EleQAListFromCloud.class, ProviderCriteriaFactory.createQAListFromCloudCriteria(userId, quizType, targetId, targetType, courseId, isUserQA));
        dao.update(data);
    }

    @Override
    public Observable<EleQAListFromCloud> fetchCourseQAList(String projectId, final String targetId, final int courseId, final int quizType,
                                                            final int pageIndex, int pageSize, final String targetType) {
        return getOldClientApi().fetchCourseQAList(projectId, targetId, courseId, quizType, pageIndex, pageSize, targetType)
                .doOnNext(new Action1<EleQAListFromCloud>() {
                    @Override
                    public void call(EleQAListFromCloud data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        // Same first-page-only caching rule as fetchQAList, scoped here to one
                        // course.
                        if (pageIndex == 0) {
                            String userId = getUserId();
                            // The int courseId is stored in its string form, so 42 becomes "42".
                            // This matches the String courseId key that the general list fills
                            // with "0".
                            updateQAListFromCloud(userId, quizType, targetId, targetType, String.valueOf(courseId), false, data);
                        }
                    }
                })
                .map(new Func1<EleQAListFromCloud, EleQAListFromCloud>() {
                    @Override
                    public EleQAListFromCloud call(EleQAListFromCloud data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleQAPostQuestionFeedback> postQuestion(String projectId, String targetId, String courseId, int catalogId, String content, String targetType) {
        // A posted question is not added to any cached list; the stored page-0 list changes only
        // when a later fetch with pageIndex 0 succeeds.
        return getOldClientApi().postQuestion(projectId, targetId, courseId, catalogId, content, targetType)
                .doOnNext(new Action1<EleQAPostQuestionFeedback>() {
                    @Override
                    public void call(EleQAPostQuestionFeedback data) {
                        // An empty server reply becomes an EmptyDataException on onError, so
                        // subscribers never receive a null feedback object.
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                }).map(new Func1<EleQAPostQuestionFeedback, EleQAPostQuestionFeedback>() {
                    @Override
                    public EleQAPostQuestionFeedback call(EleQAPostQuestionFeedback data) {
                        return data == null ? null : data;
                    }
                }).subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleQAReplyCollection> fetchReplyCollection(String projectId, final int quizId, final int pageIndex, int pageSize) {
        // Replies are fetched per question, identified by quizId, with the same paging parameters
        // as the list fetches.
        return getOldClientApi().fetchReplyCollection(projectId, quizId, pageIndex, pageSize)
                .doOnNext(new Action1<EleQAReplyCollection>() {
                    @Override
                    public void call(EleQAReplyCollection data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        // Caches only the first page of replies. Paging further loads more items
                        // for the subscriber but leaves the cached entry unchanged.
                        if (pageIndex == 0) {
                            String userId = getUserId();
                            updateQAReplyCollection(userId, quizId, data);
                        }
                    }
                })
                .map(new Func1<EleQAReplyCollection, EleQAReplyCollection>() {
                    @Override
                    public EleQAReplyCollection call(EleQAReplyCollection data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keys a cached reply collection by user and quiz id, so each question's first page of replies
     * is stored separately for each user.
     */
    private void updateQAReplyCollection(String userId, int quizId, EleQAReplyCollection data) {
        if(data != null){
            data.setUserId(userId);
            data.setQuizId(quizId);
        }
        ModelDao<EleQAReplyCollection> dao = new ModelDao<>(EleQAReplyCollection.class, ProviderCriteriaFactory.createQAReplyCollectionCriteria(userId, quizId));
        dao.update(data);
    }

    @Override
    public Observable<EleQAListFromCloud> fetchMyQAList(String projectId, final String targetId, final int courseId, final int pageIndex,
                                                        int pageSize, final String targetType) {
        // Fetches only the current user's own questions; unlike the other list fetches, it takes
        // no quizType argument.
        return getOldClientApi().fetchMyQAList(projectId, targetId, courseId, pageIndex, pageSize, targetType)
                .doOnNext(new Action1<EleQAListFromCloud>() {
                    @Override
                    public void call(EleQAListFromCloud data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        if (pageIndex == 0) {
                            String userId = getUserId();
                            // Personal lists are always stored with quiz type 1 and isUserQA true.
                            // They therefore occupy their own cache slot and do not overwrite the
                            // general or course lists for the same target and course.
                            updateQAListFromCloud(userId, 1, targetId, targetType, String.valueOf(courseId), true, data);
                        }
                    }
                })
                .map(new Func1<EleQAListFromCloud, EleQAListFromCloud>() {
                    @Override
                    public EleQAListFromCloud call(EleQAListFromCloud data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleQAPostReplyFeedback> postReply(String projectId, int quizId, String content) {
        // Replying leaves the cached reply collection untouched; the new reply appears in the
        // store only after a refetch with pageIndex 0.
        return getOldClientApi().postReply(projectId, quizId, content)
                .doOnNext(new Action1<EleQAPostReplyFeedback>() {
                    @Override
                    public void call(EleQAPostReplyFeedback data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQAPostReplyFeedback, EleQAPostReplyFeedback>() {
                    @Override
                    public EleQAPostReplyFeedback call(EleQAPostReplyFeedback data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleQACommitFeedback> reviseQuestion(String projectId, int quizId, String content, boolean isReply) {

        // The isReply flag is passed to the API unchanged; this layer adds only the null check and
        // thread handling.
        return getOldClientApi().reviseQuestion(projectId, quizId, content, isReply)
                .doOnNext(new Action1<EleQACommitFeedback>() {
                    @Override
                    public void call(EleQACommitFeedback data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQACommitFeedback, EleQACommitFeedback>() {
                    @Override
                    public EleQACommitFeedback call(EleQACommitFeedback data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleQACommitFeedback> deleteQuestion(String projectId, int quizId, boolean isReply) {
        // Deleting does not remove anything from the cached lists; stored page-0 data is replaced
        // only by a later successful fetch.
        return getOldClientApi().deleteQuestion(projectId, quizId, isReply)
                .doOnNext(new Action1<EleQACommitFeedback>() {
                    @Override
                    public void call(EleQACommitFeedback data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQACommitFeedback, EleQACommitFeedback>() {
                    @Override
                    public EleQACommitFeedback call(EleQACommitFeedback data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleQACommitFeedback> reviseReply(String projectId, int quizId, String content, boolean isReply) {
        return getOldClientApi().reviseQuestion(projectId, quizId, content, isReply)
                .doOnNext(new Action1<EleQACommitFeedback>() {
                    @Override
                    public void call(EleQACommitFeedback data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQACommitFeedback, EleQACommitFeedback>() {
                    @Override
                    public EleQACommitFeedback call(EleQACommitFeedback data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleQACommitFeedback> deleteReply(String projectId, int quizId, boolean isReply) {
        // Calls the API's deleteReply with the same null check and thread handling as
        // deleteQuestion, and it likewise leaves cached reply collections as they are.
        return getOldClientApi().deleteReply(projectId, quizId, isReply)
                .doOnNext(new Action1<EleQACommitFeedback>() {
                    @Override
                    public void call(EleQACommitFeedback data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQACommitFeedback, EleQACommitFeedback>() {
                    @Override
                    public EleQACommitFeedback call(EleQACommitFeedback data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
