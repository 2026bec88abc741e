/*
 * HzRequest whose body is the multipart entity built from the config's handler params;
 * ApiRequestCallback uses it whenever a handler is set.
 */
package com.dradera.mobile.CKtpybx.net.multipart;

import com.android.volley.Response;
import com.dradera.mobile.CKtpybx.net.base.HzRequest;
import com.dradera.mobile.CKtpybx.net.base.RequestConfig;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;

public class MultipartRequest extends HzRequest {

    public MultipartRequest(RequestConfig config, Response.Listener<ResponseBean> listener, Response.ErrorListener errorListener) {
        super(config, listener, errorListener);
        // Runs after the field initializers, so this value is the one kept.
        params=config.getHandler();
    }

    private MultipartParams params=null;
    private HttpEntity entity=null;


    /**
     * entity is only set once getBody() has built it; until then the default content type is used.
     */
    @Override
    public String getBodyContentType() {

        if (entity == null) {
            return super.getBodyContentType();
        }
        return entity.getContentType().getValue();
    }

    /**
     * Builds a new entity on each call and keeps it for getBodyContentType. With no params the
     * body is empty, and a write failure becomes an IllegalStateException.
     */
    @Override
    public byte[] getBody() {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        if (params != null) {
           entity= params.buildEntity();
            try {
                entity.writeTo(bos);
            } catch (IOException e) {
                throw new IllegalStateException("Could not write multipart body", e);
            }
        }

        return bos.toByteArray();

    }
}
