/*
 * A compound input with one text field and a status icon beside it, which checks whether the
 * trimmed entry is a phone number or an email. The icon has three states: clear (empties the
 * field), success, and error (forwards clicks to the listener). setListener registers this view as
 * touch, key and text watcher on the field, so the icon follows typing and touches only after a
 * listener is set. checkValidate and validateAccount run the phone-or-email test and report
 * failures to the listener in different ways.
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
import com.lordalia.doc.utils.StringUtils;
import com.lordalia.doc.utils.TypefaceUtil;
import com.lordalia.doc.utils.Utils;

/** One form field. */
public class FormInputAccount extends LinearLayout implements TextWatcher, View.OnTouchListener, View.OnKeyListener {
  /**
   * Inner field from the inflated layout; the text, hint, focus, touch and font setters of this
   * view act on it, not on the LinearLayout.
   */
  private EditText etAccount;
  private Context mContext;
  private Listener mListener;
  /**
   * One icon reused for the clear, success and error states; each state changes its image and its
   * click action.
   */
  private ImageView icon;
  /**
   * Created on first use and kept, so every switch to the clear state reuses the same instance.
   */
  private View.OnClickListener iconDeleteClickListener;
  private View.OnClickListener iconErrorClickListener;
  /**
   * When false, typing and touches leave the icon alone; checkValidate still changes it.
   */
  private boolean isEnableIconAction = true;

  public FormInputAccount(Context context) {
  	super(context);
  	initView(context, null);
  }

  public FormInputAccount(Context context, AttributeSet attrs) {
  	super(context, attrs);
  	initView(context, attrs);
  }

  /**
   * Inflates without a parent and adds the result as the only child. Styled attributes are read
   * only when the view is built from XML. An empty or missing first FormEditText value falls back
   * to the regular font name.
   */
  private void initView(Context context, AttributeSet attrs) {
    mContext = context;
    if (isInEditMode()) {
    }
    // Инфлейт всех полей ввода аккаунта
    final View view = LayoutInflater.from(context).inflate(R.layout.form_input_acount, null, false);
    etAccount = view.findViewById(R.id.txt_account);
    icon = view.findViewById(R.id.icon);
    etAccount.setHintTextColor(context.getResources().getColor(R.color.grey));
    if (attrs != null) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.FormEditText,
                0, 0);

        String customFont = a.getString(0);
        if (customFont == null || customFont.length() == 0){
            customFont = context.getString(R.string.font_family_regular);
        }
        setCustomFont(context, customFont);
        // Returns the TypedArray to its pool; it must not be read after this.
        a.recycle();
    }
    addView(view);
  }

    /**
     * Loads the regular font through TypefaceUtil and applies it to the field. If loading throws,
     * the trace is printed, the typeface is left unchanged and false is returned.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        Typeface tf = null;
        try {
            tf = TypefaceUtil.getFont(ctx, ctx.getString(R.string.font_family_regular));
            etAccount.setTypeface(tf);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

  public void setTextColor(int color) {
      etAccount.setTextColor(color);
  }

  public void setHintTextColor(int color) {
    etAccount.setHintTextColor(color);
  }

  public void setFocusable(boolean focusable) {
      etAccount.setFocusable(focusable);
  }

  public void setFocusableInTouchMode(boolean focusableInTouchMode) {
      etAccount.setFocusableInTouchMode(focusableInTouchMode);
  }

  public void setText(String text) {
      etAccount.setText(text);
  }

  /**
   * Goes to the inner field, not this container; a later setListener call replaces it with this
   * view's own handler.
   */
  @Override
  public void setOnTouchListener(OnTouchListener l) {
      etAccount.setOnTouchListener(l);
  }

  public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
      etAccount.setOnEditorActionListener(onEditorActionListener);
  }

  public void setImeOptions(int imeActionDone) {
    etAccount.setImeOptions(imeActionDone);
  }

  public EditText getEditText() {
    return etAccount;
  }

  public void setHint(int hint) {
    etAccount.setHint(hint);
  }

  public void setHint(String hint) {
    etAccount.setHint(hint);
  }

  /**
   * Icon actions are switched off for either value of isCanEdit, so typing and touches stop
   * changing the icon.
   */
  public void setEditable(boolean isCanEdit) {
    setFocusable(isCanEdit);
    setFocusableInTouchMode(isCanEdit);
    setClickable(isCanEdit);
  	setEnableIconAction(false);
  }

  public String getAccount() {
    return etAccount.getText().toString().trim();
  }

  /**
   * Blank input hides the icon and returns false without telling the listener. Otherwise a valid
   * phone number or a valid email shows the check image with no click action. Anything else shows
   * the warning image, routes its click to onIconErrorClick and sends the invalid-format message
   * to onError.
   */
  public boolean checkValidate() {
    if(Utils.isEmptyString(getAccount())){
      icon.setVisibility(View.GONE);
      return false;
    }
    icon.setVisibility(View.VISIBLE);
    if(validatePhone() || validateEmail()) {
      icon.setOnClickListener(null);
      setIconSuccess();
      return true;
    }
    icon.setOnClickListener(getIconErrorClickListener());
    setIconError();
    if (mListener != null) {
      mListener.onError(mContext.getString(R.string.invalid_format));
    }
    return false;
  }

  /**
   * Same phone-or-email test as checkValidate, but it leaves the icon as it is and reports failure
   * through onShowErrorDialog. Blank input fails here too.
   */
  public boolean validateAccount() {
    if (validatePhone() || validateEmail()) {
      return true;
    }
    if (mListener != null) {
      mListener.onShowErrorDialog(mContext.getString(R.string.invalid_format));
    }
    return false;
  }
  /**
   * addTextChangedListener adds rather than replaces, so calling this twice makes each edit run
   * onTextChanged twice.
   */
  public void setListener(Listener listener) {
    this.mListener = listener;
    etAccount.setOnTouchListener(this);
    etAccount.setOnKeyListener(this);
    etAccount.addTextChangedListener(this);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (hasFocus() && !Utils.isEmptyString(getAccount())) {
      showIconDelete();
    }
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (mListener != null) {
        mListener.onTouch(etAccount.getText().toString().trim());
      }
    }
    return false;
  }

  private void showIconDelete() {
    if (!isEnableIconAction) {
      return;
  }
    setIconClear();
    icon.setOnClickListener(getIconDeleteClickListener());
    icon.setVisibility(View.VISIBLE);
  }

  /**
   * Clearing the text fires onTextChanged with an empty string, and that call hides the icon.
   */
  private OnClickListener getIconDeleteClickListener() {
    if(iconDeleteClickListener == null){
      iconDeleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
          setIconClear();
          etAccount.setText("");
        }
      };
    }

    return iconDeleteClickListener;
  }

  /**
   * Builds a fresh listener on each call; it reads mListener when clicked.
   */
  private OnClickListener getIconErrorClickListener() {
    iconErrorClickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        mListener.onIconErrorClick();
      }
    };

    return iconErrorClickListener;
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (!isEnableIconAction) {
      return;
    }
    setIconClear();
    icon.setOnClickListener(getIconDeleteClickListener());
    if(s.toString().isEmpty()){
      icon.setVisibility(View.GONE);
    }
    else {
      icon.setVisibility(View.VISIBLE);
    }
    mListener.onTextChanged();
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    return false;
  }

  /**
   * The blank check comes first, so StringUtils never receives an empty string.
   */
  private boolean validateEmail() {
    if(Utils.isEmptyString(getAccount())){
      return false;
    }

    return StringUtils.validateEmail(getAccount());
  }

  private boolean validatePhone() {
    if(Utils.isEmptyString(getAccount())){
      return false;
    }
    return StringUtils.validatePhoneNumber(getAccount());
  }

  public interface Listener {
    public void onError(String error);

    public void onIconErrorClick();

    public void onShowErrorDialog(String error);

    public void onTextChanged();

    public void onTouch(String text);
  }

  /**
   * Sets the id of the inner EditText; the container keeps its own id.
   */
  public void setIdForInputField(int id) {
    etAccount.setId(id);
  }

  public void setIdForIconField(int id) {
    icon.setId(id);
  }

  private void setIconSuccess() {
    icon.setImageResource(R.drawable.ic_right);
  }

  private void setIconError() {
    icon.setImageResource(R.drawable.ic_warning_blue);
  }

  private void setIconClear() {
    icon.setImageResource(R.drawable.ic_delete_blue);
  }

  public void setEnableIconAction(boolean enableIconAction) {
    this.isEnableIconAction = enableIconAction;
  }

  public void setEnableInputData(final boolean enable) {
    etAccount.setEnabled(enable);
  }
}
