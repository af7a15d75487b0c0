/*
 * Builds the chat screen's bottom bar: a text input with a send button, a grid of emotions, a grid
 * of pluggable functions and a quick-reply list supplied from outside. Text goes out through the
 * current IConversation, split into parts and marked as burn when the burn manager says so. In a
 * one-to-one chat, edits can also send a throttled typing control message. Sending only works
 * after setConversation, and the quick-reply methods only work after initDepView, because
 * mLvQuickReply stays null until then. The host forwards onSaveInstanceState and
 * onRestoreInstanceState so the draft and a pending camera file survive recreation.
 */
package com.nd.module_im.im.widget.chat_bottom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.ResizeRelativeLayout;
import com.nd.module_im.viewInterface.burn.IBurnModeManager;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.sdp.android.common.res.StyleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import rx.functions.Action1;

/**
 * 聊天页底部: 输入框与发送, 表情面板, 功能面板(拍照、图片、文件...), 常用语; 单聊中输入时告诉对方正在输入
 */
public class ChatBottomView extends LinearLayout {
    /**
     * Bundle keys for the draft text and the camera output path, written by onSaveInstanceState
     * and read by onRestoreInstanceState.
     */
    private static final String KEY_INPUT = "chat_bottom_input";
    private static final String KEY_CAMERA_FILE = "chat_bottom_camera_file";
    /**
     * 两次"正在输入"之间至少隔 5 秒
     */
    private static final long TYPING_INTERVAL = 5000;

    private final EditText mEtInput;
    private final View mBtnSend;
    private final View mBtnMore;
    private final View mBtnEmotion;
    private final GridView mGvFunctions;
    private final GridView mGvEmotions;
    private ListView mLvQuickReply;
    private IConversation mConversation;
    private IBurnModeManager mBurnModeManager;
    /**
     * This list backs the function grid's adapter, and grid position i calls mFunctions.get(i).
     * For that reason it is cleared and refilled in place, never replaced.
     */
    private final List<IBottomFunction> mFunctions = new ArrayList<>();
    /**
     * Output file of the last camera capture. getCameraAction sets it before the camera starts,
     * getCameraFile reads it after the result, and the saved Bundle carries it across recreation.
     */
    private File mCameraFile;
    /**
     * Wall-clock milliseconds of the last typing message sent. It starts at 0, so the first
     * qualifying edit sends straight away.
     */
    private long mLastTypingTime;
    private boolean mIsBirthdayUser;
    private ChatFragment.ChatUIInterface mChatUIInterface;

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates with attachToRoot set to true, so the layout's children become children of this
        // LinearLayout and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.im_chat_bottom_view, this, true);
        mEtInput = (EditText) findViewById(R.id.et_chat_input);
        mBtnSend = findViewById(R.id.btn_chat_send);
        mBtnMore = findViewById(R.id.btn_chat_more);
        mBtnEmotion = findViewById(R.id.btn_chat_emotion);
        mGvFunctions = (GridView) findViewById(R.id.gv_chat_functions);
        mGvEmotions = (GridView) findViewById(R.id.gv_chat_emotions);
        mBtnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        mBtnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(mGvFunctions);
            }
        });
        mBtnEmotion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(mGvEmotions);
            }
        });
        // Emotion data is initialised before getEmotions is read. The same list is captured by the
        // click listener, so a grid position maps to the adapter's item.
        EmotionManager.getInstance().initData(context);
        final List<String> emotions = EmotionManager.getInstance().getEmotions();
        mGvEmotions.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emotions));
        mGvEmotions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inserts at the cursor start instead of appending; when there is a selection, the
                // emotion goes in before it and does not replace it.
                mEtInput.getText().insert(mEtInput.getSelectionStart(), emotions.get(position));
            }
        });
        mGvFunctions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Function clicks need the owning fragment; if none is found, the click does
                // nothing.
                Fragment chat = getChatFragment();
                if (chat != null) {
                    mFunctions.get(position).onClick(chat);
                }
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only when the text has non-whitespace content; for example,
                // input of two spaces keeps it disabled.
                mBtnSend.setEnabled(s.toString().trim().length() > 0);
                // Runs on every edit, including the clearing after a send; sendTyping itself
                // filters by chat type, input length and interval.
                sendTyping();
            }
        });
        // Starts disabled because the empty input fires no text change during construction.
        mBtnSend.setEnabled(false);
    }

    /**
     * Finds the ChatFragment whose view resolves this view's id to this exact instance, so with
     * several chat fragments only the one holding this bar matches. The context has to resolve to
     * a FragmentActivity, as the cast requires; null is returned when no fragment matches.
     */
    private Fragment getChatFragment() {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatFragment && fragment.getView() != null && fragment.getView().findViewById(getId()) == this) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Toggles a panel. It records whether the panel was hidden, closes both panels, then reopens
     * this one only if it had been hidden. Tapping the open panel's button closes it, and tapping
     * the other button switches panels. The soft keyboard is hidden whenever a panel opens.
     */
    private void showPanel(View panel) {
        boolean show = panel.getVisibility() != VISIBLE;
        dismiss();
        if (show) {
            ActivityUtil.hideSoftInput(getContext());
            panel.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing without a conversation or when the text is blank, and in that case the input is
     * kept. The untrimmed text is split by MessageUtils.splitLongMessage, with 1000 as its size
     * argument, and the parts are sent in order. The input is cleared only after all parts have
     * been handed to the conversation.
     */
    private void sendText() {
        String text = mEtInput.getText().toString();
        if (mConversation == null || text.trim().isEmpty()) {
            return;
        }
        // Burn mode is read at send time; a null manager means a normal message.
        ISDPMessage message = MessageFactory.createTextMessage(text).setIsBurn(mBurnModeManager != null && mBurnModeManager.isBurn()).create();
        for (ISDPMessage part : MessageUtils.splitLongMessage(message, 1000)) {
            mConversation.sendMessage(part);
        }
        mEtInput.setText("");
    }

    /**
     * 单聊中告诉对方正在输入
     */
    private void sendTyping() {
        // Sends only when the conversation is one-to-one, the input is non-empty and more than
        // TYPING_INTERVAL has passed. For example, after a send at t, an edit at t+3 s sends
        // nothing and one at t+6 s sends again. Clearing the input after a send gives length 0, so
        // that edit sends nothing.
        long now = System.currentTimeMillis();
        if (mConversation != null && mConversation.getEntityGroupTypeValue() == EntityGroupType.P2P.getValue()
                && mEtInput.length() > 0 && now - mLastTypingTime > TYPING_INTERVAL) {
            mLastTypingTime = now;
            mConversation.sendMessage(MessageFactory.createControlMessage(ControlType.TYPING).create());
        }
    }

    public void setIsBirthdayUser(boolean isBirthdayUser) {
        mIsBirthdayUser = isBirthdayUser;
    }

    public void setChatUIInterface(ChatFragment.ChatUIInterface chatUIInterface) {
        mChatUIInterface = chatUIInterface;
    }

    /**
     * 常用语列表(发送区上方)
     */
    public void initDepView(ListView quickReply, RecyclerView messages, ResizeRelativeLayout root) {
        // Must run before showPopQuickForSendFlower, dismissPopQuickReply or onStart, all of which
        // use mLvQuickReply.
        mLvQuickReply = quickReply;
        mLvQuickReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a phrase replaces the whole input and sends it through sendText. Without
                // a conversation, the phrase stays in the input. The list is then hidden.
                mEtInput.setText(String.valueOf(parent.getItemAtPosition(position)));
                sendText();
                dismissPopQuickReply();
            }
        });
    }

    /**
     * 送花后的致谢语: 标题与系统给的致谢语列在常用语中, 点选即发出
     */
    public void showPopQuickForSendFlower(String[] systems, String voice, String text) {
        // Lists the system phrases in their order, then appends text if it is non-empty. systems
        // must not be null; an empty array together with empty text shows an empty list.
        List<String> phrases = new ArrayList<>();
        for (String system : systems) {
            phrases.add(system);
        }
        if (!TextUtils.isEmpty(text)) {
            phrases.add(text);
        }
        // Each call sets a new adapter, so earlier phrases are replaced rather than added to.
        mLvQuickReply.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, phrases));
        mLvQuickReply.setVisibility(VISIBLE);
    }

    public void dismissPopQuickReply() {
        mLvQuickReply.setVisibility(GONE);
    }

    public boolean isMenuVisible() {
        return mGvFunctions.getVisibility() == VISIBLE || mGvEmotions.getVisibility() == VISIBLE;
    }

    /**
     * 收起面板; 原先有面板打开时为 true
     */
    public boolean dismiss() {
        // Visibility is read before hiding, so the result reflects the state on entry; the
        // quick-reply list is not touched.
        boolean visible = isMenuVisible();
        mGvFunctions.setVisibility(GONE);
        mGvEmotions.setVisibility(GONE);
        return visible;
    }

    /**
     * 阅后即焚: 收起面板, 只用输入框
     */
    public void hideMenuShowInput() {
        dismiss();
        // Only the emotion button is hidden; the more button keeps the visibility that
        // setFunctions gave it.
        mBtnEmotion.setVisibility(GONE);
    }

    /**
     * conversation must not be null, because its draft is read right away. A stored draft is
     * restored only into an empty input, so text already typed or restored from the Bundle takes
     * precedence; the cursor is then moved to the end.
     */
    public void setConversation(IConversation conversation, List<IBottomFunction> functions, IBurnModeManager burnModeManager) {
        mConversation = conversation;
        mBurnModeManager = burnModeManager;
        setFunctions(functions);
        IConversationExt_Draft draft = conversation.getExtraInfo(IConversationExt_Draft.class);
        if (draft != null && mEtInput.length() == 0 && !TextUtils.isEmpty(draft.getDraft())) {
            mEtInput.setText(draft.getDraft());
            mEtInput.setSelection(mEtInput.length());
        }
    }

    /**
     * The more button is hidden when the list is empty. The adapter shares mFunctions, which keeps
     * grid positions and click handling in step.
     */
    private void setFunctions(List<IBottomFunction> functions) {
        mFunctions.clear();
        mFunctions.addAll(functions);
        mBtnMore.setVisibility(mFunctions.isEmpty() ? GONE : VISIBLE);
        mGvFunctions.setAdapter(new ArrayAdapter<IBottomFunction>(getContext(), R.layout.im_chat_bottom_function_item, mFunctions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The item layout's root must be a TextView. Each time a row is bound, its name
                // and icon are taken from the function, with the icon drawn above the text.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getName(getContext()));
                view.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getIcon(), 0, 0);
                return view;
            }
        });
    }

    /**
     * 公众号等的菜单: 放在输入行之上, show 为 true 时显示
     */
    public void initMenuView(View menuView, boolean show) {
        // Inserted at index 0, so in this vertical layout it sits above the inflated input row;
        // every call adds one more view.
        addView(menuView, 0);
        menuView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 会话重新建立后改用它
     */
    public void refreshAfterConversationReInited(IConversation conversation) {
        // Only the conversation is swapped; the functions, burn manager and input text keep their
        // current values.
        mConversation = conversation;
    }

    public String getDraft() {
        return mEtInput.getText().toString();
    }

    public EditText getEditText() {
        return mEtInput;
    }

    public void refreshCursorDrawable(Drawable cursor) {
        mEtInput.setTextCursorDrawable(cursor);
    }

    /**
     * 拍照: 照片存到图片缓存, 回到聊天页(请求码 REQUEST_CODE_CAMERA)后由 getCameraFile 取得
     */
    public Runnable getCameraAction() {
        return new Runnable() {
            @Override
            public void run() {
                Fragment chat = getChatFragment();
                if (chat == null) {
                    return;
                }
                // Every run creates a new jpg with a random name in the image cache and remembers
                // it before the camera starts. The fragment reads it back through getCameraFile
                // when the result arrives.
                mCameraFile = FilePathManager.getImageCacheFile(getContext(), UUID.randomUUID() + ".jpg", false);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
                // Started from the fragment, so the result is delivered to that fragment with
                // REQUEST_CODE_CAMERA.
                chat.startActivityForResult(intent, ChatFragment.REQUEST_CODE_CAMERA);
            }
        };
    }

    public File getCameraFile() {
        return mCameraFile;
    }

    /**
     * 抖一抖: 发出抖动
     */
    public Runnable getShakeAction() {
        return new Runnable() {
            @Override
            public void run() {
                // Does nothing without a conversation; otherwise it sends a shaking control
                // message and closes the panels.
                if (mConversation != null) {
                    mConversation.sendMessage(MessageFactory.createControlMessage(ControlType.SHAKING).create());
                    dismiss();
                }
            }
        };
    }

    /**
     * 长按群成员头像: 输入框中 @ 他
     */
    public IChatItemHeadLongClick getChatItemHeadLongClick() {
        return new IChatItemHeadLongClick() {
            @Override
            public void onHeadLongClick(String senderUri) {
                // Only the first display name emitted is used. It is inserted at the cursor as
                // "@name " with a trailing space.
                ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, senderUri).take(1)
                        .subscribe(new Action1<CharSequence>() {
                            @Override
                            public void call(CharSequence name) {
                                mEtInput.getText().insert(mEtInput.getSelectionStart(), "@" + name + " ");
                            }
                        });
            }
        };
    }

    /**
     * 回到页面时收起常用语
     */
    public void onStart() {
        dismissPopQuickReply();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_INPUT, getDraft());
        // The camera path is written only when it is set, so a restore gives null for it
        // otherwise.
        if (mCameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, mCameraFile.getAbsolutePath());
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing draft restores as empty text. setText fires the text watcher, which updates
        // the send button to match the restored text.
        mEtInput.setText(savedInstanceState.getString(KEY_INPUT, ""));
        String cameraFile = savedInstanceState.getString(KEY_CAMERA_FILE);
        mCameraFile = cameraFile == null ? null : new File(cameraFile);
    }
}
