/*
 * Holds one answer: its text and whether it is checked. Both are public fields set after default
 * construction.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;

import java.io.Serializable;
import java.util.ArrayList;

//  Model của 1 câu trả lời
public class AnswerQuestion implements ICrypto, Serializable {

    public String answer;
    public boolean isCheck;

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
