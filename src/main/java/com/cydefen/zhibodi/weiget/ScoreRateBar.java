/*
 * Draws a pill-shaped horizontal bar split in two colours by value/maxValue. Each end is a half
 * disc whose diameter equals the content height, and two rectangles fill the straight part between
 * the ends. The leftPaint share is always value/maxValue; reverse decides whether that share grows
 * from the left end or from the right end. Values come from XML attributes or setters. Only
 * setScore and refresh request a redraw.
 */
package com.cydefen.zhibodi.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cydefen.zhibodi.R;

public class ScoreRateBar extends View {

    private Paint leftPaint;
    private Paint rightPaint;

    private float maxValue;
    private float value;

    private boolean reverse = false;

    private int rightColor;
    private int leftColor;

    /**
     * Without attributes, leftColor and rightColor stay 0, so both paints start fully transparent.
     * maxValue also stays 0, so onDraw paints the whole bar with that transparent rightPaint.
     */
    public ScoreRateBar(Context context) {
        super(context);

        initPaints();
    }

    public ScoreRateBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttrs =
                context.obtainStyledAttributes(attrs, R.styleable.ScoreRateBar);

        // The defaults are 4, 0, false, blue and red.
        leftColor = styledAttrs.getColor(R.styleable.ScoreRateBar_leftColor, Color.BLUE);
        rightColor = styledAttrs.getColor(R.styleable.ScoreRateBar_rightColor, Color.RED);

        maxValue = styledAttrs.getFloat(R.styleable.ScoreRateBar_maxValue, 4f);
        value = styledAttrs.getFloat(R.styleable.ScoreRateBar_value, 0f);

        reverse = styledAttrs.getBoolean(R.styleable.ScoreRateBar_reverse, false);
        styledAttrs.recycle();

        initPaints();
    }

    public ScoreRateBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray styledAttrs =
                context.obtainStyledAttributes(attrs, R.styleable.ScoreRateBar);

        leftColor = styledAttrs.getColor(R.styleable.ScoreRateBar_leftColor, Color.BLUE);
        rightColor = styledAttrs.getColor(R.styleable.ScoreRateBar_rightColor, Color.RED);

        maxValue = styledAttrs.getFloat(R.styleable.ScoreRateBar_maxValue, 4f);
        value = styledAttrs.getFloat(R.styleable.ScoreRateBar_value, 0f);

        reverse = styledAttrs.getBoolean(R.styleable.ScoreRateBar_reverse, false);
        styledAttrs.recycle();

        initPaints();
    }

    private void initPaints() {
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setColor(leftColor);

        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setColor(rightColor);
        // The rectangles are allocated once here so that onDraw only resets them and allocates
        // nothing per frame.
        fullRect = new RectF();
        arcLeft = new RectF();
        arcRight = new RectF();
        rectLeft = new RectF();
        rectRight = new RectF();
        rectEqual = new RectF();
        rectEmpty = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content on both axes gives 200x200 px, and on one axis it gives 200 px on that
        // axis. With exact sizes on both axes, super's result stands.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            // 控件内容宽/高 为wrap_content
            setMeasuredDimension(200, 200);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 200);
        }
    }

    /**
     * These plain setters, like setValue and setReverse, don't redraw; call refresh afterwards.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    /**
     * rightColor has no setter of its own and is only set from attributes.
     */
    public void setLeftColor(int leftColor) {
        this.leftColor = leftColor;
        leftPaint.setColor(this.leftColor);
    }

    public void setScore(float value, float maxValue, boolean reverse, int leftColor) {
        this.value = value;
        this.maxValue = maxValue;
        this.reverse = reverse;
        this.leftColor = leftColor;
        leftPaint.setColor(this.leftColor);
        invalidate();
        requestLayout();
    }

    public void refresh() {
        invalidate();
        requestLayout();
    }

    private RectF fullRect;
    private RectF arcLeft;
    private RectF arcRight;
    private RectF rectLeft;
    private RectF rectRight;
    private RectF rectEqual;
    private RectF rectEmpty;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();

        // Each end cap is a half disc of diameter contentHeight, so the straight section is
        // rectWidthR = contentWidth - contentHeight wide.
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingBottom - paddingTop;

        int rectWidthR = 0;

        int center;

        // Cases are tried in order: maxValue 0 paints the whole bar in rightPaint; 0 < value <
        // maxValue splits it; value equal to a positive maxValue paints the whole bar in
        // leftPaint; value 0 paints the whole bar in rightPaint. A value above a positive maxValue
        // matches no case, and nothing is drawn.
        if (reverse) {
            if (maxValue == 0) {
                rectWidthR = contentWidth - contentHeight;

                fullRect.set(paddingLeft, paddingTop, paddingLeft + rectWidthR + contentHeight, paddingTop + contentHeight);
                canvas.drawRoundRect(fullRect, contentHeight / 2f, contentHeight / 2f, rightPaint);
            } else if (maxValue > value && value != 0) {
                rectWidthR = contentWidth - contentHeight;
                // Example with no padding, width 200, height 20, value 1 and maxValue 4:
                // rectWidthR is 180 and center is 45. The left half disc spans 0 to 20, the left
                // rectangle 9 to 55, the right rectangle 55 to 191, and the right half disc 180 to
                // 200. The -1 and +1 push the rectangles into the half discs so no gap shows
                // between them.
                center = (int) (rectWidthR * (value / maxValue));

                arcLeft.set(paddingLeft, paddingTop, paddingLeft + contentHeight, paddingTop + contentHeight);
                // With useCenter true, starting at 90 degrees and sweeping 180 fills the left half
                // disc; the arc at 270 degrees fills the right half.
                canvas.drawArc(arcLeft, 90, 180, true, leftPaint);

                rectLeft.set(paddingLeft + contentHeight / 2f - 1, paddingTop, paddingLeft + center + contentHeight / 2f, paddingTop + contentHeight);
                canvas.drawRect(rectLeft, leftPaint);

                rectRight.set(paddingLeft + center + contentHeight / 2f, paddingTop, paddingLeft + rectWidthR + contentHeight / 2f + 1, paddingTop + contentHeight);
                canvas.drawRect(rectRight, rightPaint);

                arcRight.set(paddingLeft + rectWidthR, paddingTop, paddingLeft + rectWidthR + contentHeight, paddingTop + contentHeight);
                canvas.drawArc(arcRight, 270, 180, true, rightPaint);
            } else if (maxValue > 0 && maxValue == value) {
                // The width works out to contentWidth; the whole bar is drawn as one round rect
                // with radius half the height.
                rectEqual.set(paddingLeft, paddingTop, paddingLeft + contentWidth - contentHeight + contentHeight, paddingTop + contentHeight);
                canvas.drawRoundRect(rectEqual, contentHeight / 2f, contentHeight / 2f, leftPaint);
            } else if (value == 0) {
                rectEmpty.set(paddingLeft, paddingTop, paddingLeft + contentWidth - contentHeight + contentHeight, paddingTop + contentHeight);
                canvas.drawRoundRect(rectEmpty, contentHeight / 2f, contentHeight / 2f, rightPaint);
            }
        } else {
            if (maxValue == 0) {
                rectWidthR = contentWidth - contentHeight;

                fullRect.set(paddingLeft, paddingTop, paddingLeft + rectWidthR + contentHeight, paddingTop + contentHeight);
                canvas.drawRoundRect(fullRect, contentHeight / 2f, contentHeight / 2f, rightPaint);
            } else if (maxValue > value && value != 0) {
                rectWidthR = contentWidth - contentHeight;
                // In this branch the split point is measured from the left as 1 - value/maxValue,
                // and the leftPaint part sits on the right. With the numbers above, center is 135,
                // rightPaint covers the left three quarters and leftPaint covers the right
                // quarter.
                center = (int) (rectWidthR * (1 - value / maxValue));

                arcLeft.set(paddingLeft, paddingTop, paddingLeft + contentHeight, paddingTop + contentHeight);
                canvas.drawArc(arcLeft, 90, 180, true, rightPaint);

                rectLeft.set(paddingLeft + contentHeight / 2f - 1, paddingTop, paddingLeft + center + contentHeight / 2f, paddingTop + contentHeight);
                canvas.drawRect(rectLeft, rightPaint);

                rectRight.set(paddingLeft + center + contentHeight / 2f, paddingTop, paddingLeft + rectWidthR + contentHeight / 2f + 1, paddingTop + contentHeight);
                canvas.drawRect(rectRight, leftPaint);

                arcRight.set(paddingLeft + rectWidthR, paddingTop, paddingLeft + rectWidthR + contentHeight, paddingTop + contentHeight);
                canvas.drawArc(arcRight, 270, 180, true, leftPaint);
            } else if (maxValue > 0 && maxValue == value) {
                rectEqual.set(paddingLeft, paddingTop, paddingLeft + contentWidth - contentHeight + contentHeight, paddingTop + contentHeight);
                canvas.drawRoundRect(rectEqual, contentHeight / 2f, contentHeight / 2f, leftPaint);
            } else if (value == 0) {
                rectEmpty.set(paddingLeft, paddingTop, paddingLeft + contentWidth - contentHeight + contentHeight, paddingTop + contentHeight);
                canvas.drawRoundRect(rectEmpty, contentHeight / 2f, contentHeight / 2f, rightPaint);
            }
        }
    }
}
