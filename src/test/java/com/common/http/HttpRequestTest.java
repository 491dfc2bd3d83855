package com.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.http.url.ApiUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** HttpRequest against a server on this machine, reached through RetrofitUrlManager's global domain. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    /**
     * The JSON reply's name field is parsed into this, which is how seen() tells which queued
     * reply was handled.
     */
    public static class Reply {
        public String name;
    }

    /**
     * One instance serves every send in a test, so each field keeps its last value until a later
     * call overwrites it.
     */
    static class Result extends HttpCallback<Reply> {
        Reply reply;
        String error;

        @Override
        public void onSuccess(Reply reply) {
            this.reply = reply;
        }

        @Override
        public void onError(String msg) {
            error = msg;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    private final HttpRequest http = HttpRequest.getInstance();
    private final Result cb = new Result();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the real URL is read back from the server on
        // the next line.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        RetrofitUrlManager.getInstance().setGlobalDomain(server.url("/").toString());
        // A set-up activity is passed to every request, giving it a window in which to show the
        // waiting dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MockResponse ok(String name) {
        return new MockResponse().setBody("{\"resultCode\":0,\"name\":\"" + name + "\"}");
    }

    /** The waiting dialog is open from the request until its answer has been handled. */
    private RecordedRequest send(MockResponse answer, Runnable request) throws Exception {
        // The reply is queued before the request runs, so the server can answer as soon as the
        // call arrives.
        server.enqueue(answer);
        request.run();
        // The request must already have opened its dialog, and Robolectric reports the most
        // recently shown one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A 10-second deadline turns a request that never finishes into a failed assertion instead
        // of a hung test.
        long end = System.currentTimeMillis() + 10000;
        while (dialog.isShowing()) {
            assertTrue("no answer handled", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Replies come in on OkHttp's threads; idling the main looper runs whatever they
            // posted back there, so the dialog can close.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server keeps calls in arrival order, so this is the request just sent.
        return server.takeRequest();
    }

    private String seen(RecordedRequest r) {
        // Reads cb.reply, so it fails with a null pointer if the call ended in onError.
        return r.getMethod() + " " + r.getPath() + " " + cb.reply.name;
    }

    @Test
    public void eachVerbIsParsedIntoTheCallbackType() throws Exception {
        RecordedRequest r = send(ok("got"), () -> http.getAsync(ApiUrl.USER_INFO, cb, activity, true));
        assertEquals("GET /api/Member/GetMember got", seen(r));

        r = send(ok("posted"), () -> http.postAsync(ApiUrl.USER_MODIFY, "{\"name\":\"a\"}", cb, activity, true));
        assertEquals("POST /api/Member/ModifyMember posted", seen(r));
        // postAsync sends its string body as JSON, which the Content-Type prefix confirms.
        assertTrue(r.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("{\"name\":\"a\"}", r.getBody().readUtf8());

        assertEquals("PUT /api/Space/ModifySpace put", seen(send(ok("put"), () -> http.putAsync(ApiUrl.SPACE_MODIFY, cb, activity, true))));
        assertEquals("DELETE /api/Space/DeleteSpace del", seen(send(ok("del"), () -> http.delAsync(ApiUrl.SPACE_DEL, cb, activity, true))));

        File file = tmp.newFile("photo.png");
        Files.write(file.toPath(), "PNGDATA".getBytes());
        r = send(ok("sent"), () -> http.postPartAsync(ApiUrl.USER_FEED,
                Collections.singletonMap("memberId", RequestBody.create(MediaType.parse("text/plain"), "7")),
                "file", file, cb, activity, true));
        assertEquals("POST /api/FeedBack/AddFeedBack sent", seen(r));
        String body = r.getBody().readUtf8();
        // Passing the body as the message shows the whole multipart payload if one of the three
        // parts is missing.
        assertTrue(body, body.contains("name=\"memberId\"") && body.contains("name=\"file\"; filename=\"photo.png\"") && body.contains("PNGDATA"));
    }

    @Test
    public void forcedOfflineBroadcastsAndErrorsReachOnError() throws Exception {
        // Result code 1006 makes HttpRequest send the force-offline broadcast instead of calling
        // onSuccess.
        send(new MockResponse().setBody("{\"resultCode\":1006}"), () -> http.getAsync(ApiUrl.USER_INFO, cb, activity, true));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, since earlier ones may still be in the list.
        assertEquals("com.example.broadcastbestpratice.FORCE_OFFLINE", sent.get(sent.size() - 1).getAction());
        assertNull(cb.reply);

        // An HTML body cannot be parsed as JSON, and the parser's message reaches onError.
        send(new MockResponse().setBody("<html>busy</html>"), () -> http.getAsync(ApiUrl.USER_INFO, cb, activity, true));
        assertTrue(cb.error, cb.error.contains("JSON"));

        send(new MockResponse().setResponseCode(500), () -> http.getAsync(ApiUrl.USER_INFO, cb, activity, true));
        assertTrue(cb.error, cb.error.contains("500"));
        // Still null because no call in this test succeeded.
        assertNull(cb.reply);
    }
}
