/*
 * Shows the video entries of one LiveSource, passed in the intent, as a vertical list under a top
 * bar titled with the source's name. A tapped entry is handed to PlayerLauncher with its url and
 * platform. onCreate must read the extra before initViews runs, because initViews uses it for both
 * the title and the adapter data.
 */
package com.cydefen.zhibodi.gamedetail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.LiveSource;
import com.cydefen.zhibodi.datasource.entity.item.LiveSourceItem;
import com.cydefen.zhibodi.find.adapter.LiveSourceItemAdapter;
import com.cydefen.zhibodi.find.adapter.LiveSourceItemClickListener;
import com.cydefen.zhibodi.update.PlayerLauncher;
import com.cydefen.zhibodi.weiget.TopBar;

public class LiveSourceChildActivity extends AppCompatActivity implements LiveSourceItemClickListener {
    private TopBar topBar;
    private RecyclerView sourceList;
    private LiveSource liveSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_source);
        // The intent has to carry a LiveSource under "LIVE_SOURCE". It is not checked for null,
        // and both initViews and the adapter depend on it.
        this.liveSource = (LiveSource) getIntent().getSerializableExtra("LIVE_SOURCE");
        initViews();
        initListener();

    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.tb_live_source);
        topBar.setTitle(this.liveSource.getName());
        sourceList = (RecyclerView) findViewById(R.id.rv_live_source);
        sourceList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // This activity passes itself as the click listener, so the adapter's taps come back to
        // onLiveSourceClick.
        sourceList.setAdapter(new LiveSourceItemAdapter(this.liveSource.getVideo(), this));

    }

    /**
     * This runs after initViews, because topBar is only assigned there.
     */
    private void initListener() {
        topBar.setListener(new TopBar.TopBarListener() {
            @Override
            public void onBack() {
                LiveSourceChildActivity.this.finish();
            }

            @Override
            public void onRight() {

            }
        });
    }



    @Override
    public void onLiveSourceClick(LiveSourceItem liveSourceItem) {
        // Each tap builds a new launcher from that entry's own url and plat values, so entries
        // from the same source may open on different platforms.
        new PlayerLauncher.Builder().with(this).url(liveSourceItem.getUrl()).platform(liveSourceItem.getPlat()).start();

    }
}
