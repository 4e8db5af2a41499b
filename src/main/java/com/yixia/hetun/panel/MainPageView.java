/*
 * Builds one feed page: it inflates its layout, wraps the inflated player surface in a VideoPlayer
 * and keeps a title view, then passes the page index and video URLs on to that player.
 */
package com.yixia.hetun.panel;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.yixia.hetun.R;
import com.yixia.hetun.player.VideoPlayer;
import com.yixia.hetun.bean.VideoBean;

public class MainPageView extends ConstraintLayout {

    private TextView    titleView;

    private VideoPlayer player;

    private int         position;

    public MainPageView(Context context) {
        super(context);
        initViews(context);
    }

    public MainPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MainPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Each constructor ends here, so titleView and player exist before any setter runs.
     */
    private void initViews(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_page, this);

        player = new VideoPlayer(context, (PlayerView) findViewById(R.id.player_view));

        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public void setPosition(int position) {
        this.position = position;
        // The title shows the raw index as text; for example, position 3 shows "3".
        titleView.setText(String.valueOf(position));
        player.setIndex(position);
    }

    public void setVideoBean(VideoBean bean) {
        // bean must be non-null, since its play URL is read directly.
        player.playUrl(bean.getPlayUrl());
    }

    public void setUrl(String url) {
        player.playUrl(url);
    }
}
