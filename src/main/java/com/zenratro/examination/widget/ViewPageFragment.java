package com.zenratro.examination.widget;

import com.zenratro.examination.fragment.BaseFragment;

/**
 * Base of the pages in a FragmentActivity's ViewPager: the same init order, page launch and toast
 * as BaseFragment gives the other fragments.
 */
public abstract class ViewPageFragment extends BaseFragment {
}
