/*
 * Wraps the first X509TrustManager that a TrustManagerFactory of the platform's default algorithm
 * gives for the key store, and passes every client check, server check and issuer query straight
 * to it.
 */
package com.zenbevio.pay.sdk.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificate chains against the given key store's certificates (a null key store means the
 * system's), through the platform's standard trust manager.
 */
final class KeyStoreTrustManager implements X509TrustManager {

	private final X509TrustManager standard;

	KeyStoreTrustManager(KeyStore keystore) throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keystore);
		X509TrustManager found = null;
		for (TrustManager manager : factory.getTrustManagers()) {
			// Only the first X509 manager is kept; any later one in the array is skipped because
			// found is already set.
			if (found == null && manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
			}
		}
		// Throwing here means standard is never null once construction succeeds, so the three
		// methods below need no null check.
		if (found == null) {
			throw new KeyStoreException("no X509 trust manager");
		}
		standard = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		standard.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// A CertificateException from the platform manager is passed on unchanged, and that
		// failure is what rejects the server's chain.
		standard.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return standard.getAcceptedIssuers();
	}
}
