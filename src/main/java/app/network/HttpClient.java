package app.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP client for the sticker catalogue. Call get only off the main thread.
 */
public class HttpClient {
    /**
     * Address and port of the catalogue server, read at start from the system property
     * "catalogue.host" (for example the loopback address and port of a local server). Text after an
     * "@" is not part of the address. Empty when the property is not set, so no request can reach
     * a server.
     */
    public static String host = System.getProperty("catalogue.host", "");

    /**
     * Returns the body of a 200 answer as UTF-8 text; any other status throws.
     */
    public static String get(String url) throws Exception {
        // The request is sent by getResponseCode. disconnect in finally runs even when the status
        // check throws.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned HTTP " + connection.getResponseCode());
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            input.close();
            // The whole body is held in memory before decoding, so a multi-byte character split
            // across reads stays intact.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
