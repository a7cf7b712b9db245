package com.lordalia.doc.network.sender;

/**
 * One sub-question of a feedback question and its answer, as sent.
 */
public class FeedbackSenderDataQuestionSubQuestion {
    /**
     * Not a BaseSender, so it carries no token or request time.
     */
    public String sub_name;
    public String sub_answer;
}
