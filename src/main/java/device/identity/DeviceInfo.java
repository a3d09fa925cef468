package device.identity;

public class DeviceInfo {
	private long checksum = 0;
	private long timestamp = 0;
	private String serial = "";
	private String seed = "";
	private String fallbackSeed = "";
	private String deviceId = "";
	/**
	 * @return the checksum
	 */
	long getChecksum() {
		return checksum;
	}
	/**
	 * @param checksum the checksum to set
	 */
	void setChecksum(long checksum) {
		this.checksum = checksum;
	}
	/**
	 * @return the timestamp
	 */
	long getTimestamp() {
		return timestamp;
	}
	/**
	 * @param timestamp the timestamp to set
	 */
	void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * @return the seed
	 */
	public String getSeed() {
		return seed;
	}
	/**
	 * @param seed the seed to set
	 */
	void setSeed(String seed) {
		this.seed = seed;
	}
	/**
	 * @return the serial
	 */
	public String getSerial() {
		return serial;
	}
	/**
	 * @param serial the serial to set
	 */
	void setSerial(String serial) {
		this.serial = serial;
	}
	/**
	 * @return the fallbackSeed
	 */
	public String getFallbackSeed() {
		return fallbackSeed;
	}
	/**
	 * @param fallbackSeed the fallbackSeed to set
	 */
	void setFallbackSeed(String fallbackSeed) {
		this.fallbackSeed = fallbackSeed;
	}
	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}
	/**
	 * @param deviceId the deviceId to set
	 */
	void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
