/*
 * Subclass of the Apache HttpClient SSLSocketFactory whose sockets come from its own TLS
 * SSLContext. That context trusts through a KeyStoreTrustManager built from the given trust store.
 * The superclass also receives the trust store, but both createSocket overrides use sslContext
 * instead.
 */
package com.zenbevio.pay.sdk.util;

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

public class TlsSocketFactory extends SSLSocketFactory {
  SSLContext sslContext;

  public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
      KeyStoreException, UnrecoverableKeyException {
    super(truststore);
    sslContext = SSLContext.getInstance("TLS");
    TrustManager tm = new KeyStoreTrustManager(truststore);
    // Null key managers mean no client certificate is offered, and a null SecureRandom selects the
    // default source.
    sslContext.init(null, new TrustManager[] { tm }, null);
  }

  @Override
  public Socket createSocket() throws IOException {
    return sslContext.getSocketFactory().createSocket();
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
  }
}
