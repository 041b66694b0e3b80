/*
 * Gson model for one app-info record; each property is filled from the JSON field named in its
 * annotation.
 */
package kr.ai.support

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any take whatever Gson builds for the value, for example a String, or a Double
 * for a JSON number.
 */
data class MobileAppInfo (

    @SerializedName("")
	val mobAppEsntlAplcnYn: String,

    @SerializedName("mobAppKndCd")
	val mobAppKndCd: Any,

    @SerializedName("mobAppVerNo")
	val mobAppVerNo: String,

    @SerializedName("sysChgDdt")
	val sysChgDdt: Any,

    @SerializedName("sysChgPgmId")
	val sysChgPgmId: Any,

    @SerializedName("sysChgUserId")
	val sysChgUserId: Any,

    @SerializedName("sysRegDdt")
	val sysRegDdt: Any,

    @SerializedName("sysRegPgmId")
	val sysRegPgmId: Any,

    @SerializedName("sysRegUserId")
	val sysRegUserId: Any
)
