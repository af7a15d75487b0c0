/*
 * App factory component that reads its service host at init and opens the use-confirm page for the
 * "available" page. getHost stays null until onInit runs. getPage returns null and goPageForResult
 * does nothing, so only goPage can open a page.
 */
package com.nd.ele.android.coin.certificate;

import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.viewpresenter.use.UseConfirmActivity;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The coin certificate component: page "available" (object_id, object_type, object_name) uses a
 * certificate for a course or chapter. Its service is the property "ecoin/host".
 */
public class CoinCertificateComponent extends ComponentBase {

    private static String sHost;

    public static String getHost() {
        return sHost;
    }

    @Override
    public void onInit() {
        sHost = EleConfigPropertyUtils.getServerHost(getId(), "ecoin", "host");
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Any other page name is ignored without error.
        if ("available".equals(pageUri.getPageName())) {
            // Each parameter is URL-decoded before it goes into the config passed to the activity.
            CoinCertificateConfig config = new CoinCertificateConfig(pageUri.getParamHaveURLDecoder("object_id"),
                    pageUri.getParamHaveURLDecoder("object_type"), pageUri.getParamHaveURLDecoder("object_name"));
            // The config travels as a Serializable extra under EXTRA_CONFIG.
            context.startActivity(new Intent(context, UseConfirmActivity.class).putExtra(UseConfirmActivity.EXTRA_CONFIG, config));
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }
}
