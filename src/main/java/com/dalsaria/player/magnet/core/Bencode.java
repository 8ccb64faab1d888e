package com.dalsaria.player.magnet.core;

import com.dalsaria.player.magnet.core.exceptions.DecodeException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes bencode (integers as Long, strings as byte[], lists, dictionaries keyed by String) and
 * remembers where the top-level dictionary's "info" value lies, for the info hash.
 */
final class Bencode {

    private final byte[] data;
    private int pos;
    int infoStart = -1;
    int infoEnd = -1;

    Bencode(byte[] data) {
        this.data = data;
    }

    Object decode() throws DecodeException {
        try {
            return next(0);
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            throw new DecodeException("Bad bencode at byte " + pos);
        }
    }

    private Object next(int depth) throws DecodeException {
        byte c = data[pos];
        if (c == 'i') {
            int end = indexOf('e', pos + 1);
            long v = Long.parseLong(new String(data, pos + 1, end - pos - 1, StandardCharsets.US_ASCII));
            pos = end + 1;
            return v;
        } else if (c == 'l') {
            pos++;
            List<Object> list = new ArrayList<>();
            while (data[pos] != 'e') {
                list.add(next(depth + 1));
            }
            pos++;
            return list;
        } else if (c == 'd') {
            pos++;
            Map<String, Object> map = new LinkedHashMap<>();
            while (data[pos] != 'e') {
                String key = new String((byte[]) next(depth + 1), StandardCharsets.UTF_8);
                int start = pos;
                Object value = next(depth + 1);
                if (depth == 0 && "info".equals(key)) {
                    infoStart = start;
                    infoEnd = pos;
                }
                map.put(key, value);
            }
            pos++;
            return map;
        } else if (c >= '0' && c <= '9') {
            int colon = indexOf(':', pos);
            int len = Integer.parseInt(new String(data, pos, colon - pos, StandardCharsets.US_ASCII));
            byte[] s = new byte[len];
            System.arraycopy(data, colon + 1, s, 0, len);
            pos = colon + 1 + len;
            return s;
        }
        throw new DecodeException("Bad bencode at byte " + pos);
    }

    private int indexOf(char ch, int from) {
        for (int i = from; i < data.length; i++) {
            if (data[i] == ch) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException();
    }
}
