/*
 * Article message whose XML root "article" carries ads-icon and ads attributes plus a list of item
 * children mapped to ArticleItem objects. The first item supplies both the display text and the
 * search text, and the raw message is the display fallback when there are no items. The content
 * type is fixed to ARTICLE at construction.
 */
package nd.sdp.android.im.core.im.messageImpl;

import java.util.ArrayList;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.utils.ArrayUtils;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlObject;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlSerializable;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;

@XmlSerializable(root = ArticleMessageImpl.ROOT)
public class ArticleMessageImpl extends SDPMessageImpl implements IArticleMessage
{

	static final String ROOT = "article";
	private final String ITEM = "item";
	private final String ADS_ICON = "ads-icon";
	private final String ADS = "ads";

	@XmlAttribute(name = ADS_ICON, parent = ROOT, tag = ROOT)
	private String mAdsIcon;
	@XmlAttribute(name = ADS, parent = ROOT, tag = ROOT)
	private String mAds;
	/**
	 * 文章
	 */
	@Transient
	@XmlObject(parent = ROOT, tag = ITEM)
	private ArrayList<ArticleItem> mArticleItems;

	/**
	 * Starts with an empty item list so getDisplayText and checkSearchText have a list to inspect
	 * before any parsing.
	 */
	public ArticleMessageImpl() {
		mArticleItems = new ArrayList<ArticleItem>();
		this.contentType = ContentType.ARTICLE.getStringValue();
	}

	/**
	 * Recreates an empty list if setItems(null) cleared it, so callers of getItems never receive
	 * null.
	 */
	@Override
	public ArrayList<ArticleItem> getItems() {
		if (mArticleItems == null) {
			mArticleItems = new ArrayList<ArticleItem>();
		}
		return mArticleItems;
	}

	@Override
	public void setItems(ArrayList<ArticleItem> pItems) {
		mArticleItems = pItems;
	}

	/**
	 * Returns the first item's title, or the raw message when the item list is empty.
	 */
	@Override
	public String getDisplayText() {
		return mArticleItems.isEmpty() ? rawMessage : mArticleItems.get(0).title;
	}

	/**
	 * Only another ArticleMessageImpl can be equal, and the final decision is the superclass's.
	 * hashCode also delegates, keeping the pair consistent.
	 */
	@Override
	public boolean equals(Object pObj) {
		if (pObj == null || !(pObj instanceof ArticleMessageImpl)) {
			return false;
		}
		else {
			return super.equals(pObj);
		}
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String getAdsIcon() {
		return mAdsIcon;
	}

	@Override
	public String getAds() {
		return mAds;
	}

	/**
	 * Joins the first item's title and summary with CRLF. With no items, searchText keeps its
	 * previous value.
	 */
	@Override
	public void checkSearchText() {
		if (!ArrayUtils.isEmpty(mArticleItems)) {
			searchText = mArticleItems.get(0).title + "\r\n" + mArticleItems.get(0).summary;
		}
	}

}
