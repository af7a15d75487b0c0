package com.nd.sdp.android.view.template.vm;

/**
 * 数据模板D的数据模型
 */
public class TempDModel implements TempViewModel {
    CharSequence mTitle;
    CharSequence mStatus;
    CharSequence mDuration;
    CharSequence mScore;
    CharSequence mUserCount;
    int mUserCountIcon;//用户数量的图标
    CharSequence mEndTime;
    int mEndTimeIcon;//结束时间的图标
    String mItemClickCmd;
    String mItemLongClickCmd;

    /**
     * 构造函数
     * 推荐使用TempDModel.Builder创建Model
     * @param title model的标题
     * @param cover model的封面（未保存）
     * @param status model的状态
     * @param duration model的时长
     * @param score model的分数
     * @param userCount model的用户数量
     * @param userCountIcon model的用户图标
     * @param endTime model的结束时间
     * @param endTimeIcon model的结束时间的图标
     * @param itemClickCmd item的点击事件
     * @param itemLongClickCmd item的长按事件
     */
    public TempDModel (CharSequence title, String cover, CharSequence status, CharSequence duration, CharSequence score,
                        CharSequence userCount, int userCountIcon, CharSequence endTime, int endTimeIcon,
                        String itemClickCmd, String itemLongClickCmd) {
        mTitle = title;
        mStatus = status;
        mDuration = duration;
        mScore = score;
        mUserCount = userCount;
        mUserCountIcon = userCountIcon;
        mEndTime = endTime;
        mEndTimeIcon = endTimeIcon;
        mItemClickCmd = itemClickCmd;
        mItemLongClickCmd = itemLongClickCmd;
    }

    /**
     * 获取model的标题
     */
    public CharSequence getTitle() {
        return mTitle;
    }

    /**
     * 获取model的状态
     */
    public CharSequence getStatus() {
        return mStatus;
    }

    /**
     * 获取model的时长
     */
    public CharSequence getDuration() {
        return mDuration;
    }

    /**
     * 获取model的分数
     */
    public CharSequence getScore() {
        return mScore;
    }

    /**
     * 获取model的用户数量
     */
    public CharSequence getUserCount() {
        return mUserCount;
    }

    /**
     * 获取model的用户数量图标
     */
    public int getUserCountIcon() {
        return mUserCountIcon;
    }

    /**
     * 获取model的结束时间
     */
    public CharSequence getEndTime() {
        return mEndTime;
    }

    /**
     * 获取model的结束时间的图标
     */
    public int getEndTimeIcon() {
        return mEndTimeIcon;
    }

    /**
     * 获取item的点击事件
     */
    public String getItemClickCmd() {
        return mItemClickCmd;
    }

    /**
     * 获取item的长按事件
     */
    public String getItemLongClickCmd() {
        return mItemLongClickCmd;
    }

    /**
     * TempDModel.Builder 的构造器
     * 使用方法：
     * <br/>
     * private List<TempDModel> mList;
     * 。。。。。
     * for(int i = 0; i < 5; i++) {
     *     mList.add(new TempDModel.Builder()
     *                 .setTitle("1.试卷：数学(理科)")
     *                 .setCover("https://cdn.example/cover.png")
     *                 .setStatus("已提交")
     *                 .setDuration("60分钟")
     *                 .setScore("102")
     *                 .setUserCount("79")
     *                 .setUserCountIcon(R.drawable.core_img_student_person_number_press)
     *                 .setEndTime("2015.09.09-2015.09.09")
     *                 .setEndTimeIcon(R.drawable.core_ic_courseware_light)
     *                 .create());
     * }
     * <p>
     * 对于不需要展示的字段不需要进行初始化操作
     * </p>
     * <p>
     * 此Model的各个字段都可以进行初始化操作
     * </p>
     */
    public static class Builder {
        private CharSequence mTitle;
        private String mCover;
        private CharSequence mStatus;
        private CharSequence mDuration;
        private CharSequence mScore;
        private CharSequence mUserCount;
        private int mUserCountIcon;
        private CharSequence mEndTime;
        private int mEndTimeIcon;
        private String mItemClickCmd;
        String mItemLongClickCmd;

        /**
         * 设置model的标题
         * 该字段可以不初始化
         * <p>仅需要CharSequence类型的数据 </p>
         * @param title CharSequence类型
         */
        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        /**
         * 初始化model的封面
         * 对于model封面路径的初始化，可以初始化，也可不初始化
         * <p>
         * 对于网络图片，仅需要传递String类型的url即可
         * </p>
         * <p>
         * 对于本地资源，也请传递String类型，格式为DRAWABLE_URI_PRE_FIX + "本地资源名"
         * <span style="color:red">TemplateM.DRAWABLE_URI_PRE_FIX常量</span>
         * <br/>
         * 使用方法如下：
         * </p>
         * <p>
         * .setCover(TemplateM.DRAWABLE_URI_PRE_FIX + "exercise_icon_lesson_default")
         * </p>
         * <br/>
         * <span style="color:red">不允许使用R.drawable.Res的方式，会出现问题</span>
         * @param cover model的封面
         */
        public Builder setCover(String cover) {
            this.mCover = cover;
            return this;
        }

        /**
         * 初始化model的状态
         * 对于model状态的初始化，可以初始化，也可不初始化
         * <p>仅需要CharSequence类型的数据 </p>
         * @param status model的状态
         */
        public Builder setStatus(CharSequence status) {
            this.mStatus = status;
            return this;
        }

        /**
         * 初始化model的时长
         * 对于model时长的初始化，可以初始化，也可不初始化
         * <p>仅需要CharSequence类型的数据 </p>
         * @param duration model的时长
         */
        public Builder setDuration(CharSequence duration) {
            this.mDuration = duration;
            return this;
        }

        /**
         * 初始化model的分数
         * 对于model分数的初始化，可以初始化，也可不初始化
         * <p>仅需要CharSequence类型的数据 </p>
         * @param score model的分数
         */
        public Builder setScore(CharSequence score) {
            this.mScore = score;
            return this;
        }

        /**
         * 初始化model的用户数
         * 对于model用户数的初始化，可以初始化，也可不初始化
         * <p>仅需要CharSequence类型的数据 </p>
         * @param userCount model的用户数
         */
        public Builder setUserCount(CharSequence userCount) {
            this.mUserCount = userCount;
            return this;
        }

        /**
         * 初始化model的用户数图标
         * 对于model用户数图标的初始化，可以初始化，也可不初始化
         * <p>仅需要int类型的数据，该数据必须为有效资源 </p>
         * @param userCountIcon model的用户数图标
         */
        public Builder setUserCountIcon(int userCountIcon) {
            this.mUserCountIcon = userCountIcon;
            return this;
        }

        /**
         * 初始化model的结束时间
         * 对于model结束时间的初始化，可以初始化，也可不初始化
         * <p>
         * 仅需要CharSequence类型的数据
         * </p>
         * @param endTime model的结束时间
         */
        public Builder setEndTime(CharSequence endTime) {
            this.mEndTime = endTime;
            return this;
        }

        /**
         * 初始化model的结束时间图标
         * 对于model结束时间图标的初始化，可以初始化，也可不初始化
         * <p>仅需要int类型的数据，该数据必须为有效资源 </p>
         * @param endTimeIcon model的结束时间图标
         */
        public Builder setEndTimeIcon(int endTimeIcon) {
            this.mEndTimeIcon = endTimeIcon;
            return this;
        }

        /**
         * 初始化item的点击事件
         * 对于item点击事件的初始化，可以初始化，也可不初始化
         * <p>仅需要String类型的本地方法字符串</p>
         * @param itemClickCmd item的点击事件
         */
        public Builder setItemClickCmd(String itemClickCmd) {
            this.mItemClickCmd = itemClickCmd;
            return this;
        }

        /**
         * 初始化item的长按事件
         * 对于item长按事件的初始化，可以初始化，也可不初始化
         * <p>仅需要String类型的本地方法字符串</p>
         * @param itemLongClickCmd item的长按事件
         */
        public Builder setItemLongClickCmd(String itemLongClickCmd) {
            this.mItemLongClickCmd = itemLongClickCmd;
            return this;
        }

        /**
         * 创建TempDModel对象
         * @return TempDModel
         */
        public TempDModel create() {
            return new TempDModel(mTitle, mCover, mStatus, mDuration, mScore, mUserCount, mUserCountIcon,
                    mEndTime, mEndTimeIcon, mItemClickCmd, mItemLongClickCmd);
        }
    }
}
