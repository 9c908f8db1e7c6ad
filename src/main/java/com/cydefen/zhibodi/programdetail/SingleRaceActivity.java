/*
 * Shows one game and lets the user share it or open a send screen. onCreate reads the game id and
 * race name from the intent, and loadGame requests the detail page. The response stores the game,
 * picks a two-team or single-team fragment, builds the share media and only then wires the top
 * bar, so the share popup never opens before a game exists. The popup's share button runs a
 * ShareAction, whose callbacks toast display names looked up in platformNames, and its other
 * button starts SendDataActivity.
 */
package com.cydefen.zhibodi.programdetail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.BaseActivity;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.DetailGamePage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.gamedetail.DetailGameActivity;
import com.cydefen.zhibodi.gamedetail.fragment.LiveDoubleFragment;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public class SingleRaceActivity extends BaseActivity {

    /**
     * Null until the response arrives; getMatchTitle and buildShareMedia both read it.
     */
    private Game game;

    /**
     * Falls back to 0 when the intent has no "gameId" extra.
     */
    private int gameId;
    private String raceName;

    /**
     * Holds the result of buildShareMedia and is handed to the share action; it stays null until a
     * game is loaded.
     */
    private UMWeb shareMedia;

    private TopBar topBar;

    private PopupDialog popup;

    /**
     * Maps a platform's enum name to the display name used in toasts; a name with no entry gets no
     * start or error toast.
     */
    private Map<String, String> platformNames = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_race);
        gameId = getIntent().getIntExtra("gameId", 0);
        raceName = getIntent().getStringExtra("gameRaceName");

        topBar = findViewById(R.id.tb_game_detail);
        // Called here and again in setupTopBar; put overwrites the same keys with the same values,
        // so repeating it changes nothing.
        initPlatformNames();
        loadGame();
    }

    private void loadGame() {
        ServiceFactory.getDetailGameService().fetchDetailGame("2", gameId).enqueue(new Callback<DetailGamePage>() {
            // response
            @Override
            public void onResponse(Call<DetailGamePage> call, Response<DetailGamePage> response) {
                if (response.body() == null || response.body().getMatchInfo() == null) {
                    return;
                }
                game = response.body().getMatchInfo();
                // Compares against the literal text "null", not a null reference, so a team_g that
                // is really null throws a NullPointerException here.
                if (!game.getTeam_g().equals("null")) {
                    // Both branches add their fragment to the same container under the same tag.
                    FragmentUtil.addFragment(getSupportFragmentManager(),
                            LiveDoubleFragment.newInstance(response.body().getMatchInfo()),
                            R.id.fl_game_detail,
                            DetailGameActivity.FRAGMENT_TAG);
                } else {
                    FragmentUtil.addFragment(getSupportFragmentManager(),
                            SingleTeamFragment.newInstance(response.body().getMatchInfo()),
                            R.id.fl_game_detail,
                            DetailGameActivity.FRAGMENT_TAG);
                }
                // setupTopBar rebuilds this value from the same game, so the second build replaces
                // this one with equal content.
                shareMedia = buildShareMedia();
                setupTopBar();
            }

            // failure: cancel the call unless already cancelled
            @Override
            public void onFailure(Call<DetailGamePage> call, Throwable t) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // lets the share SDK receive the result of the share target
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private String getMatchTitle() {
        // The same "null" text check as loadGame: team_h A with team_g B gives "A VS B", and
        // team_g "null" gives just A.
        return game.getTeam_g().equals("null") ? game.getTeam_h() : game.getTeam_h() + " VS " + game.getTeam_g();
    }

    private void initPlatformNames() {
        // Both QQ targets share one display name, as do both WEIXIN targets.
        platformNames.put("QQ", "QQ");
        platformNames.put("QZONE", "QQ");
        platformNames.put("SINA", "新浪");
        platformNames.put("WEIXIN", "微信");
        platformNames.put("WEIXIN_CIRCLE", "微信");
    }

    private UMWeb buildShareMedia() {
        UMWeb web = null;
        // Without a loaded game the method returns null.
        if (game != null) {
            // The share link ends with the game's state and id as its last two path segments.
            String url = "http://m.sportslive.example/#/starter/home/game-detail/" + game.getState() + "/" + game.getId();

            web = new UMWeb(url);//此处url为要分享的地址
            web.setThumb(new UMImage(this, R.drawable.ic_launcher_background_white));//此处第二个参数是你的图片index
            // For example, teams A and B with game name Final give the title "#A VS B# Final".
            String title = "#" + getMatchTitle() + "#" + " " + game.getName();
            // share title
            web.setTitle(title);
            // The description is the shared resource text, then "###", then the same title.
            String description = getResources().getString(R.string.umeng_share_description) + "###" + title;
            // share description
            web.setDescription(description);
        }
        return web;
    }

    private void setupTopBar() {
        shareMedia = buildShareMedia();
        initPlatformNames();
        String title = raceName;
        topBar.setTitle(title);
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick() {
                SingleRaceActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                showSharePopup();
            }
        });
    }

    private void showSharePopup() {
        WindowManager manage = getWindowManager();
        View popupView = LayoutInflater.from(this).inflate(R.layout.popwindow_detail, null);
        setupShareButtons(popupView);

        // The popup's x offset is the screen width minus 80 dp in pixels; on a 1080-pixel screen
        // where that 80 dp is 240 pixels, the popup sits at x = 840 relative to topBar.
        int screenWidth = manage.getDefaultDisplay().getWidth();
        int screenheight = manage.getDefaultDisplay().getHeight();

        // The dismiss listener only logs, so closing the popup has no other effect on this screen.
        popup = new PopupDialog.Builder(this)
                .setView(popupView)
                .setFocusable(false)
                .setDimAmount(0.7f)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Log.e("TAG", "onDismiss");
                    }
                })
                .create()
                .showAsDropDown(topBar, screenWidth - DensityUtil.dpToPx(this, 80.0f), 0);
    }

    private void setupShareButtons(View popupView) {
        popupView.findViewById(R.id.ll_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is the match title followed by a fixed suffix, and the display
                // list offers the five platforms that platformNames covers.
                new ShareAction(SingleRaceActivity.this).withMedia(shareMedia).withText(getMatchTitle() + "@赛事通 ")
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {
                                // All five offered platforms have entries, so this check only
                                // matters if the display list gains a platform without one.
                                if (platformNames.get(platform.name()) != null)
                                    Toast.makeText(SingleRaceActivity.this, "开始分享到" + platformNames.get(platform.name()), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                // Shown for every successful result, whichever platform was used.
                                Toast.makeText(SingleRaceActivity.this, "已分享", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable throwable) {
                                // Every error on a mapped platform shows the install prompt that
                                // names that platform, whatever the throwable says.
                                if (platformNames.get(platform.name()) != null)
                                    Toast.makeText(SingleRaceActivity.this, "请安装" + platformNames.get(platform.name()) + "客户端", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Toast.makeText(SingleRaceActivity.this, "分享已取消", Toast.LENGTH_SHORT).show();
                            }
                        }).open();
            }
        });

        popupView.findViewById(R.id.ll_detail_cast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleRaceActivity.this, SendDataActivity.class);
                // Started for a result with request code 1.
                startActivityForResult(intent, 1);
            }
        });
    }

}
