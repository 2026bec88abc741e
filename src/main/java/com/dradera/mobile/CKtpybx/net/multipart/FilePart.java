/*
 * One file for a multipart upload, given as a stream or as bytes; a null name becomes
 * "nofilename".
 */
package com.dradera.mobile.CKtpybx.net.multipart;

import java.io.InputStream;

class FilePart {
    public String fileName;
    public InputStream stream;
    public byte[] bytes;
    public String contentType;

    public String getFileName() {
        return fileName != null ? fileName : "nofilename";
    }
}
