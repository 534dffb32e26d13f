/*
 * An OkHttp EventListener that records a wall-clock timestamp for each phase of a call into an
 * HttpEvent. The factory creates a new listener for every call, seeded with the request method,
 * full URL and encoded path, so each call's timings stay separate. Every override calls super
 * first, then stores the phase name with timestamp(). Failure callbacks record under their own
 * names, so a failed call shows where it stopped.
 */
package com.rendalor.h2.components.monitor;

import com.rendalor.h2.model.HttpEvent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpTimingListener extends EventListener {
  private HttpEvent event;

  /**
   * Install through OkHttpClient.Builder.eventListenerFactory. A fresh instance per call matters
   * because event is per-instance state, and one shared listener would mix timings from concurrent
   * calls.
   */
  public static final EventListener.Factory FACTORY = new Factory() {
    final AtomicLong nextCallId = new AtomicLong(1L);

    @Override public EventListener create(Call call) {
      nextCallId.getAndIncrement();
      // Method and URL are read from the call's request when the call is created, before any phase
      // event fires.
      return new HttpTimingListener(call.request().method(), call.request().url());
    }
  };

  private HttpTimingListener(String method, HttpUrl url) {
    event = new HttpEvent(method, url.toString(), url.encodedPath());
  }

  private long timestamp() {
    // Wall-clock milliseconds, so phase durations are differences between entries. Example:
    // dnsStart at 1000 and dnsEnd at 1042 give 42 ms of DNS.
    return System.currentTimeMillis();
  }

  @Override public void callStart(Call call) {
    super.callStart(call);
    event.putEvent("callStart", timestamp());
  }

  @Override public void dnsStart(Call call, String domainName) {
    super.dnsStart(call, domainName);
    event.putEvent("dnsStart", timestamp());
  }

  @Override public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    super.dnsEnd(call, domainName, inetAddressList);
    event.putEvent("dnsEnd", timestamp());
  }

  @Override public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    super.connectStart(call, inetSocketAddress, proxy);
    event.putEvent("connectStart", timestamp());
  }

  /**
   * Fires only for HTTPS connections, so plain HTTP calls have no secureConnect entries.
   */
  @Override public void secureConnectStart(Call call) {
    super.secureConnectStart(call);
    event.putEvent("secureConnectStart", timestamp());
  }

  @Override public void secureConnectEnd(Call call, Handshake handshake) {
    super.secureConnectEnd(call, handshake);
    event.putEvent("secureConnectEnd", timestamp());
  }

  @Override public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
      Protocol protocol) {
    super.connectEnd(call, inetSocketAddress, proxy, protocol);
    event.putEvent("connectEnd", timestamp());
  }

  /**
   * OkHttp may try another route after this, in which case connectStart fires again for the same
   * call.
   */
  @Override public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
      Protocol protocol, IOException ioe) {
    super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    event.putEvent("connectFailed", timestamp());
  }

  /**
   * Also fires when a pooled connection is reused; then the dns and connect phases are absent.
   */
  @Override public void connectionAcquired(Call call, Connection connection) {
    super.connectionAcquired(call, connection);
    event.putEvent("connectionAcquired", timestamp());
  }

  @Override public void connectionReleased(Call call, Connection connection) {
    super.connectionReleased(call, connection);
    event.putEvent("connectionReleased", timestamp());
  }

  @Override public void requestHeadersStart(Call call) {
    super.requestHeadersStart(call);
    event.putEvent("requestHeadersStart", timestamp());
  }

  @Override public void requestHeadersEnd(Call call, Request request) {
    super.requestHeadersEnd(call, request);
    event.putEvent("requestHeadersEnd", timestamp());
  }

  @Override public void requestBodyStart(Call call) {
    super.requestBodyStart(call);
    event.putEvent("requestBodyStart", timestamp());
  }

  /**
   * The byte count is ignored; only the time is recorded.
   */
  @Override public void requestBodyEnd(Call call, long byteCount) {
    super.requestBodyEnd(call, byteCount);
    event.putEvent("requestBodyEnd", timestamp());
  }

  @Override public void responseHeadersStart(Call call) {
    super.responseHeadersStart(call);
    event.putEvent("responseHeadersStart", timestamp());
  }

  @Override public void responseHeadersEnd(Call call, Response response) {
    super.responseHeadersEnd(call, response);
    event.putEvent("responseHeadersEnd", timestamp());
  }

  @Override public void responseBodyStart(Call call) {
    super.responseBodyStart(call);
    event.putEvent("responseBodyStart", timestamp());
  }

  @Override public void responseBodyEnd(Call call, long byteCount) {
    super.responseBodyEnd(call, byteCount);
    event.putEvent("responseBodyEnd", timestamp());
  }

  /**
   * A call ends with either callEnd or callFailed, so one of these two marks the final timestamp.
   */
  @Override public void callEnd(Call call) {
    super.callEnd(call);
    event.putEvent("callEnd", timestamp());
  }

  @Override public void callFailed(Call call, IOException ioe) {
    super.callFailed(call, ioe);
    event.putEvent("callFailed", timestamp());
  }
}
