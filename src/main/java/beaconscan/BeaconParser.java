/*
 * Scans a raw BLE advertisement for an iBeacon. parseLeScan walks the record's length-prefixed
 * structures and, for each Apple manufacturer-data one long enough, hands the bytes after the
 * company id to parseManufacturerData, which checks the 0x02 0x15 prefix and reads UUID, major and
 * minor. The first structure that parses is returned with the caller's RSSI.
 */
package beaconscan;

import java.nio.ByteBuffer;
import java.util.UUID;

import cynelia.com.occasio.region.beacon.manager.Beacon;

/**
 * Reads an iBeacon out of a BLE advertisement: the manufacturer data (AD type 0xFF) of Apple
 * (company 0x004C) holding 0x02 0x15, a 16-byte proximity UUID, major and minor (big-endian) and
 * the measured power.
 */
public abstract class BeaconParser {
    public static final int MANUFACTURER_ID = 0x004C;
    /**
     * Two prefix bytes, 16 of UUID, 2 each of major and minor, 1 of measured power: 2 + 16 + 2 + 2
     * + 1 = 23.
     */
    private static final int IBEACON_DATA_LENGTH = 23;

    /**
     * The beacon of a raw scan record, or null when it holds no iBeacon.
     */
    public static Beacon parseLeScan(byte[] scanRecord, int rssi) {
        if (scanRecord == null) {
            return null;
        }
        int index = 0;
        while (index < scanRecord.length) {
            // A structure is one length byte, then that many bytes of type and data; a zero length
            // or a structure running past the array ends the walk.
            int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[index + 1] & 0xFF;
            // length - 1 counts the bytes after the type byte, which must hold the 2-byte company
            // id plus the 23 iBeacon bytes.
            if (type == 0xFF && length - 1 >= 2 + IBEACON_DATA_LENGTH) {
                // The company id is little-endian: bytes 0x4C 0x00 give 0x004C.
                int company = (scanRecord[index + 2] & 0xFF) | ((scanRecord[index + 3] & 0xFF) << 8);
                if (company == MANUFACTURER_ID) {
                    Beacon beacon = parseManufacturerData(scanRecord, index + 4, rssi);
                    if (beacon != null) {
                        return beacon;
                    }
                }
            }
            // Skips the length byte and the bytes it counts.
            index += length + 1;
        }
        return null;
    }

    /**
     * The beacon of Apple's manufacturer data (without the company id), or null.
     */
    public static Beacon parseManufacturerData(byte[] data, int offset, int rssi) {
        if (data == null || data.length - offset < IBEACON_DATA_LENGTH
                || data[offset] != 0x02 || data[offset + 1] != 0x15) {
            return null;
        }
        // These 20 bytes are the UUID, major and minor; the measured power byte after them is not
        // read.
        ByteBuffer buffer = ByteBuffer.wrap(data, offset + 2, 20);
        UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
        // Masking makes the big-endian short unsigned, so 0xFFFF reads as 65535, not -1.
        int major = buffer.getShort() & 0xFFFF;
        int minor = buffer.getShort() & 0xFFFF;
        return new Beacon(uuid.toString().toUpperCase(), major, minor, rssi);
    }
}
