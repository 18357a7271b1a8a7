/*
 * Serializable holder for a list of AdElement objects plus a start and an end time. Items keep
 * insertion order in an ArrayList created with the object. The public methods add items, read the
 * list and the end time and set both times, while the index-based and removal helpers are private.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class AdContainer implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<AdElement> items = new ArrayList<AdElement>();
    private long startTime;
    private long endTime;

    public AdContainer() {
    }

    private long getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(long time) {
        this.startTime = time;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final void setEndTime(long time) {
        this.endTime = time;
    }

    /**
     * Returns the live backing list, so changes made through the returned list change this
     * container.
     */
    public final List<AdElement> getItems() {
        return this.items;
    }

    private void setItems(List<AdElement> items) {
        this.items = items;
    }

    public final void addItem(AdElement item) {
        this.items.add(item);
    }

    private void removeItem(AdElement el) {
        if (this.items.contains(el)) {
            this.items.remove(el);
        }
    }

    /**
     * Out-of-range indexes are ignored instead of throwing, and getItemAt returns null for them.
     */
    private void removeItemAt(int ind) {
        if (ind < this.items.size() && ind >= 0) {
            this.items.remove(ind);
        }
    }

    private AdElement getItemAt(int ind) {
        AdElement element = null;
        if (ind < this.items.size() && ind >= 0) {
            element = this.items.get(ind);
        }
        return element;
    }

}
