/*
 * A SurfaceView with a translucent surface set above the window, driven by two background threads.
 * PetalThread spawns petals into the shared PetalSet and advances their positions each tick, and
 * DrawThread repaints every petal about every 10 ms. Both start when the surface is created and
 * are stopped and joined when it is destroyed, after which the set is cleared. A petal is removed
 * once its y passes DIE_OUT_LINE, and after setIsLife(false) the petal thread exits as soon as the
 * set is empty, reporting through OnPetalThread.
 */
package com.nd.android.flower.lift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class PetalView extends SurfaceView implements SurfaceHolder.Callback {
    // 花瓣消亡的下边线距离
    protected int DIE_OUT_LINE = 80;
    // 花瓣集
    protected PetalSet mPetalSet;
    // 花瓣线程
    protected PetalThread mPetalThread;
    // 绘制线程
    private DrawThread mDrawThread;
    private Paint mPaint = new Paint();

    /**
     * 花瓣线程
     */
    public class PetalThread extends Thread {
        /**
         * One petal is added each time a spawn is due.
         */
        private static final int SPAN = 1;// 花瓣数目和速度的控制幅度
        private static final int SLEEPTIME = 1;// 花瓣移动频度控制
        private PetalView petalView;
        private double time = 0;
        /**
         * A petal spawns whenever the tick counter is a multiple of this, so 140 means one petal
         * every 140 ticks, starting at tick 0.
         */
        protected int num = 140;
        protected volatile boolean isPetalFlag;
        private int width;
        /**
         * While true, new petals keep spawning; once false, the loop ends as soon as the set is
         * empty.
         */
        private boolean mIsLife;
        private OnPetalThread mOnPetalThread;

        public PetalThread(PetalView pv, int wth) {
            this.petalView = pv;
            isPetalFlag = true;
            mIsLife = true;
            width = wth;
        }

        public void setOnPetalThread(OnPetalThread thread) {
            mOnPetalThread = thread;
        }

        public void setIsLife(boolean life) {
            mIsLife = life;
        }

        @Override
        public void run() {
            while (isPetalFlag) {
                if (mIsLife) {
                    // num的值越大，下落的花的密度越小
                    if (time % num == 0) {
                        // The current tick is stored as the petal's start time, from which its
                        // later position is computed.
                        petalView.mPetalSet.add(SPAN * 1, time, petalView.getContext(), width);
                    }
                }
                // Ends the thread only after spawning is off and every petal has fallen out; while
                // spawning is on, an empty set just keeps looping.
                if (petalView.mPetalSet.getPetals().size() == 0 && !mIsLife) {
                    break;
                }
                List<Petal> petalList = new ArrayList<Petal>();
                petalList.addAll(petalView.mPetalSet.getPetals());
                for (Petal petal : petalList) {
                    if (petal != null) {
                        // _t is a quarter of the ticks since the petal started, so with a vertical
                        // step of 2 it drops half a pixel per tick; starting at -100 it reaches y
                        // = 100 after 400 ticks.
                        double _t = (time - petal.getStartTime()) / 4.0;
                        int tempX = (int) (petal.getStartX() + petal.getHorizontal_v() * _t);
                        int tempY = (int) (petal.getStartY() + petal.getVertical_v() * _t);

                        // The petal leaves the set here, so the next drawing snapshot no longer
                        // includes it, even though its position is still updated below.
                        if (tempY > DIE_OUT_LINE) {
                            petalView.mPetalSet.remove(petal);
                        }
                        petal.setX(tempX);
                        petal.setY(tempY);
                    }
                }
                time++;
                try {
                    // A nominal 1 ms per tick; the real rate depends on scheduling.
                    Thread.sleep(SLEEPTIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // surfaceDestroyed clears this listener before stopping the thread, so a teardown does
            // not fire the completion callback.
            if (mOnPetalThread != null) {
                mOnPetalThread.onThreadOver(this);
            }
        }

    }

    /**
     * 绘制线程
     */
    public static class DrawThread extends Thread {
        /**
         * Milliseconds between frames, roughly 100 redraws per second at most.
         */
        private static final int SLEEPTIME = 10;
        private Canvas canvas = null;
        private SurfaceHolder mSurfaceHolder;
        protected volatile boolean isDrawFlag;
        private PetalView mPetalView;

        public DrawThread(PetalView pv, SurfaceHolder sHolder) {
            this.mSurfaceHolder = sHolder;
            this.isDrawFlag = true;
            this.mPetalView = pv;
        }

        @Override
        public void run() {
            while (isDrawFlag) {

                try {
                    // lockCanvas can return null while the surface is not ready, in which case
                    // that frame is skipped.
                    canvas = mSurfaceHolder.lockCanvas(null);
                    synchronized (mSurfaceHolder) {

                        if (canvas != null) {
                            mPetalView.doDraw(canvas);
                        }
                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                } finally {

                    if (canvas != null) {
                        try {
                            mSurfaceHolder.unlockCanvasAndPost(canvas);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                try {
                    Thread.sleep(SLEEPTIME);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    /**
     * 执行绘图
     *
     * @param canvas
     */
    public void doDraw(Canvas canvas) {
        // Clearing to transparent erases the previous frame so moving petals leave no trail.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        //副本，绘制的时候删除可能会出现异常
        List<Petal> petalList = new ArrayList<Petal>(mPetalSet.getPetals());
        for (Petal drawPetal : petalList) {
            if (drawPetal != null) {
                int tempX = drawPetal.getX();
                int tempY = drawPetal.getY();
                canvas.drawBitmap(drawPetal.getImage(), tempX, tempY, mPaint);
            }
        }

    }

    public PetalView(Context context, int wth, int height, PetalInfo liftPetal) {
        super(context);
        //设置监听
        getHolder().addCallback(this);
        //将PetalView置于最上层
        setZOrderOnTop(true);
        //设置画布背景为TRANSPARENT
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Provisional bottom line of the height plus 80; onLayout replaces it with the laid-out
        // height.
        DIE_OUT_LINE = height + 80;
        mDrawThread = new DrawThread(this, getHolder());
        mPetalSet = new PetalSet(liftPetal);
        mPetalThread = new PetalThread(this, wth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        // After layout, a petal is removed once its top edge goes past the view's height.
        if (DIE_OUT_LINE != height) {
            DIE_OUT_LINE = height;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The isAlive checks keep a running thread from being started a second time when the
        // surface is recreated.
        if (mPetalThread != null && mDrawThread != null) {
            if (!mPetalThread.isAlive()) {

                mPetalThread.start();
            }
            if (!mDrawThread.isAlive()) {

                mDrawThread.start();
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mDrawThread != null && mPetalThread != null) {
            // Local references are kept because the fields are nulled before the threads are
            // joined.
            DrawThread drawThread = mDrawThread;
            PetalThread petalThread = mPetalThread;
            mDrawThread.isDrawFlag = false;
            mDrawThread = null;

            // Clearing the listener stops the completion callback, and the removal and
            // notification it triggers in Lift, from firing during teardown.
            mPetalThread.setOnPetalThread(null);
            mPetalThread.isPetalFlag = false;
            mPetalThread = null;
            joinThread(drawThread);
            joinThread(petalThread);
        }
        // Runs after both joins so that recycling the cached bitmaps cannot race with the drawing
        // thread.
        mPetalSet.clear();
    }

    /**
     * Waits until the thread has fully ended even if interrupted along the way, then restores the
     * caller's interrupt status.
     */
    private static void joinThread(Thread thread) {
        boolean interrupted = false;
        while (thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public interface OnPetalThread {
        void onThreadOver(PetalThread thread);
    }

}
