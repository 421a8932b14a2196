/*
 * Builds a DefaultHttpClient whose thread-safe connection manager serves http on port 80 and https
 * on 443, with the https sockets coming from PlatformSslSocketFactory.
 */
package com.garvotor.outsdk;

import java.security.KeyStore;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The HTTP client of HttpHelper: https through PlatformSslSocketFactory, with connect and read
 * timeouts. release() closes its connections.
 */
final class SdkHttpClient extends DefaultHttpClient {

	/**
	 * Both timeouts are in milliseconds: 20 seconds to connect and 30 seconds waiting for data.
	 */
	static final int CONNECT_TIMEOUT = 20000;
	static final int SOCKET_TIMEOUT = 30000;

	private SdkHttpClient(ClientConnectionManager manager, HttpParams params) {
		super(manager, params);
	}

	static SdkHttpClient create() throws Exception {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with nulls gives an empty key store; it only satisfies the factory's
		// constructor, since that factory's sockets check chains with the platform's trust
		// manager.
		trustStore.load(null, null);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", new PlatformSslSocketFactory(trustStore), 443));
		return new SdkHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}

	void release() {
		// Shutting down the manager closes its connections, so this client cannot be used
		// afterwards.
		getConnectionManager().shutdown();
	}
}
