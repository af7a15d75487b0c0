/*
 * Hosts the scrawl board and a row of switchers: five color swatches, a button that opens a color
 * panel dialog, and an eraser. Clicks go through setSelectSwitcher, which moves the highlight,
 * records the mode (color, panel or eraser) and pushes the eraser mode and color to the board. The
 * IViewOption callbacks forward toolbar setup, background loading, clearing, sending, sizing and
 * lifecycle to the board. Saved state holds the color, the mode and a cache file with the composed
 * board, which restore decodes back as the board's background.
 */
package nd.com.handwrite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * 涂鸦的容器，包含颜色选择栏和画板
 */
public class ChatViewScrawlContainer extends LinearLayout implements IViewOption {

    /**
     * Bundle keys; CURRENT_BITMAP is also the cache file name, so each save overwrites the last
     * one.
     */
    private static final String COLOR = "COLOR";
    private static final String MODE = "MODE";
    private static final String CURRENT_BITMAP = "CURRENT_BITMAP";
    /**
     * Selection modes of this container, stored in the bundle; separate from the board's
     * MODE_WRITE and MODE_ERASER values.
     */
    private static final int MODE_COLOR = 0;
    private static final int MODE_PANEL = 1;
    private static final int MODE_ERASER = 2;
    /**
     * Slider input is clamped to 0..100 and mapped to a stroke size of MIN_SIZE plus a quarter of
     * the input.
     */
    private static final int MIN_ACCEPT_INPUT_SIZE = 0;
    private static final int MAX_ACCEPT_INPUT_SIZE = 100;
    private static final int MIN_SIZE = 8;
    private int mMode = MODE_COLOR;
    /**
     * Initializers run after the superclass constructor, so getResources already has a context;
     * black matches the first swatch that initView selects.
     */
    private int mColor = getResources().getColor(R.color.im_chat_write_select_color_black);
    private ChatViewScrawlColorSwitcher mCurrentSwitcher;
    private ArrayList<ChatViewScrawlColorSwitcher> mSwitcherList = new ArrayList<>();
    private ChatViewScrawlColorSwitcher mSetRubber;
    private ChatViewScrawlColorSwitcher mOpenPanel;
    private ChatViewColorPanel mColorPanel;
    private Dialog mColorDialog;
    private ChatViewScrawl mScrawlView;
    private String mBackgroundPath;
    /**
     * The order here sets the swatch order, and the first entry becomes the initial selection.
     */
    private int[] mColorRes = new int[]{R.drawable.im_chat_doodle_circle_black, R.drawable.im_chat_doodle_circle_yellow, R.drawable.im_chat_doodle_circle_green, R.drawable.im_chat_doodle_circle_blue, R.drawable.im_chat_doodle_circle_red};

    public ChatViewScrawlContainer(Context context) {
        super(context);
        initView();
    }

    public ChatViewScrawlContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        //初始化所有
        LayoutInflater.from(getContext()).inflate(R.layout.im_chat_view_scrawl_container, this, true);

        LinearLayout llColorSwitcher = (LinearLayout) findViewById(R.id.llColorSwitcher);

        for (int colorRes : mColorRes) {
            ChatViewScrawlColorSwitcher switcher = new ChatViewScrawlColorSwitcher(getContext());
            switcher.setDefaultColor(colorRes);
            switcher.addToParent(llColorSwitcher);
            switcher.setOnClickListener(mClickSwitcherListener);
            mSwitcherList.add(switcher);
        }
        //加一个打开调色板的按钮
        mOpenPanel = new ChatViewScrawlColorSwitcher(getContext());
        mOpenPanel.setDefaultColor(R.drawable.im_chat_doodle_icon_color);
        mOpenPanel.addToParent(llColorSwitcher);
        mOpenPanel.setOnClickListener(mClickOpenPanel);
        // The panel and eraser buttons join mSwitcherList too; their getColor is 0, so no swatch
        // color lookup matches them unless the color is 0.
        mSwitcherList.add(mOpenPanel);
        //加一个橡皮檫
        mSetRubber = new ChatViewScrawlColorSwitcher(getContext());
        mSetRubber.setDefaultColor(R.drawable.im_chat_doodle_icon_rubber);
        mSetRubber.addToParent(llColorSwitcher);
        mSetRubber.setOnClickListener(mClickRubber);
        mSwitcherList.add(mSetRubber);

        // Selects the black swatch to match mColor and the board color set below.
        mCurrentSwitcher = mSwitcherList.get(0);
        mCurrentSwitcher.setSelected(true);
        //初始化画板
        mScrawlView = (ChatViewScrawl) findViewById(R.id.write_scrawl_view);
        mScrawlView.setCurrentColor(getResources().getColor(R.color.im_chat_write_select_color_black));
    }

    /**
     * A null switcher is ignored. The board is reset to write mode first, so only the eraser
     * leaves it erasing. The panel button keeps whatever color the board already has. For a
     * swatch, the loop only confirms it is in mSwitcherList before taking its color.
     */
    private void setSelectSwitcher(ChatViewScrawlColorSwitcher newSwitcher) {
        if (newSwitcher != null) {
            mCurrentSwitcher.setSelected(false);
            mScrawlView.setEraserModule(ChatViewScrawl.MODE_WRITE);
            if (newSwitcher.equals(mSetRubber)) {
                //选择了橡皮檫
                mMode = MODE_ERASER;
                mScrawlView.setEraserModule(ChatViewScrawl.MODE_ERASER);
            } else if (newSwitcher.equals(mOpenPanel)) {
                mMode = MODE_PANEL;
            } else {
                //定义最终的颜色
                mMode = MODE_COLOR;
                for (ChatViewScrawlColorSwitcher switcher : mSwitcherList) {
                    if (switcher.equals(newSwitcher)) {
                        mColor = newSwitcher.getColor();
                        mScrawlView.setCurrentColor(mColor);
                        break;
                    }
                }
            }
            mCurrentSwitcher = newSwitcher;
            mCurrentSwitcher.setSelected(true);
        }
    }

    private View.OnClickListener mClickSwitcherListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof ChatViewScrawlColorSwitcher) {
                ChatViewScrawlColorSwitcher switcher = (ChatViewScrawlColorSwitcher) v;
                setSelectSwitcher(switcher);
            }
        }
    };

    /**
     * The dialog and panel are created on the first click and reused; each click primes the panel
     * with the current color and sets it as the content after show.
     */
    private View.OnClickListener mClickOpenPanel = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mColorDialog == null) {
                mColorDialog = new AlertDialog.Builder(getContext()).create();
                mColorPanel = new ChatViewColorPanel(getContext());
                mColorPanel.setOnColorSwitchListener(mColorSwitchListener);
            }
            mColorDialog.show();
            mColorPanel.setColor(mColor);
            mColorDialog.setContentView(mColorPanel);
        }
    };

    /**
     * Always targets the eraser, whichever view was clicked.
     */
    private View.OnClickListener mClickRubber = new OnClickListener() {

        @Override
        public void onClick(View v) {
            setSelectSwitcher(mSetRubber);
        }
    };

    /**
     * A color of 0 is stored in mColor but not sent to the board, which keeps its previous color.
     * In both cases the panel button becomes selected, which puts the board back in write mode,
     * and the dialog closes.
     */
    private OnColorSelectListener mColorSwitchListener = new OnColorSelectListener() {
        @Override
        public void onColorSelected(int color) {
            if (color != 0) {
                mScrawlView.setCurrentColor(color);
            }
            mColor = color;
            setSelectSwitcher(mOpenPanel);
            if (mColorDialog != null) {
                mColorDialog.dismiss();
            }
        }
    };

    @Override
    public void onDisplayToolbar(Toolbar toolbar, MenuItem item) {
        toolbar.setTitle(R.string.im_chat_hand_write_scrawl);
        if (item != null) {
            ChatUtilsHandWrite.setMenuItemDrawable(item, R.drawable.general_top_icon_writing);
            item.setTitle(R.string.im_chat_hand_write);
        }
    }

    /**
     * Skipped for an empty path or the path already loaded. mBackgroundPath changes only after a
     * bitmap is decoded, so a failed or out-of-memory load can be retried with the same path.
     */
    @Override
    public void onLoadBackground(String currentPath, int topPadding) {
        if (TextUtils.isEmpty(currentPath) || currentPath.equals(mBackgroundPath)) {
            return;
        }
        try {
            Bitmap bgBitmap = ChatUtilsHandWrite.loadBitmapToFitView(currentPath, mScrawlView, topPadding);
            if (bgBitmap != null) {
                mBackgroundPath = currentPath;
                mScrawlView.setBgBitmap(bgBitmap);
            }
        } catch (OutOfMemoryError e) {
            ChatUtilsHandWrite.toast(getContext(), R.string.im_chat_hand_write_low_memory_background);
        }

    }

    @Override
    public void onClear() {
        // Forgetting the path lets the same background load again after clearing.
        mBackgroundPath = null;
        mScrawlView.clearBitmap();
    }

    @Override
    public Bitmap getBitmapOnSend() {
        return mScrawlView.getBitmapOnSend();
    }

    /**
     * Each show rebuilds the board's stroke layer through onInit, so strokes drawn before hiding
     * are not kept in that layer.
     */
    @Override
    public void show(boolean isShow) {
        if (isShow) {
            setVisibility(VISIBLE);
            mScrawlView.onInit();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onAdjustSize(int size) {
        mScrawlView.setCurrentSize(calculateSize(size));
    }

    @Override
    public void onDestroy() {
        if (mColorDialog != null) {
            mColorDialog.dismiss();
        }
        mBackgroundPath = null;
        mScrawlView.onDestroy();
    }

    @Override
    public boolean hasSketch() {
        return mScrawlView.hasSketch();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved into a null bundle; the path is stored only when composing produced a
        // live bitmap and saveBitmap reports success.
        if (outState != null) {
            outState.putInt(COLOR, mColor);
            outState.putInt(MODE, mMode);
            // Composes the whole board into a cache file whose path goes in the bundle; this
            // also replaces the board's mFinalBitmap.
            Bitmap currentBitmap = mScrawlView.getBitmapOnSend();
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                File file = new File(getContext().getCacheDir(), CURRENT_BITMAP);
                if (ChatUtilsHandWrite.saveBitmap(file, currentBitmap)) {
                    outState.putString(CURRENT_BITMAP, file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * A missing mode key reads as 0, which is MODE_COLOR. Color mode reselects the first switcher
     * whose resolved color equals the saved one. If none matches, the old highlight stays, but the
     * board still uses the saved color set below.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mColor = savedInstanceState.getInt(COLOR);
            mMode = savedInstanceState.getInt(MODE);

            mScrawlView.setCurrentColor(mColor);

            switch (mMode) {
                case MODE_PANEL:
                    setSelectSwitcher(mOpenPanel);
                    break;
                case MODE_ERASER:
                    setSelectSwitcher(mSetRubber);
                    break;
                case MODE_COLOR:
                    for (ChatViewScrawlColorSwitcher switcher : mSwitcherList) {
                        if (switcher.getColor() == mColor) {
                            setSelectSwitcher(switcher);
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
            if (savedInstanceState.containsKey(CURRENT_BITMAP)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoded as mutable and handed over through setSavedBitmap, which does not end
                // the board's cleared state.
                options.inMutable = true;
                Bitmap bmp = BitmapFactory.decodeFile(savedInstanceState.getString(CURRENT_BITMAP), options);
                if (bmp != null) {
                    mScrawlView.setSavedBitmap(bmp);
                }
            }
        }
    }

    /**
     * Receives the panel's chosen ARGB value; a value of 0 is not applied to the board.
     */
    public interface OnColorSelectListener {
        void onColorSelected(int color);
    }


    /**
     * Integer division drops remainders: 100 gives 100 / 4 + 8 = 33, 50 gives 12 + 8 = 20, and -5
     * clamps to 0 and gives 8.
     */
    private int calculateSize(int itemProgress) {
        if (itemProgress > MAX_ACCEPT_INPUT_SIZE) {
            itemProgress = MAX_ACCEPT_INPUT_SIZE;
        } else if (itemProgress < MIN_ACCEPT_INPUT_SIZE) {
            itemProgress = MIN_ACCEPT_INPUT_SIZE;
        }
        itemProgress = itemProgress / 4 + MIN_SIZE;
        return itemProgress;
    }
}
