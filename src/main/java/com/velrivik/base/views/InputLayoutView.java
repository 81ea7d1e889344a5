/*
 * Builds a compound text field from an inflated layout: an EditText inside a TextInputLayout, a
 * clear icon and a password visibility toggle. The constructor reads styled attributes, or falls
 * back to 17sp text, the normal and hint text colors and a 150-character limit. init then wires
 * views, listeners and filters from those values. setInputType chooses the keyboard class and, for
 * some types, character filters that replace the length filter set in init. Most public setters
 * forward straight to the inner EditText, and the overridden setPadding pads the EditText rather
 * than this container.
 */
package com.velrivik.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.velrivik.base.R;
import com.velrivik.base.utils.DensityUtil;
import com.velrivik.base.utils.SingleToast;
import com.velrivik.base.utils.TextViewUtils;

import java.lang.reflect.Field;

public class InputLayoutView extends RelativeLayout {

    public EditText input;
    private TextInputLayout layoutInput;
    public ImageView imgPwd;
    /**
     * True while the password is shown as plain text; only the toggle's click listener flips it,
     * and it starts out false.
     */
    private boolean isShow;
    private boolean isMaxLengthHint;//为true时不加长度过滤器，超出maxLength时截断并提示
    private int textCursorDrawable;//光标样式
    private ConstraintLayout llInputLayout;

    private String iHint, iText;
    private int inputType, imeOptions;
    private float iTextSize;
    private int iTextColor, iHintColor, maxLength;
    private BitmapFactory.Options options = new BitmapFactory.Options();
    private Drawable deleteBackground, passwordBackground;
    private boolean iDefaultPWD;


    public InputLayoutView(Context context) {
        this(context, null);
    }

    public InputLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute values must be stored in fields before inflation because init reads them; a
     * maxLength below 1 from XML is reset to 150.
     */
    public InputLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        options.inJustDecodeBounds = true;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InputLayoutView);
            inputType = ta.getInt(R.styleable.InputLayoutView_inputType, 0);
            iHint = ta.getString(R.styleable.InputLayoutView_iHint);
            iText = ta.getString(R.styleable.InputLayoutView_iText);
            imeOptions = ta.getInt(R.styleable.InputLayoutView_imeOptions, -1);
            iTextSize = ta.getDimension(R.styleable.InputLayoutView_iTextSize, DensityUtil.sp2px(context, 17));
            iTextColor = ta.getColor(R.styleable.InputLayoutView_iTextColor,
                    getResources().getColor(R.color.color_text_normal));
            iHintColor = ta.getColor(R.styleable.InputLayoutView_iHintColor,
                    getResources().getColor(R.color.color_text_hint));
            maxLength = ta.getInt(R.styleable.InputLayoutView_iMaxLength, 150);
            isMaxLengthHint = ta.getBoolean(R.styleable.InputLayoutView_iMaxLengthHint, false);
            deleteBackground = ta.getDrawable(R.styleable.InputLayoutView_deleteBackground);
            passwordBackground = ta.getDrawable(R.styleable.InputLayoutView_passwordTogDrawable);
            iDefaultPWD = ta.getBoolean(R.styleable.InputLayoutView_iDefaultPWD, false);
            if (maxLength < 1)
                maxLength = 150;
            ta.recycle();
        } else {
            iTextSize = DensityUtil.sp2px(context, 17);
            iTextColor = getResources().getColor(R.color.color_text_normal);
            iHintColor = getResources().getColor(R.color.color_text_hint);
            maxLength = 150;
        }
        // Inflated with attachToRoot false so init can configure the parsed views before addView
        // puts the root into this layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_inputlayout, this, false);
        init(rootView);
        addView(rootView);
    }

    private void init(View rootView) {
        input = rootView.findViewById(R.id.et_input);
        layoutInput = rootView.findViewById(R.id.layout_input_password);
        llInputLayout = rootView.findViewById(R.id.input_layout_ll);
        final ImageView imgDelete = rootView.findViewById(R.id.iv_delete);
        imgPwd = rootView.findViewById(R.id.iv_password);
        layoutInput.setHint(iHint);
        input.setHintTextColor(iHintColor);
        input.setTextColor(iTextColor);
        // With the flag off, a LengthFilter blocks input beyond maxLength; with it on, overlong
        // text is cut in afterTextChanged and a toast is shown instead.
        if (!isMaxLengthHint)
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            }});
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
        if (deleteBackground != null)
            imgDelete.setBackground(deleteBackground);
        if (passwordBackground != null) {
            imgPwd.setBackground(passwordBackground);
            imgPwd.setSelected(false);
        }
        if (textCursorDrawable != 0) {//判断是否自定义样式
            try {
                //获取属性   mCursorDrawableRes
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                //给属性赋值
                field.set(input, textCursorDrawable);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // Attribute value 0 selects Next and 1 selects Done; the default -1, or any other value,
        // leaves the EditText's IME action unchanged.
        switch (imeOptions) {
            case 0:
                input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                break;
            case 1:
                input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                break;
        }
        input.setText(iText);

        // Clearing the text fires afterTextChanged, which hides this delete icon again.
        imgDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText("");
            }
        });

        // Switches between the masking and plain transformation methods and keeps the icon's
        // selected state in step, so a selector drawable can reflect the current mode.
        imgPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {//当前显示密码时，切换为隐藏
                    input.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                    imgPwd.setSelected(false);
                } else {
                    input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                    imgPwd.setSelected(true);
                }
                input.setSelection(input.length());//切换后光标保持在文本末尾
                isShow = !isShow;
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon shows only when there is text and the field has focus; the focus
                // listener below applies the same rule when focus changes.
                if (s.length() > 0 && input.hasFocus()) {
                    imgDelete.setVisibility(VISIBLE);
                } else {
                    imgDelete.setVisibility(INVISIBLE);
                }
                // Example with maxLength 150: a paste that brings the text to 160 characters keeps
                // the first 150 and puts the cursor at 150; the setText call re-enters this
                // watcher with length 150, so the truncation runs only once.
                if (isMaxLengthHint && s.length() > maxLength) {
                    input.setText(s.toString().substring(0, maxLength));
                    input.setSelection(maxLength);
                    SingleToast.show(getContext(), getContext().getString(R.string.common_input_up_limit));
                }
            }
        });

        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (input.getText().length() > 0 && hasFocus) {
                    imgDelete.setVisibility(VISIBLE);
                } else {
                    imgDelete.setVisibility(INVISIBLE);
                }
            }
        });

        // Runs before the default-password click, so that click's plain-text transformation
        // replaces the masking set for TEXT_PASSWORD.
        setInputType(inputType);
        if (iDefaultPWD) {
            // Because isShow starts false, this click makes the password visible and marks the
            // toggle selected.
            imgPwd.performClick();
        }
    }

    public String getText() {
        return input.getText().toString();
    }

    /**
     * Moves the cursor to the end of the new text; the resource-id overload below leaves the
     * cursor where setText puts it.
     */
    public void setText(String iText) {
        input.setText(iText);
        input.setSelection(input.length());
    }

    public void setText(int resId) {
        input.setText(resId);
    }

    /**
     * The hint is re-enabled first in case the TextInputLayout had its hint turned off.
     */
    public void setHint(String hint) {
        layoutInput.setHintEnabled(true);
        layoutInput.setHint(hint);
    }

    public void setTextSize(float textSize) {
        iTextSize = textSize;
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
    }

    public void setTextColor(@ColorInt int textColor) {
        iTextColor = textColor;
        input.setTextColor(iTextColor);
    }

    public void setHintTextColor(@ColorInt int hintTextColor) {
        iHintColor = hintTextColor;
        input.setHintTextColor(iHintColor);
    }

    public EditText getInput() {
        return input;
    }

    /**
     * Padding goes to the inner EditText, not to this RelativeLayout, so the right padding set by
     * setInputType narrows the EditText's own text area.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        input.setPadding(left, top, right, bottom);
    }

    public void setEnable(boolean enable) {
        input.setEnabled(enable);
    }

    public void focus() {
        input.requestFocus();
    }

    /**
     * Only the field is updated; filters already installed keep the length they were built with.
     * The new value is used by filters that a later setInputType call builds and by the truncation
     * check in afterTextChanged.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            childAt.measure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * PHONE and NUMBER both map to a plain numeric keyboard; a code matching no branch changes no
     * input type but still gets the 44dp right padding.
     */
    public void setInputType(int type) {
        Log.i("InputTypeLog", "inputType == " + type);
        if (type == InputTypeEnum.TEXT.getType()) {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (type == InputTypeEnum.NUMBER.getType()) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type == InputTypeEnum.PHONE.getType()) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type == InputTypeEnum.TYPE_NUMBER_FLAG_SIGNED.getType()) {
            input.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
        } else if (type == InputTypeEnum.TEXT_PASSWORD.getType()) {
            // Password mode also shows the visibility toggle and turns off long-press on the
            // field.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imgPwd.setVisibility(VISIBLE);
            input.setLongClickable(false);
        } else if (type == InputTypeEnum.LETTERS_AND_NUMBER.getType()) {
            // Replacing the filter array drops the filter set in init, so a LengthFilter is
            // rebuilt here from the current maxLength, even when isMaxLengthHint is set.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            }, new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (!TextViewUtils.checkLegalCharacters(Character.toString(source.charAt(i)), false)) {
                            return "";
                        }
                    }
                    return null;
                }
            }});
        } else if (type == InputTypeEnum.MOBILE_EMAIL.getType()) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            }, new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        // Same all-or-nothing check, but a string of punctuation characters is
                        // passed as the extra argument to TextViewUtils.checkLegalCharacters.
                        if (!TextViewUtils.checkLegalCharacters(Character.toString(source.charAt(i)), "`~!@#$%^&*()_-+={}[]:;\"'\\|<>,.?/", false)) {
                            return "";
                        }
                    }
                    return null;
                }
            }});
        } else if (type == InputTypeEnum.NO_SPECIAL_CHAR.getType()) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            }, new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (!TextViewUtils.checkLegalCharacters(Character.toString(source.charAt(i)), "", true)) {
                            return "";
                        }
                    }
                    return null;
                }
            }});
        }
        // TEXT_PASSWORD gets 88dp of right padding on the EditText and every other type gets 44dp,
        // so the password layout reserves twice the right-hand space.
        if (type == InputTypeEnum.TEXT_PASSWORD.getType()) {
            setPadding(0, 0, DensityUtil.dip2px(getContext(), 88), 0);
        } else {
            setPadding(0, 0, DensityUtil.dip2px(getContext(), 44), 0);
        }
    }


    /**
     * Integer codes compared with the inputType attribute and with setInputType's argument; the
     * XML default of 0 matches TEXT.
     */
    public enum InputTypeEnum {
        TEXT(0), NUMBER(1), PHONE(2), TEXT_PASSWORD(3), MOBILE_EMAIL(4), LETTERS_AND_NUMBER(5), NO_SPECIAL_CHAR(6), TYPE_NUMBER_FLAG_SIGNED(7);

        private int type;

        InputTypeEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
