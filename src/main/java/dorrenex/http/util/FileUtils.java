/*
 * Writes a Retrofit response body to a file. One variant throws on failure; the listener variant
 * reports start, progress, finish and errors through a ProgressListener instead of throwing. Both
 * close the source and sink in finally, even when the response was not successful and neither was
 * opened.
 */
package dorrenex.http.util;

import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import retrofit.Response;

import dorrenex.http.ProgressListener;
import dorrenex.util.IOUtils;

public class FileUtils {
    public static void save(Response<ResponseBody> response, File target) throws IOException {
        Source source = null;
        BufferedSink sink = null;

        try {
            // A non-2xx response fails before the target file is opened, so no file is created.
            if (!response.isSuccess()) {
                throw new IOException("http response code is " + response.code());
            }

            ResponseBody body = response.body();

            sink = Okio.buffer(Okio.sink(target));
            source = body.source();

            sink.writeAll(source);
            sink.flush();
        } finally {
            IOUtils.closeQuietly(source);
            IOUtils.closeQuietly(sink);
        }
    }

    //save the response content to a file, notify the progress to the progressListener
    public static void save(Response<ResponseBody> response, File target, ProgressListener progressListener) {
        int minPercentToReport = progressListener.getMinPercentToUpdate();
        Source source = null;
        BufferedSink sink = null;

        try {
            if (!response.isSuccess()) {
                progressListener.onError(new RuntimeException("http response code is " + response.code()));
                return;
            }

            ResponseBody body = response.body();

            sink = Okio.buffer(Okio.sink(target));
            source = body.source();

            long fileSize;

            try {
                String contentLen = response.headers()
                        .get("Content-Length");

                // A missing header also ends up in the catch, since parseLong(null) throws
                // NumberFormatException.
                fileSize = Long.parseLong(contentLen);
            } catch (NumberFormatException ignored) {
                // With Long.MAX_VALUE the percentage works out to zero and writeCount never equals
                // it, so for any positive minimum no onProgress call is made.
                fileSize = Long.MAX_VALUE; //set as max, won't be reported on finish
            }

            progressListener.onStarted();

            final long segSize = 2048;

            long writeCount = 0;
            long lastReportedCount = 0;

            long trunkSize;

            while ((trunkSize = source.read(sink.buffer(), segSize)) > 0) {
                writeCount += trunkSize;

                long progressSpan = (writeCount - lastReportedCount) * 100;

                // This is the percentage of the total since the last report. For example, with a
                // size of 100000 and a minimum of 5, it is 2 after 2048 bytes and 4 after 4096,
                // and at 6144 it reaches 6, so progress is reported there. A report is also made
                // once writeCount reaches the declared size.
                if ((progressSpan / fileSize < minPercentToReport) && (writeCount != fileSize)) {
                    continue; // the progress is not changed enough to update
                }

                progressListener.onProgress(writeCount, fileSize);
                lastReportedCount = writeCount;
            }

            sink.flush();
            progressListener.onFinished();
        } catch (IOException e) {
            // IOException is wrapped and passed to onError, so this variant never throws to its
            // caller.
            progressListener.onError(new RuntimeException("exception while processing response", e));
        } finally {
            IOUtils.closeQuietly(source);
            IOUtils.closeQuietly(sink);
        }
    }
}
