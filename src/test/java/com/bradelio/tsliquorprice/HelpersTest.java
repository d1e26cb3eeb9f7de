package com.bradelio.tsliquorprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bradelio.tsliquorprice.Model.CryptoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void cryptoHelperDecryptsWhatItEncryptedUnderTheKeySet() {
        CryptoHelper crypto = new CryptoHelper();
        crypto.secretKey = "0123456789abcdef";

        String cipherText = crypto.encrypt("Royal Oak Reserve 750");

        assertNotEquals("Royal Oak Reserve 750", cipherText.trim());
        assertEquals("Royal Oak Reserve 750", crypto.decrypt(cipherText));
    }
}
