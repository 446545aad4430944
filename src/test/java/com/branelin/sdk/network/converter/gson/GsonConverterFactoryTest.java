/*
 * Checks that the project's GsonConverterFactory rejects a body holding more than one JSON value.
 * A local MockWebServer answers two objects back to back, and the LoginService call, run
 * synchronously, must throw IOException rather than return the first object.
 */
package com.branelin.sdk.network.converter.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.branelin.sdk.network.api.LoginService;
import com.branelin.sdk.network.core.ApiResponse;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class GsonConverterFactoryTest {

    @Test
    public void contentAfterTheFirstValueFailsConversion() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse().setBody("{\"a\":1}{\"b\":2}"));
        LoginService service = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(LoginService.class);
        try {
            service.login(new HashMap<String, String>(), "{}").execute();
            fail("trailing content was accepted");
        } catch (IOException expected) {
            // The request went out once, so the failure came while its answer was read.
            assertEquals(1, server.getRequestCount());
        } finally {
            // In finally, so the server stops even when an assertion fails.
            server.shutdown();
        }
    }
}
