/*
 * Fetches a cabinet's info and its version list from ApiService by serial number. Both calls trim
 * the serial first and throw an exception with the server's message when the response carries no
 * data.
 */
package com.jalnotor.data.repository

import com.jalnotor.data.remote.ApiService
import com.jalnotor.domain.model.CabinetInfo
import com.jalnotor.domain.model.CabinetVersion
import com.jalnotor.domain.repository.CabinetRepository
import javax.inject.Inject

class CabinetRepositoryImpl @Inject constructor(
    private val apiService: ApiService
) : CabinetRepository {
    override suspend fun getCabinetInfo(cabinetSn: String): CabinetInfo {
        // Leading and trailing spaces are dropped, so " A1 " is sent as "A1".
        val cabinetSn = cabinetSn.trim()
        val apiResponse = apiService.getCabinetInfo(cabinetSn)
        val cabinetInfoDto = apiResponse.data ?: throw Exception(apiResponse.message)
        return cabinetInfoDto.toCabinetInfo()
    }

    override suspend fun getCabinetVersion(cabinetSn: String): List<CabinetVersion> {
        val cabinetSn = cabinetSn.trim()
        val apiResponse = apiService.getCabinetVersion(cabinetSn)
        // A missing list throws rather than returning an empty list, so callers must handle the
        // exception.
        val cabinetVersionDtoList = apiResponse.data ?: throw Exception(apiResponse.message)
        return cabinetVersionDtoList.map { it.toCabinetVersion() }
    }
}
