package com.nd.hy.android.course.widget.dialog;

import com.nd.hy.android.enroll.dialogfragment.EnrollConfirmDlg;

/**
 * 确认框：标题、内容，左键取消、右键确认
 */
public class CommonConfirmDlg extends EnrollConfirmDlg {
}
