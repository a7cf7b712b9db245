/*
 * Holds a Gson-serializable key store made of a version, encrypted data keys and encrypted copies
 * of one master key (MEK). createFile generates a random MEK and data key (DEK), stores the DEK
 * and an RSA private key encrypted under the MEK, and stores the MEK twice. One copy is encrypted
 * with a key derived from the hashed password, the other with a key derived from the security
 * answer. The getMEK methods and getSecureKeyData reverse this, finding items by label through
 * indexOf, which relies on the label-only equals of MEKItem and DEKItem. changePassword and
 * changeQA re-encrypt a known MEK with a fresh salt and IV and leave the data keys untouched.
 */
package com.lordalia.doc.security;

import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class KHSFile implements Serializable {
    @SerializedName("ref10")
    public String version;

    @SerializedName("ref20")
    public ArrayList<DEKItem> dekList;

    @SerializedName("ref30")
    public ArrayList<MEKItem> mekList;

    public KHSFile(String version) {
        this.version = version;
        dekList = new ArrayList<>();
        mekList = new ArrayList<>();
    }

    /**
     * Passing null RSA keys makes the full overload generate a new pair.
     */
    public KeySecure createFile(String password, String secureAnswer)
            throws NoSuchAlgorithmException {
        return createFile(password, secureAnswer, null, null);
    }

    /**
     * MEK: random (256)
     * DEK: random (256)
     * The MEK is stored encrypted once with the password and once with the security answer.
     */

    public KeySecure createFile(String password, String answer, String rsaPrivateKey,
                                String rsaPublicKey)
            throws NoSuchAlgorithmException {
        // The password is SHA-256 hashed before key derivation, unlike the answer.
        // getMEKbyPassword, changePassword and getSecureKeyData apply the same hash, so they
        // derive the same key.
        String hashedPassword = CryptoHelper.getSecurePassword("SHA-256", password,
                null);
        //gen MEK & DEK & set iv
        String mek = CryptoHelper.genKeyRandomString(256);
        String keyDEK = CryptoHelper.genKeyRandomString(256);
        //gen EDEK with DEK & MEK & generated iv
        DEKItem itemDEK = new DEKItem("REF22.1");
        itemDEK.ivEdek = CryptoHelper.genIv(16);
        itemDEK.ivData = CryptoHelper.genIv(16);
        // The DEK is wrapped with the MEK under ivEdek. ivData is not used for wrapping; it is
        // handed out with the plain DEK in KeySecure.
        itemDEK.edek = CryptoHelper.encryptDEK(keyDEK, mek, itemDEK.ivEdek);

        // Items are appended, so a second createFile call on the same object adds duplicate
        // labels, and indexOf then finds the first one.
        dekList.add(itemDEK);

        //EMEK
        //----
        MEKItem itemMEK = new MEKItem("REF32.1");
        itemMEK.salt = CryptoHelper.genSalt(32);
        itemMEK.iv = CryptoHelper.genIv(16);
        // Each MEK copy gets its own salt and IV, so the two wrapped copies differ even though
        // they hold the same MEK.
        String keyDK = CryptoHelper.getKeyDK(hashedPassword, itemMEK.salt);
        itemMEK.emek = CryptoHelper.encryptMEK(mek, keyDK, itemMEK.iv);

        mekList.add(itemMEK);

        MEKItem itemSec = new MEKItem("REF32.2");
        itemSec.salt = CryptoHelper.genSalt(32);
        itemSec.iv = CryptoHelper.genIv(16);
        // The answer is used as given, without the hash applied to the password.
        keyDK = CryptoHelper.getKeyDK(answer, itemSec.salt);
        itemSec.emek = CryptoHelper.encryptMEK(mek, keyDK, itemSec.iv);
        mekList.add(itemSec);

        // The returned KeySecure carries the plain DEK, the file version as its label, and the
        // DEK's ivData.
        KeySecure keySecure = new KeySecure(version, keyDEK, itemDEK.ivData);
        //RSA Keys
        if (Utils.isEmptyString(rsaPrivateKey)) {
            KeyPair kpKeyPair = RSA.generate();
            rsaPrivateKey = RSA.generatePrivateKey(kpKeyPair);
            rsaPublicKey = RSA.generatePublicKey(kpKeyPair);
        }
        //RSA keys
        keySecure.setRsaPrivateKey(rsaPrivateKey);
        keySecure.setRsaPublicKey(rsaPublicKey);

        //EDEK for RSA private key
        DEKItem rsaDEKItem = new DEKItem("REF22.20");
        rsaDEKItem.ivEdek = CryptoHelper.genIv(16);
        rsaDEKItem.ivData = CryptoHelper.genIv(16);
        rsaDEKItem.edek = CryptoHelper.encryptRSAPrivateKey(rsaPrivateKey, mek, rsaDEKItem.ivEdek);

        dekList.add(rsaDEKItem);
        return keySecure;
    }

    /**
     * Returns null when the list is empty, when no item labelled as the answer copy exists, or
     * when NoSuchAlgorithmException is thrown.
     */
    public String getMEKbySecurityQuestion(String secureAnswer) {
        String mek = null;
        String keyDK;

        try {
            if (!mekList.isEmpty()) {
                // A probe item with only the label set is enough for indexOf, because equals
                // compares labels alone.
                MEKItem modelItem = new MEKItem("REF32.2");
                int index = mekList.indexOf(modelItem);
                if (index >= 0) {
                    MEKItem itemMEK = mekList.get(index);
                    keyDK = CryptoHelper.getKeyDK(secureAnswer, itemMEK.salt);
                    mek = CryptoHelper.deCryptMEK(itemMEK.emek, keyDK, itemMEK.iv);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return mek;
    }

    /**
     * Mirrors getMEKbySecurityQuestion but hashes the password first, matching how createFile
     * wrapped that copy.
     */
    public String getMEKbyPassword(String password) {
        String hashedPassword = CryptoHelper.getSecurePassword("SHA-256", password,
                null);
        String mek = null;
        String keyDK;

        try {
            if (!mekList.isEmpty()) {
                MEKItem modelItem = new MEKItem("REF32.1");
                int index = mekList.indexOf(modelItem);
                if (index >= 0) {
                    MEKItem itemMEK = mekList.get(index);
                    keyDK = CryptoHelper.getKeyDK(hashedPassword, itemMEK.salt);
                    mek = CryptoHelper.deCryptMEK(itemMEK.emek, keyDK, itemMEK.iv);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return mek;
    }

    //change password
    public boolean changePassword(String password, String mek) {
        // mek must be the plain MEK, for example from getMEKbyPassword. Only the password copy is
        // rewritten, so the answer copy still unwraps. Returns false when there is no password
        // item or when any exception is caught.
        boolean result = false;
        try {
            if (!mekList.isEmpty()) {
                MEKItem modelItem = new MEKItem("REF32.1");
                int index = mekList.indexOf(modelItem);
                if (index >= 0) {
                    String securePassword = CryptoHelper.getSecurePassword("SHA-256",
                            password, null);
                    MEKItem dataItem = mekList.get(index);
                    //set new salt & iv for new password
                    dataItem.salt = CryptoHelper.genSalt(32);
                    dataItem.iv = CryptoHelper.genIv(16);
                    String keyDK = CryptoHelper.getKeyDK(securePassword, dataItem.salt);
                    dataItem.emek = CryptoHelper.encryptMEK(mek, keyDK, dataItem.iv);
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //change security question
    public boolean changeQA(String answer, String mek) {
        // Same flow as changePassword for the answer copy, with an extra null check on mekList.
        boolean result = false;
        try {
            if (mekList != null && mekList.size() > 0) {
                MEKItem modelItem = new MEKItem("REF32.2");
                int index = mekList.indexOf(modelItem);
                if (index >= 0) {
                    MEKItem dataItem = mekList.get(index);
                    //set new salt & iv for new answer
                    dataItem.salt = CryptoHelper.genSalt(32);
                    dataItem.iv = CryptoHelper.genIv(16);
                    // The answer stays unhashed, matching createFile and getMEKbySecurityQuestion.
                    String keyDK = CryptoHelper.getKeyDK(answer, dataItem.salt);
                    dataItem.emek = CryptoHelper.encryptMEK(mek, keyDK, dataItem.iv);
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null if there is no password item, no main DEK item, or a NoSuchAlgorithmException.
     * The public RSA key is never set, because the file does not store it.
     */
    public KeySecure getSecureKeyData(String password) {
        KeySecure secureKey = null;
        try {
            String securePassword = CryptoHelper.getSecurePassword("SHA-256", password,
                    null);
            MEKItem modelItem;
            DEKItem itemDEK;
            MEKItem itemMEK;
            String keyDK;
            String DEK;
            String eDEK;
            String rsaPrivateKey;
            if (mekList != null && mekList.size() > 0) {
                modelItem = new MEKItem("REF32.1");
                int index = mekList.indexOf(modelItem);
                if (index >= 0) {
                    itemMEK = mekList.get(index);
                    keyDK = CryptoHelper.getKeyDK(securePassword, itemMEK.salt);
                    String mek = CryptoHelper.deCryptMEK(itemMEK.emek, keyDK, itemMEK.iv);
                    if (dekList != null && dekList.size() > 0) {
                        //DEK
                        DEKItem modelDEKItem = new DEKItem("REF22.1");
                        index = dekList.indexOf(modelDEKItem);
                        if (index >= 0) {
                            itemDEK = dekList.get(index);
                            eDEK = itemDEK.edek;
                            // The DEK is unwrapped with the MEK and its ivEdek. ivData passes
                            // through unchanged for data encryption.
                            DEK = CryptoHelper.deCryptDEK(eDEK, mek, itemDEK.ivEdek);

                            secureKey = new KeySecure(version, DEK, itemDEK.ivData);
                        }
                        //RSA KEYS
                        if (secureKey != null) {
                            DEKItem modelDEKItemRSA = new DEKItem("REF22.20");
                            index = dekList.indexOf(modelDEKItemRSA);
                            if (index >= 0) {
                                itemDEK = dekList.get(index);
                                eDEK = itemDEK.edek;
                                rsaPrivateKey = CryptoHelper.deCryptRSAPrivateKey(eDEK, mek,
                                        itemDEK.ivEdek);
                                secureKey.setRsaPrivateKey(rsaPrivateKey);
                            }
                        }
                    }
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return secureKey;
    }
}
