/*
 * Gives comment screens a shared fragment lifecycle. onCreate stores the host activity and the
 * fragment itself, then starts the string helper from the shared comment config. The first
 * onCreateView inflates the subclass layout and runs the argument, view, data and listener hooks
 * in that order. Later calls return the cached view and do not run the hooks again.
 */
package com.yixia.comment.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.comment.YXCommentConfig;
import com.yixia.comment.YXCommentException;
import com.yixia.comment.util.StringUtil;

public abstract class BaseFragment extends Fragment {
	protected View rootView;
	protected Activity activity;
	protected Fragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = getActivity();
		fragment = this;

		// Runs before super.onCreate. If the config lookup throws, the exception is only printed
		// and creation goes on without the helper being started.
		applyConfig();

		super.onCreate(savedInstanceState);
	}

	private void applyConfig() {
		try {
			StringUtil.init(YXCommentConfig.getInstance().getContext());
		} catch (YXCommentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView lives as long as the fragment instance, so the four hooks run once even when
		// the view is requested again.
		if (rootView == null) {
			rootView = inflater.inflate(getLayoutId(), container, false);

			initArgs();
			initViews();
			initData();
			initListeners();
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	protected boolean isInvalid() {
		// True when the activity is missing or finishing, or when the fragment is not added.
		// onActivityResult checks it before replaying a click.
		return activity == null || activity.isFinishing() || fragment == null || !fragment.isAdded();
	}

	protected abstract int getLayoutId();

	protected abstract void initArgs();

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initListeners();

}
