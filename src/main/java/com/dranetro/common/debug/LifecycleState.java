/*
 * Wraps an integer lifecycle code and maps it to a readable name and a terminal or non-terminal
 * flag, mainly for logging. The codes are private constants, so callers pass raw ints. The
 * constructor and setState accept any value, and codes outside 1–11 are reported as
 * "INDETERMINATE".
 */
package com.dranetro.common.debug;

public class LifecycleState {
    private static final int CREATE = 1;
    private static final int POST_CREATE = 2;
    private static final int START = 3;
    private static final int RESTART = 4;
    private static final int RESUME = 5;
    private static final int POST_RESUME = 6;
    private static final int RUNNING = 7;
    private static final int PAUSE = 8;
    private static final int STOP = 9;
    /**
     * SAVE is 11 and FINISH is 10, so numeric order does not follow declaration order; compare
     * codes by equality, not by range.
     */
    private static final int SAVE = 11;
    private static final int FINISH = 10;
    private int state;

    public LifecycleState(int p) {
        state = p;
    }

    public String getStateName() {
        switch (state) {
            case CREATE:
                return "CREATE";
            case POST_CREATE:
                return "POST_CREATE";
            case START:
                return "START";
            case RESTART:
                return "RESTART";
            case RESUME:
                return "RESUME";
            case POST_RESUME:
                // The name uses a space ("POST RESUME"), unlike the constant's underscore.
                return "POST RESUME";
            case RUNNING:
                return "RUNNING";
            case PAUSE:
                return "PAUSE";
            case STOP:
                return "STOP";
            case FINISH:
                return "FINISH";
            case SAVE:
                return "SAVE";
            default:
                return "INDETERMINATE";
        }
    }

    /**
     * True only for STOP (9), FINISH (10) and SAVE (11); all other codes, including unknown ones,
     * are non-terminal.
     */
    public boolean isTerminalState() {
        boolean retValue = false;
        switch (state) {
            case STOP:
            case SAVE:
            case FINISH:
                retValue = true;
                break;
        }
        return retValue;

    }

    public void setState(int p) {
        state = p;
    }

    @Override
    public String toString() {
        // For state 5 this produces
        // "com.dranetro.common.debug.LifecycleState[processState=5,STATE_NAME=RESUME]".
        StringBuilder b = new StringBuilder();
        b.append(LifecycleState.class.getName());
        b.append("[");
        b.append("processState=");
        b.append(state);
        b.append(",");
        b.append("STATE_NAME=");
        b.append(getStateName());
        b.append("]");
        return b.toString();
    }
}
