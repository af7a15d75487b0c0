package com.nd.android.skin.base;

import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatActivity;

import com.nd.android.skin.ISkinDelegate;
import com.nd.android.skin.Skin;

public abstract class BaseAppCompatActivity extends AppCompatActivity implements SkinActivityImpl,ISkinDelegate {
    protected Skin mSkin;

    /**
     * The theme id of this activity. Default value is 0.
     */
    private int mThemeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The skin is created before super.onCreate, using any theme id that setTheme recorded
        // earlier, or 0.
        mSkin = Skin.create(this, getDelegate(), mThemeId);
        applyThemeStyle();

        super.onCreate(savedInstanceState);
    }

    /**
     * Make it convenient if sub activity still need to overwrite theme of itself
     */
    protected void applyThemeStyle(){
        // empty please override by subclass
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the skin created in onCreate, after the superclass teardown.
        mSkin.destroy();
    }

    @Override
    public Skin getSkin() {
        return mSkin;
    }

    @Override
    public void setTheme(@StyleRes int resid) {
        mThemeId = resid;
    }

    /**
     * Just for system setTheme.
     */
    @Override
    public void setSysTheme(@StyleRes int resid) {
        super.setTheme(resid);
    }
}
