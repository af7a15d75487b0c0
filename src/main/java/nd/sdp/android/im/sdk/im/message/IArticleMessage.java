/*
 * A message made of ArticleItem entries, with a list that can be replaced plus the getAds and
 * getAdsIcon strings.
 */
package nd.sdp.android.im.sdk.im.message;

import java.util.ArrayList;

public interface IArticleMessage extends ISDPMessage {
    ArrayList<ArticleItem> getItems();

    void setItems(ArrayList<ArticleItem> items);

    String getAdsIcon();

    String getAds();
}
