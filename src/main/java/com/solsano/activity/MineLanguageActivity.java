/*
 * Shows a vertical list of languages and switches the app language when a row is tapped. init sets
 * the layout, the back-titled header and the view bindings. initView gives the recycler a layout
 * manager and its adapter, and initEvent installs the tap listener. recyclerView stays null until
 * ButterKnife.bind in init has run, so init must come before initView and initEvent. A tap stores
 * the choice, refreshes the list and hands off to UIShow to restart for the new language.
 */
package com.solsano.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.adaptor.LanguageRecyclerAdapter;
import com.solsano.common.UIShow;
import com.solsano.common.base.BaseActivity;
import com.solsano.common.listener.RecyclerItemClickListener;
import com.solsano.utils.ZLanguage;

public class MineLanguageActivity extends BaseActivity {

    @BindView(R.id.mine_language_recycler)
    RecyclerView recyclerView;
    LanguageRecyclerAdapter languageRecyclerAdapter;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_mine_language);
        setBackView(getResources().getString(R.string.mine_language_lang));
        // Binding must follow setContentView, because before it the recycler id cannot be found
        // and the bind fails.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MineLanguageActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        showListData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setListener();
    }

    private void setListener(){
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MineLanguageActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row position itself is passed as the language index, so reordering the
                // adapter's rows changes which language each row selects.
                ZLanguage.getInstance().setLangueage(position);
                showListData();
                UIShow.RestartForLanguageChange(MineLanguageActivity.this);
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    private void showListData(){
        // The adapter is created once and attached. Later calls only ask it to reload, so the
        // recycler keeps the same adapter instance.
        if(languageRecyclerAdapter == null){
            languageRecyclerAdapter = new LanguageRecyclerAdapter(MineLanguageActivity.this);
            recyclerView.setAdapter(languageRecyclerAdapter);
        }else{
            languageRecyclerAdapter.setDataSource();
        }
    }

}
