/*
 * Lists the alternative sources of a DetailLiveSource passed under LIVE_SOURCE, with the top bar
 * titled by its GameRes name. LiveSourceAdapter calls back into this activity. One callback
 * opens a page for a source through PageOpener. The other copies the source's live_url to the
 * clipboard and confirms with a toast. The left top bar button closes the screen.
 */
package com.cydefen.zhibodi.gamedetail;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.BaseActivity;
import com.cydefen.zhibodi.datasource.entity.item.DetailLiveSource;
import com.cydefen.zhibodi.datasource.entity.item.GameRes;
import com.cydefen.zhibodi.gamedetail.adapter.LiveSourceAdapter;
import com.cydefen.zhibodi.gamedetail.adapter.listener.LiveSourceListener;
import com.cydefen.zhibodi.util.PageOpener;
import com.cydefen.zhibodi.weiget.TopBar;

public class SecondLiveSourceActivity extends BaseActivity implements LiveSourceListener {

    public static final String LIVE_SOURCE = "LIVE_SOURCE";

    private TopBar topBar;
    private RecyclerView recyclerView;

    private DetailLiveSource liveSource;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_source);
        // Has to run before initViews, which reads the title and the list from liveSource without
        // a null check.
        liveSource = getIntent().getParcelableExtra(LIVE_SOURCE);
        initViews();
        setupTopBar();
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.tb_live_source);
        topBar.setTitle(liveSource.getGameRes().getName());

        recyclerView = (RecyclerView) findViewById(R.id.rv_live_source);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // This activity is the adapter's LiveSourceListener, so row actions come back to the
        // two methods below.
        recyclerView.setAdapter(new LiveSourceAdapter(liveSource.getList(), this));
    }

    private void setupTopBar() {
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            // The right button is deliberately left without an action on this screen.
            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    public void onSecondLiveSource(GameRes gameRes) {
        new PageOpener.Builder().setContext(this).setName(gameRes.getLive_url()).setUrl(gameRes.getPlat()).build();
    }

    @Override
    public void onSendUrl(GameRes gameRes) {
        // Puts live_url on the system clipboard, replacing whatever was there, then confirms with
        // a short toast.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setText(gameRes.getLive_url());
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
