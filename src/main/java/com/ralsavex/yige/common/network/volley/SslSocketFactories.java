/*
 * Builds and caches one SSLSocketFactory for mutual TLS. The client identity comes from PKCS12
 * bytes unlocked with a password. Trust is limited to the single certificate in the PEM bytes. All
 * three come from FileReader's native methods, called with the application context.
 * getSSLSocketFactory builds the factory on first use and returns the cached instance afterwards.
 */
package com.ralsavex.yige.common.network.volley;

import androidx.annotation.Nullable;

import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.lego.LegoUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslSocketFactories {
    /**
     * Stays null until a build succeeds. A null result is not cached, so each later call tries the
     * build again.
     */
    private static SSLSocketFactory sslSocketFactory;

    public static SSLSocketFactory getSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {

        if (sslSocketFactory == null) {
            sslSocketFactory = createSslSocketFactory();
        }
        return sslSocketFactory;
    }

    // Client certificate from the native PKCS12 bundle plus a single trusted CA from the native PEM
    @Nullable
    private static SSLSocketFactory createSslSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {

        InputStream pksInputStream = null;
        InputStream crtFileInputStream = null;

        try {
            // Loaded with the client keystore, so the TLS handshake can present the client
            // certificate when the server asks for it.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("x509");
            KeyStore ksKeyStore = KeyStore.getInstance("PKCS12");
            byte[] pksBytes = FileReader.getPksBytes(AppUtils.getApplicationProvider().getContext());
            // Missing keystore bytes show an alert toast and record a checkFail trace under
            // signPage.
            if (pksBytes == null) {
                ToastUtil.makeText(AppUtils.getApplicationProvider().getString(R.string.mp), ToastStyle.ALERT).show();
                LegoUtil.trace("signPage","checkFail");
            }
            pksInputStream = new ByteArrayInputStream(pksBytes);
            // The same native password opens the PKCS12 store and unlocks its private key for the
            // key manager.
            ksKeyStore.load(pksInputStream, FileReader.getPasswd(AppUtils.getApplicationProvider().getContext()).toCharArray());
            kmf.init(ksKeyStore, FileReader.getPasswd(AppUtils.getApplicationProvider().getContext()).toCharArray());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("x509");
            KeyStore caKeyStore = KeyStore.getInstance("PKCS12");
            // Loading a null stream creates an empty in-memory store. It then holds only the PEM
            // certificate, so server chains are checked against that certificate instead of the
            // system CAs.
            caKeyStore.load(null, null);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            byte[] bytes = FileReader.getPemFile(AppUtils.getApplicationProvider().getContext());
            crtFileInputStream = new ByteArrayInputStream(bytes);
            // Only the first certificate in the PEM bytes is read, stored under the alias ca.
            caKeyStore.setCertificateEntry("ca", (X509Certificate) certificateFactory.generateCertificate(crtFileInputStream));
            trustManagerFactory.init(caKeyStore);
            // Together the key managers and trust managers give client authentication plus trust
            // in the one configured certificate.
            sslContext.init(kmf.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The streams are closed in finally, so they are released on both the success and
            // failure paths.
            if (pksInputStream != null) {
                try {
                    pksInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (crtFileInputStream != null) {
                try {
                    crtFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
