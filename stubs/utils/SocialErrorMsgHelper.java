// Stand-in for the social utilities library (package utils, outside code): the text for a failed server request; the server code, with the caller's replacements, names a string resource, else the server's message is shown.
package utils;

import android.content.Context;
import android.widget.Toast;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;
import java.util.Set;

public final class SocialErrorMsgHelper {

    /** A caller's rules: codes to show nothing for, codes whose server message is shown, replacements in a code. */
    public interface IGetSpecialCode {
        Set<String> getIgnoreCodes();

        String[] getUseServerMsgCodes();

        Map<String, String> getReplacePrefixCodes();
    }

    private SocialErrorMsgHelper() {
    }

    /** Null for an ignored code. */
    public static String getDaoErrorMsg(Context context, DaoException de, IGetSpecialCode rules) {
        ExtraErrorInfo info = de == null ? null : de.getExtraErrorInfo();
        if (info == null) {
            return de == null ? null : de.getMessage();
        }
        String code = info.getCode();
        if (rules.getIgnoreCodes() != null && rules.getIgnoreCodes().contains(code)) {
            return null;
        }
        if (rules.getUseServerMsgCodes() != null) {
            for (String serverCode : rules.getUseServerMsgCodes()) {
                if (serverCode.equals(code)) {
                    return info.getMessage();
                }
            }
        }
        String name = code;
        if (rules.getReplacePrefixCodes() != null) {
            for (Map.Entry<String, String> replace : rules.getReplacePrefixCodes().entrySet()) {
                name = name.replace(replace.getKey(), replace.getValue());
            }
        }
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : info.getMessage();
    }

    public static void toastDaoErrorMsg(Context context, DaoException de, IGetSpecialCode rules) {
        String msg = getDaoErrorMsg(context, de, rules);
        if (msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
