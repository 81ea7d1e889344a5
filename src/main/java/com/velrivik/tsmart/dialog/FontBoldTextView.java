/*
 * A text view that applies the DINProBold.ttf typeface from the app assets in every constructor,
 * so XML-inflated and code-created instances look alike.
 */
package com.velrivik.tsmart.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontBoldTextView extends AppCompatTextView {

	public FontBoldTextView(Context context) {
		super(context);
		init();
	}

	public FontBoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FontBoldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The font is loaded anew for each instance. A missing asset makes createFromAsset throw
	 * during construction.
	 */
	private void init() {
		Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(), "DINProBold.ttf");
		setTypeface(tf);
	}

}
