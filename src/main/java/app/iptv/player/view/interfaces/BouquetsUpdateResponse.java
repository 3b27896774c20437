/*
 * Wraps the message text of a successful bouquet update reply.
 */
package app.iptv.player.view.interfaces;

/**
 * The panel's reply to a bouquet update.
 */
public class BouquetsUpdateResponse {
    public String message;

    public BouquetsUpdateResponse(String message) {
        this.message = message;
    }
}
