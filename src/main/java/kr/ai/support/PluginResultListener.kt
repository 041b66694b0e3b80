/*
 * Single-method callback contract for receiving a ResultPayload.
 */
package kr.ai.support

interface PluginResultListener {
    fun onResult(res: ResultPayload)
}
