/*
 * Lets the user sort the categories of a HomeCategory taken from the intent into an added group
 * and a more group, shown in one three-column grid. Loading splits items by defaultX, puts a -1
 * marker in front of the added items and a -2 marker in front of the rest, and writes the joined
 * list back into the category. The adapter then edits that list in place. Move callbacks shift an
 * item across the -2 marker and set its defaultX to 1 or 0, and drag reordering goes through an
 * ItemTouchHelper. Confirming from the top bar strips both markers, returns the category and
 * records the first name through CategoryDataCache.
 */
package com.cydefen.zhibodi.preference;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.Toast;

import com.cydefen.zhibodi.MainActivity;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.BaseActivity;
import com.cydefen.zhibodi.datasource.entity.HomeCategory;
import com.cydefen.zhibodi.datasource.entity.item.GameCategory;
import com.cydefen.zhibodi.preference.adapter.CategoryActionListener;
import com.cydefen.zhibodi.preference.adapter.LargeCategoryAdapter;
import com.cydefen.zhibodi.preference.touch.DragStartListener;
import com.cydefen.zhibodi.preference.touch.DragSwipeCallback;
import com.cydefen.zhibodi.util.CategoryDataCache;
import com.cydefen.zhibodi.weiget.TopBar;

import java.util.ArrayList;
import java.util.List;

public class CateLargeActivity extends BaseActivity implements DragStartListener {

    /**
     * Becomes the single working list: the added items, then the more items, each group led by its
     * marker.
     */
    List<GameCategory> addedCategories = new ArrayList<>();
    List<GameCategory> moreCategories = new ArrayList<>();
    private HomeCategory category;
    private String url;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_large);
        loadCategories();
    }

    private void loadCategories() {
        // Expects a HomeCategory stored under this key.
        category = (HomeCategory) getIntent().getSerializableExtra("HOME_CATEGORY");
        url=category.getURL();
        List<GameCategory> categoryList = category.getCate().getItem();
        for(GameCategory item:categoryList){
            // Only defaultX 1 counts as added; 0 or any other value goes to the more group.
            if(item.getDefaultX()==1){
                addedCategories.add(item);
            }else{
                moreCategories.add(item);
            }
        }
        GameCategory addedGameCategory = new GameCategory();
        addedGameCategory.setDefaultX(-1);
        addedCategories.add(0,addedGameCategory);
        GameCategory moreGameCategory = new GameCategory();
        moreGameCategory.setDefaultX(-2);
        moreCategories.add(0,moreGameCategory);
        // Example: items A(1), B(0), C(1) give [-1, A, C, -2, B].
        addedCategories.addAll(moreCategories);
        category.getCate().setItem(addedCategories);
        // The views are built here instead of in onCreate, so they always see the joined list.
        setupViews();
    }

    private void setupViews() {
        RecyclerView added_recyclerView = (RecyclerView) findViewById(R.id.added_recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        // The adapter gets the same list object as addedCategories, so its edits change the
        // category directly.
        final LargeCategoryAdapter adapter = new LargeCategoryAdapter(url,category.getCate().getItem());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Both marker rows span all three columns as section titles; every other item
                // takes one cell.
                if(position==0){
                    return 3;
                }else if(position==adapter.getMoreTitlePosition()){
                    return 3;
                }
                return 1;
            }
        });
        added_recyclerView.setLayoutManager(layoutManager);
        adapter.setCategoryActionListener(new CategoryActionListener() {
            @Override
            public void onMoveToMore(int pos) {
                List<GameCategory> categories = adapter.getCategories();
                GameCategory game = categories.get(pos);
                // Markers have a negative defaultX and cannot be moved; touching one shows a toast
                // instead.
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
                    // Inserts just after the -2 marker, at the head of the more group. Example:
                    // moving A at index 1 in [-1, A, C, -2, B] leaves [-1, C, -2, B], finds the
                    // marker at 2 and inserts at 3. The result is [-1, C, -2, A, B], reported as a
                    // move from 1 to 3.
                    newPos++;
                    categories.add(newPos,game);
                    // Hands back the same list the adapter already holds.
                    adapter.setCategories(addedCategories);
                    adapter.notifyItemMoved(pos,newPos);
                }else{
                    Toast.makeText(CateLargeActivity.this, "慢点", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMoveToAdded(int pos) {
                List<GameCategory> categories = adapter.getCategories();
                GameCategory game = categories.get(pos);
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
                    // Inserts at the marker's own index, so the item goes to the end of the added
                    // group. Example: moving B at index 4 in [-1, C, -2, A, B] gives [-1, C, B,
                    // -2, A] and a move from 4 to 2.
                    categories.add(newPos,game);
                    adapter.setCategories(addedCategories);
                    adapter.notifyItemMoved(pos,newPos);
                }else{
                    Toast.makeText(CateLargeActivity.this, "慢点", Toast.LENGTH_SHORT).show();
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
                List<GameCategory> categories = adapter.getCategories();
                // Drops the -1 marker at the front.
                categories.remove(0);
                for(int i=0;i<categories.size();i++){
                    // Then drops the -2 marker, leaving the added items followed by the more items
                    // with no separators.
                    if(categories.get(i).getDefaultX()==-2){
                        categories.remove(i);
                        break;
                    }
                }
                HomeCategory.CateBean cate = category.getCate();
                cate.setItem(categories);
                category.setCate(cate);
                Intent intent = new Intent(CateLargeActivity.this,MainActivity.class);
                intent.putExtra("HHH",category);
                setResult(RESULT_OK,intent);
                // At least one category must remain after the markers are removed, because the
                // first entry's name is saved.
                CategoryDataCache.save(CateLargeActivity.this,"save_game_per",category.getCate().getItem().get(0).getName(),"1");
                finish();

            }
        });

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag on the holder the adapter reports; the DragSwipeCallback then drives the
        // reordering.
        itemTouchHelper.startDrag(viewHolder);
    }
}
