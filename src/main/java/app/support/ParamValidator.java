/*
 * Validates string arguments for named API calls. On failure, each check logs the numeric error
 * code under the tag "SDKERROR" and throws an IllegalArgumentException whose message combines the
 * API name and msg. On success it returns nothing.
 */
package app.support;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 参数验证
public class ParamValidator {
    public final void checkNotEmpty(String apiName, String param, String msg, int errorCode)
    {
        if (param == null || param.equals("") )
        {

            throwError(apiName, msg, errorCode);
        }
    }

    public final void checkNumeric(String apiName, String param, String msg, int errorCode)
    {
        if (param == null || param.equals("") || !isDigits(param))
        {

            throwError(apiName, msg, errorCode);
        }
    }

    public final void checkTenDigitPhone(String apiName, String param, String msg, int errorCode)
    {
        // "0123456789" passes. "012345678" fails on length, and "0" fails before the length test.
        if (param == null || param.equals("") || param.equals("0") || param.length() != 10 || !isDigits(param))
        {
            throwError(apiName, msg, errorCode);
        }
    }

    public final void throwError(String apiName, String msg, int errorCode)
    {
        Log.e("SDKERROR", "error code = " + errorCode);
        throw new IllegalArgumentException(apiName + "接口中" + msg + "异常");
    }

    public final boolean isDigits(String source)
    {
        // With matches(), "[0-9]*" accepts the empty string, which is why the callers reject ""
        // separately. "0012" passes and "12a" fails.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher mg = p.matcher(source);
        return mg.matches();
    }


}
