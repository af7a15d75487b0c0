package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.util.Font2StringUtil;
import com.nd.sdp.android.common.res.FontPref;

/**
 * IM 设置: 聊天字号
 */
public class ComCfgActivity extends BaseIMCompatActivity {

    public static void start(Context context) {
        ActivityUtil.startActivity(context, new Intent(context, ComCfgActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_font_size);
        RadioGroup levels = new RadioGroup(this);
        for (int level = FontPref.getMinFontStyleLevel(); level <= FontPref.getMaxFontStyleLevel(); level++) {
            RadioButton button = new RadioButton(this);
            button.setId(level + 1);
            button.setText(Font2StringUtil.fontToString(getResources(), level));
            levels.addView(button);
        }
        levels.check(FontPref.getFontStyleLevel() + 1);
        levels.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FontPref.setFontStyleLevel(checkedId - 1);
            }
        });
        setContentView(levels);
    }
}
