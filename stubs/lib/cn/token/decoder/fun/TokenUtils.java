// Stand-in for the closed sign-in encoder (cn.token.decoder), which no registry serves. Format, shared with the
// stand-in auth server: authInfo = URL-safe Base64 without padding or line breaks of the UTF-8 text
// sn + ":" + type + ":" + pwd   (e.g. ("22012344321", 1, "1454300000") -> base64url("22012344321:1:1454300000")).
package cn.token.decoder.fun;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class TokenUtils {

    private TokenUtils() {
    }

    public static String authInfoEncode(String sn, int type, String pwd) {
        byte[] text = (sn + ":" + type + ":" + pwd).getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(text, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
