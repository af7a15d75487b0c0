/*
 * Reply to an upload-to-server notification. Setting the raw JSON fills the file name, error
 * description, error code and status, which the interface getters then return. setErrorCode lets
 * the caller overwrite the parsed code afterwards. Equality and hashing are left to the base
 * class.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage_UploadToServerResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> Description：上传文件到服务通知回复控制消息类，该消息类作为上传文件的一个通知回复</p>
 */
public class ControlMessage_UploadToServerResponse extends ControlMessageImpl implements IControlMessage_UploadToServerResponse {

	private int mUploadStatus;
	private int mErrorCode;
	private String mErrorDesc;
	private String mFileName;
	private final String NAME = "name";
	private final String ERROR_CODE = "errorcode";
	private final String ERROR_DESC = "errordesc";
	private final String STATUS = "status";

	public ControlMessage_UploadToServerResponse() {
		mType = ControlType.UPLOAD_TO_SERVER_RESPOND;
	}

	@Override
	public void setRawMessage(String msg) {
		// The raw text is stored first, so it is kept even when parsing below fails.
		super.setRawMessage(msg);
		try {
			JSONObject pObject = new JSONObject(msg);
			// Missing keys give defaults: an empty string for the name and description, and 0 for
			// the code and status.
			mFileName = pObject.optString(NAME);
			mErrorDesc = pObject.optString(ERROR_DESC);
			mErrorCode = pObject.optInt(ERROR_CODE);
			mUploadStatus = pObject.optInt(STATUS);
			
		} catch (JSONException e) {
			// On invalid JSON the fields keep their earlier values, which are null or 0 on a fresh
			// instance.
			e.printStackTrace();
		}
	}

	@Override
	public String getFileName() {
		return mFileName;
	}

	@Override
	public String getErrorDesc() {
		return mErrorDesc;
	}

	@Override
	public int getErrorCode() {
		return mErrorCode;
	}
	@Override
	public int getUploadStatus() {
		return mUploadStatus;
	}

	/**
	 * 设置消息的上传错误码
	 * @param errorCode 错误码
	 */
	public void setErrorCode(int errorCode) {
		// Overwrites the code parsed by setRawMessage; a later setRawMessage call replaces it
		// again.
		mErrorCode = errorCode;
	}
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}
	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
