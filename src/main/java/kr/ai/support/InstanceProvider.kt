package kr.ai.support

import android.content.Context

object InstanceProvider {
    @JvmStatic
    fun getOrCreateInstance(context: Context): SettingsStore {
        var instance = SettingsStore.getInstance()
        if (instance == null) {
            instance = SettingsStore(context)
            SettingsStore.setInstance(instance)
        }
        return instance
    }
}
