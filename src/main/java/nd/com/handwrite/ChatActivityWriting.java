/*
 * Runs a drawing screen that shows one of two drawing surfaces, the scrawl container or the write
 * container, through the single mOperationView reference, and forwards brush size, background
 * image, clear and send to whichever one is shown. Callers open it through startWriting with a
 * base path and a mode; on send the sketch bitmap is saved to a file and its Uri is returned as
 * the activity result. displayView sets mOperationView, and almost every handler and lifecycle
 * method acts on it, so onCreate calls displayView before initComponentValue and initEvent. When a
 * sketch exists, leaving or switching surfaces first asks for confirmation in a dialog.
 */
package nd.com.handwrite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ChatActivityWriting extends CommonBaseCompatActivity {
	// 请使用startWriting方法打开此页面。
	// 当前用户动作发生时，需要链接到的资源路径
	private String mSpecifiedPath;
	// 当前用户选择的背景路径
	private String mBackgroundPath;
	// 当前操作视图为涂鸦模式
	public static final int DISPLAY_TYPE_SCRAWL = 0;
	// 当前操作视图为手写模式
	public static final int DISPLAY_TYPE_WRITE = 1;
	// 当前用户选择的操作视图指示器
	private int mDisplayingType;
	// 进入涂鸦模式时默认选中笔刷大小
	private static final int DEFAULT_SIZE = 40;
	// 当前选中笔刷大小
	private int mSize = DEFAULT_SIZE;

	// 修改未完成提示/////////////////////////////////////////////
	private MaterialDialog mPromptDialog;

	// 常量区
	private static final int REQUEST_CODE_PHOTO = 1001;
	/**
	 * Keys shared by the startWriting intent extras and the saved instance state bundle, so PATH
	 * and TYPE are read the same way from both.
	 */
	private static final String SIZE = "size";
	private static final String TYPE = "type";
	private static final String PATH = "PATH";
	private static final String BACKGROUND_PATH = "BACKGROUND_PATH";

	// UI组件区/////////////////////////////////////////////////////////
	private Toolbar mToolbar;
	/**
	 * Null until onCreateOptionsMenu runs, so the displayView call in onCreate passes null here;
	 * onCreateOptionsMenu calls displayView again with the real item.
	 */
	private MenuItem mSwitchItem;
	private ChatViewScrawlContainer mViewScrawl;
	private ChatViewWriteContainer mViewWrite;
	private SeekBar mSizeRegulate;
	private Button mBtnSend, mBtnClear;
	private ImageView mImgLoadPhoto;

	// 业务组件区/////////////////////////////////////////////////////////
	// 当前操作视图
	private IViewOption mOperationView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.im_chat_activity_writing);

		// 取入口传递数据
		Bundle bundle = getIntent().getExtras();
		// Without extras mDisplayingType stays 0, which is DISPLAY_TYPE_SCRAWL, and mSpecifiedPath
		// stays null.
		if (bundle != null) {
			mSpecifiedPath = bundle.getString(PATH);
			mDisplayingType = bundle.getInt(TYPE);
		}

		// 视图初始化
		initView();
		// 视图显示
		displayView(mDisplayingType);

		// 视图组件属性值初始化
		initComponentValue();

		// 事件初使化
		initEvent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Size and type are always saved, but paths only when non-empty, so a restore reads null
		// for an absent PATH.
		outState.putInt(SIZE, mSize);
		outState.putInt(TYPE, mDisplayingType);

		// 保存资源路径
		if (!TextUtils.isEmpty(mSpecifiedPath)) {
			outState.putString(PATH, mSpecifiedPath);
		}

		// 保存用户选择背景的路径
		if (!TextUtils.isEmpty(mBackgroundPath)) {
			outState.putString(BACKGROUND_PATH, mBackgroundPath);
		}

		// 保存操作视图的状态
		mOperationView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// onCreate already showed the view for the intent's type, so that view is hidden before
		// the saved type replaces it; otherwise both containers could stay visible.
		super.onRestoreInstanceState(savedInstanceState);
		// 恢复资源路径
		mSpecifiedPath = savedInstanceState.getString(PATH);

		// 恢复操作类型
		mOperationView.show(false);
		mDisplayingType = savedInstanceState.getInt(TYPE);

		// 恢复笔锋大小
		mSize = savedInstanceState.getInt(SIZE);

		// 显示对应视图
		displayView(mDisplayingType);

		// 恢复视图状态
		mOperationView.onRestoreInstanceState(savedInstanceState);

		// 恢复用户选择背景路径
		if (savedInstanceState.containsKey(BACKGROUND_PATH)) {
			// Only the field is restored here; the image itself is reloaded in
			// onWindowFocusChanged.
			mBackgroundPath = savedInstanceState.getString(BACKGROUND_PATH);
		}
	}

	/**
	 * A null context does nothing; a missing SD card only shows a toast and the screen still
	 * opens, and the result comes back under requestCode_chat.
	 */
	public static void startWriting(Activity context, String basePath,
			int type, int requestCode_chat) {
		if (context != null) {
			if (!ChatUtilsHandWrite.isSdCardExist()) {
				ChatUtilsHandWrite.toast(context,
						R.string.im_chat_hand_write_chat_no_sdcard_image);
			}
			Intent intent = new Intent(context, ChatActivityWriting.class);
			intent.putExtra(PATH, basePath);
			intent.putExtra(TYPE, type);
			context.startActivityForResult(intent, requestCode_chat);
		}
	}

	// UI部分/////////////////////////////////////////////////////////
	private void initView() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		// The up arrow arrives as android.R.id.home in onOptionsItemSelected and goes through the
		// same sketch check as the back key.
		actionBar.setDisplayHomeAsUpEnabled(true); // 向上的那个小icon

		mViewScrawl = (ChatViewScrawlContainer) findViewById(R.id.scrawlView);
		mViewWrite = (ChatViewWriteContainer) findViewById(R.id.writeView);
		mSizeRegulate = (SeekBar) findViewById(R.id.sk_write_size);
		mBtnSend = (Button) findViewById(R.id.btn_write_send);
		mBtnClear = (Button) findViewById(R.id.btn_write_clear);
		mImgLoadPhoto = (ImageView) findViewById(R.id.img_chat_write_photo);
	}

	/**
	 * 初始化组件属性
	 */
	private void initComponentValue() {
		// setProgress runs before initEvent attaches the seek bar listener, so the size is pushed
		// to the active view explicitly on the next line.
		mSizeRegulate.setProgress(mSize);
		mOperationView.onAdjustSize(mSize);
		mOperationView.show(true);
	}

	/**
	 * 初始化监听事件
	 */
	private void initEvent() {
		mSizeRegulate.setOnSeekBarChangeListener(mSizeRegulateListener);
		mImgLoadPhoto.setOnClickListener(mOnClickLoadPhoto);
		mBtnClear.setOnClickListener(mOnClickClear);
		mBtnSend.setOnClickListener(mOnClickSend);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a shown prompt from outliving the activity window.
		if (mPromptDialog != null) {
			mPromptDialog.dismiss();
		}
		// 释放操作面板资源
		mOperationView.onDestroy();
	}

	/** 激活 ActionBar 右部按鈕*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.im_chat_menu_write_top_switch, menu);
		mSwitchItem = menu.findItem(R.id.chat_menu_write_switch);
		ChatUtilsHandWrite.setMenuItemDrawable(mSwitchItem,
				R.drawable.general_top_icon_doodle);
		// Repeats displayView now that mSwitchItem exists, so the active surface can set up the
		// toolbar with the real menu item.
		displayView(mDisplayingType);
		return true;
	}

	/** ActionBar事件 处理*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == android.R.id.home) {
			onBackClicked();
		} else if (item.getItemId() == R.id.chat_menu_write_switch) {
			onSwitchClicked();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/** 返回：有涂鸦时先提示，否则直接退出 **/
	private void onBackClicked() {
		// Only the positive button leaves; the callback overrides only onPositive, so the negative
		// button just closes the dialog.
		if (mOperationView.hasSketch()) {
			showDialog(R.string.im_chat_hand_write_has_sketch_prompt_leave,
					finishCallBack);
		} else {
			finish();
		}
	}

	// 确认退出 回调方法
	private MaterialDialog.ButtonCallback finishCallBack = new MaterialDialog.ButtonCallback() {
		@Override
		public void onPositive(MaterialDialog dialog) {
			super.onPositive(dialog);
			finish();
		}
	};

	// 判断画板是否有涂鸦、是否切换视图
	private void onSwitchClicked() {
		// The switch follows the same rule as leaving: with a sketch, the surface changes only
		// after the positive button.
		if (mOperationView.hasSketch()) {
			showDialog(R.string.im_chat_hand_write_has_sketch_prompt_switch,
					switchCallBack);
		} else {
			doSwitch();
		}
	}

	// 切换画板 回调方法
	private MaterialDialog.ButtonCallback switchCallBack = new MaterialDialog.ButtonCallback() {
		@Override
		public void onPositive(MaterialDialog dialog) {
			super.onPositive(dialog);
			doSwitch();
		}
	};

	// 根据不同值切换视图
	private void displayView(int switchValue) {
		// Any value other than 0 selects the write view; for example type 5 shows the write view,
		// and because mDisplayingType stays 5, doSwitch later moves to scrawl.
		switch (switchValue) {
		case DISPLAY_TYPE_SCRAWL:
			mOperationView = mViewScrawl;
			break;
		case DISPLAY_TYPE_WRITE:
		default:
			mOperationView = mViewWrite;
		}
		mOperationView.onDisplayToolbar(mToolbar, mSwitchItem);
		mOperationView.show(true);

		// Applied after show so that a newly shown surface takes over the current brush size.
		mOperationView.onAdjustSize(mSize);
	}

	// 切换画板-方法体
	private void doSwitch() {
		// The old surface is hidden and released before the type is toggled.
		mOperationView.show(false);
		mOperationView.onDestroy();
		if (mDisplayingType == DISPLAY_TYPE_SCRAWL) {
			mDisplayingType = DISPLAY_TYPE_WRITE;
		} else {
			mDisplayingType = DISPLAY_TYPE_SCRAWL;
		}
		displayView(mDisplayingType);
		// The background belonged to the old surface; clearing it stops onWindowFocusChanged from
		// loading it into the new one.
		mBackgroundPath = null;
	}

	// 获取图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks and results for other request codes are ignored.
		if (resultCode != RESULT_OK || requestCode != REQUEST_CODE_PHOTO) {
			return;
		}

		if (data == null) {
			ChatUtilsHandWrite
					.toast(this, R.string.im_chat_hand_write_get_pic_fail);
			return;
		}

		// The picker returns its selection under this extra key; because the picker is limited to
		// one photo, only the first path is used.
		PhotoPickerResult photoPickerResult = (PhotoPickerResult) data
				.getParcelableExtra("SELECTED_PHOTOS_V2");
		ArrayList<String> selected = photoPickerResult.getPathList();

		if (null == selected || selected.isEmpty()) {
			ChatUtilsHandWrite
					.toast(this, R.string.im_chat_hand_write_get_pic_fail);
			return;
		}

		mBackgroundPath = selected.get(0);
		// The photo button's current height is passed along with the path.
		mOperationView.onLoadBackground(mBackgroundPath,
				mImgLoadPhoto.getHeight());
	}

	// 窗口焦点变化时重新加载已选背景
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the chosen background each time focus changes, for example after returning
		// from the picker or after a restore.
		if (mBackgroundPath != null) {
			mOperationView.onLoadBackground(mBackgroundPath,
					mImgLoadPhoto.getHeight());
		}
	}

	@Override
	public void onBackPressed() {
		onBackClicked();
	}

	private void showDialog(int resId, MaterialDialog.ButtonCallback callback) {
		// The dialog is kept in mPromptDialog so that onDestroy can dismiss it; each call replaces
		// the previous reference.
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
				.title(R.string.im_chat_hand_write_has_sketch)
				.content(resId)
				.positiveText(R.string.im_chat_hand_write_yes)
				.negativeText(R.string.im_chat_hand_write_no).callback(callback);
		mPromptDialog = builder.build();
		mPromptDialog.show();
	}

	// UI部分--第二

	// 图片选择 按鈕
	private View.OnClickListener mOnClickLoadPhoto = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One photo, camera allowed, videos excluded; the pick comes back in onActivityResult
			// under REQUEST_CODE_PHOTO.
			PickerConfig config = new PickerConfig.Builder()
					.setMaxCount(1) // 最多选择张数
					.setDoneTextRes(R.string.im_chat_hand_write_select)
					.setShowCamera(true).setVideo(false)// 显示相机/设置显示视频
					.build();
			PhotoPickerActivity.startWithConfig(ChatActivityWriting.this,
					REQUEST_CODE_PHOTO, config);
		}
	};

	// 发送按鈕
	private View.OnClickListener mOnClickSend = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Send requires a sketch and an SD card, and each missing one gives a toast; a
				// null bitmap or save file returns silently, and a failed save keeps the screen
				// open.
				if (!mOperationView.hasSketch()) {
					ChatUtilsHandWrite.toast(ChatActivityWriting.this,
							R.string.im_chat_hand_write_nothing);
					return;
				}

				// 判断是否存在SD卡
				if (!ChatUtilsHandWrite.isSdCardExist()) {
					ChatUtilsHandWrite
							.toast(ChatActivityWriting.this,
									R.string.im_chat_hand_write_no_sdcard_for_send_fail);
					return;
				}

				Bitmap b = mOperationView.getBitmapOnSend();
				if (b == null) {
					return;
				}

				File saveFile = ChatUtilsHandWrite.getSaveFile(
						ChatActivityWriting.this, mSpecifiedPath);

				if (saveFile == null) {
					return;
				}

				if (ChatUtilsHandWrite.saveBitmap(saveFile, b)) {
					Uri dataUri = Uri.fromFile(saveFile);
					// Reuses the launch intent, so the PATH and TYPE extras go back to the caller
					// together with the file Uri.
					Intent takeData = getIntent();
					takeData.setData(dataUri);
					setResult(RESULT_OK, getIntent());
					finish();
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				finish();
			}
		}
	};

	// 清屏按鈕
	private View.OnClickListener mOnClickClear = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dropping the background path keeps a later focus change from reloading the cleared
			// image.
			mBackgroundPath = null;
			mOperationView.onClear();
		}
	};

	// 笔锋大小 滑条
	private SeekBar.OnSeekBarChangeListener mSizeRegulateListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Stored so the size survives surface switches and is written by onSaveInstanceState.
			mSize = progress;
			mOperationView.onAdjustSize(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

}
