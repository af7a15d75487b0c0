package nd.sdp.android.im.sdk.im.observer;

public interface IIMDbUpgradeListener {
    void onUpgradeProgress(int percent);
}
