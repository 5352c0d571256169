/*
 * Builds a request signature from a path and its parameters, with TreeMap giving the order and
 * SHA1 doing the hashing.
 */
package com.caltenor.sunny.utils;

import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * Signs a request: the parameters sorted by key and joined as k=v&k=v, then the path,
     * hashed with SHA-1. The order the map was filled in does not matter.
     */
    public static String sign(String path, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        // Keys sort in natural String order. For params {b=2, a=1} and path /x, the text hashed is
        // a=1&b=2/x, with no separator before the path.
        for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values go through StringBuilder.append(Object), so a null value is written as
            // "null".
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return SHA1.sha1(sb.append(path).toString());
    }
}
