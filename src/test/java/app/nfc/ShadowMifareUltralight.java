/*
 * Keeps the card as static memory shared by every instance: two sectors of 256 four-byte pages,
 * the selected sector, and whether a sector select is half done. format fills sector 0, transceive
 * answers commands against the selected sector, and text reads sector 0 back for assertions.
 */
package app.nfc;

import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Test stand-in for a provisioning card: a MifareUltralight-type tag with two sectors of 4-byte
 * pages that answers FAST_READ, WRITE, PWD_AUTH and SECTOR_SELECT like the card NfcCardHelper talks to.
 */
@Implements(MifareUltralight.class)
public class ShadowMifareUltralight extends ShadowBasicTagTechnology {

    static final byte[][] sectors = new byte[2][256 * 4];
    static int sector;
    static boolean selecting;

    /** Lays out a card: lengths on pages 4 and 5, lock flag on page 6, device JSON from page 7, network info after it. */
    public static void format(String deviceJson, String networkInfo, boolean locked) {
        // Zeroes both sectors and selects sector 0, so no earlier test's data survives.
        for (byte[] s : sectors) Arrays.fill(s, (byte) 0);
        sector = 0;
        byte[] device = deviceJson.getBytes(StandardCharsets.UTF_8);
        byte[] network = networkInfo.getBytes(StandardCharsets.UTF_8);
        put(4, String.format("%04d", device.length).getBytes(StandardCharsets.UTF_8));
        put(5, String.format("%04d", network.length).getBytes(StandardCharsets.UTF_8));
        put(6, (locked ? "1000" : "0000").getBytes(StandardCharsets.UTF_8));
        System.arraycopy(device, 0, sectors[0], 7 * 4, device.length);
        // Network info starts at the first page after the device JSON: a 30-byte device JSON fills
        // pages 7 to 14, so the network info starts at page 15.
        System.arraycopy(network, 0, sectors[0], (7 + (device.length + 3) / 4) * 4, network.length);
    }

    private static void put(int page, byte[] data) {
        // Copies exactly four bytes, so callers pass a four-character length or flag.
        System.arraycopy(data, 0, sectors[0], page * 4, 4);
    }

    /** A tag that lists the MifareUltralight technology. */
    public static Tag tag() {
        return Tag.createMockTag(new byte[]{4, 1, 2, 3, 4, 5, 6}, new int[]{9}, new android.os.Bundle[]{new android.os.Bundle()}, 0L);
    }

    @Implementation
    protected void __constructor__(Tag tag) {
    }

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        byte[] memory = sectors[sector];
        if (selecting) {
            selecting = false;
            // The second select packet carries the sector number and gets no answer but an
            // IOException, which the caller has to take as success.
            sector = data[0];
            throw new IOException("passive ack");
        }
        switch (data[0] & 0xff) {
            case 0x3A: // FAST_READ start..end
                // The end page is inclusive: pages 4 to 6 return 12 bytes.
                return Arrays.copyOfRange(memory, (data[1] & 0xff) * 4, ((data[2] & 0xff) + 1) * 4);
            case 0xA2: // WRITE one page
                System.arraycopy(data, 2, memory, (data[1] & 0xff) * 4, 4);
                return new byte[]{0x0A};
            case 0x1B: // PWD_AUTH
                // Any password is accepted with the same two bytes.
                return new byte[]{0x6F, 0x6B};
            case 0xC2: // SECTOR_SELECT, first packet
                selecting = true;
                return new byte[]{0x0A};
            default:
                throw new IOException("unknown command");
        }
    }

    public static String text(int fromPage, int length) {
        return new String(sectors[0], fromPage * 4, length, StandardCharsets.UTF_8);
    }
}
