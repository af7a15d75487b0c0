package com.nd.module_cloudalbum.analyze.renrentong.http;

import com.nd.module_cloudalbum.analyze.renrentong.model.ItemListResponse;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

final class CodeOnSubscribe implements Observable.OnSubscribe<String> {


    @Override
    public void call(Subscriber<? super String> subscriber) {
        emitCode(subscriber);
    }

    // Emits the code of the first item, or an empty string if there is none or the request fails.
    public void emitCode(Subscriber<? super String> subscriber) {
        String strAppId = "";
        try {
            ItemListResponse itemList = RenrentongCodeRequest.getItemList();
            if (itemList != null && itemList.getItems() != null && !itemList.getItems().isEmpty()) {
                // If the item has no code, null is emitted instead of the empty default.
                strAppId = itemList.getItems().get(0).getCode();
            }
        } catch (ResourceException e) {
            e.printStackTrace();
        }

        // Always emits one value and completes, even after a ResourceException, so subscribers
        // never get onError from here.
        subscriber.onNext(strAppId);
        subscriber.onCompleted();
    }
}
