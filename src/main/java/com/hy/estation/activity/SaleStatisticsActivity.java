/*
 * Builds a two-tab statistics screen. Both fragments are attached in onCreate, each to its own
 * container. Tapping a tab only toggles which container is visible and restyles the tab strip, so
 * neither fragment is rebuilt when the user switches tabs.
 */
package com.hy.estation.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hy.estation.base.BaseFragmentActivity;
import com.hy.estation.fragment.SquadFragment1;
import com.hy.estation.fragment.StatisticsFragment;
import com.hy.estations.R;

/**
 * Two-tab screen: tv_spstj shows the StatisticsFragment container and tv_bctj the SquadFragment1
 * container.
 */
public class SaleStatisticsActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * frame holds the StatisticsFragment and frame1 the SquadFragment1; ll_mxx is the tab strip,
     * whose background changes to mark the active tab.
     */
    private LinearLayout ll_back,ll_mxx,frame1,frame;
    private TextView tv_spstj,tv_bctj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_statistics_one);

        // initViews must run before addListener, because addListener sets listeners on the fields
        // that initViews fills; in the other order those fields are still null.
        initViews();
        addListener();


        // Each fragment goes into its own container in a separate transaction, and both exist from
        // the start; which one the user sees depends only on the visibility of frame and frame1.
        StatisticsFragment fragment2 = new StatisticsFragment();
        FragmentManager fm2 = getSupportFragmentManager();
        FragmentTransaction bt2 = fm2.beginTransaction();
        bt2.replace(R.id.frame,fragment2);
        bt2.commit();

        SquadFragment1 fragment1 = new SquadFragment1();
        FragmentManager fm1 = getSupportFragmentManager();
        FragmentTransaction bt1 = fm1.beginTransaction();
        bt1.replace(R.id.frame1,fragment1);
        bt1.commit();
    }

    private void initViews() {
        ll_back = findViewById(R.id.ll_back);
        ll_mxx = findViewById(R.id.ll_mxx);
        tv_spstj = findViewById(R.id.tv_spstj);
        tv_bctj = findViewById(R.id.tv_bctj);
        frame1 = findViewById(R.id.frame1);
        frame = findViewById(R.id.frame);
    }

    private void addListener() {
        ll_back.setOnClickListener(this);
        tv_spstj.setOnClickListener(this);
        tv_bctj.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The chosen tab's text gets the heise colour and the other tab gets huangse, while ll_mxx
        // switches between ecz_dzjm and ecz_sdyz to match.
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_spstj:
                frame.setVisibility(View.VISIBLE);
                frame1.setVisibility(View.GONE);
                ll_mxx.setBackgroundResource(R.drawable.ecz_dzjm);
                tv_bctj.setTextColor(getResources().getColor(R.color.huangse));
                tv_spstj.setTextColor(getResources().getColor(R.color.heise));
                break;
            case R.id.tv_bctj:
                frame1.setVisibility(View.VISIBLE);
                frame.setVisibility(View.GONE);
                ll_mxx.setBackgroundResource(R.drawable.ecz_sdyz);
                tv_spstj.setTextColor(getResources().getColor(R.color.huangse));
                tv_bctj.setTextColor(getResources().getColor(R.color.heise));
                break;
        }
    }
}
