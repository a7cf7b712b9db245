package com.lordalia.doc.security;

import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.network.vo.DayListPathWay;
import com.lordalia.doc.network.vo.ItemDetail;
import com.lordalia.doc.network.vo.PathwayAttribute;
import com.lordalia.doc.realm.model.UserModel;
import com.google.gson.Gson;

import org.spongycastle.util.encoders.Base64;
import org.spongycastle.util.encoders.Hex;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto for the key store (KHSFile) and the user's data.
 * Keys, salts and IVs travel as Base64 strings; a key is 256 bits. The MEK is wrapped with a key
 * derived from the (hashed) password or the security answer (PBKDF2-HMAC-SHA256); DEK, RSA private
 * key and user data are AES-256-CBC (PKCS#7 padding) ciphertexts in Base64.
 * User data is encrypted with the DEK and data IV of the signed-in user's KeySecure; a value that
 * does not decrypt (plain text, no key) is given back unchanged.
 */
public class CryptoHelper {

    /**
     * PKCS5Padding pads AES's 16-byte blocks the PKCS#7 way: 5 plain bytes encrypt to 16, and 16
     * to 32.
     */
    private static final String AES_MODE = "AES/CBC/PKCS5Padding";
    private static final String KDF = "PBKDF2WithHmacSHA256";
    /**
     * Changing iterations or key size changes every derived key, so MEKs wrapped earlier would no
     * longer open.
     */
    private static final int KDF_ITERATIONS = 10000;
    private static final int KEY_BITS = 256;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Hex digest of the password, salted first when salt is given; null if the algorithm is unknown.
     */
    public static String getSecurePassword(String algorithm, String password, byte[] salt) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // The salt is digested before the password's UTF-8 bytes.
            if (salt != null) {
                md.update(salt);
            }
            // A null password throws; only an unknown algorithm gives null. SHA-256 yields 64 hex
            // characters.
            return Hex.toHexString(md.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A new random AES key of the given size in bits.
     */
    public static String genKeyRandomString(int bits) throws NoSuchAlgorithmException {
        // 256 bits give a 32-byte key, 44 Base64 characters; AES rejects sizes other than 128, 192
        // and 256.
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(bits, RANDOM);
        return Base64.toBase64String(generator.generateKey().getEncoded());
    }

    /**
     * AES-CBC needs 16 bytes here; other lengths make encrypt and decrypt return null.
     */
    public static String genIv(int bytes) {
        return randomBytes(bytes);
    }

    public static String genSalt(int bytes) {
        return randomBytes(bytes);
    }

    /**
     * The key that wraps the MEK, derived from a password or security answer and the entry's salt.
     */
    public static String getKeyDK(String secret, String salt) throws NoSuchAlgorithmException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance(KDF);
        PBEKeySpec spec = new PBEKeySpec(secret.toCharArray(), Base64.decode(salt), KDF_ITERATIONS, KEY_BITS);
        try {
            return Base64.toBase64String(factory.generateSecret(spec).getEncoded());
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(e);
        } finally {
            // Clears the spec's copy of the secret even when derivation fails.
            spec.clearPassword();
        }
    }

    public static String encryptMEK(String mek, String keyDK, String iv) throws NoSuchAlgorithmException {
        return encrypt(mek, keyDK, iv);
    }

    /**
     * Null when keyDK does not open emek (wrong password or answer).
     */
    public static String deCryptMEK(String emek, String keyDK, String iv) throws NoSuchAlgorithmException {
        return decrypt(emek, keyDK, iv);
    }

    public static String encryptDEK(String dek, String mek, String iv) throws NoSuchAlgorithmException {
        return encrypt(dek, mek, iv);
    }

    public static String deCryptDEK(String edek, String mek, String iv) throws NoSuchAlgorithmException {
        return decrypt(edek, mek, iv);
    }

    public static String encryptRSAPrivateKey(String rsaPrivateKey, String mek, String iv) throws NoSuchAlgorithmException {
        return encrypt(rsaPrivateKey, mek, iv);
    }

    public static String deCryptRSAPrivateKey(String eRsaPrivateKey, String mek, String iv) throws NoSuchAlgorithmException {
        return decrypt(eRsaPrivateKey, mek, iv);
    }

    /**
     * The ciphertext of value, or value itself when it cannot be encrypted (no key, empty value).
     */
    public static String encryptReturnValueWhenError(String value, String key, String iv) {
        try {
            String encrypted = encrypt(value, key, iv);
            // A ciphertext passed in is encrypted again, so call this once per value.
            return encrypted != null ? encrypted : value;
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * The plain text of value, or value itself when it is not a ciphertext under this key.
     */
    public static String decryptReturnValueWhenError(String value, String key, String iv) {
        try {
            String decrypted = decrypt(value, key, iv);
            // Values that are not Base64 or fail padding come back unchanged, so plain text passes
            // through.
            return decrypted != null ? decrypted : value;
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Decrypts with the signed-in user's key; see decryptReturnValueWhenError.
     */
    public static String decryptData(String value) {
        KeySecure keySecure = getUserKey();
        if (keySecure == null || value == null || value.isEmpty()) {
            return value;
        }
        return decryptReturnValueWhenError(value, keySecure.getKey(), keySecure.getIv());
    }

    /**
     * Same as decryptData, unlike the private three-argument decrypt.
     */
    public static String decrypt(String value) {
        return decryptData(value);
    }

    /**
     * Encrypts (isEncrypt) or decrypts in place, with the signed-in user's key, every String field of
     * obj (or of each element when obj is a collection or array) that its getFieldsCryptoIgnore does
     * not name, going down into nested ICrypto objects, collections and arrays. Without a key
     * nothing changes.
     */
    public static void deReflectionObject(Object obj, boolean isEncrypt) {
        KeySecure keySecure = getUserKey();
        if (keySecure == null || obj == null) {
            return;
        }
        // The identity set ends cycles and processes an object reached twice only once, so nothing
        // is encrypted twice in one call.
        process(obj, isEncrypt, keySecure, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    }

    /**
     * Items leave the patient's encrypted copy in plain text (e.g. for a provider's record).
     */
    public static void decryptItemList(List<ItemDetail> items) {
        deReflectionObject(items, false);
    }

    /**
     * Provider changes to a saved program (cp_changes) come as untyped JSON objects, one per item:
     * {"action": "add" | "update" | "remove", "item": {item JSON as in ItemDetail}}.
     * Drops from changes the entries that do not apply to the patient's copy (an update or removal of
     * an item it does not hold, an add of one it already holds), and returns the item objects of the
     * add and update entries left: the content to be encrypted before the changes go back.
     */
    public static List<Map<String, Object>> checkRemoveUpdateCp(List<Object> changes, List<ItemDetail> items,
                                                                ArrayList<DayListPathWay> dayListPathWays) {
        Set<String> heldIds = new HashSet<>();
        if (items != null) {
            for (ItemDetail item : items) {
                heldIds.add(item.id);
            }
        }
        if (dayListPathWays != null) {
            for (DayListPathWay day : dayListPathWays) {
                for (PathwayAttribute attribute : day.getAttrList()) {
                    heldIds.add(attribute.id);
                }
            }
        }

        List<Map<String, Object>> content = new ArrayList<>();
        if (changes == null) {
            return content;
        }
        // Walks backwards so removing entry i leaves unvisited indexes intact; add(0, ...) keeps
        // the original order. Example: add A (not held), update B (held), remove C (not held)
        // leave changes [add A, update B] and content [A, B].
        for (int i = changes.size() - 1; i >= 0; i--) {
            // Non-map entries, entries without an item map and unknown actions are dropped.
            Map<String, Object> change = changes.get(i) instanceof Map ? (Map<String, Object>) changes.get(i) : null;
            Map<String, Object> item = change != null && change.get("item") instanceof Map ? (Map<String, Object>) change.get("item") : null;
            String action = change != null ? String.valueOf(change.get("action")) : "";
            boolean held = item != null && heldIds.contains(String.valueOf(item.get("_id")));
            boolean applies = ("add".equals(action) && item != null && !held)
                    || (("update".equals(action) || "remove".equals(action)) && held);
            if (!applies) {
                changes.remove(i);
            } else if (!"remove".equals(action)) {
                // These maps are the same objects held in changes, so encrypting them in place
                // changes the entries too.
                content.add(0, item);
            }
        }
        return content;
    }

    /**
     * Encrypts, in place, the fields of each item object that ItemDetail does not leave in plain text.
     */
    public static void encryptDataCpChanges(List<Map<String, Object>> itemObjects) {
        if (getUserKey() == null || itemObjects == null) {
            return;
        }
        Gson gson = new Gson();
        for (Map<String, Object> itemObject : itemObjects) {
            // Keys that ItemDetail does not declare are lost in this round trip.
            ItemDetail item = gson.fromJson(gson.toJsonTree(itemObject), ItemDetail.class);
            deReflectionObject(item, true);
            // Gson reads JSON numbers into a Map as doubles, so 3 comes back as 3.0.
            Map<String, Object> encrypted = gson.fromJson(gson.toJson(item), Map.class);
            // Refilled in place so the changes list, which holds this same map, sees the encrypted
            // content.
            itemObject.clear();
            itemObject.putAll(encrypted);
        }
    }

    private static KeySecure getUserKey() {
        UserModel user = GlobalSingleton.INSTANCE.getUser();
        // Without a user or KHS label there is no key, and user data stays unchanged.
        if (user == null || user.getLabelKHS() == null) {
            return null;
        }
        return GlobalSingleton.INSTANCE.getKeyKHSByLabel(user.getLabelKHS());
    }

    private static void process(Object obj, boolean isEncrypt, KeySecure keySecure, Set<Object> seen) {
        if (obj == null || !seen.add(obj)) {
            return;
        }
        // Lists go by index so String elements can be replaced in place.
        if (obj instanceof List) {
            List<Object> list = (List<Object>) obj;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof String) {
                    list.set(i, crypt((String) list.get(i), isEncrypt, keySecure));
                } else {
                    processChild(list.get(i), isEncrypt, keySecure, seen);
                }
            }
        } else if (obj instanceof Collection) {
            // Other collections cannot replace elements, so their String elements stay unchanged.
            for (Object element : (Collection<?>) obj) {
                processChild(element, isEncrypt, keySecure, seen);
            }
        } else if (obj.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(obj); i++) {
                Object element = Array.get(obj, i);
                if (element instanceof String) {
                    Array.set(obj, i, crypt((String) element, isEncrypt, keySecure));
                } else {
                    processChild(element, isEncrypt, keySecure, seen);
                }
            }
        } else {
            // Only an ICrypto can exclude fields; other objects have every String field processed.
            List<String> ignored = obj instanceof ICrypto ? ((ICrypto) obj).getFieldsCryptoIgnore() : null;
            // Stops at the first class outside com.lordalia., leaving fields of Object and of
            // library bases alone.
            for (Class<?> c = obj.getClass(); c != null && c.getName().startsWith("com.lordalia."); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()
                            || (ignored != null && ignored.contains(field.getName()))) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        Object value = field.get(obj);
                        if (value instanceof String) {
                            field.set(obj, crypt((String) value, isEncrypt, keySecure));
                        } else {
                            processChild(value, isEncrypt, keySecure, seen);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static void processChild(Object child, boolean isEncrypt, KeySecure keySecure, Set<Object> seen) {
        // Maps and objects that are not ICrypto are not entered; their strings stay unchanged.
        if (child instanceof ICrypto || child instanceof Collection || (child != null && child.getClass().isArray())) {
            process(child, isEncrypt, keySecure, seen);
        }
    }

    private static String crypt(String value, boolean isEncrypt, KeySecure keySecure) {
        // Empty strings stay empty instead of becoming a 16-byte padding block.
        if (value.isEmpty()) {
            return value;
        }
        return isEncrypt ? encryptReturnValueWhenError(value, keySecure.getKey(), keySecure.getIv())
                : decryptReturnValueWhenError(value, keySecure.getKey(), keySecure.getIv());
    }

    private static String randomBytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return Base64.toBase64String(bytes);
    }

    /**
     * Base64 ciphertext, or null when key or iv are not usable.
     */
    private static String encrypt(String plain, String key, String iv) throws NoSuchAlgorithmException {
        byte[] out = aes(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8), key, iv);
        return out == null ? null : Base64.toBase64String(out);
    }

    /**
     * Plain text, or null when the value is not a ciphertext under this key and iv.
     */
    private static String decrypt(String encrypted, String key, String iv) throws NoSuchAlgorithmException {
        byte[] in;
        try {
            in = Base64.decode(encrypted);
        } catch (RuntimeException e) {
            return null;
        }
        byte[] out = aes(Cipher.DECRYPT_MODE, in, key, iv);
        if (out == null) {
            return null;
        }
        try {
            // A reporting decoder: bytes that are not valid UTF-8 give null, not replacement
            // characters.
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(out)).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    private static byte[] aes(int mode, byte[] input, String key, String iv) throws NoSuchAlgorithmException {
        try {
            Cipher cipher = Cipher.getInstance(AES_MODE);
            // The key must decode to 16, 24 or 32 bytes and the IV to 16, or null comes back.
            cipher.init(mode, new SecretKeySpec(Base64.decode(key), "AES"), new IvParameterSpec(Base64.decode(iv)));
            return cipher.doFinal(input);
        } catch (NoSuchAlgorithmException e) {
            // Rethrown so a missing cipher is not taken for a wrong key.
            throw e;
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
