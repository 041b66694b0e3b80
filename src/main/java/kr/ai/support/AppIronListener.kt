/*
 * Receives an AppIron result: success with device and token, a coded error, or an unknown failure.
 */
package kr.ai.support

interface AppIronListener {
    fun onAppIronSuccess(pListenerId: String?, pTime: Long, pDeviceId: String?, pToken: String?)
    fun onAppIronError(pListenerId: String?, pTime: Long, pErrorCode: Int, pErrorMessage: String?)
    fun onAppIronUnknownError()
}
