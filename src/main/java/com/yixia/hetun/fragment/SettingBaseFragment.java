/*
 * Empty abstract Fragment subclass with no members of its own.
 */
package com.yixia.hetun.fragment;

import android.support.v4.app.Fragment;

public abstract class SettingBaseFragment extends Fragment {
}
