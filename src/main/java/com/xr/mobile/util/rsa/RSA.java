/*
 * Static RSA helpers built on javax.crypto with RSA/ECB/PKCS1Padding: generateKeyPair makes
 * 2048-bit pairs, the byte-array encrypt and decrypt each run one Cipher pass, and the String
 * overloads wrap them with Base64 and the platform default charset. None of them throws; a failure
 * shows up as a null result, or as an empty string in one decrypt path.
 */
package com.xr.mobile.util.rsa;

import com.xr.mobile.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;

/**
 * 功能描述 : 获取公钥、根据公钥加密解密的实现
 */
public class RSA
{
    /**
     * With PKCS#1 v1.5 padding a 2048-bit key takes at most 256 − 11 = 245 plaintext bytes per
     * encrypt call; longer input makes doFinal fail and encrypt return null.
     */
    private static final int KEY_SIZE = 2048;

    private RSA()
    {
    }

    /**
     * 生成密钥对
     */
    public static KeyPair generateKeyPair()
    {
        KeyPairGenerator gen;
        KeyPair key = null;
        try
        {
            gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(KEY_SIZE, new SecureRandom());
            key = gen.generateKeyPair();
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * 公钥加密
     */
    public static byte[] encrypt(PublicKey publicKey, byte[] plainTextData)
    {
        Cipher cipher;
        byte[] output = null;
        try
        {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            output = cipher.doFinal(plainTextData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 公钥加密，结果为Base64字符串
     */
    public static String encrypt(PublicKey publicKey, String plaintext)
    {
        String result = null;
        // getBytes() uses the default charset, and the String decrypt decodes with the default
        // charset as well, so both sides must use the same one for non-ASCII text to round-trip.
        byte[] output = encrypt(publicKey, plaintext.getBytes());
        if (output != null)
        {
            result = Base64.encode(output);
        }
        return result;
    }

    /**
     * 私钥解密，失败时返回null
     */
    public static byte[] decrypt(PrivateKey privateKey, byte[] encToBeDecrypted)
    {
        byte[] result = null;
        Cipher cipher;
        try
        {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            result = cipher.doFinal(encToBeDecrypted);
        } catch (Exception e)
        {
        }
        return result;
    }

    /**
     * 私钥解密，输入为Base64字符串
     */
    public static String decrypt(PrivateKey privateKey, String encToBeDecrypted)
    {
        // If Base64 decoding throws, this empty array is kept and the method returns an empty
        // string instead of null.
        byte[] output = new byte[0];
        try
        {
            output = decrypt(privateKey, Base64.decode(encToBeDecrypted));
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return output != null ? new String(output) : null;
    }




}
