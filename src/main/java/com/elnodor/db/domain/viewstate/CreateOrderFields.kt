/*
 * Validates an OrderInfo before creation, returning NewOrderError.none() when productId and number
 * are set and mustFillAllFields() otherwise.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.OrderInfo

data class CreateOrderFields(
    var order: OrderInfo
) {

    /**
     * The new order must have all of the following:
     * - productId (not -1)
     * - number
     */
    fun isValidForNewOrder(): String {
        // productId must be non-null and not -1, compared as a Long; number is checked only for
        // null, not for its value.
        return  if (
            !(order.productId == null
                    || order.productId == (-1).toLong()
                    || order.number == null)

        ) {
            NewOrderError.none()
        } else {
            NewOrderError.mustFillAllFields()
        }
    }

    class NewOrderError {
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
