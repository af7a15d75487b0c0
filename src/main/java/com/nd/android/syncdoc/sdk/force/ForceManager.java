/*
 * Manages server-side call records for the phone client and replays missed incoming calls. Each
 * request method posts, puts or gets JSON under BASE_FILE_URL through the inherited DAO helpers.
 * It wraps the outcome as a ConfHttpResponse, either OK with the body or ERROR with the exception
 * message and no body, and hands it with a listener to ConfHttpUtils.excuteAction.
 * doNetMediarecords fetches pending records and either rings the first recent one locally or
 * answers busy. When an outgoing call starts, createMediarecord4doCall stores the server's
 * record_id on the link parameter for later status updates through modifyMediarecord.
 */
package com.nd.android.syncdoc.sdk.force;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.confe.ConfHttpListener;
import com.nd.android.syncdoc.sdk.confe.ConfHttpResponse;
import com.nd.android.syncdoc.sdk.utils.ConfHttpUtils;
import com.nd.android.video.call.sdk.state.TeleLinkParameter;
import com.nd.android.video.call.sdk.state.TelecomLink;
import com.nd.android.video.call.sdk.state.bean.TeleP2PCallReq;
import com.nd.android.video.call.sdk.state.bean.TeleP2PCallRsp;
import com.nd.android.video.call.sdk.state.bean.TeleUser;
import com.nd.android.video.call.sdk.state.bean.TelecomMsgFactory;
import com.nd.conference.activity.CalleeActivity;
import com.nd.conference.bean.MediaExtro;
import com.nd.conference.bean.MediaRecordRsp;
import com.nd.conference.bean.MediaRecordsState;
import com.nd.conference.bean.Mediarecords;
import com.nd.conference.dao.BaseDao;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.video.utils.DebugUtils;
import com.nd.video.utils.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理手机端强制接入.
 */
public class ForceManager extends BaseDao<Object> {
	

	/**
	 * These type codes are what doCall and sendBusyMessage switch on; DEVICE_TYPE is written as
	 * from_device on records created here.
	 */
	public static final int DEVICE_TYPE = 1;//手机端类型
	public static final int TYPE_VIDEO = 0;//视频通话
	public static final int TYPE_AUDIO = 1;//语音通话
	public static final int TYPE_CONF = 2;//视频会议
	
	
	private static ForceManager mManager = null;
	/**
	 * Static and shared by every request, and null until setEvnBaseUrl runs, so that call must
	 * come before any request method.
	 */
	private static String BASE_FILE_URL;

	private ForceManager() {
	}

	public static void setEvnBaseUrl(String baseURL){
		// For example, "host" becomes "host/api"; each path adds its own "/".
		BASE_FILE_URL = baseURL+"/api";
	}
	
	/**
	 * Lazily creates the single instance. The second check inside the lock stops a thread that
	 * waited on the lock from building another one.
	 */
	public static ForceManager getInstance() {
		if (mManager == null) {
			synchronized (ForceManager.class) {
				if (mManager == null) {
					mManager = new ForceManager();
				}
			}
		}

		return mManager;
	}

	/**
	 * 添加未接来电，未接来电根据谁发起的指定from_device
	 * @param mediaRecord
	 * @param mlistener
	 */
	public void createMediarecord(final Mediarecords.Mediarecord mediaRecord, final ConfHttpListener mlistener) {
		// POSTs the record to /mediarecords. On DaoException the response is ERROR with the
		// exception message and a null body, which createMediarecord4doCall relies on to skip
		// parsing.
		ConfHttpUtils.excuteAction(new ConfHttpUtils.Action<String>() {

			@Override
			public ConfHttpResponse<String> doAction() {

				ConfHttpResponse<String> res = null;

				try {
					String Response = post(BASE_FILE_URL+ "/mediarecords",mediaRecord, null, String.class);
					res = new ConfHttpResponse<String>(ConfHttpResponse.RESULT.OK,null,Response);
				} catch (DaoException e) {
					e.printStackTrace();
					res = new ConfHttpResponse<String>(ConfHttpResponse.RESULT.ERROR,e.getMessage(),null);
				}

				return res;
			}
		}, mlistener);
	}
	/**
	 * 批量未接来电
	 */

	public void createMediarecords(final Mediarecords mediaRecords,final ConfHttpListener mListener){
		// Same pattern as createMediarecord, but the whole batch goes to /mediarecords/batch in
		// one POST.
		ConfHttpUtils.excuteAction(new ConfHttpUtils.Action<String>() {
			@Override
			public ConfHttpResponse<String> doAction() {
				ConfHttpResponse<String> res = null;
				try {
					new TypeToken<ArrayList<MediaRecordsState>>(){}.getType();
					String Response = post(BASE_FILE_URL+ "/mediarecords/batch",mediaRecords, null, String.class);
					res = new ConfHttpResponse<String>(ConfHttpResponse.RESULT.OK,null,Response);
				} catch (DaoException e) {
					e.printStackTrace();
					res = new ConfHttpResponse<String>(ConfHttpResponse.RESULT.ERROR, e.getMessage(),null);
				}
				return res;
			}
		}, mListener);


	}

	/**
	 * 修改未接来电
	 * @param record_id
	 * @param record
	 * @param mListener
	 */
	private void modifyMediarecord(final int record_id,final int record,final ConfHttpListener mListener){
		// PUTs a one-field body to the record's own path. For example, record_id 12 with record 4
		// sends {"new_status": 4} to BASE_FILE_URL/mediarecords/12.
		ConfHttpUtils.excuteAction(new ConfHttpUtils.Action<String>() {
			@Override
			public ConfHttpResponse<String> doAction() {
				ConfHttpResponse<String> res = null;
				try {
					Map<String, Object>param =new HashMap<String, Object>();
					param.put("new_status", record);
					String Response = put(BASE_FILE_URL+ "/mediarecords/"+record_id,param, null, String.class);
					DebugUtils.logd("im_message", "modifyMediarecord:"+Response+"   "+record);
					res = new ConfHttpResponse<String>(ConfHttpResponse.RESULT.OK, null,Response);
				} catch (DaoException e) {
					e.printStackTrace();
					res = new ConfHttpResponse<String>(ConfHttpResponse.RESULT.ERROR, e.getMessage(),null);
				}
				return res;
			}
		}, mListener);



	}

	/**
	 * 修改未接来电
	 */
	public void modifyMediarecords(HashMap<String,MediaRecordsState>map){
		// A null map does nothing. Keys are ignored, and each value's record_id gets status 4 with
		// no listener.
		if(null!=map){
			Iterator<Map.Entry<String, MediaRecordsState>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, MediaRecordsState> entry = iterator.next();
				MediaRecordsState recordState = entry.getValue();

				modifyMediarecord(recordState.getRecord_id(),4, null);
			}
		}


	}
	/**
	 * 处理网络传下来的强制接入
	 */
	public void doNetMediarecords(final Context context){

		// Runs on the fetched records: rings at most one fresh call and answers busy to every
		// other answerable record.
		ConfHttpListener  mListener =new ConfHttpListener() {
			@Override
			public void onResponse(ConfHttpResponse resp) {


				if(resp.getCode()== ConfHttpResponse.RESULT.OK){
					try {
						MediaRecordRsp mRecordRsp =(MediaRecordRsp) resp.getResp();
						if (mRecordRsp!=null) {
							//服务器当前时间
							long serverTime = TimeUtils.getMillis(mRecordRsp.cur_time,"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
							// cur_time is parsed before this check, so a bad server time throws
							// even when the list is empty.
							if (mRecordRsp.items==null||mRecordRsp.items.size()==0) {
								return;
							}
							Gson gson = new Gson();
							Boolean doCall =true;
							for (int i = 0; i < mRecordRsp.items.size(); i++) {
								Mediarecords.Mediarecord mediarecord =mRecordRsp.items.get(i);
								if(mediarecord==null){
									continue;
								}
								// ext_info holds a JSON string. A record whose ext_info is missing
								// or has no sessionid cannot be answered, so it is skipped.
								MediaExtro mExtro =gson.fromJson(mediarecord.getExt_info(), MediaExtro.class);
								if(mExtro==null||StringUtils.isEmpty(mExtro.sessionid)){
									continue;
								}
								//呼叫时间
								long localTime = TimeUtils.getMillis(mediarecord.getCall_time(),"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
								// Ages are in milliseconds against the server clock, not the
								// device clock. For example, a call 90,000 ms older than cur_time
								// exceeds 60,000 and gets a busy reply.
								if(serverTime-localTime>1000*60){
									//超过一分钟的未接来电直接回复忙
									sendBusyMessage(mediarecord.getType(),mediarecord.getFrom_user(),mExtro.sessionid,mExtro.conference_id);
									continue;
								}
								// doCall starts true and flips after the first fresh record. With
								// three fresh records, the first rings and the other two get busy
								// replies.
								if(doCall){
									doCall(context, mediarecord.getType(), mediarecord.getFrom_user(), mediarecord.getFrom_device(), mediarecord.getTo_user(), mExtro);
									doCall=false;
								}else{
									//其他未接来电直接拒绝
									sendBusyMessage(mediarecord.getType(),mediarecord.getFrom_user(),mExtro.sessionid,mExtro.conference_id);
								}

							}

						}
					} catch (ParseException e) {
						// A call time that fails to parse leaves the loop, so later records in the
						// same response go unanswered.
						e.printStackTrace();
					}


			  }
			}
		};
		ConfHttpUtils.excuteAction(new ConfHttpUtils.Action<MediaRecordRsp>() {

			@Override
			public ConfHttpResponse<MediaRecordRsp> doAction() {
				ConfHttpResponse<MediaRecordRsp>res=null;
				try {
					// The body is fetched as text and parsed with Gson here, which is why the
					// listener can cast the OK body to MediaRecordRsp.
					String content = get(BASE_FILE_URL+ "/mediarecords", null,String.class);
					DebugUtils.logd("im_message", content);
					MediaRecordRsp model = null;
					Gson gson =new Gson();
					model = gson.fromJson(content, MediaRecordRsp.class);
					res = new ConfHttpResponse<MediaRecordRsp>(ConfHttpResponse.RESULT.OK, null,model);
				} catch (DaoException e) {
					e.printStackTrace();
					res = new ConfHttpResponse<MediaRecordRsp>(ConfHttpResponse.RESULT.ERROR, e.getMessage(),null);
				}
				return res;
			}
		}, mListener);
	}

	/**
	 * Video and audio are replayed as a forged incoming call. A conference opens the callee screen
	 * only with a nonzero conference_id, and other types are dropped.
	 */
	private void doCall(Context context, int type,String from_user,int from_device,String to_user,MediaExtro mExtro){
		switch (type) {
		case TYPE_VIDEO:
		{
			// to_user comes first on purpose: forgeryMsg builds the request for the local user,
			// then rewrites its sender to from_user.
			forgeryMsg( to_user,  from_user,  from_device,  mExtro.sessionid,TeleLinkParameter.VIDEO_TYPE);
			break;
		}
		case TYPE_AUDIO:
		{
			forgeryMsg( to_user,  from_user,  from_device,  mExtro.sessionid,TeleLinkParameter.AUDIO_TYPE);
			break;
		}
		case TYPE_CONF:
		{
			if(mExtro.conference_id!=0){
				CalleeActivity.startCalleeActivity(context, from_user, mExtro.name, mExtro.conference_id, mExtro.sessionid);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Video and audio share one reply, a call response with code 2 on the telecom link. A
	 * conference sends an invite result with code 3 only when conference_id is nonzero.
	 */
	private void sendBusyMessage(int type,String from_user,String  sessionid,int conference_id){
		switch (type) {
		case TYPE_VIDEO:
		case TYPE_AUDIO:
		{
			TeleP2PCallRsp rsp =TelecomMsgFactory.createCallRsp(new TeleUser(from_user),sessionid, 2);
			_SyncDocManager.instance.getTelecomLink().sendMsg(rsp);
			break;
		}
		case TYPE_CONF:
		{
			if(conference_id!=0){
				_SyncDocManager.instance.getConferenceLink().doInviteResult(from_user, sessionid, 3, "用户忙", String.valueOf(conference_id));
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 结束后对未接来电操作
	 * 
	 */
	public void modifyMediaRecord4P2P(TeleLinkParameter linkParameter,TelecomLink.VideoTYPE type){
		// state starts at 0, so any type without a case sends 0. CALLEE_NO_RSP sets 5 before
		// reaching default.
		int state = 0;
		switch (type) {
		case CALL_CMP://电话拨打成功
			state = 0;
			break;
		case CALL_NONE://对方不在线
			state = 5;
			break;
		case CALLEE_REFUSE://对方拒绝
			state = 1;
			break;
		case CALL_NO_CONNECT://对方断网
			state = 6;
			break;
		case CALLEE_CANCEL://被叫取消
			state = 5;
			break;
		case CALLER_CANCEL://主叫取消
			state = 4;
			break;
		case CALLEE_NO_RSP:
			state = 5;
		default:
			break;
		}
		final int status = state;
		// Uses the record_id that createMediarecord4doCall stored; if that create failed, whatever
		// id the parameter already held is sent.
		modifyMediarecord(linkParameter.getRecord_id(), status,new ConfHttpListener(){

			@Override
			public void onResponse(ConfHttpResponse resp) {
				String res = (String) resp.getResp();
			}
			
		});
	}

	/**
	 * 
	 * 呼叫时更新record_id
	 */
	public void createMediarecord4doCall(final TeleLinkParameter linkParameter,int callType) {
		// Builds a record from the local uid to the peer. Any callType other than VIDEO_TYPE is
		// recorded as audio.
		if(linkParameter==null){
			return;
		}
		DebugUtils.logd("im_message", "createMediarecord4doCall:");
		Mediarecords.Mediarecord mediarecord = new Mediarecords.Mediarecord();
		mediarecord.setFrom_user(_SyncDocManager.instance.getTelecomLink().getCurrentUid());
		mediarecord.setFrom_device(DEVICE_TYPE);
		mediarecord.setTo_user(linkParameter.getPeerUser().getUid());
		if(TeleLinkParameter.VIDEO_TYPE == callType){
			mediarecord.setType(TYPE_VIDEO);
		}else{
			mediarecord.setType(TYPE_AUDIO);
		}
		try {
			// If building the JSON fails, ext_info stays unset and the record is still posted.
			JSONObject Jobject =new JSONObject();
			Jobject.put("sessionid", linkParameter.getSessionid());
			mediarecord.setExt_info(Jobject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		createMediarecord(mediarecord, new ConfHttpListener(){

			@Override
			public void onResponse(ConfHttpResponse resp) {
				try {
					String res = (String) resp.getResp();
					DebugUtils.logd("im_message", "createMediarecord:"+res);
					//请求失败时没有返回内容
					if (res == null) {
						return;
					}
					JSONObject mJson = new JSONObject(res);
					// The id lands on the shared link parameter so that modifyMediaRecord4P2P can
					// update this record when the call ends.
					linkParameter.setRecord_id(mJson.getInt("record_id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		
	});
		
	}
	
	public void modifyMediaRecord(int record_id,int code){
		// status starts at 7, so an unlisted code such as 5 sends 7, the same as 99. Codes 0 to 3
		// pass through unchanged, and -1 becomes 6.
		int status =7;
		switch (code) {
		case 1:
			status = 1;
			break;
		case 2:
			status = 2;
			break;
		case 3:
			status = 3;
			break;
		case 0:
			status = 0;
			break;
		case 99:
			status = 7;
			break;
		case -1:
			status = 6;//已结束
			break;
		}
		modifyMediarecord(record_id, status,new ConfHttpListener(){

			@Override
			public void onResponse(ConfHttpResponse resp) {
				DebugUtils.logd("im_message", "sendBoxMessage modifyMediarecord");
				
			}

		});
	}
	/**
	 * 伪造电话消息，走电话模块的流程
	 */
	private void forgeryMsg(String from_user,String to_user,int to_type,String sessionid,int type) {
		//构造消息到接收方
		TeleP2PCallReq reqr = TelecomMsgFactory.createCallReq(type, from_user, sessionid);
		//伪造发送方为主叫方
		reqr.getFrom().setUid(to_user);
		// After this rewrite the request appears to come from the original caller's uid and device
		// type.
		reqr.getFrom().setType(to_type);
		String content = new Gson().toJson(reqr);
		// Feeding the JSON to the telecom link as a received TELE_P2P_CALL_REQ sends the missed
		// call through the normal incoming-call handling.
		_SyncDocManager.instance.getTelecomLink().onReceiveMsg("TELE_P2P_CALL_REQ",content);
	}



	
}
