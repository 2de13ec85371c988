// Stand-in for the sign-in server (wxbhead/appauth.php): plain. It reads the authInfo that the stand-in of
// cn.token.decoder.fun.TokenUtils builds (URL-safe Base64 of "sn:type:pwd"), checks that its pwd is the
// request's pwd, and hands out a fresh 72-hex token for that serial number.
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Auth {

    private final SecureRandom random = new SecureRandom();
    /** token -> serial number of the box it was given for. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    JSONObject handle(Map<String, String> query) throws Exception {
        JSONObject reply = new JSONObject();
        String[] info;
        try {
            info = new String(Base64.getUrlDecoder().decode(query.getOrDefault("authInfo", "")),
                    StandardCharsets.UTF_8).split(":");
        } catch (IllegalArgumentException e) {
            info = new String[0];
        }
        if (info.length != 3 || info[0].isEmpty() || !info[2].equals(query.get("pwd"))) {
            reply.put("returnCode", "403");
            return reply;
        }
        String token = newToken();
        tokens.put(token, info[0]);
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("srcServer", "127.0.0.1");
        data.put("srcPort", "0");
        data.put("ctrlServer", "127.0.0.1");
        data.put("ctrlPort", "0");
        reply.put("returnCode", "200");
        reply.put("data", data.toString());
        return reply;
    }

    /** The serial number a token was given for, or null when this server never gave it. */
    public String snOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    private String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 36; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }
}
