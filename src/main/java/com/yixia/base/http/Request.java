/*
 * Contract that RequestManager relies on: a request supplies its URL, params, optional body and
 * signing fields, parses the reply from a Reader, and has start and end hooks around the send.
 */
package com.yixia.base.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.base.request.param.Param;

import java.io.Reader;
import java.util.List;
import java.util.Map;

public interface Request {

  void parseResponse(Reader reader);

  String getUrl();

  @NonNull
  String getGroup();

  @Nullable
  String getVersion();

  @NonNull
  String getFunction();

  @Nullable
  Map<String, String> getBody();

  @NonNull
  List<Param> getParams();

  boolean onStartRequest();

  boolean onEndRequest();

  boolean zip();

  void onSuccess();
}
