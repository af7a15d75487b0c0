/*
 * Base screen for favorite detail views. onCreate reads the list position from the intent, creates
 * the presenter and inflates the subclass layout into the shared frame. It then binds the header
 * views and calls the subclass's initViews and loadData, in that order. Subclasses supply the
 * content layout and the data loading, and call bindUserInfo to fill the avatar, name and date
 * header. The presenter reports back through the CollectionsView methods. finishWithResult hands
 * the position and favorite back to the caller, and onDestroy releases the presenter.
 */
package com.nd.module_collections.ui.activity.sonar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.presenter.CollectionsDetailPresenter;
import com.nd.module_collections.ui.presenter.impl.CollectionsPresenter;
import com.nd.module_collections.ui.utils.ErrorDisplay;
import com.nd.module_collections.ui.utils.ImageLoaderHelper;
import com.nd.smartcan.commons.util.helper.DateUtil;

import java.util.Calendar;

/**
 * 收藏基本详情界面
 */

public abstract class CollectionsBaseDetailActivityForSonar extends FragmentActivity
		implements CollectionsDetailPresenter.CollectionsView {

	/**
	 * Stays -1 when the intent carries no position extra; the value is echoed back in
	 * finishWithResult.
	 */
	protected int position = -1;                    // 列表中的位置
	private ImageView avatarView;                   // 头像
	private TextView nameView;                      // 名字
	private TextView dateView;                      // 日期
	private FrameLayout contentLayout;
	/**
	 * Public so the dialog listeners can call forward, delete and open on it.
	 */
	public CollectionsDetailPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collections_base_detail_activity_sonar);
		if (getIntent() != null) {
			position = getIntent().getIntExtra("position", -1);
		}
		// The presenter must exist before loadData runs, since subclasses and listeners reach it
		// through this field.
		presenter = new CollectionsPresenter(this);
		// The subclass layout is added before any lookup, so initViews can find views in both the
		// base layout and the content layout.
		initContentView();
		bindViews();
		initViews();
		loadData();
	}

	/**
	 * 绑定控件
	 */
	protected void bindViews() {
		avatarView = (ImageView) findView(R.id.img_avater);
		nameView = (TextView) findView(R.id.tv_name);
		dateView = (TextView) findView(R.id.tv_date);
	}

	public void bindUserInfo(String avatarUrl, String name, String date) {
		if (!TextUtils.isEmpty(avatarUrl)) {
			ImageLoaderHelper.displayAvatar(avatarView, avatarUrl);
		}
		if (!TextUtils.isEmpty(date)) {
			// The date is reformatted to the NOW_DATE pattern and parsed back, so its calendar day
			// can be compared with today.
			String dateString = DateUtil.getStringToDateStr(date, DateUtil.NOW_DATE);
			Calendar now = Calendar.getInstance();
			Calendar cal = Calendar.getInstance();
			cal.setTime(DateUtil.stringToDate(dateString, DateUtil.NOW_DATE));
			boolean sameYear = now.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
			// Same year and same day of year shows the today label, and a gap of one day shows
			// yesterday: March 5 viewed on March 6 shows yesterday. December 31 viewed on January
			// 1 fails the same-year test and keeps the formatted date.
			if (sameYear && (now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR)) == 0) {
				dateString = getResources().getString(R.string.collections_today);
			} else if (sameYear && (now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR)) == 1) {
				dateString = getResources().getString(R.string.collections_yesterday);
			}
			// Any other past date shows the formatted string as it is.
			dateView.setText(dateString);
		}
		if (!TextUtils.isEmpty(name)) {
			nameView.setText(name);
		}
	}

	/**
	 * 初始化父布局
	 */
	public void initContentView() {
		contentLayout = (FrameLayout) findView(R.id.base_content);
		LayoutInflater inflater = getLayoutInflater();
		// With a null parent, the content root's XML layout params are not applied; it gets the
		// FrameLayout defaults when added.
		View view = inflater.inflate(getContentLayoutId(), null);
		contentLayout.addView(view);
	}

	/**
	 * Unchecked cast: the type the caller expects must match the actual view, or a
	 * ClassCastException surfaces at the assignment.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int resID) {
		return (T) findViewById(resID);
	}

	/**
	 * 绑定控件
	 */
	protected abstract void initViews();

	/**
	 * 加载详情界面信息
	 */
	protected abstract void loadData();

	/**
	 * 获得详情界面布局Id
	 *
	 * @return resource id
	 */
	protected abstract int getContentLayoutId();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The more item hands off to the subclass through onMoreClicked, and home finishes the
		// screen; the super call runs for every item.
		if (id == R.id.menu_more) {
			onMoreClicked();
		} else if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Does nothing here; subclasses override it to show their action dialog.
	 */
	protected void onMoreClicked() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.collections_base_menu, menu);

		// Returning true makes the inflated menu visible.
		return true;
	}

	/**
	 * Tip messages are ignored on this screen.
	 */
	@Override
	public void showTipRes(@StringRes int resId) {

	}

	@Override
	public void showToast(@StringRes int strId) {
		Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showError(Throwable throwable) {
		ErrorDisplay.show(this, throwable);
	}

	/**
	 * The result always carries the list position, and carries the favorite only when it is
	 * non-null; RESULT_OK is set in both cases.
	 */
	@Override
	public void finishWithResult(Favorite favorite) {
		Intent data = new Intent();
		data.putExtra("position", position);
		if (favorite != null) {
			data.putExtra("favorite", favorite);
		}
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is released after the activity's own teardown.
		if (presenter != null) {
			presenter.destroy();
		}
	}
}
