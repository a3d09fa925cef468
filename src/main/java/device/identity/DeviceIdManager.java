/*
 * Finds or creates a device id and keeps copies of it in system settings, in a primary prefs store
 * with checksum fields, and in a second file store. getInstance hands out one shared manager. The
 * synchronized getDeviceId tries each copy in turn and refills the others from the first one that
 * holds a valid id. As a last resort it builds a new 18-byte raw id, Base64-encoded to 24
 * characters, and it caches the result in deviceId.
 */
package device.identity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;
import java.util.zip.Adler32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.storage.PrefsStore;
import text.codec.StringDecoder;
import android.util.Base64;
import app.util.DeviceUtil;
import app.util.IntByteConverter;
import app.util.TextUtil;

public class DeviceIdManager {
	static final String SETTINGS_KEY = "";
	static final String PREFS_NAME = "";
	private static final String KEY_NAME = "";
	private static final String cacheFilePath = StringDecoder.decode("")
			+ File.separator
			+ StringDecoder.decode("");
	private static final String ID_PREF = "";
	private static final String FILE_PREF = "";
	private static final String SALT = "";
	private static final Object lock = new Object();
	private static DeviceIdManager instance = null;
	private Context context = null;
	/**
	 * Once set, getDeviceId returns this without reading settings or stores.
	 */
	private String deviceId = null;
	private IdEncoder encoder = null;
	private String idKey = StringDecoder.decode("");
	private String settingsKey = StringDecoder.decode("");

	private PrefsStore fileStore = null;
	private PrefsStore primaryStore = null;

	/**
	 * Constructor
	 */
	public DeviceIdManager(Context context) {
		this.context = context;
		primaryStore = new PrefsStore(context, cacheFilePath,
				StringDecoder.decode(""), false, true);
		fileStore = new PrefsStore(context, StringDecoder.decode(""), StringDecoder.decode(""),
				false, true);
		encoder = new IdEncoder();
		// Each key is replaced by the javaHash of its initial value, put through a decoded format
		// string; file store entries use the resulting idKey.
		idKey = java.lang.String.format(StringDecoder.decode(""), TextUtil.javaHash(idKey));
		settingsKey = java.lang.String.format(StringDecoder.decode(""), TextUtil.javaHash(settingsKey));
	}

	public static DeviceIdManager getInstance(Context context) {
		// Double-checked creation under lock. A null context before the first creation returns
		// null; after that, the context is ignored and the existing manager is returned.
		if (context != null && instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new DeviceIdManager(context);
				}
			}
		}

		return instance;
	}

	/**
	 * Adler-32 over the five fields passed through a decoded format string; returns 0 for a null
	 * record or an empty formatted string.
	 */
	static long computeChecksum(DeviceInfo deviceInfo) {
		long result = 0;
		if (deviceInfo != null) {
			String data = String.format(
					StringDecoder.decode(""),
					deviceInfo.getDeviceId(), deviceInfo.getFallbackSeed(),
					deviceInfo.getTimestamp(), deviceInfo.getSerial(),
					deviceInfo.getSeed());
			if (!TextUtil.isNullOrEmpty(data)) {
				Adler32 adler32 = new Adler32();
				adler32.reset();
				adler32.update(data.getBytes());
				result = adler32.getValue();
			}
		}

		return result;
	}

	private void saveToStore(String id) {
		// Strips one trailing suffix character, so a 25-character id accepted by isValidId is
		// stored in its 24-character form; other lengths are not saved.
		if (id != null && id.endsWith(StringDecoder.decode(""))) {
			id = id.substring(0, id.length() - 1);
		}
		if (id != null && id.length() == 24) {
			if (primaryStore != null) {
				String storedId = primaryStore.getString(StringDecoder.decode(""));
				String seed = primaryStore
						.getString(StringDecoder.decode(""));
				// A missing seed or serial is read from DeviceUtil, and a missing fallback seed
				// reuses the seed.
				if (TextUtil.isNullOrEmpty(seed)) {
					seed = DeviceUtil.getDeviceId(context);
				}
				String serial = primaryStore.getString(StringDecoder.decode(""));
				if (TextUtil.isNullOrEmpty(serial)) {
					serial = DeviceUtil.getSubscriberId(context);
				}
				String fallbackSeed = primaryStore.getString(StringDecoder.decode(""));
				if (TextUtil.isNullOrEmpty(fallbackSeed)) {
					fallbackSeed = seed;
				}
				// Writes only when the stored id changes, so repeated calls keep the first
				// timestamp and checksum.
				if (storedId == null || !storedId.equals(id)) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setSeed(seed);
					deviceInfo.setSerial(serial);
					deviceInfo.setDeviceId(id);
					deviceInfo.setFallbackSeed(fallbackSeed);
					deviceInfo.setTimestamp(System.currentTimeMillis());
					primaryStore.putString(StringDecoder.decode(""), id);
					primaryStore.putString(
							StringDecoder.decode(""), deviceInfo.getSeed());
					primaryStore.putString(
							StringDecoder.decode(""), deviceInfo.getSerial());
					primaryStore.putString(StringDecoder.decode(""),
							deviceInfo.getFallbackSeed());
					primaryStore.putLong(StringDecoder.decode(""),
							deviceInfo.getTimestamp());
					primaryStore.putLong(StringDecoder.decode(""),
							computeChecksum(deviceInfo));
					primaryStore.commit();
				}
			}
		}
	}

	private void saveToFileStore(String rawId) {
		if (rawId != null) {
			if (fileStore != null) {
				// Skips the write and the commit when the file store already holds this exact raw
				// value.
				if (!rawId.equals(fileStore.getString(idKey))) {
					fileStore.putString(idKey, rawId);
					fileStore.commit();
				}
			}
		}
	}

	private void writeToSettings(String id) {
		// Does nothing unless the decoded permission is granted. After the suffix is stripped,
		// only 24-character ids are written, and only into an empty setting, so an existing value
		// is kept.
		if (context
				.checkCallingOrSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
			if (id != null) {
				if (id.endsWith(StringDecoder.decode(""))) {
					id = id.substring(0, id.length() - 1);
				}
				if (24 == id.length()) {

					String s = Settings.System.getString(
							context.getContentResolver(), StringDecoder.decode(""));
					if (TextUtil.isNullOrEmpty(s)) {
						Settings.System.putString(
								context.getContentResolver(), StringDecoder.decode(""), id);
					}

				}
			}
		}
	}

	private void putSetting(String id) {
		if (!id.equals(Settings.System.getString(context.getContentResolver(),
				StringDecoder.decode("")))) {
			Settings.System.putString(context.getContentResolver(),
					StringDecoder.decode(""), id);
		}
	}

	private void writeSettingIfPermitted(String id) {
		// Unlike writeToSettings, this overwrites any differing value and does no length check.
		if (context
				.checkCallingOrSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
			if (id != null) {
				putSetting(id);
			}
		}
	}

	private String readStoredId() {
		if (primaryStore != null) {
			String id = primaryStore.getString(StringDecoder.decode(""));
			// A stored id counts only if it is non-empty and IdEncoder can encrypt it; otherwise
			// null sends the caller on to the file store.
			if (!TextUtil.isNullOrEmpty(id)
					&& encoder.encode(id) != null) {
				return id;
			}
		}

		return null;
	}

	private boolean isValidId(String id) {
		// Accepts 24 characters, or 25 when the last one is the suffix that saveToStore and
		// writeToSettings strip.
		return id != null && ((24 == id.length())
				|| (25 == id.length() && id.endsWith(StringDecoder.decode(""))));
	}

	/**
	 * Looks the id up in the system settings and the stores, and generates
	 * a new one when none is found.
	 */
	public synchronized String getDeviceId() {
		if (deviceId != null) {
			return deviceId;
		}
		// A 24-character value here is returned as it is, without updating other copies or the
		// deviceId cache.
		String id = Settings.System.getString(context.getContentResolver(),
				StringDecoder.decode(""));
	
		boolean isFirstTime = true;
		if (id == null || 24 != id.length()) {
			IdDecoder dec = new IdDecoder();
			String raw = Settings.System.getString(
					context.getContentResolver(),
					StringDecoder.decode(""));
			// A non-empty encoded setting clears isFirstTime, so later branches do not write that
			// setting again.
			if (!TextUtil.isNullOrEmpty(raw)) {
				isFirstTime = false;
				id = dec.decodeToText(raw);
				// First try: IdDecoder decrypts the setting and Base64-decodes it. A valid result
				// is returned after the plain setting is filled if it is empty.
				if (isValidId(id)) {
					writeToSettings(id);
					return id;
				}
				// Second try: decrypt with IdDecoder only, re-encrypt with IdEncoder, write it
				// through writeSettingIfPermitted, and re-read the setting before the IdEncoder
				// decrypt below.
				String rawSigned = dec.decode(raw);
				if (rawSigned != null) {
					id = encoder.encode(rawSigned);
					if (!TextUtil.isNullOrEmpty(id)) {
						writeSettingIfPermitted(id);
						raw = Settings.System
								.getString(
										context.getContentResolver(),
										StringDecoder.decode(""));
					}
				}
				rawSigned = encoder.decode(raw);
				if (isValidId(rawSigned)) {
					deviceId = rawSigned;
					saveToStore(deviceId);
					saveToFileStore(raw);
					writeToSettings(deviceId);
					return deviceId;
				}
			}
	
			// Falls back to the primary store. A valid id there is re-encrypted, copied to
			// settings and the file store, and returned at the end.
			id = readStoredId();
	
			if (isValidId(id)) {
				raw = encoder.encode(id);
				if (isFirstTime) {
					writeSettingIfPermitted(raw);
				}
				writeToSettings(id);
				saveToFileStore(raw);
				deviceId = id;
			} else {
				// Then the file store is tried, decrypted by IdDecoder first and by IdEncoder when
				// that yields null.
				String fileId = fileStore.getString(idKey);
				if (!TextUtil.isNullOrEmpty(fileId)) {
					String signedRaw = dec.decode(fileId);
					if (signedRaw == null) {
						signedRaw = encoder.decode(fileId);
					}
					if (isValidId(signedRaw)) {
						String encrypted = encoder.encode(signedRaw);
						if (!TextUtil.isNullOrEmpty(signedRaw)) {
							deviceId = signedRaw;
								if (isFirstTime) {
									writeSettingIfPermitted(encrypted);
								}
							saveToStore(deviceId);
							return deviceId;
						}
	
					}
				}
	
				// Last resort: a newly generated id, saved as Base64 in the primary store and
				// encrypted in the file store.
				try {
					byte[] data = generateRawId();
					if (data != null) {
						deviceId = Base64.encodeToString(data, Base64.NO_WRAP);
						saveToStore(deviceId);
						String encrypted = encoder.encodeBytes(data);
						if (encrypted != null) {
								if (isFirstTime) {
									writeSettingIfPermitted(encrypted);
								}
							saveToFileStore(encrypted);
						}
						return deviceId;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				id = null;
			}
		}

		return id;
	}

	/**
	 * Builds a new raw id from the time, a random value, a hash of the
	 * device id and a hash of its signature.
	 */
	private final byte[] generateRawId() throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		long now = System.currentTimeMillis();
		long ts = (now / 1000);
		int timestamp = (int) ts;
		int rand = new Random().nextInt();
		byte[] timeData = IntByteConverter.toBytes(timestamp);
		byte[] randData = IntByteConverter.toBytes(rand);
		buffer.write(timeData, 0, 4);
		buffer.write(randData, 0, 4);
		buffer.write(3);
		buffer.write(0);
		String seed = null;
		try {
			seed = DeviceUtil.getDeviceId(context);

		} catch (Exception e) {
			// If reading the device id throws, the text of a random number is hashed instead.
			seed = "" + new Random().nextInt();
		}
		buffer.write(IntByteConverter.toBytes(TextUtil.javaHash(seed)),
				0, 4);
		// The HMAC covers the 14 bytes written so far, and its Base64 text is hashed into a final
		// int. With four-byte ints that gives 4+4+2+4+4 = 18 bytes, which Base64 turns into
		// exactly 24 characters.
		String salt = hmacSign(buffer.toByteArray());
		int hash = TextUtil.javaHash(salt);
		buffer.write(IntByteConverter.toBytes(hash));
		return buffer.toByteArray();
	}

	private static String hmacSign(byte[] data) throws Exception {
		// The key bytes use the platform default charset; the digest comes back as unwrapped
		// Base64.
		String key = StringDecoder.decode("");
		Mac mac = Mac.getInstance(StringDecoder.decode(""));
		SecretKeySpec secret = new SecretKeySpec(key.getBytes(),
				mac.getAlgorithm());
		mac.init(secret);
		byte[] digest = mac.doFinal(data);
		return Base64.encodeToString(digest, Base64.NO_WRAP);
	}
}
