package nd.com.handwrite;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * A drawing board of the writing page (scrawl or hand-write): what the page asks of the one shown.
 */
public interface IViewOption {

    void onDisplayToolbar(Toolbar toolbar, MenuItem item);

    void onLoadBackground(String path, int topPadding);

    void onClear();

    Bitmap getBitmapOnSend();

    void show(boolean isShow);

    void onAdjustSize(int size);

    void onDestroy();

    boolean hasSketch();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);
}
