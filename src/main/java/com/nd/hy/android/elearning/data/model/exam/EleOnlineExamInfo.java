package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.annotation.Table;

/**
 * The online exam of a class unit (table EleOnlineExamInfo), kept as the offline one is: per user,
 * class, unit, exam and exam type.
 */
@Table(name = "EleOnlineExamInfo")
public class EleOnlineExamInfo extends EleOfflineExamInfo {
}
