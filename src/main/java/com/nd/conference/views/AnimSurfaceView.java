/*
 * Plays a frame-by-frame animation from a list of drawable resource IDs on a transparent surface,
 * drawing from a background thread. startAnimation stops any running thread, resets the shared
 * frame index and starts an AnimThread. For each frame, the thread decodes the bitmap or reuses a
 * weakly cached one, clears the surface, draws the frame stretched to the size given to
 * setViewSize, and sleeps so each frame takes about FRAME_TIME ms. After the last frame it clears
 * the surface and its loop ends. stopAnimation and surfaceDestroyed stop the thread and wait for
 * it to exit.
 */
package com.nd.conference.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nd.video.utils.DebugUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AnimSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	
	/**
	 * These give the destination rect for every frame. While they stay 0, frames are drawn into an
	 * empty rect and nothing shows, so setViewSize must be called before frames become visible.
	 */
	private int WIDTH = 0;
	private int HEIGHT = 0;
	/**
	 * Milliseconds per frame. For example, if decoding and drawing take 20 ms, the thread sleeps
	 * the remaining 40 ms.
	 */
	public static final int FRAME_TIME = 60;
	private SurfaceHolder mHolder;
	private AnimThread mThread;
	NotifyListener mNotifyLsn;
	private Paint mPaint;
	private Paint mClearPaint;
	public AnimSurfaceView(Context context) {
		super(context);
		init();
	}

	public AnimSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AnimSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		mHolder = getHolder();
		mHolder.addCallback(this);
		// A transparent format plus the CLEAR paint lets whatever is behind the view show through
		// between frames.
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		  
		mPaint = new Paint();
		mClearPaint = new Paint();
		mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));  
	}
	public void setViewSize(int width,int height){
		HEIGHT = height;
		WIDTH = width;
	}
	@Override  
	public void surfaceCreated(SurfaceHolder holder) {  
	}  

	@Override  
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {  
	}  

	@Override  
	public void surfaceDestroyed(SurfaceHolder holder) {  
		// stopThread joins, so this blocks until the drawing loop has exited and no lockCanvas
		// runs on a destroyed surface.
		if (mThread != null) {
			mThread.stopThread();
			mThread = null;
		}
	}  
	
	public void stopAnimation(){
		if (mThread != null) {
			mThread.stopThread();
			mThread = null;
		}
	}
	/**
	 * The frame index is shared with the thread. It is reset only after stopAnimation has joined
	 * the old thread, so two threads never advance it at once.
	 */
	private int index = 0;
	public void startAnimation(ArrayList<Integer> resources){
		stopAnimation();
		index = 0;
		mThread = new AnimThread(resources);
		mThread.start();
	}
	
	private BitmapRegionDecoder bitmapRegionDecoder;
	
	private BitmapFactory.Options options;
	public class AnimThread extends Thread{
		private ArrayList<Integer> mResources;
		private volatile boolean isRunning = true;
		private Rect rect = null;
		
		
		public AnimThread(ArrayList<Integer> resources){
			mResources = new ArrayList<Integer>(resources);
			weakBitmaps = new SparseArray<WeakReference<Bitmap>>();
		}
		
		@Override
		public void run()  {  
			Canvas canvas = null;
			   long startTime = 0;
		    while (isRunning) {  
		        try {  
		            startTime = System.currentTimeMillis(); 
		           
		            Bitmap bitMap;
		            
		            // The cache is new for each thread and the index only moves forward. A cached
		            // frame is found only when lockCanvas returned null and the same index is
		            // tried again.
		            if(weakBitmaps.size() > index ){
		            	WeakReference<Bitmap> weakBitmap = weakBitmaps.get(index);
			            bitMap = weakBitmap.get();
		            	if(bitMap == null ){
			            	bitMap = createNewBitmap();
			            }
		            }else{
		            	bitMap = createNewBitmap();
		            }
		             
		            synchronized (mHolder) {
		    			canvas = mHolder.lockCanvas();
		    			if(canvas != null){
		    				// The source rect is taken from the first frame's size and reused for
		    				// all later frames.
		    				if(rect == null){
		    					rect  = new Rect(0, 0, bitMap.getWidth(), bitMap.getHeight());
		    				}
		    				//先清除上一张
		    				canvas.drawPaint(mClearPaint); 
		    				//计算源矩阵和目的矩阵
		    				canvas.drawBitmap(bitMap,
		    						rect,
		    						new Rect(0, 0, WIDTH, HEIGHT),
		    						mPaint);
		    				// The index advances only after a frame was actually drawn. A null
		    				// canvas retries the same frame on the next pass.
		    				index ++;
		    				if(index == mResources.size()){
		    					// This clear runs on the same canvas before it is posted, so the
		    					// surface is left transparent when the animation ends.
		    					canvas.drawPaint(mClearPaint); 
		    					//动画结束
		    					finish();
		    					isRunning = false;
		    				}	
		    			}
					}
		        } finally {  
		            synchronized (mHolder) {
		            	if (mHolder != null && canvas != null) {
		                	mHolder.unlockCanvasAndPost(canvas);
		                	canvas = null;
		            	}
					}  
		            // Subtracts the work time from the frame budget. For example, 70 ms of work
		            // gives -10, so the next frame starts without sleeping.
		            long drawInterval = FRAME_TIME - (System.currentTimeMillis() - startTime);
		            DebugUtils.logd("AnimSurfaceView", "drawInterval:" + drawInterval);
		            // The isRunning check skips the sleep after the last frame or after a stop
		            // request, so the thread exits promptly.
		            if (drawInterval > 0 && isRunning) {  
		                try {  
		                    sleep(drawInterval);  
		                } catch (InterruptedException e) {  
		                    e.printStackTrace();  
		                }  
		            }  
		        }  
		        
		    }  
		}
		public void finish(){
			// This clears the thread's own copy of the list passed to startAnimation.
			mResources.clear();
			weakBitmaps.clear();
			if(mNotifyLsn != null){
			}
		}
		
		// decoded frames cached by index
		private SparseArray<WeakReference<Bitmap>> weakBitmaps;
		public Bitmap createNewBitmap(){ 
			// The decode options live on the view and are created once. inScaled=false decodes the
			// resource at its stored pixel size, without density scaling.
			if(options == null){
				options = new BitmapFactory.Options();
				options.inScaled = false;
			}
				// each frame is its own resource, decoded unscaled
				long s = System.currentTimeMillis();
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mResources.get(index), options);
				DebugUtils.logd("AnimSurfaceView", "time:" + (System.currentTimeMillis()- s));
				// A weak reference lets the garbage collector reclaim decoded frames under memory
				// pressure instead of keeping the whole animation in memory.
				weakBitmaps.put(index, new WeakReference<Bitmap>(bitmap));
				
		        return bitmap;
		   
	   }
		
		public void stopThread(){
			try {  
	            // Clearing the flag then joining waits for the current frame and its sleep, up to
	            // about FRAME_TIME ms. This must not be called from the animation thread itself,
	            // because join would then wait on that same thread.
	            isRunning = false;  
	            join();  
	        } catch (InterruptedException e) {  
	            e.printStackTrace();  
	        }  			
		}
	}
	public interface NotifyListener{
		public void onFinish(int tpye);
		
	}
	
	/**
	 * The listener is only stored here; finish checks it for null when the animation ends.
	 */
	public void setNotifyListener(NotifyListener mNotifyLsn){
		this.mNotifyLsn = mNotifyLsn;
	}

}
