/*
 * Holds a status code and an optional ad-switch payload for a query result.
 */
package com.software.museum.entity

class QryAdSwitchResult {
    var status: Int = 0
    var data: AdSwitchResult? = null
    override fun toString(): String {
        return "status: $status data: $data"
    }
}
