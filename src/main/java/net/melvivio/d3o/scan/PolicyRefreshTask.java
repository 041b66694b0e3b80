/*
 * Resets a PolicySP's policy from a background task, holding the PolicySP only weakly.
 */
package net.melvivio.d3o.scan;

import java.lang.ref.WeakReference;

import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.sharedpreferences.PolicySP;

public class PolicyRefreshTask extends UsableAsyncTask<Void, Void, Void> {

    /**
     * The weak reference keeps a pending task from holding the policy object alive; if it is
     * collected first, the task does nothing.
     */
    public WeakReference<PolicySP> policyRef;

    public PolicyRefreshTask(PolicySP policyRef) {
        this.policyRef = new WeakReference<>(policyRef);
    }

    @Override
    public Void doInBackground(Void... params) {

        PolicySP policyEngine = policyRef.get();
        if(policyEngine != null){
            PolicySP.resetPolicy(policyEngine);
        }

        return null;
    }
}
