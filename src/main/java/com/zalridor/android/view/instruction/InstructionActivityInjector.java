/*
 * Sets an InstructionActivity's settings field to the given ReferralLinkManager by direct
 * assignment, with no checks.
 */
package com.zalridor.android.view.instruction;

import com.zalridor.android.util.ReferralLinkManager;

public final class InstructionActivityInjector {
    public static void injectSettings(InstructionActivity instance, ReferralLinkManager settings) {
        instance.settings = settings;
    }
}
