// Stand-in for the app's backend, written for local tests: a small multipart/form-data parser.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.ApiError;

/** Splits a multipart/form-data body (as OkHttp writes it) into named parts. */
final class Multipart {
    private static final Pattern PARAM = Pattern.compile("(\\w+)\\*?=(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^;\\s]+))");

    /** A form part: text when filename is null, else a file. */
    record Part(String name, String filename, String contentType, byte[] data) {
        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private Multipart() {}

    static Map<String, Part> parse(byte[] body, String contentType) {
        String boundary = contentType == null ? null : param(contentType, "boundary");
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") || boundary == null) {
            throw new ApiError(200400, "需要 multipart/form-data 请求");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            while (start < body.length && (body[start] == '\r' || body[start] == '\n')) start++;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String name = null, filename = null, type = null;
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT), value = line.substring(colon + 1).trim();
                if (key.equals("content-disposition")) {
                    name = param(value, "name");
                    filename = param(value, "filename");
                } else if (key.equals("content-type")) {
                    type = value;
                }
            }
            int dataStart = headerEnd + 4;
            int end = indexOf(body, next, dataStart);
            if (end < 0) throw new ApiError(200400, "multipart 请求体不完整");
            if (name != null) {
                // a file part wins over a text part of the same name
                parts.merge(name, new Part(name, filename, type, Arrays.copyOfRange(body, dataStart, end)),
                        (old, part) -> part.filename() != null || old.filename() == null ? part : old);
            }
            pos = end + 2;
        }
        return parts;
    }

    private static String param(String header, String key) {
        Matcher m = PARAM.matcher(header);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase(key)) return m.group(2) != null ? m.group(2).replace("\\\"", "\"") : m.group(3);
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int k = Math.max(from, 0); k <= data.length - pattern.length; k++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[k + j] != pattern[j]) continue outer;
            }
            return k;
        }
        return -1;
    }
}
