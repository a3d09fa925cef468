/*
 * Wraps a byte payload with a random UUID and serializes only the payload, as a length prefix, the
 * raw bytes and a two-byte zero trailer. The serializer's version sets the prefix width: above 1
 * it is a four-byte int, otherwise an unsigned short, so readEntry must be built with the same
 * version that wrote the record. Because the UUID is not written, an entry read back has a null
 * uuid; toFileName turns a UUID into the file name callers store the entry under.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class CacheEntry {
	private static final String TAG = CacheEntry.class.getSimpleName();
	String uuid = null;
	private byte[] data = null;

	public static class CacheEntrySerializer implements Serializer {
		private final int version;

		public CacheEntrySerializer(int version) {
			this.version = version;
		}

		@Override
		public void write(OutputStream out, Object message) throws IOException {
			write(out, (CacheEntry) message);
		}

		@Override
		public Object read(InputStream in) throws IOException {
			return readEntry(in);
		}

		public void write(OutputStream outputStream, CacheEntry message) throws IOException {
			if (outputStream != null && message != null) {
				// Keep the underlying stream open.
				DataOutputStream out = new DataOutputStream(outputStream) {
					@Override
					public void close() {
					}
				};
				// With version 1 the length goes out as a short, so only its low 16 bits are kept
				// and payloads must stay at or under 65535 bytes to read back intact.
				if (this.version > 1) {
					out.writeInt(message.data.length);
				} else {
					out.writeShort(message.data.length);
				}
				out.write(message.data);
				out.writeShort(0);
				out.flush();
			}
		}

		public CacheEntry readEntry(InputStream inputStream) throws IOException {
			if (inputStream == null) {
				return null;
			}
			DataInputStream in = new DataInputStream(inputStream) {
				@Override
				public void close() {
				}
			};
			CacheEntry message = new CacheEntry();
			int num = this.version > 1 ? in.readInt() : in.readUnsignedShort();
			// A zero length is read as no entry, so an empty payload written here comes back as
			// null rather than as an empty entry.
			if (num == 0) {
				return null;
			}
			message.data = new byte[num];
			in.readFully(message.data);
			if (in.readUnsignedShort() != 0) {
			}
			return message;
		}
	}

	private CacheEntry() {
	}

	public CacheEntry(byte[] data) {
		this.uuid = UUID.randomUUID().toString();
		this.data = data;
	}

	public String getUuid() {
		return this.uuid;
	}

	public byte[] getData() {
		return this.data;
	}

	public static String toFileName(String uuid) {
		return new StringBuilder(String.valueOf(StringDecoder.decode(""))).append(uuid).toString();
	}
}
