package com.ralsavex.module.zzwebresource.common.crypto;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 加密工具类
 */
public class CryptoUtils extends Base64Support {

    /**
     * 公钥解密
     *
     * @param data 待解密的数据
     * @param key  密钥
     * <p/>
     * @return byte 数组
     * <p/>
     * @throws Exception 异常
     */
    public static byte[] decryptWithPublicKey(byte[] data, String key) throws Exception {
        // 对公钥解码
        byte[] keyBytes = decodeBase64(key);

        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);

        // Key must be X.509 SubjectPublicKeyInfo bytes for an RSA key, else generatePublic throws.
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        // 对数据解密
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        // A single doFinal handles one RSA block, so data longer than the key modulus throws.
        return cipher.doFinal(data);
    }
}
