/*
 * Produces Base64-encoded RSA signatures of text. The private key arrives as Base64 PKCS#8 text;
 * it is decoded through Base64Helper, turned into a PrivateKey, and used to sign the UTF-8 bytes
 * of the content. sign always uses SHA-1, while signWithAlgorithm lets the caller choose SHA-1 or
 * SHA-256 through getSignAlgorithm. Both methods return null instead of throwing, so callers must
 * check the result. All members are static and no state is kept between calls.
 */
package cn.belletro.baseframe.util.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * @类名:AlipaySigner
 */
public class AlipaySigner {
    // 密钥的算法类型
    private static final String keyAlgorithm = "RSA";
    /**
     * These are JCA Signature algorithm names and are passed straight to Signature.getInstance.
     */
    private static final String signAlgorithmSha1 = "SHA1WithRSA";
    private static final String signAlgorithmSha256 = "SHA256WithRSA";
    /**
     * The verifier must hash the same bytes, so changing this charset changes the signature of any
     * content that is not ASCII.
     */
    private static final String charsetName = "UTF-8";

    /**
     * RSA签名
     */
    public static String sign(String content, String privateKey) {
        try {
            // 明文做签名
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Helper.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(keyAlgorithm);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance(signAlgorithmSha1);
            signature.initSign(priKey);
            signature.update(content.getBytes(charsetName));
            byte[] signed = signature.sign();

            return Base64Helper.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String signWithAlgorithm(String content, String privateKey,
                                           boolean sha256) {
        try {
            // 明文做签名
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Helper.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(keyAlgorithm);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            // For example, sha256=true selects "SHA256WithRSA" and false selects "SHA1WithRSA".
            Signature signature = Signature
                    .getInstance(getSignAlgorithm(sha256));
            signature.initSign(priKey);
            signature.update(content.getBytes(charsetName));
            byte[] signed = signature.sign();

            return Base64Helper.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String getSignAlgorithm(boolean sha256) {
        if (sha256) {
            return signAlgorithmSha256;
        } else {
            return signAlgorithmSha1;
        }
    }
}
