/*
 * Shows one layout-template icon as a centred image inside a clickable frame and reports clicks on
 * it. setImageFromDrawbleId picks the normal or pressed icon name from the LayoutBean according to
 * the chosen flag and resolves it as a drawable in the application package. Clicks pass through
 * NoDoubleClickListener and hand the current LayoutBean to the optional listener.
 */
package com.nd.android.weiboui.widget.privilege;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.android.weiboui.bean.multipicture.LayoutBean;
import com.nd.android.weiboui.widget.NoDoubleClickListener;
import com.nd.weibo.GlobalSetting;

public class IconLayout extends FrameLayout {
    private ImageView imageView;
    private LayoutBean layoutBean = null;
    private boolean isChoosed = false;
    private IIconStateChanged listener;

    public IconLayout(Context context, @NonNull LayoutBean bean, @Nullable IIconStateChanged stateChangedListener) {
        super(context);
        initImageView(context);
        this.layoutBean = bean;
        this.listener = stateChangedListener;
        // The clickListener field initializer has already run before this constructor body, so the
        // listener set here is not null.
        setOnClickListener(clickListener);
    }

    public void setLayoutBean(LayoutBean layoutBean) {
        this.layoutBean = layoutBean;
    }

    private void initImageView(Context context) {
        imageView = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setLayoutParams(params);
        addView(imageView);
    }

    /**
     * 设置icon图片
     */
    public void setImageFromDrawbleId() {
        // Both names must be present, even though only one is shown; otherwise the image is left
        // as it was.
        if (layoutBean == null || TextUtils.isEmpty(layoutBean.getIcon())
                || TextUtils.isEmpty(layoutBean.getPressedIcon())) {
            return;
        }
        // Names are stored with a file extension, so an icon "tab_a.png" is looked up as drawable
        // "tab_a"; the pressed name is used only while isChoosed is true.
        String iconName = isChoosed ? layoutBean.getPressedIcon().replace(".png", "") : layoutBean.getIcon().replace(".png", "");
        int resId = GlobalSetting.applicationContext.getResources().getIdentifier(iconName, "drawable",
                GlobalSetting.applicationContext.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, in which case the previous
        // background stays.
        if (resId != 0) {
            Drawable drawable = getResources().getDrawable(resId);
            imageView.setBackgroundDrawable(drawable);
        }
    }

    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            if (listener != null) {
                listener.onIconPressed(layoutBean);
            }
        }
    };

    public boolean isChoosed() {
        return isChoosed;
    }

    /**
     * Only stores the flag; the shown image changes after setImageFromDrawbleId is called again.
     */
    public void setChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public void setListener(IIconStateChanged listener) {
        this.listener = listener;
    }

    public LayoutBean getLayoutBean() {
        return layoutBean;
    }

    public interface IIconStateChanged {
        void onIconPressed(LayoutBean layoutBean);
    }
}
