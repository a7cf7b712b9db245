/*
 * Plain holder for an unwrapped data key, its IV, a label and RSA key strings. equals and hashCode
 * use only the label, so two instances with the same label but different keys compare equal.
 */
package com.lordalia.doc.security;

public class KeySecure {
	
	private String key;
	private String label = "";
    private String iv;
    private String rsaPrivateKey;
    private String rsaPublicKey;

	public KeySecure() {
		
	}
	
	public KeySecure(String label) {
		this.label = label;
	}
	
	public KeySecure(String label, String key, String iv) {
		this.label = label;
		this.key = key;
		this.iv = iv;
	}

	public String getKey() {
		return key;
	}

	public String getIv() {
		return iv;
	}

	public void setLabel(String label) {
		this.label = label;
	}

    public void setRsaPrivateKey(String rsaPrivateKey) {
        this.rsaPrivateKey = rsaPrivateKey;
    }

    public void setRsaPublicKey(String rsaPublicKey) {
        this.rsaPublicKey = rsaPublicKey;
    }

    @Override
	public boolean equals(Object obj) {
		// Casts obj directly, so callers pass a non-null KeySecure.
		return label.equals(((KeySecure) obj).label); 
	}
	
	@Override
	public int hashCode() {
		return label.hashCode();
	}
}
