/*
 * Lists the display currencies in a vertical recycler. A tap stores the row's position as the
 * currency unit through SharedPreferencesManager, then closes the screen. The adapter is created
 * once; later refreshes ask that same adapter to reload through setDataSource.
 */
package com.solsano.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.adaptor.CurrencyRecyclerAdapter;
import com.solsano.common.base.BaseActivity;
import com.solsano.common.listener.RecyclerItemClickListener;
import com.solsano.data.SharedPreferencesManager;

/**
 * Display-currency picker (settings row 2). A row's position is the stored ZCurrencyUnit index.
 * The settings screen and the assets tab re-read the unit in onResume.
 */
public class MineCurrencyActivity extends BaseActivity {

    @BindView(R.id.mine_currency_recycler)
    RecyclerView recyclerView;
    CurrencyRecyclerAdapter currencyRecyclerAdapter;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_mine_currency);
        setBackView(getResources().getString(R.string.mine_price));
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MineCurrencyActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The first call finds no adapter yet, so it creates one and attaches it.
        showListData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setListener();
    }

    private void setListener() {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MineCurrencyActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The touch listener can report NO_POSITION (-1) for a tap that misses a bound
                // row. Returning here keeps -1 from being stored as a unit index.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The raw position is stored, so the adapter's row order must match the unit
                // indices that readers of this setting expect.
                SharedPreferencesManager.setZCurrencyUnit(position);
                // The list reloads before finish, so it reflects the new unit for as long as the
                // screen is still visible.
                showListData();
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Keeps a single adapter: created on the first call, and after that only told to reload its
     * data.
     */
    private void showListData() {
        if (currencyRecyclerAdapter == null) {
            currencyRecyclerAdapter = new CurrencyRecyclerAdapter(MineCurrencyActivity.this);
            recyclerView.setAdapter(currencyRecyclerAdapter);
        } else {
            currencyRecyclerAdapter.setDataSource();
        }
    }
}
