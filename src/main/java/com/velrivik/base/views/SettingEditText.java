/*
 * Builds a settings row that pairs a left label with an editable field and an icon, taking its
 * label, initial text, hint, length cap, required flag and input mode from XML attributes. The
 * constructor copies those attributes into fields first and only then inflates the row layout, so
 * init can push them into the child views. setInputType then either sets the field's keyboard
 * class or attaches per-character filters. setLeftText and setMandatory share the mandatory flag
 * and the stored label, so toggling the flag redraws the same label with or without a leading
 * asterisk.
 */
package com.velrivik.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.velrivik.base.R;
import com.velrivik.base.utils.TextViewUtils;

/**
 * 带有输入框的设置item
 */
public class SettingEditText extends RelativeLayout {
    private TextView tvLeft;
    private EditText editText;
    private ImageView ivIcon;
    private String rightText = "";
    private String leftText = "";
    private String rightHint = "";
    private boolean mandatory = false;
    /**
     * Used only by the length filter that the three filtered input modes install; it stays 32
     * unless the max_length attribute overrides it.
     */
    private int maxLength = 32;
    /**
     * Mode code compared against the InputLayoutView.InputTypeEnum values; it is 0 when no
     * attribute is given. A code that matches no branch leaves the field's keyboard type as the
     * layout set it.
     */
    private int inputType;

    public SettingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With no AttributeSet, as from the one-argument constructor, the field defaults above
        // stay in place.
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingEditText);
            // getString returns null for an absent attribute, which overwrites the empty-string
            // defaults; this is why init null-checks each of these three values.
            this.rightText = typedArray.getString(R.styleable.SettingEditText_input_text);
            this.leftText = typedArray.getString(R.styleable.SettingEditText_title_text);
            this.rightHint = typedArray.getString(R.styleable.SettingEditText_hint_text);
            this.maxLength = typedArray.getInt(R.styleable.SettingEditText_max_length, 32);
            this.mandatory = typedArray.getBoolean(R.styleable.SettingEditText_mandatory, false);
            this.inputType = typedArray.getInt(R.styleable.SettingEditText_input_type, 0);
            // The values are copied out before the TypedArray is recycled, because it must not be
            // read after recycle.
            typedArray.recycle();
        }
        // Inflated with attachToRoot false and added afterwards, so init works on the detached row
        // before it joins this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_setting_edittext, this, false);
        init(view);
        addView(view);
    }

    public SettingEditText(Context context) {
        this(context, null);
    }

    public SettingEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Looks up the three child views and applies the stored attributes. It must run before any
     * public setter, because every setter dereferences these views.
     */
    private void init(View view) {
        tvLeft = view.findViewById(R.id.tv_left);
        ivIcon = view.findViewById(R.id.iv_icon);
        editText = view.findViewById(R.id.edit_text);
        if (null != this.leftText) {
            setLeftText(this.leftText);
        }

        // Guarded because setRightText calls text.length() and would throw on null.
        if (null != this.rightText) {
            setRightText(this.rightText);
        }
        if (null != this.rightHint) {
            editText.setHint(this.rightHint);
        }
        // Applied even when no attribute was given, in which case the code is 0.
        setInputType(this.inputType);
    }

    /**
     * TEXT, NUMBER and PHONE only change the keyboard class, and PHONE reuses the number class.
     * TEXT_PASSWORD masks input and disables long-press. The last three modes replace the field's
     * filters with a length cap plus a per-character check.
     */
    public void setInputType(int inputType) {
        if (inputType == InputLayoutView.InputTypeEnum.TEXT.getType()) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (inputType == InputLayoutView.InputTypeEnum.NUMBER.getType()) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == InputLayoutView.InputTypeEnum.PHONE.getType()) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == InputLayoutView.InputTypeEnum.TEXT_PASSWORD.getType()) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editText.setLongClickable(false);
        } else if (inputType == InputLayoutView.InputTypeEnum.LETTERS_AND_NUMBER.getType()) {
            // setFilters replaces any existing filters, so the length cap has to be included here
            // next to the character check.
            InputFilter[] inputFilter = new InputFilter[2];
            inputFilter[0] = new InputFilter.LengthFilter(maxLength);
            inputFilter[1] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                    for (int j = i; j < i1; j++) {
                        String inString = Character.toString(charSequence.charAt(j));
                        if (!TextViewUtils.checkLegalCharacters(inString, false)) {
                            return "";
                        }
                    }
                    return null;
                }
            };
            editText.setFilters(inputFilter);//设置自定义过滤器
        } else if (inputType == InputLayoutView.InputTypeEnum.MOBILE_EMAIL.getType()) {
            InputFilter[] specialInputFilter = new InputFilter[2];
            specialInputFilter[0] = new InputFilter.LengthFilter(maxLength);
            specialInputFilter[1] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                    for (int j = i; j < i1; j++) {
                        String inString = Character.toString(charSequence.charAt(j));
                        // Same scheme, but an extra symbol string is passed to the check, so which
                        // characters pass depends on TextViewUtils.checkLegalCharacters.
                        if (!TextViewUtils.checkLegalCharacters(inString, "`~!@#$%^&*()_-+={}[]:;\"'\\|<>,.?/", false)) {
                            return "";
                        }
                    }
                    return null;
                }
            };
            editText.setFilters(specialInputFilter);//设置自定义过滤器
        } else if (inputType == InputLayoutView.InputTypeEnum.NO_SPECIAL_CHAR.getType()) {
            InputFilter[] inputFilter = new InputFilter[2];
            inputFilter[0] = new InputFilter.LengthFilter(maxLength);
            inputFilter[1] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                    for (int j = i; j < i1; j++) {
                        String inString = Character.toString(charSequence.charAt(j));
                        // Differs from the other two checks only in its arguments: an empty extra
                        // string and true as the last flag.
                        if (!TextViewUtils.checkLegalCharacters(inString, "", true)) {
                            return "";
                        }
                    }
                    return null;
                }
            };
            editText.setFilters(inputFilter);//设置自定义过滤器
        }
        // Runs after every mode branch, so each mode ends in multi-line mode.
        editText.setSingleLine(false);
        // Re-applied because setSingleLine(false) resets the transformation method, which would
        // otherwise undo the masking set in the password branch.
        if (inputType == InputLayoutView.InputTypeEnum.TEXT_PASSWORD.getType()) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Stores the label so setMandatory can redraw it. When mandatory, it prefixes "*" and passes
     * the range 0 to 1, covering the asterisk, with the red and common text colours to
     * fmortStringColor.
     */
    public void setLeftText(String leftText) {
        this.leftText = leftText;
        if (mandatory) {
            tvLeft.setText(TextViewUtils.fmortStringColor("*" + leftText, 0, 1, ContextCompat.getColor(getContext(), R.color.color_text_red), ContextCompat.getColor(getContext(), R.color.common_text_color)));
        } else {
            tvLeft.setText(leftText);
        }
    }

    /**
     * Redraws the stored label, so the asterisk appears or disappears at once.
     */
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
        setLeftText(this.leftText);
    }

    public void setIconResource(@DrawableRes int resId) {
        ivIcon.setImageResource(resId);
    }

    /**
     * Moves the cursor to the end of the new text; because length() is called, a null argument
     * throws.
     */
    public void setRightText(String text) {
        editText.setText(text);
        editText.setSelection(text.length());
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setRightHint(String hint) {
        editText.setHint(hint);
    }

    public void setRightHint(@StringRes int resId) {
        editText.setHint(resId);
    }

}
