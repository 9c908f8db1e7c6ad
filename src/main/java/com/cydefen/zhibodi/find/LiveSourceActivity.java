/*
 * Shows a list of live sources fetched once in onCreate, then opens a detail screen for the one
 * tapped. The asynchronous response is reordered by interleaveSources and handed to a
 * LiveSourceAdapter, which calls back into onLiveSourceClick. That method passes the whole
 * LiveSource on as an intent extra under LIVE_SOURCE. initViews must run before setupTopBar and
 * before the request can complete, since both use the view fields it assigns.
 */
package com.cydefen.zhibodi.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.BaseActivity;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.LiveSourcePage;
import com.cydefen.zhibodi.datasource.entity.item.LiveSource;
import com.cydefen.zhibodi.find.adapter.LiveSourceAdapter;
import com.cydefen.zhibodi.find.adapter.LiveSourceListener;
import com.cydefen.zhibodi.weiget.TopBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class LiveSourceActivity extends BaseActivity implements LiveSourceListener{

    /**
     * Intent extra key shared with LiveSourceChildActivity, which reads the LiveSource back under
     * the same name.
     */
    public static final String LIVE_SOURCE = "LIVE_SOURCE";

    private TopBar topBar;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_source);
        initViews();
        setupTopBar();
        loadLiveSources();
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.tb_live_source);
        recyclerView = (RecyclerView) findViewById(R.id.rv_live_source);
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

    private void loadLiveSources() {
        // The request is asynchronous, and the layout manager and adapter are attached only once a
        // response arrives, so the list stays empty until then.
        ServiceFactory.getLiveSourceService().fetchLiveSource("9").enqueue(new Callback<LiveSourcePage>() {
            @Override
            public void onResponse(Call<LiveSourcePage> call, Response<LiveSourcePage> response) {
                if (response.body() == null) {
                    return;
                }
                List<LiveSource> sources = interleaveSources(response);
                recyclerView.setLayoutManager(new LinearLayoutManager(LiveSourceActivity.this));
                recyclerView.setAdapter(new LiveSourceAdapter(sources, LiveSourceActivity.this));
            }

            @Override
            public void onFailure(Call<LiveSourcePage> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Reorders the sources s[0], s[1], s[2], s[3], ...
     * into s[0], s[2], ..., s[1], s[3], ...
     */
    @NonNull
    private List<LiveSource> interleaveSources(Response<LiveSourcePage> response) {
        final List<LiveSource> sources = response.body().getZhibotai();
        final int size = sources.size();
        final List<LiveSource> result = new ArrayList<>(size);

        // An even size of 4 yields s0, s2, s1, s3. An empty list yields an empty result, because
        // both loops run zero times.
        if (size % 2 == 0) {
            final int center = size / 2;
            for (int i = 0; i < center; i ++) {
                result.add(sources.get(i * 2));
            }
            for (int i = 0; i < center; i ++) {
                result.add(sources.get(i * 2 + 1));
            }
        } else {
            // Integer division makes center equal to the number of full pairs. Size 5 gives center
            // 2: s0 and s2 fill indices 0 and 1, and s[center*2], which is s4 (the last element),
            // goes to index 2. Then s1 and s3 follow, giving s0, s2, s4, s1, s3.
            final int center = size / 2;
            for (int i = 0; i < center; i ++) {
                result.add(i, sources.get(i * 2));
            }
            result.add(center, sources.get(center * 2));
            for (int i = 0; i < center; i ++) {
                result.add(sources.get(i * 2 + 1));
            }
        }
        return result;
    }

    @Override
    public void onLiveSourceClick(LiveSource source) {
        Intent intent = new Intent(this, LiveSourceChildActivity.class);
        // The receiving screen reads this back with getSerializableExtra, so the object travels as
        // a Serializable.
        intent.putExtra(LIVE_SOURCE, source);
        startActivity(intent);
    }
}
