/*
 * Sends blocking HTTP requests with HttpURLConnection. Both post and get go through send, which
 * opens the connection, applies the shared timeout and any headers, and writes the body for a
 * POST. read then turns the status and body into a BidResponse. Any IOException is logged and
 * turned into null, and the finally block disconnects the connection whether the request succeeded
 * or failed.
 */
package com.facebook.biddingkit.http.client;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.http.response.BidResponse;
import com.facebook.biddingkit.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

/** A blocking HTTP client on HttpURLConnection. */
public class BidClient {

  private static final String TAG = "BidClient";

  /**
   * Zero until setTimeout is called, and HttpURLConnection treats zero as no timeout at all.
   */
  private int timeoutMs;

  /** The connect and the read timeout, each. */
  public void setTimeout(int timeoutMs) {
    this.timeoutMs = timeoutMs;
  }

  /** @return the answer, or null when none came */
  @Nullable
  public BidResponse post(String url, String contentType, byte[] body) {
    return send(url, Collections.singletonMap("Content-Type", contentType), body);
  }

  /** @return the answer, or null when none came */
  @Nullable
  public BidResponse get(String url, @Nullable Map<String, String> headers) {
    return send(url, headers, null);
  }

  /** A POST of the body when there is one, else a GET. */
  @Nullable
  private BidResponse send(String url, @Nullable Map<String, String> headers,
      @Nullable byte[] body) {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setConnectTimeout(timeoutMs);
      connection.setReadTimeout(timeoutMs);
      if (headers != null) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
          connection.setRequestProperty(header.getKey(), header.getValue());
        }
      }
      if (body != null) {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Fixed-length streaming sends the byte count up front, so the body is not buffered and
        // must be exactly body.length bytes.
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
      }
      return read(connection);
    } catch (IOException e) {
      Logger.debug(TAG, "Request to " + url + " failed", e);
      return null;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  private static BidResponse read(HttpURLConnection connection) throws IOException {
    int status = connection.getResponseCode();
    // For status 400 and up the body sits in the error stream, which can be null, hence the check
    // below; a 404 reads its error page, while a missing stream gives an empty body.
    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    if (in != null) {
      byte[] buffer = new byte[4096];
      for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
        body.write(buffer, 0, n);
      }
      in.close();
    }
    // The bytes are decoded as UTF-8 whatever charset the server names.
    return new BidResponse(status, body.toString("UTF-8"));
  }
}
