package app.net.tls

import okhttp3.internal.tls.TrustRootIndex

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate

import javax.net.ssl.X509TrustManager

/**
 * Finds the trusted issuer of a certificate through a lookup method of the trust manager
 * that is called reflectively.
 */
data class CustomTrustRootIndex(
    private val trustManager: X509TrustManager,
    private val findByIssuerAndSignatureMethod: Method
) : TrustRootIndex {

    /**
     * Returns null when the lookup method itself throws, because invoke wraps that in
     * InvocationTargetException. An inaccessible method is treated as impossible and raised as
     * AssertionError.
     */
    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        return try {
            val trust = findByIssuerAndSignatureMethod.invoke(trustManager, cert) as TrustAnchor
            trust.trustedCert
        } catch (e: IllegalAccessException) {
            throw AssertionError("unable to get issues and signature", e)
        } catch (e: InvocationTargetException) {
            null
        }
    }
}
