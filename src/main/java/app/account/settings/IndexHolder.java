/*
 * Holds one int index that is set at construction, defaulting to -1 when none is given, and is
 * only read afterwards.
 */
package app.account.settings;

public class IndexHolder {
    private int index;

    public IndexHolder() {
        this.index = -1;
    }

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
