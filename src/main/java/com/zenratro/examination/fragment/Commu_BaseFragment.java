package com.zenratro.examination.fragment;

/**
 * Base of the community pages: a page loads its data only once it is shown (lazyLoad).
 */
public abstract class Commu_BaseFragment extends BaseFragment {
	/**
	 * Whether the page is the one shown in its ViewPager.
	 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	/**
	 * 
	 * 页面显示时加载数据
	 */
	protected abstract void lazyLoad();
}
