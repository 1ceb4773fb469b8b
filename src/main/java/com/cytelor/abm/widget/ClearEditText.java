/*
 * Frame that hosts an AddAndSubEditText inflated from layout_clearable_textview and clears its
 * text when the right-hand drawable is tapped. Every constructor runs initViews, which wires the
 * focus and drawable listeners and adds the inflated view so it fills the frame. On each focus
 * change, refreshClearButtonState decides whether a clear button should show and passes that to
 * displayClearButton. Text edits alone do not trigger it.
 */
package com.cytelor.abm.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cytelor.abm.R;

@SuppressLint("InflateParams")
public class ClearEditText extends FrameLayout implements View.OnClickListener,
        View.OnFocusChangeListener {

    public AddAndSubEditText mEditText;

    /**
     * 构造函数
     *
     * @param context
     */
    public ClearEditText(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // The view is inflated without a parent, so its root's own layout params are dropped and
        // explicit MATCH_PARENT params are supplied at addView.
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_clearable_textview, null);

        mEditText = (AddAndSubEditText) view.findViewById(R.id.edit);
        mEditText.setOnFocusChangeListener(this);
        mEditText.setOnDrawableRightListener(new AddAndSubEditText.OnDrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                mEditText.getText().clear();
            }
        });

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(view, lp);

        // The button starts hidden until the first focus change.
        displayClearButton(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        refreshClearButtonState();
    }

    public void refreshClearButtonState() {
        String input = mEditText.getText().toString();
        boolean isFocus = mEditText.isFocused();
        // The button shows only for non-empty, focused text: "12" while focused gives true; empty
        // text or lost focus gives false.
        if (TextUtils.isEmpty(input) || !isFocus) {
            displayClearButton(false);
        } else {
            displayClearButton(true);
        }
    }

    public void displayClearButton(boolean show) {
    }
}
