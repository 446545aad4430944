/*
 * Tests RequestHelper and the LoginService and TokenVerifyService calls against a local
 * MockWebServer, through a Retrofit built with the project's GsonConverterFactory.
 * executeWithRetry is asynchronous, so its tests hand it a Recorder and block on the Recorder's
 * latch; the other tests execute calls directly. The server answers the queued responses in the
 * order they were queued, one per attempt.
 */
package com.branelin.sdk.network.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branelin.sdk.network.api.LoginService;
import com.branelin.sdk.network.api.TokenVerifyService;
import com.branelin.sdk.network.converter.gson.GsonConverterFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    private MockWebServer server;
    /**
     * Rebuilt for each test against the new server's URL, since every server takes a fresh port.
     */
    private Retrofit retrofit;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        retrofit = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Records what executeWithRetry reports and counts down when it ends. */
    static class Recorder implements RequestHelper.RetryCallback<ApiResponse> {
        /**
         * A thread-safe list, because the callbacks may run on a thread other than the test's.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Counted down only by onResponse and onFailure; onRetry does not end the run.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile, so the test thread sees the response that a callback thread set.
         */
        volatile Response<ApiResponse> response;

        @Override
        public void onRetry(Call<ApiResponse> call, Throwable t, int retryTime) {
            events.add("retry" + retryTime);
        }

        @Override
        public long getRetryDelay(int retryTime) {
            // No wait between attempts, which keeps the retry test quick.
            return 0;
        }

        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            this.response = response;
            events.add("response");
            done.countDown();
        }

        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {
            events.add("failure");
            done.countDown();
        }

        void await() throws InterruptedException {
            // Fails the test if the call has not ended within ten seconds, instead of hanging.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void loginPostsHeadersAndTokenAndParsesTheEnvelope() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"state\":{\"code\":0,\"msg\":\"ok\"},\"data\":{\"a\":1}}"));
        // Added to the shared helper before getHeaders is read, so the request carries it.
        RequestHelper.getInstance().addHeader("appId", "game-1");
        Recorder recorder = new Recorder();

        // Allows up to 3 attempts; the first one succeeds here, so the Recorder sees only a
        // response.
        RequestHelper.getInstance().executeWithRetry(retrofit.create(LoginService.class)
                .login(RequestHelper.getInstance().getHeaders(), "{\"token\":\"t-1\"}"), recorder, 3);
        recorder.await();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/login", request.getPath());
        assertEquals("game-1", request.getHeader("appId"));
        assertEquals("{\"token\":\"t-1\"}", request.getBody().readUtf8());
        ApiResponse body = recorder.response.body();
        assertEquals(0, body.getState().getCode());
        // The state's msg is read through toJson, and data is kept as its raw JSON text rather
        // than parsed.
        assertEquals("ok", body.getState().toJson().getString("msg"));
        assertEquals("{\"a\":1}", body.getData());
        // Code 0 counts as success.
        assertTrue(RequestHelper.isSuccess(body.getState()));
    }

    @Test
    public void retriesUntilAnAttemptAnswersThenGivesUpAfterTheLast() throws Exception {
        // Two dropped connections, then an answer: attempts one and two fail and call onRetry with
        // 1 and 2, and attempt three gets the body.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody("{\"state\":{\"code\":0,\"msg\":\"ok\"}}"));
        Recorder recorder = new Recorder();
        RequestHelper.getInstance().executeWithRetry(retrofit.create(LoginService.class)
                .login(RequestHelper.getInstance().getHeaders(), "{}"), recorder, 3);
        recorder.await();
        assertEquals(List.of("retry1", "retry2", "response"), recorder.events);

        // With the server stopped every attempt fails: with a limit of 3, onRetry runs after
        // attempts one and two, and the third failure goes to onFailure rather than to a third
        // retry.
        server.shutdown();
        Recorder failing = new Recorder();
        RequestHelper.getInstance().executeWithRetry(retrofit.create(LoginService.class)
                .login(RequestHelper.getInstance().getHeaders(), "{}"), failing, 3);
        failing.await();
        assertEquals(List.of("retry1", "retry2", "failure"), failing.events);
    }

    @Test
    public void tokenVerifyIsAGetWithTheTokenAsQuery() throws Exception {
        // The code is a string here; isSuccess is expected to accept "0" as well as 0.
        server.enqueue(new MockResponse().setBody("{\"state\":{\"code\":\"0\",\"msg\":\"ok\"}}"));
        Response<ApiResponse> response = retrofit.create(TokenVerifyService.class)
                .verifyToken(RequestHelper.getInstance().getHeaders(), "t-2").execute();

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // The token travels as a query parameter, with no body.
        assertEquals("/token/verify?token=t-2", request.getPath());
        assertTrue(RequestHelper.isSuccess(response.body().getState()));
    }

    @Test
    public void aBodyWithoutStateIsNoSuccess() throws Exception {
        // A body without state: isSuccess must answer false for the missing state.
        server.enqueue(new MockResponse().setBody("{\"data\":\"x\"}"));
        Response<ApiResponse> response = retrofit.create(LoginService.class)
                .login(RequestHelper.getInstance().getHeaders(), "{}").execute();

        assertFalse(RequestHelper.isSuccess(response.body().getState()));
        // data, a JSON string here, is kept as its JSON text with the quotes, and toString writes
        // that text escaped inside a string and leaves state out.
        assertEquals("\"x\"", response.body().getData());
        assertEquals("{\"data\":\"\\\"x\\\"\"}", response.body().toString());
    }
}
