/*
 * Holds a public, mutable map from four purchase names to integer amounts, kept in the insertion
 * order small, medium, large, huge.
 */
package com.jalrotro.cellsevo.billing;

import java.util.LinkedHashMap;
import java.util.Map;

public class Purchases {
    public static Map<String, Integer> purchaseInfo = new LinkedHashMap<>();

    static {
        purchaseInfo.put("small", 1);
        purchaseInfo.put("medium", 5);
        purchaseInfo.put("large", 10);
        purchaseInfo.put("huge", 99);
    }
}
