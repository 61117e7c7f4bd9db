/*
 * Fills banner pages with articles: each page shows the article's detail photo, with one error
 * image used for loading, failure and a missing URL. A tap stores the article's title, URL and id
 * in shared preferences and then opens the web-view activity when the article has a URL or
 * content.
 */
package com.elnodor.db.features.main.me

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

class BannerAdapter(context: Context) : BaseBannerAdapter<ArticleInfo>() {

    private val mContext = context

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_banner_fragment_me
    }
    override fun bindData(
        holder: BaseViewHolder<ArticleInfo>,
        data: ArticleInfo?,
        position: Int,
        pageSize: Int
    ) {
        val imageView = holder.findViewById<ImageView>(R.id.bannerImage)
        Glide.with(mContext)
            .load(data?.detailsPhoto)
            .error(R.mipmap.ic_img_load_error)
            .placeholder(R.mipmap.ic_img_load_error)
            .fallback(R.mipmap.ic_img_load_error)
            .into(imageView)
        imageView.setOnClickListener {
            // Each key is written only when its value is non-null, so a null field leaves whatever
            // an earlier tap stored under that key.
            data?.detailsTitle?.let { it1 ->
                FastSharedPreferencesUtils.setString("CURRENT_WEB_VIEW_ACTIVITY_TITLE", it1)
            }
            data?.remark?.let { it1 ->
                FastSharedPreferencesUtils.setString("CURRENT_WEB_VIEW_ACTIVITY_URL", it1)
            }
            data?.articleClassifyDetailsId?.let { it1 ->
                FastSharedPreferencesUtils.setLong("CURRENT_WEB_VIEW_ACTIVITY_ARTICLE_ID", it1)
            }
            // Nothing opens when both remark and detailsContent are null or empty, although the
            // preferences above have already been written by then.
            if (data?.remark == null || data?.remark == "") {
                if (data?.detailsContent == null || data?.detailsContent == "") return@setOnClickListener
            }
            mContext.startActivity(Intent(mContext, WebViewActivity::class.java))
        }
    }
}
