/*
 * Displays one GameCategoryClassification as raw JSON text in a single TextView. The object passed
 * to newInstance is stored as a Serializable argument, restored in onCreate and rendered once the
 * view exists.
 */
package com.cydefen.zhibodi.category.game;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.GameCategoryClassification;
import com.cydefen.zhibodi.util.GsonUtils;

public class GameCategoryFragment extends Fragment {
    private static final String ARG_CLASSIFICATION = "game_category_classification";

    private GameCategoryClassification classification;

    public GameCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments survive recreation by the system, which calls the empty constructor and relies on
     * onCreate to read them back.
     */
    public static GameCategoryFragment newInstance(GameCategoryClassification gameCategoryClassification) {
        GameCategoryFragment fragment = new GameCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CLASSIFICATION, gameCategoryClassification);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // classification stays null when the fragment has no arguments, and GsonUtils.toJson
            // then receives null.
            classification = (GameCategoryClassification) getArguments().getSerializable(ARG_CLASSIFICATION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // After the superclass call, the whole classification is shown as the text from
        // GsonUtils.toJson rather than as separate fields.
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.game_category)).setText(GsonUtils.toJson(classification));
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
