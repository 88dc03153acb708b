/*
 * Reads BLE advertisement records into beacons with the parser. The parser returns null for any
 * record it does not read as an iBeacon, including short and cut-off records.
 */
package beaconscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import cynelia.com.occasio.region.beacon.manager.Beacon;

public class BeaconParserTest {

    /** Flags, then Apple's iBeacon data: UUID f7826da6-4fa2-4e98-8024-bc5b71e0893e, major 513, minor 65535. */
    private static final byte[] RECORD = {
            2, 1, 6,
            26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15,
            (byte) 0xF7, (byte) 0x82, 0x6D, (byte) 0xA6, 0x4F, (byte) 0xA2, 0x4E, (byte) 0x98,
            (byte) 0x80, 0x24, (byte) 0xBC, 0x5B, 0x71, (byte) 0xE0, (byte) 0x89, 0x3E,
            0x02, 0x01, (byte) 0xFF, (byte) 0xFF, (byte) 0xC5};

    @Test
    public void anIBeaconAdvertisementIsRead() {
        // The rssi comes from the argument, not from the record.
        Beacon beacon = BeaconParser.parseLeScan(RECORD, -61);
        assertEquals("F7826DA6-4FA2-4E98-8024-BC5B71E0893E", beacon.getUuid());
        assertEquals(513, beacon.getMajor());
        assertEquals(65535, beacon.getMinor());
        assertEquals(-61, beacon.getRssi());
        // Equality holds against a beacon with a lower-case UUID and a different rssi, so neither
        // the rssi nor the UUID's case affects equals.
        assertEquals(new Beacon("f7826da6-4fa2-4e98-8024-bc5b71e0893e", 513, 65535, -90), beacon);
    }

    @Test
    public void otherAdvertisementsAreNoBeacon() {
        byte[] otherCompany = RECORD.clone();
        // The two altered copies differ from RECORD only at index 5 and at index 8, and each must
        // be rejected.
        otherCompany[5] = 0x59;
        assertNull(BeaconParser.parseLeScan(otherCompany, -61));
        byte[] notIBeacon = RECORD.clone();
        notIBeacon[8] = 0x16;
        assertNull(BeaconParser.parseLeScan(notIBeacon, -61));
        // A record with nothing after its first structure holds no beacon.
        assertNull(BeaconParser.parseLeScan(new byte[] {2, 1, 6}, -61));
        // A record cut off after the length of its next structure.
        assertNull(BeaconParser.parseLeScan(new byte[] {2, 1, 6, 1}, -61));
    }
}
