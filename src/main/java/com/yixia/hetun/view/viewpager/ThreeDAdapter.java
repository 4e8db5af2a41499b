package com.yixia.hetun.view.viewpager;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.view.ViewPagerItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ViewPagerItemView per video of the list. Pages leaving the pager release their player. After
 * setRefresh(true) every page is built again for the new list; otherwise a page stays while its
 * video keeps its position, and the others are built again.
 */
public class ThreeDAdapter extends PagerAdapter {

    private final List<VideoBean> videos = new ArrayList<>();
    private final Map<Integer, ViewPagerItemView> views = new HashMap<>();
    private final Map<View, VideoBean> bound = new HashMap<>();
    private ViewPagerItemView currentView;
    private boolean refresh;

    public void setVideos(List<VideoBean> list) {
        videos.clear();
        if (list != null) {
            videos.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
        notifyDataSetChanged();
        this.refresh = false;
    }

    /** Binds the page at the position again to its (changed) video. */
    public void refreshItem(int position) {
        ViewPagerItemView view = views.get(position);
        if (view != null && position >= 0 && position < videos.size()) {
            view.setDetailVideoBean(videos.get(position));
        }
    }

    public Map<Integer, ViewPagerItemView> getViews() {
        return views;
    }

    public ViewPagerItemView getCurrentView() {
        return currentView;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewPagerItemView view = new ViewPagerItemView(container.getContext());
        view.setTag(position);
        view.setVideoBean(videos.get(position));
        bound.put(view, videos.get(position));
        container.addView(view);
        views.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPagerItemView view = (ViewPagerItemView) object;
        view.getMediaController().setCompletionListener(null);
        view.getMediaController().release();
        view.clearListener();
        container.removeView(view);
        bound.remove(view);
        if (views.get(position) == view) {
            views.remove(position);
        }
        if (currentView == view) {
            currentView = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentView = (ViewPagerItemView) object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (refresh) {
            return POSITION_NONE;
        }
        // a page stays where it is only while the list still holds its video there
        Object tag = ((View) object).getTag();
        return tag instanceof Integer && (Integer) tag < videos.size() && videos.get((Integer) tag) == bound.get(object)
                ? (Integer) tag : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
