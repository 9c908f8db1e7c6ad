/*
 * Builds a banner ad view in one of several layout styles picked by a style string, then starts
 * loading the ad for that style. The constructor builds the whole view tree first and only then
 * sends the display request, passing a callback that holds this view. Each build method makes a
 * hidden root (rootLayout, or container for style "6") and fills the shared view fields. Sizes,
 * margins, gravity and text colour come from static values in Constants. Every child is added to
 * its parent before its layout params are read, so each parent supplies default params of its own
 * type that the code then edits.
 */
package com.selmera.jushaadsdk.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmera.jushaadsdk.core.util.DisplayUtil;
import com.selmera.jushaadsdk.core.net.model.RequestParams;
import com.selmera.jushaadsdk.helper.Constants;
import com.selmera.jushaadsdk.helper.ResourceUtil;
import com.selmera.jushaadsdk.http.StatRequestSender;

import java.util.Timer;

/**
 * Lint flags custom views without the standard (Context, AttributeSet) constructor, because XML
 * cannot inflate them; this view is only built in code with a style string, so the warning is
 * suppressed.
 */
@SuppressLint("ViewConstructor")
public class BannerView2 extends RelativeLayout {
    /**
     * Root of styles "1" to "4"; style "6" uses container instead, so for any one instance only
     * one of the two is non-null.
     */
    LinearLayout rootLayout;
    RelativeLayout container;
    /**
     * These view fields are package-private, so code in the same package can reach them. Each
     * build method fills only the ones its style uses: style "3" and "4" never create titleView,
     * logoView or actionButton.
     */
    TextView textView;
    TextView titleView;
    ImageView imageView;
    ImageView logoView;
    ImageView closeView;
    Button actionButton;

    Timer timer;
    /**
     * Kept from the constructor and used for every view and every dp2px call; it is the same
     * object handed to super, so getContext() returns it too.
     */
    Context context;
    /**
     * Picks both the layout in buildLayout and the value passed to sendDisplayRequest.
     */
    String style;
    /**
     * Set only by styles "2" and "3", so the caption over the picture gets the same width as the
     * image.
     */
    private int textWidth;
    /**
     * Style "6" falls back to this value in dp when Constants.AdSettings.displayWidth is 0; it is
     * also the base of that style's 214, 140, 40 and 21 over 150 ratios.
     */
    private int defaultHeight = 70;
    RequestParams adData;

    /**
     * adStyle must not be null, because a switch on a null String throws NullPointerException in
     * buildLayout.
     */
    public BannerView2(Context context, String adStyle) {
        super(context);
        this.context = context;
        this.style = adStyle;
        // The views are built before the request goes out, so the callback created in loadAd gets
        // a view tree that already exists.
        buildLayout();
        loadAd();
    }

    @SuppressLint("HandlerLeak")
    private void loadAd() {
        // Passes this view to AdLoadCallback and the style string to the request, so the response
        // can be tied back to this banner and its layout.
        StatRequestSender.sendDisplayRequest(context, style, new AdLoadCallback(this));
    }

    private void buildLayout() {
        // Only "1", "2", "3", "4" and "6" build anything. Any other value, "5" included, adds no
        // children and leaves every view field null.
        switch (style) {
            case "1": buildStyleOne(); break;
            case "2": buildStyleTwo(); break;
            case "3": buildStyleThree(); break;
            case "4": buildStyleFour(); break;
            case "6": buildStyleSix(); break;
        }
    }

    /**
     * Vertical stack: caption text on top, then the picture, then a 36 dp control row with logo,
     * title and close icon on the left and a hidden action button on the right.
     */
    private void buildStyleOne() {
        rootLayout = new LinearLayout(context);
        rootLayout.setVisibility(View.GONE);
        // The root must be attached before getLayoutParams, because a view that was never added
        // has no params. addView gives it RelativeLayout default params, which is why the cast
        // below works.
        addView(rootLayout);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // The bare name LayoutParams resolves to RelativeLayout.LayoutParams, since this class
        // extends RelativeLayout. Edits to this object apply at the next layout pass without
        // calling setLayoutParams.
        RelativeLayout.LayoutParams lp = (LayoutParams) rootLayout.getLayoutParams();
        lp.width = Constants.SdkInfo.reportCountA;
        lp.height = LayoutParams.WRAP_CONTENT;
        // setMargins takes raw pixels, so these four AdSettings values reach the layout without
        // any dp conversion.
        lp.setMargins(Constants.AdSettings.showInterval,
                Constants.AdSettings.closeDelay,
                Constants.AdSettings.maxRetries,
                Constants.AdSettings.timeoutSeconds);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The colour is set only when a string is present. If it is empty the platform default
        // text colour stays; styles "2" and "3" instead fall back to white.
        if (!TextUtils.isEmpty(Constants.AdSettings.userAgent)) {
            textView.setTextColor(Color.parseColor(Constants.AdSettings.userAgent));
        }
        // Caps the caption at two lines; unlike styles "2", "3" and "6" no ellipsize is set here.
        textView.setMaxLines(2);
        rootLayout.addView(textView);
        LinearLayout.LayoutParams lpa = (LinearLayout.LayoutParams) textView.getLayoutParams();
        lpa.setMargins(0, 2, 0, 6);

        imageView = new ImageView(context);
        rootLayout.addView(imageView);
        // View.generateViewId exists from API 17. Below that the image keeps no id, so any rule
        // that names it by id has nothing to point at.
        if (Build.VERSION.SDK_INT >= 17) {
            imageView.setId(View.generateViewId());
        }
        LinearLayout.LayoutParams ilp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Values other than 0, 1 and 2 leave the default gravity of LinearLayout params in place.
        switch (Constants.AdSettings.loadTimeout) {
            case 0: ilp.gravity = Gravity.CENTER_HORIZONTAL; break;
            case 1: ilp.gravity = Gravity.LEFT; break;
            case 2: ilp.gravity = Gravity.RIGHT; break;
        }
        // With refreshInterval 0 the width is reportCountA in pixels, and the height scales the
        // same pixels to a 720:1280 ratio and passes them to DisplayUtil.scaleHeight.
        if (Constants.AdSettings.refreshInterval == 0) {
            ilp.width = Constants.SdkInfo.reportCountA;
            ilp.height = DisplayUtil.scaleHeight(context,
                    Constants.SdkInfo.reportCountA
                            * 720 / 1280);
        }else {
            // Otherwise refreshInterval is the height in dp and the width keeps 1280:720 in
            // integer maths: 90 gives 90*1280/720 = 160 dp wide and 90 dp high.
            ilp.width = DisplayUtil.dp2px(context,
                    Constants.AdSettings.refreshInterval * 1280/720);
            ilp.height = DisplayUtil.dp2px(context, Constants.AdSettings.refreshInterval);
        }
        // Row under the picture. Its children are placed by RelativeLayout rules, so the logo
        // group and the button can sit at opposite ends.
        RelativeLayout controlLayout = new RelativeLayout(context);
        controlLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootLayout.addView(controlLayout);
        LinearLayout.LayoutParams clp = (LinearLayout.LayoutParams) controlLayout.getLayoutParams();
        clp.width = LayoutParams.MATCH_PARENT;
        clp.height = DisplayUtil.dp2px(context, 36);
        // Pixel margins, not dp, like every setMargins call in this class.
        clp.setMargins(6, 10,0, 4);

        // Horizontal group of logo, title and close icon, pinned to the left and vertically
        // centred in the row.
        LinearLayout logoLayout = new LinearLayout(context);
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        controlLayout.addView(logoLayout);
        RelativeLayout.LayoutParams llp = (LayoutParams) logoLayout.getLayoutParams();
        llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        llp.addRule(RelativeLayout.CENTER_VERTICAL);
        llp.width = LayoutParams.WRAP_CONTENT;
        llp.height = LayoutParams.WRAP_CONTENT;

        logoView = new ImageView(context);
        logoLayout.addView(logoView);
        LinearLayout.LayoutParams lls = (LinearLayout.LayoutParams) logoView.getLayoutParams();
        lls.width = DisplayUtil.dp2px(context, 28);
        lls.height = DisplayUtil.dp2px(context, 28);
        lls.setMargins(6, 0,0,0);

        titleView = new TextView(context);
        logoLayout.addView(titleView);
        // setTextSize(float) is in sp, so the title follows the user's font scale while the sizes
        // around it are in dp.
        titleView.setTextSize(15);
        LinearLayout.LayoutParams des = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        des.width = LayoutParams.WRAP_CONTENT;
        des.height = DisplayUtil.dp2px(context, 26);
        des.setMargins(10, 0, 10, 0);
        des.gravity = Gravity.CENTER_VERTICAL;

        closeView = new ImageView(context);
        logoLayout.addView(closeView);
        LinearLayout.LayoutParams close = (LinearLayout.LayoutParams) closeView.getLayoutParams();
        close.width = DisplayUtil.dp2px(context, 20);
        close.height = DisplayUtil.dp2px(context, 18);
        close.setMargins(10, 0, 10, 0);
        close.gravity = Gravity.CENTER_VERTICAL;

        actionButton = new Button(context);
        controlLayout.addView(actionButton);
        if (Build.VERSION.SDK_INT >= 17) {
            actionButton.setId(View.generateViewId());
        }
        // Created but hidden; GONE also takes it out of layout, so the row holds only the logo
        // group.
        actionButton.setVisibility(View.GONE);
        LayoutParams btp = (LayoutParams) actionButton.getLayoutParams();
        btp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btp.addRule(RelativeLayout.CENTER_VERTICAL);
        btp.width = DisplayUtil.dp2px(context, 54);
        btp.height = DisplayUtil.dp2px(context, 24);
        btp.setMargins(0, 0, 6, 0);
    }

    /**
     * Picture with a translucent strip holding the caption laid over its bottom edge, followed by
     * the same control row as style "1".
     */
    private void buildStyleTwo() {
        rootLayout = new LinearLayout(context);
        rootLayout.setVisibility(View.GONE);
        addView(rootLayout);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams lp = (LayoutParams) rootLayout.getLayoutParams();
        lp.width = Constants.SdkInfo.reportCountA;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.setMargins(Constants.AdSettings.showInterval,
                Constants.AdSettings.closeDelay,
                Constants.AdSettings.maxRetries,
                Constants.AdSettings.timeoutSeconds);

        // A RelativeLayout holder lets the caption strip overlap the image instead of stacking
        // under it.
        RelativeLayout pictureLayout = new RelativeLayout(context);
        rootLayout.addView(pictureLayout);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) pictureLayout.getLayoutParams();
        llp.width = LayoutParams.MATCH_PARENT;
        llp.height = LayoutParams.WRAP_CONTENT;

        imageView = new ImageView(context);
        pictureLayout.addView(imageView);
        if (Build.VERSION.SDK_INT >= 17) {
            imageView.setId(View.generateViewId());
        }
        LayoutParams slp = (LayoutParams) imageView.getLayoutParams();
        // Same sizing as style "1" for the image, and textWidth records the chosen width so the
        // caption spans the image exactly.
        if (Constants.AdSettings.refreshInterval == 0) {
            slp.width = Constants.SdkInfo.reportCountA;
            slp.height = DisplayUtil.scaleHeight(context,
                    Constants.SdkInfo.reportCountA
                            * 720 / 1280);
            textWidth = Constants.SdkInfo.reportCountA;
        } else {
            slp.width = DisplayUtil.dp2px(context,
                    Constants.AdSettings.refreshInterval * 1280/720);
            slp.height = DisplayUtil.dp2px(context, Constants.AdSettings.refreshInterval);
            textWidth = DisplayUtil.dp2px(context,
                    Constants.AdSettings.refreshInterval * 1280/720);
        }
        // Dark overlay behind the caption so light text stays readable on the picture.
        RelativeLayout descLayout = new RelativeLayout(context);
        descLayout.setBackgroundColor(Color.parseColor("#40000000"));
        pictureLayout.addView(descLayout);
        LayoutParams dlp = (LayoutParams) descLayout.getLayoutParams();
        dlp.width = LayoutParams.MATCH_PARENT;
        // Both rules anchor the strip to the image by id, so the strip sits over the picture's
        // bottom-left corner.
        dlp.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
        dlp.addRule(RelativeLayout.ALIGN_LEFT, imageView.getId());

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (!TextUtils.isEmpty(Constants.AdSettings.userAgent)) {
            textView.setTextColor(Color.parseColor(Constants.AdSettings.userAgent));
        } else {
            textView.setTextColor(Color.parseColor("#ffffff"));
        }
        descLayout.addView(textView);
        RelativeLayout.LayoutParams txp = (LayoutParams) textView.getLayoutParams();
        // The caption is as wide as the image, so two lines wrap inside the picture and any excess
        // ends in an ellipsis.
        txp.width = textWidth;
        txp.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
        txp.addRule(RelativeLayout.ALIGN_LEFT, imageView.getId());
        // Left and bottom pixel margins keep the text off the picture edge; style "3" also adds a
        // top margin of 12.
        txp.setMargins(14, 0, 0, 12);

        // Control row identical to style "1": logo, title and close icon on the left, hidden
        // action button on the right.
        RelativeLayout controlLayout = new RelativeLayout(context);
        controlLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootLayout.addView(controlLayout);
        LinearLayout.LayoutParams clp = (LinearLayout.LayoutParams) controlLayout.getLayoutParams();
        clp.width = LayoutParams.MATCH_PARENT;
        clp.height = DisplayUtil.dp2px(context, 36);
        clp.setMargins(6, 10,0, 4);

        LinearLayout logoLayout = new LinearLayout(context);
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        controlLayout.addView(logoLayout);
        RelativeLayout.LayoutParams llps = (LayoutParams) logoLayout.getLayoutParams();
        llps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        llps.addRule(RelativeLayout.CENTER_VERTICAL);
        llps.width = LayoutParams.WRAP_CONTENT;
        llps.height = LayoutParams.WRAP_CONTENT;

        logoView = new ImageView(context);
        logoLayout.addView(logoView);
        LinearLayout.LayoutParams lls = (LinearLayout.LayoutParams) logoView.getLayoutParams();
        lls.width = DisplayUtil.dp2px(context, 28);
        lls.height = DisplayUtil.dp2px(context, 28);
        lls.setMargins(6, 0,0,0);

        titleView = new TextView(context);
        logoLayout.addView(titleView);
        titleView.setTextSize(15);
        LinearLayout.LayoutParams des = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        des.width = LayoutParams.WRAP_CONTENT;
        des.height = DisplayUtil.dp2px(context, 26);
        des.setMargins(10, 0, 10, 0);
        des.gravity = Gravity.CENTER_VERTICAL;

        closeView = new ImageView(context);
        logoLayout.addView(closeView);
        LinearLayout.LayoutParams close = (LinearLayout.LayoutParams) closeView.getLayoutParams();
        close.width = DisplayUtil.dp2px(context, 20);
        close.height = DisplayUtil.dp2px(context, 18);
        close.setMargins(10, 0, 10, 0);
        close.gravity = Gravity.CENTER_VERTICAL;

        actionButton = new Button(context);
        controlLayout.addView(actionButton);
        if (Build.VERSION.SDK_INT >= 17) {
            actionButton.setId(View.generateViewId());
        }
        actionButton.setVisibility(View.GONE);
        LayoutParams btp = (LayoutParams) actionButton.getLayoutParams();
        btp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btp.addRule(RelativeLayout.CENTER_VERTICAL);
        btp.width = DisplayUtil.dp2px(context, 54);
        btp.height = DisplayUtil.dp2px(context, 24);
        btp.setMargins(0, 0, 6, 0);
    }

    /**
     * Same picture and caption overlay as style "2", with a slightly darker strip and no control
     * row; only a hidden close icon sits under the picture.
     */
    private void buildStyleThree() {
        rootLayout = new LinearLayout(context);
        rootLayout.setVisibility(View.GONE);
        addView(rootLayout);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams lp = (LayoutParams) rootLayout.getLayoutParams();
        lp.width = Constants.SdkInfo.reportCountA;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.setMargins(Constants.AdSettings.showInterval,
                Constants.AdSettings.closeDelay,
                Constants.AdSettings.maxRetries,
                Constants.AdSettings.timeoutSeconds);

        RelativeLayout pictureLayout = new RelativeLayout(context);
        rootLayout.addView(pictureLayout);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) pictureLayout.getLayoutParams();
        llp.width = LayoutParams.MATCH_PARENT;
        llp.height = LayoutParams.WRAP_CONTENT;

        imageView = new ImageView(context);
        pictureLayout.addView(imageView);
        if (Build.VERSION.SDK_INT >= 17) {
            imageView.setId(View.generateViewId());
        }
        LayoutParams slp = (LayoutParams) imageView.getLayoutParams();
        if (Constants.AdSettings.refreshInterval == 0) {
            slp.width = Constants.SdkInfo.reportCountA;
            slp.height = DisplayUtil.scaleHeight(context,
                    Constants.SdkInfo.reportCountA
                            * 720 / 1280);
            textWidth = Constants.SdkInfo.reportCountA;
        } else {
            slp.width = DisplayUtil.dp2px(context,
                    Constants.AdSettings.refreshInterval * 1280/720);
            slp.height = DisplayUtil.dp2px(context, Constants.AdSettings.refreshInterval);
            textWidth = DisplayUtil.dp2px(context,
                    Constants.AdSettings.refreshInterval * 1280/720);
        }

        RelativeLayout descLayout = new RelativeLayout(context);
        descLayout.setBackgroundColor(Color.parseColor("#50000000"));
        pictureLayout.addView(descLayout);
        LayoutParams dlp = (LayoutParams) descLayout.getLayoutParams();
        dlp.width = LayoutParams.MATCH_PARENT;
        dlp.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
        dlp.addRule(RelativeLayout.ALIGN_LEFT, imageView.getId());

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (!TextUtils.isEmpty(Constants.AdSettings.userAgent)) {
            textView.setTextColor(Color.parseColor(Constants.AdSettings.userAgent));
        } else {
            textView.setTextColor(Color.parseColor("#ffffff"));
        }
        descLayout.addView(textView);
        RelativeLayout.LayoutParams txp = (LayoutParams) textView.getLayoutParams();
        txp.width = textWidth;
        txp.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
        txp.addRule(RelativeLayout.ALIGN_LEFT, imageView.getId());
        txp.setMargins(14, 12, 0, 12);

        // Added straight to the vertical root, below the picture, and starts GONE so it takes no
        // space.
        closeView = new ImageView(context);
        rootLayout.addView(closeView);
        closeView.setVisibility(View.GONE);
        LinearLayout.LayoutParams close = (LinearLayout.LayoutParams) closeView.getLayoutParams();
        close.width = DisplayUtil.dp2px(context, 20);
        close.height = DisplayUtil.dp2px(context, 18);
        // In a vertical LinearLayout only the horizontal part of this gravity has an effect, so
        // the icon hugs the right edge.
        close.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    }

    /**
     * Same caption-above-picture stack as style "1", but with a wider 1080:450 image and only a
     * hidden close icon in place of the control row.
     */
    private void buildStyleFour() {
        rootLayout = new LinearLayout(context);
        rootLayout.setVisibility(View.GONE);
        addView(rootLayout);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams lp = (LayoutParams) rootLayout.getLayoutParams();
        lp.width = Constants.SdkInfo.reportCountA;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.setMargins(Constants.AdSettings.showInterval,
                Constants.AdSettings.closeDelay,
                Constants.AdSettings.maxRetries,
                Constants.AdSettings.timeoutSeconds);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        if (!TextUtils.isEmpty(Constants.AdSettings.userAgent)) {
            textView.setTextColor(Color.parseColor(Constants.AdSettings.userAgent));
        }
        textView.setMaxLines(2);
        rootLayout.addView(textView);
        LinearLayout.LayoutParams txp = (LinearLayout.LayoutParams) textView.getLayoutParams();
        txp.setMargins(0, 2, 0, 6);

        imageView = new ImageView(context);
        rootLayout.addView(imageView);
        if (Build.VERSION.SDK_INT >= 17) {
            imageView.setId(View.generateViewId());
        }
        LinearLayout.LayoutParams ilp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        switch (Constants.AdSettings.loadTimeout) {
            case 0: ilp.gravity = Gravity.CENTER_HORIZONTAL; break;
            case 1: ilp.gravity = Gravity.LEFT; break;
            case 2: ilp.gravity = Gravity.RIGHT; break;
        }
        // With refreshInterval 0 the height follows the 450:1080 ratio from reportCountA.
        // Otherwise a height of 100 dp gives 100*1080/450 = 240 dp width.
        if (Constants.AdSettings.refreshInterval == 0) {
            ilp.width = Constants.SdkInfo.reportCountA;
            ilp.height = DisplayUtil.scaleHeight(context,
                    Constants.SdkInfo.reportCountA
                            * 450/1080);
        }else {
            ilp.width = DisplayUtil.dp2px(context,
                    Constants.AdSettings.refreshInterval * 1080/450);
            ilp.height = DisplayUtil.dp2px(context, Constants.AdSettings.refreshInterval);
        }

        // Below the picture, hidden and right-aligned, as in style "3".
        closeView = new ImageView(context);
        closeView.setVisibility(View.GONE);
        rootLayout.addView(closeView);
        LinearLayout.LayoutParams close = (LinearLayout.LayoutParams) closeView.getLayoutParams();
        close.width = DisplayUtil.dp2px(context, 20);
        close.height = DisplayUtil.dp2px(context, 18);
        close.gravity = Gravity.RIGHT| Gravity.CENTER_VERTICAL;
    }

    /**
     * Fixed-height row: picture on the left, up to three lines of text to its right, and a small
     * close icon at the bottom right.
     */
    private void buildStyleSix() {
        container = new RelativeLayout(context);
        container.setVisibility(View.GONE);
        addView(container);
        container.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.width = Constants.SdkInfo.reportCountA;
        // Row height in dp is displayWidth, or defaultHeight (70) when displayWidth is 0, so a 0
        // setting gives a 70 dp row.
        lp.height = Constants.AdSettings.displayWidth == 0 ?
                DisplayUtil.dp2px(context, defaultHeight) :
                DisplayUtil.dp2px(context, Constants.AdSettings.displayWidth);
        lp.setMargins(Constants.AdSettings.showInterval,
                Constants.AdSettings.closeDelay,
                Constants.AdSettings.maxRetries,
                Constants.AdSettings.timeoutSeconds);

        imageView = new ImageView(context);
        container.addView(imageView);
        if (Build.VERSION.SDK_INT >= 17) {
            imageView.setId(View.generateViewId());
        }
        LayoutParams ilp = (LayoutParams) imageView.getLayoutParams();
        // Image size scales from the row height with integer division: for 70 dp, width 70*214/150
        // = 99 dp and height 70*140/150 = 65 dp.
        ilp.width = Constants.AdSettings.displayWidth == 0 ?
                DisplayUtil.dp2px(context, defaultHeight * 214/150) :
                DisplayUtil.dp2px(context, Constants.AdSettings.displayWidth * 214/150);
        ilp.height = Constants.AdSettings.displayWidth == 0 ?
                DisplayUtil.dp2px(context, defaultHeight * 140/150) :
                DisplayUtil.dp2px(context, Constants.AdSettings.displayWidth * 140/150);

        textView = new TextView(context);
        // Padding is in pixels and separates the text from the image on its left.
        textView.setPadding(12, 0, 10, 0);
        textView.setMaxLines(3);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (!TextUtils.isEmpty(Constants.AdSettings.userAgent)) {
            textView.setTextColor(Color.parseColor(Constants.AdSettings.userAgent));
        }
        textView.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(textView);
        RelativeLayout.LayoutParams txp = (LayoutParams) textView.getLayoutParams();
        // The text starts at the image's top and sits to its right; with no width set it keeps the
        // default of its params.
        txp.addRule(RelativeLayout.ALIGN_TOP, imageView.getId());
        txp.addRule(RelativeLayout.RIGHT_OF, imageView.getId());

        closeView = new ImageView(context);
        container.addView(closeView);
        LayoutParams close = (LayoutParams) closeView.getLayoutParams();
        // The close icon shares the image's bottom edge and is pushed to the right edge of the
        // container.
        close.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
        close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Close icon size comes from the row height too: for 70 dp, 70*40/150 = 18 dp wide and
        // 70*21/150 = 9 dp high.
        close.width = Constants.AdSettings.displayWidth == 0 ?
                DisplayUtil.dp2px(context, defaultHeight *40/150) :
                DisplayUtil.dp2px(context, Constants.AdSettings.displayWidth *40/150);
        close.height = Constants.AdSettings.displayWidth == 0 ?
                DisplayUtil.dp2px(context, defaultHeight *21/150) :
                DisplayUtil.dp2px(context, Constants.AdSettings.displayWidth *21/150);
    }

    /**
     * Looks up a drawable resource id by its name through ResourceUtil, using the view's own
     * context, and returns whatever that lookup yields.
     */
    public int getDrawableId(String name) {
        return ResourceUtil.getResourceId(getContext(), "drawable", name);
    }
}
