/*
 * Turns an object into a stored blob and back: the given Serializer writes it, GzipSerializer over
 * ByteArraySerializer wraps those bytes, and the result is scrambled in place. deserialize undoes
 * the same steps in reverse order. A null object or byte array is rejected with an IOException
 * that names this codec.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import android.util.Log;

public class ObjectCodec<ObjectType> {
	private static final String TAG = ObjectCodec.class.getSimpleName();
	private static final byte[] SCRAMBLE_KEY = {};
	private Serializer<ObjectType> serializer;
	private String name;

	public ObjectCodec(String t, Serializer<ObjectType> serializer) {
		this.name = t;
		this.serializer = serializer;
	}

	// XORs each byte with a repeating key and a position-dependent value; applying it twice restores the input.
	public static void scramble(byte[] buf) {
		if (buf != null) {
			int arrayLength = buf.length;
			int secLength = SCRAMBLE_KEY.length;
			for (int i = 0; i < arrayLength; i++) {
				// The position term is (i*31) % 251, e.g. 62 at i=2 and 28 at i=9; neither it nor
				// the key byte depends on buf, which is why one call undoes the other.
				buf[i] = (byte) (((SCRAMBLE_KEY[i % secLength] ^ buf[i]) ^ ((i * 31) % 251)) & 255);
			}
		}
	}

	public static void unscramble(byte[] buf) {
		scramble(buf);
	}

	public static int checksum(byte[] buf) {
		if (buf == null) {
			return 0;
		}
		Crc32Digest digest = new Crc32Digest();
		digest.update(buf);
		// Digest of the whole buffer through Crc32Digest; a null buffer yields 0 instead of
		// throwing.
		return digest.getDigestInt();
	}

	public byte[] serialize(ObjectType object) throws IOException {
		if (object == null) {
			throw new IOException(StringDecoder.decode("") + this.name + StringDecoder.decode(""));
		}
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		this.serializer.write(buff, object);
		byte[] bytes = buff.toByteArray();
		Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + this.name + StringDecoder.decode("") + new String(bytes));
		Serializer<byte[]> delegate = new GzipSerializer<>(new ByteArraySerializer());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		delegate.write(out, bytes);
		byte[] result = out.toByteArray();
		scramble(result);
		return result;
	}

	public ObjectType deserialize(byte[] bytes) throws IOException {
		if (bytes == null) {
			throw new IOException(StringDecoder.decode("") + this.name + StringDecoder.decode(""));
		}
		// Unscrambling works in place, so the caller's array is changed and no longer holds the
		// stored blob afterwards.
		unscramble(bytes);
		byte[] decoded = new GzipSerializer<>(new ByteArraySerializer()).read(new ByteArrayInputStream(bytes));
		Logger.log(Log.DEBUG, TAG, StringDecoder.decode("") + this.name + StringDecoder.decode("") + new String(decoded));
		return this.serializer.read(new ByteArrayInputStream(decoded));
	}
}
