package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * A request run off the main thread. Subclasses make the request in doInBackground (through
 * doRequest, on the String[] handed to start) and the String result goes to the BaseTask callback.
 */
public abstract class NetworkTask extends AsyncTask<Object, Object, Object> {

	protected final Context context;
	protected final Intent intent;
	protected final HttpAgent httpClient;
	private BaseTask callback;

	public NetworkTask(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
		this.httpClient = HttpAgentImpl.getInstance(context);
	}

	protected abstract String doRequest(String... params);

	public void setCallback(BaseTask callback) {
		this.callback = callback;
	}

	/** Starts the request; the params array itself is handed on, since subclasses cast it. */
	public void start(BaseTask callback, String... params) {
		this.callback = callback;
		execute((Object[]) params);
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			callback.onResult((String) result, context);
		}
	}
}
