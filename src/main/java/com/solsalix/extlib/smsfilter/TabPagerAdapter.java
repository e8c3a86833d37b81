/*
 * Pager adapter that serves tab fragments from a list supplied by the owner and page titles from
 * the owner's titles array, so the two must match in length and order.
 */
package com.solsalix.extlib.smsfilter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Tab的adapter
 */
final class TabPagerAdapter extends FragmentStatePagerAdapter
{
    
    private ArrayList fragments;
    
    private FilterTabFragment owner;
    
    public TabPagerAdapter(FilterTabFragment owner, FragmentManager manager)
    {
        super(manager);
        fragments = new ArrayList();
        this.owner = owner;
    }
    
    public final void setFragments(ArrayList arrayList)
    {
    	// Keeps a reference to the caller's list instead of copying it, replacing the empty list
    	// made in the constructor.
    	this.fragments = arrayList;
    }
    
    @Override
    public final Fragment getItem(int i)
    {
        return (Fragment)fragments.get(i);
    }
    
    @Override
    public final int getCount()
    {
        return fragments.size();
    }
    
    @Override
    public final CharSequence getPageTitle(int position)
    {
        return owner.titles[position];
    }
}
