/*
 * Gathers the transition animation ids: one enter and one exit animation for moving forward, and
 * another pair for moving back.
 */
package com.dranetro.common;

/** Transition animation resource ids: aapt's R.anim values under the names the code uses. */
public final class TransitionAnimations
{
    private TransitionAnimations() {}

    public static final int ENTER_BACK = R.anim.enter_back;
    public static final int ENTER_FORWARD = R.anim.enter_forward;
    public static final int EXIT_BACK = R.anim.exit_back;
    public static final int EXIT_FORWARD = R.anim.exit_forward;
}
