/*
 * Renders the entries of a sign-up form as rows of a header/footer RecyclerView adapter: each form
 * item's input type string is mapped to a numeric view type, that type picks a holder and layout,
 * and the holder fills the row from the item and writes user edits back into the same item. Text,
 * multi-line and e-mail rows store strings, number rows store a Double, and checkbox and picture
 * rows hold lists of strings. Date, picture and delete actions post a sticky
 * "event_form_item_change" event carrying the changed item. Picture picking and viewing run in
 * other activities, so the holder parks a one-shot listener in a field, and the hosting fragment
 * must later call onImageAdd or onImageDeleted to deliver the result. The shared isJustShow flag
 * switches every row between editable and read-only display.
 */
package com.nd.hy.android.enroll.adapter.intermediary;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.enroll.R;
import com.nd.hy.android.enroll.adapter.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.enroll.dialogfragment.EnrollDateDialogFragment;
import com.nd.hy.android.enroll.fragment.EnrollFormsFragment;
import com.nd.hy.android.enroll.model.EnrollFormItem;
import com.nd.hy.android.enroll.model.SettingFile;
import com.nd.hy.android.enroll.utils.EnrollDialogUtil;
import com.nd.hy.android.enroll.utils.EnrollStringUtil;
import com.nd.hy.android.enroll.utils.StartActivityUtil;
import com.nd.hy.android.enroll.utils.TimeUtil;
import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.image.viewer.ImageViewerActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Intermediary that the header/footer adapter delegates to for item count, item lookup, view type,
 * holder creation and binding, so it owns the form item list and the read-only flag that every
 * holder reads.
 */
public class EnrollFromIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<EnrollFromIntermediary.ViewHolder> {

    private List<SettingFile> settingFiles;

    private Context mContext;
    private Fragment mFragment;

    /**
     * View type ids for each supported input type; 0x00 is left free and means an unrecognised
     * type, which getViewHolder turns into an empty row.
     */
    public static final int INPUT_TEXT = 0x01;
    public static final int INPUT_TEXT_AREA = 0x02;
    public static final int INPUT_TEXT_NUMBER = 0x03;
    public static final int INPUT_TEXT_DATE = 0x04;
    public static final int INPUT_TEXT_E_MAIL = 0x05;
    public static final int INPUT_TEXT_RADIO = 0x06;
    public static final int INPUT_TEXT_CHECKBOX = 0x07;
    public static final int INPUT_TEXT_SELECT = 0x08;
    public static final int INPUT_TEXT_PICTURE = 0x09;
    public static final int INPUT_TEXT_ATTACHMENT = 0x0A;
    public static final int INPUT_TEXT_ADDRESS = 0x0B;



    /**
     * Live list of form items shown and edited in place; holders write user input straight into
     * these objects, so getItems returns the edited values.
     */
    private List<EnrollFormItem> mEnrollFormItems;
    private LayoutInflater mLayoutInflater;
    /**
     * Pending callback set when the add cell of a picture row is tapped, consumed once by
     * onImageAdd after the photo picker returns.
     */
    private OnImageAddListener mOnImageAddListener;
    /**
     * Pending callback set when an image of a picture row is tapped, consumed once by
     * onImageDeleted after the image viewer reports deletions.
     */
    private OnImageDeletedListener mOnImageDeletedListener;
    private boolean isJustShow; // false 可编辑， true 不可以编辑

    interface OnImageAddListener{
        void onImageAdd(List<String> srcUrlList);
    }
    interface OnImageDeletedListener{
        void onImageDeleted(List<String> srcUrlList);
    }


    /**
     * The fragment must already be attached so getContext returns a non-null context for the
     * inflater; the same fragment later receives the picker and viewer results.
     */
    public EnrollFromIntermediary(Fragment fragment) {
        mFragment = fragment;
        mContext = mFragment.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        mEnrollFormItems = new ArrayList<>();
    }

    @Override
    public EnrollFromIntermediary.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder = null;
        switch (viewType) {
            case INPUT_TEXT:
                viewHolder = new TextViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_text, viewGroup, false));
                break;
            case INPUT_TEXT_AREA:
                viewHolder = new TextAreaViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_text_area, viewGroup, false));
                break;
            case INPUT_TEXT_NUMBER:
                viewHolder = new TextNumViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_text_num, viewGroup, false));
                break;
            case INPUT_TEXT_DATE:
                viewHolder = new TextDateViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_text_date, viewGroup, false));
                break;
            case INPUT_TEXT_E_MAIL:
                viewHolder = new TextEMailViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_text_mail, viewGroup, false));
                break;
            case INPUT_TEXT_RADIO:
                viewHolder = new RadioViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_radio, viewGroup, false));
                break;
            case INPUT_TEXT_CHECKBOX:
                viewHolder = new CheckBoxViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_check_box, viewGroup, false));
                break;
            case INPUT_TEXT_SELECT:
                viewHolder = new RadioViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_radio, viewGroup, false));
                break;
            case INPUT_TEXT_PICTURE:
                viewHolder = new PictureViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_picture, viewGroup, false));
                break;
            case INPUT_TEXT_ATTACHMENT:
                viewHolder = new AttachmentViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_attachment, viewGroup, false));
                break;
            case INPUT_TEXT_ADDRESS:
                viewHolder = new TextViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_input_text, viewGroup, false));
                break;
            default:
                viewHolder = new EmptyViewHolder(mLayoutInflater.inflate(R.layout.e_enroll_item_empty, viewGroup, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void populateViewHolder(EnrollFromIntermediary.ViewHolder viewHolder, int index) {
        EnrollFormItem enrollFormItem = getItem(index);
        viewHolder.populate(enrollFormItem, index);
    }

    @Override
    public int getItemViewType(int position) {
        EnrollFormItem enrollFormItem = getItem(position);
        String inputType = enrollFormItem.getInputType();
        int viewType =0x00;
        switch (inputType) {
            case "text":
                viewType = INPUT_TEXT;
                break;
            case "textarea":
                viewType = INPUT_TEXT_AREA;
                break;
            case "number":
                viewType = INPUT_TEXT_NUMBER;
                break;
            case "date":
                viewType = INPUT_TEXT_DATE;
                break;
            case "e-mail":
                viewType = INPUT_TEXT_E_MAIL;
                break;
            case "radio":
                viewType = INPUT_TEXT_RADIO;
                break;
            case "checkbox":
                viewType = INPUT_TEXT_CHECKBOX;
                break;
            case "select":
                viewType = INPUT_TEXT_SELECT;
                break;
            case "picture":
                viewType = INPUT_TEXT_PICTURE;
                break;
            case "attachment":
                viewType = INPUT_TEXT_ATTACHMENT;
                break;
            case "address":
                viewType = INPUT_TEXT_ADDRESS;
                break;
            default:
                break;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, although getItem itself does not guard against null.
        return mEnrollFormItems == null ? 0 : mEnrollFormItems.size();
    }

    @Override
    public EnrollFormItem getItem(int index) {
        return mEnrollFormItems.get(index);
    }

    /**
     * True means read-only: inputs are disabled, hints are cleared and picture add and delete
     * controls are hidden.
     */
    public boolean isJustShow() {
        return isJustShow;
    }

    public void setJustShow(boolean justShow) {
        isJustShow = justShow;
    }

    public List<EnrollFormItem> getItems() {
        return mEnrollFormItems;
    }

    /**
     * Replaces the list reference without copying; callers still need to trigger the adapter's
     * refresh for the rows to change.
     */
    public void setItems(List<EnrollFormItem> enrollFormItems) {
        mEnrollFormItems = enrollFormItems;
    }


    public void setSettingFiles(List<SettingFile> settingFiles) {
        this.settingFiles = settingFiles;
    }

    /**
     * Base row holder, declared as an inner class so every subclass can read the outer item list,
     * read-only flag, inflater and context.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Divider under the row; every layout inflated for these holders is expected to contain
         * the e_enroll_bottom_line view.
         */
        private View mbottomLine;

        public ViewHolder(View itemView) {
            super(itemView);
            mbottomLine = itemView.findViewById(R.id.e_enroll_bottom_line);
        }

        public abstract void populate(EnrollFormItem enrollFormItem);

        /**
         * Hides the divider on the last item only, keeping the space with INVISIBLE; for a list of
         * 5 items, index 4 hides it and indices 0 to 3 show it. Then calls the type-specific
         * populate.
         */
        public void populate(EnrollFormItem enrollFormItem, int index) {
            if (index == mEnrollFormItems.size() - 1) {
                mbottomLine.setVisibility(View.INVISIBLE);
            } else {
                mbottomLine.setVisibility(View.VISIBLE);
            }
            populate(enrollFormItem);
        }

    }

    /**
     * Row for plain text and address items, whose value is a String or null.
     */
    public class TextViewHolder extends ViewHolder {
        private TextView mName;
        private EditText mValue;
        // The one watcher of this row's field, moved to each item it is bound to.
        private TextWatcher mWatcher;

        public TextViewHolder(View itemView) {
            super(itemView);
            mName= (TextView) itemView.findViewById(R.id.e_enroll_name);
            mValue = (EditText) itemView.findViewById(R.id.e_enroll_value);
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem) {
            // A recycled row first lets go of its previous item, so setting this item's text
            // does not write it into that one.
            if (mWatcher != null) {
                mValue.removeTextChangedListener(mWatcher);
            }
            // Toggling in both directions is needed because holders are recycled between bindings
            // with different modes.
            if (isJustShow) {
                mValue.setEnabled(false);
            }else {
                mValue.setEnabled(true);
            }
            // The value is cast to String, so an item of this type holding any other object fails
            // here with ClassCastException.
            String value = (String) enrollFormItem.getValue();
            String tips = enrollFormItem.getTips();

            mName.setText(enrollFormItem.getName());
            if (value != null) {
                mValue.setText(value);
            }else {
                mValue.setText("");
            }
            // The hint is shown only when editing and the item has tips; read-only rows get an
            // empty hint so blank fields stay blank.
            if (!EnrollStringUtil.isEmpty(tips)&&!isJustShow) {
                mValue.setHint(tips);
            }else {
                mValue.setHint("");
            }

            // Added after setText so filling the field does not fire the watcher; the watcher is
            // kept in mWatcher so the next bind can remove it.
            mValue.addTextChangedListener(mWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String value = s.toString();
                    // Cleared input is stored as null rather than an empty string, so an emptied
                    // field reads the same as one never filled.
                    if (EnrollStringUtil.isEmpty(value)) {
                        enrollFormItem.setValue(null);
                    }else {
                        enrollFormItem.setValue(value);
                    }
                }
            });
        }
    }

    /**
     * @br 多行文本
     */
    public class TextAreaViewHolder extends ViewHolder {
        /**
         * Same fields and binding as the single-line text row, only with the multi-line layout.
         */
        private TextView mName;
        private EditText mValue;
        // The one watcher of this row's field, moved to each item it is bound to.
        private TextWatcher mWatcher;

        public TextAreaViewHolder(View itemView) {
            super(itemView);
            mName= (TextView) itemView.findViewById(R.id.e_enroll_name);
            mValue = (EditText) itemView.findViewById(R.id.e_enroll_value);
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem) {
            // A recycled row first lets go of its previous item, so setting this item's text
            // does not write it into that one.
            if (mWatcher != null) {
                mValue.removeTextChangedListener(mWatcher);
            }
            if (isJustShow) {
                mValue.setEnabled(false);
            }else {
                mValue.setEnabled(true);
            }
            String value = (String) enrollFormItem.getValue();
            String tips = enrollFormItem.getTips();

            mName.setText(enrollFormItem.getName());
            if (value != null) {
                mValue.setText(value);
            }else {
                mValue.setText("");
            }
            if (!EnrollStringUtil.isEmpty(tips)&&!isJustShow) {
                mValue.setHint(tips);
            }else {
                mValue.setHint("");
            }

            // Writes each edit back to the bound item, storing null when the text becomes empty.
            mValue.addTextChangedListener(mWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String value = s.toString();
                    if (EnrollStringUtil.isEmpty(value)) {
                        enrollFormItem.setValue(null);
                    }else {
                        enrollFormItem.setValue(value);
                    }
                }
            });
        }
    }

    /**
     * Row for number items; the stored value is a Double, or null when the text is not a number.
     */
    public class TextNumViewHolder extends ViewHolder {
        private TextView mName;
        private EditText mValue;
        // The one watcher of this row's field, moved to each item it is bound to.
        private TextWatcher mWatcher;

        public TextNumViewHolder(View itemView) {
            super(itemView);
            mName= (TextView) itemView.findViewById(R.id.e_enroll_name);
            mValue = (EditText) itemView.findViewById(R.id.e_enroll_value);
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem) {
            // A recycled row first lets go of its previous item, so setting this item's text
            // does not write it into that one.
            if (mWatcher != null) {
                mValue.removeTextChangedListener(mWatcher);
            }
            if (isJustShow) {
                mValue.setEnabled(false);
            }else {
                mValue.setEnabled(true);
            }

            Object value = enrollFormItem.getValue();
            String tips = enrollFormItem.getTips();

            mName.setText(enrollFormItem.getName());
            if (value != null) {
                // The "#" pattern prints no fraction digits and rounds with the default half-even
                // mode, so 12.0 shows as "12" and 3.7 as "4"; the shown text can therefore differ
                // from the stored value. The value must be a Number or format throws
                // IllegalArgumentException.
                DecimalFormat df=new DecimalFormat("#");
                mValue.setText(df.format(value));
            }else {
                mValue.setText("");
            }

            if (!EnrollStringUtil.isEmpty(tips)&&!isJustShow) {
                mValue.setHint(tips);
            }else {
                mValue.setHint("");
            }

            mValue.addTextChangedListener(mWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String value = s.toString();
                    // Any text Double.valueOf rejects, such as "" or "12a", leaves null, so
                    // clearing the field or typing a non-number stores null; "1e3" parses and
                    // stores 1000.0.
                    Double valueDouble = null;
                    try {
                         valueDouble = Double.valueOf(value);
                    } catch (Exception e) {

                    }
                    enrollFormItem.setValue(valueDouble);
                }
            });

        }
    }

    /**
     * Row for date items; the value is an ISO-style string that a dialog edits, not the text view.
     */
    public class TextDateViewHolder extends ViewHolder {
        private TextView mName;
        private TextView mValue;

        public TextDateViewHolder(View itemView) {
            super(itemView);
            mName= (TextView) itemView.findViewById(R.id.e_enroll_name);
            mValue = (TextView) itemView.findViewById(R.id.e_enroll_value);
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem) {
            // When disabled in read-only mode, Android does not deliver the view's click, so the
            // date dialog cannot be opened.
            if (isJustShow) {
                mValue.setEnabled(false);
            }else {
                mValue.setEnabled(true);
            }

            String value = (String) enrollFormItem.getValue();
            String tips = enrollFormItem.getTips();

            mName.setText(enrollFormItem.getName());
            if (value != null) {
                // The stored string goes through TimeUtil.isoToDate and is redisplayed in
                // TimeUtil's short form, so what is shown is a reformatted copy of the value.
                Date date = TimeUtil.isoToDate(value);
                mValue.setText(TimeUtil.timeToSimpleStr(date));
            }else {
                mValue.setText("");
            }
            if (!EnrollStringUtil.isEmpty(tips)&&!isJustShow) {
                mValue.setHint(tips);
            }else {
                mValue.setHint("");
            }

            // A new listener is set on each bind so a recycled row always opens the dialog for its
            // current item.
            mValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPick(enrollFormItem);
                }
            });

        }

        /**
         * The fragment's context is cast to FragmentActivity, so the host must be one to reach the
         * support fragment manager. The dialog is built inside the builder, reading the item's
         * value at that moment, and is shown under EnrollDateDialogFragment.TAG.
         */
        private void openPick(final EnrollFormItem enrollFormItem) {
            FragmentActivity activity = (FragmentActivity) mContext;
            EnrollDialogUtil.safeShowDialogFragment(activity.getSupportFragmentManager(), new EnrollDialogUtil.IDialogBuilder<EnrollDateDialogFragment>() {
                @Override
                public EnrollDateDialogFragment build() {
                    String value = (String) enrollFormItem.getValue();
                    EnrollDateDialogFragment enrollDateDialogFragment = new EnrollDateDialogFragment();
                    enrollDateDialogFragment.setmValue(value);
                    enrollDateDialogFragment.setOnDateChangeListener(new EnrollDateDialogFragment.OnDateChangeListener() {
                        @Override
                        public void OnDateChange(String timeStr) {
                            // The chosen date replaces the value and the sticky event tells
                            // subscribers that this item changed; the row text is not updated
                            // here.
                            enrollFormItem.setValue(timeStr);
                            EventBus.postEventSticky("event_form_item_change", enrollFormItem);
                        }
                    });
                    return enrollDateDialogFragment;
                }
            }, EnrollDateDialogFragment.TAG);

        }
    }

    /**
     * Same fields and binding as the single-line text row; the e-mail layout is the only
     * difference and no format check is made here.
     */
    public class TextEMailViewHolder extends ViewHolder {
        private TextView mName;
        private EditText mValue;
        // The one watcher of this row's field, moved to each item it is bound to.
        private TextWatcher mWatcher;

        public TextEMailViewHolder(View itemView) {
            super(itemView);
            mName= (TextView) itemView.findViewById(R.id.e_enroll_name);
            mValue = (EditText) itemView.findViewById(R.id.e_enroll_value);
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem) {
            // A recycled row first lets go of its previous item, so setting this item's text
            // does not write it into that one.
            if (mWatcher != null) {
                mValue.removeTextChangedListener(mWatcher);
            }
            if (isJustShow) {
                mValue.setEnabled(false);
            }else {
                mValue.setEnabled(true);
            }
            String value = (String) enrollFormItem.getValue();
            String tips = enrollFormItem.getTips();

            mName.setText(enrollFormItem.getName());
            if (value != null) {
                mValue.setText(value);
            }else {
                mValue.setText("");
            }
            if (!EnrollStringUtil.isEmpty(tips)&&!isJustShow) {
                mValue.setHint(tips);
            }else {
                mValue.setHint("");
            }

            mValue.addTextChangedListener(mWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the typed text as-is, or null once the field is emptied.
                    String value = s.toString();
                    if (EnrollStringUtil.isEmpty(value)) {
                        enrollFormItem.setValue(null);
                    }else {
                        enrollFormItem.setValue(value);
                    }
                }
            });

        }
    }

    /**
     * Row for radio and select items; the value is a String picked on another screen.
     */
    public class RadioViewHolder extends ViewHolder {
        private TextView mName;
        private TextView mTvValue;

        public RadioViewHolder(View itemView) {
            super(itemView);
            mName= (TextView) itemView.findViewById(R.id.e_enroll_name);
            mTvValue = (TextView) itemView.findViewById(R.id.e_enroll_value);
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem) {
            String value = (String) enrollFormItem.getValue();
            String tips = enrollFormItem.getTips();

            mName.setText(enrollFormItem.getName());
            if (value != null) {
                mTvValue.setText(value);
            }else {
                mTvValue.setText("");
            }
            if (!EnrollStringUtil.isEmpty(tips)&&!isJustShow) {
                mTvValue.setHint(tips);
            }else {
                mTvValue.setHint("");
            }

            // Tapping anywhere on the row starts the selection activity, also in read-only mode,
            // passing isJustShow along; this holder never writes the value itself.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtil.gotoEnrollRadioChange(mContext, enrollFormItem, isJustShow);
                }
            });
        }
    }

    /**
     * Row for checkbox items; the value is a list of chosen strings edited on another screen.
     */
    public class CheckBoxViewHolder extends ViewHolder {
        private TextView mName;
        private TextView mTvValue;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            mName= (TextView) itemView.findViewById(R.id.e_enroll_name);
            mTvValue = (TextView) itemView.findViewById(R.id.e_enroll_value);
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem) {

            List<String> values = (List<String>) enrollFormItem.getValue();
            String tips = enrollFormItem.getTips();
            mName.setText(enrollFormItem.getName());

            // Joins the choices with "/" and no trailing separator: ["A","B","C"] shows "A/B/C",
            // ["A"] shows "A", and an empty list shows "".
            if (values != null) {
                int size = values.size();
                StringBuffer showValue = new StringBuffer();
                for (int i = 0; i < size; i++) {
                    showValue.append(values.get(i));
                    if (i != size - 1) {
                        showValue.append("/");
                    }
                }
                mTvValue.setText(showValue.toString());
            }else {
                mTvValue.setText("");
            }

            if (!EnrollStringUtil.isEmpty(tips)&&!isJustShow) {
                mTvValue.setHint(tips);
            }else {
                mTvValue.setHint("");
            }
            // Like the radio row, the whole row opens the checkbox activity and the read-only flag
            // is passed through.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtil.gotoEnrollCheckBoxChange(mContext,enrollFormItem, isJustShow);
                }
            });
        }
    }

    /**
     * Row for picture items, laid out as a grid of thumbnails plus an optional add cell, rebuilt
     * from scratch on each bind.
     */
    public class PictureViewHolder extends ViewHolder {
        /**
         * Number of cells per grid row.
         */
        private final int MAX_WIDTH = 3;

        private TextView mName;
        private LinearLayout mPictureList;
        private TextView mPictureTips;
        /**
         * Gap in pixels applied as left margin between cells and top margin between grid rows.
         */
        private final int SPACE = (int) mContext.getResources().getDimension(R.dimen.e_enroll_image_space);


        public PictureViewHolder(View itemView) {
            super(itemView);
            mName= (TextView) itemView.findViewById(R.id.e_enroll_name);
            mPictureList = (LinearLayout) itemView.findViewById(R.id.e_enroll_picture_list);
            mPictureTips = (TextView) itemView.findViewById(R.id.e_enroll_picture_tips);
        }

        @Override
        public void populate(final EnrollFormItem enrollFormItem) {
            final List<String> value = (List<String>) enrollFormItem.getValue();
            Map<String, Object> extra = enrollFormItem.getExtra();
            // The item's extra map must hold an Integer under "number_limit"; a missing key fails
            // on unboxing and any other type fails the cast.
            final int number_limit = (int) extra.get("number_limit");
            String tips = enrollFormItem.getTips();


            mName.setText(enrollFormItem.getName());
            if (!EnrollStringUtil.isEmpty(tips)&&!isJustShow) {
                mPictureTips.setVisibility(View.VISIBLE);
                mPictureTips.setText(tips);
            }else {
                mPictureTips.setVisibility(View.GONE);
            }
            // Built for this bind and stored only when an image is tapped; removeAll drops every
            // copy of each returned URL, and an empty result is stored as null.
            final OnImageDeletedListener onImageDeletedListener = new OnImageDeletedListener() {
                @Override
                public void onImageDeleted(List<String> srcUrlList) {
                    List<String> value = (List<String>) enrollFormItem.getValue();
                    if (value == null) {
                        value = new ArrayList<String>();
                    }
                    value.removeAll(srcUrlList);
                    if (value.isEmpty()) {
                        enrollFormItem.setValue(null);
                    }else {
                        enrollFormItem.setValue(value);
                    }
                    EventBus.postEventSticky("event_form_item_change", enrollFormItem);
                }
            };

            // Appends picked URLs, starting a new list when the value is null, so duplicates are
            // kept; the list is written back and the change event posted.
            final OnImageAddListener onImageAddListener = new OnImageAddListener() {
                @Override
                public void onImageAdd(List<String> srcUrlList) {
                    List<String> value = (List<String>) enrollFormItem.getValue();
                    if (value == null) {
                        value = new ArrayList<String>();
                    }
                    value.addAll(srcUrlList);
                    enrollFormItem.setValue(value);
                    EventBus.postEventSticky("event_form_item_change", enrollFormItem);
                }
            };
            // The add cell is shown only while editing and below the limit. With 4 images and a
            // limit of 9, allAmount is 5 and row is 5/3 + 1 = 2: three images, then one image and
            // the add cell. With 4 images and a limit of 4 there is no add cell and rows are 4/3 +
            // 1 = 2.
            int valueSize = value == null ? 0 : value.size();
            boolean showAdd = valueSize < number_limit && !isJustShow;
            int allAmount = showAdd ? valueSize + 1 : valueSize;

            int row = allAmount / MAX_WIDTH + (allAmount % MAX_WIDTH == 0 ? 0 : 1);
            // Clears cells left from a previous bind of this recycled row before rebuilding the
            // grid.
            mPictureList.removeAllViews();

            int cellIndex = 0;
            // Collects one viewer entry per image during the loop; click handlers capture this
            // list, so by tap time it holds every image of this bind.
            final List<ImageConfig.Image> images = new ArrayList<>();
            for (int i = 0; i < row; i++) {
                LinearLayout rowLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.e_enroll_item_picture_row, mPictureList, false);
                // cellIndex keeps counting across grid rows so that it addresses the value list,
                // while j only counts cells within the row for spacing.
                for (int j = 0; j < MAX_WIDTH && cellIndex < allAmount; j++, cellIndex++) {
                    View view = mLayoutInflater.inflate(R.layout.e_enroll_item_picture, rowLayout, false);
                    ImageView image = (ImageView) view.findViewById(R.id.e_enroll_image);
                    final Button delete = (Button) view.findViewById(R.id.e_enroll_delete);
                    delete.setVisibility(View.GONE);
                    // Loop variables are copied into finals so the click handlers below can
                    // capture them.
                    final int valueSizeFinal = valueSize;
                    final int position  = cellIndex;
                    // Cells before valueSize show images; the single remaining cell, if any, is
                    // the add cell.
                    if (position < valueSize) {
                        final String url = value.get(position);
                        images.add(new ImageConfig.Image(url));

                        Glide.with(mContext).load(url).centerCrop().crossFade().into(image);

                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Parks the delete callback before launching the viewer, replacing
                                // any earlier pending one, so only the most recent tap receives
                                // the result.
                                mOnImageDeletedListener = onImageDeletedListener;
                                startPhotoViewer(images, position, !isJustShow);
                            }
                        });
                        if (!isJustShow) {
                            delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removes the first occurrence of this URL straight from the
                                    // item's own list, then stores null if none remain.
                                    value.remove(url);
                                    if (value.isEmpty()) {
                                        enrollFormItem.setValue(null);
                                    }else {
                                        enrollFormItem.setValue(value);
                                    }
                                    EventBus.postEventSticky("event_form_item_change", enrollFormItem);
                                }
                            });
                            delete.setVisibility(View.VISIBLE);
                        }
                    } else {
                        image.setImageResource(R.drawable.e_enroll_btn_add_selector);
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnImageAddListener = onImageAddListener;
                                // Asks the picker for the remaining slots clamped at zero, e.g. a
                                // limit of 9 with 4 images allows 5 more.
                                startTakePhoto(number_limit - valueSizeFinal < 0 ? 0 : number_limit - valueSizeFinal);
                            }
                        });
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    // The first cell of each row gets no left margin and the first row no top
                    // margin, so the gap only appears between neighbours.
                    if (j != 0) {
                        layoutParams.leftMargin = SPACE;
                    }
                    view.setLayoutParams(layoutParams);
                    rowLayout.addView(view);
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rowLayout.getLayoutParams();
                if (i!= 0) {
                    layoutParams.topMargin = SPACE;
                }
                rowLayout.setLayoutParams(layoutParams);
                mPictureList.addView(rowLayout);
            }
        }

        /**
         * Opens the photo picker from the fragment with camera on and video off; the result
         * returns to that fragment under RESULT_CODE_PICKER_PHOTO and must be passed on to
         * onImageAdd.
         */
        private void startTakePhoto(int maxCount) {
            PickerConfig pickerConfig = new PickerConfig.Builder()
                    .setShowCamera(true)
                    .setVideo(false)
                    .setSelectImagesOriginal(false)
                    .setMaxCount(maxCount)
                    .setDoneTextRes(R.string.e_enroll_makesure)
                    .build();
            PhotoPickerActivity.startWithConfig(mFragment, EnrollFormsFragment.RESULT_CODE_PICKER_PHOTO, pickerConfig);
        }

        /**
         * Launches the image viewer over this row's images; the tapped position is sent plus one,
         * so position 0 is passed as 1, and deletion is allowed only when editable.
         */
        private void startPhotoViewer(List<ImageConfig.Image> images, int startPosition, boolean isDeletable) {
            ImageConfig imageConfig = new ImageConfig.Builder()
                    .addImages(images)
                    .setCurrentIndex(startPosition + 1)
                    .setDeletable(isDeletable)
                    .build();
            ImageViewerActivity.launch(mFragment, imageConfig);
        }

    }

    /**
     * Row for attachment items; only the field name is bound.
     */
    public class AttachmentViewHolder extends ViewHolder {
        private TextView mName;
        public AttachmentViewHolder(View itemView) {
            super(itemView);
            mName= (TextView) itemView.findViewById(R.id.e_enroll_name);
        }

        @Override
        public void populate(EnrollFormItem enrollFormItem) {
            mName.setText(enrollFormItem.getName());
            //todo 附件
        }
    }

    /**
     * Fallback row for unknown input types; binding only sets the base divider.
     */
    public class EmptyViewHolder extends ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void populate(EnrollFormItem enrollFormItem) {

        }
    }

    /**
     * Delivers URLs deleted in the image viewer to the callback parked by the last image tap, then
     * clears it so a repeated or stray result is ignored.
     */
    public void onImageDeleted(List<String> srcUrlList) {
        if (mOnImageDeletedListener != null) {
            mOnImageDeletedListener.onImageDeleted(srcUrlList);
            mOnImageDeletedListener = null;
        }
    }

    /**
     * Delivers URLs chosen in the photo picker to the callback parked by the last add-cell tap,
     * then clears it; with no pending callback the result is dropped.
     */
    public void onImageAdd(List<String> srcUrlList) {
        if (mOnImageAddListener != null) {
            mOnImageAddListener.onImageAdd(srcUrlList);
            mOnImageAddListener = null;
        }
    }

}
