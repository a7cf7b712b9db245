/*
 * Lets the user pick one security question from a full-screen list that leaves out questions
 * already chosen. Callers should supply the full list with setQuesList and the chosen ones with
 * setQuestionSelected before showing the dialog. filter rebuilds questListCurr from these two
 * lists, and QuestionAdapter displays questListCurr directly. A tap passes the question to
 * IListener and closes the dialog. Each later show refilters, so the same instance can be reused
 * after the selection changes.
 */
package com.lordalia.doc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.network.vo.SecurityQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Select Security Question Dialog
 */
public class SelectSecurityQuestionDialog extends Dialog {

    private ListView listView;
    private Toolbar toolbar;
    private QuestionAdapter adapter;

    /**
     * Keeps the caller's list itself, so changes the caller makes to it affect the next filter.
     */
    public void setQuestionSelected(List<SecurityQuestion> questionSelected) {
        this.questionSelected = questionSelected;
    }

    private List<SecurityQuestion> questionSelected;

    private IListener listener;
    /**
     * Dialog.show runs onCreate on the first show, which already filters, so this flag keeps show
     * from doing it a second time.
     */
    private boolean isFirst = true;
    private List<SecurityQuestion> quesList = new ArrayList<>();
    private List<SecurityQuestion> questListCurr = new ArrayList<>();

    public SelectSecurityQuestionDialog(Context context) {
        super(context, R.style.DialogFullscreen);
    }

    /**
     * A null argument is ignored and the previous questions stay; otherwise the contents are
     * copied into quesList.
     */
    public void setQuesList(List<SecurityQuestion> questions) {
        if (questions != null) {
            quesList.clear();
            quesList.addAll(questions);
        }
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (!isFirst) {
            filter();
            updateUI();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_security_question);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransparent;

        setCancelable(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Gives ids to the toolbar's first two child views when they exist; children that are
        // absent are skipped.
        if (toolbar.getChildAt(0) != null) {
            toolbar.getChildAt(0).setId(R.id.title_screen_ID);
        }

        if (toolbar.getChildAt(1) != null) {
            toolbar.getChildAt(1).setId(R.id.btn_close_SSQ_ID);
        }

        listView = (ListView) findViewById(R.id.listView);

        filter();
        updateUI();
        isFirst = false;
    }

    private void updateUI() {
        if (adapter == null) {
            // The adapter wraps questListCurr itself, so a later filter changes its data in place
            // and only a notify is needed.
            adapter = new QuestionAdapter(getContext(), questListCurr);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void filter() {
        // Starts from every question, then removes the first element equal to each selected one,
        // as decided by SecurityQuestion.equals. For example, 5 questions with 2 matching
        // selections leave 3 rows.
        questListCurr.clear();
        questListCurr.addAll(quesList);

        if (questionSelected != null && questionSelected.size() > 0) {
            for (SecurityQuestion questionItem : questionSelected) {
                questListCurr.remove(questionItem);
            }
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    class QuestionAdapter extends ArrayAdapter<SecurityQuestion> {
        private List<SecurityQuestion> quesList;

        public QuestionAdapter(Context context, List<SecurityQuestion> quesList) {
            // The superclass gets no item list, so getCount and getView read quesList instead.
            super(context, R.layout.row_question);
            this.quesList = quesList;
        }

        @Override
        public int getCount() {
            return quesList != null ? quesList.size() : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_question, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.row_question_SSQ_ID);
                convertView.setTag(holder);
            }

            final ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.tv.setText(quesList.get(position).question);
            // The listener is rebound on every bind, so a recycled row always reports its current
            // position. With no listener set, a tap does nothing and the dialog stays open.
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onClick(quesList.get(position));
                        dismiss();
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    public interface IListener {
        void onClick(SecurityQuestion item);
    }

}
