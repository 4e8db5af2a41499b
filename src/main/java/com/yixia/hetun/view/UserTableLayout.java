/*
 * Shows a profile tab strip with two tabs, works and likes, when setIsSelf(true) marks the profile
 * as the viewer's own, or a single works title otherwise. Clicking a tab moves the attached
 * ViewPager to the page whose index is that tab's enum value. The highlight (title colors and
 * indicator visibility) changes only through setSelect, so callers keep page and highlight in
 * step. setIsSelf should come before setTabTitle and setSelect, since both branch on isSelf, which
 * starts false.
 */
package com.yixia.hetun.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.hetun.R;

public class UserTableLayout extends LinearLayout {
    private ViewGroup selfLayout;

    private TextView workTitle;
    private TextView likeTitle;
    private TextView otherWorkTitle;

    private View workIndicatorLayout;
    private View likeIndicatorLayout;

    private View workIndicator;
    private View likeIndicator;

    private ViewPager viewPager;

    private boolean isSelf = false;
    /**
     * Only setTabTitle and setSelect read it, and each first overwrites it with its own argument.
     */
    private UserTab currentTab = UserTab.TAB_WORK;

    /**
     * Each value is the ViewPager page index of its tab, read by the click handlers.
     */
    public enum UserTab {
        TAB_WORK(0),
        TAB_LIKE(1);

        private int value;

        public int getValue() {
            return value;
        }

        UserTab(int value){
            this.value = value;
        }

    }


    public UserTableLayout(Context context) {
        super(context);
        initViews();
    }

    public UserTableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserTableLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates the tab markup directly into this LinearLayout; every lookup below expects its
        // id to exist in that layout.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_user_tab_layout, this);
        selfLayout = (ViewGroup) findViewById(R.id.selflayout);
        workIndicatorLayout = findViewById(R.id.indicator_work_layout);
        likeIndicatorLayout = findViewById(R.id.indicator_like_layout);
        workTitle = (TextView) findViewById(R.id.title_work);
        otherWorkTitle = (TextView) findViewById(R.id.other_title_work);
        likeTitle = (TextView) findViewById(R.id.title_like);
        workIndicator = findViewById(R.id.indicator_work);
        likeIndicator = findViewById(R.id.indicator_like);
        workIndicatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setViewPager change nothing.
                if(viewPager!=null) {
                    currentTab = UserTab.TAB_WORK;
                    viewPager.setCurrentItem(currentTab.getValue());
                }
            }
        });
        likeIndicatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewPager!=null){
                    currentTab = UserTab.TAB_LIKE;
                    viewPager.setCurrentItem(currentTab.getValue());
                }
            }
        });
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
        if(isSelf){
            selfLayout.setVisibility(VISIBLE);
            otherWorkTitle.setVisibility(GONE);
        }else{
            selfLayout.setVisibility(GONE);
            otherWorkTitle.setVisibility(VISIBLE);
        }
    }

    public void setTabTitle(UserTab tab, String title){
        if(isSelf){
            // Also records this tab as current, without touching the highlight.
            this.currentTab = tab;
            if(currentTab == UserTab.TAB_WORK){
                workTitle.setText(title);
            }else if(currentTab == UserTab.TAB_LIKE){
                likeTitle.setText(title);
            }
        }else {
            // On another user's profile the tab argument is ignored and the single title takes the
            // text.
            otherWorkTitle.setText(title);
        }
    }

    public void setSelect(UserTab tab){
        // Another user's profile has one title and no indicators, so selection is ignored.
        if(!isSelf){
            return;
        }
        this.currentTab = tab;
        // The chosen tab gets basic_white and a visible indicator; the other gets basic_white_50
        // and an INVISIBLE indicator that still keeps its space.
        if(currentTab == UserTab.TAB_WORK){
            workTitle.setTextColor(getContext().getResources().getColor(R.color.basic_white));
            likeTitle.setTextColor(getContext().getResources().getColor(R.color.basic_white_50));
            workIndicator.setVisibility(VISIBLE);
            likeIndicator.setVisibility(INVISIBLE);
        }else if(currentTab == UserTab.TAB_LIKE){
            workTitle.setTextColor(getContext().getResources().getColor(R.color.basic_white_50));
            likeTitle.setTextColor(getContext().getResources().getColor(R.color.basic_white));
            workIndicator.setVisibility(INVISIBLE);
            likeIndicator.setVisibility(VISIBLE);
        }
    }

    /**
     * Only stores the pager; no page-change listener is added, so swipes do not call setSelect
     * here.
     */
    public void setViewPager(ViewPager viewPager){
        this.viewPager = viewPager;
    }
}
