/*
 * Shows the videos of one live source passed in by LiveSourceActivity and opens a page for the
 * video tapped. onCreate reads the source from the intent, and initViews uses it for the title and
 * for the LiveSourceItemAdapter, whose clicks come back to onLiveSourceClick. The screen reuses
 * the parent's layout and view ids.
 */
package com.cydefen.zhibodi.find;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.BaseActivity;
import com.cydefen.zhibodi.datasource.entity.item.LiveSource;
import com.cydefen.zhibodi.datasource.entity.item.LiveSourceItem;
import com.cydefen.zhibodi.find.adapter.LiveSourceItemAdapter;
import com.cydefen.zhibodi.find.adapter.LiveSourceItemClickListener;
import com.cydefen.zhibodi.util.PageOpener;
import com.cydefen.zhibodi.util.analytics.CategoryTracker;
import com.cydefen.zhibodi.weiget.TopBar;

public class LiveSourceChildActivity extends BaseActivity implements LiveSourceItemClickListener{

    private TopBar topBar;
    private RecyclerView recyclerView;
    private LiveSource liveSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_source);
        // Must run before initViews, which dereferences liveSource. Starting this activity without
        // the LIVE_SOURCE extra makes getName throw a NullPointerException.
        liveSource = (LiveSource) getIntent().getSerializableExtra(LiveSourceActivity.LIVE_SOURCE);
        initViews();
        setupTopBar();

    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.tb_live_source);
        topBar.setTitle(liveSource.getName());

        recyclerView = (RecyclerView) findViewById(R.id.rv_live_source);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.setAdapter(new LiveSourceItemAdapter(liveSource.getVideo(), this));
    }

    private void setupTopBar() {
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    public void onLiveSourceClick(LiveSourceItem item) {
        // Records the enclosing source, not the tapped item, before the PageOpener is built.
        CategoryTracker.record(this, liveSource);
        new PageOpener.Builder()
                .setContext(this)
                .setName(item.getUrl())
                .setUrl(item.getPlat())
                .build();
    }
}
