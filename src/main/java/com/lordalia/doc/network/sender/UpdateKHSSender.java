/*
 * Carries khsJson, pwd and two security-question strings. With no explicit constructor, only
 * BaseSender's no-arg constructor runs.
 */
package com.lordalia.doc.network.sender;

public class UpdateKHSSender extends BaseSender {

    public String khsJson;
    public String pwd;
    public String secQues1;
    public String secQues2;

    @Override
    public String toString() {
        return "UpdateKHSSender{" +
                "token='" + token + '\'' +
                ", khsJson='" + khsJson + '\'' +
                ", pwd='" + pwd + '\'' +
                '}';
    }
}
