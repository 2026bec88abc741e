/*
 * Holds the string and file parameters for a multipart request and turns them into a
 * MultipartEntity. String fields are written first, then the file parts, with the part at the last
 * index flagged to close the body.
 */
package com.dradera.mobile.CKtpybx.net.multipart;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;

public class MultipartParams {
    /**
     * Both maps must be set before buildEntity. Parts come out in ConcurrentHashMap iteration
     * order, not insertion order.
     */
    protected ConcurrentHashMap<String, String> stringParams;
    protected ConcurrentHashMap<String, FilePart> fileParams;

    public HttpEntity buildEntity(){
        HttpEntity entity =null;
        // With no file parts the result is null, even when string fields exist.
        if (!fileParams.isEmpty()) {
            entity = (new MultipartEntity());
            for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
                ((MultipartEntity) entity).addFormField(entry.getKey(),entry.getValue());
            }
            // Index of the last file entry: 3 entries give count 2, so the third entry is written
            // as last.
            int count = fileParams.entrySet().size()-1;
            int index = 0;
            for (ConcurrentHashMap.Entry<String, FilePart> entry: fileParams.entrySet()){
                FilePart file = entry.getValue();
                if (file.stream != null)
                {
                    boolean isLast = (index == count);
                    if (file.contentType != null) {
                        ((MultipartEntity) entity).addStreamPart(entry.getKey(),file.getFileName(),file.stream,file.contentType,isLast);
                    } else {
                        ((MultipartEntity) entity).addStreamPart(entry.getKey(),file.getFileName(),file.stream, isLast);
                    }
                }

                if (file.bytes != null && file.bytes.length > 0) {
                    boolean isLast = (index == count);
                    if (file.contentType != null) {
                        ((MultipartEntity) entity).addBytesPart(entry.getKey(),file.getFileName(),file.bytes,file.contentType,isLast);
                    } else {
                        ((MultipartEntity) entity).addBytesPart(entry.getKey(),file.getFileName(),file.bytes,isLast);
                    }
                }
                // index advances for every entry, including one with neither stream nor bytes,
                // which writes nothing.
                index++;
            }
        }
        return entity;
    }
}
