/*
 * Holds analytics event IDs and the label strings that go with them, one static nested class per
 * event. Each class pairs an EVENT_ID with the values that can describe it. The classes split into
 * conference-screen events (IDs starting with vcc_conf) and one-to-one call events (IDs starting
 * with vcc_voip). Callers pick a class, then pass its EVENT_ID with one of its labels, so a label
 * string only means something together with the event ID from the same class.
 */
package com.nd.conference.util.umeng;

public class UMengConstant {
	/**
	 * Records how a conference was entered, with one label each for the conference, audio and
	 * video entry points.
	 */
	public static class Conference_JoinPoint{//进入会议入口点
		public static final String EVENT_ID = "vcc_conf_entrypoint";
		public static final String CONFERENCE_POINT = "会议";
		public static final String AUDIO_POINT = "音频";
		public static final String VIDEO_POINT = "视频";
	}
	
	/**
	 * Holds only an event ID and no labels, so this event has no fixed value set here.
	 */
	public static class MainConferenceExit{
		public static final String EVENT_ID = "vcc_conf_back_temp";
	}
	
	/**
	 * Each interaction button in the conference screen maps to one of these five labels under a
	 * single event ID.
	 */
	public static class MainConferenceInteract{
		public static final String EVENT_ID = "vcc_conf_interactive";
		public static final String ACTION_FLOWER = "撒花";
		public static final String ACTION_EGG = "扔鸡蛋";
		public static final String ACTION_COUNT = "倒计时";
		public static final String ACTION_SOUND = "听不清";
		public static final String ACTION_APPLAUSE = "鼓掌";
	}
	
	/**
	 * The labels name the entries of the conference's more menu: document list, member list, vote
	 * and interaction.
	 */
	public static class MainConferenceRightMenu{
		public static final String EVENT_ID = "vcc_conf_more";
		public static final String DOCUMENT = "文档列表";
		public static final String MEMBERLIST = "成员列表";
		public static final String VOTE = "投票";
		public static final String INTERACT = "互动";
	}
	
	public static class MainConferenceMinMenu{
		public static final String EVENT_ID = "vcc_conf_mode";
		public static final String MODELMASTER = "主讲模式";
		public static final String MODEL4SCREEN = "四分屏";
		public static final String MODELDOCUMENT = "文档模式";
	}
	
	public static class MainConferenceAudio{
		public static final String EVENT_ID = "vcc_conf_audiodevice";
		public static final String FUNCTION_SPEAKER = "扬声器";
		public static final String FUNCTION_HEADSET = "耳机";
		public static final String FUNCTION_HF = "免提";
	}
	
	/**
	 * The mute labels are the same strings as in P2PAudioMUTEX and P2PVideoMUTEX. Only the event
	 * ID tells these events apart, so the ID must come from the matching class.
	 */
	public static class MainConferenceSound{
		public static final String EVENT_ID = "vcc_conf_audiomenu";
		public static final String MUTEX = "静音";
		public static final String NOMUTEX = "非静音";
	}
	
	public static class MainConferenceCamera{
		public static final String EVENT_ID = "vcc_conf_camera_location";
		public static final String AFTER = "后置";
		public static final String BEFORE = "前置";
	}
	
	/**
	 * Camera on/off is kept here, separate from MainConferenceCamera, which holds front/back
	 * position.
	 */
	public static class MainConferenceCameraState{
		public static final String EVENT_ID = "vcc_conf_camera_switch";
		public static final String OPEN = "打开";
		public static final String CLOSE = "关闭";
	}
	
	public static class MainConferenceInvite{
		public static final String EVENT_ID = "vcc_conf_invite";
	}
	
	public static class MainConferenceDoc{
		public static final String EVENT_ID = "vcc_conf_file_synergy";
		public static final String SWITCHFILE = "切换协同文件";
		public static final String STARTSYN = "开始协同";
	}
	
	public static class MainConferenceFile{
		public static final String EVENT_ID = "vcc_conf_file_list";
	}
	
	
	/**
	 * Covers four call outcomes: answered, no answer, refused and hung up by the caller.
	 */
	public static class CallResult{
		public static final String EVENT_ID = "vcc_voip_call";
		public static final String SUCCESSFUL = "成功接听";
		public static final String NORSP = "无人接听";
		public static final String REFUSE = "拒绝";
		public static final String HANDOFF = "主动挂断";
	}
	
	public static class P2PEND{
		public static final String EVENT_ID = "vcc_voip_talking";
		public static final String EXCEPTION_END = "设备异常";
		public static final String NORMAL_END = "正常结束";
	}
	
	public static class P2PDURATION{
		public static final String EVENT_ID = "vcc_voip_duration";
		public static final String DURATION = "时长";
	}
	
	/**
	 * Unlike most labels in this class, these network type labels are plain ASCII.
	 */
	public static class P2PNETState{
		public static final String EVENT_ID = "vcc_voip_net";
		public static final String STATE_WIFI = "wifi";
		public static final String STATE_WWAN = "wwan";
	}
	
	public static class P2PAudioMUTEX{
		public static final String EVENT_ID = "vcc_voip_audio_audiomenu";
		public static final String MUTEX = "静音";
		public static final String NOMUTEX = "非静音";
	}
	
	public static class P2PAudioDevice{
		public static final String EVENT_ID = "vcc_voip_audio_audiodevice";
		public static final String SPEAKER = "扬声器";
		public static final String HEADSET = "耳机";
		public static final String HAND_FREE = "免提";
	}
	
	public static class P2PVideoMUTEX{
		public static final String EVENT_ID = "vcc_voip_video_audiomenu";
		public static final String MUTEX = "静音";
		public static final String NOMUTEX = "非静音";
	}
	
	public static class P2PVideoDevice{
		public static final String EVENT_ID = "vcc_voip_video_audiodevice";
		public static final String SPEAKER = "扬声器";
		public static final String HEADSET = "耳机";
		public static final String HAND_FREE = "免提";
	}
	
	/**
	 * Despite the class name, these labels are camera positions (rear and front). The on/off
	 * labels live in P2PCameraDevice.
	 */
	public static class P2PCameraState{
		public static final String EVENT_ID = "vcc_voip_video_camera_location";
		public static final String AFTER = "后置";
		public static final String BEFORE = "前置";
	}
	
	public static class P2PCameraDevice{
		public static final String EVENT_ID = "vcc_voip_video_camera_switch";
		public static final String OPEN = "打开";
		public static final String CLOSE = "关闭";
	}
	
	/**
	 * Covers call features outside the menus above: picture-in-picture and minimize.
	 */
	public static class OtherFunction{
		public static final String EVENT_ID = "vcc_voip_others";
		public static final String PIP = "画中画";
		public static final String MINMISIZE = "最小化";
	}
	
	
}
