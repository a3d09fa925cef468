/*
 * Persists outgoing messages to files and hands them to a subclass's send, tracking which are in
 * flight. A message is written by postWrite as a CacheEntry file whose UUID is indexed in a
 * FileCache under a hook key, then drainStored reads the files back and calls send. The subclass
 * reports the outcome through completeSend, abandonSend or finalizeEntry, which clear the
 * in-flight mark; all but abandonSend also drop the index entry. Most store work is posted to
 * AppContextHolder's async runner, and a network-enabled state event triggers a full flush.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import android.util.Log;

public abstract class PersistentQueue {
	protected final String logTag;
	/**
	 * Assigned by a task that openStore posts, so it is null until that task has run.
	 */
	FileCache store;
	/**
	 * UUIDs passed to send and not yet completed or abandoned; its size is the in-flight count
	 * that hasCapacity checks.
	 */
	Set<String> keys = new HashSet<>();
	protected String prefix = StringDecoder.decode("");
	private EventListener<StateEvent> listener = new EventListener() {
		@Override
		public void notify(NamedEvent event) {
			onStateEvent((StateEvent) event);
		}

		public void onStateEvent(StateEvent event) {
			Logger.log(Log.INFO, PersistentQueue.this.logTag, StringDecoder.decode("") + event.networkEnabled);
			if (event.networkEnabled) {
				PersistentQueue.this.flushAll();
			}
		}
	};

	public interface Completion {
		void onComplete();
	}

	protected abstract void send(byte[] data, String messageId, String hookId);

	public PersistentQueue(String className, String logTag) {
		this.logTag = logTag;
		EventBus.getInstance().subscribe(StringDecoder.decode(""), this.listener);
		openStore(className);
	}

	protected void post(SafeRunnable runnable) {
		AppContextHolder.getInstance().runAsync(runnable);
	}

	protected void openStore(final String className) {
		post(new SafeRunnable() {
			@Override
			public void safeRun() {
				PersistentQueue.this.store = new FileCache(className);
			}
		});
	}

	public void enqueue(byte[] message, String hookId, String data) {
		enqueueWithCallback(message, hookId, data, null);
	}

	public void enqueueWithCallback(byte[] message, String hookId, String data, Completion completion) {
		// Null or empty payloads are dropped with an error log, and no flush is posted for them.
		if (message == null || message.length == 0) {
			Logger.log(Log.ERROR, this.logTag, StringDecoder.decode(""));
			return;
		}
		postWrite(message, hookId, data);
		flushThen(completion);
	}

	public int size() {
		return this.keys.size();
	}

	protected void postWrite(final byte[] buffer, final String hookId, final String data) {
		post(new SafeRunnable() {
			@Override
			public void safeRun() {
				PersistentQueue.this.write(buffer, hookId, data);
			}
		});
	}

	protected void flushAll() {
		flushThen(null);
	}

	protected void flushThen(final Completion completion) {
		post(new SafeRunnable() {
			@Override
			public void safeRun() {
				PersistentQueue.this.drainStored();
				if (completion != null) {
					completion.onComplete();
				}
			}
		});
	}

	/**
	 * Uses <=, so up to six messages can be in flight: with five outstanding one more is still
	 * sent, and at six sending stops.
	 */
	protected boolean hasCapacity() {
		return size() <= 5;
	}

	public String buildKey(String prefix, String data) {
		// The key is this.prefix, then the parameter named prefix (the hook id, as write passes
		// it), a separator and data; the parameter shadows the field.
		return new StringBuilder(String.valueOf(this.prefix)).append(prefix).append(StringDecoder.decode("")).append(data).toString();
	}

	protected void write(byte[] message, String hookId, String data) {
		String key = buildKey(hookId, data);
		CacheEntry entry = new CacheEntry(message);
		String uuid = entry.getUuid();
		// The file is named from the entry's UUID and written with format version 2, which selects
		// the int length prefix; drainStored reads it back with the same version.
		new FileObjectStore<>(AppContextHolder.getInstance().getContext().getFileStreamPath(CacheEntry.toFileName(uuid)), StringDecoder.decode(""), 2, new SerializerFactory<CacheEntry>() {
			@Override
			public Serializer<CacheEntry> getSerializer(int version) {
				return new CacheEntry.CacheEntrySerializer(version);
			}
		}).write(entry);
		Logger.log(Log.WARN, this.logTag, StringDecoder.decode("") + uuid + StringDecoder.decode("") + AppContextHolder.getInstance().getContext().getFileStreamPath(CacheEntry.toFileName(uuid)));
		this.store.put(entry, key);
	}

	protected void drainStored() {
		// Without a network nothing is sent; the state listener calls flushAll again once
		// networking is enabled.
		if (NetworkStatus.getInstance().isNetworkAvailable()) {
			List<String> hooks = this.store.getKeys();
			if (hooks == null || hooks.isEmpty()) {
				Logger.log(Log.INFO, this.logTag, StringDecoder.decode(""));
				return;
			}
			for (String hookId : hooks) {
				// Capacity is checked per hook and again per message; the inner break at six in
				// flight falls through to this check, which ends the whole drain.
				if (!hasCapacity()) {
					return;
				}
				List<String> reportIds = this.store.getEntries(hookId);
				Logger.log(Log.INFO, this.logTag, StringDecoder.decode("") + reportIds.size());
				for (int i = 0; i < reportIds.size(); i++) {
					String uuid = reportIds.get(i);
					// UUIDs already in flight are skipped, so a later drain does not send a
					// message again while its send is outstanding.
					if (!this.keys.contains(uuid)) {
						if (hasCapacity()) {
							CacheEntry entry = new FileObjectStore<>(AppContextHolder.getInstance().getContext().getFileStreamPath(CacheEntry.toFileName(uuid)), StringDecoder.decode(""), 2, new SerializerFactory<CacheEntry>() {
								@Override
								public Serializer<CacheEntry> getSerializer(int version) {
									return new CacheEntry.CacheEntrySerializer(version);
								}
							}).read();
							// Unreadable files and empty payloads are dropped from the index
							// instead of being retried on every drain.
							if (entry == null) {
								Logger.log(Log.ERROR, this.logTag, StringDecoder.decode(""));
								this.store.remove(uuid, hookId);
							} else {
								byte[] data = entry.getData();
								if (data == null || data.length == 0) {
									Logger.log(Log.ERROR, this.logTag, StringDecoder.decode(""));
									this.store.remove(uuid, hookId);
								} else {
									Logger.log(Log.WARN, this.logTag, StringDecoder.decode("") + uuid);
									// Marked in flight before send; completeSend, abandonSend or
									// finalizeEntry must later clear it, or the slot stays taken
									// and counts against capacity.
									this.keys.add(uuid);
									send(data, uuid, hookId);
								}
							}
						} else {
							break;
						}
					}
				}
			}
			return;
		}
		Logger.log(Log.WARN, this.logTag, StringDecoder.decode(""));
	}

	/**
	 * Success path: removes the message from the store index and from the in-flight set;
	 * resultCode is not consulted.
	 */
	protected void completeSend(final String messageId, final String hookId, final int resultCode) {
		post(new SafeRunnable() {
			@Override
			public void safeRun() {
				boolean removed = PersistentQueue.this.store.remove(messageId, hookId);
				if (!removed) {
					Logger.log(Log.ERROR, PersistentQueue.this.logTag, StringDecoder.decode("") + messageId);
				}
				removed = PersistentQueue.this.keys.remove(messageId);
				if (!removed) {
					Logger.log(Log.ERROR, PersistentQueue.this.logTag, StringDecoder.decode("") + messageId + StringDecoder.decode(""));
				}
			}
		});
	}

	/**
	 * Failure path: frees the in-flight slot but keeps the stored entry, so the next drain sends
	 * the message again.
	 */
	protected void abandonSend(final String messageId, String hookId) {
		post(new SafeRunnable() {
			@Override
			public void safeRun() {
				boolean removed = PersistentQueue.this.keys.remove(messageId);
				if (!removed) {
					Logger.log(Log.ERROR, PersistentQueue.this.logTag, StringDecoder.decode("") + messageId + StringDecoder.decode(""));
				}
			}
		});
	}

	/**
	 * Same removals as completeSend, but done on the caller's thread instead of being posted.
	 */
	protected void finalizeEntry(String uuid, String hookId) {
		boolean removed = this.store.remove(uuid, hookId);
		if (!removed) {
			Logger.log(Log.ERROR, this.logTag, StringDecoder.decode("") + uuid);
		}
		removed = this.keys.remove(uuid);
		if (!removed) {
			Logger.log(Log.ERROR, this.logTag, StringDecoder.decode("") + uuid + StringDecoder.decode(""));
		}
	}
}
