/*
 * Groups the JSON field names (Key) and fixed values (Value) used when reading or writing QTI
 * answer data.
 */
package com.nd.ele.android.measure.problem.qti.constant;

public class QtiJsonConstants {

    public static class Key {

        public static final String IDENTIFIER = "identifier";
        public static final String USER_ANSWER_STATE = "state";
        public static final String USER_ANSWER_VALUE = "value";

    }

    public static class Value {

        public static final String FEEDBACK_SHOW_ANSWER = "showAnswer";
        public static final String JUDGE_YES = "YES";
        public static final String JUDGE_NO = "NO";

    }

}
