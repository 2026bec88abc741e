/*
 * Downloads one fixed-size slice of a remote file on its own thread and writes it at the slice's
 * offset in a local file, so threads with ids 1, 2, 3 and so on can fill one file together.
 * Callers start each thread and poll its volatile progress and finish fields.
 */
package com.dradera.mobile.CKtpybx.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one block of a file (block number threadId, counted from 1) into its place in the
 * file.
 */
public class DownloadThread extends Thread {
    private final URL url;
    private final File file;
    private final int blockSize;
    private final int threadId;
    private volatile int downloadedSize;
    private volatile boolean finished;

    public DownloadThread(URL url, File file, int blockSize, int threadId) {
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        this.threadId = threadId;
    }

    @Override
    public void run() {
        // Ids count from 1: blockSize 1000 and threadId 3 give bytes 2000 to 2999, both ends
        // inclusive as the Range header reads them.
        long start = (long) blockSize * (threadId - 1);
        long end = (long) blockSize * threadId - 1;
        try (RandomAccessFile out = new RandomAccessFile(file, "rwd")) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
            out.seek(start);
            try (InputStream in = connection.getInputStream()) {
                // A 200 answer carries the whole file, so the first start bytes are read past to
                // line the stream up with the seek above.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    long toSkip = start;
                    while (toSkip > 0) {
                        long skipped = in.skip(toSkip);
                        if (skipped <= 0) {
                            if (in.read() == -1) {
                                break;
                            }
                            skipped = 1;
                        }
                        toSkip -= skipped;
                    }
                }
                byte[] buffer = new byte[8192];
                int read;
                // Stops at the block's size, so a stream longer than the slice never writes into
                // the next thread's slice.
                while ((read = in.read(buffer)) != -1 && downloadedSize < blockSize) {
                    int keep = Math.min(read, blockSize - downloadedSize);
                    out.write(buffer, 0, keep);
                    downloadedSize += keep;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Set even after an error, so finished alone does not mean the slice is complete.
            finished = true;
        }
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public boolean isFinished() {
        return finished;
    }
}
