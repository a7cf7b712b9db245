/*
 * A compound view for one security question: a label showing "Q<n>. question" and an answer field.
 * setSecurityQuestion or setQuestionText fills the label and stores the raw question text for
 * getTextQuestion. A click on the row hands the current question to IListener.openPopup, and every
 * change to the answer calls onAfterTextChanged. Various setters enable, disable or re-id the
 * inner views.
 */
package com.lordalia.doc.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.network.vo.SecurityQuestion;
import com.lordalia.doc.utils.Utils;

public class SecurityQuestionsView extends LinearLayout implements TextWatcher, View.OnClickListener {

    public interface IListener {
        /**
         * Called with the current question, which is null until setSecurityQuestion has received a
         * non-null value.
         */
        void openPopup(SecurityQuestion qA);
        /**
         * Fires after every answer edit, including programmatic setText and clearAnswerText.
         */
        void onAfterTextChanged();
    }

    private SecurityQuestion qA;
    private EditText edtAnswer;
    private TextView tvQuestionName;
    private View ivNext;
    private View rowQuestion;
    private IListener listener;
    private Context mContext;

    public SecurityQuestionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public SecurityQuestionsView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public SecurityQuestionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent and then added as this layout's only child.
        View root = LayoutInflater.from(context).inflate(2131427527, null);
        edtAnswer = root.findViewById(R.id.edtAnswer);
        ivNext = root.findViewById(R.id.ivNext);
        rowQuestion = root.findViewById(R.id.rowQuestion);
        tvQuestionName = root.findViewById(R.id.tvQuestionName);
        root.setOnClickListener(this);
        edtAnswer.addTextChangedListener(this);
        edtAnswer.setFocusable(true);
        edtAnswer.requestFocus();
        // Touching the field enables focus in touch mode. Returning false lets the EditText still
        // handle the touch itself.
        edtAnswer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edtAnswer.setFocusableInTouchMode(true);

                return false;
            }
        });
        addView(root);
    }

    @Override
    public void onClick(View view) {
        if(listener!=null){
            listener.openPopup(qA);
        }
    }

    public void setImeOptions(int id){
        edtAnswer.setImeOptions(id);
    }

    public EditText getEdtAnswer(){
        return edtAnswer;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener actionListener){
        edtAnswer.setOnEditorActionListener(actionListener);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /**
     * Example: number 2 with the question "Pet name?" shows "Q2. Pet name?". It also enables the
     * answer field and sets its hint.
     */
    public void setSecurityQuestion(SecurityQuestion qA, int number){
        this.qA = qA;
        // A null question clears qA but leaves the label and the answer field as they were.
        if(qA!=null) {
            originQuestion = qA.question;
            tvQuestionName.setText("Q" + number + ". " + qA.question);
            tvQuestionName.setTextColor(getContext().getResources().getColor(com.teltabex.R.color.black));
            edtAnswer.setEnabled(true);
            edtAnswer.setHint(mContext.getString(2131690295));
            // An existing answer is prefilled, which fires afterTextChanged. Otherwise any text
            // already typed stays.
            if(!Utils.isEmptyString(qA.answers)) {
                edtAnswer.setText(qA.answers);
            }
        }
    }

    public void setIdForInputField(int id){
        edtAnswer.setId(id);
    }

    public void setIdRowQuestion(int id){
        rowQuestion.setId(id);
    }
    public void setIdTxtQuestion(int id){
        tvQuestionName.setId(id);
    }

    public void setEnableForInputField(boolean enable){
        edtAnswer.setEnabled(enable);
        // A disabled field shows no hint.
        edtAnswer.setHint(enable ? mContext.getString(2131690295) : "");
    }

    public void setEnableForSelectQuestion(boolean enable){
        tvQuestionName.setEnabled(enable);
    }

    public void setVisibilityForNextIcon(boolean visible){
        ivNext.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes only the label text. It keeps the stored question text and the label colour.
     */
    public void setQuestionTextDefault(String value){
        tvQuestionName.setText(value);
    }

    public void setQuestionTextColor(int color){
       tvQuestionName.setTextColor(color);
    }

    /**
     * Gives the same label as setSecurityQuestion, but leaves qA and the answer field untouched.
     */
    public void setQuestionText(String question, int number) {
        originQuestion = question;
        tvQuestionName.setText("Q" + number + ". " + question);
        tvQuestionName.setTextColor(getContext().getResources().getColor(com.teltabex.R.color.black));
    }

    /**
     * Holds the question without the "Qn. " prefix. It is empty until a question has been set.
     */
    private String originQuestion = "";
    public String getTextQuestion(){
       return originQuestion.trim();
    }

    public SecurityQuestion getQuestion(){
       return qA;
    }

    public String getAnswer(){
       return edtAnswer.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        return;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        return;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(listener!=null){
            listener.onAfterTextChanged();
        }
    }

    public void requestFocusForAnswerField(){
        edtAnswer.requestFocus();
    }

    public void clearAnswerText(boolean isQuestionBank){
        // Emptying the text fires afterTextChanged and so the listener. After that, the field is
        // enabled only when isQuestionBank is true.
        edtAnswer.setText("");
        edtAnswer.setEnabled(isQuestionBank);
    }

}
