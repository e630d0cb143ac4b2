package com.ralsavex.yige.business.launch.fragment;

import com.ralsavex.base.page.BaseFragment;

/**
 * An empty BaseFragment subclass that adds no views or behavior.
 */
public class LaunchVideoFragment extends BaseFragment {
}
