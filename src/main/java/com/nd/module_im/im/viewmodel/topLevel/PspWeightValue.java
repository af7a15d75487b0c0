/*
 * Keys a conversation on the weight of the official account found by its contact id, using
 * priority band 2.
 */
package com.nd.module_im.im.viewmodel.topLevel;

import com.nd.module_im.im.viewmodel.IRecentConversation;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

public class PspWeightValue extends BaseSortValue {
    private static final int PSP_WEIGHT_PRIORITY = 2;

    public PspWeightValue() {
        mPriority = PSP_WEIGHT_PRIORITY;
    }

    @Override
    protected long getSubValue(IRecentConversation conversation) {
        OfficialAccountDetail pspDetail = OfficialAccountWrapper.getOfficialAccountByUri(conversation.getContactId());
        long result = 0L;
        // If no account is found, the weight stays 0, and the base class then returns 0 for the
        // whole key.
        if (null != pspDetail) {
            result = pspDetail.getWeight();
        }

        return result;
    }
}
