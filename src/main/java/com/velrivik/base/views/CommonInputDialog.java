/*
 * Builds and shows an input dialog in one pass. The constructor applies the window and cancel
 * settings from data, then setView wires the views, then show() runs, and the window is widened
 * last. Validation lives in isInputAccepted. updateRightEnable runs it after every edit and once
 * at the end of setView, and the right button's click runs it again. setInputType installs the
 * keyboard type and character filters before the prefill is set, so the prefill is filtered too.
 */
package com.velrivik.base.views;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrivik.base.R;
import com.velrivik.base.entity.DialogInputData;
import com.velrivik.base.utils.CommonTextWatcher;
import com.velrivik.base.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with a title, one input box and a left and a right button, built from DialogInputData.
 * Creating an instance displays it. The buttons hand the current text to inputClick and do not
 * close the dialog themselves (the callers do). The right button is enabled only while the text is
 * acceptable: not empty unless allowEmpty, matching regStr when set, and accepted by
 * textChangeListener when set.
 */
public class CommonInputDialog extends Dialog {

    /**
     * Read live by every validation call, so a change made to data after construction affects
     * later checks.
     */
    private final DialogInputData data;
    private EditText etInput;
    /**
     * Assigned in setView before the text watcher is added, since updateRightEnable needs it on
     * the first edit.
     */
    private TextView rightBtn;

    public CommonInputDialog(@NonNull Context context, DialogInputData data) {
        super(context, R.style.dialog_NoTitle);
        this.data = data;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_common_input, null);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.Dialog_Anim_Scale_center);
            // Asks for the keyboard to show once the dialog window takes focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        setContentView(dialogView);
        setCancelable(data.cancelable);
        setCanceledOnTouchOutside(data.canceledOnTouchOutside);
        // Runs on every dismiss, whether from a button, a back press or an outside touch.
        setOnDismissListener(data.dismissListener);
        setView(dialogView);
        show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private void setView(View view) {
        TextView textTitle = view.findViewById(R.id.text_title);
        etInput = view.findViewById(R.id.et_input);
        TextView leftBtn = view.findViewById(R.id.btn_left);
        rightBtn = view.findViewById(R.id.btn_right);

        if (!TextUtils.isEmpty(data.title)) {
            textTitle.setText(data.title);
        } else {
            textTitle.setVisibility(View.GONE);
        }
        if (data.titleSize > 0) {
            textTitle.setTextSize(data.titleSize);
        }
        if (data.titleColor != -1) {
            textTitle.setTextColor(data.titleColor);
        }

        // Must stay before setText, or the prefill would skip the length and character filters.
        setInputType();
        if (data.inputColor != -1) {
            etInput.setTextColor(data.inputColor);
        }
        if (data.inputHintColor != -1) {
            etInput.setHintTextColor(data.inputHintColor);
        }
        if (data.inputSize > 0) {
            etInput.setTextSize(data.inputSize);
        }
        etInput.setHint(data.inputHint);
        // The prefill goes through the filters, so an over-long value is cut to inputMaxLength.
        etInput.setText(data.input == null ? "" : data.input);
        // Places the cursor after the prefill.
        etInput.setSelection(etInput.getText().length());
        // Re-checks the input after every edit, so the right button tracks the text.
        etInput.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateRightEnable();
            }
        });
        etInput.requestFocus();

        if (!TextUtils.isEmpty(data.leftBtnText)) {
            leftBtn.setText(data.leftBtnText);
        }
        // A resource id of 0 keeps the layout's colour.
        if (data.leftTextColorRes != 0) {
            leftBtn.setTextColor(getContext().getResources().getColor(data.leftTextColorRes));
        }
        // When inputClick is set, the dialog stays open and the callback decides whether to close
        // it. Without one, the button only dismisses.
        leftBtn.setOnClickListener(v -> {
            if (data.inputClick != null) {
                data.inputClick.onLeft(getInput());
            } else {
                dismiss();
            }
        });

        if (!TextUtils.isEmpty(data.rightBtnText)) {
            rightBtn.setText(data.rightBtnText);
        }
        if (data.rightTextColorRes != 0) {
            rightBtn.setTextColor(getContext().getResources().getColor(data.rightTextColorRes));
        }
        rightBtn.setOnClickListener(v -> {
            // The enabled state only changes on text edits, while confirmEnable may give a
            // different answer later, so the rule is checked again at click time.
            if (!isInputAccepted()) {
                return;
            }
            if (data.inputClick != null) {
                data.inputClick.onRight(getInput());
            } else {
                dismiss();
            }
        });
        // The prefill was set before the watcher existed, so the first state is computed here.
        updateRightEnable();
    }

    private String getInput() {
        return etInput.getText().toString();
    }

    private boolean isInputAccepted() {
        String text = getInput();
        // With allowEmpty false, "" is rejected here before the other checks.
        if (!data.allowEmpty && TextUtils.isEmpty(text)) {
            return false;
        }
        // regStr must match the whole text and is skipped for empty text. For example, "\\d+"
        // rejects "12a" but lets "" through when allowEmpty is true.
        if (!TextUtils.isEmpty(data.regStr) && !TextUtils.isEmpty(text) && !text.matches(data.regStr)) {
            return false;
        }
        // confirmEnable is consulted only after the first two checks pass.
        return data.textChangeListener == null || data.textChangeListener.confirmEnable(text);
    }

    private void updateRightEnable() {
        boolean enable = isInputAccepted();
        rightBtn.setEnabled(enable);
        // Dims the disabled button to 40% opacity.
        rightBtn.setAlpha(enable ? 1.0f : 0.4f);
    }

    /**
     * Keyboard and character filters for the InputLayoutView input types; inputMaxLength of 0 or
     * less means no length limit.
     */
    private void setInputType() {
        List<InputFilter> filters = new ArrayList<>();
        // The length filter is added only for a positive limit. For example, a limit of 4 cuts a
        // prefill "abcdef" to "abcd".
        if (data.inputMaxLength > 0) {
            filters.add(new InputFilter.LengthFilter(data.inputMaxLength));
        }
        // A null inputType is treated as TEXT.
        InputLayoutView.InputTypeEnum type = data.inputType == null ? InputLayoutView.InputTypeEnum.TEXT : data.inputType;
        switch (type) {
            // NUMBER and PHONE get the same digit keyboard and no character filter.
            case NUMBER:
            case PHONE:
                etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TYPE_NUMBER_FLAG_SIGNED:
                etInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case TEXT_PASSWORD:
                etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The transformation masks the typed characters.
                etInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case LETTERS_AND_NUMBER:
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                // Only ASCII letters and digits get through.
                filters.add(charFilter("", false));
                break;
            case MOBILE_EMAIL:
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                // Allows letters, digits and the listed punctuation, but not spaces or Chinese
                // characters.
                filters.add(charFilter("`~!@#$%^&*()_-+={}[]:;\"'\\|<>,.?/", false));
                break;
            case NO_SPECIAL_CHAR:
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                // Allows letters, digits and characters in the Chinese range that
                // checkLegalCharacters accepts.
                filters.add(charFilter("", true));
                break;
            // Any other type gets a plain text keyboard with no character filter.
            default:
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        // setFilters replaces any filters set in the layout, so only the ones built here apply.
        etInput.setFilters(filters.toArray(new InputFilter[0]));
    }

    /**
     * Drops an inserted chunk when any of its characters fails TextViewUtils.checkLegalCharacters.
     */
    private InputFilter charFilter(String legalChars, boolean allowChinese) {
        // Returning "" drops the whole inserted chunk and null keeps it unchanged. Under
        // LETTERS_AND_NUMBER, pasting "ab c" inserts nothing because of the space.
        return (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                // Each char is checked on its own. A character outside the basic plane arrives as
                // two surrogate chars, neither of which passes, so it is dropped.
                if (!TextViewUtils.checkLegalCharacters(Character.toString(source.charAt(i)), legalChars, allowChinese)) {
                    return "";
                }
            }
            return null;
        };
    }
}
