/*
 * Plugs a TLS SSLContext into HttpClient's SSLSocketFactory so that both createSocket overrides
 * make sockets from that context. The context's only trust manager is a PlatformTrustManager,
 * which hands each certificate check to the platform's default X509TrustManager.
 */
package com.garvotor.outsdk;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

//extends org.apache.http.conn.ssl.SSLSocketFactory
final class PlatformSslSocketFactory extends SSLSocketFactory {
	
	/**
	 * from javax.net.ssl.SSLContext
	 */
	SSLContext sslContext;
	
	/**
	 * constructor 
	 * @param trustStore
	 * @throws KeyManagementException
	 * @throws KeyStoreException
	 * @throws NoSuchAlgorithmException
	 * @throws UnrecoverableKeyException
	 */
	public PlatformSslSocketFactory(KeyStore trustStore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		// The superclass is built from trustStore, but the two overridden socket methods go
		// through sslContext instead.
		super(trustStore);
		
		//from javax.net.ssl.SSLContext
		sslContext = SSLContext.getInstance("TLS");
		
		TrustManager tm = new PlatformTrustManager(this);
		// A null key manager array means no client certificate is offered; a null SecureRandom
		// selects the default source.
		sslContext.init(null, new TrustManager[]{tm}, null);
	}
	
	
	/**
	 * @see org.apache.http.conn.ssl.SSLSocketFactory#createSocket()
	 */
	@Override
	public final Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	/**
	 * @see org.apache.http.conn.ssl.SSLSocketFactory#createSocket(java.net.Socket, java.lang.String, int, boolean)
	 */
	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Wraps an existing connected socket in TLS for host and port; autoClose decides whether
		// closing the TLS socket also closes the wrapped one.
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

}
