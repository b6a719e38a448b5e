/*
 * Checks how ListenerCallback turns answers from the app's Services into a payload or a typed
 * error, and how an expired token is refreshed and the call sent again. A JDK HttpServer on a free
 * loopback port plays the server. Its abouts handler records the token header and answers with the
 * status and body the test stored in fields, and its token handler records the refresh request
 * body. Each test points the app at that port through AppTestBase.pointAppAt and saves a logged-in
 * identity. callAbouts then enqueues one call and idles the main looper until the listener has
 * stored its result.
 */
package compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syvivik.hua.AppTestBase;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.ui.activity.DialogActivity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import compat.http.ErrorType;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import retrofit.Call;
import zenvavik.bean.UserIdentityInfo;
import zenvavik.service.Services;

/**
 * The envelope and auto-login rules, through the app's Services, ListenerCallback and
 * TokenAuthenticator as MainApplication wires them, against a loopback server that answers GET abouts and
 * POST users/token.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenerCallbackTest {
    private HttpServer server;
    private Application app;
    /** Status and body of the next abouts answers; the token each request carried. */
    private int aboutsStatus;
    private String aboutsBody;
    /**
     * When set, a request that carries the token new gets this body with status 200 instead; this
     * is how a call sent again after a refresh gets a different answer.
     */
    private String aboutsBodyForNewToken;
    private String refreshBody;
    /**
     * The wait before the abouts answer, long enough to outlast a short read timeout.
     */
    private long aboutsDelayMillis;
    /**
     * Tokens in the order the requests arrived, for example [old, new] for a refreshed call.
     */
    private final List<String> aboutsTokens = new ArrayList<>();
    private final List<String> refreshBodies = new ArrayList<>();
    /**
     * Holds either the Response or the InvocationError the listener got, and stays null until one
     * arrives.
     */
    private Object result;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/rest/abouts", ex -> {
            String token = ex.getRequestHeaders().getFirst("token");
            aboutsTokens.add(token);
            // The token is recorded before the wait, so a request that times out is still counted.
            sleep(aboutsDelayMillis);
            boolean fresh = "new".equals(token) && aboutsBodyForNewToken != null;
            reply(ex, fresh ? 200 : aboutsStatus, fresh ? aboutsBodyForNewToken : aboutsBody);
        });
        server.createContext("/rest/users/token", ex -> {
            // The \A delimiter makes next() return the whole request body at once.
            refreshBodies.add(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            reply(ex, 200, refreshBody);
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        pointAt(server.getAddress().getPort());
        // Requests start out with the token old and the refresh token r1.
        UserIdentityInfo identity = new UserIdentityInfo();
        identity.setId(7);
        identity.setToken("old");
        identity.setRefreshToken("r1");
        AccountCenter.getInstance().saveUserIdentity(identity);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The timeout test lowers the shared client's read timeout to 100 ms, so it is set back to
        // 10 s here for later tests.
        Services.defaultClient.setReadTimeout(10, TimeUnit.SECONDS);
    }

    @Test
    public void successShowsTheExtraInADialogThenHandsThePayloadToTheListener() {
        aboutsStatus = 200;
        // A code of 0 means success, and the text in extra is what the dialog must show.
        aboutsBody = "{\"code\":0,\"description\":\"ok\",\"payload\":\"<p>about</p>\",\"extra\":{\"text\":\"hi\",\"action\":\"app://m\"}}";
        Response<?> response = (Response<?>) callAbouts(false);
        assertEquals("<p>about</p>", response.getPayload());
        assertEquals("old", aboutsTokens.get(0));
        // The dialog is started from the application as an activity; it is built here so that its
        // dialog window exists.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        Robolectric.buildActivity(DialogActivity.class, dialog).setup();
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("hi", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test
    public void eachEnvelopeCodeAndFailureGivesItsErrorType() throws IOException {
        aboutsStatus = 200;
        // Each case maps to one type. Code -1 gives a server error, -2 a business error with the
        // description as its message, and -5 a code error that keeps the code. An unparseable body
        // gives an unknown error, HTTP 500 an HTTP error, and a call cancelled before enqueue a
        // user-cancelled error.
        assertError(ErrorType.SERVER_ERROR, "{\"code\":-1,\"description\":\"down\"}", false);
        InvocationError business = assertError(ErrorType.BUSINESS_ERROR, "{\"code\":-2,\"description\":\"nope\"}", false);
        assertEquals("nope", business.getMessage());
        assertEquals(-5, assertError(ErrorType.CODE_ERROR, "{\"code\":-5,\"description\":\"x\"}", false).getErrorCode());
        assertError(ErrorType.UNKNOWN_ERROR, "not json", false);
        aboutsStatus = 500;
        assertError(ErrorType.HTTP_ERROR, "{}", false);
        assertError(ErrorType.USER_CANCELED, "{}", true);

        aboutsStatus = 200;
        // The answer waits 500 ms while the read timeout is 100 ms.
        aboutsDelayMillis = 500;
        Services.defaultClient.setReadTimeout(100, TimeUnit.MILLISECONDS);
        assertError(ErrorType.TIMEOUT_ERROR, "{}", false);

        // Binding port 0 and closing the socket right away gives a port that nothing listens on,
        // so the connection fails.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        socket.close();
        pointAt(socket.getLocalPort());
        assertError(ErrorType.NETWORK_ERROR, "{}", false);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the call must report no connection rather than a network error.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertError(ErrorType.NO_CONNECTION_ERROR, "{}", false);
    }

    @Test
    public void envelope2001RefreshesTheTokenAndRunsTheCallAgain() {
        assertRefreshThenRetry(200, "{\"code\":2001}");
    }

    @Test
    public void http401RefreshesTheTokenAndRunsTheCallAgain() {
        assertRefreshThenRetry(401, "{}");
    }

    private void assertRefreshThenRetry(int status, String body) {
        // Both triggers must lead to one refresh request that carries r1, then one more abouts
        // request with the new token. That request's payload is what the listener gets, and the
        // stored token becomes new.
        aboutsStatus = status;
        aboutsBody = body;
        aboutsBodyForNewToken = "{\"code\":0,\"payload\":\"fresh\"}";
        // The refresh answer hands out the access token new and the refresh token r2.
        refreshBody = "{\"code\":0,\"payload\":{\"id\":7,\"accessToken\":\"new\",\"refreshToken\":\"r2\"}}";
        Response<?> response = (Response<?>) callAbouts(false);
        assertEquals("fresh", response.getPayload());
        assertEquals(1, refreshBodies.size());
        assertTrue(refreshBodies.get(0).contains("\"refreshToken\":\"r1\""));
        assertEquals("[old, new]", aboutsTokens.toString());
        assertEquals("new", AccountCenter.getInstance().getToken2());
    }

    private InvocationError assertError(ErrorType type, String body, boolean cancel) {
        aboutsBody = body;
        InvocationError error = (InvocationError) callAbouts(cancel);
        assertEquals(type, error.getErrorType());
        return error;
    }

    /** Runs GET abouts through ListenerCallback and waits for the callback on the main thread. */
    private Object callAbouts(boolean cancel) {
        // Cleared so that a result left from an earlier call is not taken for this one.
        result = null;
        Call<Response<String>> call = Services.aboutService.getAbouts();
        // Cancelling before enqueue makes the callback report the cancellation instead of a
        // response.
        if (cancel) call.cancel();
        call.enqueue(new ListenerCallback<>(new Listener<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                result = response;
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                result = error;
            }
        }));
        // Waits up to 500 rounds of 10 ms, about 5 s, idling the main looper in each round so the
        // callback there can run; returns null if nothing arrived.
        for (int i = 0; i < 500 && result == null; i++) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    private static void pointAt(int port) {
        // Goes through the same host setting and service rebuild that the app-driven tests use.
        AppTestBase.pointAppAt("http://127.0.0.1:" + port);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // The exact length is sent before the body, and closing the stream ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The handlers may throw only IOException, so the interruption is wrapped.
            throw new RuntimeException(e);
        }
    }
}
