/*
 * A plain mutable holder for one web-view menu entry, filled through setters and read through the
 * IWebViewMenuItemWithIcon getters; it holds no logic of its own.
 */
package com.nd.smartcan.appfactory.script.common;

import android.graphics.drawable.Drawable;

import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItemWithIcon;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;

public class MenuBean implements IWebViewMenuItemWithIcon{

    /**
     * The icon can be given as a resource name here or as a ready Drawable in mMenuIcon, and the
     * two are stored independently.
     */
    private String mMenuIconResName;
    private String mMenuName;
    private String mExtendMsg;
    private Drawable mMenuIcon;
    /**
     * It is set through setOnClickEventName but read back through getClickEventName().
     */
    private String mOnClickEventName ;
    /**
     * JsBridgeManager.regiesterMenu reads this id as the registry key, so set it before
     * registering; changing it afterwards does not move the entry.
     */
    private String mMenuId;
    /**
     * Read back through getCallbackEventName().
     */
    private String mOnCallbackName;
    /**
     * Stored as a String and returned unchanged by getMenuNameResourceId().
     */
    private String mMenuNameId;

    private WebViewConst.MenuType mType;

    /**
     * 获取在res中的图片名称
     */
    @Override
    public String getMenuIconResName() {
        return mMenuIconResName;
    }

    public void setMenuIconResName(String mMenuIconResName) {
        this.mMenuIconResName = mMenuIconResName;
    }

    /**
     * 获取矩阵定义的菜单名称
     */
    public String getMenuName(){
        return mMenuName;
    }

    public void setMenuName(String mMenuName) {
        this.mMenuName = mMenuName;
    }

    @Override
    public String getExtendMsg() {
        return mExtendMsg;
    }

    public void setExtendMsg(String extendMsg) {
        this.mExtendMsg = extendMsg;
    }

    @Override
    public Drawable getMenuIcon() {
        return mMenuIcon;
    }

    public void setMenuIcon(Drawable mIcon) {
        this.mMenuIcon = mIcon;
    }

    @Override
    public String getClickEventName() {
        return mOnClickEventName;
    }

    public void setOnClickEventName(String mOnClickEventName) {
        this.mOnClickEventName = mOnClickEventName;
    }

    @Override
    public String getMenuId() {
        return mMenuId;
    }

    public void setMenuId(String mMenuId) {
        this.mMenuId= mMenuId;
    }

    @Override
    public WebViewConst.MenuType getType() {
        return mType;
    }

    public void setType(WebViewConst.MenuType mType) {
        this.mType = mType;
    }

    @Override
    public String getCallbackEventName() {
        return mOnCallbackName;
    }

    public void setOnCallbackName(String mOnCallbackName) {
        this.mOnCallbackName = mOnCallbackName;
    }

    @Override
    public String getMenuNameResourceId() {
        return mMenuNameId;
    }

    public void setMenuNameResourceId(String mMenuNameId) {
        this.mMenuNameId = mMenuNameId;
    }
}
