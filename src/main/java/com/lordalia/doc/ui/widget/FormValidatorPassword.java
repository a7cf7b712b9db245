/*
 * A compound password field that inflates a layout holding an EditText and a status icon, and
 * forwards most setters to that EditText. checkValidate applies the password rule (at least six
 * trimmed characters, a digit and an ASCII letter), switches the icon to success or error and
 * reports the outcome to a Listener. Once setListener has run, typing drives the icon: in confirm
 * mode it shows whether the text equals passwordToCompare, otherwise it shows a clear icon while
 * the field holds text. Each icon image comes with its own click behaviour: clear empties the
 * field, error calls onIconClicked, and success does nothing.
 */
package com.lordalia.doc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.utils.TypefaceUtil;
import com.lordalia.doc.utils.Utils;

import java.util.regex.Pattern;

public class FormValidatorPassword extends LinearLayout implements TextWatcher, View.OnKeyListener, View.OnTouchListener {

    private EditText edtInput;
    private ImageView icon;
    private boolean isError = true;
    private Pattern numberPattern = Pattern.compile("\\d");
    private Pattern charPattern = Pattern.compile("[a-zA-Z]");
    private Context mContext;
    private boolean isCheckPasswordMatch = false;
    private String passwordToCompare;

    public FormValidatorPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FormValidatorPassword(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        // The layout is inflated without a parent and then added as this layout's only child, so
        // any layout_ params on the inflated root are not applied.
        View root = LayoutInflater.from(context).inflate(2131427414, null);
        edtInput = root.findViewById(R.id.txt_pw);
        icon = root.findViewById(R.id.icon);
        // The grey hint colour is set before the attributes are read, so setHintTextColor can
        // still override it later.
        edtInput.setHintTextColor(context.getResources().getColor(com.teltabex.R.color.grey));
        if (attrs != null) {
            // Only the XML constructor passes attrs, so the programmatic constructor never applies
            // the custom font. Attribute index 0 holds the font name, and a string resource
            // replaces it when the name is missing or empty.
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FormEditText, 0, 0);
            String font = ta.getString(0);
            if (font == null
                    || font.length() == 0) {
                font = context.getString(2131689761);
            }
            setCustomFont(context, font);
            ta.recycle();
        }

        addView(root);
    }

    /**
     * Loads a typeface through TypefaceUtil, using the name held in a string resource, and applies
     * it to the input. Any exception is printed and gives false, and the input keeps its previous
     * typeface.
     */
    public boolean setCustomFont(Context ctx,
                                 String asset) {
        try {
            Typeface tf = TypefaceUtil.getFont(ctx,
                    ctx.getString(2131689761));
            edtInput.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void setIdForInputField(int id){
        edtInput.setId(id);
    }

    public void setIdForIconField(int id){
        icon.setId(id);
    }

    public void setTextColor(int textColor){
        edtInput.setTextColor(textColor);
    }

    public void setHintTextColor(int textColor){
        edtInput.setHintTextColor(textColor);
    }

    /**
     * This overrides View.setFocusable, so the setting lands on the input rather than on this
     * layout. setFocusableInTouchMode below works the same way.
     */
    public void setFocusable(boolean focusable){
        edtInput.setFocusable(focusable);
    }

    public void setFocusableInTouchMode(boolean focusable){
        edtInput.setFocusableInTouchMode(focusable);
    }

    public void setText(String text){
        edtInput.setText(text);
    }

    /**
     * This override attaches the listener to the input. setListener later replaces it with this
     * widget, so whichever of the two is called last wins.
     */
    public void setOnTouchListener(OnTouchListener listener){
        edtInput.setOnTouchListener(listener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener){
        edtInput.setOnEditorActionListener(listener);
    }

    public void setImeOptions(int id){
        edtInput.setImeOptions(id);
    }

    public EditText getEditText(){
        return  edtInput;
    }

    public void setHint(int id){
        edtInput.setHint(id);
    }

    public void setHint(String text){
        edtInput.setHint(text);
    }

    /**
     * The two focus flags reach the input through the overrides above, but setClickable acts on
     * this layout itself.
     */
    public void setEditAble(boolean enable){
        setFocusable(enable);
        setFocusableInTouchMode(enable);
        setClickable(enable);
    }

    public void setError(boolean error){
        this.isError = error;
    }

    public String getText(){
       return edtInput.getText().toString();
    }

    /**
     * Checks the rules in order and stops at the first failure. Each failure shows the error icon
     * and sends the same string-resource message to onError. A pass shows the success icon and
     * calls onPasswordOk.
     */
    public boolean checkValidate(){
        isError = false;
        // The icon is made visible whatever the outcome.
        icon.setVisibility(VISIBLE);
        // Length is measured after trimming. For example, "  ab1  " becomes "ab1", which has
        // length 3 and fails.
        if(edtInput.getText().toString().trim().length()<6){
            isError = true;
            setIconError();
            if(mListener!=null){
                mListener.onError(mContext.getString(2131690176));
            }
            return false;
        }
        // find() accepts a digit anywhere in the text. "abcdef" fails here.
        if(!numberPattern.matcher(edtInput.getText().toString().trim()).find()){
            if(mListener!=null){
                mListener.onError(mContext.getString(2131690176));
            }
            setIconError();
            isError = true;
            return false;
        }
        // Only ASCII letters count. "123456" fails here, while "abc123" passes all three checks.
        if(!charPattern.matcher(edtInput.getText().toString().trim()).find()){
            if(mListener!=null){
                mListener.onError(mContext.getString(2131690176));
            }
            setIconError();
            isError = true;
            return false;
        }
        if(mListener!=null){
            mListener.onPasswordOk();
        }
        setIconSuccess();
        return true;
    }

    /**
     * Applies the same three rules as checkValidate but leaves the icon and the listener alone. It
     * only resets isError.
     */
    public boolean isValidPassword(){
        isError = false;
        if(edtInput.getText().toString().trim().length()<6){
            return false;
        }
        if(!numberPattern.matcher(edtInput.getText().toString().trim()).find()){
            return false;
        }
        if(!charPattern.matcher(edtInput.getText().toString().trim()).find()){
            return false;
        }
        return true;
    }

    /**
     * The comparison is exact: case-sensitive and untrimmed. The icon image changes, but its
     * visibility does not.
     */
    public boolean checkValidateConfirmPassword(String str){
        if(edtInput.getText().toString().equals(str)) {
            setIconSuccess();
            return  true;
        }
        setIconError();
        return false;
    }

    public boolean isPasswordMatches(String str){
        return edtInput.getText().toString().equals(str);
    }

    /**
     * Registers this widget as the input's touch listener, key listener and text watcher. The text
     * callbacks call mListener without a null check, so they rely on the listener assigned here.
     */
    public void setListener(Listener listener) {
        this.mListener = listener;
        //We are interested in what EditText is notifying us rather than what Layout is doing
        //Or in other words, we don't want to catch events from parent AND edittext
        //The latter will tell us where the user touched and such
        edtInput.setOnTouchListener(this);
        edtInput.setOnKeyListener(this);
        edtInput.addTextChangedListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // hasFocus() is true when this layout or a descendant such as the input has focus. So a
        // touch shows the clear icon only if the field is already focused and not empty.
        if(hasFocus()){
            //Show  icon
            if(!edtInput.getText().toString().equals("")) {
                showIconDelete();
            }
        }
        // Reporting only on ACTION_UP gives one onTouch per tap, carrying the trimmed text.
        if(event.getAction()==MotionEvent.ACTION_UP) {
            if(mListener!=null) {
                mListener.onTouch(edtInput.getText().toString().trim());
            }
        }
        //False so that this touch can trigger the parent touch event also
        //Otherwise a FrameLayout parent won't get the event
        return false;
    }

    private void showIconDelete(){
        setIconClear();
        icon.setVisibility(VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        return;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mListener.onTextChanged(s.toString());
        // In confirm mode the icon image reflects whether the text matches passwordToCompare, and
        // its visibility is left as it was. The comparison is skipped when Utils.isEmptyString
        // reports passwordToCompare as empty.
        if(isCheckPasswordMatch) {
            if(!Utils.isEmptyString(passwordToCompare)) {
                checkValidateConfirmPassword(passwordToCompare);
            }
        }else{
            // Example: tapping the clear icon calls setText(""), which arrives here with empty
            // text and hides the icon.
            setIconClear();
            if(s.toString().isEmpty()){
                icon.setVisibility(GONE);
            }
            else {
                icon.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Sends the full, untrimmed text for the strength check.
        mListener.onCheckPasswordStrength(s.toString());
    }

    private OnClickListener iconDeleteClickListener;
    private OnClickListener iconErrorClickListener;
    /**
     * Each icon click listener is created on first use and then reused every time that icon is
     * set.
     */
    private OnClickListener getIconDeleteClickListener(){
        if(iconDeleteClickListener==null) {
            iconDeleteClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This setText fires onTextChanged, which in non-confirm mode hides the icon
                    // because the field is now empty.
                    edtInput.setText("");
                }
            };
        }
        return iconDeleteClickListener;
    }

    private OnClickListener getIconErrorClickListener(){
        if(iconErrorClickListener==null) {
            iconErrorClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null) {
                        mListener.onIconClicked();
                    }
                }
            };
        }
        return iconErrorClickListener;
    }

    public void setIconSuccess(){
        icon.setImageResource(2131230957);
        // Clearing the click listener means a tap on the success icon does nothing.
        icon.setOnClickListener(null);
    }
    public void setIconError(){
        icon.setImageResource(2131231078);
        icon.setOnClickListener(getIconErrorClickListener());
    }
    public void setIconClear(){
        icon.setImageResource(2131230959);
        icon.setOnClickListener(getIconDeleteClickListener());
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Callbacks for validation results, password strength, touches, error-icon taps and text
     * changes.
     */
    public interface Listener {
        void onError(String message);
        void onPasswordOk();
        void onCheckPasswordStrength(String pass);
        void onTouch(String message);
        void onIconClicked();
        void onTextChanged(String s);
    }

    private Listener mListener;

    /**
     * Confirm mode changes only how onTextChanged updates the icon.
     */
    public void setCheckPasswordMatch(boolean checkPasswordMatch) {
        this.isCheckPasswordMatch = checkPasswordMatch;
    }

    public String getPasswordToCompare() {
        return passwordToCompare;
    }

    public void setPasswordToCompare(String passwordToCompare) {
        this.passwordToCompare = passwordToCompare;
    }
}
