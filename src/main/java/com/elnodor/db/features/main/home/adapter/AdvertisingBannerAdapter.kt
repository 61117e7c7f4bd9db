/*
 * Fills the home page banner with ArticleInfo items. Each page loads the article's photo with
 * Glide. When a page is tapped, its title, URL (taken from remark) and article id are saved to
 * shared preferences, and then WebViewActivity is opened with a plain Intent. Those preference
 * keys are the only values passed along here.
 */
package com.elnodor.db.features.main.home.adapter

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.domain.model.ArticleInfo
import com.elnodor.db.features.webview.WebViewActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/**
 *  首页广告轮播adapter
 */
class AdvertisingBannerAdapter(context: Context): BaseBannerAdapter<ArticleInfo>() {

    //用于跳转到WebViewActivity activity
    private val mContext: Context = context

    /**
     * Every viewType uses this same layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_banner_fragment_me
    }

    /**
     * The layout must contain a bannerImage view. The same error image is used for loading,
     * failure and a null photo.
     */
    override fun bindData(holder: BaseViewHolder<ArticleInfo>, data: ArticleInfo?, position: Int, pageSize: Int) {
        val imageView: ImageView = holder.findViewById(R.id.bannerImage)
        //绑定数据
        Glide.with(mContext)
            .load(data?.detailsPhoto)
            .error(R.mipmap.ic_img_load_error)
            .placeholder(R.mipmap.ic_img_load_error)
            .fallback(R.mipmap.ic_img_load_error)
            .into(imageView)
        //设置点击监听事件
        imageView.setOnClickListener {
            //需要跳转到WebViewActivity中设置的的参数
            data?.detailsTitle?.let { it1 ->
                FastSharedPreferencesUtils.setString(
                    "CURRENT_WEB_VIEW_ACTIVITY_TITLE",
                    it1
                )
            }
            // A null field is not written, so the value saved for an earlier banner stays in
            // place.
            data?.remark?.let { it1 ->
                FastSharedPreferencesUtils.setString(
                    "CURRENT_WEB_VIEW_ACTIVITY_URL",
                    it1
                )
            }
            data?.articleClassifyDetailsId?.let { it1 ->
                FastSharedPreferencesUtils.setLong(
                    "CURRENT_WEB_VIEW_ACTIVITY_ARTICLE_ID",
                    it1
                )
            }
            // The activity opens when remark is non-empty, or else when detailsContent is
            // non-empty. If both are empty, nothing opens, but the preferences have already been
            // written.
            if (data?.remark != null && data.remark != "") {
                mContext.startActivity(Intent(mContext, WebViewActivity::class.java))
            } else if (data?.detailsContent != null && data.detailsContent != "") {
                mContext.startActivity(Intent(mContext, WebViewActivity::class.java))
            }
        }
    }
}
