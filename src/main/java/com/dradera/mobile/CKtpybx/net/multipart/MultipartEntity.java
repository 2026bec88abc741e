/*
 * Builds a multipart/form-data body entirely in an in-memory buffer and exposes it as an
 * HttpEntity. Parts are appended in call order: the opening delimiter once, then each part
 * followed by a delimiter, except that a part flagged last writes the closing delimiter instead.
 * The started and closed flags limit the opening and closing delimiters to one write each. The
 * entity methods only read the buffer, except getContentLength, which closes the body first.
 */
package com.dradera.mobile.CKtpybx.net.multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class MultipartEntity implements HttpEntity {

	/**
	 * Must match the boundary in getContentType; delimiters in the body prefix it with --, and the
	 * closing one also ends with --.
	 */
	protected String boundary = "--jumi18boundary";
	/**
	 * Holds the whole body; ByteArrayOutputStream does not actually throw the IOExceptions caught
	 * around it.
	 */
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	boolean closed = false;
	boolean started = false;

	/**
	 * Header of a file part, including extra Connection and Size lines. All strings here are
	 * encoded with the platform default charset.
	 */
	private void writePartHeader(String name, String filename,
                                 String contentType, int size) throws IOException {
		String type = "Content-Type: " + contentType + "\r\n";
		buffer.write(("Content-Disposition: form-data; name=\"" + name
				+ "\"; filename=\"" + filename + "\"\r\n").getBytes());
		buffer.write(type.getBytes());
		buffer.write("Connection:keep-alive\r\n".getBytes());
		// Stream parts pass size 0 rather than their length.
		buffer.write(("Size: " + size + "\r\n\r\n").getBytes());
	}

	private void writeBoundary(boolean last) throws IOException {

		if (!last) {
			buffer.write(("\r\n--" + boundary + "\r\n").getBytes());
		} else {
			writeEndBoundary();

		}
		buffer.flush();
	}

	/**
	 * Writes the opening delimiter only on the first call, so every add method can call it.
	 */
	public void writeStartBoundary(){
		if (!started) {
			try {
				buffer.write(("--" + boundary + "\r\n").getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		started=true;
	}

	/**
	 * Writes the field and then a delimiter, so a form field never closes the body. A null value
	 * throws NullPointerException.
	 */
	public void addFormField(String name, String value) {
		writeStartBoundary();
		try {
			buffer.write(
					("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n")
							.getBytes());
			buffer.write(value.getBytes());
			buffer.write(("\r\n--" + boundary + "\r\n").getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole stream into memory before writing the header, so a read error writes nothing
	 * of this part. The stream is always closed, even on failure, so the caller gives it up.
	 */
	public void addStreamPart(String name, String filename,
                              InputStream stream, String contentType, boolean last) {
		writeStartBoundary();
		try {
			ByteArrayOutputStream part = new ByteArrayOutputStream();
			byte[] tmp = new byte[4096];
			int l = 0;
			while ((l = stream.read(tmp)) != -1) {
				part.write(tmp, 0, l);
			}
			writePartHeader(name, filename, contentType, 0);
			part.writeTo(buffer);
			writeBoundary(last);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void addStreamPart(String name, String filename,
                              InputStream stream, boolean last) {
		// Defaults the type to application/octet-stream.
		addStreamPart(name, filename, stream, "application/octet-stream", last);
	}

	/**
	 * Here Size is the real byte count: a 2048-byte array writes Size: 2048.
	 */
	public void addBytesPart(String name, String filename, byte[] data,
                             String contentType, boolean last) {
		writeStartBoundary();
		try {
			writePartHeader(name, filename, contentType, data.length);
			buffer.write(data, 0, data.length);
			writeBoundary(last);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void addBytesPart(String name, String filename, byte[] data,
                             boolean last) {
		// Defaults the type to image/jpeg.
		addBytesPart(name, filename, data, "image/jpeg", last);
	}

	/**
	 * Safe to call repeatedly: closed prevents a second closing delimiter, whether the call comes
	 * from a last part or from getContentLength.
	 */
	public void writeEndBoundary(){
		if (!closed) {

			try {
				buffer.write(("\r\n--" + boundary + "--\r\n").getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
			closed = true;
		}
	}

	@Override
	public void consumeContent() {
		// isStreaming always returns false, so this does nothing.
		if (isStreaming()) {
			throw new UnsupportedOperationException(
					"Streaming entity does not implement #consumeContent()");
		}
	}

	@Override
	public InputStream getContent() {
		// Returns a new stream over a copy of the buffer on each call.
		return new ByteArrayInputStream(buffer.toByteArray());
	}

	@Override
	public Header getContentEncoding() {
		return null;
	}

	@Override
	public long getContentLength() {
		// Closes the body first, so no part should be added after the length is read; the length
		// includes the closing delimiter.
		writeEndBoundary();
		return buffer.toByteArray().length;
	}

	@Override
	public Header getContentType() {
		return (new BasicHeader("Content-Type", "multipart/form-data; "
				+ "boundary=" + boundary));
	}

	@Override
	public boolean isChunked() {
		return false;
	}

	@Override
	public boolean isRepeatable() {
		return false;
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	/**
	 * Writes the buffer as it stands; the closing delimiter is present only if a last part or
	 * getContentLength has already written it.
	 */
	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		outstream.write(buffer.toByteArray());
	}
}
