/*
 * Holds a version, string parameters and a list of Packable items, and serialises the items by
 * joining their bytes in list order.
 */
package com.garvotor.outsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RequestPacket {
    
    short version;

    Map params;

    public List items;
    
    public RequestPacket() {
        version = 3;
        params = new HashMap();
        items = new ArrayList();
    }

    public RequestPacket(final short version_) {
        version = version_;
        params = new HashMap();
        items = new ArrayList();
    }

    public final void putParam(final String key, final String value) {
        params.put(key, value);
    }

    /**
     * Only the items are written; version and params do not appear in the output. Example: items
     * of 2 and 3 bytes give a 5-byte array with the second item at offsets 2 to 4, and an empty
     * list gives an empty array.
     */
    final byte[] toBytes() {

        int length = 0;
        // Each item's toBytes is called again in the copy loop, so it must return the same length
        // every time or the array is overrun or left short. Items that are not Packable fail the
        // cast.
        for (int j = 0; j < items.size(); ++j) {
            length += ((Packable) items.get(j)).toBytes().length;
        }

        // 依次拼接各个条目的字节
        byte[] bytes = new byte[length];
        int cursor = 0;
        for (int j = 0; j < items.size(); ++j) {
            for (int i = 0; i < ((Packable) items.get(j)).toBytes().length; ++i, cursor++) {
                bytes[cursor] = ((Packable) items.get(j)).toBytes()[i];
            }
        }
        return bytes;
    }
}
