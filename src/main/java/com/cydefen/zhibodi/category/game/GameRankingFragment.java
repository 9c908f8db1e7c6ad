/*
 * Shows a ranking table for one GameTwoId. The id travels in the fragment arguments and onCreate
 * restores it. onViewCreated then finds the RecyclerView. Finally fetchData, called by
 * LazyFragment, requests the ranking and fills a grid when the response arrives, so it depends on
 * both earlier steps having run.
 */
package com.cydefen.zhibodi.category.game;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.category.adapter.DataRankingAdapter;
import com.cydefen.zhibodi.core.LazyFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.DataRankingPage;
import com.cydefen.zhibodi.datasource.entity.item.GameTwoId;
import com.cydefen.zhibodi.util.CateListMerger;
import com.cydefen.zhibodi.util.GsonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import okhttp3.ResponseBody;

public class GameRankingFragment extends LazyFragment {

    private static final String ARG_TWO_ID = "TWO_ID";
    private GameTwoId gameTwoId;
    private RecyclerView recyclerView;

    public GameRankingFragment() {
        // Required empty public constructor
    }

    /**
     * Wraps the id in a Bundle so it survives the system recreating the fragment through the empty
     * constructor; onCreate reads it back.
     */
    public static GameRankingFragment newInstance(GameTwoId gameTwoId) {
        GameRankingFragment fragment = new GameRankingFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TWO_ID, gameTwoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // fetchData dereferences gameTwoId without a check, so the fragment must be created
            // through newInstance.
            gameTwoId = (GameTwoId) getArguments().getSerializable(ARG_TWO_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_date_ranking, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_data_ranking);
    }


    @Override
    public void fetchData() {
        // 排行榜
        ServiceFactory.getThreeIdService().fetchThreeIdResponse("7", gameTwoId.getCateid(), gameTwoId.getId(), gameTwoId.getOpentype()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                try {
                    // The body is read as a raw string and passed through
                    // CateListMerger.normalizeJson before Gson parses it, which is why the
                    // callback is typed ResponseBody rather than DataRankingPage.
                    DataRankingPage rankingPage = GsonUtils.getGson().fromJson(CateListMerger.normalizeJson(response.body().string()), DataRankingPage.class);
                    // The grid gets one column per td entry, so a td list of 4 gives a span count
                    // of 4. GridLayoutManager needs a span count of at least 1, so an empty td
                    // leaves the list without an adapter.
                    if (rankingPage.getTd().size() == 0) {
                        return;
                    }
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), rankingPage.getTd().size()));
                    recyclerView.setAdapter(new DataRankingAdapter(rankingPage));

                } catch (IOException e) {
                    // Reading the body can throw IOException; it is only logged, and the list
                    // stays without an adapter.
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the list stays empty.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
