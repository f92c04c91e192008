package network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The body of a POST request: form fields in the order they are added, sent as
 * application/x-www-form-urlencoded by AppUtils.fetchUrl.
 */
public final class HttpClient {

    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> values = new ArrayList<>();

    public HttpClient() {
    }

    /**
     * Adds one field; a null value is sent as an empty string.
     */
    public HttpClient add(String name, String value) {
        names.add(name);
        values.add(value == null ? "" : value);
        return this;
    }

    /**
     * The value of the first field with this name, or null.
     */
    public String get(String name) {
        int i = names.indexOf(name);
        return i < 0 ? null : values.get(i);
    }

    /**
     * The fields as "name=value&name=value", each part URL-encoded in UTF-8.
     */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(names.get(i), "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(values.get(i), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return encode();
    }
}
