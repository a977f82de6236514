/*
 * Round-trips every Shop through getCode and fromCode, and checks that both null and an
 * unrecognised code give Shop.AliExpress.
 */
package com.zalridor.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShopTest {

    @Test
    public void everyShopCodeReadsBackAsItsShopAndUnknownCodesFallBackToAliExpress() {
        for (Shop shop : Shop.values()) {
            assertEquals(shop, Shop.fromCode(shop.getCode()));
        }
        assertEquals(Shop.AliExpress, Shop.fromCode(null));
        assertEquals(Shop.AliExpress, Shop.fromCode("unknown"));
    }
}
