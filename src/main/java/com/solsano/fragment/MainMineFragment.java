/*
 * Shows the account area and a vertical menu list whose rows open the settings, follow-us,
 * about-us and feedback screens. initView attaches a MineRecyclerAdapter through showListData,
 * initEvent adds a touch listener that maps a tapped row's position to a screen, and onResume asks
 * the adapter to reload its data. Both login panels send their taps to onClick.
 */
package com.solsano.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.adaptor.MineRecyclerAdapter;
import com.solsano.common.UIShow;
import com.solsano.common.base.BaseFragment;
import com.solsano.common.listener.RecyclerItemClickListener;
import com.solsano.utils.ClickHelper;
import com.umeng.analytics.MobclickAgent;

public class MainMineFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.mine_login_false)
    LinearLayout loginFalse;
    @BindView(R.id.mine_login_true)
    LinearLayout loginTrue;

    @BindView(R.id.mine_avater)
    ImageView avaterIV;
    @BindView(R.id.mine_account)
    TextView accountTV;
    @BindView(R.id.mine_name)
    TextView nameTV;

    @BindView(R.id.mine_recyclerView)
    RecyclerView recyclerView;
    /**
     * Created by the first showListData call; onResume and later showListData calls only ask it to
     * reload through setDataSource.
     */
    MineRecyclerAdapter mineRecyclerAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_main_mine;
    }

    @Override
    protected void init() {
        super.init();
        ButterKnife.bind(getActivity());
    }

    @Override
    protected void initView(LayoutInflater layoutInflater) {
        super.initView(layoutInflater);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //垂直布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // On this first call the adapter is still null, so it is created and attached here.
        showListData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // setListener reads recyclerView, which must be bound by the time initEvent runs.
        setListener();

        loginFalse.setOnClickListener(this::onClick);
        loginTrue.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickHelper judges too quick after the last one are dropped before the id
        // switch.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter exists only after showListData has run; until then there is nothing to
        // reload.
        if (mineRecyclerAdapter != null) {
            mineRecyclerAdapter.setDataSource();
        }
    }

    private void setListener() {
        // Rows are told apart only by position, so this switch depends on the order of rows in
        // MineRecyclerAdapter; positions above 3 do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        //设置
                        UIShow.showMineSetActivity(getActivity());
                        break;
                    case 1:
                        //关注我们
                        UIShow.showMineAttentionusActivity(getActivity());
                        break;
                    case 2:
                        //关于我们
                        MobclickAgent.onEvent(getContext(), "Marcopay_And_AboutUs");
                        UIShow.showMineAboutusActivity(getActivity());
                        break;
                    case 3:
                        //意见反馈
                        UIShow.showMineFeedbackActivity(getActivity());
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    private void showListData() {
        // Creates and attaches the adapter on the first call; later calls refresh the existing one
        // rather than replacing it.
        if (mineRecyclerAdapter == null) {
            mineRecyclerAdapter = new MineRecyclerAdapter(getActivity());
            recyclerView.setAdapter(mineRecyclerAdapter);
        } else {
            mineRecyclerAdapter.setDataSource();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
