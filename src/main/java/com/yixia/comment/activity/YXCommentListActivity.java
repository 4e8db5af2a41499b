/*
 * Screen that shows a comment list: it reads the creation info from the intent, puts a
 * refresh-enabled YXCommentListFragment into its frame, and hands it that info plus a
 * CommentActivityHelper. The helper gives fixed answers except for the exit time and the comment
 * area, which is a header view inflated here. The back button finishes the activity, and refresh
 * events arrive through EventBus on the main thread.
 */
package com.yixia.comment.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.yixia.comment.R;
import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.data.CommentRefreshEvent;
import com.yixia.comment.fragment.YXCommentListFragment;
import com.yixia.comment.host.CommentActivityHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YXCommentListActivity extends BaseActivity {

    /**
     * Set when the activity object is built; getExitTime measures elapsed time from this value.
     */
    private long startTime = System.currentTimeMillis();
    private RelativeLayout titleLayout;
    private View headerView;
    private YXCommentListFragment commentListFragment;
    private YXCommentInfoGenerateBean commentInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.yxcomment_activity_list;
    }

    @Override
    protected void initViews() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.yxcomment_view_list_header, null);

        titleLayout = (RelativeLayout) findViewById(R.id.yxcomment_title_lay);
    }

    @Override
    protected boolean shouldInit() {
        // Reads the extra named yxCommentCreateInfo. Init is reported as wanted only when that
        // extra holds a value.
        commentInfo = (YXCommentInfoGenerateBean) getIntent().getExtras().get("yxCommentCreateInfo");

        return commentInfo != null;
    }

    @Override
    protected void initExtra() {
        // The fragment is created once and reused on later calls, but the replace and setData
        // still run each time.
        if (commentListFragment == null) {
            commentListFragment = new YXCommentListFragment();
            commentListFragment.setRefreshEnabled(true);
        }
        replaceFragment(commentListFragment, R.id.yxcomment_frame);
        commentListFragment.setData(commentInfo, new CommentActivityHelper() {

            @Override
            public boolean isKeyboardShowing(Activity activity) {
                return false;
            }

            @Override
            public long getEnterTime(Activity activity) {
                return 0;
            }

            @Override
            public long getExitTime(Activity activity) {
                // Milliseconds since startTime; for example, an activity created at 1000 and asked
                // at 4500 gives 3500.
                return System.currentTimeMillis() - startTime;
            }

            @Override
            public boolean isSameAuthor(String first, String second) {
                // Any two author ids count as the same.
                return true;
            }

            @Override
            public View findCommentArea(Activity activity) {
                return headerView;
            }

            @Override
            public boolean isInputVisible(Activity activity) {
                return false;
            }

            @Override
            public void resetState(Activity activity) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yxcomment_iv_back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentListHeaderView(final CommentRefreshEvent refreshEvent) {
        // A null event is ignored.
        if (refreshEvent == null) {
            return;
        }


    }
}
