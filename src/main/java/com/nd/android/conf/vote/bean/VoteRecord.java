/*
 * One vote's data, with helpers that compare its results with the current user's uid, which is
 * read from the sync-doc manager on every call. mine finds the user's own entry, which decides
 * whether they may vote and whether they have voted. count and names go through the results by
 * result code to give the praise and tread totals and name lists.
 */
package com.nd.android.conf.vote.bean;

import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.utils.NameCache;

import java.util.ArrayList;

/**
 * 一次投票：发起人、内容与每个参与者的投票
 */
public class VoteRecord {

    /**
     * Result codes matched against VoteResult.vote_result; a result of 0 means the participant has
     * not voted, as isVoted treats it.
     */
    public static final int PRAISE = 1;
    public static final int TREAD = 2;

    public int record_id;
    public String creator_uid;
    public String text;
    public String vote_time;
    /**
     * 1 while the vote is open.
     */
    public int status;
    public ArrayList<VoteResult> results;

    private static String me() {
        return _SyncDocManager.instance.getSyncDocLink().getCurrentUid();
    }

    private VoteResult mine() {
        if (results != null) {
            for (VoteResult r : results) {
                // String.valueOf lets the uid field be compared with the text uid whatever its
                // type. With no results or no match, mine returns null.
                if (String.valueOf(r.uid).equals(me())) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * 当前用户在参与者之中
     */
    public boolean hasPermission() {
        return mine() != null;
    }

    public boolean isVoted() {
        VoteResult r = mine();
        // A participant whose result is still 0 has not voted; a user who is not a participant has
        // not voted either.
        return r != null && r.vote_result != 0;
    }

    public boolean isValid() {
        return status == 1;
    }

    public boolean isMyCreate() {
        return creator_uid != null && creator_uid.equals(me());
    }

    private int count(int result) {
        int n = 0;
        if (results != null) {
            for (VoteResult r : results) {
                // Entries with any other code, including 0, are left out, so praise plus tread can
                // be fewer than all the participants.
                if (r.vote_result == result) {
                    n++;
                }
            }
        }
        return n;
    }

    public int getPraiseSum() {
        return count(PRAISE);
    }

    public int getTreadSum() {
        return count(TREAD);
    }

    private String names(int result) {
        StringBuilder sb = new StringBuilder();
        if (results != null) {
            for (VoteResult r : results) {
                if (r.vote_result == result) {
                    // A separator goes before every name but the first, so three praisers give "A,
                    // B, C". Each nickname is looked up in NameCache.
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(NameCache.instance.getUserNickName(String.valueOf(r.uid)));
                }
            }
        }
        return sb.toString();
    }

    public String getPraiseNameString(boolean all) {
        return names(PRAISE);
    }

    public String getTreadNameString(boolean all) {
        return names(TREAD);
    }
}
