/*
 * Converts strings to Base64 AES ciphertext and back, using the UTF-8 bytes of CommonUtils.KEY as
 * the key. The public methods handle the UTF-8 and Base64 steps and pass raw bytes to the private
 * encrypt and decrypt, which build the cipher. Decryption turns any failure into an empty string,
 * while encryption lets its exceptions reach the caller.
 */
package org.cocos2dx.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.common.CommonUtils;

// AES/CBC/PKCS5Padding，16位密钥，向量与密钥相同
public class AesUtil {

    /**
     * AES解密
     *
     * @param content AES加密过过的内容
     * @param aesKey  加密时使用的aesKey
     * @return 明文
     */
    private static byte[] decrypt(byte[] content, byte[] aesKey) {

        // This check runs before the try, so a key that is not exactly 16 bytes fails with this
        // message rather than being wrapped as decrypt fail.
        if (aesKey.length != 16) {
            throw new RuntimeException("Invalid AES key length (must be 16 bytes)");
        }

        try {
            Key sKeySpec = new SecretKeySpec(aesKey, "AES");
            //通过SecretKeySpec获取返回的密钥的encode编码
            byte[] enCodeFormat = new SecretKeySpec(sKeySpec.getEncoded(), "AES").getEncoded();
            SecretKeySpec secretKeySpec = new SecretKeySpec(enCodeFormat, "AES");
            //解密操作
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV must be one 16-byte AES block, which the length check above guarantees.
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(aesKey));

            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("decrypt fail!", e);
        }
    }

    public static String decryptContent(String content) {
        // Null or empty input returns an empty string without touching the cipher.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            byte[] base64Decode = Base64.decode(content.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            byte[] bytes = CommonUtils.KEY.getBytes(StandardCharsets.UTF_8);
            byte[] destBytes = decrypt(base64Decode, bytes);
            return new String(destBytes, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return "";
    }

    /**
     * AES加密
     *
     * @param content 需要加密的内容
     * @param aesKey  加密密钥
     * @return byte[] 密文
     */
    private static byte[] encrypt(byte[] content, byte[] aesKey) {

        if (aesKey.length != 16) {
            throw new RuntimeException("Invalid AES key length (must be 16 bytes)");
        }

        try {

            Key sKeySpec = new SecretKeySpec(aesKey, "AES");

            //通过getEncoded()获取二进制密钥
            byte[] key = sKeySpec.getEncoded();

            //生成密钥
            sKeySpec = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, new IvParameterSpec(aesKey));

            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("encrypt fail!", e);
        }

    }

    public static String encryptContent(String content) {
        // There is no null check here, so null content throws; empty content still encrypts to one
        // full padding block.
        byte[] contentBytes = content.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = CommonUtils.KEY.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = encrypt(contentBytes, keyBytes);
        // PKCS5 padding rounds up to whole 16-byte blocks, so 5 bytes give 16 bytes and 24 Base64
        // characters, and 16 bytes give 32 bytes and 44 characters; NO_WRAP keeps the result on
        // one line.
        return new String(Base64.encode(bytes, Base64.NO_WRAP));
    }

}
