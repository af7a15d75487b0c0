// Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library, not served): the labels of a pull indicator.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);
}
