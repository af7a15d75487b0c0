/*
 * Inflates the color panel layout into itself and passes both the color-switch listener and
 * setColor on to the ChatViewUniversalColor found in that layout. Both constructors inflate first,
 * so the child exists before either forwarding method can be called.
 */
package nd.com.handwrite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class ChatViewColorPanel extends LinearLayout {

	private ChatViewUniversalColor mUniversalColor;

	public ChatViewColorPanel(Context context) {
		super(context);
		initView();
	}

	public ChatViewColorPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.im_chat_view_color_panel, this, true);
		mUniversalColor = (ChatViewUniversalColor) findViewById(R.id.universalColor);
	}

	public void setOnColorSwitchListener(ChatViewScrawlContainer.OnColorSelectListener onColorSwitch) {
		mUniversalColor.setOnColorSwitchListener(onColorSwitch);
	}

	public void setColor(int color) {
		mUniversalColor.setColor(color);
	}

}
