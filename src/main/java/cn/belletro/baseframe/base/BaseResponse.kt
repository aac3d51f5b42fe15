/*
 * Field holders for the envelope; data is nullable, so callers check it first.
 */
package cn.belletro.baseframe.base

/**
 * Server envelope: status 0 = ok, 401 = login expired, anything else = refused with msg.
 */
class BaseResponse<T> {
    var status: Int = 0
    var msg: String? = null
    var data: T? = null
}
