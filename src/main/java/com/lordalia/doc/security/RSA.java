/*
 * Generates RSA key pairs through the Spongy Castle provider and returns their keys as Base64
 * strings. The static block registers the provider when the class loads, before generate asks for
 * it by the name "SC".
 */
package com.lordalia.doc.security;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.util.encoders.Base64;

public class RSA {

    private static final String TAG = RSA.class.getSimpleName();

    static {
        // Added last: it is only asked for by name ("SC"), so the platform's key stores stay first.
        Security.addProvider(new BouncyCastleProvider());
    }

    public static KeyPair generate() {
        try {
            SecureRandom random = new SecureRandom();
            // Keys are 2048 bits, and F4 is the public exponent 65537.
            AlgorithmParameterSpec spec = new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SC");
            generator.initialize(spec, random);

            return generator.generateKeyPair();
        } catch (Exception e) {
            // Any failure, such as a missing provider or rejected parameters, is rethrown
            // unchecked, so callers like createFile need no catch for it.
            throw new RuntimeException(e);
        }
    }

    /**
     * getEncoded yields the standard PKCS#8 form for RSA private keys; the public variant below
     * yields X.509 SubjectPublicKeyInfo.
     */
    public static String generatePrivateKey(KeyPair keypair){
        return Base64.toBase64String(keypair.getPrivate().getEncoded());
    }

    public static String generatePublicKey(KeyPair keypair){
        return Base64.toBase64String(keypair.getPublic().getEncoded());
    }
}
