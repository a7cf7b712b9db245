/*
 * Declares one method that returns a list of field names, named for crypto exclusion.
 */
package com.lordalia.doc.security;

import java.util.ArrayList;

public interface ICrypto {
    public ArrayList<String> getFieldsCryptoIgnore();
}
