/*
 * Draws a guide overlay over the activity's content view. The overlay is a translucent mask with
 * the added views cut out and each view's tip layout placed around it. addHighLight collects
 * items, and show measures each view relative to the content root and asks its OnPosCallback for
 * margins. It then inflates the tip with those margins and records the view's rectangle for the
 * Mask to clear when drawing. A tap on the mask calls the last non-null click listener, or calls
 * remove when there is none. remove detaches the mask so show can build a new one.
 */
package com.nd.module_cloudalbum.ui.widget.HighLight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导层: 在页面上盖一层半透明遮罩, 把所给的视图挖亮, 并在它旁边放一张提示布局. 每张提示的位置由
 * OnPosCallback 算出 (以视图离根布局右边与下边的距离为底), 点一下遮罩就调用最后一个点击回调.
 */
public class HighLight {

    private final Activity activity;
    private final List<Item> items = new ArrayList<>();
    private View mask;
    private OnViewClickLintener clickListener;

    public HighLight(Activity activity) {
        this.activity = activity;
    }

    /** Adds a lit view with the tip layout placed where posCallback says; listener runs on a tap. */
    public HighLight addHighLight(View view, int tipLayoutId, OnPosCallback posCallback, OnViewClickLintener listener) {
        // Items keep their order, so tips are added to the mask and drawn in the order they were
        // added.
        Item item = new Item();
        item.view = view;
        item.tipLayoutId = tipLayoutId;
        item.posCallback = posCallback;
        items.add(item);
        // A null listener keeps the previous one, so the last non-null listener given is the one
        // used.
        if (listener != null) {
            clickListener = listener;
        }
        return this;
    }

    public void show() {
        // show does nothing while a mask is already attached; call remove first to rebuild it.
        if (mask != null) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        Mask layer = new Mask(activity, root);
        for (Item item : items) {
            // Views must already be laid out: before layout their sizes and positions are zero, so
            // the cut-out and the margins come out empty.
            RectF rect = item.rectIn(root);
            MarginInfo margin = new MarginInfo();
            if (item.posCallback != null) {
                // The callback gets the view's distance to the root's right and bottom edges: in a
                // 1080x1920 root, a view whose rect ends at right 1000 and bottom 300 gives 80 and
                // 1620.
                item.posCallback.getPos(root.getWidth() - rect.right, root.getHeight() - rect.bottom, rect, margin);
            }
            // Inflating against the mask without attaching resolves the layout's attributes in a
            // FrameLayout, and the params built below replace its own.
            View tip = LayoutInflater.from(activity).inflate(item.tipLayoutId, layer, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) margin.leftMargin;
            lp.topMargin = (int) margin.topMargin;
            lp.rightMargin = (int) margin.rightMargin;
            lp.bottomMargin = (int) margin.bottomMargin;
            // A positive top margin keeps the default top-left placement; otherwise the tip is
            // anchored to the bottom, so a callback that fills only bottomMargin places the tip up
            // from the bottom edge.
            lp.gravity = margin.topMargin > 0 ? 0 : android.view.Gravity.BOTTOM;
            layer.addView(tip, lp);
            layer.rects.add(rect);
        }
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a click listener is set the mask stays up, and that listener must call
                // remove itself.
                if (clickListener != null) {
                    clickListener.click();
                } else {
                    remove();
                }
            }
        });
        root.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mask = layer;
    }

    public void remove() {
        // A second call, or a call before show, does nothing beyond clearing the field.
        if (mask != null && mask.getParent() instanceof ViewGroup) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
        mask = null;
    }

    private static class Item {
        View view;
        int tipLayoutId;
        OnPosCallback posCallback;

        RectF rectIn(View root) {
            // Both positions are window coordinates, so subtracting the root's gives the view's
            // rectangle in the root's own coordinates, which is also where the mask draws.
            int[] at = new int[2];
            int[] rootAt = new int[2];
            view.getLocationInWindow(at);
            root.getLocationInWindow(rootAt);
            float left = at[0] - rootAt[0];
            float top = at[1] - rootAt[1];
            return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        }
    }

    private static class Mask extends FrameLayout {
        final List<RectF> rects = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Mask(Context context, View root) {
            super(context);
            // FrameLayout skips onDraw unless this flag is cleared, and the mask is painted
            // entirely in onDraw.
            setWillNotDraw(false);
            // The software layer gives the mask its own bitmap, so the CLEAR paint cuts
            // transparent holes in the mask alone rather than in the window beneath it.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Fills the whole mask with black at alpha 0xB0 before the holes are cleared.
            canvas.drawColor(Color.argb(0xB0, 0, 0, 0));
            for (RectF rect : rects) {
                canvas.drawRect(rect, paint);
            }
            super.onDraw(canvas);
        }
    }

    /** The tip's margins in its layer. */
    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public interface OnPosCallback {
        /** Fills marginInfo from the lit view's distance to the right and bottom edges and its rect. */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnViewClickLintener {
        void click();
    }
}
