/*
 * Holds a feedback question with a numeric type code and its answer options, and converts the
 * user's selection into FeedbackSenderDataQuestion payloads. Single-choice questions are sent as
 * type 1 and text input as type 3. A parent question with sub-questions goes through the static
 * converter as type 2, with the sub-question list serialized into a JSON string. The instance
 * converter returns null for the sub-question and rate types.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.network.sender.FeedbackSenderDataQuestion;
import com.lordalia.doc.network.sender.FeedbackSenderDataQuestionSubQuestion;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;

public class Question implements Serializable{
    public static final int TYPE_NOMAL_3_ANSWER = 13;
    public static final int TYPE_NOMAL_5_ANSWER = 15;
    public static final int TYPE_SUB_7_5_ANSWER = 75;
    public static final int TYPE_SUB_8_5_ANSWER = 85;

    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_RATE = 5;
    public static final int TYPE_INPUT_TEXT = 3; // for question with input text

    private String name;

    public int type;
    public int level;
    public ArrayList<AnswerQuestion> answer_list;


    public String getNameForSend(){

        if(type == TYPE_SUB_7_5_ANSWER || type == TYPE_SUB_8_5_ANSWER){
            return name;
        }

        // For non-sub types the first three characters are dropped, so "Q1 Rate us" is sent as
        // "Rate us"; the 75 and 85 sub types keep the full name.
        return name.substring(3);
    }

    public String getNameForShow(){

        return name;
    }


    public FeedbackSenderDataQuestion convertQuestionToSender(){

        // These types produce no standalone payload; sub-questions reach the server only through
        // the static converter.
        if(type == TYPE_SUB_7_5_ANSWER || type == TYPE_SUB_8_5_ANSWER || type == TYPE_RATE) {
            return null;
        }

        FeedbackSenderDataQuestion sender = new FeedbackSenderDataQuestion();

        // The first checked answer wins; if none is checked, sender.answer keeps its default.
        if(type == TYPE_NOMAL_3_ANSWER || type == TYPE_NOMAL_5_ANSWER) {

            sender.type = 1;

            sender.question = getNameForSend();

            sender.subquestion = "";

            for (AnswerQuestion answer : answer_list) {
                if (answer.isCheck) {
                    sender.answer = answer.answer;

                    break;
                }
            }

        }else if(type == TYPE_INPUT_TEXT){

            // The type code 3 is sent unchanged, unlike the choice types, which are sent as 1.
            sender.type = type; //just for question type input text

            sender.question = getNameForSend();

            sender.subquestion = "";

            // Uses the text of the first entry, or "" when the list is null or empty or that text
            // is empty.
            if(answer_list != null && answer_list.size() > 0 && (!answer_list.get(0).answer.isEmpty())){
                sender.answer = answer_list.get(0).answer;
            }else {
                sender.answer = "";
            }
        }

        // Types not matched above, such as TYPE_7 and TYPE_8, reach here with only a freshly
        // created sender.
        return sender;
    }



    public static FeedbackSenderDataQuestion convertQuestionToSender(Question question , ArrayList<Question> subquestionList){

        FeedbackSenderDataQuestion sender = new FeedbackSenderDataQuestion();

        sender.type = 2;

        sender.question = question.getNameForSend();

        sender.answer = "";

        ArrayList<FeedbackSenderDataQuestionSubQuestion> subQuestionSenderList = new ArrayList<>();

        for(Question subquestion : subquestionList){
            subQuestionSenderList.add(subquestion.convertSubQuestion());
        }

        // Two sub-questions produce a JSON array string of two objects, stored in subquestion
        // while answer stays "".
        JsonElement element = new Gson().toJsonTree(subQuestionSenderList);

        sender.subquestion = element.toString();

        return sender;
    }

    private FeedbackSenderDataQuestionSubQuestion convertSubQuestion(){

        FeedbackSenderDataQuestionSubQuestion subquestion = new FeedbackSenderDataQuestionSubQuestion();
        // getNameForSend keeps the full name for sub types but trims three characters from any
        // other type.
        subquestion.sub_name = getNameForSend();

        subquestion.sub_answer = "";

        // check sub question
        for(AnswerQuestion answer : answer_list){
            if(answer.isCheck){
                subquestion.sub_answer = answer.answer;

                break;
            }
        }

        return subquestion;
    }
}
