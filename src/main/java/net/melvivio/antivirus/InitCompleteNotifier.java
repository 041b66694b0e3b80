/*
 * Implements InitCompleteCallback by packing the result into a Bundle and passing that Bundle to
 * the given DroidXLibraryService through the static sendBundleFor.
 */
package net.melvivio.antivirus;

import android.os.Bundle;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;

public class InitCompleteNotifier implements InitCompleteCallback {
    public final DroidXLibraryService service;

    public InitCompleteNotifier(DroidXLibraryService service) {
        this.service = service;
    }

    @Override
    public void onInitComplete(int result) {
        Bundle bundle = new Bundle();
        // The action code and the result go into one Bundle, so both reach sendBundleFor together.
        bundle.putInt(Constants.DX_ACTION, 8);
        bundle.putInt(Constants.DX_INIT_COMPLETE_RESULT_CODE, result);
        DroidXLibraryService.sendBundleFor(this.service, bundle);
    }
}
