/*
 * Builds one settings row by inflating a layout into this RelativeLayout: a left label with an
 * optional icon, an optional middle label, and a right-hand slot that shows text, an image or a
 * switch. The three-argument constructor first reads the XML attributes into fields, then inflates
 * the layout and calls init, which pushes those fields into the child views and sets right-side
 * visibility from rightType. After construction, the public setters and getters work on the child
 * views directly, not on the fields, and setEnabled dims or restores every child at once.
 */
package com.velrivik.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.velrivik.base.R;
import com.velrivik.base.utils.DensityUtil;

/**
 * 设置选项，右侧可为文字、图片或开关
 */

public class ItemSettingOption extends RelativeLayout {

    /**
     * Values of the right_type attribute. init shows tvRight for 0 and 3, ivRight for 1 and
     * switchRight for 2, and 3 also hides the arrow. Any other value leaves the inflated layout's
     * visibility unchanged.
     */
    public static final int RIGHT_TYPE_TEXT = 0;
    public static final int RIGHT_TYPE_IMAGE = 1;
    public static final int RIGHT_TYPE_SWITCH = 2;
    public static final int RIGHT_TYPE_TEXT_NO_ARROW = 3;

    private TextView tvLeft;
    private TextView tvRight;
    private ImageView ivIcon;
    private TextView tvMid;
    private ImageView ivRight;
    private SwitchCompat switchRight;
    private ImageView arrow;

    /**
     * These hold the starting values from XML. getString returns null when an attribute is absent,
     * which is why init null-checks the three strings.
     */
    private String rightText = "";
    private String leftText = "";
    private String mid_text = "";
    /**
     * -1 means "not set" for this margin and for the resource ids below, and init skips each one
     * left at -1. A margin of exactly -1 pixels is therefore also treated as unset.
     */
    private float leftTextMarginLeft = -1;
    private int iconRes = -1;
    /**
     * Holds a color resource id, not a color value. init resolves it through
     * ContextCompat.getColor.
     */
    private int rightTextColor = -1;
    private int rightImageRes = -1;
    private int rightType = RIGHT_TYPE_TEXT;


    public ItemSettingOption(Context context) {
        this(context, null);
    }

    public ItemSettingOption(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are read before inflating because init consumes these fields. When attrs is
     * null (construction from code), every field keeps its default, so init shows an empty left
     * text, hides the icon and uses the text right type.
     */
    public ItemSettingOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemSettingOption);
            rightText = a.getString(R.styleable.ItemSettingOption_right_text);
            leftText = a.getString(R.styleable.ItemSettingOption_left_text);
            mid_text = a.getString(R.styleable.ItemSettingOption_mid_text);
            iconRes = a.getResourceId(R.styleable.ItemSettingOption_icon, -1);
            rightTextColor = a.getResourceId(R.styleable.ItemSettingOption_right_text_color, -1);
            rightImageRes = a.getResourceId(R.styleable.ItemSettingOption_right_image_res, -1);
            leftTextMarginLeft = a.getDimension(R.styleable.ItemSettingOption_left_text_margin_left, -1);
            // If right_type is absent, the row falls back to RIGHT_TYPE_TEXT.
            rightType = a.getInt(R.styleable.ItemSettingOption_right_type, 0);
            // Releases the TypedArray, so it must not be read after this point.
            a.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot false and adding the view afterwards lets init bind and
        // configure the children before they join this container.
        View layout = inflater.inflate(
                R.layout.layout_item_setting_option, this, false);
        init(layout);
        addView(layout);
    }

    private void init(View view) {
        tvLeft = view.findViewById(R.id.tv_left);
        tvRight = view.findViewById(R.id.tv_right);
        ivIcon = view.findViewById(R.id.iv_icon);
        tvMid = view.findViewById(R.id.tv_mid);
        ivRight = view.findViewById(R.id.iv_right);
        switchRight = view.findViewById(R.id.switch_right);
        arrow = view.findViewById(R.id.arrow);

        if (leftText != null) {
            setLeftText(leftText);
        }

        if (rightText != null) {
            setRightText(rightText);
        }

        if (mid_text != null) {
            setMidText(mid_text);
        }

        if (rightTextColor != -1) {
            setRightTextColor(ContextCompat.getColor(getContext(), rightTextColor));
        }

        // Without an icon, the icon view is removed and the label gets a 16dp left margin. The
        // cast requires tvLeft's parent in the inflated layout to be a ConstraintLayout, otherwise
        // it throws ClassCastException.
        if (iconRes != -1){
            setIconResource(iconRes);
        }else{
            ivIcon.setVisibility(GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvLeft.getLayoutParams();
            lp.leftMargin = DensityUtil.dip2px(getContext(), 16);
            tvLeft.setLayoutParams(lp);
        }

        switch (rightType) {
            case RIGHT_TYPE_TEXT:
                tvRight.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
                switchRight.setVisibility(View.GONE);
                break;
            case RIGHT_TYPE_IMAGE:
                tvRight.setVisibility(View.GONE);
                ivRight.setVisibility(View.VISIBLE);
                switchRight.setVisibility(View.GONE);
                break;
            case RIGHT_TYPE_SWITCH:
                tvRight.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                switchRight.setVisibility(View.VISIBLE);
                break;
            case RIGHT_TYPE_TEXT_NO_ARROW:
                tvRight.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
                switchRight.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
                // With the arrow gone, a 12dp right margin keeps the text away from the edge.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvRight.getLayoutParams();
                lp.rightMargin = DensityUtil.dip2px(getContext(), 12);
                tvRight.setLayoutParams(lp);
                break;
            default:
                break;
        }

        // This runs after the rightType switch, so a right image resource makes ivRight visible
        // even when rightType hid it. For example, right_type text plus right_image_res shows both
        // the text and the image.
        if (rightImageRes != -1) {
            setRightImageRes(rightImageRes);
        }

        // This runs last, so an explicit left_text_margin_left overrides the 16dp margin applied
        // when there is no icon.
        if (leftTextMarginLeft != -1) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvLeft.getLayoutParams();
            lp.leftMargin = (int) leftTextMarginLeft;
            tvLeft.setLayoutParams(lp);
        }
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    /**
     * Reads the displayed text, so the result reflects later setter calls rather than the XML
     * value.
     */
    public String getLeftText() {
        return tvLeft.getText().toString();
    }

    public void setLeftText(Spannable text) {
        tvLeft.setText(text);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void setRightText(Spannable text) {
        tvRight.setText(text);
    }

    public String getRightText() {
        return tvRight.getText().toString();
    }

    public void setMidText(String text) {
        tvMid.setText(text);
    }

    public String getMidText() {
        return tvMid.getText().toString();
    }

    /**
     * Also forces ivRight visible, whatever rightType chose.
     */
    public void setRightImageRes(int resId) {
        ivRight.setImageResource(resId);
        ivRight.setVisibility(View.VISIBLE);
    }

    public void setRightImageBitmap(Bitmap bitmap) {
        ivRight.setImageBitmap(bitmap);
        ivRight.setVisibility(View.VISIBLE);
    }

    public void setIconResource(int resId) {
        ivIcon.setImageResource(resId);
    }

    /**
     * Takes a resolved color int, unlike the right_text_color attribute, which takes a resource
     * id.
     */
    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setRightChecked(boolean isChecked) {
        switchRight.setChecked(isChecked);
    }

    /**
     * Autoboxed from isChecked, so the result is never null.
     */
    public Boolean getRightChecked() {
        return switchRight.isChecked();
    }

    public ImageView getRightImageView(){
        return ivRight;
    }

    /**
     * CompoundButton also calls this listener when setRightChecked changes the state, not only on
     * user taps.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener){
        switchRight.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Only blocks taps on the switch; setRightChecked can still change it from code.
     */
    public void setRightSwitchClickAble(boolean enable){
        switchRight.setClickable(enable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The super call only changes this container's enabled flag, not the children's, so the
        // switch stays tappable. The children only change opacity: 40% alpha when disabled, full
        // when enabled.
        super.setEnabled(enabled);
        if (!enabled) {
            ivIcon.setAlpha(0.4f);
            tvLeft.setAlpha(0.4f);
            tvRight.setAlpha(0.4f);
            tvMid.setAlpha(0.4f);
            ivRight.setAlpha(0.4f);
            switchRight.setAlpha(0.4f);
            arrow.setAlpha(0.4f);
        }else{
            ivIcon.setAlpha(1.0f);
            tvLeft.setAlpha(1.0f);
            tvRight.setAlpha(1.0f);
            tvMid.setAlpha(1.0f);
            ivRight.setAlpha(1.0f);
            switchRight.setAlpha(1.0f);
            arrow.setAlpha(1.0f);
        }
    }
}
