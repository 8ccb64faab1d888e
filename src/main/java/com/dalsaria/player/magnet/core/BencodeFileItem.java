package com.dalsaria.player.magnet.core;

/**
 * One file of a torrent: its path inside the download folder, its index in the torrent and its size.
 */
public class BencodeFileItem implements Comparable<BencodeFileItem> {

    private final String path;
    private final int index;
    private final long size;

    public BencodeFileItem(String path, int index, long size) {
        this.path = path;
        this.index = index;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int compareTo(BencodeFileItem another) {
        return path.compareTo(another.path);
    }

    @Override
    public String toString() {
        return "BencodeFileItem{path='" + path + "', index=" + index + ", size=" + size + '}';
    }
}
