/*
 * Favorite button in a post's footer: it reads the favorite state and count from the post's
 * favorite info and switches between the normal and chosen icons. A click on a public post runs
 * the collect interaction, whose UI callback rebinds the same post so that the icon and count are
 * redrawn.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import android.content.Context;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.interaction.CollectInterction;
import com.nd.android.weiboui.utils.common.ToastUtils;

/**
 * 微博收藏控件
 */
public final class FooterItemFavoriteView extends FooterItemView {

    /**
     * Created on the first allowed click and reused for later clicks.
     */
    private CollectInterction mCollectInteraction;

    public FooterItemFavoriteView(Context context) {
        super(context);
    }

    @Override
    public void setMicroblog(MicroblogInfoExt microblogInfo) {
        super.setMicroblog(microblogInfo);
        boolean isFavorite = false;
        // Without favorite info, the post counts as not favorited and its count is 0.
        if (mMicroblogInfo.getFavoriteInfo() != null) {
            isFavorite = mMicroblogInfo.getFavoriteInfo().isFavorite();
        }
        updateStatus(isFavorite);
    }

    @Override
    String getHintText() {
        return mContext.getString(R.string.weibo_collect);
    }

    @Override
    int getIconResId() {
        return R.drawable.social_weibo_icon_collect_normal;
    }

    @Override
    long getNum() {
        long favoriteNum = 0;
        if (mMicroblogInfo.getFavoriteInfo() != null) {
            favoriteNum = mMicroblogInfo.getFavoriteInfo().getCount();
        }
        return favoriteNum;
    }

    @Override
    void onFooterItemClick() {
        // 非公开微博不允许收藏
        if (mMicroblogInfo.getPublishType() != 0) {
            ToastUtils.display(mContext,
                    mContext.getString(R.string.weibo_privacy_forbid_collect));
        } else {
            if (mCollectInteraction == null) {
                mCollectInteraction = new CollectInterction() {

                    @Override
                    public void doUIJob() {
                        // Rebinding the same post reads its favorite info again, updating the icon
                        // after the collect call.
                        setMicroblog(mMicroblogInfo);
                    }
                };
            }
            mCollectInteraction.doBussiness(mMicroblogInfo);
        }
    }

    @Override
    public void updateStatus(boolean isSelected) {
        super.updateStatus(isSelected);
        mIconIv.setImageResource(isSelected ? R.drawable.social_weibo_icon_collect_chose
                : R.drawable.social_weibo_icon_collect_normal);
    }
}
