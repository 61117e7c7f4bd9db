/*
 * Copies only the code and msg fields between the base domain model and its view model in both
 * directions. Each call creates a fresh object.
 */
package com.elnodor.db.mapper

import com.elnodor.db.domain.model.BaseModel
import com.elnodor.db.model.BaseModelView

class BaseMapper : Mapper<BaseModelView, BaseModel> {

    override fun mapFromView(type: BaseModelView): BaseModel {
        val baseModel = BaseModel()
        baseModel.code = type.code
        baseModel.msg = type.msg
        return baseModel
    }

    override fun mapToView(type: BaseModel): BaseModelView {
        val baseModelView = BaseModelView()
        baseModelView.code = type.code
        baseModelView.msg = type.msg
        return baseModelView
    }
}
