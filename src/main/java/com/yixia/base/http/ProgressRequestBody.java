/*
 * Wraps an OkHttp request body so each chunk written to the network is reported to a callback.
 * writeTo places a counting ProgressSink under a new buffer and lets the wrapped body write into
 * it. It then flushes so the last buffered bytes reach the real sink and are counted.
 */
package com.yixia.base.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

class ProgressRequestBody extends RequestBody {

  private RequestBody body;
  private ProgressCallback listener;

  ProgressRequestBody(RequestBody body, ProgressCallback listener) {
    this.body = body;
    this.listener = listener;
  }

  @Override
  public MediaType contentType() {
    return body.contentType();
  }

  @Override
  public long contentLength() {
    // -1 is OkHttp's value for an unknown length, and it is also returned when the wrapped body
    // throws.
    long r = -1L;
    try {
      r = body.contentLength();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return r;
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    BufferedSink progressSink = Okio.buffer(new ProgressSink(sink));
    body.writeTo(progressSink);
    progressSink.flush();
  }

  private final class ProgressSink extends ForwardingSink {

    ProgressSink(Sink delegate) {
      super(delegate);
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
      super.write(source, byteCount);
      // byteCount is the size of this chunk only. It is reported after the delegate accepts it, so
      // a write that throws reports nothing.
      listener.onProgress(byteCount);
    }
  }

  interface ProgressCallback {

    void onProgress(long totalByte);
  }
}
