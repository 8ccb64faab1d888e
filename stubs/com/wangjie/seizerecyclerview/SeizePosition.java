// Stand-in for the unserved open-source library com.wangjie:seizerecyclerview (a RecyclerView
// adapter built of sub-adapters). Where an item sits: in the whole list and in its sub-adapter.
package com.wangjie.seizerecyclerview;

public class SeizePosition {
    private final int seizeAdapterIndex;
    private final int position;
    private final int subPosition;
    private final int subSourcePosition;

    public SeizePosition(int seizeAdapterIndex, int position, int subPosition, int subSourcePosition) {
        this.seizeAdapterIndex = seizeAdapterIndex;
        this.position = position;
        this.subPosition = subPosition;
        this.subSourcePosition = subSourcePosition;
    }

    /** Index of the sub-adapter in the RecyclerView's adapter. */
    public int getSeizeAdapterIndex() {
        return seizeAdapterIndex;
    }

    /** Position in the RecyclerView's adapter. */
    public int getPosition() {
        return position;
    }

    /** Position inside the sub-adapter, its header included. */
    public int getSubPosition() {
        return subPosition;
    }

    /** Index into the sub-adapter's data (-1 for its header and footer). */
    public int getSubSourcePosition() {
        return subSourcePosition;
    }

    @Override
    public String toString() {
        return "SeizePosition{" + seizeAdapterIndex + ", " + position + ", " + subPosition + ", " + subSourcePosition + "}";
    }
}
