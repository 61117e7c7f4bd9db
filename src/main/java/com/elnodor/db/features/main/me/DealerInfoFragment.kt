/*
 * Shows the current user's dealer record on a read-only screen. On view creation it sets the title
 * and asks the shared view model for details, using the dealer id from the cached user. It then
 * wires the back arrow and starts observing data state. The request goes out before the observer
 * is attached, and the result arrives through viewModel.dataState. A successful payload is
 * unpacked into text fields and three Glide image loads.
 */
package com.elnodor.db.features.main.me

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.DealerInfo
import com.elnodor.db.events.DealerEventState
import com.elnodor.db.features.main.me.base.BaseDealerFragment

class DealerInfoFragment : BaseDealerFragment(R.layout.fragment_dealer_info) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    private fun initUI(){
        view?.findViewById<TextView>(R.id.tvTitle)?.text = "经销商信息"
        getDetails()
    }

    private fun initListener(){
        view?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    private fun subscribeObservers(){
        // Every state, including loading and error ones, is first forwarded to the host listener.
        // Only a SUCCESS with a dealer at the end of the nested path reaches updateUI, and a null
        // at any link leaves the screen unchanged.
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState->
            run {
                dataStateChangeListener?.onDataStateChangeListener(dataState)
                when(dataState){
                    is DataState.SUCCESS->{
                        dataState.data?.getDealerDetailsFields?.dealer?.data?.let { dealerInfo->
                            updateUI(dealerInfo)
                        }
                    }
                }
            }
        })
    }

    private fun getDetails(){
        // Nothing is requested when no cached user is present yet. When one is, dealerId must be
        // non-null or the !! throws NullPointerException.
        accountViewModel.cachedUserViewEntity.value?.let {userInfo->
            viewModel.setEventState(DealerEventState.GetDetailsEvent(userInfo.dealerId!!))
        }
    }

    private fun updateUI(dearlerInfo: DealerInfo){
        view?.findViewById<TextView>(R.id.tvCompanyName)?.text = dearlerInfo.companyName
        view?.findViewById<TextView>(R.id.tvNatureBusiness)?.text = dearlerInfo.natureBusiness
        view?.findViewById<TextView>(R.id.tvMaintenance)?.text = dearlerInfo.maintenance
        view?.findViewById<TextView>(R.id.tvLicenseNumber)?.text = dearlerInfo.licenseNumber
        view?.findViewById<TextView>(R.id.tvDetailedAddress)?.text = dearlerInfo.detailedAddress
        view?.findViewById<TextView>(R.id.tvLegalName)?.text = dearlerInfo.legalName
        view?.findViewById<TextView>(R.id.tvLegalIdNumber)?.text = dearlerInfo.legalIdNumber
        view?.findViewById<TextView>(R.id.tvContactName)?.text = dearlerInfo.contact
        view?.findViewById<TextView>(R.id.tvContactNumber)?.text = dearlerInfo.contactNumber
        // 营业执照
        context?.let {
            // For each image, Glide shows the placeholder while loading, the error image if the
            // load fails and the fallback when the URL is null. The !! on the target view throws
            // if the fragment has no view at that moment.
            Glide.with(it).load(dearlerInfo.license).error(R.mipmap.ic_img_load_error).placeholder(
                R.mipmap.ic_log).fallback(R.mipmap.ic_log).into(view?.findViewById(R.id.ivBusinessLicense)!!)
            // 身份证正面照片
            Glide.with(it).load(dearlerInfo.photoFront).error(R.mipmap.ic_img_load_error).placeholder(
                R.mipmap.ic_log).fallback(R.mipmap.ic_log).into(view?.findViewById(R.id.ivIDCardFront)!!)
            // 身份证反面照片
            Glide.with(it).load(dearlerInfo.photoReverse).error(R.mipmap.ic_img_load_error).placeholder(
                R.mipmap.ic_log).fallback(R.mipmap.ic_log).into(view?.findViewById(R.id.ivIDCardBack)!!)
        }
    }
}
