/*
 * Lets the user sort the home page's categories into an added group and a more group, with one
 * category held fixed. Loading joins the added items behind a -1 marker and the rest behind a -2
 * marker. The entry at index 1 is then taken out, so it can be neither moved nor dragged. Move
 * callbacks carry items across the -2 marker and set defaultX to 1 or 0. On confirm, the markers
 * are stripped, the fixed entry is put back first, and the page is returned with the first name
 * recorded through CategoryDataCache.
 */
package com.cydefen.zhibodi.preference;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.Toast;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.BaseActivity;
import com.cydefen.zhibodi.datasource.entity.HomePage;
import com.cydefen.zhibodi.datasource.entity.item.HomeCate;
import com.cydefen.zhibodi.preference.adapter.CategoryActionListener;
import com.cydefen.zhibodi.preference.adapter.SmallCategoryAdapter;
import com.cydefen.zhibodi.preference.touch.DragStartListener;
import com.cydefen.zhibodi.preference.touch.DragSwipeCallback;
import com.cydefen.zhibodi.util.CategoryDataCache;
import com.cydefen.zhibodi.weiget.TopBar;

import java.util.ArrayList;
import java.util.List;

public class CateSmallActivity extends BaseActivity implements DragStartListener {

    List<HomeCate> addedCates = new ArrayList<>();
    List<HomeCate> moreCates = new ArrayList<>();
    private HomePage homePage;
    private String url;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Holds the entry taken from index 1 until it is put back at position 0 on confirm.
     */
    private HomeCate fixedCate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_small);
        loadCategories();
        setupViews();
    }

    private void loadCategories() {
        homePage = (HomePage) getIntent().getSerializableExtra("extraData");
        url=homePage.getURL();
        List<HomeCate> categoryList = homePage.getCate().getItem();
        for(HomeCate item:categoryList){
            if(item.getDefaultX()==1){
                addedCates.add(item);
            }else{
                moreCates.add(item);
            }
        }
        HomeCate addedCate = new HomeCate();
        addedCate.setDefaultX(-1);
        addedCates.add(0,addedCate);
        HomeCate moreCate = new HomeCate();
        moreCate.setDefaultX(-2);
        moreCates.add(0,moreCate);
        addedCates.addAll(moreCates);
        // The page now holds addedCates itself, so later edits to that list show through the page.
        homePage.getCate().setItem(addedCates);

    }

    private void setupViews() {
        RecyclerView added_recyclerView = (RecyclerView) findViewById(R.id.rv_per_small_container);
        added_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This is addedCates, and the removal below changes it in place.
        List<HomeCate> cateList = homePage.getCate().getItem();
        // When any added items exist, index 1 is the first of them. Example: [-1, A, B, -2, C]
        // sets A aside and leaves [-1, B, -2, C].
        fixedCate = cateList.get(1).getDefaultX() >= 0 ? cateList.get(1) : null;
        cateList.remove(fixedCate);
        final SmallCategoryAdapter adapter = new SmallCategoryAdapter(url,cateList);
        adapter.setCategoryActionListener(new CategoryActionListener() {
            @Override
            public void onMoveToMore(int pos) {
                List<HomeCate> categories = adapter.getCategories();
                HomeCate game = categories.get(pos);
                // A negative defaultX marks a header row, which shows a toast and stays where it
                // is.
                if(game.getDefaultX()>=0){
                    categories.remove(game);
                    game.setDefaultX(0);
                    int newPos = 0;
                    for(int i=0;i<categories.size();i++){
                        if(categories.get(i).getDefaultX()==-2){
                            newPos=i;
                            break;
                        }
                    }
                    // Inserts right after the -2 marker. Example: moving B at index 1 in [-1, B,
                    // -2, C] gives [-1, -2, B, C] and a move from 1 to 2.
                    newPos++;
                    categories.add(newPos,game);
                    adapter.setCategories(addedCates);
                    adapter.notifyItemMoved(pos,newPos);
                }else{
                    Toast.makeText(CateSmallActivity.this, "慢点", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMoveToAdded(int pos) {
                List<HomeCate> categories = adapter.getCategories();
                HomeCate game = categories.get(pos);
                if(game.getDefaultX()>=0){
                    categories.remove(game);
                    game.setDefaultX(1);
                    int newPos = 0;
                    for(int i=0;i<categories.size();i++){
                        if(categories.get(i).getDefaultX()==-2){
                            newPos=i;
                            break;
                        }
                    }
                    // Inserts at the marker's index, so the item ends the added group. Example:
                    // moving C at index 3 in [-1, -2, B, C] gives [-1, C, -2, B] and a move from 3
                    // to 1.
                    categories.add(newPos,game);
                    adapter.setCategories(addedCates);
                    adapter.notifyItemMoved(pos,newPos);
                }else{
                    Toast.makeText(CateSmallActivity.this, "慢点", Toast.LENGTH_SHORT).show();
                }
            }
        });
        added_recyclerView.setAdapter(adapter);

        ItemTouchHelper.Callback callback = new DragSwipeCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(added_recyclerView);
        final TopBar topbar = (TopBar) this.findViewById(R.id.MyTopbar);
        topbar.setLeftVisible(false);
        topbar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                List<HomeCate> categories = adapter.getCategories();
                // Removes the -1 marker at the front, then the loop below removes the first -2
                // marker.
                categories.remove(0);
                for(int i=0;i<categories.size();i++){
                    if(categories.get(i).getDefaultX()==-2){
                        categories.remove(i);
                        break;
                    }
                }
                // Puts the fixed entry, if any, back ahead of everything, so it is first in the
                // result and its name is the one saved.
                if(fixedCate!=null){
                    categories.add(0,fixedCate);
                }
                HomePage.CateBean cate = homePage.getCate();
                cate.setItem(categories);
                homePage.setCate(cate);
                // No target class is set; the intent only carries the result back to the caller.
                Intent intent = new Intent();
                intent.putExtra("HHH",homePage);
                setResult(RESULT_OK,intent);
                if(!categories.isEmpty()){
                    CategoryDataCache.save(CateSmallActivity.this,"save_home_per",homePage.getCate().getItem().get(0).getName(),"1");
                }
                finish();

            }
        });

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Holders with view type -2 or -1 never start a drag; all others do.
        if(viewHolder.getItemViewType()==-2||viewHolder.getItemViewType()==-1){
            //在此禁止header和fixed变成可drag的
        }else{
        itemTouchHelper.startDrag(viewHolder);}
    }
}
