/*
 * Stores cached events in one file, either under external storage or under the app's private files
 * directory. Each record is serialized, gets a 16-byte digest appended, is AES-encrypted with the
 * device ID, and is followed by an 8-byte delimiter. The file can be appended to (add), read back
 * whole (readBatch, loadAll), or rewritten from a RecordBatch (writeAll) after records are trimmed
 * or removed. resolveStorageDir sets the storage mode and size cap as side effects, and
 * ensureStorageDir calls it again before each write.
 */
package com.netease.mcount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import text.codec.StringDecoder;

/**
 * 缓存模块<br>
 * 为了避免事件丢失，在所有事件上传以前，会把事件缓存到本地SD卡中。<br>
 * 如果反馈服务器收到了某些数据，则应该同时通知SDK来删除这部分数据。<br>
 */
public class EventCache {
	/** 缓存文件的绝对路径 */
	private String filePath;
	private Context context;
	/**
	 * Eight bytes from a fixed long that mark the end of each encrypted record in the file.
	 */
	private byte[] delimiter;
	/**
	 * The cap before add() trims: 10 MB on external storage and 1 MB internally, reset by each
	 * resolveStorageDir call.
	 */
	private int maxFileSize = 10 * 1048576;// 10MB
	private boolean externalStorage = true;
	/**
	 * Filled by updateStorageState from the external storage state.
	 */
	boolean externalReadable = false;
	boolean externalWritable = false;

	public EventCache(Context context) {
		this.context = context;
		// The path is fixed at construction; later storage checks change the size cap but not
		// which file is used.
		filePath = buildFileName(context, resolveStorageDir());
		delimiter = Utils.longToBytes(296820617620323457L);
	}

	/** 构造存放缓存的文件的绝对路径 */
	private String buildFileName(Context context, String directoryPath) {
		String deviceId = new PrefsCache(context).getCachedValue();
		// The file name is the hex digest of the package name, a separator and the value from
		// PrefsCache, so it differs per app and per stored value.
		String filePrefix = Utils.bytesToHex(Utils.digest((context.getPackageName() + StringDecoder.decode("") + deviceId).getBytes()));
		return directoryPath + filePrefix + StringDecoder.decode("");
	}

	private String buildDirPath(String base) {
		return new StringBuffer(base).append(File.separator).append(StringDecoder.decode(""))//
				.append(File.separator).append(StringDecoder.decode("")).append(File.separator)//
				.append(StringDecoder.decode("")).append(File.separator).toString();
	}

	/** 把多条数据序列化，写入缓存 */
	private void writeAll(RecordBatch events) {
		if (!ensureStorageDir()) {
			return;
		}
		if (events == null || events.records == null) {
			return;
		}
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			// Writes each record in the same encrypt-then-delimiter layout that add() appends.
			for (CacheRecord event : (ArrayList<CacheRecord>) events.records) {
				byteStream.write(encrypt(event.toBytes()));
				byteStream.write(delimiter);
			}
			File file = new File(filePath);
			// The old file is deleted before rewriting; if the delete fails, the file is left
			// unchanged.
			if (file.exists() && !file.delete()) {
				byteStream.close();
				return;
			}
			// An empty batch leaves no file at all, which isEmpty() then reports as an empty
			// cache.
			if (byteStream.size() < 1) {// 没有数据
				byteStream.close();
				return;
			}
			FileOutputStream fileStream = new FileOutputStream(file);
			byteStream.writeTo(fileStream);
			fileStream.close();
			byteStream.close();
		} catch (IOException e) {
			Utils.logError(e);
		}
	}

	private byte[] copyRange(byte[] source, int start, int end, byte[] target, int offset) {
		// An empty range returns null and copies nothing.
		if (end - start <= 0) {
			target = null;
		} else {
			for (int i = start; i < end; i++) {
				target[i - start + offset] = source[i];
			}
		}
		return target;
	}

	/** 从缓存中读取数据，结构化 */
	private RecordBatch readBatch(String filePath) {
		int start = 0, end = 0;
		RecordBatch records = new RecordBatch();
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				return null;
			}
			FileInputStream fileInputStream = new FileInputStream(file);
			// The whole file is read into memory, sized by available().
			byte[] totalBytes = new byte[fileInputStream.available()];
			fileInputStream.read(totalBytes);
			// Bytes up to each delimiter form one record, and anything after the last delimiter is
			// ignored.
			while ((end = indexOfDelimiter(totalBytes, start)) > 0) {
				byte[] recordBytes = new byte[end - start];
				copyRange(totalBytes, start, end, recordBytes, 0);
				// A record that fails decryption or its digest check gives null, and
				// fromBytes(null) throws a NullPointerException that is caught below, so the whole
				// read returns null.
				records.records.add(CacheRecord.fromBytes(decrypt(recordBytes)));
				start = end + delimiter.length;
			}
			fileInputStream.close();
			// A file with no complete record is deleted.
			if (records.records.size() < 1) {// 没有数据
				file.delete();
				records = null;
			}
		} catch (IOException e) {
			Utils.logError(e);
			return null;
		} catch (NullPointerException e) {
			return null;
		}
		return records;
	}

	/** 把buffer数组结构化为接口 */
	@SuppressWarnings("unchecked")
	static Serializable deserialize(final byte[] buffer) {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
		ObjectInputStream inputStream;
		try {
			inputStream = new ObjectInputStream(byteStream) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					// Only HashMap and String may be deserialized; any other class throws
					// InvalidClassException, which is caught as an IOException, so null is
					// returned.
					if (!HashMap.class.getName().equals(name) && !String.class.getName().equals(name)) {
						throw new InvalidClassException(name);
					}
					return super.resolveClass(desc);
				}
			};
			return (Serializable) inputStream.readObject();
		} catch (ClassCastException e) {
			Utils.logError(e);
		} catch (StreamCorruptedException e) {
			Utils.logError(e);
		} catch (IOException e) {
			Utils.logError(e);
		} catch (ClassNotFoundException e) {
			Utils.logError(e);
		}
		return null;
	}

	/**
	 * Copies the map into a new HashMap and checks that every key is of type k and every value is
	 * of type v; nulls pass, and the first mismatch throws ClassCastException.
	 */
	static HashMap castMap(HashMap target, Class k, Class v) {
		if (target == null) {
			return null;
		}
		HashMap dest = new HashMap();
		Object[] keys = target.keySet().toArray();
		for (Object o : keys) {
			if (o == null || k.isAssignableFrom(o.getClass())) {
				Object value = target.get(o);
				if (value == null || v.isAssignableFrom(value.getClass())) {
					dest.put(k.cast(o), v.cast(value));
				} else {
					throw new ClassCastException(StringDecoder.decode("") + k.getSimpleName()
							+ StringDecoder.decode("") + v.getSimpleName() + StringDecoder.decode("")
							+ StringDecoder.decode("") + value + StringDecoder.decode("") + v.getSimpleName());
				}
			} else {
				throw new ClassCastException(StringDecoder.decode("") + k.getSimpleName()
						+ StringDecoder.decode("") + v.getSimpleName() + StringDecoder.decode("")
						+ StringDecoder.decode("") + o + StringDecoder.decode("") + k.getSimpleName());
			}
		}
		return dest;
	}

	private int indexOfDelimiter(final byte[] buffer, final int start) {
		// Returns -1 when too few bytes remain for a delimiter; e.g. a 20-byte buffer searched
		// from index 15 for an 8-byte delimiter needs 23 bytes.
		if (buffer == null || buffer.length < delimiter.length + start)
			return -1;
		// A linear scan that returns the first match at or after start.
		for (int i = start; i <= buffer.length - delimiter.length; i++) {
			if (matchesDelimiterAt(buffer, i)) {
				return i;
			}
		}
		return -1;
	}

	private boolean matchesDelimiterAt(final byte[] buffer, final int start) {
		if (buffer.length < delimiter.length + start)
			return false;
		for (int i = 0; i < delimiter.length; i++) {
			if (delimiter[i] != buffer[start + i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * <font color="996600">【私有API - 请勿调用】</font><br>
	 * 把接口序列化为byte数组<br>
	 */
	static byte[] serialize(final Serializable object) {
		// Stays null if writing the object fails.
		byte[] buffer = null;
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		ObjectOutputStream outputStream = null;
		try {
			outputStream = new ObjectOutputStream(byteStream);
			outputStream.writeObject(object);
			outputStream.close();
			byteStream.flush();
			buffer = byteStream.toByteArray();
		} catch (final IOException e) {
			Utils.logError(e);
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				byteStream.close();
			} catch (final IOException e) {
				Utils.logError(e);
			}
		}
		return buffer;
	}

	/** 加密，并在数据的末尾添加16字节签名 */
	private byte[] encrypt(byte[] data) {
		// The first 16 bytes of the digest are appended, e.g. a 30-byte record becomes 46 bytes
		// before AES, keyed by the device ID.
		byte[] sign = Utils.digest(data);
		byte[] buffer = new byte[data.length + 16];
		copyRange(data, 0, data.length, buffer, 0);
		copyRange(sign, 0, 16, buffer, data.length);
		return AesCipher.encrypt(buffer, DeviceInfo.getDeviceId(context));
	}

	/** 解密，并对16字节签名进行校验 */
	private byte[] decrypt(byte[] data) {
		byte[] buffer = AesCipher.decrypt(data, DeviceInfo.getDeviceId(context));
		if (buffer == null) {
			return null;
		}
		// Any plaintext of 16 bytes or fewer is rejected before splitting off the signature.
		int size = buffer.length - 16;
		if (size <= 0) {
			return null;
		}
		byte[] decrypt = new byte[size];
		copyRange(buffer, 0, size, decrypt, 0);
		byte[] sign = new byte[16];
		copyRange(buffer, buffer.length - 16, buffer.length, sign, 0);
		byte[] caulate = Utils.digest(decrypt);
		// Arrays.equals also compares lengths, so this passes only when Utils.digest returns
		// exactly 16 bytes matching the stored tail.
		if (Arrays.equals(sign, caulate)) {
			return decrypt;
		}
		return null;
	}

	/** 扫描外部存储装置的状态，是否可读，是否可写 */
	private void updateStorageState() {
		String state = Environment.getExternalStorageState();
		// The first decoded state means read-write and the second means read-only; any other state
		// disables both.
		if (StringDecoder.decode("").equals(state)) {
			externalReadable = externalWritable = true;
		} else if (StringDecoder.decode("").equals(state)) {
			externalWritable = false;
			externalReadable = true;
		} else {
			externalWritable = externalReadable = false;
		}
	}

	/** 查询应用是否拥有所需的权限 */
	public boolean hasPermission() {
		return Utils.hasPermission(context, StringDecoder.decode(""));
	}

	/**
	 * 查询是否可以把缓存写入SD卡<br>
	 */
	@SuppressLint("SdCardPath")
	private String resolveStorageDir() {
		updateStorageState();
		String path = Environment.getExternalStorageDirectory().getPath();
		maxFileSize = 10 * 1048576;// 10MB
		externalStorage = true;
		// Falls back to the internal files directory, with a 1 MB cap, when the external path is
		// blank, the permission is missing, or storage is not both readable and writable.
		if (path == null || path.trim().length() == 0 || !hasPermission() || !externalReadable || !externalWritable) {
			path = context.getFilesDir().getPath();
			maxFileSize = 1048576;// 1 MB
			externalStorage = false;
		}
		return buildDirPath(path);
	}

	/** 检查反馈文件所在目录是否存在，若否则在存储设备中创建 */
	private boolean ensureStorageDir() {
		try {
			File dir = new File(resolveStorageDir());
			if (!dir.exists()) {
				// The mkdirs result is ignored; false comes only from an exception.
				dir.mkdirs();
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/** 使用外部存储时，读出内部存储中的缓存并删除该文件 */
	private RecordBatch migrateLegacyBatch() {
		RecordBatch events = null;
		// Only applies when external storage is in use; records from the internal file are
		// returned only if that file could be deleted, so they are not merged twice.
		if (externalStorage) {
			String path = buildDirPath(context.getFilesDir().getPath());
			String filePath = buildFileName(context, path);
			events = readBatch(filePath);
			if (events != null) {
				File file = new File(filePath);
				if (!file.exists() || !file.delete()) {
					events = null;
				}
			}
		}
		return events;
	}

	/** 当前反馈文件的大小 */
	private int getFileSize() {
		int size = 0;
		File file = new File(filePath);
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				// The file size is taken from available() on a fresh stream; an IOException leaves
				// 0.
				size = in.available();
				in.close();
			} catch (IOException e) {
			}
		}
		return size;
	}

	/**
	 * 把新的数据写入缓存尾部<br>
	 * 如果缓存空间不足，则把原本的一半缓存移除，再写入缓存<br>
	 * 
	 * @param event
	 *            需要缓存的数据
	 */
	public void add(CacheRecord event) {
		if (!ensureStorageDir()) {
			return;
		}
		// Trimming happens before the append, so the file may exceed the cap by one record.
		if (getFileSize() > maxFileSize) {
			trim();
		}
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			byteStream.write(encrypt(event.toBytes()));
			byteStream.write(delimiter);
			File file = new File(filePath);
			// Opened in append mode, so existing records are kept.
			FileOutputStream fileStream = new FileOutputStream(file, true);
			byteStream.writeTo(fileStream);
			fileStream.close();
			byteStream.close();
		} catch (IOException e) {
			Utils.logError(e);
		}
	}

	/**
	 * 把已经上传过的缓存数据从缓存里面清除掉<br>
	 * <b>注意</b>：当上传的数据条数不少于缓存中的条数时，直接清空缓存<br>
	 * 
	 * @param events
	 *            已经上传过的数据
	 */
	public void removeUploaded(List events) {
		if (events == null || events.size() < 1) {
			return;
		}
		RecordBatch batch = readBatch(filePath);
		// Also clears when the file cannot be read at all.
		if (batch == null || batch.records == null || events.size() >= batch.records.size()) {
			clear();// 全取出来了，直接删除
			return;
		}
		boolean changed = false;
		for (Object object : events) {
			// 每条已上传的数据只与缓存的首条记录比较，相同则移除
			Iterator iterator = batch.records.iterator();
			if (iterator.hasNext()) {
				CacheRecord e = (CacheRecord) iterator.next();
				if (((CacheRecord) object).eventName.equals(e.eventName)//
						&& ((CacheRecord) object).eventKey.equals(e.eventKey)) {
					iterator.remove();
					changed = true;
				}
			}
		}
		// The file is rewritten only if at least one record was removed.
		if (changed) {
			writeAll(batch);
		}
	}

	/** 判断缓存是否为空的 */
	public boolean isEmpty() {
		return !new File(filePath).exists();
	}

	/** 把全部的已缓存数据读取出来 */
	public RecordBatch loadAll() {
		// Migrated internal records are appended after the current ones, and the merged batch is
		// written back to the current file.
		RecordBatch records = readBatch(filePath);
		RecordBatch records2 = migrateLegacyBatch();
		if (records2 != null) {
			if (records == null) {
				records = new RecordBatch();
			}
			records.records.addAll(records2.records);
			writeAll(records);
		}
		return records;
	}

	/** 移除事件缓存文件中1/2数据 */
	public void trim() {
		RecordBatch batch = readBatch(filePath);
		if (batch == null || batch.records == null) {
			clear();
			return;
		}
		// Drops the oldest half, rounded down: e.g. 7 records lose 3 and keep 4.
		int capacity = batch.records.size() / 2;// 保留1/2数据
		Iterator iterator = batch.records.iterator();
		while (capacity-- > 0 && iterator.hasNext()) {
			iterator.next();
			iterator.remove();
		}
		writeAll(batch);
	}

	/** 清空缓存的数据 */
	public void clear() {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}
}
