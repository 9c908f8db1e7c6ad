/*
 * Lets the user sort the news categories of a NewsPage taken from the intent into an added group
 * and a more group in a vertical list. Loading splits items by defaultX, puts a -1 marker before
 * the added items and a -2 marker before the rest, joins them in addedCategories and stores that
 * list back on the page. The adapter edits that same list. Move callbacks carry an item across the
 * -2 marker and set its defaultX to 1 or 0, while drags go through an ItemTouchHelper. The top
 * bar's right button strips the markers, returns the page and records the first category name.
 */
package com.cydefen.zhibodi.preference;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.Toast;

import com.cydefen.zhibodi.MainActivity;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.NewsPage;
import com.cydefen.zhibodi.datasource.entity.item.NewsCategory;
import com.cydefen.zhibodi.preference.adapter.CategoryActionListener;
import com.cydefen.zhibodi.preference.adapter.NewsCategoryAdapter;
import com.cydefen.zhibodi.preference.touch.DragStartListener;
import com.cydefen.zhibodi.preference.touch.DragSwipeCallback;
import com.cydefen.zhibodi.util.CategoryDataCache;
import com.cydefen.zhibodi.weiget.TopBar;

import java.util.ArrayList;
import java.util.List;

public class CateNewsActivity extends AppCompatActivity implements DragStartListener {

    List<NewsCategory> addedCategories = new ArrayList<>();
    List<NewsCategory> moreCategories = new ArrayList<>();
    private NewsPage newsPage;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_news);
        // loadCategories must run first, because setupViews reads newsPage and the joined list it
        // builds.
        loadCategories();
        setupViews();
    }

    private void loadCategories(){
        newsPage = (NewsPage) getIntent().getSerializableExtra("extraData");
        List<NewsCategory> categoryList = newsPage.getCate().getItem();
        for(NewsCategory item:categoryList){
            // Any value other than defaultX 1 sends the item to the more group.
            if(item.getDefaultX()==1){
                addedCategories.add(item);
            }else{
                moreCategories.add(item);
            }
        }
        NewsCategory addedGameCategory = new NewsCategory();
        addedGameCategory.setDefaultX(-1);
        addedCategories.add(0,addedGameCategory);
        NewsCategory moreGameCategory = new NewsCategory();
        moreGameCategory.setDefaultX(-2);
        moreCategories.add(0,moreGameCategory);
        // Example: A(1), B(0), C(0) give [-1, A, -2, B, C].
        addedCategories.addAll(moreCategories);
        newsPage.getCate().setItem(addedCategories);
    }

    private void setupViews(){
        RecyclerView added_recyclerView = (RecyclerView) findViewById(R.id.added_recyclerview);
        added_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This is the same list object set on newsPage, so adapter changes show up in the page
        // that is returned.
        final NewsCategoryAdapter adapter = new NewsCategoryAdapter(newsPage.getURL(),addedCategories);
        adapter.setCategoryActionListener(new CategoryActionListener() {
            @Override
            public void onMoveToMore(int pos) {
                List<NewsCategory> categories = adapter.getCategories();
                NewsCategory game = categories.get(pos);
                // Markers have a negative defaultX; touching one only shows a toast.
                if(game.getDefaultX()>=0){
                    categories.remove(game);
                    game.setDefaultX(0);
                    // If no -2 marker is found, newPos stays 0 and becomes 1 after the increment.
                    int newPos = 0;
                    for(int i=0;i<categories.size();i++){
                        if(categories.get(i).getDefaultX()==-2){
                            newPos=i;
                            break;
                        }
                    }
                    // Places the item first in the more group. Example: moving A at index 1 in
                    // [-1, A, -2, B, C] gives [-1, -2, A, B, C] and a move from 1 to 2.
                    newPos++;
                    categories.add(newPos,game);
                    adapter.setCategories(addedCategories);
                    adapter.notifyItemMoved(pos,newPos);
                }else{
                    Toast.makeText(CateNewsActivity.this, "慢点", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMoveToAdded(int pos) {
                List<NewsCategory> categories = adapter.getCategories();
                NewsCategory game = categories.get(pos);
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
                    // Inserting at the marker's index puts the item last in the added group.
                    // Example: moving C at index 4 in [-1, -2, A, B, C] gives [-1, C, -2, A, B]
                    // and a move from 4 to 1.
                    categories.add(newPos,game);
                    adapter.setCategories(addedCategories);
                    adapter.notifyItemMoved(pos,newPos);
                }else{
                    Toast.makeText(CateNewsActivity.this, "慢点", Toast.LENGTH_SHORT).show();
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
                List<NewsCategory> categories = adapter.getCategories();
                // Removes the leading -1 marker.
                categories.remove(0);
                // Only the first -2 entry is removed; the break ends the scan there.
                for(int i=0;i<categories.size();i++){
                    if(categories.get(i).getDefaultX()==-2){
                        categories.remove(i);
                        break;
                    }
                }
                NewsPage.CateBean cate = newsPage.getCate();
                cate.setItem(categories);
                newsPage.setCate(cate);
                Intent intent = new Intent(CateNewsActivity.this,MainActivity.class);
                // The caller reads the edited page from the HHH extra.
                intent.putExtra("HHH",newsPage);
                setResult(RESULT_OK,intent);
                // The list must not be empty here, because the first category's name is stored.
                CategoryDataCache.save(CateNewsActivity.this,"save_news_per",newsPage.getCate().getItem().get(0).getName(),"1");
                finish();

            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Every holder passed in is dragged; no row type is excluded.
        itemTouchHelper.startDrag(viewHolder);
    }

}
