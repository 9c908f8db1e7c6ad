/*
 * Shows one program: it reads the Program passed in the intent, requests that program's detail
 * page, fills the header views and splits the returned albums into groups that become the pager's
 * pages and tabs. The response callback stores albumType and programName, which sourceOnClick
 * reads later to choose how a tapped album opens. Album taps arrive from SourceListFragment
 * through sourceOnClick, and URL picks from AlbumDialogFragment through onItemClicked; both end in
 * PageOpener or in SingleRaceActivity.
 */
package com.cydefen.zhibodi.programdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.core.BaseActivity;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.DetailProgramPage;
import com.cydefen.zhibodi.datasource.entity.item.Program;
import com.cydefen.zhibodi.datasource.entity.item.ProgramAlibum;
import com.cydefen.zhibodi.datasource.entity.item.ProgramUrl;
import com.cydefen.zhibodi.programdetail.adapter.AlbumPagerAdapter;
import com.cydefen.zhibodi.programdetail.dialog.AlbumDialogFragment;
import com.cydefen.zhibodi.util.ImageLoader;
import com.cydefen.zhibodi.util.PageOpener;
import com.cydefen.zhibodi.weiget.TopBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class DetailProgramActivity extends BaseActivity implements SourceListFragment.OnSourceClickListener, AlbumDialogFragment.OnUrlClickListener {

    private ImageView iconView;
    private TextView nameView;
    private TextView sourceView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView hostView;
    /**
     * Set from the intent extra; inside the response callback a local of the same name holds the
     * detail info instead.
     */
    private Program program;
    private TopBar topBar;
    private String programName;

    /**
     * Stays 0 until the response arrives, so a tap before then reaches the unsupported branch of
     * sourceOnClick.
     */
    private int albumType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_program);
        initViews();


        // If the extra is absent, the cast yields null and the getId() call on the next line
        // throws a NullPointerException.
        program = (Program) getIntent().getSerializableExtra("program");
        ServiceFactory.getDetailProgramService().fetchDetailProgram("8", program.getId())
                .enqueue(new Callback<DetailProgramPage>() {
                    // response
                    @Override
                    public void onResponse(Call<DetailProgramPage> call, Response<DetailProgramPage> response) {
                        if (response.body() == null) {
                            return;
                        }
                        DetailProgramPage.InfoBean program = response.body().getInfo();
                        albumType = program.getAlbumType();
                        programName = program.getName();
                        bindProgramInfo(program);

                        List<ProgramAlibum> programAlibumList = response.body().getAlibumList();
                        if (programAlibumList.isEmpty()) {
                            return;
                        }
                        ArrayList<ArrayList<ProgramAlibum>> totalSourceList = new ArrayList<>();
                        ArrayList<ProgramAlibum> programSourceList = new ArrayList<>();

                        // When getShowNum() is 1, each album name gets its getNum() value inserted
                        // into the literal, so number 12 with name X becomes "第12期 X".
                        if (program.getShowNum() == 1) {
                            // 设置第一个的名字
                            programAlibumList.get(0).setName("第" + programAlibumList.get(0).getNum() + "期 " + programAlibumList.get(0).getName());
                        }
                        // The album list is not empty here; the first album always
                        // opens the first group, so groups keep the order in which their names
                        // first appear.
                        programSourceList.add(programAlibumList.get(0));
                        totalSourceList.add(programSourceList);

                        // group the albums by group name, one list per group
                        for (int i = 1; i < programAlibumList.size(); i++) {
                            if (program.getShowNum() == 1) {
                                programAlibumList.get(i).setName("第" + programAlibumList.get(i).getNum() + "期 " + programAlibumList.get(i).getName());
                            }
                            int index;
                            for (index = 0; index < totalSourceList.size(); index++) {
                                String groupName = programAlibumList.get(i).getGroupname();
                                // getGroupname() is called on every album after the first, so a
                                // null group name on one of them throws here.
                                if (groupName.equals(totalSourceList.get(index).get(0).getGroupname())) {
                                    totalSourceList.get(index).add(programAlibumList.get(i));
                                    break;
                                }
                            }
                            // The loop only runs to completion when no group matched, and in that
                            // case the album starts a new group at the end.
                            if (index == totalSourceList.size()) {
                                ArrayList<ProgramAlibum> list = new ArrayList<>();
                                list.add(programAlibumList.get(i));
                                totalSourceList.add(list);
                            }
                        }
                        // Each inner list becomes one page, in the same order as the groups were
                        // built.
                        viewPager.setAdapter(new AlbumPagerAdapter(getSupportFragmentManager(), totalSourceList));
                        tabLayout.setupWithViewPager(viewPager);
                    }

                    // failure: cancel the call unless already cancelled
                    @Override
                    public void onFailure(Call<DetailProgramPage> call, Throwable t) {
                        if (!call.isCanceled()) {
                            call.cancel();
                        }
                    }
                });
    }

    private void initViews() {
        iconView = findViewById(R.id.iv_detail_program_icon);
        nameView = findViewById(R.id.tv_detail_program_name);
        sourceView = findViewById(R.id.tv_detail_program_source);
        tabLayout = findViewById(R.id.tl_detail_program);
        viewPager = findViewById(R.id.vp_detail_program);
        hostView = findViewById(R.id.tv_detail_program_host);
        topBar = findViewById(R.id.tb_program_detail);
    }

    private void bindProgramInfo(DetailProgramPage.InfoBean program) {
        // Loads the image with the application context.
        ImageLoader.with(ZhibodiApp.getInstance()).load(program.getImg()).into(iconView);
        nameView.setText(program.getName());
        sourceView.setText("来源: " + program.getPlat());
        hostView.setText("主持人: " + program.getAuthor());
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick() {
                DetailProgramActivity.this.finish();
            }

            // The right button is left without an action on this screen.
            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    public void onItemClicked(ProgramUrl url) {
        new PageOpener.Builder()
                .setContext(this)
                .setName(url.getUrl())
                .setUrl(url.getPlat())
                .build();
    }

    @Override
    public void sourceOnClick(ProgramAlibum alibum) {
        System.out.println(albumType);
        // SourceListFragment only calls this method for albums with exactly one URL, so get(0)
        // picks that single entry.
        if (albumType == 1) {
            new PageOpener.Builder()
                    .setContext(this)
                    .setName(alibum.getUrls().get(0).getUrl())
                    .setUrl(alibum.getUrls().get(0).getPlat())
                    .build();
        } else if (albumType == 2) {
            // SingleRaceActivity reads these two extras under the same keys in its onCreate.
            Intent intent = new Intent(this, SingleRaceActivity.class);
            intent.putExtra("gameId", alibum.getId());
            intent.putExtra("gameRaceName", programName);
            startActivity(intent);
        } else {
            // Covers every other value, including the 0 that applies before the response is
            // stored.
            Toast.makeText(this, "改版不支持，请升级", Toast.LENGTH_SHORT).show();
        }
    }
}
