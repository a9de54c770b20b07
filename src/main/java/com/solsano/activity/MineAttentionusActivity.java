/*
 * Shows the follow-us list. init sets the layout and title and binds the recycler, then initView
 * gives it a vertical layout manager and an AttentionRecyclerAdapter built with this activity. The
 * activity keeps no data of its own.
 */
package com.solsano.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.adaptor.AttentionRecyclerAdapter;
import com.solsano.common.base.BaseActivity;

/**
 * "Follow us": the fixed channel list. Tapping a row copies its link and toasts; the adapter's
 * row click does that.
 */
public class MineAttentionusActivity extends BaseActivity {

    @BindView(R.id.mine_attention_recycler)
    RecyclerView recyclerView;
    AttentionRecyclerAdapter attentionRecyclerAdapter;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_mine_attention);
        setBackView(getResources().getString(R.string.mine_concert));
        // recyclerView is bound here, and initView relies on that, so init must run before
        // initView.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MineAttentionusActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the activity as its context and supplies both the rows and their tap
        // handling.
        attentionRecyclerAdapter = new AttentionRecyclerAdapter(MineAttentionusActivity.this);
        recyclerView.setAdapter(attentionRecyclerAdapter);
    }
}
