// Stand-in for the NetLoop network library (not available here): a blocking HTTP POST of the
// request's body to its URL, its answer handed to the parser.
package org.netloop;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetLoop<T> {
    private final NetLoopRequest request;
    private final NetLoopParser<T> parser;
    private final boolean followRedirects;

    public NetLoop(Context context, NetLoopRequest request, NetLoopParser<T> parser, boolean followRedirects) {
        this.request = request;
        this.parser = parser;
        this.followRedirects = followRedirects;
    }

    public NetLoopResult<T> execute() {
        NetLoopResult<T> result = new NetLoopResult<>();
        String text;
        try {
            byte[] body = request.getBody().getBytes("UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            result.code = connection.getResponseCode();
            if (result.code != HttpURLConnection.HTTP_OK) {
                return result;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                text = bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            result.code = -1;
            return result;
        }
        try {
            result.data = parser.parse(text);
            result.code = 0;
        } catch (Exception e) {
            result.code = -2;
        }
        return result;
    }
}
