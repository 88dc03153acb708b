/*
 * Checked exception the beacon services log when the shared Bluetooth holder is not the client
 * type they need.
 */
package cynelia.com.occasio.region.base.client;

public class ClientNotFound extends Exception {
}
