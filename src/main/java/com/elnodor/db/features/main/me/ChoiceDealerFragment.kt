/*
 * Shows a searchable list of dealers and saves the one the user taps. Tapping search builds a
 * dealer-list event from the search text and from coordinates kept in shared preferences, then
 * passes it to the viewModel. Each SUCCESS whose data holds dealer rows rebuilds the RecyclerView
 * with those rows. Tapping a row writes that dealer's id and company name to shared preferences
 * and pops back to the previous screen.
 */
package com.elnodor.db.features.main.me

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.DealerInfo
import com.elnodor.db.events.DealerEventState
import com.elnodor.db.features.main.me.base.BaseDealerFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import kotlinx.android.synthetic.main.fragment_choice_dealer.view.*
import kotlinx.android.synthetic.main.item_fragment_choice_dealer.view.*

class ChoiceDealerFragment : BaseDealerFragment(R.layout.fragment_choice_dealer) {
    // These fields persist between searches. If the saved address is missing on a later search,
    // the last values read (or null) are sent again.
    private var latitude: Double? = null
    private var longitude: Double? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    private fun initUI() { }

    private fun initListener() {
        requireView().ivSearch.setOnClickListener {
            getDealerList()
        }
    }

    private fun subscribeObservers() {
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            when(dataState) {
                is DataState.SUCCESS -> {
                    // A SUCCESS without dealer rows leaves the current list as it is.
                    dataState.data?.getDealerListFields?.dealerList?.rows?.let { dealerList ->
                        initDealerList(dealerList)
                    }
                }
            }
        })
    }

    private fun getDealerList() {
        val location = FastSharedPreferencesUtils.getString("SELECT_LOCATION_ADDRESS")
        if (location != null) {
            longitude = FastSharedPreferencesUtils.getString("SELECT_LOCATION_LONGITUDE")?.toDouble()
            latitude = FastSharedPreferencesUtils.getString("SELECT_LOCATION_LATITUDE")?.toDouble()
        }
        // A blank search box sends no name, so every dealer is listed.
        viewModel.setEventState(
            DealerEventState.GetDealerListEvent(
                app = "0",
                companyName = if (requireView().etSearch.text.toString().isBlank()) null else requireView().etSearch.text.toString(),
                longitude = longitude,
                latitude = latitude
            )
        )
    }

    // Every result builds a new adapter and layout manager instead of updating the old adapter's
    // data.
    private fun initDealerList(dealerList: List<DealerInfo>) {
        val mAdapter = BaseAdapter.Builder<DealerInfo>()
            .setData(dealerList as ArrayList<DealerInfo>)
            .setLayoutId(R.layout.item_fragment_choice_dealer)
            .addBindView { itemView, itemData: DealerInfo, position ->
                itemView.tvCompanyName.text = if (itemData.companyName.isNullOrBlank()) "未命名" else itemData.companyName
                // Each null or blank field falls back to the same placeholder label used for the
                // company name above.
                itemView.tvContact.text = if (itemData.contact.isNullOrBlank()) "未命名" else itemData.contact
                itemView.tvContactNumber.text = if (itemData.contactNumber.isNullOrBlank()) "未命名" else itemData.contactNumber
                itemView.tvDetailedAddress.text = if (itemData.detailedAddress.isNullOrBlank()) "未命名" else itemData.detailedAddress
                itemView.setOnClickListener {
                    // Preferences are written only when the dealer has an id, but the screen is
                    // popped either way. A row without an id therefore returns without saving a
                    // choice.
                    itemData.dealerId?.let { dealerId ->
                        FastSharedPreferencesUtils.setLong("CHOICE_DEALER_DEALER_ID", dealerId)
                        FastSharedPreferencesUtils.setString("CHOICE_DEALER_COMPANY_NAME", itemData.companyName)
                    }
                    findNavController().popBackStack()
                }
            }.create()

        // A default LinearLayoutManager lays the rows out as a single vertical list.
        object : LinearLayoutManager(context) {}.apply {
            requireView().rvDealer.layoutManager = this
        }
        requireView().rvDealer.adapter = mAdapter
    }
}
