package com.yixia.base.http;

import java.io.IOException;

import okhttp3.u;
import okhttp3.z;

import okio.p;

/**
 * Wraps a body and reports each chunk written to the listener. Content type and length come from
 * the wrapped body.
 */
class ProgressRequestBody extends z {

  private z body;
  private ProgressListener listener;

  ProgressRequestBody(z body, ProgressListener listener) {
    this.body = body;
    this.listener = listener;
  }

  @Override
  public u b() {
    return body.b();
  }

  @Override
  public long a() {
    // Returns -1 when the wrapped body's length throws IOException.
    long r = -1L;
    try {
      r = body.a();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return r;
  }

  @Override
  public void a(okio.d sink) throws IOException {
    okio.d progressSink = okio.k.a(new ProgressSink(sink));
    body.a(progressSink);
    // Flushes so that buffered bytes reach the real sink before writing returns.
    progressSink.flush();
  }

  private final class ProgressSink extends okio.f {

    ProgressSink(p delegate) {
      super(delegate);
    }

    @Override
    public void a_(okio.c source, long byteCount) throws IOException {
      super.a_(source, byteCount);
      // Reports after the chunk is written, with that chunk's size only, not a running total.
      listener.onProgress(byteCount);
    }
  }

  interface ProgressListener {

    void onProgress(long totalByte);
  }
}
