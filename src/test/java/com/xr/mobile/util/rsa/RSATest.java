/*
 * Builds a public-key reply from a freshly generated key pair, encrypts a mixed Chinese and ASCII
 * password with a MyPublicKey read from it, and expects the private key to decrypt it back and the
 * modulus to be 2048 bits.
 */
package com.xr.mobile.util.rsa;

import static org.junit.Assert.assertEquals;

import com.xr.mobile.util.Base64;

import java.security.KeyPair;
import java.security.interfaces.RSAPublicKey;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSATest {

	/** The /public_key reply carries modulus and exponent as Base64 two's-complement bytes. */
	@Test
	public void passwordEncryptedWithServedKeyDecryptsWithPrivateKey() throws Exception {
		KeyPair pair = RSA.generateKeyPair();
		RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
		// toByteArray keeps a leading zero byte when the top bit is set, so the modulus stays
		// positive when rebuilt from these bytes.
		JSONObject reply = new JSONObject().put("type", "success").put("content", "")
				.put("modulus", Base64.encode(pub.getModulus().toByteArray()))
				.put("exponent", Base64.encode(pub.getPublicExponent().toByteArray()));

		String enc = RSA.encrypt(new MyPublicKey(reply), "密码pass1");

		assertEquals("密码pass1", RSA.decrypt(pair.getPrivate(), enc));
		assertEquals(2048, pub.getModulus().bitLength());
	}
}
