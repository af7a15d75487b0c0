/*
 * Bridges phone-number lookups to listeners. doQueryIMStatus triggers the request event with the
 * uid as "workId". The reply arrives as the response event, which onRecieveEvent sends to
 * rcv_NumberEvent. That method builds a PhoneNumber and hands it to every Observer added through
 * addObserver. Being a singleton, the instance the factory registers is the one callers observe.
 */
package com.nd.video.receiveevent.impl;

import android.content.Context;

import com.nd.conference.bean.PhoneNumber;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.video.utils.DebugUtils;

import java.util.Observable;
import java.util.Observer;

public class ReceiveEvent_PhoneNumber extends ReceiveEvent_Base {

	private static final String PHONE_NUMBER_REQ = "com.nd.social.ERP/getUserPhoneNubmerEvent";
	private static final String PHONE_NUMBER_RES = "event_receive_erp_mobile_number";

	private static ReceiveEvent_PhoneNumber sInstance = null;
	public static final String TAG = "StrongRemindDialog";
	
	private Observable mObservable = new Observable(){
		@Override
		public void notifyObservers(Object data) {
			setChanged();
			super.notifyObservers(data);
		}
	};
	
	private ReceiveEvent_PhoneNumber() {
		super(PHONE_NUMBER_RES, PHONE_NUMBER_RES, true);
	}
	
	public static ReceiveEvent_PhoneNumber getInstance() {
        if (sInstance == null) {
            synchronized (ReceiveEvent_PhoneNumber.class) {
                if (sInstance == null) {
                    sInstance = new ReceiveEvent_PhoneNumber();
                }
            }
        }
        return sInstance;
    }
	
	/**
	 * 请求erp获取电话号码
	 */
	public static MapScriptable doQueryIMStatus(Context ctx, String uid) {
		MapScriptable resultMap = new MapScriptable();
		resultMap.put("workId", uid);
		AppFactory.instance().triggerEvent(ctx, PHONE_NUMBER_REQ, resultMap);
		DebugUtils.logd(TAG, "doQueryIMStatus uid is " + uid);
		// The reply is asynchronous, so callers get null here and must wait for the observer.
		return null;
	}

	/**
	 * 获取到号码
	 */
	public MapScriptable rcv_NumberEvent(Context ctx,
			MapScriptable paramMap) {
		PhoneNumber mPhoneNumber = new PhoneNumber();
		// A missing key leaves that field unset; a present value must be a String or the cast
		// throws.
		if(paramMap.containsKey("workId")){
			mPhoneNumber.uid = (String) paramMap.get("workId");
		}
		if(paramMap.containsKey("mobile")){
			mPhoneNumber.mobile = (String) paramMap.get("mobile");
		}
		DebugUtils.logd(TAG, "rcv_NumberEvent uid is " + mPhoneNumber.uid+"   "+mPhoneNumber.mobile);
		mObservable.notifyObservers(mPhoneNumber);
		return paramMap;
	}
	
	/**
	 * 注册
	 */
	public void addObserver(Observer observer){
		mObservable.addObserver(observer);
	}
	
	public void removeObserver(Observer observer){
		mObservable.deleteObserver(observer);
	}

	@Override
	public MapScriptable onRecieveEvent(Context context, MapScriptable paramMap) {
		return rcv_NumberEvent(context, paramMap);
	}
}
