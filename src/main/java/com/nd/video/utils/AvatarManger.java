/*
 * Loads user avatars into views through Universal Image Loader, either as a plain or circular
 * image or as a blurred, screen-shaped background. A single enum instance holds the display
 * options; `init` must run before any blur call because it stores the application context and
 * builds the blur options from the screen size. A blur request turns a numeric uid into an avatar
 * URI at the 80-size tier. `BlurViewAware` then lets the loader draw into any `View`, and
 * `BlurProcessor` crops the decoded bitmap to the screen's aspect ratio and blurs it.
 * `CircleProcessor` holds static helpers that crop a bitmap to a centred square and mask it to a
 * circle.
 */
package com.nd.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.justalk.cloud.sample.android.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public enum AvatarManger {

    instance,
    _SyncDocManager;

    private final String TAG = "AvatarManger";

    /**
     * Pixel edge matching the SIZE_80 tier requested below; it is static so the static nested
     * `BlurViewAware` can report it as its fixed width and height.
     */
    private static final int AVATAR_FILE_SIZE_INT = 80;
    private final CsManager.CS_FILE_SIZE AVATAR_FILE_SIZE = CsManager.CS_FILE_SIZE.SIZE_80;

    /**
     * Static and set only from `init`, which stores the application context so that no Activity is
     * held past its life.
     */
    private static Context context;

    private DisplayImageOptions rectDisplayImageOptions;
    /**
     * Circle options cache in memory and on disk, and show the same default drawable while
     * loading, for an empty URI and on failure.
     */
    private DisplayImageOptions mCircleDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.contentservice_ic_circle_default)
            .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default)
            .showImageOnFail(R.drawable.contentservice_ic_circle_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .preProcessor(new CircleProcessor())
            .build();

    /**
     * Normal options skip the memory cache and keep the view's previous image during loading
     * because resetViewBeforeLoading is false.
     */
    private DisplayImageOptions mNormalDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.contentservice_ic_circle_default)            // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default)              // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.contentservice_ic_circle_default)                  // 设置图片加载或解码过程中发生错误显示的图片
            .resetViewBeforeLoading(false)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .build();

    /**
     * Stays null until `init` runs, and `displayBlurAvatarIntenal` throws if it is still null.
     */
    private DisplayImageOptions mBlurDisplayOptions;

    public void init(Context context) {

        // The application context is stored so that the static field outlives no Activity.
        AvatarManger.context = context.getApplicationContext();

        Point size = new Point();
        WindowManager winMan = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The screen size is read once here, so later blur crops use the size the display had at
        // init time.
        winMan.getDefaultDisplay().getSize(size);

        // IN_SAMPLE_INT decodes a subsampled bitmap near the 80x80 target reported by
        // `BlurViewAware`, and the blur runs as a post-processor on that decoded bitmap.
        mBlurDisplayOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnLoading(R.drawable.contentservice_ic_circle_default)
                .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default)
                .showImageOnFail(R.drawable.contentservice_ic_circle_default)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .postProcessor(new BlurProcessor(size))
                .build();
    }

    public void displayBlurAvatar(String uid, View view) {
        displayBlurAvatarIntenal(uid, new BlurViewAware(view));
    }

    private void displayBlurAvatarIntenal(String uid, ImageAware view) {

        // Guards against use before `init`.
        if (null == mBlurDisplayOptions) {
            throw new ExceptionInInitializerError("mBlurDisplayOptions is null");
        }

        try {

            // A uid that fails to parse, including null, is logged and leaves userid at 0, which
            // selects the default drawable below.
            long userid = 0;

            try {
                userid = Long.valueOf(uid);
            } catch (NumberFormatException e) {
                DebugUtils.loges(TAG, e);
            }

            String imageUri = "";
            if (userid != 0) {
                imageUri = ContentServiceAvatarManager.getDisplayUri(userid, AVATAR_FILE_SIZE);
            } else {
                // Routes the placeholder through the loader, so it still gets cropped and blurred
                // by the post-processor.
                imageUri = "drawable://" + R.drawable.contentservice_ic_circle_default;
            }

            ImageLoader.getInstance().displayImage(imageUri, view, mBlurDisplayOptions);
        } catch (Exception e) {
            DebugUtils.loges(TAG, e);
        }
    }

    public void displayAvatar(String uid, ImageView imageView, boolean isCircle) {
        displayAvatar(uid, imageView, isCircle, null);
    }

    public void displayAvatar(String uid, ImageView imageView, boolean isCircle, DisplayImageOptions displayImageOptions) {
        DisplayImageOptions options = displayImageOptions;
        // Caller options win, and otherwise the circle or normal set is chosen by isCircle; the
        // resolved options are applied only on the non-numeric fallback path.
        DisplayImageOptions dios = isCircle ? mCircleDisplayOptions : mNormalDisplayOptions;
        if (null == options) {
            options = dios;
        }

        try {
            long userid = Long.valueOf(uid);
            ContentServiceAvatarManager.displayAvatar(userid, imageView, AVATAR_FILE_SIZE);
        } catch (NumberFormatException e) {
            // An empty URI makes the loader show the options' showImageForEmptyUri drawable, so a
            // bad uid still gets a placeholder.
            ImageLoader.getInstance().displayImage("", imageView, options);
        }
    }

    protected BlurProcessor createBlurProcessor(Point size) {
        return new BlurProcessor(size);
    }

    protected CircleProcessor createCircleProcessor() {
        return new CircleProcessor();
    }

    protected BlurViewAware createBlurViewAware(View view) {
        return new BlurViewAware(view);
    }

    /**
     * Adapts an arbitrary `View` to the loader's ImageAware so a blurred avatar can become a
     * background, and holds the view weakly so a pending load does not keep a discarded view
     * alive.
     */
    protected static class BlurViewAware implements ImageAware {

        private static final String TAG = "BlurViewAware";

        protected Reference<View> viewRef;

        public BlurViewAware(View view) {
            if (view == null) throw new IllegalArgumentException("view must not be null");
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public int getWidth() {
            // A fixed size is reported instead of the view's measured size, so decoding targets
            // the 80-pixel avatar whatever the view's dimensions.
            return AVATAR_FILE_SIZE_INT;
        }

        @Override
        public int getHeight() {
            return AVATAR_FILE_SIZE_INT;
        }

        @Override
        public ViewScaleType getScaleType() {
            return ViewScaleType.CROP;
        }

        @Override
        public View getWrappedView() {
            return viewRef.get();
        }

        @Override
        public boolean isCollected() {
            // When this returns true the loader treats the target as gone and skips display.
            return viewRef.get() == null;
        }

        @Override
        public int getId() {
            View view = viewRef.get();
            // The id keys the loader's view-to-request bookkeeping; once the view is collected it
            // falls back to this wrapper's own identity hash.
            return view == null ? super.hashCode() : view.hashCode();
        }

        @Override
        public boolean setImageDrawable(Drawable drawable) {

            DebugUtils.logd(TAG, "setImageDrawable drawable " + drawable);

            // Views may only be touched on the main thread, so calls from any other thread are
            // logged and report failure by returning false.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                View view = viewRef.get();
                if (view != null) {
                    showView(view, drawable);
                    return true;
                }

            } else {
                DebugUtils.loges(TAG, "call setImageDrawable isn't main thread");
            }
            return false;
        }

        @Override
        public boolean setImageBitmap(Bitmap bitmap) {

            DebugUtils.logd(TAG, "setImageBitmap bitmap " + bitmap);

            if (Looper.myLooper() == Looper.getMainLooper()) {
                View view = viewRef.get();
                if (view != null) {
                    showView(view, new BitmapDrawable(view.getContext().getResources(), bitmap));
                    return true;
                }
            } else {
                DebugUtils.loges(TAG, "call setImageBitmap isn't main thread");
            }
            return false;
        }

        /**
         * An `ImageView` receives the drawable as its image, and any other view gets it as
         * background, using setBackground from API 16 and setBackgroundDrawable below that.
         */
        private void showView(View view, Drawable drawable) {
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                imageView.setImageDrawable(drawable);
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(drawable);
                    return;
                }
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Crops the decoded avatar to the screen's aspect ratio around its centre, then blurs it with
     * a fixed radius of 5.
     */
    protected static class BlurProcessor implements BitmapProcessor {

        private static final String TAG = "BlurProcessor";

        private Point size;

        public BlurProcessor(Point size) {
            this.size = size;
        }

        @Override
        public Bitmap process(Bitmap srcBitmap) {

            long time = System.currentTimeMillis();

            // 模糊半径
            int intBlurRadius = 5;

            int newWidth;
            int newHeight;

            int startx;
            int startY;

            // Portrait screens keep full height and narrow the width: for a 1080x1920 screen and
            // an 80x80 bitmap, newWidth = 1080*80/1920 = 45 and startx = (80-45)/2 = 17.
            if (size.y > size.x) {
                startx = 0;
                startY = 0;
                newWidth = (size.x * srcBitmap.getWidth()) / size.y;
                newHeight = srcBitmap.getHeight();

                startx = (srcBitmap.getWidth() - newWidth) / 2;

            } else {
                startx = 0;
                startY = 0;
                newWidth = srcBitmap.getWidth();
                // Landscape or square screens keep full width and shorten the height: for
                // 1920x1080 and 80x80, newHeight = 45 and startY = 17.
                newHeight = (size.y * srcBitmap.getHeight()) / size.x;

                startY = (srcBitmap.getHeight() - newHeight) / 2;
            }

            // 得到裁剪的bitmap
            srcBitmap = Bitmap.createBitmap(srcBitmap, startx, startY, newWidth, newHeight);

            // The blur works in place only when the cropped bitmap is mutable; otherwise the flag
            // tells it to work on a copy.
            Bitmap blurBitmap = FastBlur.doBlur(srcBitmap, intBlurRadius, srcBitmap.isMutable());
            DebugUtils.logd(TAG, "BlurProcessor time:" + (System.currentTimeMillis() - time));
            return blurBitmap;
        }
    }

    protected static class CircleProcessor implements BitmapProcessor {

        @Override
        public Bitmap process(Bitmap bitmap) {
            return null;
        }

        /**
         * Crops to a centred square, draws an opaque circle, and then draws the square with
         * SRC_IN, which keeps bitmap pixels only where the circle was painted. The result is a new
         * ARGB_8888 bitmap with transparent corners.
         */
        public static Bitmap toCircle(Bitmap bmp) {
            Bitmap tempBmp = toSquare(bmp);
            Bitmap output = Bitmap.createBitmap(tempBmp.getWidth(), tempBmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, tempBmp.getWidth(), tempBmp.getHeight());
            final Rect rectF = new Rect(0, 0, tempBmp.getWidth(), tempBmp.getHeight());

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawCircle(tempBmp.getWidth() / 2, tempBmp.getHeight() / 2, tempBmp.getWidth() / 2, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(tempBmp, rectF, rect, paint);

            // The square is recycled here, and when the input was not square `toSquare` already
            // recycled it, so the caller's input bitmap is unusable afterwards.
            tempBmp.recycle();

            return output;
        }

        /**
         * Returns the input unchanged when it is already square; otherwise it crops the centre
         * along the longer side, so 100x60 yields a 60x60 crop starting at x = 50 - 30 = 20.
         */
        public static Bitmap toSquare(Bitmap bmp) {
            if (bmp.getWidth() == bmp.getHeight()) {
                return bmp;
            }

            Bitmap output;
            if (bmp.getWidth() > bmp.getHeight()) {
                output = Bitmap.createBitmap(bmp, bmp.getWidth() / 2 - bmp.getHeight() / 2, 0, bmp.getHeight(), bmp.getHeight());
            } else {
                output = Bitmap.createBitmap(bmp, 0, bmp.getHeight() / 2 - bmp.getWidth() / 2, bmp.getWidth(), bmp.getWidth());
            }

            if (bmp != output) {
                bmp.recycle();
            }

            return output;
        }
    }
}
