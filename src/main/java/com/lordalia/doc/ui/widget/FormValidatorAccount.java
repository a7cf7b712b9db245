/*
 * A compound input that takes either an email or a phone number with a country code, showing one
 * of two text fields according to accountType. setAccountType swaps the visible field and the
 * country button. Text, hint, getEditText, getAccount, validation and the delete icon all act on
 * the field for the current type. The color, focus and IME setters act on the email field only.
 * The status icon switches between clear, success and error images like the single-field form, and
 * setListener wires both fields to this view's watchers.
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
public class FormValidatorAccount extends LinearLayout implements TextWatcher, View.OnTouchListener, View.OnKeyListener {
  private EditText etEmail;
  private EditText etPhone;
  /**
   * Visible only in PHONE mode. Clicking only forwards to onShowSelectCountryCodeDialog; this view
   * writes the label only through setCountryCode.
   */
  private View btnSelectCountry;
  private Context mContext;
  private IEditTextMessage mListener;
  private ImageView icon;
  private View.OnClickListener iconDeleteClickListener;
  private View.OnClickListener iconErrorClickListener;
  private boolean isEnableIconAction = true;
  /**
   * Its text is the country code used by phone validation and by getAccount.
   */
  private TextView tvCountryCode;
  /**
   * Held for callers only; nothing here reads it, and it stays null until setIsoCode is called.
   */
  private String isoCode;
  /**
   * Chooses the field that every type-aware method uses.
   */
  private AccountType accountType = AccountType.EMAIL;

  public FormValidatorAccount(Context context) {
  	super(context);
  	initView(context, null);
  }

  public FormValidatorAccount(Context context, AttributeSet attrs) {
  	super(context, attrs);
  	initView(context, attrs);
  }

  /**
   * The country button handler reads mListener only when clicked. setAccountType runs without
   * validation, so the empty fields just inflated start with the icon hidden.
   */
  private void initView(Context context, AttributeSet attrs) {
    mContext = context;
    if (isInEditMode()) {
    }
    // Инфлейт всех полей ввода аккаунта
    final View view = LayoutInflater.from(context).inflate(R.layout.form_input_acount_with_validator, null, false);
    btnSelectCountry = view.findViewById(R.id.btnSelectCountry);
    tvCountryCode = view.findViewById(R.id.tvCountryCode);
    etEmail = view.findViewById(R.id.etEmail);
    etPhone = view.findViewById(R.id.etPhone);
    icon = view.findViewById(R.id.icon);
    etEmail.setHintTextColor(context.getResources().getColor(R.color.grey));
    etPhone.setHintTextColor(context.getResources().getColor(R.color.grey));
    btnSelectCountry.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        mListener.onShowSelectCountryCodeDialog();
      }
    });
    setAccountType(AccountType.EMAIL, false);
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
        a.recycle();
    }
    addView(view);
  }

    /**
     * Applies the same regular font to both fields. A failure prints the trace and returns false.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        Typeface tf = null;
        try {
            tf = TypefaceUtil.getFont(ctx, ctx.getString(R.string.font_family_regular));
            etEmail.setTypeface(tf);
            etPhone.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

  /**
   * Each field keeps its own text, so switching back brings back what was typed there. With
   * isCheckValidate the newly visible field is validated at once, which may call onError.
   * Otherwise only the icon visibility is updated from that field's trimmed text.
   */
  public void setAccountType(final AccountType accountType, final boolean isCheckValidate) {
    this.accountType = accountType;
    if (accountType == AccountType.PHONE) {
      btnSelectCountry.setVisibility(View.VISIBLE);
      etPhone.setVisibility(View.VISIBLE);
      etEmail.setVisibility(View.GONE);
    } else {
      btnSelectCountry.setVisibility(View.GONE);
      etPhone.setVisibility(View.GONE);
      etEmail.setVisibility(View.VISIBLE);
    }
    if (isCheckValidate) {
      checkValidate();
    } else {
      setVisibleForDeleteIcon();
    }
  }

  public void setTextColor(int color) {
      etEmail.setTextColor(color);
  }

  public void setHintTextColor(int color) {
    etEmail.setHintTextColor(color);
  }

  public void setFocusable(boolean focusable) {
      etEmail.setFocusable(focusable);
  }

  public void setFocusableInTouchMode(boolean focusableInTouchMode) {
      etEmail.setFocusableInTouchMode(focusableInTouchMode);
  }

  /**
   * Writes to the field of the current type; setPhoneNumber fills the phone field in any mode.
   */
  public void setText(String text) {
    if (accountType == AccountType.PHONE) {
      etPhone.setText(text);
    } else {
      etEmail.setText(text);
    }
  }

  public void setPhoneNumber(String text) {
    etPhone.setText(text);
  }

  @Override
  public void setOnTouchListener(OnTouchListener l) {
    etEmail.setOnTouchListener(l);
    etPhone.setOnTouchListener(l);
  }

  public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
    etEmail.setOnEditorActionListener(onEditorActionListener);
    etPhone.setOnEditorActionListener(onEditorActionListener);
  }

  public void setImeOptions(int imeActionDone) {
    // Only the email field gets the IME options.
    etEmail.setImeOptions(imeActionDone);
  }

  public EditText getEditText() {
    return accountType == AccountType.PHONE ? etPhone : etEmail;
  }

  public void setHint(int hint) {
    if (accountType == AccountType.PHONE) {
      etPhone.setHint(hint);
    } else {
      etEmail.setHint(hint);
    }
  }

  public void setHint(String hint) {
    if (accountType == AccountType.PHONE) {
      etPhone.setHint(hint);
    } else {
      etEmail.setHint(hint);
    }
  }

  /**
   * setFocusable and setFocusableInTouchMode here reach only etEmail, so the phone field is set
   * directly. Icon actions stay as they are.
   */
  public void setEditAble(boolean isCanEdit) {
    setFocusable(isCanEdit);
    setFocusableInTouchMode(isCanEdit);
    etPhone.setFocusable(isCanEdit);
    etPhone.setFocusableInTouchMode(isCanEdit);
    setClickable(isCanEdit);
  }

  /**
   * In PHONE mode the result comes from Utils.reformatPhoneNumber applied to the label text and
   * the trimmed digits, so it changes with the country code. In EMAIL mode it is the trimmed email
   * text.
   */
  public String getAccount() {
    if (accountType == AccountType.PHONE) {
      return Utils.reformatPhoneNumber(tvCountryCode.getText().toString(), etPhone.getText().toString().trim());
    }
    return etEmail.getText().toString().trim();
  }

  /**
   * Trimmed digits only, without the country code that getAccount adds.
   */
  public String getPhone() {
    return etPhone.getText().toString().trim();
  }

  public String getCountryCode() {
    return tvCountryCode.getText().toString();
  }

  public String getIsoCode() {
    return isoCode;
  }

  public void setCountryCode(String countryCode) {
    this.tvCountryCode.setText(countryCode);
  }

  public void setIsoCode(String isoCode) {
    this.isoCode = isoCode;
  }

  /**
   * Changes only visibility, from the trimmed text of the current field; the image and click
   * action stay as set before.
   */
  public void setVisibleForDeleteIcon() {
    if (!isEnableIconAction) {
      return;
    }
    if (accountType == AccountType.PHONE && !Utils.isEmptyString(etPhone.getText().toString().trim())
        || accountType == AccountType.EMAIL && !Utils.isEmptyString(etEmail.getText().toString().trim())) {
      icon.setVisibility(View.VISIBLE);
    } else {
      icon.setVisibility(View.GONE);
    }
  }

  /**
   * A blank field for the current type hides the icon and returns false silently. Phone input is
   * checked with the country label through Utils, and email through StringUtils. A failure shows
   * the warning icon, routes its click to onIconErrorClick and sends a type-specific message to
   * onError. Success shows the check image with no click action.
   */
  public boolean checkValidate() {
    if (accountType == AccountType.PHONE && Utils.isEmptyString(etPhone.getText().toString().trim())
        || accountType == AccountType.EMAIL && Utils.isEmptyString(etEmail.getText().toString().trim())) {
      icon.setVisibility(View.GONE);
      return false;
    }
    icon.setVisibility(View.VISIBLE);
    if (accountType == AccountType.PHONE) {
      if (!validatePhone()) {
        icon.setOnClickListener(getIconErrorClickListener());
        setIconError();
        if (mListener != null) {
          mListener.onError(mContext.getString(R.string.invalid_format_phone));
        }
        return false;
      }
    } else {
      if (!validateEmail()) {
        icon.setOnClickListener(getIconErrorClickListener());
        setIconError();
        if (mListener != null) {
          mListener.onError(mContext.getString(R.string.invalid_Email));
        }
        return false;
      }
    }
    icon.setOnClickListener(null);
    setIconSuccess();
    return true;
  }

  /**
   * Both fields get these watchers, so an edit of the hidden field also reaches onTextChanged, for
   * example setPhoneNumber in EMAIL mode.
   */
  public void setListener(IEditTextMessage listener) {
    this.mListener = listener;
    etEmail.setOnTouchListener(this);
    etEmail.setOnKeyListener(this);
    etEmail.addTextChangedListener(this);
    etPhone.setOnTouchListener(this);
    etPhone.setOnKeyListener(this);
    etPhone.addTextChangedListener(this);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (hasFocus() && (accountType == AccountType.PHONE && !etPhone.getText().toString().equals("")
        || accountType == AccountType.EMAIL && !etEmail.getText().toString().equals(""))) {
      showIconDelete();
    }
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (mListener != null) {
        if (accountType == AccountType.PHONE) {
          mListener.onTouch(etPhone.getText().toString().trim());
        } else {
          mListener.onTouch(etEmail.getText().toString().trim());
        }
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
   * Clears only the field of the type current at click time; the resulting text change hides the
   * icon through onTextChanged.
   */
  private OnClickListener getIconDeleteClickListener() {
    if(iconDeleteClickListener == null){
      iconDeleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
          setIconClear();
          if (accountType == AccountType.PHONE) {
            etPhone.setText("");
          } else {
            etEmail.setText("");
          }
        }
      };
    }

    return iconDeleteClickListener;
  }

  /**
   * A new instance on each call; it reads mListener when clicked.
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

  /**
   * s is the text of whichever field changed, not necessarily the visible one, and icon visibility
   * follows it.
   */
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

  private boolean validateEmail() {
    return !Utils.isEmptyString(etEmail.getText().toString().trim()) && StringUtils.validateEmail(etEmail.getText().toString().trim());
  }

  private boolean validatePhone() {
    // Blank phone input does not reach here from checkValidate, which returns earlier for it.
    return Utils.validatePhoneNumber(tvCountryCode.getText().toString(), etPhone.getText().toString().trim());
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

  /**
   * Toggles both fields and the country label together; btnSelectCountry is left unchanged.
   */
  public void setEnableInputData(final boolean enable) {
    etEmail.setEnabled(enable);
    etPhone.setEnabled(enable);
    tvCountryCode.setEnabled(enable);
  }

  /**
   * onError carries validation messages, onIconErrorClick comes from the warning icon, and
   * onShowSelectCountryCodeDialog comes from the country button. onTextChanged fires on each edit
   * of either field, and onTouch receives trimmed text on finger-up.
   */
  public interface IEditTextMessage {
    public void onError(String error);
    public void onIconErrorClick();
    public void onShowSelectCountryCodeDialog();
    public void onTextChanged();
    public void onTouch(String text);
  }

  public enum AccountType {
    PHONE,
    EMAIL
  }
}
