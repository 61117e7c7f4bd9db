/*
 * Holds an optional dealer being created and checks whether every required field is filled,
 * returning a status string from the nested NewDealerError helpers.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.DealerInfo

data class CreateDealerFields(
    var dealer: DealerInfo? = null
) {

    /**
     * Returns none() only for a non-null dealer whose listed text fields are non-empty and whose
     * address and coordinates are non-null; otherwise mustFillAllFields().
     */
    fun isValidForNewDealer(): String{
        if (dealer != null) {
            // The `!!` is repeated because a var property can't be smart-cast; `&&` stops at the
            // first missing field.
            if (!dealer!!.companyName.isNullOrEmpty()
                && !dealer!!.natureBusiness.isNullOrEmpty()
                && !dealer!!.maintenance.isNullOrEmpty()
                && !dealer!!.licenseNumber.isNullOrEmpty()
                && !dealer!!.license.isNullOrEmpty()
                && dealer!!.detailedAddress != null
                && dealer!!.longitude != null
                && dealer!!.latitude != null
                && !dealer!!.legalName.isNullOrEmpty()
                && !dealer!!.legalIdNumber.isNullOrEmpty()
                && !dealer!!.photoFront.isNullOrEmpty()
                && !dealer!!.photoReverse.isNullOrEmpty()
                && !dealer!!.contact.isNullOrEmpty()
                && !dealer!!.contactNumber.isNullOrEmpty()
            ){
                return NewDealerError.none()
            }
            else {
                return NewDealerError.mustFillAllFields()
            }
        }
        else{
            return NewDealerError.mustFillAllFields()
        }
    }


    /**
     * Its companion functions supply the fixed result strings and are called without an instance.
     */
    class NewDealerError {
        companion object {
            fun mustFillAllFields(): String {
                return "所有字段都是必需的"
            }

            fun none(): String {
                return "success"
            }
        }
    }
}
