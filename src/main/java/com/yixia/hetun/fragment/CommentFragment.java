/*
 * Hosts a library comment list as a child fragment. After the activity is created, setupComments
 * builds the request bean with a content id, an author id and empty tags. It then swaps the list
 * into yxcomment_frame and hands it the bean with a DefaultCommentCallback. The list fragment
 * survives view recreation, while a new callback is made each time.
 */
package com.yixia.hetun.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.fragment.YXCommentListFragment;
import com.yixia.comment.host.CommentActivityHelper;
import com.yixia.hetun.R;

public class CommentFragment extends Fragment {

    private View rootView;
    private YXCommentListFragment commentListFragment;
    private DefaultCommentCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        // Created once per instance, so a rebuilt view shows the same list fragment again.
        if (commentListFragment == null) {
            commentListFragment = new YXCommentListFragment();
        }
        callback = new DefaultCommentCallback();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupComments();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on every onActivityCreated, so each new view replaces the container contents and passes
     * fresh data to the list.
     */
    private void setupComments() {
        YXCommentInfoGenerateBean commentParam = new YXCommentInfoGenerateBean();
        commentParam.setContentId("999999999");
        commentParam.setAuthorId("10004015");
        commentParam.setTags("");
        replaceChildFragment(commentListFragment, R.id.yxcomment_frame);
        commentListFragment.setData(commentParam, callback);
    }

    /**
     * Fixed answers for the comment host interface: input visibility follows the enabled field,
     * which starts false; times are 0; every author pair counts as the same; the keyboard is
     * reported as showing; no comment area view is returned.
     */
    class DefaultCommentCallback implements CommentActivityHelper {
        private boolean enabled;

        @Override
        public boolean isInputVisible(Activity activity) {
            return enabled;
        }

        @Override
        public long getEnterTime(Activity activity) {
            return 0;
        }

        @Override
        public boolean isSameAuthor(String id, String user) {
            return true;
        }

        @Override
        public long getExitTime(Activity activity) {
            return 0;
        }

        @Override
        public void resetState(Activity activity) {

        }

        @Override
        public View findCommentArea(Activity activity) {
            return null;
        }

        @Override
        public boolean isKeyboardShowing(Activity activity) {
            return true;
        }

    }

    /**
     * 替换子fragment
     */
    protected boolean replaceChildFragment(Fragment fragment, int containerId) {
        // Any exception from the transaction is printed and becomes a false return instead of
        // propagating.
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(containerId, fragment);
            // Allows committing after the host's state is saved, at the cost of the change being
            // lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
