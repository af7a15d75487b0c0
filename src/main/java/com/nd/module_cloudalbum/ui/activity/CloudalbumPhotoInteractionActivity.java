/*
 * Shows and changes one photo's praise and comments; the photo comes in through start() as the
 * "photo" extra, with the owner's uri and type. PraisePresenter does the loading and sending and
 * calls back into the view methods here: setPraised, showPraisers, showComments, and
 * onCommentAdded or onCommentDeleted, after which the list is loaded again through loadPraiseList.
 * The comments list belongs to this activity and is shared by reference with CommentAdapter, so
 * each refresh changes it in place and then notifies. The presenter's subscriptions end in
 * onDestroy.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.ui.adapter.CommentAdapter;
import com.nd.module_cloudalbum.ui.album.PraiseListContract;
import com.nd.module_cloudalbum.ui.album.presenter.PraisePresenter;
import com.nd.module_cloudalbum.ui.util.ToastUtil;

import java.util.ArrayList;

/**
 * 一张照片的点赞与评论: 赞或取消赞, 看点赞的人 (点开看全部), 发评论, 长按删除自己的评论.
 */
public class CloudalbumPhotoInteractionActivity extends AppCompatActivity implements PraiseListContract.PraiseListView, View.OnClickListener, CommentAdapter.OnItemLongClickListener {

    private Photo photo;
    private AlbumOwner owner;
    private PraisePresenter presenter;
    private final ArrayList<Comment> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private TextView likeView;
    private TextView praisersView;
    private EditText commentInput;
    /**
     * Mirrors the like button; set right away in onClick and again by the presenter through
     * setPraised.
     */
    private boolean praised;

    /**
     * Started for a result so the caller's onActivityResult runs with requestCode, for example
     * 2002 from the photo viewer.
     */
    public static void start(Activity activity, String ownerUri, String ownerType, Photo photo, int requestCode) {
        Intent intent = new Intent(activity, CloudalbumPhotoInteractionActivity.class);
        intent.putExtra("cloudalbum_key_owner_uri", ownerUri);
        intent.putExtra("cloudalbum_key_owner_type", ownerType);
        intent.putExtra("photo", photo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_photo_interaction);
        owner = AlbumOwner.build(getIntent().getStringExtra("cloudalbum_key_owner_uri"), getIntent().getStringExtra("cloudalbum_key_owner_type"));
        photo = getIntent().getParcelableExtra("photo");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.cloudalbum_comment);
        setSupportActionBar(toolbar);
        likeView = (TextView) findViewById(R.id.tv_like);
        likeView.setOnClickListener(this);
        praisersView = (TextView) findViewById(R.id.tv_likers);
        praisersView.setOnClickListener(this);
        commentInput = (EditText) findViewById(R.id.edt_comment);
        findViewById(R.id.tv_send).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this, comments, this);
        recyclerView.setAdapter(commentAdapter);
        presenter = new PraisePresenter(this);
        // Both loads start together; their answers may come back in either order.
        presenter.loadPraiseList(photo.getPhotoId());
        presenter.loadPraisers(photo.getPhotoId());
        // The result is OK from the start, so the caller gets RESULT_OK whenever this screen
        // closes, changed or not.
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_like) {
            PraiseAction action = new PraiseAction();
            // Sends 1 to praise and 0 to take it back: with praised false the action is 1 and the
            // button flips to praised at once.
            action.setAction(praised ? 0 : 1);
            // The button changes before the request returns, so the user sees the new state right
            // away.
            setPraised(!praised);
            presenter.praise(photo.getPhotoId(), action);
        } else if (v.getId() == R.id.tv_likers) {
            Intent intent = new Intent(this, CloudalbumAllAdmirersListActivity.class);
            intent.putExtra("cloudalbum_key_owner_uri", owner.getUri());
            intent.putExtra("cloudalbum_key_owner_type", owner.getType());
            intent.putExtra("photo_id", photo.getPhotoId());
            startActivity(intent);
        } else if (v.getId() == R.id.tv_send) {
            // Trimmed first, so input of only spaces becomes empty and nothing is sent.
            String text = commentInput.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                Comment comment = new Comment();
                comment.setPhotoId(photo.getPhotoId());
                comment.setDescription(text);
                // The input is cleared only in onCommentAdded, so text stays in place if sending
                // fails.
                presenter.addComment(photo.getPhotoId(), comment);
            }
        }
    }

    @Override
    public void onItemLongClick(int position, View view) {
        final Comment comment = comments.get(position);
        // Only comments whose author is the current user offer deletion; long presses on others'
        // comments do nothing.
        if (!UserContext.isCurrentUser(comment.getAuthor())) {
            return;
        }
        new MaterialDialog.Builder(this).content(R.string.cloudalbum_sure_to_delete_comment)
                .positiveText(R.string.imcommon_confirm).negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        presenter.deleteComment(photo.getPhotoId(), comment.getCommentId());
                    }
                }).show();
    }

    @Override
    public AlbumOwner getOwner() {
        return owner;
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        return owner;
    }

    /**
     * The loading callbacks are empty; this screen shows no progress indicator.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void toast(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void setPraised(boolean praised) {
        this.praised = praised;
        likeView.setSelected(praised);
        likeView.setText(praised ? R.string.cloudalbum_praised : R.string.cloudalbum_praise);
    }

    @Override
    public void showPraisers(ArrayList<String> praisers) {
        // Praiser names are joined with a comma and a space, so ["A", "B"] shows as "A, B".
        praisersView.setText(TextUtils.join(", ", praisers));
    }

    @Override
    public void showComments(ArrayList<Comment> list) {
        // The adapter holds this same list, so clearing and refilling it in place is what the
        // adapter shows after notifyDataSetChanged.
        comments.clear();
        comments.addAll(list);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentAdded(Comment comment) {
        // Clears the sent text, then loads again through the same call onCreate uses.
        commentInput.setText("");
        presenter.loadPraiseList(photo.getPhotoId());
    }

    @Override
    public void onCommentDeleted() {
        presenter.loadPraiseList(photo.getPhotoId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}
