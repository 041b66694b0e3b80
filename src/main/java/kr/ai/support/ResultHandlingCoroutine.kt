/*
 * Hands a stored AppIronResult to the verifier's onVerificationResult when run.
 */
package kr.ai.support

import com.eltenor.appironexpress.AppIronResult

class ResultHandlingCoroutine(
    val handler: AppIronVerifier,
    val result: AppIronResult
) {
    fun run() {
        handler.onVerificationResult(result)
    }
}
