/*
 * Hosts the handwriting screen: it inflates a layout with a ChatViewWrite canvas for the composed
 * text and a ChatViewWriteOverlayInput that captures strokes, and drives both through the
 * IViewOption callbacks. A finished stroke group comes back through the overlay's draw-finish
 * listener. It is scaled down, cropped by ChatUtilsHandWrite and appended to the canvas as a
 * ChatWriteHandText, and the delete, space and enter buttons edit that same canvas.
 * mBackgroundPath holds the last background that loaded, so repeated loads of one path are skipped
 * until onClear or onDestroy resets it.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class ChatViewWriteContainer extends LinearLayout implements IViewOption
{
    /** 单行能容纳的最多字数 */
    public final static float MAX_PER_LINE = 7;
    
    /** 最小的字符尺寸 */
    private final static int MIN_SIZE = 20;
    
    /**
     * calculateSize clamps any requested size into the range
     * MIN_ACCEPT_INPUT_SIZE..MAX_ACCEPT_INPUT_SIZE before it turns it into a pen width.
     */
    private static final int MIN_ACCEPT_INPUT_SIZE = 0;
    
    private static final int MAX_ACCEPT_INPUT_SIZE = 100;
    
    /** 绘图区域 */
    private ChatViewWrite mWriteView;
    
    /** 手写输入区域 */
    private ChatViewWriteOverlayInput mInputView;
    
    /**
     * Set only after a bitmap really loads, so a load that failed or ran out of memory is tried
     * again on the next call with the same path.
     */
    private String mBackgroundPath;
    
    public ChatViewWriteContainer(Context context)
    {
        super(context);
        initView();
    }
    
    public ChatViewWriteContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }
    
    private void initView()
    {
        // The layout must be inflated into this container first, because every findViewById below
        // looks inside it.
        LayoutInflater.from(getContext()).inflate(
                R.layout.im_chat_view_write_container,
                this,
                true);
        
        // The listener fields further down are instance initializers, which run after super(...)
        // and before initView, so they are already non-null when attached here.
        findViewById(R.id.tv_chat_write_delete).setOnClickListener(mOnClickDelete);
        findViewById(R.id.tv_chat_write_enter).setOnClickListener(mOnClickEnter);
        findViewById(R.id.tv_chat_write_space).setOnClickListener(mOnClickSpace);
        
        mWriteView = (ChatViewWrite) findViewById(R.id.write_hand_write_view);
        mInputView = (ChatViewWriteOverlayInput) findViewById(R.id.write_input_view);
        
        // Each group of strokes that the overlay finishes is handed to listener, which turns it
        // into one text item on mWriteView.
        mInputView.setOnDrawFinishListener(listener);
    }
    
    @Override
    public void onDisplayToolbar(Toolbar toolbar, MenuItem itemOk)
    {
        toolbar.setTitle(R.string.im_chat_hand_write);
        if (itemOk != null)
        {
            ChatUtilsHandWrite.setMenuItemDrawable(itemOk,
                    R.drawable.general_top_icon_doodle);
            itemOk.setTitle(R.string.im_chat_hand_write_scrawl);
        }
    }
    
    @Override
    public void onLoadBackground(String path, int viewHeight)
    {
        // Skips empty paths and the path already shown, so the same background is not decoded
        // twice.
        if (!TextUtils.isEmpty(path) && !path.equals(mBackgroundPath))
        {
            try
            {
                Bitmap bgBitmap = ChatUtilsHandWrite.loadBitmapToFitView(path,
                        mWriteView,
                        viewHeight);
                if (bgBitmap != null)
                {
                    mBackgroundPath = path;
                    
                    mWriteView.setBgBitmap(bgBitmap);
                }
            }
            catch (OutOfMemoryError e)
            {
                // A decode that runs out of memory leaves the current background and
                // mBackgroundPath unchanged and only shows a toast.
                ChatUtilsHandWrite.toast(getContext(), R.string.im_chat_hand_write_low_memory_background);
            }
        }
    }
    
    @Override
    public void onClear()
    {
        // Forgetting the path lets the same background load again after a clear.
        mBackgroundPath = null;
        
        mWriteView.removeAllText();
    }
    
    @Override
    public Bitmap getBitmapOnSend()
    {
        return mWriteView.getBitmapOnSend();
    }
    
    @Override
    public void show(boolean isShow)
    {
        if (isShow)
        {
            setVisibility(VISIBLE);
            
            // Both children rebuild their drawing state every time the container is shown,
            // including after onDestroy released their bitmaps.
            mWriteView.onInit();
            mInputView.onInit();
        }
        else
        {
            setVisibility(GONE);
        }
    }
    
    @Override
    public void onAdjustSize(int size)
    {
        // The raw size is mapped to a pen width before it reaches the overlay's setSeize.
        mInputView.setSeize(calculateSize(size));
    }
    
    @Override
    public void onDestroy()
    {
        mBackgroundPath = null;
        
        mWriteView.onDestroy();
        mInputView.onDestroy();
    }
    
    @Override
    public boolean hasSketch()
    {
        return mWriteView.hasSketch();
    }
    
    @Override
    public void onSaveInstanceState(Bundle viewState)
    {
        mWriteView.onSaveInstanceState(viewState);
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        mWriteView.onRestoreInstanceState(savedInstanceState);
    }
    
    /**
     * Clamps to 0..100, halves with integer division, then adds MIN_SIZE, so the result is always
     * between 20 and 70: 60 gives 30+20=50, 45 gives 22+20=42, 150 gives 70 and -5 gives 20.
     */
    private int calculateSize(int size)
    {
        if (size > MAX_ACCEPT_INPUT_SIZE)
        {
            size = MAX_ACCEPT_INPUT_SIZE;
        }
        else if (size < MIN_ACCEPT_INPUT_SIZE)
        {
            size = MIN_ACCEPT_INPUT_SIZE;
        }
        
        return size / 2 + MIN_SIZE;
    }
    
    /** 退格键* */
    private OnClickListener mOnClickDelete = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mWriteView.removeCaretText();
        }
    };
    
    /** 空格键* */
    private OnClickListener mOnClickSpace = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // A false return from addText means the canvas did not accept the item, and the user
            // only gets a toast.
            ChatWriteHandText chatText = new ChatWriteHandText(ChatWriteTextType.SKIP);
            
            if (!mWriteView.addText(chatText))
            {
                ChatUtilsHandWrite.toast(ChatViewWriteContainer.this.getContext(),
                        R.string.im_chat_hand_write_bigger_than_file_size);
            }
        }
    };
    
    /** 回车键* */
    private OnClickListener mOnClickEnter = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ChatWriteHandText chatText = new ChatWriteHandText(ChatWriteTextType.ENTER);
            
            if (!mWriteView.addText(chatText))
            {
                ChatUtilsHandWrite.toast(ChatViewWriteContainer.this.getContext(),
                        R.string.im_chat_hand_write_bigger_than_file_size);
            }
        }
    };
    
    /**
     * Runs on the overlay's handler thread when its finish delay runs out, once for each group of
     * strokes.
     */
    private ChatViewWriteOverlayInput.onDrawFinishListener listener = new ChatViewWriteOverlayInput.onDrawFinishListener()
    {
        @Override
        public void onDrawFinish(Bitmap bitmap, List<List<ChatWritePathPoint>> pointLists)
        {
            // A recycled or missing bitmap, or a group with no strokes, is ignored without any
            // message.
            if (bitmap != null && !bitmap.isRecycled()
                    && pointLists != null
                    && !pointLists.isEmpty())
            {
                try
                {
                    // 缩放
                    Matrix matrix = new Matrix();
                    // Shrinks the overlay bitmap by the same factor on both axes, with filtering,
                    // into a new bitmap before cropping.
                    matrix.postScale(0.14285715F,
                            0.14285715F);
                    bitmap = Bitmap.createBitmap(bitmap,
                            0,
                            0,
                            bitmap.getWidth(),
                            bitmap.getHeight(),
                            matrix,
                            true);
                    // 保存可绘制区域
                    bitmap = ChatUtilsHandWrite.getDrawArea(bitmap);
                    // 保存手绘的自定义数据
                    ChatWriteHandText chatText = new ChatWriteHandText(bitmap, pointLists);
                    if (!mWriteView.addText(chatText))
                    {
                        ChatUtilsHandWrite.toast(ChatViewWriteContainer.this.getContext(), "已超过文本长度");
                    }
                }
                catch (OutOfMemoryError e)
                {
                    // When memory runs out, this stroke group is dropped and the user is told.
                    e.printStackTrace();
                    // When memory runs out during scaling or cropping, the group is dropped and
                    // only a toast is shown.
                    ChatUtilsHandWrite.toast(ChatViewWriteContainer.this.getContext(), R.string.im_chat_hand_write_low_memory);
                }
            }
        }
    };
}
