/*
 * Floating overlay that plays one of five interaction GIFs over a caption naming the sender, and
 * reports its end to an AnimSurfaceView.NotifyListener. startAnimation releases any current
 * drawable and cancels any pending timer. It then loads the chosen GIF with one shared completion
 * listener and sets the caption. Non-looping types end themselves when a GIF pass completes;
 * looping ones are ended by a 3000 ms AnimTimer posted on the image view. The close button, a
 * strong fling and the timer all end in dismiss, which cancels the timer and releases the
 * drawable, while subclasses decide how the view is shown and hidden.
 */
package com.nd.conference.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;
import com.nd.android.syncdoc.sdk.utils.NameCache;
import com.nd.conference.views.AnimSurfaceView;
import com.nd.video.utils.DebugUtils;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 定义一些公共的接口来
 */
public abstract class ABSFloatAnimationLayout extends FrameLayout {
	protected Context mContext = null;
	/**
	 * Finish codes passed to onFinish: ANIMATION_FINISH for a fling, and ANIMATION_COMPLETE for
	 * the close button, a GIF end or the timer. The type codes below reuse 1 and 2, so the two
	 * sets must not be mixed.
	 */
	public static final int ANIMATION_FINISH = 1;
	public static final int ANIMATION_COMPLETE = 2;
	//点赞
	public static final int ANIMATION_FLOWER = 1;
	//鼓掌
	public static final int ANIMATION_APPLAUSE = 2;
	//鸡蛋
	public static final int ANIMATION_EGG = 3;
	//计数
	public static final int ANIMATION_COUNT= 4;
	//催办
	public static final int ANIMATION_HURRY = 5;
	
	protected RelativeLayout mContent;
	protected TextView mTextViewInfo;
	private ImageView mImageView;
    private ImageButton mButtonClose;
	protected AnimationListener mGifListener;
	/**
	 * Side of the square image view, computed once in onCreateLayout.
	 */
	private int mViewWidth;
	/**
	 * Fling thresholds used for both axes: one third of the screen height in pixels as distance,
	 * and 4000 as velocity.
	 */
	private int EFFECT_Y_DISTANCE;
	private int EFFECT_Y_VELOCITY ;
	private boolean mActivityIsBackGround = true;
	/**
	 * True for types ended by the timer; it makes the GIF completion listener ignore the end of
	 * each pass.
	 */
	private boolean mAnimaLoop = false;
	protected GifDrawable mCurDrawable;
	protected GestureDetector mGestureTor;
	AnimSurfaceView.NotifyListener mNotifyLsn;
	
	public ABSFloatAnimationLayout(Context context) {
		this(context, null);
	}
	public ABSFloatAnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		onCreateLayout();
	}
	
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

    /**
     * Pending auto-dismiss task; it is non-null only while a delayed post is outstanding, so it
     * doubles as the flag for removeCallbacks.
     */
    private AnimTimer mTimer = null;
    
    private void onCreateLayout() {
    	
        // Inflated without a parent, so any layout params on the XML root are dropped and addView
        // at the end gives default FrameLayout params.
        mContent = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.conf_view_animation, null);
        mImageView = (ImageView)mContent.findViewById(R.id.imageView_animation);
        mTextViewInfo = (TextView)mContent.findViewById(R.id.textView_msg);
        mButtonClose = (ImageButton)mContent.findViewById(R.id.buttonClose);
        
        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNotifyLsn != null)
                    mNotifyLsn.onFinish(ANIMATION_COMPLETE);
                dismiss();
            }
        });
        
        // Runs inside the constructor chain, before subclass field initialisers, so
        // implementations must not rely on their own fields.
        InitWindowManager();
        
        EFFECT_Y_DISTANCE  = getResources().getDisplayMetrics().heightPixels/3;
        EFFECT_Y_VELOCITY  = 4000;
        
        // On a 1080-pixel-wide screen this gives 864, used for both the width and the height of
        // the image.
        mViewWidth = (int)(getResources().getDisplayMetrics().widthPixels * 0.8);
        DebugUtils.logd("ABSFloatAnimationLayout", "mViewWidth:"+mViewWidth);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mImageView.getLayoutParams();
        // If the XML supplied no params, a centred square is created; either way, width and height
        // are then overwritten.
        if(lp == null){
        	lp = new RelativeLayout.LayoutParams(mViewWidth, mViewWidth);
        	lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        lp.width = mViewWidth;
        lp.height = mViewWidth;
        
        mImageView.setLayoutParams(lp);

        mGifListener = new AnimationListener(){
            @Override
            public void onAnimationCompleted(int loopNumber) {
                // Looping types keep playing here; only the timer ends them.
                if(!mAnimaLoop){
                    if (mNotifyLsn != null)
                        mNotifyLsn.onFinish(ANIMATION_COMPLETE);
                    
                	dismiss();
                }
            }
            
        };
        
        mGestureTor = new GestureDetector(mContext,new GestureDetector.SimpleOnGestureListener() {  
          
            @Override  
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
                float velocityY) {  
                // Any one of four tests dismisses: horizontal or vertical speed of at least 4000,
                // or travel of at least a third of the screen height on either axis. On a
                // 1920-pixel-tall screen, a slow 640-pixel swipe sideways is enough. Unlike the
                // close button, dismiss runs before the listener is told.
                if (EFFECT_Y_VELOCITY <= Math.abs(velocityY) || Math.abs(e1.getY() - e2.getY()) >= EFFECT_Y_DISTANCE
                        || EFFECT_Y_VELOCITY <= Math.abs(velocityX) || Math.abs(e1.getX() - e2.getX()) >= EFFECT_Y_DISTANCE) {
                	dismiss();
                	if (mNotifyLsn != null)
                        mNotifyLsn.onFinish(ANIMATION_FINISH);
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);  
            }  
        });
        
        addView(mContent);
    }
    
    @Override  
    public boolean onTouchEvent(MotionEvent event) {  
        return mGestureTor.onTouchEvent(event);  
    }  
    
    private class AnimTimer implements Runnable {
        
        @Override
        public void run() {
            // Cleared first so that dismiss sees no pending timer and does not try to remove this
            // task while it is already running.
            mTimer = null;
            DebugUtils.logd("AnimTimer", "AnimTimer");
            if (mNotifyLsn != null)
            {
                DebugUtils.logd("AnimTimer", "00000");
                mNotifyLsn.onFinish(ANIMATION_COMPLETE);
            }
            ABSFloatAnimationLayout.this.dismiss();
        }
        
    }
    
    public void startAnimation(int type,Object userID){
    	
    	// Releases the previous GIF before loading a new one, so back-to-back calls do not stack
    	// drawables or listeners.
    	stopAnimation();
    	
    	StringBuffer infoBuf = new StringBuffer();
    	
    	// Only a String id adds a nickname, followed by a space; null or any other object leaves
    	// just the action text.
    	if (userID != null && userID instanceof String)
    		infoBuf.append(NameCache.instance.getUserNickName((String)userID)).append(" ");
    	
        // Cancels a timer left over from an earlier looping type; this must happen before the
        // switch, because the applause and hurry branches post a fresh one.
        if (mTimer != null) {
            mImageView.removeCallbacks(mTimer);
            mTimer = null;
        }
    	
		switch (type) {
		case ANIMATION_FLOWER:
			startFlowerAnimation();
			infoBuf.append(getResources().getString(R.string.interact_flower));
			break;
			
		case ANIMATION_APPLAUSE:
			startApplauseAnimation();
			infoBuf.append(getResources().getString(R.string.interact_applause));
			break;
			
		case ANIMATION_EGG:
			startEggAnimation();
			infoBuf.append(getResources().getString(R.string.interact_egg));
			break;
			
		case ANIMATION_COUNT:
			startCountAnimation();
			infoBuf.append(getResources().getString(R.string.interact_count));
			break;
			
		case ANIMATION_HURRY:
			startHurryAnimation();
			infoBuf.append(getResources().getString(R.string.interact_hurry));
			break;
			
		// An unknown type loads no GIF and leaves the caption holding only the nickname, if there
		// is one.
		default:
			break;
		}
		
		mTextViewInfo.setText(infoBuf.toString());
    }
    
    protected void startFlowerAnimation(){
        // If decoding fails, the error is only logged; the image stays empty, and with no listener
        // attached, nothing dismisses the overlay by itself.
        try {
        	mAnimaLoop = false;
            mCurDrawable = new GifDrawable(getResources(),R.drawable.conf_anim_flower);
            mCurDrawable.addAnimationListener(mGifListener);
            mImageView.setImageDrawable(mCurDrawable);
        } catch (IOException  e) {
            e.printStackTrace();
        }
    }
    
    protected void startApplauseAnimation(){
        try {
            // Applause loops, so the end of each GIF pass is ignored and the timer dismisses after
            // 3000 ms. The timer is posted before decoding, so it fires even if decoding throws.
            mAnimaLoop = true; 
            
            mTimer = new AnimTimer();
            mImageView.postDelayed(mTimer, 3000);
            
            mCurDrawable = new GifDrawable(getResources(),R.drawable.conf_anima_applause);
            mCurDrawable.addAnimationListener(mGifListener);
            mImageView.setImageDrawable(mCurDrawable);
        
        } catch (IOException  e) {
            e.printStackTrace();
        }
    }
    
    protected void startEggAnimation(){
        try {
        	mAnimaLoop = false;
            mCurDrawable = new GifDrawable(getResources(),R.drawable.conf_anim_egg);
            mCurDrawable.addAnimationListener(mGifListener);
            mImageView.setImageDrawable(mCurDrawable);
        } catch (IOException  e) {
            e.printStackTrace();
        }
    }
    
    protected void startCountAnimation(){
        try {
        	mAnimaLoop = false;
            mCurDrawable = new GifDrawable(getResources(),R.drawable.conf_anim_count);
            mCurDrawable.addAnimationListener(mGifListener);
            mImageView.setImageDrawable(mCurDrawable);
        } catch (IOException  e) {
            e.printStackTrace();
        }
    }
    
    protected void startHurryAnimation(){
        try {
            // Same scheme as applause: looping GIF, ended by the 3000 ms timer.
            mAnimaLoop = true;
            
            mTimer = new AnimTimer();
            mImageView.postDelayed(mTimer, 3000);
            
            mCurDrawable = new GifDrawable(getResources(),R.drawable.conf_anim_hurry);
            mCurDrawable.addAnimationListener(mGifListener);
            mImageView.setImageDrawable(mCurDrawable);
        } catch (IOException  e) {
            e.printStackTrace();
        }
    }
    
    public void setmActivityIsBackGround(Boolean mActivityIsBackGround){
    	this.mActivityIsBackGround = mActivityIsBackGround;
    }
    
    protected void stopAnimation(){
        // Stops, unhooks and recycles the drawable, then clears the image view so it does not keep
        // showing a recycled drawable; the isRecycled check guards against a second recycle.
        if(mCurDrawable != null){
            mCurDrawable.stop();
            mCurDrawable.removeAnimationListener(mGifListener);
            if(!mCurDrawable.isRecycled())
                mCurDrawable.recycle();
            mCurDrawable = null;
            mImageView.setImageDrawable(null);
        }
    }
    
    /**
     * Only stops the GIF and any pending timer; hiding the view is left to subclasses.
     */
    public void dismiss() {
    	// Cancelling first means a pending AnimTimer cannot run dismiss again after the drawable
    	// has been released.
    	if (mTimer != null) {
    		mImageView.removeCallbacks(mTimer);
    		mTimer = null;
    	}
    	stopAnimation();
    }
    
    public void setNotifyListener(AnimSurfaceView.NotifyListener  notify){
        mNotifyLsn = notify;
    }
    
    protected abstract void setOutSideCanTouch(Boolean canTouch);
    protected abstract void InitWindowManager();
    public abstract void show(Object userID);
    public abstract void setGravity(int gravity);
}
