/*
 * Builds a title bar from XML attributes. Each side becomes either an ImageView, when a drawable
 * attribute is given, or a fixed-size text Button, and a TextView holds the centred title. The
 * left widgets forward clicks to clickListener.onLeftClick and the right widgets to onRightClick.
 * Only the attribute constructor builds the children, so with TopBar(Context) the setters that
 * touch titleView, leftImage or rightButton would dereference null fields.
 */
package com.cydefen.zhibodi.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.util.DensityUtil;

public class TopBar extends RelativeLayout {
    private Button rightButton;
    private Button leftButton;
    private ImageView leftImage;
    private ImageView rightImage;
    private LayoutParams rightParams;
    private LayoutParams leftParams;

    private TextView titleView;

    private String leftText;
    private int leftTextSize;
    private int leftTextColor;
    private Drawable leftDrawable;
    private String rightText;
    private int rightTextSize;
    private int rightTextColor;
    private Drawable rightDrawable;
    private String titleText;
    private int titleTextSize;
    private int titleTextColor;
    private LayoutParams titleParams;
    private float leftMargin;
    private float rightMargin;

    /**
     * Public, and also assignable through setOnTopBarClickListener; each click checks it for null,
     * so a bar without a listener ignores clicks.
     */
    public OnTopBarClickListener clickListener;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styleable indexes: 0 to 4 are the left drawable, text, colour, margin and size; 5 to 9
        // are the same for the right side; 10 to 12 are the title colour, size and text. The sizes
        // are read as integers and later applied as dip, and a missing size gives 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.topbar);
        leftTextColor = typedArray.getColor(R.styleable.topbar_leftTextColor, 0);
        leftDrawable = typedArray.getDrawable(R.styleable.topbar_leftDrawable);
        leftText = typedArray.getString(R.styleable.topbar_leftText);
        leftTextSize = typedArray.getInteger(R.styleable.topbar_leftTextSize, 0);
        leftMargin = typedArray.getDimension(R.styleable.topbar_leftMargin, 0);

        rightTextColor = typedArray.getColor(R.styleable.topbar_rightTextColor, 0);
        rightDrawable = typedArray.getDrawable(R.styleable.topbar_rightDrawable);
        rightText = typedArray.getString(R.styleable.topbar_rightText);
        rightTextSize = typedArray.getInteger(R.styleable.topbar_rightTextSize, 0);
        rightMargin = typedArray.getDimension(R.styleable.topbar_rightMargin, 0);

        titleTextSize = typedArray.getInteger(R.styleable.topbar_titleSize, 0);
        titleTextColor = typedArray.getColor(R.styleable.topbar_titleColor, 0);
        titleText = typedArray.getString(R.styleable.topbar_titleText);

        typedArray.recycle();

        rightButton = new Button(context);
        leftButton = new Button(context);
        titleView = new TextView(context);
        leftImage = new ImageView(context);
        rightImage = new ImageView(context);

        leftButton.setTextColor(leftTextColor);

        // setBackground exists from API 16 on, and older versions use setBackgroundDrawable. The
        // button gets this drawable even when the image branch below adds leftImage in place of
        // the button.
        if (android.os.Build.VERSION.SDK_INT > 15) {
            leftButton.setBackground(leftDrawable);
        } else {
            leftButton.setBackgroundDrawable(leftDrawable);
        }

        leftButton.setText(leftText);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, leftTextSize);
        leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        // The image branch uses a 54x54 dp touch target with padding, leaving 18x22 dp for the
        // icon, and ignores the left margin attribute. The text branch is 80x54 dp and applies
        // leftMargin.
        if (leftDrawable != null) {
            leftParams.width = DensityUtil.dpToPx(context, 54);
            leftParams.height = DensityUtil.dpToPx(context, 54);

            leftImage.setPadding(DensityUtil.dpToPx(context, 18), DensityUtil.dpToPx(context, 16), DensityUtil.dpToPx(context, 18), DensityUtil.dpToPx(context, 16));

            leftImage.setImageDrawable(leftDrawable);
            addView(leftImage, leftParams);
        } else {
            leftParams.width = DensityUtil.dpToPx(context, 80);
            leftParams.height = DensityUtil.dpToPx(context, 54);
            leftParams.leftMargin = (int) leftMargin;
            addView(leftButton, leftParams);
        }


        rightButton.setTextColor(rightTextColor);

        if (android.os.Build.VERSION.SDK_INT > 15) {
            rightButton.setBackground(rightDrawable);
        } else {
            rightButton.setBackgroundDrawable(rightDrawable);
        }

        rightButton.setText(rightText);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightTextSize);
        rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        // On the right the padding leaves 22x24 dp for the icon; rightMargin is only applied to
        // the text button.
        if (rightDrawable != null) {
            rightParams.width = DensityUtil.dpToPx(context, 54);
            rightParams.height = DensityUtil.dpToPx(context, 54);

            rightImage.setPadding(DensityUtil.dpToPx(context, 16), DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 16), DensityUtil.dpToPx(context, 15));

            rightImage.setImageDrawable(rightDrawable);
            addView(rightImage, rightParams);
        } else {
            rightParams.width = DensityUtil.dpToPx(context, 80);
            rightParams.height = DensityUtil.dpToPx(context, 54);
            rightParams.rightMargin = (int) rightMargin;
            addView(rightButton, rightParams);
        }

        titleView.setTextColor(titleTextColor);
        titleView.setText(titleText);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
        titleView.setGravity(Gravity.CENTER);
        titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        // Both the button and the image get listeners, because which of the two ends up in the
        // layout depends on the drawable attribute.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onLeftClick();
                }
            }
        });
        leftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onLeftClick();
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRightClick();
                }
            }
        });
        rightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRightClick();
                }
            }
        });
    }

    public TopBar(Context context) {
        super(context);
    }

    public void setOnTopBarClickListener(OnTopBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
        invalidate();
        requestLayout();
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * Toggles the left widget, the image or the text button, whichever the bar shows.
     */
    public void setLeftVisible(boolean visible) {
        if (visible) {
            leftImage.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftImage.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
        }
        invalidate();
        requestLayout();
    }

    /**
     * Toggles the right widget, the text button or the image, whichever the bar shows.
     */
    public void setRightVisible(boolean visible) {
        if (visible) {
            rightButton.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
        }
        invalidate();
        requestLayout();
    }

    public interface OnTopBarClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
