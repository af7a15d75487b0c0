/*
 * Keeps a registry of component pages keyed by lowercased page name and routes page requests from
 * the app framework to the matching page. The single shared instance builds and fills the map once
 * in its constructor, and after that the map is only read. goPage opens a page directly, getPage
 * returns a wrapper describing it, and goPageForResult opens it so a result comes back to the
 * caller's activity. If a name has no page, the two navigation calls show a "not supported, check
 * version" toast, while getPage returns null.
 */
package com.nd.module_im.appFactoryComponent.comppage;

import android.content.Context;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Chat;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseContact;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseContact2;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseContacts;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChosePersonGroups;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseGroups;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_CloudContact;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_CnfFile;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Contact;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_DismissGroup;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FontSizeSetting;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FriendGroup;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FriendList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupNotice;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupShare;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_MultiForwardMsg;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_MultiOnline;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_PadChatList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_SelChatFile;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_SelLocalFile;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_SelOrg;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Setting;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public final class CompPageFactory {
    /**
     * Created lazily by getInstance; stays null until the first call.
     */
    private static CompPageFactory sInstance = null;

    /**
     * Maps the lowercased page name to its page. It is filled only during construction, so the set
     * of pages is fixed for the life of the instance.
     */
    private Map<String, ICompPage> mCompPages;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops a second
     * thread that was waiting on the lock from building another factory.
     */
    public static CompPageFactory getInstance() {
        if (sInstance == null) {
            synchronized (CompPageFactory.class) {
                if (sInstance == null) {
                    sInstance = new CompPageFactory();
                }
            }
        }
        return sInstance;
    }

    private CompPageFactory() {
        mCompPages = new HashMap<>();
        initCompPage();
    }

    /**
     * Registers every built-in page. Order matters only when two pages report the same name,
     * because addCompPage then keeps whichever entry its containsKey test allows.
     */
    private void initCompPage() {
        addCompPage(new CompPage_Chat());
        addCompPage(new CompPage_ChatList());
        addCompPage(new CompPage_CloudContact());
        addCompPage(new CompPage_Contact());
        addCompPage(new CompPage_GroupDetail());
        addCompPage(new CompPage_GroupShare());
        addCompPage(new CompPage_Setting());
        addCompPage(new CompPage_MultiOnline());
        addCompPage(new CompPage_CnfFile());
        addCompPage(new CompPage_FriendGroup());
        addCompPage(new CompPage_FriendList());
        addCompPage(new CompPage_PadChatList());
        addCompPage(new CompPage_ChoseContact());
        addCompPage(new CompPage_FontSizeSetting());
        addCompPage(new CompPage_DismissGroup());
        addCompPage(new CompPage_SelChatFile());
        addCompPage(new CompPage_SelLocalFile());
        addCompPage(new CompPage_ChoseContacts());
        addCompPage(new CompPage_SelOrg());
        addCompPage(new CompPage_ChoseContact2());
        addCompPage(new CompPage_ChoseGroups());
        addCompPage(new CompPage_MultiForwardMsg());
        addCompPage(new CompPage_GroupNotice());
        addCompPage(new CompPage_ChosePersonGroups());
    }

    /**
     * Skips null pages and any page whose getPageName() is already a key. The stored key is the
     * lowercased name, so "queryUserDevices" is stored as "queryuserdevices".
     */
    private void addCompPage(ICompPage compPage) {
        if (compPage != null) {
            if (!mCompPages.containsKey(compPage.getPageName())) {
                mCompPages.put(compPage.getPageName().toLowerCase(), compPage);
            }
        }
    }

    /**
     * The lookup lowercases the requested name, so matching ignores case: "Chat_List" and
     * "chat_list" reach the same page. An unknown name shows a toast and logs the full URL, and
     * nothing is opened.
     */
    public void goPage(Context context, PageUri uri) {
        ICompPage compPage = mCompPages.get(uri.getPageName().toLowerCase());
        if (compPage != null) {
            compPage.goPage(context, uri);
        } else {
            Toast.makeText(context, R.string.im_chat_fun_not_support_check_version, Toast.LENGTH_SHORT).show();
            Logger.w("CompPageFactory", "goPage is not valid uri:" + uri.getPageUrl());
        }
    }

    /**
     * Returns null when no page has this name or when the page itself returns null.
     */
    public PageWrapper getPage(Context context, PageUri uri) {
        PageWrapper pageWrapper = null;
        ICompPage compPage = mCompPages.get(uri.getPageName().toLowerCase());
        if (compPage != null) {
            pageWrapper = compPage.getPage(context, uri);
        }
        return pageWrapper;
    }

    /**
     * Same case-insensitive lookup as goPage. When the name is unknown, the toast is shown on the
     * callback's activity context and nothing is logged.
     */
    public void goPageForResult(PageUri uri, ICallBackListener compCallAPI) {
        ICompPage compPage = mCompPages.get(uri.getPageName().toLowerCase());
        if (compPage != null) {
            compPage.goPageForResult(uri, compCallAPI);
        } else {
            Toast.makeText(compCallAPI.getActivityContext(), R.string.im_chat_fun_not_support_check_version, Toast
                    .LENGTH_SHORT).show();
        }
    }
}
