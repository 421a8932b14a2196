/*
 * Hands every certificate check to the first X509TrustManager that the platform's default
 * TrustManagerFactory yields for the system trust store. If none can be obtained, both checks
 * throw CertificateException, so the handshake fails, and getAcceptedIssuers returns null.
 */
package com.garvotor.outsdk;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class PlatformTrustManager implements X509TrustManager {

	final PlatformSslSocketFactory factory;
	
	/**
	 * the platform's trust manager, used to validate the certificates
	 */
	private final X509TrustManager defaultTrustManager;
	
	PlatformTrustManager(PlatformSslSocketFactory factory) {
		this.factory = factory;
		// Looked up once per instance at construction; a null result is kept and handled by each
		// check.
		this.defaultTrustManager = findDefaultTrustManager();
	}
	
	/**
	 * to get the platform's default X509TrustManager
	 * @return
	 */
	private static X509TrustManager findDefaultTrustManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trust store.
			tmf.init((KeyStore) null);
			// The first X509TrustManager is returned. If a GeneralSecurityException is thrown or
			// no X509 entry is present, the method returns null.
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], java.lang.String)
	 */
	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (defaultTrustManager == null) {
			throw new CertificateException("no trust manager available");
		}
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	/**
	 * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[], java.lang.String)
	 */
	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (defaultTrustManager == null) {
			throw new CertificateException("no trust manager available");
		}
		// Throws CertificateException when the server's chain does not lead to a trusted root or
		// is otherwise invalid, which ends the TLS handshake.
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	/**
	 * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
	 */
	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return defaultTrustManager != null ? defaultTrustManager.getAcceptedIssuers() : null;
	}

}
