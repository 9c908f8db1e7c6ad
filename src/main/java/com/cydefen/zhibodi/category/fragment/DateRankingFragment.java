/*
 * Shows a ranking table for one game: loadData requests the data, decodes the raw body with
 * FindItemProcessor.decodeResponse and parses it into a DataRankingPage with JsonParser. The
 * result is laid out in a grid with one span per td entry. A null body or a failed request leaves
 * the list empty, and an IOException while reading the body is only printed.
 */
package com.cydefen.zhibodi.category.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.category.adapter.DataRankingAdapter;
import com.cydefen.zhibodi.update.JsonParser;
import com.cydefen.zhibodi.datasource.RetrofitHelper;
import com.cydefen.zhibodi.datasource.entity.DataRankingPage;
import com.cydefen.zhibodi.datasource.entity.item.GameTwoId;
import com.cydefen.zhibodi.update.FindItemProcessor;
import com.cydefen.zhibodi.weiget.BaseFragment;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DateRankingFragment extends BaseFragment {


    private RecyclerView recyclerView;
    /**
     * Read from the arguments in onCreate; loadData dereferences it, so the fragment must be
     * created with newInstance.
     */
    private GameTwoId gameTwo;


    public static DateRankingFragment newInstance(GameTwoId gameTwoId) {
        DateRankingFragment fragment = new DateRankingFragment();
        Bundle args = new Bundle();
        args.putSerializable("TWO_ID" , gameTwoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameTwo = (GameTwoId) getArguments().getSerializable("TWO_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_date_ranking, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData uses this field, so it has to run after onViewCreated.
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_data_ranking);

    }
    @Override
    public void loadData() {

        Call<ResponseBody> call = RetrofitHelper.getGameDateRankingService().getGameDateRankingService("7" , gameTwo.getCateid() , gameTwo.getId() , gameTwo.getOpentype());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    return;
                }
                try {
                    // ResponseBody.string() reads the whole body and can throw the IOException
                    // caught below.
                    String jsonStr = FindItemProcessor.decodeResponse(response.body().string());
                    DataRankingPage page = JsonParser.getInstance().fromJson(jsonStr ,DataRankingPage.class);
                    int innerTdSize = page.getTd().size();
                    // 重设 recyclerView 的 span count 。
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext() , innerTdSize));
                    recyclerView.setAdapter(new DataRankingAdapter(page));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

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
    public void onDestroyView() {
        super.onDestroyView();
    }
}
