/*
 * Streams a file as an OkHttp request body and guesses its media type from the file name, falling
 * back to a generic binary type. After each chunk it writes, it reports the bytes written so far
 * to the observer.
 */
package family.util;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file as a request body that reports to the observer how much of it has been written.
 */
public class YstUploadFileRequestBody<T> extends RequestBody {
    private static final int SEGMENT = 8192;
    private final File file;
    private final YstFileUploadObserver<T> observer;

    public YstUploadFileRequestBody(File file, YstFileUploadObserver<T> observer) {
        this.file = file;
        this.observer = observer;
    }

    @Override
    public MediaType contentType() {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        try (Source source = Okio.source(file)) {
            Buffer buffer = new Buffer();
            // Each pass reads at most 8192 bytes into the buffer and moves exactly the bytes read
            // to the sink. A 20000-byte file therefore takes three passes, which report 8192,
            // 16384 and 20000 against a total of 20000.
            for (long read; (read = source.read(buffer, SEGMENT)) != -1; ) {
                sink.write(buffer, read);
                written += read;
                // A file whose length is 0 gets no progress calls, which avoids reporting against
                // a zero total.
                if (observer != null && total > 0) {
                    observer.onProgressChange(written, total);
                }
            }
        }
    }
}
