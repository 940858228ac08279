/*
 * Carries an RSA public key received from the server as JSON, so it can be handed to RSA.encrypt
 * wherever a PublicKey is expected. The JSON constructor first parses a Message from the response
 * and, only when its type is success, Base64-decodes the modulus and exponent strings into
 * BigIntegers; the other fields are filled solely through setters. Any parsing error is printed
 * and swallowed, leaving a partly filled object.
 */
package com.xr.mobile.util.rsa;

import com.xr.mobile.entity.Message;
import com.xr.mobile.util.Base64;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 功能描述 : 公钥传输类，继承接口RSAPublicKey
 */
public class MyPublicKey implements RSAPublicKey
{
    private BigInteger publicExponent;
    private BigInteger modulus;
    private String fn;
    private String cacheKey;
    private String algorithm;
    private String format;
    private byte encoded[];
    private Message message;

    @Override
    public String toString()
    {
        return "MyPublicKey{" +
                "publicExponent=" + publicExponent +
                ", modulus=" + modulus +
                ", fn='" + fn + '\'' +
                ", cacheKey='" + cacheKey + '\'' +
                ", algorithm='" + algorithm + '\'' +
                ", format='" + format + '\'' +
                ", encoded=" + Arrays.toString(encoded) +
                ", message=" + message +
                '}';
    }

    public MyPublicKey()
    {

    }

    public MyPublicKey(JSONObject response)
    {
        try
        {
            this.setMessage(Message.fromJson(response));
            if (this.getMessage().getType() == Message.Type.success)
            {
                byte[] inputMod = Base64.decode(response.getString("modulus"));
                // BigInteger(byte[]) reads the bytes as big-endian two's complement, so a leading
                // byte of 0x80 or above yields a negative number: the single byte 0x80 gives -128,
                // while 0x00 0x80 gives 128.
                BigInteger xiMod = new BigInteger(inputMod);
                this.setModulus(xiMod);

                byte[] inputExp = Base64.decode(response.getString("exponent"));
                BigInteger xiExp = new BigInteger(inputExp);
                this.setPublicExponent(xiExp);
            }
        } catch (Exception e)
        {
            // Reached on a missing key, bad Base64 or a JSON error; message may already be set
            // while modulus and exponent stay null.
            e.printStackTrace();
        }
    }

    @Override
    public BigInteger getPublicExponent()
    {
        return publicExponent;
    }

    @Override
    public String getAlgorithm()
    {
        return algorithm;
    }

    @Override
    public String getFormat()
    {
        return format;
    }

    @Override
    public byte[] getEncoded()
    {
        // Ignores the encoded field and returns a new empty array on each call; what setEncoded
        // stores shows up only in toString.
        return new byte[0];
    }

    @Override
    public BigInteger getModulus()
    {
        return modulus;
    }

    public void setPublicExponent(BigInteger publicExponent)
    {
        this.publicExponent = publicExponent;
    }

    public void setAlgorithm(String algorithm)
    {
        this.algorithm = algorithm;
    }

    public void setFormat(String format)
    {
        this.format = format;
    }

    public void setEncoded(byte[] encoded)
    {
        this.encoded = encoded;
    }

    public void setModulus(BigInteger modulus)
    {
        this.modulus = modulus;
    }

    public String getFn()
    {
        return fn;
    }

    public void setFn(String fn)
    {
        this.fn = fn;
    }

    public String getCacheKey()
    {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey)
    {
        this.cacheKey = cacheKey;
    }

    public Message getMessage()
    {
        return message;
    }

    public void setMessage(Message message)
    {
        this.message = message;
    }
}
