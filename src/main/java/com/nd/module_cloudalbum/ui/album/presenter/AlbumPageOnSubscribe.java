/*
 * Loads one page of up to 20 albums starting at a given offset, appends it to a list shared across
 * pages, and emits a PageState wrapping that list. It updates the presenter's offset, hasMore and
 * loadingCount, so the next page request starts after the albums already held and knows whether to
 * try again.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class AlbumPageOnSubscribe implements Observable.OnSubscribe<AlbumListPresenter.PageState> {
    /**
     * 当前悬挂的 Presenter 实例引用
     */
    final AlbumListPresenter presenter;
    /**
     * 累积的全部相册清单
     */
    final List                list;

    /**
     * Index of the first album to fetch; 0 marks the first page.
     */
    final int offset;

    /**
     * 构造方法
     *
     * @param presenter 悬挂的 Presenter 对象
     * @param list      累积的全部相册清单
     * @param offset    从第 [0, n] 个相册开始累积起
     */
    AlbumPageOnSubscribe(AlbumListPresenter presenter, List list, int offset) {
        this.presenter = presenter;
        this.list = list;
        this.offset = offset;
    }

    @Override
    public void call(Subscriber s) {
        loadAlbumPage(s);
    }

    public void loadAlbumPage(Subscriber<? super AlbumListPresenter.PageState> s) {
        try {
            AlbumListPresenter.PageState state = presenter.new PageState();
            // The state holds the same list object, so the view receives every page accumulated so
            // far, not just the new one.
            state.albums = list;
            List<Album> newPage = AlbumRepository.getAlbumRange(offset, 20, presenter
                    .view.getOwner());

            // 已经加载到数据末尾了
            if (newPage == null || newPage.isEmpty()) {
                // A null or empty page means the end was reached: the list and the presenter's
                // offset stay unchanged, and refreshing is set only if this was the first page.
                presenter.hasMore.set(false);
            }
            // 如果这次加载到了新的用户相册
            else {
                list.addAll(newPage);
                // The next offset is the accumulated size. For example, after two full pages the
                // list holds 40 and the next request starts at 40.
                presenter.offset.set(list.size());

                // 加载到新数据时，视为后续可能仍存有数据
                presenter.hasMore.set(true);

                state.refreshing = true;
            }

            // 第一页加载时总是刷新
            if (offset == 0) {
                state.refreshing = true;
            }
            s.onNext(state);
        }
        catch (ResourceException tr) {
            /**
             * 加载失败时允许后续重试
             */
            presenter.hasMore.set(true);
            s.onError(tr);
        }
        finally {
            // loadingCount is reset after success and after a ResourceException alike, so another
            // page request is not blocked.
            presenter.loadingCount.set(0);
            s.onCompleted();
        }
    }
}
