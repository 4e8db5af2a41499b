/*
 * Background task that stores a context and a feedback message; its background step takes files
 * and returns null without reading either field or the files.
 */
package com.yixia.upload.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * Suppresses lint warnings about calls to APIs newer than the module's minimum SDK.
 */
@SuppressLint("NewApi")
public class ReportFeedbackAsyncTask extends AsyncTask<File, Void, Void> {

	private Context context;

	private String feedbackMessage;

	public ReportFeedbackAsyncTask(Context context, String feedbackMessage) {
		this.context = context;
		this.feedbackMessage = feedbackMessage;
	}

	@Override
	protected Void doInBackground(File... file) {
		return null;
	}

}
