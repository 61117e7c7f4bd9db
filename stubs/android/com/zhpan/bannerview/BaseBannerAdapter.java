// Stand-in for the banner view library (com.zhpan.bannerview), which is not served: the page adapter
// that BannerViewPager fills its pages with (layout per page, data bound to the page's view).
package com.zhpan.bannerview;

public abstract class BaseBannerAdapter<T> {

    public abstract int getLayoutId(int viewType);

    public abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);
}
