/*
 * Builds an OkHttp request body that streams a file and reports upload progress to a
 * ProgressListener. writeTo copies the file into the sink in segments. It flushes and notifies the
 * listener each time progress has advanced by the listener's minimum percentage, and once more at
 * the end.
 */
package dorrenex.http.retrofit;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import dorrenex.http.ProgressListener;
import dorrenex.util.IOUtils;

/**
 * An extended version of {@link com.squareup.okhttp.RequestBody}
 */
public abstract class RequestBodyExt extends RequestBody {

    public static final int DEFAULT_SEGMENT_SIZE = 2 * 1024; // 2k

    public static RequestBody create(final MediaType contentType, final File file, final ProgressListener progressListener) {
        return new RequestBody() {
            private final long fileLength = file.length();
            // This is the percentage threshold in bytes: for example, 5% of a 100000-byte file
            // gives 5000. The listener must be non-null, since it is read here when the body is
            // created.
            private final long minProgressToUpdate = (long)Math.ceil(progressListener.getMinPercentToUpdate() * fileLength / 100f);
            private long updatedProgress = 0;

            @Override
            public long contentLength() {
                return fileLength;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long writeCount = 0;
                // Reset so that a repeated writeTo, such as on a retry, counts progress from zero.
                updatedProgress = 0;

                Source source = null;

                long segSize = DEFAULT_SEGMENT_SIZE;

                // Reading at least one threshold per segment means most reads pass it; with a
                // threshold of 5000, the segment grows from 2048 to 5000.
                if (minProgressToUpdate > segSize) segSize = minProgressToUpdate;

                try {
                    source = Okio.source(file);

                    long trunkSize = 0;

                    while ((trunkSize = source.read(sink.buffer(), segSize)) > 0) {
                        writeCount += trunkSize;

                        long progressSpan = writeCount - updatedProgress;

                        // Skips the flush and the report until enough bytes have built up, but
                        // never for the last segment, which ends exactly at fileLength.
                        if ((progressSpan < minProgressToUpdate) && (writeCount != fileLength)) {
                            continue;
                        }

                        sink.flush();
                        updatedProgress = writeCount;

                        progressListener.onProgress(updatedProgress, fileLength);
                    }
                } finally {
                    IOUtils.closeQuietly(source);
                }
            }

            @Override
            public MediaType contentType() {
                return contentType;
            }
        };
    }
}
