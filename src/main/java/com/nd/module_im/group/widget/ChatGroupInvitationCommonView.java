/*
 * Vertical layout of an invitation: a notice with the group name and number, an edit box for the
 * invitation text, and a column of tile views. setData fills it from an Invitation, with one tile
 * per image dentry id and per video, and switches text and tiles between editable and read-only.
 * The inner Platter holds the tile list the presenters read and change, and keeps each tile's view
 * in step with that list. It can back up the list to tell whether it has changed.
 */
package com.nd.module_im.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.group.invitation.IGroupInvitationSessionProvider;
import com.nd.module_im.group.invitation.platter.InvitationImageTile;
import com.nd.module_im.group.invitation.platter.InvitationVideoTile;
import com.nd.module_im.group.invitation.platter.InvitationViewType;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.invitation.InvitationVideo;

/**
 * 群邀请函的内容: 群的固定说明, 邀请的话, 图片与视频(platter), 可编辑或只显示
 */
public class ChatGroupInvitationCommonView extends LinearLayout {
    private final TextView mNotice;
    private final EditText mEditText;
    private final LinearLayout mTiles;
    /**
     * The only IPlatter of this view. Presenters reach it through getPlatter.
     */
    private final Platter mPlatter = new Platter();

    public ChatGroupInvitationCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mNotice = new TextView(context);
        addView(mNotice);
        mEditText = new EditText(context);
        mEditText.setHint(R.string.im_chat_group_invitation_hint);
        addView(mEditText);
        mTiles = new LinearLayout(context);
        mTiles.setOrientation(VERTICAL);
        addView(mTiles);
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Returns the edit box's own Editable, not a copy.
     */
    public CharSequence getInvitationMsg() {
        return mEditText.getText();
    }

    public CharSequence getNotice() {
        return mNotice.getText();
    }

    public IPlatter getPlatter() {
        return mPlatter;
    }

    /**
     * Image tiles only, in platter order, as a new list.
     */
    public List<InvitationImageTile> getImages() {
        List<InvitationImageTile> images = new ArrayList<>();
        for (BaseTile tile : mPlatter.getExistedTiles(InvitationImageTile.class)) {
            images.add((InvitationImageTile) tile);
        }
        return images;
    }

    /**
     * Shows the invitation (none: empty text and no files); its files come from the content service.
     */
    public void setData(Invitation invitation, IGroupInvitationSessionProvider provider, long gid, long groupNum,
                        boolean editable) {
        updateFixNotice(gid, groupNum);
        // A missing invitation or text empties the box instead of keeping old text.
        mEditText.setText(invitation == null || invitation.getText() == null ? "" : invitation.getText());
        mEditText.setEnabled(editable);
        // Old tiles and their views are dropped first. Editable is set before any tile is added,
        // so addTile passes it to each new tile.
        mPlatter.clearAllTiles();
        mPlatter.setEditable(editable);
        // Images are added before videos, so right after loading the platter lists images first.
        if (invitation != null && invitation.getImages() != null) {
            for (String dentryId : invitation.getImages()) {
                mPlatter.addTile(new InvitationImageTile(getContext(), mPlatter, dentryId, provider));
            }
        }
        if (invitation != null && invitation.getVideos() != null) {
            for (InvitationVideo video : invitation.getVideos()) {
                mPlatter.addTile(new InvitationVideoTile(getContext(), mPlatter, video.getVideo(), video.getImg(), provider));
            }
        }
    }

    public void updateFixNotice(long gid, long groupNum) {
        // Reads only the locally stored group. If it is absent, the name is empty but the number
        // is still shown.
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
        mNotice.setText(getContext().getString(R.string.im_chat_group_invitation_fix_notice,
                group == null ? "" : group.getGroupName(), groupNum));
    }

    /** The tiles, each shown by the view of its kind, one below the other. */
    private final class Platter implements IPlatter {
        private final List<BaseTile> mAll = new ArrayList<>();
        /**
         * Snapshot taken by backUpTiles. It starts empty, so isChanged is true whenever tiles
         * exist before the first backup.
         */
        private List<BaseTile> mBackup = new ArrayList<>();
        private boolean mEditable;

        @Override
        public void removeTile(BaseTile pTile) {
            // Only a tile that was in the list loses its view, and only if that view is an Android
            // View.
            if (mAll.remove(pTile) && pTile.getView() instanceof View) {
                mTiles.removeView((View) pTile.getView());
            }
        }

        @Override
        public void addTile(BaseTile pTile) {
            mAll.add(pTile);
            // The tile gets this platter as its container and the current editable flag before its
            // view is made.
            pTile.setContainer(this);
            pTile.setEditable(mEditable);
            com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.DefaultImageTileView view =
                    InvitationViewType.getByTile(pTile).createView(getContext());
            // Each tile view is a square of this dimension, placed under the previous one.
            int size = getResources().getDimensionPixelSize(R.dimen.im_chat_group_invitation_tile_size);
            mTiles.addView(view, new LayoutParams(size, size));
            // setTile runs after addView, so the view is already attached when it binds the tile.
            view.setTile(pTile);
        }

        @Override
        public List<BaseTile> getAllTiles() {
            // Returns the live list, so callers that remove tiles while looping must copy it
            // first, as clearAllPickFileInPlatter does.
            return mAll;
        }

        @Override
        public List<BaseTile> getExistedTiles(Class<? extends BaseTile> pTileClass) {
            List<BaseTile> tiles = new ArrayList<>();
            for (BaseTile tile : mAll) {
                if (pTileClass.isInstance(tile)) {
                    tiles.add(tile);
                }
            }
            return tiles;
        }

        @Override
        public void clearAllTiles() {
            mAll.clear();
            mTiles.removeAllViews();
        }

        @Override
        public void backUpTiles() {
            // A copy, so later adds and removes leave the backup as it was.
            mBackup = new ArrayList<>(mAll);
        }

        @Override
        public boolean isChanged() {
            // List equality compares tiles position by position with equals, so the same tiles in
            // another order also count as changed.
            return !mBackup.equals(mAll);
        }

        @Override
        public void setEditable(boolean bEditable) {
            mEditable = bEditable;
            // Updates existing tiles. Tiles added later take mEditable in addTile.
            for (BaseTile tile : mAll) {
                tile.setEditable(bEditable);
            }
        }

        @Override
        public void onPause() {
            // Passes the pause on to every tile in the list.
            for (BaseTile tile : mAll) {
                tile.onPause();
            }
        }
    }
}
