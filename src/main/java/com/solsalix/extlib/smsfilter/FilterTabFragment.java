/*
 * Hosts a two-page tab screen. onCreate builds the two child fragments in a fixed order,
 * onCreateView finds the pager, tab strip, settings icon and title, and onActivityCreated wires
 * them together. The fragments list order must match titles, because the pager adapter reads page
 * titles from this fragment by index. The settings icon opens the settings screen, and tapping the
 * title closes the host activity.
 */
package com.solsalix.extlib.smsfilter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.widget.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 过滤短信-选项卡
 */
public final class FilterTabFragment extends Fragment
{
    // 拦截记录
    private SmsInterceptFragment smsInterceptFragment;
    
    // 未拦截陌生短信
    private InterceptListFragment interceptListFragment;
    
    /**
     * Raw list of the child pages: index 0 is the intercept record page and index 1 is the
     * unintercepted-message page.
     */
    private ArrayList fragments;
    
    // 选项卡
    private SlidingTabLayout tabLayout;
    
    // 选项卡对应的页面
    private ViewPager viewPager;
    
    // 顶部-设置按钮
    private ImageView actionButton = null;
    
    // 顶部标题，点击返回
    private TextView titleView;
    
    /**
     * Read by TabPagerAdapter.getPageTitle by position, so its length and order must stay in step
     * with fragments.
     */
    final String[] titles = {
        "拦截记录", "未拦截陌生短信"
    };
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        fragments = new ArrayList();
        interceptListFragment = new InterceptListFragment();
        smsInterceptFragment = new SmsInterceptFragment();
        fragments.add(smsInterceptFragment);
        fragments.add(interceptListFragment);
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.sms_fragment_layout, container, false);
        viewPager = (ViewPager)view.findViewById(R.id.sms_viewpager);
        tabLayout = (SlidingTabLayout)view.findViewById(R.id.sms_sliding_tabs);
        // 选中时的颜色
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.sms_unclicked_blue));
        
        actionButton = (ImageView)view.findViewById(R.id.sms_btn);
        titleView = (TextView)view.findViewById(R.id.sms_title);
        return view;
    }
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        // Done here because by this point both the fragments list from onCreate and the views
        // found in onCreateView exist.
        TabPagerAdapter adapter = new TabPagerAdapter(this, getFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        actionButton.setOnClickListener(new SettingClickListener(this));
        titleView.setOnClickListener(new FinishClickListener(this));
    }
}
