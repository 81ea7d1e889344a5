package com.velrivik.tsmart.device.ui.more.information

import com.google.gson.reflect.TypeToken
import com.velrivik.tsmart.sdk.entitys.CheckerBoardCabinetInfo

/**
 *  获取泛型
 */
class CheckerBoardInfoListToken : TypeToken<List<CheckerBoardCabinetInfo>>() {

}
