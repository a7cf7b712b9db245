package com.lordalia.doc.network.sender;

/**
 * One feedback question as sent: type 1 single answer, 2 with sub-questions (JSON in subquestion),
 * 3 free text.
 */
public class FeedbackSenderDataQuestion {
    public int type;
    public String question;
    public String subquestion;
    /**
     * answer starts as an empty string, so it is not null unless set so.
     */
    public String answer = "";
}
