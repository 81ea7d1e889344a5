/*
 * Adds the settings for a text input field to the two-button dialog data, plus callbacks for the
 * buttons and for text changes. An instance is passed to DialogUtil.showCommonInputDialog.
 */
package com.velrivik.base.entity;

import com.velrivik.base.views.InputLayoutView;

public class DialogInputData extends DialogCommonData {
    public boolean allowEmpty;
    public String input;
    public String inputHint;
    public int inputColor = -1;
    public int inputHintColor = -1;
    public int inputSize = -1;
    public int inputMaxLength = -1;
    public InputLayoutView.InputTypeEnum inputType;
    public String regStr;
    public OnInputClickListener inputClick;
    public OnTextChangeListener textChangeListener;

    /**
     * The defaults are an empty input string, allowEmpty false and the NUMBER input type. Callers
     * that want any other kind of input must set inputType explicitly.
     */
    public DialogInputData() {
        allowEmpty = false;
        input = "";
        inputType = InputLayoutView.InputTypeEnum.NUMBER;
    }

    public interface OnInputClickListener {

        void onLeft(String data);

        void onRight(String data);

    }

    /**
     * confirmEnable receives the current text and returns a boolean that decides whether
     * confirming is allowed.
     */
    public interface OnTextChangeListener {

        boolean confirmEnable(String data);

    }

}
