/*
 * Shows one game's detail screen. It reads a Game from the intent extra "GAME" and adds one detail
 * fragment to fl_game_detail, chosen by the guest team and the state. The top bar title comes from
 * the state, the left button closes the screen, and the right button opens a popup with share and
 * cast entries. Sharing sends a web page built from the game's state and id, and each share
 * callback shows a toast labelled from shareNames. Fragments can later change the title through
 * upDataHeader.
 */
package com.cydefen.zhibodi.gamedetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.BaseActivity;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.gamedetail.fragment.LiveDoubleFragment;
import com.cydefen.zhibodi.gamedetail.fragment.LiveGameFragment;
import com.cydefen.zhibodi.gamedetail.fragment.SingleTeamFragment;
import com.cydefen.zhibodi.send_to_tv.SendDataActivity;
import com.cydefen.zhibodi.util.DensityUtil;
import com.cydefen.zhibodi.util.FragmentUtil;
import com.cydefen.zhibodi.weiget.PopupDialog;
import com.cydefen.zhibodi.weiget.TopBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

public class DetailGameActivity extends BaseActivity {

    /**
     * Tag under which the chosen detail fragment is added.
     */
    public static final String FRAGMENT_TAG = "SingleGame";


    private TopBar topBar;
    private FrameLayout container;

    private Game game;
    private UMWeb shareMedia;
    private PopupDialog popup;
    private RelativeLayout rootLayout;
    /**
     * Set only by the two-argument upDataHeader. It decides whether the one-argument form may
     * change the title, and stays false until that call.
     */
    private boolean headerEnabled;
    private View contentView;
    /**
     * Maps SHARE_MEDIA names to the labels shown in share toasts. It is filled in setupTitle.
     */
    private Map<String, String> shareNames = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_game);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_detail_root);
        // The intent must carry a Game under "GAME"; the lines below dereference it without a
        // check.
        game = getIntent().getParcelableExtra("GAME");

        topBar = (TopBar) findViewById(R.id.tb_game_detail);
        container = (FrameLayout) findViewById(R.id.fl_game_detail);

        // The guest team is compared to the literal text "null". Single-team games get
        // SingleTeamFragment. Otherwise state "1" gets LiveGameFragment and any other state gets
        // LiveDoubleFragment.
        if (game.getTeam_g().equals("null")) {
            FragmentUtil.addFragment(getSupportFragmentManager(), SingleTeamFragment.newInstance(game), R.id.fl_game_detail, FRAGMENT_TAG);
        } else {
            if (game.getState().equals("1"))
                FragmentUtil.addFragment(getSupportFragmentManager(), LiveGameFragment.newInstance(game), R.id.fl_game_detail, FRAGMENT_TAG);
            else
                FragmentUtil.addFragment(getSupportFragmentManager(), LiveDoubleFragment.newInstance(game), R.id.fl_game_detail, FRAGMENT_TAG);
        }

        shareMedia = createShareMedia();
        setupTitle();
    }


    private void setupTitle() {
        shareMedia = createShareMedia();
        fillShareNames();

        String text = "";
        // The state must parse as an int, or this throws. 0 and 1 each have their own label, and
        // any other number, such as 2, falls to the default label.
        switch (Integer.parseInt(game.getState())) {
            case 0:
                text = "未开始";
                break;
            case 1:
                text = "直播中";
                break;
            default:
                text = "已结束";
                break;
        }
        topBar.setTitle(text);
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                showPopup();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // lets the share SDK receive the result of the share target
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns null when no game is set. The link ends with state then id, so state 1 and id 42 end
     * in "/game-detail/1/42".
     */
    private UMWeb createShareMedia() {
        if (game != null) {
            UMWeb web = new UMWeb("http://m.livescores.example/#/starter/home/game-detail/" + game.getState() + "/" + game.getId());
            web.setThumb(new UMImage(this, R.drawable.ic_launcher_background_white));
            // For home team A, guest team B and name Final, this builds "#A VS B# Final".
            String title = "#" + getTeamTitle() + "# " + game.getName();
            web.setTitle(title);
            // The description resource string is joined to the title with "###" in between.
            web.setDescription(getResources().getString(R.string.umeng_share_description) + "###" + title);
            return web;
        }
        return null;
    }

    private String getTeamTitle() {
        // A guest of "null" gives just the home team; otherwise the result reads "home VS guest".
        return game.getTeam_g().equals("null") ? game.getTeam_h() : game.getTeam_h() + " VS " + game.getTeam_g();
    }

    /**
     * QQ and QZONE share one label, as do WEIXIN and WEIXIN_CIRCLE. Repeated calls only overwrite
     * the same five keys.
     */
    private void fillShareNames() {
        shareNames.put(SHARE_MEDIA.QQ.name(), "QQ");
        shareNames.put(SHARE_MEDIA.QZONE.name(), "QQ");
        shareNames.put(SHARE_MEDIA.SINA.name(), "新浪");
        shareNames.put(SHARE_MEDIA.WEIXIN.name(), "微信");
        shareNames.put(SHARE_MEDIA.WEIXIN_CIRCLE.name(), "微信");
    }

    private void showPopup() {
        View detailView = LayoutInflater.from(this).inflate(R.layout.popwindow_detail, null);

        bindShareButtons(detailView);
        WindowManager windowManager = this.getWindowManager();
        // The display width feeds the popup's x offset below.
        int width = windowManager.getDefaultDisplay().getWidth();
        int heigh = windowManager.getDefaultDisplay().getHeight();
        // The popup drops below topBar with an x offset equal to the display width less dp2px of
        // 80, which pushes it toward the right edge. It is not focusable and dims the rest by 0.7.
        popup = new PopupDialog.Builder(this)
                .setView(detailView)
                .setFocusable(false)
                .setDimAmount(0.7f)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Log.e("TAG", "onDismiss");
                    }
                }).create().showAsDropDown(topBar, width - DensityUtil.dpToPx(this, 80.0f), 0);
    }

    private void bindShareButtons(View view) {
        // The share entry opens a panel for the five listed platforms, carrying shareMedia plus
        // the team title as text.
        view.findViewById(R.id.ll_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(DetailGameActivity.this)
                        .withMedia(shareMedia)
                        .withText(getTeamTitle() + "@赛事通 ")
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                // The toast only appears for platforms present in shareNames.
                                if (shareNames.get(share_media.name()) != null) {
                                    Toast.makeText(DetailGameActivity.this, "开始分享到" + shareNames.get(share_media.name()), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(DetailGameActivity.this, "已分享", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                // The error toast asks the user to install that platform's client.
                                // It is shown only for mapped platforms.
                                if (shareNames.get(share_media.name()) != null) {
                                    Toast.makeText(DetailGameActivity.this, "请安装" + shareNames.get(share_media.name()) + "客户端", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Toast.makeText(DetailGameActivity.this, "分享已取消", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .open();
            }
        });

        view.findViewById(R.id.ll_detail_cast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast entry starts SendDataActivity with request code 1. Its result arrives
                // in onActivityResult, which also passes it to UMShareAPI.
                Intent intent = new Intent(DetailGameActivity.this, SendDataActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Always sets the title and records whether later one-argument calls may change it.
     */
    public void upDataHeader(@NonNull String newTitle, boolean enabled) {
        headerEnabled = enabled;
        topBar.setTitle(newTitle);
    }

    /**
     * Ignored until a two-argument call has passed enabled as true.
     */
    public void upDataHeader(@NonNull String newTitle) {
        if (headerEnabled)
            topBar.setTitle(newTitle);
    }
}
