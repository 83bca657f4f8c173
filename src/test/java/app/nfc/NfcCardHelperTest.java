/*
 * Checks NfcCardHelper against a card held by ShadowMifareUltralight. setUp lays out an unlocked
 * card whose device info holds serial SN-4711 and no network info, and each test reads or writes
 * it through MifareUltralight.
 */
package app.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.nfc.tech.MifareUltralight;

import com.jaltalin.linkus.libs.utils.MmkvStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The provisioning card's rules: what a read reports, and when a write is refused or done. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMifareUltralight.class)
public class NfcCardHelperTest {

    private static final String DEVICE = "{\"1\":\"IP phone\",\"2\":\"SN-4711\"}";
    private static final String WAN = "{\"wan_type\":\"dhcp\",\"lan_ip\":\"192.0.2.10\"}";

    private MifareUltralight card;

    @Before
    public void setUp() {
        // The read caches data in MmkvStore, so the store must be initialized before any test.
        MmkvStore.initialize(RuntimeEnvironment.getApplication());
        ShadowMifareUltralight.format(DEVICE, "", false);
        card = MifareUltralight.get(ShadowMifareUltralight.tag());
    }

    @Test
    public void readingAnUnlockedCardGivesTheSerialAndCachesItsNetworkInfo() {
        NfcReadResult result = NfcCardHelper.readTag(card, null);

        assertTrue(result.isOk());
        assertFalse(result.isValid());
        assertEquals(DEVICE, result.getSerial());
        // The serial is the whole device JSON, and the extra data is the value under its key 2.
        assertEquals("SN-4711", result.getExtraData());
        assertTrue(MmkvStore.contains2("SN-4711"));
    }

    @Test
    public void writingStoresTheNetworkInfoAfterTheDeviceInfoThenLocksTheCard() {
        assertEquals(0, NfcCardHelper.writeTag(card, WAN, "SN-4711", null));

        // Page 5 holds the network length as four digits, so WAN at 41 bytes gives 0041; page 6
        // becomes 1000, the lock flag.
        assertEquals(String.format("%04d", WAN.length()), ShadowMifareUltralight.text(5, 4));
        assertEquals("1000", ShadowMifareUltralight.text(6, 4));
        NfcReadResult back = NfcCardHelper.readTag(card, null);
        assertEquals(WAN, back.getNetworkInfo());
        // Valid only after the write; the card formatted in setUp reads back as not valid.
        assertTrue(back.isValid());

        // Network info too long for the first sector goes on in the second, and the card is still locked.
        String longWan = "{\"wan_type\":\"dhcp\",\"note\":\"" + "x".repeat(800) + "\"}";
        ShadowMifareUltralight.format(DEVICE, "", false);
        assertEquals(0, NfcCardHelper.writeTag(card, longWan, "SN-4711", null));
        assertEquals("1000", ShadowMifareUltralight.text(6, 4));
        assertEquals(longWan, NfcCardHelper.readTag(card, null).getNetworkInfo());
    }

    @Test
    public void aCardOfAnotherDeviceOrALockedCardIsNotWritten() {
        // A serial not on the card gives -1 and leaves the network length at 0000, so nothing was
        // written.
        assertEquals(-1, NfcCardHelper.writeTag(card, WAN, "SN-0000", null));
        assertEquals("0000", ShadowMifareUltralight.text(5, 4));

        // A locked card refuses even a matching serial, with -3.
        ShadowMifareUltralight.format(DEVICE, WAN, true);
        assertEquals(-3, NfcCardHelper.writeTag(card, "{}", "SN-4711", null));
    }
}
