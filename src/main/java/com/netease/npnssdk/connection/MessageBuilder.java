/*
 * Encodes outgoing frames as a one-byte frame type, a four-byte big-endian body length and a run
 * of tag-length-value properties. Each property reuses Packet fields: version holds the one-byte
 * tag, type holds the two-byte payload length and payload holds the bytes. The builders fill
 * Packets, set each length from its payload, then pass them in order to encodePacket.
 */
package com.netease.npnssdk.connection;

import com.netease.npnssdk.core.Packet;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MessageBuilder {
	private static final String logTag = Logger.tagFor(MessageBuilder.class);
	/**
	 * 构建心跳, 长度4字节全为0
	 */
	public static byte[] buildPing(){
		// Five bytes in all: frame type 0x02 and no properties.
		return new byte[]{(byte) 0x02, 0, 0, 0, 0};
	}
	
	private static byte[] encodePacket(byte type, ArrayList<Packet> properties) {
		int len = 0;
		
		for (Packet p : properties) {
			// Each property costs 3 header bytes plus its payload, and the frame header adds five
			// more. Example: a register request with appKey "abc" has 6 + 7 + 7 + 4 = 24 body
			// bytes, so the array holds 29.
			len += 3 + p.type;
		}
		
		ByteBuffer buffer = ByteBuffer.allocate(len + 5);
		
		buffer.put(type);
		buffer.put(intToBytes(len));
		
		for(Packet p : properties) {
			byte[] lenBytes = new byte[2];
			// The payload length is written big-endian in two bytes, after the tag and before the
			// payload.
			lenBytes[0] = (byte) (p.type >> 8);
			lenBytes[1] = (byte) p.type;
			
			buffer.put(p.version);
			buffer.put(lenBytes);
			buffer.put(p.payload);
		}
		
		return buffer.array();
	}
	
	/**
	 * 转换int为指定长度的byte[]
	 * @param value int value
	 * @return byte[] size of byte[] is 4
	 */
	public static byte[] intToBytes(int value) {
		byte[] retVal = new byte[4];

		// Big-endian order, so 258 becomes {0, 0, 1, 2}.
		retVal[0] = (byte) (value >> 24);
		retVal[1] = (byte) (value >> 16);
		retVal[2] = (byte) (value >> 8);
		retVal[3] = (byte) (value);

		return retVal;
	}
	
	/**
	 * 构建设备注册请求
	 * @param appKey appKey
	 * @param version 应用版本号
	 * @param brand brand
	 * @return byte[]
	 */
	public static byte[] buildRegisterRequest(String appKey, int version, byte brand) {
		ArrayList<Packet> properties = new ArrayList<Packet>();
		
		Packet appKeyProperty = new Packet();
		Packet versionProperty = new Packet();
		Packet timestampProperty = new Packet();
		Packet brandProperty = new Packet();
		
		appKeyProperty.version = 0x03;
		versionProperty.version = 0x02;
		timestampProperty.version = 0x07;
		brandProperty.version = 0x00;
		
		try {
			appKeyProperty.payload = appKey.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(logTag ,"UnsurpporedEncodingException:"+e.getMessage());
			e.printStackTrace();
		}
		versionProperty.payload = intToBytes(version);
		// Seconds since the epoch, truncated to int.
		timestampProperty.payload = intToBytes((int) (System.currentTimeMillis() / 1000));
		brandProperty.payload = new byte[]{brand};

		// Lengths are set after the payloads because encodePacket sizes its buffer from them.
		appKeyProperty.type = (short) appKeyProperty.payload.length;
		versionProperty.type = (short) versionProperty.payload.length;
		timestampProperty.type = (short) timestampProperty.payload.length;
		brandProperty.type = (short)brandProperty.payload.length;
		
		properties.add(appKeyProperty);
		properties.add(versionProperty);
		properties.add(timestampProperty);
		properties.add(brandProperty);
		
		// Properties are written in list order: app key, version, timestamp, brand.
		return encodePacket((byte)0x03, properties);
	}
	
	
	/**
	 * @param tokenCode tokenCode
	 * @param deviceID deviceID
	 * @param networkInfo networkInfo
	 * @return byte[]
	 */
	public static byte[] buildStringPacket(String tokenCode, String deviceID, String networkInfo) {
		ArrayList<Packet> properties = new ArrayList<Packet>();
		
		Packet tokenCodeProperty = new Packet();
		Packet deviceIDProperty = new Packet();
		Packet networkInfoProperty = new Packet();
		
		tokenCodeProperty.version = 0x05;
		deviceIDProperty.version = 0x06;
		networkInfoProperty.version = 0x08;
		
		try {
			tokenCodeProperty.payload = tokenCode.getBytes("UTF-8");
			deviceIDProperty.payload = deviceID.getBytes("UTF-8");
			networkInfoProperty.payload = networkInfo.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(logTag, "UnsurpporedEncodingException:"+e.getMessage());
			e.printStackTrace();
		}
		
		tokenCodeProperty.type = (short) tokenCodeProperty.payload.length;
		deviceIDProperty.type = (short) deviceIDProperty.payload.length;
		networkInfoProperty.type = (short) networkInfoProperty.payload.length;
		
		properties.add(tokenCodeProperty);
		properties.add(deviceIDProperty);
		properties.add(networkInfoProperty);
		
		// Frame type 0x01, with tags 0x05, 0x06 and 0x08 in that order.
		return encodePacket((byte) 0x01, properties);
	}
}
