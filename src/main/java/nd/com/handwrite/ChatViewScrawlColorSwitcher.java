/*
 * A selectable toolbar cell that inflates its own layout, shows a drawable resource as its swatch,
 * and adds itself with weight 1 to a LinearLayout row. setDefaultColor also derives a drawing
 * color: each of five known swatch drawables maps to a color resource, which is resolved to an
 * ARGB value, and any other drawable gives 0. setSelected swaps a highlight background on the
 * inner layout.
 */
package nd.com.handwrite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChatViewScrawlColorSwitcher extends RelativeLayout {

    private TextView tvDefaultColor;
    private LinearLayout llDefaultColor;
    private int mColor;

    public ChatViewScrawlColorSwitcher(Context context) {
        super(context);
        initView();
    }

    public ChatViewScrawlColorSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatViewScrawlColorSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.im_chat_view_writing_color_switcher, this, true);
        tvDefaultColor = (TextView) findViewById(R.id.tvDefaultColor);
        llDefaultColor = (LinearLayout) findViewById(R.id.llDefaultColor);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            llDefaultColor.setBackgroundResource(R.drawable.im_chat_doodle_icon_color_chose);
        } else {
            llDefaultColor.setBackgroundResource(0);
        }
    }

    public void setDefaultColor(int defaultColor) {
        tvDefaultColor.setBackgroundResource(defaultColor);
        setColor(defaultColor);
    }

    /**
     * The layout params are cast and weighted only after addView, which gives this view
     * LinearLayout params; weight 1 splits the row evenly among the cells.
     */
    public void addToParent(final LinearLayout parent) {
        if (parent == null) {
            throw new IllegalArgumentException("can't add to a null parent");
        }
        parent.addView(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.weight = 1;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * Any drawable outside the five known swatches, such as the panel and rubber icons, leaves
     * mColor at 0; a nonzero resource id is then replaced by its resolved color value.
     */
    private void setColor(int defaultColor) {
        if (defaultColor == R.drawable.im_chat_doodle_circle_black) {
            mColor = R.color.im_chat_write_select_color_black;
        } else if (defaultColor == R.drawable.im_chat_doodle_circle_yellow) {
            mColor = R.color.im_chat_write_select_color_yellow;
        } else if (defaultColor == R.drawable.im_chat_doodle_circle_green) {
            mColor = R.color.im_chat_write_select_color_green;
        } else if (defaultColor == R.drawable.im_chat_doodle_circle_blue) {
            mColor = R.color.im_chat_write_select_color_blue;
        } else if (defaultColor == R.drawable.im_chat_doodle_circle_red) {
            mColor = R.color.im_chat_write_select_color_red;
        } else {
            mColor = 0;
        }
        if (mColor != 0) {
            mColor = getResources().getColor(mColor);
        }
    }


}
