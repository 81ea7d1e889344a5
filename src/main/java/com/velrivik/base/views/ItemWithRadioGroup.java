/*
 * Shows a labelled row with a two-option radio group and turns check changes into a boolean
 * callback. The constructor reads the label and both option texts from XML, inflates the layout
 * and calls init. init binds the views, applies the texts, and installs a group listener that
 * forwards to whichever OnSelectChangeListener is set at the moment of the change. The label, the
 * option texts and the selection can also be changed later from code.
 */
package com.velrivik.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivik.base.R;

/**
 * @ClassName ItemWithRadioGroup
 * Description: RadioGroup选项
 */
public class ItemWithRadioGroup extends RelativeLayout {

    public static final int RIGHT_TYPE_TEXT = 0;
    public static final int RIGHT_TYPE_IMAGE = 1;
    public static final int RIGHT_TYPE_SWITCH = 2;
    public static final int RIGHT_TYPE_TEXT_NO_ARROW = 3;

    private TextView tvLeft;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioGroup radioGroup;


    /**
     * Each becomes null when its XML attribute is absent, which is why init checks before applying
     * it.
     */
    private String leftText = "";
    private String optionOneText = "";
    private String optionTwoText = "";


    private OnSelectChangeListener listener;


    public ItemWithRadioGroup(Context context) {
        this(context, null);
    }

    public ItemWithRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemWithRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemWitchRadioGroup);
            leftText = a.getString(R.styleable.ItemWitchRadioGroup_item_name);
            optionOneText = a.getString(R.styleable.ItemWitchRadioGroup_option_one_text);
            optionTwoText = a.getString(R.styleable.ItemWitchRadioGroup_option_two_text);
            a.recycle();
        }
        // Inflating without attaching and adding the view after init lets the children be bound
        // and filled before they join this container.
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(
                R.layout.layout_item_with_radio_group, this, false);
        init(layout);
        addView(layout);
    }

    private void init(View view) {
        tvLeft = view.findViewById(R.id.tv_left);
        radioButton1 = view.findViewById(R.id.radio_button_1);
        radioButton2 = view.findViewById(R.id.radio_button_2);
        radioGroup = view.findViewById(R.id.radio_group);

        if (leftText != null) {
            setLeftText(leftText);
        }
        if (optionOneText != null) {
            radioButton1.setText(optionOneText);
        }
        if (optionTwoText != null) {
            radioButton2.setText(optionTwoText);
        }
        // The listener field is read on each change, so setOnSelectChangeListener can be called
        // after construction. Only radio_button_1 maps to true. Any other id reports false,
        // including the -1 that RadioGroup sends when the group is cleared.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (listener != null) {
                if (i == R.id.radio_button_1) {
                    listener.onSelectChange(this, true);
                } else {
                    listener.onSelectChange(this, false);
                }
            }
        });
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public String getLeftText() {
        return tvLeft.getText().toString();
    }

    public void setLeftText(Spannable text) {
        tvLeft.setText(text);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * aBoolean is true when the first option became checked and false otherwise. v is this row.
     */
    public interface OnSelectChangeListener{
        void onSelectChange(View v, Boolean aBoolean);
    }

    /**
     * true checks the first option and false the second. If the checked button changes, RadioGroup
     * fires its listener, so the OnSelectChangeListener is notified just as it is for a tap.
     */
    public void setSelectLeft(boolean b) {
        if (b) {
            radioGroup.check(R.id.radio_button_1);
        } else {
            radioGroup.check(R.id.radio_button_2);
        }

    }

    /**
     * Changes the label shown on the first radio button.
     */
    public void setOptionOneText(String string) {
        this.optionOneText = string;
        radioButton1.setText(string);
    }

    public void setOptionTwoText(String string) {
        this.optionTwoText = string;
        radioButton2.setText(string);
    }

}
