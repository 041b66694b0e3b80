/*
 * Read-only message record in which each property is read from and written to the JSON key in its
 * annotation; Gson can leave a non-null property null when its key is absent.
 */
package kr.ai.support

import com.google.gson.annotations.SerializedName

data class TransactionMessage(
    @SerializedName("ctxNm")
    val ctxNm: String,
    @SerializedName("")
    val gTxId: String,
    @SerializedName("menuId") 
    val menuId: Any,
    @SerializedName("prcsRsltCd")
    val prcsRsltCd: String,
    @SerializedName("reqDt")
    val reqDt: String,
    @SerializedName("rsltMsgActnCn")
    val rsltMsgActnCn: Any,
    @SerializedName("rsltMsgBscCn")
    val rsltMsgBscCn: String,
    @SerializedName("rsltMsgId")
    val rsltMsgId: String,
    @SerializedName("")
    val sPgmId: Any,
    @SerializedName("source")
    val source: Any,
    @SerializedName("target")
    val target: Any,
    @SerializedName("terIp")
    val terIp: String,
    @SerializedName("txId")
    val txId: String,
    @SerializedName("uxId")
    val uxId: Any
)
