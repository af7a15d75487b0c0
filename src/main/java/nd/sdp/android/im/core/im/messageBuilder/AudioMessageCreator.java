/*
 * Builds voice messages into the inherited mMessage slot, either from a local file path or from
 * existing audio file info; both methods return this so calls can be chained.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.MessageAudioInfo;

/**
 * 语音消息内容创建类
 */
public class AudioMessageCreator extends AbstractMessageCreator
{

	/**
	 * 通过文件创建音频消息
	 * @param path
	 * @return
	 * @throws IMException
	 */
	public AudioMessageCreator fromPath(String path) throws IMException
	{
		// Replaces any message built earlier; if the factory throws IMException, the assignment
		// never runs and the previous mMessage stays in place.
		mMessage = AudioMessageImpl.newInstance(path);
		return this;
	}
	
	/**
	 * 通过文件信息创建语音消息
	 * @param audioInfo
	 * @return
	 * @throws IMException
	 */
	public AudioMessageCreator fromFileInfo(MessageAudioInfo audioInfo) throws IMException {
		mMessage = AudioMessageImpl.newInstanceByFileInfo(audioInfo);
		return this;
	}

}
