/*
 * Runs DeviceSnFetcher against the server TestSupport starts before each test, with a Recorder in
 * place of the app's callbacks. Recorder.onRequestPwd copies each new token into MyApp.deviceBrand
 * and catalogueCode sends whatever is there, so a catalogue request made after a sign-in carries
 * that sign-in's token. Sign-in and requests are asynchronous: each helper idles until a callback
 * or response has arrived, with a limit of 10000.
 */
package com.bratenor.zhuiju.activity.global.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.TestSupport;
import com.bratenor.zhuiju.commonutil.ServerSettings;
import com.bratenor.zhuiju.commonutil.TokenUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Device sign-in (box serial, then a token from the sign-in server) against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSnFetcherTest {

    /** Records the callbacks, and copies the token as the app's AuthCallbackAdapter subclasses do. */
    static class Recorder extends AuthCallbackAdapter {
        /**
         * Callback names in the order they arrive: sn, token or failed.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSnSuccess() {
            calls.add("sn");
            // Unlike the other two overrides, this one also calls the adapter's method.
            super.onSnSuccess();
        }

        @Override
        public void onRequestPwd() {
            calls.add("token");
            MyApp.deviceBrand = TokenUtil.getToken();
        }

        @Override
        public void onAuthFailed() {
            calls.add("failed");
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private Recorder signIn() throws Exception {
        Recorder recorder = new Recorder();
        new DeviceSnFetcher(context, recorder).retrySn();
        // Waits for token or failed; sn alone does not end the wait, since a token can still
        // follow it, as in the second sign-in below.
        TestSupport.idleUntil(() -> recorder.calls.contains("token") || recorder.calls.contains("failed"), 10000);
        return recorder;
    }

    @Test
    public void signInStoresTheBoxSerialTokenAndWifiPassword() throws Exception {
        Recorder recorder = signIn();
        // A first sign-in reports only the token, with no sn callback before it.
        assertEquals("[token]", recorder.calls.toString());
        assertEquals("ZX1502000417", TokenUtil.getSn());
        assertTrue(DeviceSnFetcher.isValidToken(TokenUtil.getToken()));
        assertEquals(TokenUtil.getToken(), MyApp.deviceBrand);
        assertEquals("wefi2016", context.getSharedPreferences("app", Context.MODE_PRIVATE).getString("wifi_pwd", null));
    }

    @Test
    public void tokenIsKeptForTwelveHoursThenRenewed() throws Exception {
        signIn();
        String first = TokenUtil.getToken();

        Recorder again = signIn();
        // A repeat sign-in within the keep time reports sn and then token, and the token is
        // unchanged.
        assertEquals("[sn, token]", again.calls.toString());
        assertEquals(first, TokenUtil.getToken());

        // The stored time is in seconds: moving it 13 × 3600 = 46,800 seconds back makes the next
        // sign-in fetch a different token, with no sn callback.
        TokenUtil.setPwdTime(System.currentTimeMillis() / 1000 - 13 * 3600);
        Recorder expired = signIn();
        assertEquals("[token]", expired.calls.toString());
        assertNotEquals(first, TokenUtil.getToken());
    }

    @Test
    public void staleTokenIsRefusedThenRenewedWithTheDefaultSerial() throws Exception {
        // A token the server does not accept: the catalogue request returns 2E0001, a code
        // isKnownErrorCode recognises.
        MyApp.deviceBrand = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef01234567";
        assertEquals("2E0001", catalogueCode());

        assertTrue(DeviceSnFetcher.isKnownErrorCode("2E0001"));
        Recorder recorder = new Recorder();
        new DeviceSnFetcher(context, recorder).sendDefaultSn();
        // Stops at the first callback of any kind; the assertion then requires it to be token.
        TestSupport.idleUntil(() -> !recorder.calls.isEmpty(), 10000);
        assertEquals("[token]", recorder.calls.toString());
        assertEquals("22012344321", TokenUtil.getSn());
        // The same request now carries the new token, which Recorder copied into
        // MyApp.deviceBrand, and returns 000000.
        assertEquals("000000", catalogueCode());
    }

    /** One catalogue request (the search keywords) with the token in MyApp.deviceBrand; its result code. */
    private String catalogueCode() throws Exception {
        // A one-slot array, since the anonymous callback can only write to an effectively final
        // variable; null means no answer yet.
        String[] code = new String[1];
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("data", new JSONObject().put("opcode", 100015)
                .put("token", MyApp.deviceBrand).toString());
        new HttpUtils().send(HttpRequest.HttpMethod.GET, ServerSettings.CLOUD_URL + "/vfs/servlet/AppReqServlet",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        // The greedy leading .* makes this the last resultcode in the body; if
                        // none is found, the body comes back unchanged.
                        code[0] = info.result.replaceAll(".*\"resultcode\":\"(\\w+)\".*", "$1");
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // A failure comes back as text starting with http, so it ends the wait and
                        // then fails the code assertion.
                        code[0] = "http " + msg;
                    }
                });
        TestSupport.idleUntil(() -> code[0] != null, 10000);
        return code[0];
    }
}
