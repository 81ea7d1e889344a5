/*
 * Contract for reading and replacing the stored login tokens as one AuthEntity.
 */
package com.jalnotor.data.local

import com.jalnotor.data.local.entity.AuthEntity

interface UserLocalSource {
    var authEntity: AuthEntity
}
