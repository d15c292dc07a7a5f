/*
 * Holds one upload batch; getData returns the stored array itself, not a copy.
 */
package com.amap.api.col;

/**
 * 一批待上传的采集数据
 */
public class CollectionData {
    private final byte[] data;

    public CollectionData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
