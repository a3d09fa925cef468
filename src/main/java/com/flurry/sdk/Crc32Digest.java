/*
 * Exposes java.util.zip.CRC32 through the MessageDigest interface, so callers feed bytes with
 * update() and read the checksum as four big-endian bytes or as an int.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.zip.CRC32;

/**
 * A spi-compatible java.security.MessageDigest for CRC-32.
 */
public class Crc32Digest extends MessageDigest
{
    private CRC32 crc;

    public Crc32Digest()
    {
        super(StringDecoder.decode(""));
        crc = new CRC32();
    }

    @Override
    protected void engineReset()
    {
        crc.reset();
    }

    @Override
    protected void engineUpdate(byte b)
    {
        crc.update(b);
    }

    @Override
    protected void engineUpdate(byte[] b, int offset, int length)
    {
        crc.update(b, offset, length);
    }

    /**
     * Generates a 4-byte, Big-endian message digest
     *
     * @return the digest bytes
     */
    @Override
    protected byte[] engineDigest()
    {
        // CRC32 keeps the unsigned 32-bit checksum in the low bits of a long; the shifts take its
        // bytes high to low, so 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
        long value = crc.getValue();

        return new byte[]{(byte)(value >>> 24), (byte)(value >>> 16), (byte)(value >>> 8), (byte)value};
    }

    public byte[] getDigestBytes()
    {
        return engineDigest();
    }

    public int getDigestInt()
    {
        // Reads the four bytes back as a signed int, so checksums of 0x80000000 and above come out
        // negative, e.g. 0x80000000 becomes Integer.MIN_VALUE.
        return ByteBuffer.wrap(engineDigest()).getInt();
    }
}
