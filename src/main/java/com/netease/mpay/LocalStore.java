/*
 * Persists one user's login entries, saved credentials, settings, caches and token lists in
 * private SharedPreferences files whose names end in CommonUtils.bytesToHex of a digest of the
 * user id, so each id gets its own login, extra and message files. Each record class flattens its
 * fields into a HashMap of strings, Java serialization turns that map into bytes, and
 * encryptPayload frames the bytes with 16 random bytes and a 16-byte digest and encrypts them
 * under the device id. The result is stored as text under a key from StringDecoder. Loading runs
 * the same chain backwards, and all decode helpers but decodeEncryptedBlob fall back to a new
 * default object when any step fails. Public methods reload the whole record, change it and commit
 * it back in one write, while AccountSession keeps its Oauth2AccessToken in separate plain
 * preferences.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.netease.mpay.widget.CryptoHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.ResourceIds;

import text.codec.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class LocalStore {
    /**
     * Class-wide switch read by each method that adds an entry. When true, an entry saved with a
     * token is pointed at by UserStore's alt fields (name, id, type); when false, by lastKey and
     * lastType (id, type). Being static, it affects every LocalStore instance in the process at
     * once.
     */
    public static boolean sandboxMode = false;
    /**
     * Name of an older extra preferences file, not tied to the user id, which migrateLegacyFiles
     * renames to extraPrefsName. Which resource string it holds depends on PayConfig.sdkEnabled at
     * construction.
     */
    private String extraSandboxKey;
    /**
     * Per-user file holding credentials, settings, cache records, token lists and the other
     * extra-file records; it is the resource prefix followed by the id salt.
     */
    private String extraPrefsName;
    /**
     * Older login file name that migrateLegacyFiles moves to loginPrefsName, chosen the same way
     * as extraSandboxKey.
     */
    private String loginSandboxKey;
    /**
     * Per-user file holding the UserStore record and the EncryptedBlob record.
     */
    private String loginPrefsName;
    /**
     * Per-user file holding AccountList records, each under its own messageKey, so one file
     * carries many lists.
     */
    private String messagePrefsName;
    /**
     * Needed for resource strings, for opening preferences, for the app's data directory in
     * migrateFile and as the source of the device id that keys encryption.
     */
    private Context context;
    
    /**
     * Computes file names only and opens nothing, so no file is created until the first save.
     * userId must be non-null since its bytes are digested, and the same id always maps to the
     * same three file names, which is what lets data written in one run be found in the next.
     */
    public LocalStore(Context context, String userId) {
        this.context = context;
        String prefixLogin = this.context.getString(ResourceIds.StringIds.netease_mpay__login_shared_preference_file_key_prefix);
        String prefixExtra = this.context.getString(ResourceIds.StringIds.netease_mpay__extra_shared_preference_file_key_prefix);
        String prefixMessage = this.context.getString(ResourceIds.StringIds.netease_mpay__login_message_shared_preference_file_key_prefix);
        // The salt is the digest of the user id's bytes in the platform default charset, rendered
        // as text by CommonUtils.bytesToHex. It is appended to each prefix below, so a user's
        // files are found again only when the same id is passed in.
        String salt = CommonUtils.bytesToHex(CommonUtils.digestBytes(userId.getBytes()));

        this.loginPrefsName = prefixLogin + salt;
        this.extraPrefsName = prefixExtra + salt;
        this.messagePrefsName = prefixMessage + salt;
        
        // PayConfig.sdkEnabled is read once here to choose the pair of legacy names; changing it
        // later doesn't affect an instance already built.
        if(PayConfig.sdkEnabled) {
            this.loginSandboxKey = this.context.getString(ResourceIds.StringIds.netease_mpay__login_shared_preference_file_key_sandbox);
            this.extraSandboxKey = this.context.getString(ResourceIds.StringIds.netease_mpay__extra_shared_preference_file_key_sandbox);
        }
        else {
            this.loginSandboxKey = this.context.getString(ResourceIds.StringIds.netease_mpay__login_shared_preference_file_key);
            this.extraSandboxKey = this.context.getString(ResourceIds.StringIds.netease_mpay__extra_shared_preference_file_key);
        }
    }

    /**
     * Removes the first entry whose id equals id ignoring case and whose type equals entryType;
     * when name is given, that entry's token must also equal name or nothing is removed. With a
     * null state it loads the store and saves only if something was removed. With a caller's store
     * it edits that object in place and leaves saving to the caller. Returns the removed entry, or
     * null.
     */
    private StoredEntry removeMatchingEntry(String id, int entryType, String name, UserStore state) {
        StoredEntry removed = null;
        boolean changed = false;
        boolean writeBack = false;
        
        UserStore store = state;
        if(store == null) {
            store = loadUserStore();
            writeBack = true;
        }
        
        for(Iterator it = store.entries.iterator(); it.hasNext();) {
            StoredEntry current = (StoredEntry)it.next();
            
            // Type must match exactly while id ignores case, so ids "Ab" and "ab" under type 1 are
            // one entry, but the same id under types 1 and 7 gives two entries.
            if(current.id != null && current.type == entryType && current.id.equalsIgnoreCase(id)) {
                // A null name removes the match unconditionally. With a name, an entry whose token
                // is null or different is kept and the search still ends, so a later entry with
                // the same id and type is never checked.
                if(name == null || (current.token != null && name.equals(current.token))) {
                    removed = current;
                    changed = true;
                    
                    // The entry is removed through the list rather than the iterator, which works
                    // only because the loop breaks right after and the iterator is never advanced
                    // again.
                    store.entries.remove(removed);
                }
                // the search stops at the first entry with a matching id
                break;
            }
        }
        
        // A store passed in by the caller is never saved here, so callers such as addEntry can
        // remove and add with one load and a single commit.
        if(writeBack && changed) {
            saveUserStore(store);
        }
        
        return removed;
    }
    
    /**
     * Same shape as removeMatchingEntry but keyed on the exact name, of any type, with tag checked
     * against the entry's token. Only the first entry with that name is considered, and a null
     * store means load here and save only on change.
     */
    private StoredEntry removeByName(String name, String tag, UserStore state) {
        StoredEntry removed = null;
        boolean changed = false;
        boolean writeBack = false;
        
        UserStore store = state;
        if(store == null) {
            store = loadUserStore();
            writeBack = true;
        }
        
        for(Iterator it = store.entries.iterator(); it.hasNext();) {
            StoredEntry current = (StoredEntry)it.next();
            
            // equals here is case-sensitive, unlike findEntriesByName and takeCredential, so "Ann"
            // does not remove an entry named "ann".
            if(current.name != null && current.name.equals(name)) {
                if(tag == null || (current.token != null && tag.equals(current.token))) {
                    removed = current;
                    changed = true;
                    
                    store.entries.remove(removed);
                }
                // the search stops at the first entry with a matching name
                break;
            }
        }

        if(writeBack && changed) {
            saveUserStore(store);
        }
        
        return removed;
    }
    
    /**
     * Drops every entry whose type passes SdkChecks.isType6, whatever its id or name.
     * addTokenEntry uses it so that the token entry it adds is the only one of that type.
     */
    private void removeSpecialEntries(UserStore state) {
        boolean changed = false;
        boolean writeBack = false;
        UserStore store = state;
        
        if(store == null) {
            store = loadUserStore();
            writeBack = true;
        }
        
        for(Iterator it = store.entries.iterator(); it.hasNext();) {
            StoredEntry current = (StoredEntry)it.next();
            
            if(SdkChecks.isType6(current.type)) {
                changed = true;
                // it.remove() keeps the iterator valid, so all matches are removed in one pass,
                // unlike the single-removal helpers above.
                it.remove();
            }
        }
        
        if(writeBack && changed) {
            saveUserStore(store);
        }
    }
    
    /**
     * Removes every type-7 entry whose login name, read from extras, equals name, or whose extras
     * account equals tag when tag is non-null. Unlike the helpers above it doesn't stop at the
     * first match. It loads and saves by itself only when state is null.
     */
    private void removeLoginEntries(String name, String tag, UserStore state) {
        boolean changed = false;
        boolean writeBack = false;
        UserStore store = state;
        
        if(store == null) {
            store = loadUserStore();
            writeBack = true;
        }
        
        for(Iterator it = store.entries.iterator(); it.hasNext();) {
            StoredEntry rawEntry = (StoredEntry)it.next();
            
            // LoginEntry.from returns null for any type but 7, so other entries get a null name
            // and tag and can never match.
            LoginEntry entry = LoginEntry.from(rawEntry);
            String entryName = (entry == null) ? null : entry.getName();
            String entryTag = (entry == null) ? null : entry.getAccount();
            
            // Example: with name "a" and tag "b", a type-7 entry whose extras name is "a" goes,
            // and so does one whose extras account is "b" under another name. A null name matches
            // nothing here, because equals(null) is false.
            if(entryName != null && entryName.equals(name)) {
                changed = true;
                it.remove();
            }
            else if(tag != null && entryTag != null && entryTag.equals(tag)) {
                changed = true;
                it.remove();
            }
        }
        
        if(writeBack && changed) {
            saveUserStore(store);
        }
    }
    
    /**
     * Checks each element of a raw list against clazz and copies it into a new list; nulls pass. A
     * null list gives null, and the first element of another class throws ClassCastException,
     * which the parse methods catch to treat the whole list as unreadable. Example: a list of two
     * byte arrays with byte[].class gives a new two-element list.
     */
    public static ArrayList castList(ArrayList list, Class clazz) {
        ArrayList out = null;
        
        if(list == null) {
            out = null;
        }
        else {
            out = new ArrayList();
            
            for(Iterator it = list.iterator(); it.hasNext();) {
                Object obj = it.next();
                
                if(obj == null || (clazz.isAssignableFrom(obj.getClass()))) {
                    out.add(clazz.cast(obj));
                }
                else {
                    // The exception message is put together from StringDecoder parts, the class
                    // name and the offending element.
                    throw new ClassCastException(StringDecoder.decode("") + clazz.getSimpleName() + StringDecoder.decode("") + 
                            StringDecoder.decode("") + obj + StringDecoder.decode("") + clazz.getSimpleName());
                }
            }
        }
        
        return out;
    }
    
    /**
     * Checks every key against left and every value against right, copying into a new HashMap;
     * null keys and values pass. A null map gives null, which several parse methods test to reject
     * a payload that isn't a map, and any mismatch throws ClassCastException. Within one entry the
     * key is checked before its value.
     */
    public static HashMap castMap(HashMap map, Class left, Class right) {
        HashMap out = null;
        
        if(map == null) {
            out = null;
        }
        else {
            out = new HashMap();
            // The keys are copied to an array first. map is only read, never changed, and the
            // result is a separate map the caller may edit.
            Object[] keys = map.keySet().toArray();
            
            for(Object key : keys) {
                if(key == null || (left.isAssignableFrom(key.getClass()))) {
                    Object elem = map.get(key);
                    
                    if(elem == null || (right.isAssignableFrom(elem.getClass()))) {
                        out.put(left.cast(key), right.cast(elem));
                    }
                    else {
                        throw new ClassCastException(StringDecoder.decode("") + left.getSimpleName() + StringDecoder.decode("") + right.getSimpleName() + StringDecoder.decode("") + 
                                StringDecoder.decode("") + elem + StringDecoder.decode("") + right.getSimpleName());
                    }
                }
                else {
                    throw new ClassCastException(StringDecoder.decode("") + left.getSimpleName() + StringDecoder.decode("") + right.getSimpleName() + StringDecoder.decode("") + 
                            StringDecoder.decode("") + key + StringDecoder.decode("") + left.getSimpleName());
                }
            }
        }
        
        return out;
    }
    
    /**
     * Reads a single object from bytes. Any ClassCastException, stream failure or missing class is
     * logged and yields null, so callers can't tell a corrupt buffer from a stored null; castMap
     * then turns that null into a null map.
     */
    private static Serializable deserialize(byte[] bytes) {
        Serializable ret = null;
        ByteArrayInputStream bai = new ByteArrayInputStream(bytes);
        ObjectInputStream oi = null;
        
        try {
            oi = new ObjectInputStream(bai);
            ret = (Serializable)oi.readObject();
        }
        catch(ClassCastException ex) {
            Logger.logError(ex);
        }
        catch(StreamCorruptedException ex) {
            Logger.logError(ex);
        }
        catch(IOException ex) {
            Logger.logError(ex);
        }
        catch(ClassNotFoundException ex) {
            Logger.logError(ex);
        }
        
        return ret;
    }
    
    /**
     * Writes item with ObjectOutputStream into a memory buffer and returns the bytes, or null when
     * writing fails, for instance on a value that isn't serializable. The record classes here put
     * Strings or nulls into their maps.
     */
    private static byte[] serialize(Serializable item) {
        byte[] ret = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        
        try {
            try {
                oos = new ObjectOutputStream(bos);
                oos.writeObject(item);
                // ObjectOutputStream buffers block data, so it is closed before toByteArray to
                // push every byte into bos; reading the array first could miss the end of the
                // stream.
                oos.close();
                bos.flush();
                
                ret = bos.toByteArray();
            }
            catch (IOException e) {
                Logger.logError(e); 
            }
        }
        finally {
            // Closing again in finally covers the failure path; a second close on these streams is
            // harmless.
            try {
                if(oos != null) {
                    oos.close();
                }
                
                bos.close();
            }
            catch (IOException e) {
                Logger.logError(e);
            }
        }
        
        return ret;
    }
    
    /**
     * Copies src[start] through src[end - 1] into dst from index pos and returns dst, or returns
     * null when end <= start without touching dst. The copy is in place, so callers here ignore
     * the result. dst must have room for end - start bytes from pos, or an
     * ArrayIndexOutOfBoundsException follows.
     */
    private byte[] copyBytes(byte[] src, int start, int end, byte[] dst, int pos) {
        byte[] out = null;
        int len = end - start;
        
        if(len <= 0) {
            out = null;
        }
        else {
            out = dst;
            
            for(int i=start; i<end; i++) {
                out[i - start + pos] = src[i];
            }
        }
        
        return out;
    }
    
    /**
     * Frames in as a random prefix, the payload and the head of the digest, then encrypts the
     * frame under the device id. Example: a 100-byte payload gives a 132-byte frame, with random
     * bytes at 0-15, the payload at 16-115 and the first 16 digest bytes at 116-131. digestBytes
     * must return at least 16 bytes, since 16 are copied from it.
     */
    private byte[] encryptPayload(byte[] in) {
        byte[] sig = CommonUtils.digestBytes(in);
        byte[] out = new byte[in.length + 16 + 16];
        
        // layout: 16 random bytes, the payload, the first 16 bytes of its digest
        copyBytes(CommonUtils.randomBytes(16), 0, 16, out, 0);
        copyBytes(in, 0, in.length, out, 16);
        copyBytes(sig, 0, 16, out, in.length + 16);
        
        // The key comes from DeviceInfo.getUniqueId(context) on every call, and decryptPayload
        // uses the same call, so reading a record needs the id it was written with.
        return CryptoHelper.encrypt(out, DeviceInfo.getUniqueId(context));
    }

    /**
     * Reverses encryptPayload: decrypts, drops the 16-byte prefix, keeps the middle and checks it
     * against the 16-byte tail. Returns null when decryption gives null, when the frame is 32
     * bytes or shorter, or when the check fails, and every loader treats that null as no usable
     * record.
     */
    private byte[] decryptPayload(byte[] in) {
        byte[] in2 = null;
        byte[] buf = CryptoHelper.decrypt(in, DeviceInfo.getUniqueId(context));
        
        if(buf == null) {
            in2 = null;
        }
        else if(buf.length - 16 - 16 <= 0) {
            in2 = null;
        }
        else {
            in2 = new byte[buf.length - 16 - 16];
            copyBytes(buf, 16, buf.length - 16, in2, 0);
            
            byte[] sig = new byte[16];
            copyBytes(buf, buf.length - 16, buf.length, sig, 0);           
            // Arrays.equals also compares lengths, so the 16-byte tail matches only when
            // digestBytes returns exactly 16 bytes and those bytes agree.
            if(!Arrays.equals(sig, CommonUtils.digestBytes(in2))) {
                in2 = null;
            }
        }
        
        return in2;
    }
    
    /**
     * Builds the message-file key for one AccountList by putting the StringDecoder prefix before
     * arg. getSessionItem, saveAccountList and removeSessionItem all go through it, so they
     * address the same value for the same arg.
     */
    private static String messageKey(String arg) {
        return StringDecoder.decode("") + arg;
    }
    
    /**
     * Builds the extra-file key for one CacheRecord the same way; getCacheRecord, writeRecord and
     * removeRecord share it.
     */
    private String recordKey(String arg) {
        return StringDecoder.decode("") + arg;
    }
    
    /**
     * Each call asks the context again. The platform caches SharedPreferences per file name, so
     * repeated calls return the same object, and a commit made through one call is visible to the
     * next.
     */
    private SharedPreferences loginPrefs() {
        return this.context.getSharedPreferences(this.loginPrefsName, Context.MODE_PRIVATE);
    }
    
    private SharedPreferences extraPrefs() {
        return this.context.getSharedPreferences(this.extraPrefsName, Context.MODE_PRIVATE);
    }
    
    private SharedPreferences messagePrefs() {
        return this.context.getSharedPreferences(this.messagePrefsName, Context.MODE_PRIVATE);
    }
    
    /**
     * Renames one file under the parent of the app's files directory, with path parts from
     * StringDecoder. It acts only when the old file exists and the new one doesn't, so data
     * already in the new file is never replaced. renameTo's result is ignored: if it fails, both
     * files stay put and the next call tries again.
     */
    private void migrateFile(String oldName, String newName) {
         String filePrefix = this.context.getFilesDir().getParent() + StringDecoder.decode("");
         
         File oldFile = new File(filePrefix + oldName + StringDecoder.decode(""));
         File newFile = new File(filePrefix + newName + StringDecoder.decode(""));
         
         if(oldFile.exists() && (!newFile.exists()))
         {
             oldFile.renameTo(newFile);
         }
    }
    
    /**
     * Turns hex text into a UserStore. A bad hex string, a failed decryption or digest check, or
     * an unparsable payload each give a new UserStore with fresh still true, so callers always get
     * an object. A damaged record thus looks like an empty one, and the next save overwrites it.
     */
    private UserStore decodeUserStore(String record) {
        UserStore ret = null;
        byte[] buf = CommonUtils.hexToBytes(record);
        
        if(buf == null) {
            ret = new UserStore();
        }
        else {
            byte[] plain = decryptPayload(buf);
            if(plain == null) {
                ret = new UserStore();
            }
            else {
                ret = UserStore.parse(plain);
                if(ret == null) {
                    ret = new UserStore();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Same fallback chain for TokenHolder: any failure gives a holder whose token is null.
     */
    private TokenHolder decodeTokenHolder(String record) {
        TokenHolder ret = null;
        byte[] buf = CommonUtils.hexToBytes(record);
        
        if(buf == null) {
            ret = new TokenHolder();
        }
        else {
            byte[] plain = decryptPayload(buf);
            if(plain == null) {
                ret = new TokenHolder();
            }
            else {
                ret = TokenHolder.parse(plain);
                if(ret == null) {
                    ret = new TokenHolder();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Unlike the other decoders, this one returns null on any failure instead of a default object,
     * and getEncryptedBlob passes that null on to its caller.
     */
    private EncryptedBlob decodeEncryptedBlob(String record) {
        EncryptedBlob ret = null;
        byte[] buf = CommonUtils.hexToBytes(record);
        
        if(buf != null) {
            byte[] plain = decryptPayload(buf);
            if(plain != null) {
                ret = EncryptedBlob.parse(plain);
            }
        }
        
        return ret;
    }
    
    /**
     * Any failure yields a Settings2 built by its constructor, so readers get the built-in
     * defaults rather than null.
     */
    private Settings2 decodeSettings(String record) {
        Settings2 ret = null;
        byte[] buf = CommonUtils.hexToBytes(record);
        
        if(buf == null) {
            ret = new Settings2();
        }
        else {
            byte[] plain = decryptPayload(buf);
            if(plain == null) {
                ret = new Settings2();
            }
            else {
                ret = Settings2.parse(plain);
                if(ret == null) {
                    ret = new Settings2();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Failure gives a BatchList with timestamp 0 and no items.
     */
    private BatchList decodeBatchList(String record) {
        BatchList ret = null;
        byte[] buf = CommonUtils.hexToBytes(record);
        
        if(buf == null) {
            ret = new BatchList();
        }
        else {
            byte[] plain = decryptPayload(buf);
            if(plain == null) {
                ret = new BatchList();
            }
            else {
                ret = BatchList.parse(plain);
                if(ret == null) {
                    ret = new BatchList();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Failure gives an empty CredentialList, so removeCredential and addCredential then rewrite
     * the file starting from an empty list.
     */
    private CredentialList decodeCredentials(String record) {
        CredentialList ret = null;
        byte[] buf = CommonUtils.hexToBytes(record);
        
        if(buf == null) {
            ret = new CredentialList();
        }
        else {
            byte[] plain = decryptPayload(buf);
            if(plain == null) {
                ret = new CredentialList();
            }
            else {
                ret = CredentialList.parse(plain);
                if(ret == null) {
                    ret = new CredentialList();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Failure gives a NumberHolder with count 0 and ratio 0.0, the Java field defaults.
     */
    private NumberHolder decodeNumberHolder(String record) {
        NumberHolder ret = null;
        byte[] buf = CommonUtils.hexToBytes(record);
        
        if(buf == null) {
            ret = new NumberHolder();
        }
        else {
            byte[] plain = decryptPayload(buf);
            if(plain == null) {
                ret = new NumberHolder();
            }
            else {
                ret = NumberHolder.parse(plain);
                if(ret == null) {
                    ret = new NumberHolder();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Failure gives a TimeRecord from its constructor, whose time fields start at -1 (end at 0)
     * and whose flags are false.
     */
    private TimeRecord decodeTimeRecord(String record) {
        TimeRecord ret = null;
        byte[] buf = CommonUtils.hexToBytes(record);
        
        if(buf == null) {
            ret = new TimeRecord();
        }
        else {
            byte[] plain = decryptPayload(buf);
            if(plain == null) {
                ret = new TimeRecord();
            }
            else {
                ret = TimeRecord.parse(plain);
                if(ret == null) {
                    ret = new TimeRecord();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Failure gives a SessionList with no sessions, which hasValidToken reports as false.
     */
    private SessionList decodeSessionList(String record) {
        SessionList ret = null;
        byte[] buf = CommonUtils.hexToBytes(record);
        
        if(buf == null) {
            ret = new SessionList();
        }
        else {
            byte[] plain = decryptPayload(buf);
            if(plain == null) {
                ret = new SessionList();
            }
            else {
                ret = SessionList.parse(plain);
                if(ret == null) {
                    ret = new SessionList();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Failure gives SwitchFlags with both flags false and timeout 0.
     */
    private SwitchFlags decodeSwitchFlags(String record) {
        SwitchFlags ret = null;
        byte[] buf = CommonUtils.hexToBytes(record);
        
        if(buf == null) {
            ret = new SwitchFlags();
        }
        else {
            byte[] plain = decryptPayload(buf);
            if(plain == null) {
                ret = new SwitchFlags();
            }
            else {
                ret = SwitchFlags.parse(plain);
                if(ret == null) {
                    ret = new SwitchFlags();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Failure gives a CacheRecord with no value, no items and expiresAt 0. Since 0 is not -1 and
     * lies in the past, isExpired on it returns true.
     */
    private CacheRecord decodeCacheRecord(String record) {
        CacheRecord ret = null;
        byte[] buf = CommonUtils.hexToBytes(record);
        
        if(buf == null) {
            ret = new CacheRecord();
        }
        else {
            byte[] plain = decryptPayload(buf);
            if(plain == null) {
                ret = new CacheRecord();
            }
            else {
                ret = CacheRecord.parse(plain);
                if(ret == null) {
                    ret = new CacheRecord();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Failure, or a parsed list whose accounts field is null, gives a new empty AccountList.
     */
    private AccountList decodeAccountList(String record) {
        AccountList ret = null;
        byte[] buf = CommonUtils.hexToBytes(record);
        
        if(buf == null) {
            ret = new AccountList();
        }
        else {
            byte[] plain = decryptPayload(buf);
            if(plain == null) {
                ret = new AccountList();
            }
            else {
                ret = AccountList.parse(plain);
                if(ret == null || ret.accounts == null) {
                    ret = new AccountList();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Encrypts the whole store and commits it to the login file, together with the int marker 1
     * that every encrypted save here writes. commit() writes synchronously before returning, so
     * the next loadUserStore sees the change; its boolean result is ignored.
     */
    private void saveUserStore(UserStore store)
    {
        byte[] buf = encryptPayload(store.toBytes());
        SharedPreferences.Editor editor = loginPrefs().edit();
        
        editor.putInt(StringDecoder.decode(""), 1);
        editor.putString(StringDecoder.decode(""), CommonUtils.bytesToHex(buf));
        
        editor.commit();
    }
    
    /**
     * One account record in UserStore. Named fields map to keys in a string map, and everything
     * else in that map is kept in extras. LoginEntry, TokenEntry, SmsEntry and OtpEntry keep their
     * own values in extras, so those values survive a save as long as extras is carried along.
     */
    public static class StoredEntry
    {
        public String id;
        public String name;
        public String token;
        public String account;
        public int type;
        public String nickname;
        public String avatar;
        public boolean enabled;
        public boolean autoLogin;
        public HashMap extras;
        /**
         * parse reads a missing index key as 0. toBytes always writes the key, so -1 survives a
         * round trip.
         */
        public int index = -1;
        
        /**
         * Returns null when the bytes aren't a String-to-String map. Each named key is removed
         * from the map as it is read, and whatever is left becomes extras, so unknown keys are
         * kept for the next toBytes.
         */
        public static StoredEntry parse(byte[] buf)
        {
            StoredEntry entry = null;
            HashMap entryParams = null;
            
            try {
                entryParams = LocalStore.castMap((HashMap)LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return entry;
            }
            
            entry = new StoredEntry();
            entry.id = (String) entryParams.remove(StringDecoder.decode(""));
            entry.name = (String) entryParams.remove(StringDecoder.decode(""));
            entry.token = (String) entryParams.remove(StringDecoder.decode(""));
            
            String indexStr = (String) entryParams.remove(StringDecoder.decode(""));
            entry.index = (indexStr == null) ? 0 : Integer.valueOf(indexStr).intValue();
            
            entry.nickname = (String) entryParams.remove(StringDecoder.decode(""));
            entry.avatar = (String) entryParams.remove(StringDecoder.decode(""));
            entry.enabled = ((String) entryParams.remove(StringDecoder.decode(""))).equals(StringDecoder.decode(""));
            entry.autoLogin = ((String) entryParams.remove(StringDecoder.decode(""))).equals(StringDecoder.decode(""));
            
            String typeStr = (String) entryParams.remove(StringDecoder.decode(""));
            // A missing type reads as 1, unlike AccountEntry.parse, which uses 0.
            entry.type = (typeStr == null) ? 1 : Integer.valueOf(typeStr).intValue();
            
            entry.account = (String) entryParams.remove(StringDecoder.decode(""));
            
            entry.extras = entryParams;
            return entry;
        }
        
        /**
         * extras go in first so the named fields below overwrite any extra that shares a key. Null
         * fields are stored as null values, except account, which is written only when non-null.
         * enabled and autoLogin become one of two StringDecoder strings, which parse compares
         * against.
         */
        public byte[] toBytes()
        {
            HashMap ret = new HashMap();
            
            if(this.extras != null) {
                ret.putAll(this.extras);
            }
            
            ret.put(StringDecoder.decode(""), this.id);
            ret.put(StringDecoder.decode(""), this.name);
            ret.put(StringDecoder.decode(""), this.token);
            ret.put(StringDecoder.decode(""), String.valueOf(this.index));
            ret.put(StringDecoder.decode(""), this.nickname);
            ret.put(StringDecoder.decode(""), this.avatar);
            ret.put(StringDecoder.decode(""), this.enabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            ret.put(StringDecoder.decode(""), this.autoLogin ? StringDecoder.decode("") : StringDecoder.decode(""));
            ret.put(StringDecoder.decode(""), String.valueOf(this.type));
            
            if(this.account != null) {
                ret.put(StringDecoder.decode(""), this.account);
            }
            
            return LocalStore.serialize(ret);
        }
    }
    
    /**
     * View of a type-7 entry whose login data lives in extras; the accessors read and write that
     * map, not the inherited fields.
     */
    public static class LoginEntry extends StoredEntry
    {
        /**
         * Returns null unless data is type 7. extras is the same map object, not a copy, so update
         * on the view changes the stored entry as well, which takeToken and takeSecretFor rely on.
         * index, nickname and avatar aren't copied and keep -1 and null.
         */
        public static LoginEntry from(StoredEntry data)
        {
            LoginEntry ret = null;
            
            if(data != null && data.type == 7) {
                ret = new LoginEntry();
                ret.id = data.id;
                ret.name = data.name;
                ret.token = data.token;
                ret.account = data.account;
                ret.type = data.type;
                ret.enabled = data.enabled;
                ret.autoLogin = data.autoLogin;
                ret.extras = data.extras;
            }
            else {
                ret = null;
            }
            
            return ret;
        }
        
        public String getAccount()
        {
            return this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
        }
        
        /**
         * Writes the account into extras only when extras exists, but always sets id, and returns
         * what getAccount reads back. Example: with extras null, setAccount("x") sets id to "x"
         * and returns null.
         */
        public String setAccount(String account)
        {
            if(this.extras != null) {
                this.extras.put(StringDecoder.decode(""), account);
            }
            
            this.id = account;
            
            return getAccount();
        }
        
        public String getPassword()
        {
            return this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
        }
        
        /**
         * Stores the password only when extras exists and returns the stored value, which is null
         * when extras is null.
         */
        public String setPassword(String pass)
        {
            if(this.extras != null) {
                this.extras.put(StringDecoder.decode(""), pass);
            }
            
            return getPassword();
        }
        
        public String getName()
        {
            return this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
        }
        
        public String getToken()
        {
            return this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
        }
        
        /**
         * false when extras, the key or a matching value is missing; true only when the stored
         * text equals the StringDecoder string.
         */
        public boolean isRemember()
        {
            String isRemember = this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
            return isRemember == null ? false : isRemember.equals(StringDecoder.decode(""));
        }
        
        public String getExtra()
        {
            return this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
        }
        
        public boolean isAutoLogin()
        {
            String isAutoLogin = this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
            return isAutoLogin == null ? false : isAutoLogin.equals(StringDecoder.decode(""));
        }
        
        /**
         * -1 when extras or the key is missing. A stored value that isn't a decimal long makes
         * Long.valueOf throw NumberFormatException.
         */
        public long getExpireTime()
        {
            String expireStr = this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
            return expireStr == null ? -1L : Long.valueOf(expireStr).longValue(); 
        }
        
        /**
         * Creates extras when it is null and overwrites all eight values, booleans as one of two
         * StringDecoder strings and expireTime as decimal text. Null arguments are stored as null,
         * so the getters return null for them; takeToken clears the login token this way.
         */
        public void update(String account, String pass, String name, String token, boolean isRemember, String extra, boolean isAutoLogin, long expireTime)
        {
            if(this.extras == null) {
                this.extras = new HashMap<String, String>();
            }
            this.extras.put(StringDecoder.decode(""), account);
            this.extras.put(StringDecoder.decode(""), pass);
            this.extras.put(StringDecoder.decode(""), name);
            this.extras.put(StringDecoder.decode(""), token);
            this.extras.put(StringDecoder.decode(""), isRemember ? StringDecoder.decode("") : StringDecoder.decode(""));
            this.extras.put(StringDecoder.decode(""), extra);
            this.extras.put(StringDecoder.decode(""), isAutoLogin ? StringDecoder.decode("") : StringDecoder.decode(""));
            this.extras.put(StringDecoder.decode(""), String.valueOf(expireTime));
        }
    }
    
    /**
     * One account of an AccountList, stored as its own serialized string map with unknown keys
     * kept in extras.
     */
    public static class AccountEntry implements Comparable
    {
        public String id;
        public String name;
        public String token;
        public String account;
        public int type;
        public String index;
        public boolean enabled;
        public String nickname;
        public long lastUsed;
        public long createdAt;
        public HashMap extras;
        
        /**
         * Returns null when the bytes aren't a string map. Missing type, lastUsed and createdAt
         * read as 0, and enabled is true only when the stored text equals the StringDecoder
         * string.
         */
        public static AccountEntry parse(byte[] buf)
        {
            AccountEntry entry = null;
            HashMap entryParams = null;
            
            try {
                entryParams = LocalStore.castMap((HashMap)LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return entry;
            }
            
            entry = new AccountEntry();
            entry.id = (String) entryParams.remove(StringDecoder.decode(""));
            entry.name = (String) entryParams.remove(StringDecoder.decode(""));
            entry.token = (String) entryParams.remove(StringDecoder.decode(""));
            entry.account = (String) entryParams.remove(StringDecoder.decode(""));
            
            String typeStr = (String) entryParams.remove(StringDecoder.decode(""));
            entry.type = (typeStr == null) ? 0 : Integer.valueOf(typeStr).intValue();
            entry.index = (String) entryParams.remove(StringDecoder.decode(""));
            
            String enabledStr = (String) entryParams.remove(StringDecoder.decode(""));
            entry.enabled = enabledStr != null && enabledStr.equals(StringDecoder.decode(""));
            
            entry.nickname = (String) entryParams.remove(StringDecoder.decode(""));
            
            String lastUsedStr = (String) entryParams.remove(StringDecoder.decode(""));
            entry.lastUsed = (lastUsedStr == null) ? 0L : Long.valueOf(lastUsedStr).longValue();
            
            String createdAtStr = (String) entryParams.remove(StringDecoder.decode(""));
            entry.createdAt = (createdAtStr == null) ? 0L : Long.valueOf(createdAtStr).longValue();
            
            entry.extras = entryParams;
            return entry;
        }
        
        public byte[] toBytes()
        {
            HashMap ret = new HashMap();
            
            if(this.extras != null) {
                ret.putAll(this.extras);
            }
            
            ret.put(StringDecoder.decode(""), this.id);
            ret.put(StringDecoder.decode(""), this.name);
            ret.put(StringDecoder.decode(""), this.token);
            ret.put(StringDecoder.decode(""), this.account);
            ret.put(StringDecoder.decode(""), String.valueOf(this.type));
            ret.put(StringDecoder.decode(""), this.index);
            ret.put(StringDecoder.decode(""), this.enabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            ret.put(StringDecoder.decode(""), this.nickname);
            ret.put(StringDecoder.decode(""), String.valueOf(this.lastUsed));
            ret.put(StringDecoder.decode(""), String.valueOf(this.createdAt));
            
            return LocalStore.serialize(ret);
        }
        
        /**
         * Orders by lastUsed, larger first, so sorting a list of entries puts the most recently
         * used at index 0. other must be an AccountEntry, since it is cast without a check.
         */
        @Override
        public int compareTo(Object other)
        {
            int ret = 0;
            
            if(this.lastUsed > ((AccountEntry)other).lastUsed) {
                ret = -1;
            }
            else {
                ret = 1;
            }
            
            return ret;
        }
        
        /**
         * Two entries are equal only when both ids are non-null and equal; an entry with a null id
         * equals nothing, not even itself.
         */
        @Override
        public boolean equals(Object other)
        {
            boolean ret = false;
            
            if(other == null) {
                return false;
            }
            
            AccountEntry entry = (AccountEntry) other;
            
            if(this.id != null && entry.id != null) {
                ret = this.id.equals(entry.id);
            }
            
            return ret;
        }
    }
    
    /**
     * Stored as a one-key string map whose value is the hex text of a serialized list, and each
     * element of that list is one AccountEntry's own serialized bytes.
     */
    public static class AccountList
    {
        public ArrayList accounts;
        
        public AccountList()
        {
            this.accounts = new ArrayList();
        }
        
        /**
         * Keeps the given list object as is; a null list is allowed, and toBytes treats it as
         * empty.
         */
        public AccountList(ArrayList accounts)
        {
            this.accounts = accounts;
        }
        
        /**
         * Returns null when the outer bytes aren't a string map. An inner list that fails the cast
         * gives an empty AccountList instead, entries that fail AccountEntry.parse are skipped,
         * and any other keys in the outer map are dropped.
         */
        public static AccountList parse(byte[] buf)
        {
            HashMap container = null;
            ArrayList accounts = null;
            AccountList ret = null;
            
            try {
                container = LocalStore.castMap((HashMap) LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return ret;
            }
            
            if(container == null) {
                return ret;
            }
            
            ret = new AccountList();
            
            try {
                accounts = LocalStore.castList((ArrayList) LocalStore.deserialize(CommonUtils.hexToBytes((String) container.remove(StringDecoder.decode("")))), byte[].class);
            }
            catch(ClassCastException ex) {
                accounts = null;
            }
            
            ret.accounts = new ArrayList();
            if(accounts != null) {
                for(byte[] recordBuffer : (ArrayList<byte[]>) accounts) {
                    AccountEntry record = AccountEntry.parse(recordBuffer);
                    if(record != null) {
                        ret.accounts.add(record);
                    }
                }
            }
            
            return ret;
        }
        
        /**
         * Two layers: each account is serialized on its own, then the list of those byte arrays is
         * serialized and turned into hex text. That text is stored as the only value of the outer
         * map, which is serialized again.
         */
        public byte[] toBytes()
        {
            ArrayList accounts = new ArrayList();
            
            if(this.accounts != null) {
                for(AccountEntry account : (ArrayList<AccountEntry>)this.accounts) {
                    byte[] buf = account.toBytes();
                    accounts.add(buf);
                }
            }
            
            HashMap container = new HashMap();
            
            container.put(StringDecoder.decode(""), CommonUtils.bytesToHex(LocalStore.serialize(accounts)));
            
            return LocalStore.serialize(container);
        }
    }
    
    /**
     * View of an entry whose token data lives in extras; addTokenEntry saves it as type 6.
     */
    public static class TokenEntry extends StoredEntry
    {
        /**
         * Accepts an entry of any type, unlike LoginEntry.from, and returns null only for null.
         * extras is shared with data rather than copied; index, nickname and avatar aren't copied.
         */
        public static TokenEntry from(StoredEntry data)
        {
            TokenEntry ret = null;
            if(data == null) {
                ret = null;
            }
            else {
                ret = new TokenEntry();
                ret.id = data.id;
                ret.name = data.name;
                ret.token = data.token;
                ret.account = data.account;
                ret.type = data.type;
                ret.enabled = data.enabled;
                ret.autoLogin = data.autoLogin;
                ret.extras = data.extras;
            }
            
            return ret;
        }
        
        /**
         * Reads extras, not the inherited token field. addTokenEntry sets the two from separate
         * arguments, so they can hold different values.
         */
        public String getToken()
        {
            return this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
        }
        
        public String getName()
        {
            return this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
        }
        
        public String getAccount()
        {
            return this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
        }
        
        /**
         * Creates extras when it is null and overwrites the three values; null arguments are
         * stored as null.
         */
        public void update(String token, String name, String account)
        {
            if(this.extras == null) {
                this.extras = new HashMap<String, String>();
            }
            this.extras.put(StringDecoder.decode(""), token);
            this.extras.put(StringDecoder.decode(""), name);
            this.extras.put(StringDecoder.decode(""), account);
        }
    }
    
    /**
     * View of a type-10 entry carrying phone, code and expiry in extras.
     */
    public static class SmsEntry extends StoredEntry
    {
        /**
         * Returns null unless data is type 10. Every field is copied here, including index,
         * nickname and avatar, and extras is the same map object.
         */
        public static SmsEntry from(StoredEntry data)
        {
            SmsEntry ret = null;
            if(data == null || data.type != 10) {
                ret = null;
            }
            else {
                ret = new SmsEntry();
                ret.id = data.id;
                ret.name = data.name;
                ret.token = data.token;
                ret.account = data.account;
                ret.type = data.type;
                ret.index = data.index;
                ret.nickname = data.nickname;
                ret.avatar = data.avatar;
                ret.enabled = data.enabled;
                ret.autoLogin = data.autoLogin;
                ret.extras = data.extras;
            }
            
            return ret;
        }
        
        public String getPhone()
        {
            return this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
        }
        
        public String getCode()
        {
            return this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
        }
        
        /**
         * 0 when no expiry is stored, where LoginEntry.getExpireTime uses -1.
         */
        public long getExpireTime()
        {
            String expireStr = this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
            return expireStr == null ? 0L : Long.valueOf(expireStr).longValue(); 
        }
        
        /**
         * Creates extras if needed; expireTime is stored as decimal text and read back by
         * getExpireTime.
         */
        public void update(String phone, String code, long expireTime)
        {
            if(this.extras == null) {
                this.extras = new HashMap<String, String>();
            }
            this.extras.put(StringDecoder.decode(""), phone);
            this.extras.put(StringDecoder.decode(""), code);
            this.extras.put(StringDecoder.decode(""), String.valueOf(expireTime));
        }
    }
    
    /**
     * View of a type-9 entry carrying an account name, secret, code and expiry in extras.
     */
    public static class OtpEntry extends StoredEntry
    {
        public static OtpEntry from(StoredEntry data)
        {
            OtpEntry ret = null;
            if(data == null || data.type != 9) {
                ret = null;
            }
            else {
                ret = new OtpEntry();
                ret.id = data.id;
                ret.name = data.name;
                ret.token = data.token;
                ret.account = data.account;
                ret.type = data.type;
                ret.index = data.index;
                ret.nickname = data.nickname;
                ret.avatar = data.avatar;
                ret.enabled = data.enabled;
                ret.autoLogin = data.autoLogin;
                ret.extras = data.extras;
            }
            
            return ret;
        }
        
        public String getAccountName()
        {
            return this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
        }
        
        public String getSecret()
        {
            return this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
        }
        
        public String getCode()
        {
            return this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
        }
        
        public long getExpireTime()
        {
            String expireStr = this.extras == null ? null : (String) this.extras.get(StringDecoder.decode(""));
            return expireStr == null ? 0L : Long.valueOf(expireStr).longValue(); 
        }
        
        /**
         * Compares the stored expiry with the current time in milliseconds, so expireTime must be
         * in milliseconds. With no stored expiry, getExpireTime is 0 and the entry counts as
         * expired; an expiry of 1000 is passed once the clock reads 1001.
         */
        public boolean isExpired()
        {
            return (new Date().getTime()) > this.getExpireTime();
        }
        
        /**
         * addOtpEntry passes its s0, s1 and s2 here in this order, so they become account name,
         * secret and code.
         */
        public void update(String accountName, String secret, String code, long expireTime)
        {
            if(this.extras == null) {
                this.extras = new HashMap<String, String>();
            }
            this.extras.put(StringDecoder.decode(""), accountName);
            this.extras.put(StringDecoder.decode(""), secret);
            this.extras.put(StringDecoder.decode(""), code);
            this.extras.put(StringDecoder.decode(""), String.valueOf(expireTime));
        }
    }
    
    /**
     * The login file's main record: all stored entries plus three pointers. lastKey and lastType
     * name the last entry saved with a token outside sandbox mode, while altKey, altValue and
     * altType do the same by name and id in sandbox mode. defaultKey, defaultValue and defaultType
     * are set only by setDefaultEntry. Unknown keys of the stored map are kept in extras.
     */
    public static class UserStore
    {
        /**
         * List order is save order: each add method removes the old entry and appends the new one
         * at the end.
         */
        public ArrayList<StoredEntry> entries = new ArrayList<StoredEntry>();
        public String lastKey = null;
        /**
         * true for a store made by the constructor and false only for one rebuilt by parse, so
         * after loadUserStore it tells whether a readable record was on disk.
         */
        public boolean fresh = true;
        public int lastType = 1;
        public String defaultKey = null;
        public String defaultValue = null;
        public int defaultType = 1;
        public String altKey = null;
        public String altValue = null;
        public int altType = 1;
        public HashMap extras = new HashMap();
        
        /**
         * Returns null when the bytes aren't a string map, and the loaders then fall back to a
         * fresh store. Missing type values read as 1, matching the field defaults, and entries
         * that fail StoredEntry.parse are skipped.
         */
        public static UserStore parse(byte[] buf)
        {
            UserStore ret = null;
            HashMap container = null;
            ArrayList entries = null;
            
            try {
                container = LocalStore.castMap((HashMap) LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return ret;
            }
            
            if(container == null) {
                return ret;
            }
            
            ret = new UserStore();
            ret.fresh = false;
            ret.lastKey = (String) container.remove(StringDecoder.decode(""));
            String lastTypeStr = (String) container.remove(StringDecoder.decode(""));
            ret.lastType = (lastTypeStr == null) ? 1 : Integer.valueOf(lastTypeStr).intValue();
            ret.defaultKey = (String) container.remove(StringDecoder.decode(""));
            ret.defaultValue = (String) container.remove(StringDecoder.decode(""));
            String defaultTypeStr = (String) container.remove(StringDecoder.decode(""));
            ret.defaultType = (defaultTypeStr == null) ? 1 : Integer.valueOf(defaultTypeStr).intValue();
            ret.altKey = (String) container.remove(StringDecoder.decode(""));
            ret.altValue = (String) container.remove(StringDecoder.decode(""));
            String altTypeStr = (String) container.remove(StringDecoder.decode(""));
            ret.altType = (altTypeStr == null) ? 1 : Integer.valueOf(altTypeStr).intValue();
            
            try {
                // The entry list is hex text of a serialized list of byte arrays. If the cast or
                // castList fails, entries is left null and the store gets an empty list.
                entries = LocalStore.castList((ArrayList) LocalStore.deserialize(CommonUtils.hexToBytes((String) container.remove(StringDecoder.decode("")))), byte[].class);
            }
            catch(ClassCastException ex) {
                entries = null;
            }
            
            // A new list is assigned even when unpacking failed, so entries is never null after
            // parse.
            ret.entries = new ArrayList();
            if(entries != null) {
                for(byte[] recordBuffer : (ArrayList<byte[]>) entries) {
                    StoredEntry record = StoredEntry.parse(recordBuffer);
                    if(record != null) {
                        ret.entries.add(record);
                    }
                }
            }
            
            // After all named keys have been removed, what is left of the container is kept as
            // extras and written back by toBytes.
            ret.extras = container;
            
            return ret;
        }
        
        /**
         * Entries are serialized one by one, then as a list turned into hex text. extras go into
         * the container first, so the named keys written after them win on any clash. this.extras
         * must be non-null, as putAll is called on it directly.
         */
        public byte[] toBytes()
        {
            ArrayList dest = new ArrayList();
            HashMap container = null;
            
            if(this.entries != null) {
                for(StoredEntry entry : this.entries) {
                    byte[] buf = entry.toBytes();
                    dest.add(buf);
                }
            }
            
            container = new HashMap();
            container.putAll(this.extras);
            
            container.put(StringDecoder.decode(""), CommonUtils.bytesToHex(LocalStore.serialize(dest)));
            container.put(StringDecoder.decode(""), this.lastKey);
            container.put(StringDecoder.decode(""), String.valueOf(this.lastType));
            container.put(StringDecoder.decode(""), this.defaultKey);
            container.put(StringDecoder.decode(""), this.defaultValue);
            container.put(StringDecoder.decode(""), String.valueOf(this.defaultType));
            container.put(StringDecoder.decode(""), this.altKey);
            container.put(StringDecoder.decode(""), this.altValue);
            container.put(StringDecoder.decode(""), String.valueOf(this.altType));
            
            return LocalStore.serialize(container);
        }
    }
    
    /**
     * One saved credential: account is the lookup key for removeCredential and findCredential, and
     * saveCredential stores the entry type as decimal text in hint.
     */
    public static class Credential
    {
        public String id;
        public String token;
        public String hint;
        public String account;
        
        /**
         * Returns null when the bytes aren't a string map; keys other than the four named ones are
         * dropped.
         */
        public static Credential parse(byte[] buf)
        {
            Credential ret = null;
            HashMap container = null;
            
            try {
                container = LocalStore.castMap((HashMap) LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return ret;
            }
            
            ret = new Credential();
            ret.id = (String) container.remove(StringDecoder.decode(""));
            ret.token = (String) container.remove(StringDecoder.decode(""));
            ret.hint = (String) container.remove(StringDecoder.decode(""));
            ret.account = (String) container.remove(StringDecoder.decode(""));
            
            return ret;
        }
        
        public byte[] toBytes()
        {
            HashMap container;

            container = new HashMap();
            container.put(StringDecoder.decode(""), this.id);
            container.put(StringDecoder.decode(""), this.token);
            container.put(StringDecoder.decode(""), this.hint);
            container.put(StringDecoder.decode(""), this.account);

            return LocalStore.serialize(container);
        }
    }
    
    /**
     * Saved credentials in the extra file, stored like UserStore's entries: a list of
     * per-credential byte arrays is serialized, turned into hex text and kept in a string map
     * together with extras.
     */
    public static class CredentialList
    {
        public ArrayList<Credential> credentials = new ArrayList<Credential>();
        public HashMap extras = new HashMap();
        
        public static CredentialList parse(byte[] buf)
        {
            CredentialList ret = null;
            HashMap container = null;
            // This empty list stays in place when the inner list fails the cast below, so the loop
            // then adds nothing.
            ArrayList credentials = new ArrayList();
            
            try {
                container = LocalStore.castMap((HashMap)LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return ret;
            }
            
            if(container == null) {
                return null;
            }
            
            ret = new CredentialList();
            
            try {
                credentials = LocalStore.castList((ArrayList) LocalStore.deserialize(CommonUtils.hexToBytes((String) container.remove(StringDecoder.decode("")))), byte[].class);
            } catch(ClassCastException ex) {
            }
            
            ret.credentials = new ArrayList<Credential>();

            for(Iterator it=credentials.iterator(); it.hasNext();) {
                byte[] buf2 = (byte[])it.next();
                Credential credential = Credential.parse(buf2);
                
                if(credential != null) {
                    ret.credentials.add(credential);
                }
            }

            // Remaining keys are kept in extras and written back by toBytes, so data this class
            // doesn't know survives a rewrite.
            ret.extras = container;
            
            return ret;
        }
        
        /**
         * credentials and extras must both be non-null, since the loop and putAll use them without
         * a check. extras go in before the list key, so the list wins on a clash.
         */
        public byte[] toBytes()
        {
            byte[] temp = null;
            byte[] out = null;
            ArrayList credentials = new ArrayList();
            HashMap container = null;
            
            for(Iterator it=this.credentials.iterator(); it.hasNext();) {
                Credential credential = (Credential)it.next();
                temp = credential.toBytes();
                credentials.add(temp);
            }
            
            container = new HashMap();
            container.putAll(this.extras);
            container.put(StringDecoder.decode(""), CommonUtils.bytesToHex(LocalStore.serialize(credentials)));
            
            out = LocalStore.serialize(container);
            
            return out;
        }
    }
    
    /**
     * A timestamp and a list of BatchItem records, saved by saveBatchList and read by
     * getCredential.
     */
    public static class BatchList
    {
        public long timestamp = 0L;
        public ArrayList items = new ArrayList();
        
        /**
         * Returns null when the bytes aren't a string map. A missing timestamp falls back to
         * parsing a StringDecoder string, items that fail BatchItem.parse are skipped and other
         * keys are dropped.
         */
        public static BatchList parse(byte[] buf)
        {
            HashMap container = null;
            BatchList ret = null;
            ArrayList items = null;
            
            try {
                container = LocalStore.castMap((HashMap) LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return ret;
            }
            
            if(container == null) {
                return ret;
            }
            
            ret = new BatchList();
            
            String tsStr = (String) container.remove(StringDecoder.decode(""));
            ret.timestamp = Long.valueOf(tsStr == null ? StringDecoder.decode("") : tsStr);
            
            try {
                items = LocalStore.castList((ArrayList) LocalStore.deserialize(CommonUtils.hexToBytes((String) container.remove(StringDecoder.decode("")))), byte[].class);
            }
            catch(ClassCastException ex) {
                items = null;
            }
            
            ret.items = new ArrayList();
            if(items != null) {
                for(byte[] itemBuffer : (ArrayList<byte[]>) items) {
                    BatchItem item = BatchItem.parse(itemBuffer);
                    if(item != null) {
                        ret.items.add(item);
                    }
                }
            }
            
            return ret;
        }
        
        public byte[] toBytes()
        {
            ArrayList dest = new ArrayList();
            HashMap container = null;
            
            if(this.items != null) {
                for(BatchItem item : (ArrayList<BatchItem>)this.items) {
                    byte[] buf = item.toBytes();
                    dest.add(buf);
                }
            }
            
            container = new HashMap();
            container.put(StringDecoder.decode(""), String.valueOf(this.timestamp));
            container.put(StringDecoder.decode(""), CommonUtils.bytesToHex(LocalStore.serialize(dest)));
            
            return LocalStore.serialize(container);
        }
    }
    
    /**
     * A key and value pair whose other stored keys stay in extras.
     */
    public static class BatchItem
    {
        public String key;
        public String value;
        public HashMap extras;
        
        /**
         * Returns null when the bytes aren't a string map; the two named keys are removed and the
         * rest becomes extras.
         */
        public static BatchItem parse(byte[] buf)
        {
            BatchItem ret = null;
            HashMap container = null;
            
            try {
                container = LocalStore.castMap((HashMap) LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return ret;
            }
            
            ret = new BatchItem();
            ret.key = (String) container.remove(StringDecoder.decode(""));
            ret.value = (String) container.remove(StringDecoder.decode(""));
            ret.extras = container;
            
            return ret;
        }
        
        public byte[] toBytes()
        {
            HashMap container = null;
            
            container = new HashMap();
            if(this.extras != null) {
                container.putAll(this.extras);
            }
            container.put(StringDecoder.decode(""), this.key);
            container.put(StringDecoder.decode(""), this.value);
            
            return LocalStore.serialize(container);
        }
    }
    
    /**
     * Fifteen time and state values plus six flags, saved as one record in the extra file.
     * Booleans are stored as one of two StringDecoder strings and longs as decimal text.
     */
    public static class TimeRecord
    {
        public boolean active;
        public long start;
        public long end;
        public boolean paused;
        public long lastSync;
        public boolean synced;
        public long retryAt;
        public boolean failed;
        public long offset;
        public boolean hasOffset;
        public long lastSeen;
        public boolean pending;
        public long deadline;
        public boolean locked;
        public long expiresAt;
        // The login center's "new" marks on its tools, and whether they changed since shown.
        public boolean rechargeBadge;
        public boolean giftBadge;
        public boolean inviteBadge;
        public boolean gameBadge;
        public boolean forumBadge;
        public boolean dirty;
        
        /**
         * Longs start at -1, except end at 0, and booleans start false; these are the values
         * getTimeRecord returns when the record is missing or unreadable.
         */
        public TimeRecord()
        {
            this.active = false;
            this.start = -1;
            this.end = 0;
            this.paused = false;
            this.lastSync = -1;
            this.synced = false;
            this.retryAt = -1L;
            this.failed = false;
            this.offset = -1L;
            this.hasOffset = false;
            this.lastSeen = -1L;
            this.pending = false;
            this.deadline = -1L;
            this.locked = false;
            this.expiresAt = -1;
        }
        
        /**
         * Returns null when the bytes aren't a string map. Each boolean is true only when its
         * stored text equals the StringDecoder string, so a missing flag reads false. Each missing
         * long falls back to parsing a StringDecoder string rather than to the constructor's -1.
         */
        public static TimeRecord parse(byte[] buf)
        {
            HashMap container = null;
            TimeRecord out = null;
            
            try {
                container = LocalStore.castMap((HashMap) LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return out;
            }
            
            out = new TimeRecord();
            String activeStr = (String) container.remove(StringDecoder.decode(""));
            out.active = activeStr != null && activeStr.equals(StringDecoder.decode(""));
            String startStr = (String) container.remove(StringDecoder.decode(""));
            out.start = Long.valueOf(startStr == null ? StringDecoder.decode("") : startStr);
            String endStr = (String) container.remove(StringDecoder.decode(""));
            out.end = Long.valueOf(endStr == null ? StringDecoder.decode("") : endStr);
            String pausedStr = (String) container.remove(StringDecoder.decode(""));
            out.paused = pausedStr != null && pausedStr.equals(StringDecoder.decode(""));
            String lastSyncStr = (String) container.remove(StringDecoder.decode(""));
            out.lastSync = Long.valueOf(lastSyncStr == null ? StringDecoder.decode("") : lastSyncStr);
            String syncedStr = (String) container.remove(StringDecoder.decode(""));
            out.synced = syncedStr != null && syncedStr.equals(StringDecoder.decode(""));
            String retryAtStr = (String) container.remove(StringDecoder.decode(""));
            out.retryAt = Long.valueOf(retryAtStr == null ? StringDecoder.decode("") : retryAtStr);
            String failedStr = (String) container.remove(StringDecoder.decode(""));
            out.failed = failedStr != null && failedStr.equals(StringDecoder.decode(""));
            String offsetStr = (String) container.remove(StringDecoder.decode(""));
            out.offset = Long.valueOf(offsetStr == null ? StringDecoder.decode("") : offsetStr);
            String hasOffsetStr = (String) container.remove(StringDecoder.decode(""));
            out.hasOffset = hasOffsetStr != null && hasOffsetStr.equals(StringDecoder.decode(""));
            String lastSeenStr = (String) container.remove(StringDecoder.decode(""));
            out.lastSeen = Long.valueOf(lastSeenStr == null ? StringDecoder.decode("") : lastSeenStr);
            String pendingStr = (String) container.remove(StringDecoder.decode(""));
            out.pending = pendingStr != null && pendingStr.equals(StringDecoder.decode(""));
            String deadlineStr = (String) container.remove(StringDecoder.decode(""));
            out.deadline = Long.valueOf(deadlineStr == null ? StringDecoder.decode("") : deadlineStr);
            String lockedStr = (String) container.remove(StringDecoder.decode(""));
            out.locked = lockedStr != null && lockedStr.equals(StringDecoder.decode(""));
            String expiresStr = (String) container.remove(StringDecoder.decode(""));
            out.expiresAt = Long.valueOf(expiresStr == null ? StringDecoder.decode("") : expiresStr);
            String rechargeBadgeStr = (String) container.remove(StringDecoder.decode(""));
            out.rechargeBadge = rechargeBadgeStr != null && rechargeBadgeStr.equals(StringDecoder.decode(""));
            String giftBadgeStr = (String) container.remove(StringDecoder.decode(""));
            out.giftBadge = giftBadgeStr != null && giftBadgeStr.equals(StringDecoder.decode(""));
            String inviteBadgeStr = (String) container.remove(StringDecoder.decode(""));
            out.inviteBadge = inviteBadgeStr != null && inviteBadgeStr.equals(StringDecoder.decode(""));
            String gameBadgeStr = (String) container.remove(StringDecoder.decode(""));
            out.gameBadge = gameBadgeStr != null && gameBadgeStr.equals(StringDecoder.decode(""));
            String forumBadgeStr = (String) container.remove(StringDecoder.decode(""));
            out.forumBadge = forumBadgeStr != null && forumBadgeStr.equals(StringDecoder.decode(""));
            String dirtyStr = (String) container.remove(StringDecoder.decode(""));
            out.dirty = dirtyStr != null && dirtyStr.equals(StringDecoder.decode(""));
            
            return out;
        }
        
        /**
         * Writes all 21 values, each under its own key; parse must use the same keys for a round
         * trip.
         */
        public byte[] toBytes()
        {
            HashMap container = null;
            
            container = new HashMap();
            container.put(StringDecoder.decode(""), this.active ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), String.valueOf(this.start));
            container.put(StringDecoder.decode(""), String.valueOf(this.end));
            container.put(StringDecoder.decode(""), this.paused ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), String.valueOf(this.lastSync));
            container.put(StringDecoder.decode(""), this.synced ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), String.valueOf(this.retryAt));
            container.put(StringDecoder.decode(""), this.failed ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), String.valueOf(this.offset));
            container.put(StringDecoder.decode(""), this.hasOffset ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), String.valueOf(this.lastSeen));
            container.put(StringDecoder.decode(""), this.pending ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), String.valueOf(this.deadline));
            container.put(StringDecoder.decode(""), this.locked ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), String.valueOf(this.expiresAt));
            container.put(StringDecoder.decode(""), this.rechargeBadge ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), this.giftBadge ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), this.inviteBadge ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), this.gameBadge ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), this.forumBadge ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), this.dirty ? StringDecoder.decode("") : StringDecoder.decode(""));
            
            return LocalStore.serialize(container);
        }
    }
    
    /**
     * Sessions are stored as one flat string map: item i is written under four keys, each a
     * StringDecoder prefix followed by i, so the first item uses suffix 0.
     */
    public static class SessionList
    {
        public ArrayList sessions = new ArrayList();
        
        public static SessionList parse(byte[] input)
        {
            SessionList sessionList = null;
            SessionItem sessionItem = null;
            HashMap container = null;
            
            try {
                container = LocalStore.castMap((HashMap) LocalStore.deserialize(input), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return sessionList;
            }
            
            sessionList = new SessionList();
            // The item count is taken as container.size() / 3, and for each i the same four
            // indexed keys that toBytes wrote are read and removed.
            for(int i=0, count=container.size() / 3; i<count; i++) {
                sessionItem = new SessionItem();
                sessionItem.sessionId = (String) container.remove(StringDecoder.decode("") + i);
                sessionItem.token = (String) container.remove(StringDecoder.decode("") + i);
                sessionItem.expireAt = Long.valueOf((String) container.remove(StringDecoder.decode("") + i));
                sessionItem.device = (String) container.remove(StringDecoder.decode("") + i);
                sessionList.sessions.add(sessionItem);
            }
            
            return sessionList;
        }
        
        /**
         * Returns null when sessions is null. Otherwise each item's fields go under index-suffixed
         * keys, with expireAt as decimal text, and the map is serialized.
         */
        public byte[] toBytes()
        {
            byte[] sessionData = null;
            HashMap container = null;
            SessionItem sessionItem = null;
            
            if(this.sessions == null) {
                sessionData = null;
            }
            else {
                container = new HashMap();
                for(int i=0, len=this.sessions.size(); i<len; i++) {
                    sessionItem = (SessionItem) this.sessions.get(i);
                    container.put(StringDecoder.decode("") + i, sessionItem.sessionId);
                    container.put(StringDecoder.decode("") + i, sessionItem.token);
                    container.put(StringDecoder.decode("") + i, String.valueOf(sessionItem.expireAt));
                    container.put(StringDecoder.decode("") + i, sessionItem.device);
                }
                sessionData = LocalStore.serialize(container);
            }
            
            return sessionData;
        }
        
        /**
         * One stored session. hasValidToken multiplies expireAt by 1000 before comparing it with
         * the clock, so it holds seconds, and uses a digest of token to find the matching local
         * file.
         */
        public static class SessionItem
        {
            public String sessionId;
            public String token;
            public String device;
            public long expireAt;
        }
    }
    
    /**
     * Loads the list, removes the first credential whose account equals account or altAccount, and
     * always saves, even when nothing matched. Returns the removed credential, or a new empty
     * Credential with all fields null rather than null, so callers must check its fields.
     */
    public Credential removeCredential(String account, String altAccount)
    {
        Credential ret = new Credential();
        CredentialList credentials = loadCredentials();
        Credential credential = null;
        
        for(Iterator it=credentials.credentials.iterator(); it.hasNext();) {
            credential = (Credential)it.next();
            
            // && binds tighter than ||, so this reads as an account match, or a non-null
            // altAccount that matches. Every stored credential must have a non-null account, since
            // equals is called on it.
            if((credential.account.equals(account)) || (altAccount != null) && (credential.account.equals(altAccount))) {
                ret = credential;
                
                credentials.credentials.remove(credential);
                break;
            }
        }
        
        // The list is saved even when nothing matched, which rewrites the record unchanged.
        saveCredentials(credentials);
        
        return ret;
    }
    
    /**
     * Returns the first credential whose account equals account, or altAccount when given, without
     * changing the list. A new empty Credential stands for no match, so callers test its fields
     * rather than null.
     */
    public Credential findCredential(String account, String altAccount)
    {
        Credential ret = null;
        // Every lookup first removes the extra-file value that clearPendingState clears, in its
        // own commit, before reading the credentials.
        clearPendingState();
        
        for(Iterator it=loadCredentials().credentials.iterator(); it.hasNext();) {
            Credential credential = (Credential)it.next();
            
            if((credential.account.equals(account)) || (altAccount != null && credential.account.equals(altAccount))) {
                ret = credential;
                break;
            }
        }
        
        if(ret == null) {
            ret = new Credential();
        }
        
        return ret;
    }
    
    /**
     * Replaces any credential for account with a new one holding token and the type as decimal
     * text. This takes two load-and-save rounds, one in removeCredential and one in addCredential.
     */
    public void saveCredential(String account, String token, int type)
    {
        Credential credential = new Credential();
        credential.account = account;
        credential.token = token;
        credential.hint = String.valueOf(type);
        removeCredential(account, null);
        addCredential(credential);
    }
    
    /**
     * Appends without checking for an existing account, so calling it twice for one account stores
     * two credentials; saveCredential removes first to keep one.
     */
    public void addCredential(LocalStore.Credential credential)
    {
        CredentialList credentials = loadCredentials();
        credentials.credentials.add(credential);
        saveCredentials(credentials);
    }
    
    /**
     * An absent or empty record gives an empty list without any decryption.
     */
    private CredentialList loadCredentials()
    {
        CredentialList ret = null;
        
        SharedPreferences spf = extraPrefs();
        String record = spf.getString(StringDecoder.decode(""), "");
        
        if(record == null || record.equals("")) {
            ret = new CredentialList();
        }
        else {
            ret = decodeCredentials(record);
        }
        
        return ret;
    }
    
    /**
     * Encrypts and commits the whole list to the extra file, with the same int marker the other
     * saves write.
     */
    private void saveCredentials(CredentialList store)
    {
        byte[] buf = encryptPayload(store.toBytes());
        SharedPreferences spf = extraPrefs();
        SharedPreferences.Editor editor = spf.edit();
        
        editor.putInt(StringDecoder.decode(""), 1);
        editor.putString(StringDecoder.decode(""), CommonUtils.bytesToHex(buf));
        
        editor.commit();
    }
    
    /** The Weibo sign-in of a game's account, kept for the Weibo friends calls. */
    public static final class AccountSession
    {
        /**
         * One plain, unencrypted preferences file per storeKey, separate from the per-user files
         * above.
         */
        private static SharedPreferences prefs(Context context, String storeKey)
        {
            return context.getSharedPreferences("netease_mpay_weibo_" + storeKey, Context.MODE_PRIVATE);
        }
        
        /**
         * Writes token, uid and expiry time in one synchronous commit; token must be non-null.
         */
        public static void saveSession(Context context, String storeKey, String appKey, Oauth2AccessToken token)
        {
            prefs(context, storeKey).edit()
                    .putString("token", token.getToken())
                    .putString("uid", token.getUid())
                    .putLong("expires", token.getExpiresTime())
                    .commit();
        }
        
        /**
         * Always builds a new token object; with nothing stored, token and uid are empty strings
         * and the expiry is 0. It doesn't check validity; isValid does that.
         */
        public static Oauth2AccessToken getSession(Context context, String storeKey, String mode)
        {
            SharedPreferences spf = prefs(context, storeKey);
            Oauth2AccessToken token = new Oauth2AccessToken();
            token.setToken(spf.getString("token", ""));
            token.setUid(spf.getString("uid", ""));
            token.setExpiresTime(spf.getLong("expires", 0L));
            return token;
        }
        
        /**
         * Null-safe wrapper around Oauth2AccessToken.isSessionValid.
         */
        public static boolean isValid(Oauth2AccessToken token)
        {
            return token != null && token.isSessionValid();
        }
    }
    
    /**
     * Small type tests shared with the store code; removeSpecialEntries uses isType6.
     */
    public static final class SdkChecks
    {
        public static boolean isType6(int type)
        {
            return type == 6;
        }
        
        public static boolean isType1Or7(int type)
        {
            return 1 == type || 7 == type;
        }
        
        /**
         * false for type 2 or on platform versions before GINGERBREAD (API level 9); true
         * otherwise.
         */
        public static boolean isApiSupported(int type)
        {
            return !(2 == type) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
        }
    }
    
    public static final class VersionCheck
    {
        public static boolean isVersionThree(int index)
        {
            return index == 3;
        }
    }
    
    /**
     * Each test is false for null and true only when value equals its own StringDecoder string.
     */
    public static final class LoginFlags
    {
        public static boolean isFlagOne(String value)
        {
            return value != null && value.equals(StringDecoder.decode(""));
        }
        
        public static boolean isFlagTwo(String value)
        {
            return value != null && value.equals(StringDecoder.decode(""));
        }
        
        public static boolean isFlagThree(String value)
        {
            return value != null && value.equals(StringDecoder.decode(""));
        }
    }
    
    public void saveEntry(StoredEntry entry)
    {
        saveEntry(entry, true);
    }
    
    /**
     * Saves entry as given, replacing an existing entry with the same id, ignoring case, and the
     * same type, and appends it at the end of the list. Unlike addEntry, the old entry's extras
     * are not carried over. An entry with a null id replaces nothing. Everything is written in a
     * single commit.
     */
    public void saveEntry(StoredEntry entry, boolean withToken)
    {
        UserStore store = loadUserStore();
        // The store is passed in, so this removal happens only in memory, and the one
        // saveUserStore below writes both the removal and the addition.
        removeMatchingEntry(entry.id, entry.type, null, store);
        store.entries.add(entry);
        
        // withToken false lets a caller store an entry that has a token without moving any
        // pointer.
        if(entry.token != null && withToken) {
            // In sandbox mode the pointer records name and id, since findSecondaryEntry looks
            // entries up by name first. Otherwise it records id and type, which findLastLoginEntry
            // passes to findEntry.
            if(sandboxMode) {
                store.altKey = entry.name;
                store.altValue = entry.id;
                store.altType = entry.type;
            }
            else {
                store.lastKey = entry.id;
                store.lastType = entry.type;
            }
        }
        
        saveUserStore(store);
    }
    
    /**
     * Same as the eight-argument addEntry with withToken true.
     */
    public void addEntry(String name, String id, String token, int type, String account, boolean enabled, boolean autoLogin)
    {
        addEntry(name, id, token, type, account, enabled, autoLogin, true);
    }
    
    /**
     * Builds a fresh entry from the arguments, replacing any entry with the same id, ignoring
     * case, and type. Only the old extras map is carried over, so data the subclasses keep there
     * survives, while the old nickname, avatar and index are lost. The new entry is appended,
     * pointers move as in saveEntry, and one commit writes it all.
     */
    public void addEntry(String name, String id, String token, int type, String account, boolean enabled, boolean autoLogin, boolean withToken)
    {
        UserStore store = loadUserStore();
        StoredEntry existing = removeMatchingEntry(id, type, null, store);
        StoredEntry entry = new StoredEntry();
        
        entry.token = token;
        entry.id = id;
        entry.name = name;
        entry.type = type;
        entry.account = account;
        entry.enabled = enabled;
        entry.autoLogin = autoLogin;
        if(existing != null) {
            // Takes over the old entry's extras object; the old entry has already left the list,
            // so nothing else in this store holds that map.
            entry.extras = existing.extras;
        }
        
        store.entries.add(entry);
        
        if(token != null && withToken) {
            if(sandboxMode) {
                store.altKey = name;
                store.altValue = id;
                store.altType = type;
            }
            else {
                store.lastKey = id;
                store.lastType = type;
            }
        }
        
        saveUserStore(store);
    }
    
    /**
     * Same as the eight-argument version but also sets nickname and avatar.
     */
    public void addEntry(String name, String id, String token, int type, String account, String nickname, String avatar, boolean enabled, boolean autoLogin, boolean withToken)
    {
        UserStore store = loadUserStore();
        StoredEntry existing = removeMatchingEntry(id, type, null, store);
        StoredEntry entry = new StoredEntry();
        
        entry.token = token;
        entry.id = id;
        entry.name = name;
        entry.type = type;
        entry.account = account;
        entry.nickname = nickname;
        entry.avatar = avatar;
        entry.enabled = enabled;
        entry.autoLogin = autoLogin;
        if(existing != null) {
            entry.extras = existing.extras;
        }
        
        store.entries.add(entry);
        
        if(token != null && withToken) {
            if(sandboxMode) {
                store.altKey = name;
                store.altValue = id;
                store.altType = type;
            }
            else {
                store.lastKey = id;
                store.lastType = type;
            }
        }
        
        saveUserStore(store);
    }
    
    /**
     * Stores a login entry with no entry name or top-level token, with remember and auto-login in
     * extras off and expiry 0, and with enabled and autoLogin on. With a null token, no pointer is
     * moved.
     */
    public void addLoginEntry(String account, String password, String loginName, String loginToken)
    {
        addLoginEntry(null, null, account, password, loginName, loginToken, false, null, false, 0L, true, true, false);
    }
    
    /**
     * Removes every type-7 entry with the same login name or account, then appends a new type-7
     * entry with id set to account and the login data in extras; the top-level account field is
     * left null. Pointers move as in the other add methods, using account as the id, and one
     * commit saves it.
     */
    public void addLoginEntry(String name, String token, String account, String password, String loginName, String loginToken, boolean remember, String extra, boolean rememberAutoLogin, long expireTime, boolean enabled, boolean autoLogin, boolean withToken)
    {
        UserStore store = loadUserStore();
        removeLoginEntries(loginName, account, store);
        
        LoginEntry entry = new LoginEntry();
        entry.token = token;
        entry.id = account;
        entry.name = name;
        entry.type = 7;
        entry.account = null;
        entry.enabled = enabled;
        entry.autoLogin = autoLogin;
        entry.update(account, password, loginName, loginToken, remember, extra, rememberAutoLogin, expireTime);
        
        store.entries.add(entry);
        
        if(token != null && withToken) {
            if(sandboxMode) {
                store.altKey = name;
                store.altValue = account;
                store.altType = entry.type;
            }
            else {
                store.lastKey = account;
                store.lastType = entry.type;
            }
        }
        
        saveUserStore(store);
    }
    
    /**
     * Stores the default pointer as given, without checking that a matching entry exists.
     * findPrimaryEntry later reads key as an entry name and value as an entry id, and defaultType
     * isn't used in that lookup.
     */
    public void setDefaultEntry(String key, String value, int type)
    {
        UserStore store = loadUserStore();
        
        store.defaultKey = key;
        store.defaultValue = value;
        store.defaultType = type;
        
        saveUserStore(store);
    }
    
    /**
     * Removes every type-6 entry, then appends a new one whose extras hold tokenValue, tokenName
     * and tokenAccount, so exactly one type-6 entry remains after this call. Its top-level account
     * is null, and pointers move as in the other add methods.
     */
    public void addTokenEntry(String name, String id, String token, String tokenValue, String tokenName, String tokenAccount, boolean enabled, boolean autoLogin, boolean withToken)
    {
        UserStore store = loadUserStore();
        removeSpecialEntries(store);
        TokenEntry entry = new TokenEntry();
        
        entry.token = token;
        entry.id = id;
        entry.name = name;
        entry.type = 6;
        entry.account = null;
        entry.enabled = enabled;
        entry.autoLogin = autoLogin;
        entry.update(tokenValue, tokenName, tokenAccount);

        store.entries.add(entry);
        
        if(token != null && withToken) {
            if(sandboxMode) {
                store.altKey = name;
                store.altValue = id;
                store.altType = entry.type;
            }
            else {
                store.lastKey = id;
                store.lastType = entry.type;
            }
        }
        
        saveUserStore(store);
    }
    
    /**
     * Removes the first entry with the same name, of any type, then appends a type-10 entry whose
     * extras hold phone, code and expiry. With a null name nothing is removed, since removeByName
     * skips entries whose name is null and equals(null) is false.
     */
    public void addSmsEntry(String name, String id, String token, String account, String phone, String code, long exp, boolean enabled, boolean autoLogin, boolean withToken)
    {
        UserStore store = loadUserStore();
        removeByName(name, null, store);
        SmsEntry entry = new SmsEntry();
        entry.name = name;
        entry.id = id;
        entry.token = token;
        entry.type = 10;
        entry.account = account;
        entry.enabled = enabled;
        entry.autoLogin = autoLogin;
        
        entry.update(phone, code, exp);
        store.entries.add(entry);
        if(token != null && withToken) {
            if(sandboxMode) {
                store.altKey = name;
                store.altValue = id;
                store.altType = entry.type;
            }
            else {
                store.lastKey = id;
                store.lastType = entry.type;
            }
        }
        
        saveUserStore(store);
    }
    
    /**
     * Works like addSmsEntry for a type-9 entry; s0, s1 and s2 become the account name, secret and
     * code that OtpEntry reads.
     */
    public void addOtpEntry(String name, String id, String token, String account, String s0, String s1, String s2, long exp, boolean enabled, boolean autoLogin, boolean withToken)
    {
        UserStore store = loadUserStore();
        removeByName(name, null, store);
        OtpEntry entry = new OtpEntry();
        
        entry.name = name;
        entry.id = id;
        entry.token = token;
        entry.type = 9;
        entry.account = account;
        entry.enabled = enabled;
        entry.autoLogin = autoLogin;
        
        entry.update(s0, s1, s2, exp);
        store.entries.add(entry);
        
        if(token != null && withToken) {
            if(sandboxMode) {
                store.altKey = name;
                store.altValue = id;
                store.altType = entry.type;
            }
            else {
                store.lastKey = id;
                store.lastType = entry.type;
            }
        }
        
        saveUserStore(store);
    }
    
    /**
     * Returns the first type-7 entry whose extras login name equals name exactly, as a LoginEntry
     * that shares the stored extras map, or null when none matches. The result comes from a
     * freshly loaded store, so changing it saves nothing by itself.
     */
    public LoginEntry findEntryByName(String name)
    {
        UserStore store = loadUserStore();
        LoginEntry ret = null;
        
        for(Iterator it=store.entries.iterator(); it.hasNext();) {
            StoredEntry rawEntry = (StoredEntry)it.next();
            ret = LoginEntry.from(rawEntry);
            
            String entryName = (ret == null) ? null : ret.getName();
            if(entryName != null && entryName.equals(name)) {
                break;
            }
            
            // Reset after each miss so that running off the end of the list returns null rather
            // than the last entry examined.
            ret = null;
        }
        
        return ret;
    }
    
    /**
     * Returns the first entry with an id equal ignoring case and exactly that type, or null. It
     * reloads the store on every call, and the returned object belongs to that copy, so edits must
     * go back through saveEntry to persist.
     */
    public StoredEntry findEntry(String id, int entryType)
    {
        UserStore store = loadUserStore();
        StoredEntry ret = null;
        
        for(Iterator it=store.entries.iterator(); it.hasNext();) {
            StoredEntry entry = (StoredEntry)it.next();
            
            if(entry.id != null && entry.type == entryType && entry.id.equalsIgnoreCase(id)) {
                ret = entry;
                break;
            }
            
            ret = null;
        }
        
        return ret;
    }
    
    /**
     * Loads, removes and saves in one call; name is matched against the entry's token, as in
     * removeMatchingEntry.
     */
    public StoredEntry removeEntry(String id, int entryType, String name)
    {
        return removeMatchingEntry(id, entryType, name, null);
    }
    
    /**
     * Loads, removes the first entry with that exact name if its token equals token (or token is
     * null), and saves on change.
     */
    public StoredEntry removeEntry(String name, String token)
    {
        return removeByName(name, token, null);
    }
    
    /**
     * Removes every type-7 entry whose extras login name equals loginName; the account is not
     * used, since tag is null.
     */
    public void removeEntry(String loginName)
    {
        removeLoginEntries(loginName, null, null);
    }
    
    /**
     * Reads and decrypts the login file's record on each call; no copy is cached, so every caller
     * gets its own object. A missing record and an unreadable one both give a new store with fresh
     * set to true.
     */
    public UserStore loadUserStore()
    {
        UserStore ret = null;
        
        SharedPreferences spf = loginPrefs();
        String record = spf.getString(StringDecoder.decode(""), "");
        
        if(record == null || record.equals("")) {
            ret = new UserStore();
        }
        else {
            ret = decodeUserStore(record);
        }
        
        return ret;
    }
    
    /**
     * Same as loadUserStore; each call reads and decrypts again.
     */
    public UserStore getUserStore()
    {
        return loadUserStore();
    }
    
    /**
     * Collects every entry whose name equals name ignoring case, in list order, or an empty list
     * when none match.
     */
    public ArrayList findEntriesByName(String name)
    {
        UserStore store = loadUserStore();
        ArrayList ret = new ArrayList();
        
        for(Iterator it=store.entries.iterator(); it.hasNext();) {
            StoredEntry entry = (StoredEntry)it.next();
            if(entry.name != null && entry.name.equalsIgnoreCase(name)) {
                ret.add(entry);
            }
        }
        
        return ret;
    }
    
    /**
     * Collects every entry of exactly that type, in list order.
     */
    public ArrayList findEntriesByType(int type)
    {
        UserStore store = loadUserStore();
        ArrayList ret = new ArrayList();
        
        for(Iterator it=store.entries.iterator(); it.hasNext();) {
            StoredEntry entry = (StoredEntry)it.next();
            if(entry.type == type) {
                ret.add(entry);
            }
        }
        
        return ret;
    }
    
    /**
     * Re-adds an existing entry through addEntry with autoLogin false and withToken true. Extras
     * stay, nickname, avatar and index are dropped, the entry moves to the end of the list, and if
     * it has a token the last or alt pointer moves to it. Returns false, changing nothing, when no
     * entry matches.
     */
    public boolean resetEntry(String id, int entryType)
    {
        boolean ret = false;
        
        StoredEntry existing = findEntry(id, entryType);
        if(existing != null) {
            addEntry(existing.name, existing.id, existing.token, existing.type, existing.account, existing.enabled, false);
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * Returns the token of the last entry, with name matched ignoring case, that has one, and
     * clears tokens along the way: an entry's token is cleared when token is null or equals it.
     * Example: entries A and B named n with tokens x and y, called with token x, return y and
     * clear only A. The store is saved only when a token is returned.
     */
    public String takeCredential(String name, String token)
    {
        UserStore store = loadUserStore();
        String ret = null;
        
        for(Iterator it=store.entries.iterator(); it.hasNext();) {
            StoredEntry entry = (StoredEntry)it.next();
            
            if(entry.name != null && entry.name.equalsIgnoreCase(name)) {
                if(entry.token != null) {
                    ret = new String(entry.token);
                }

                if(token == null || (entry.token != null && token.equals(entry.token))) {
                    entry.token = null;
                }
            }
        }
        
        if(ret != null) {
            saveUserStore(store);
        }
        
        return ret;
    }
    
    /**
     * For each type-7 entry whose extras login name equals name and that holds a login token,
     * returns that token and clears it both in extras and in the top-level token field. Saves only
     * when a token was found; if several entries match, the last one's token is returned and all
     * are cleared.
     */
    public String takeToken(String name)
    {
        UserStore store = loadUserStore();
        String ret = null;
        
        for(Iterator it=store.entries.iterator(); it.hasNext();) {
            StoredEntry rawEntry = (StoredEntry)it.next();
            
            if(7 == rawEntry.type) {
                LoginEntry entry = LoginEntry.from(rawEntry);
                
                String entryName = entry.getName();
                String entryToken = entry.getToken();
                
                if(entryName != null && entryName.equals(name) && entryToken != null) {
                    ret = entryToken;
                    // extras can't be null here, because getName returned a value, so update
                    // writes into the map the stored entry shares and the cleared token is saved.
                    // The other seven values are written back unchanged.
                    entry.update(entry.getAccount(), entry.getPassword(), name, null, entry.isRemember(), entry.getExtra(), entry.isAutoLogin(), entry.getExpireTime());
                    rawEntry.token = null;
                }
            }
        }
        
        if(ret != null) {
            saveUserStore(store);
        }
        
        return ret;
    }
    
    /**
     * For each type-7 entry whose id equals account exactly, reads the login token from extras
     * and, when it is present, clears it there and in the top-level token field. ret holds the
     * last matching entry's value, and the store is saved only when that value is non-null. Type-7
     * entries must have a non-null id, as equals is called on it.
     */
    public String takeSecretFor(String account)
    {
        UserStore store = loadUserStore();
        String ret = null;
        
        for(Iterator it=store.entries.iterator(); it.hasNext();) {
            StoredEntry rawEntry = (StoredEntry)it.next();
            
            if(7 == rawEntry.type && (rawEntry.id.equals(account))) {
                LoginEntry entry = LoginEntry.from(rawEntry);
                
                ret = entry.getToken();
                if(ret != null) {
                    entry.update(account, entry.getPassword(), entry.getName(), null, entry.isRemember(), entry.getExtra(), entry.isAutoLogin(), entry.getExpireTime());
                    rawEntry.token = null;
                }
            }
        }
        
        if(ret != null) {
            saveUserStore(store);
        }
        
        return ret;
    }
    
    /**
     * Sets the top-level token of every entry to null and always saves. Tokens the subclasses keep
     * in extras stay, as do the last, default and alt pointers, but findLastLoginEntry then finds
     * nothing, because it requires a top-level token.
     */
    public void clearAll()
    {
        UserStore store = loadUserStore();
        Iterator it = store.entries.iterator();
        
        while(it.hasNext()) {
            StoredEntry entry = (StoredEntry)it.next();
            entry.token = null;
        }
        
        saveUserStore(store);
    }
    
    /**
     * Moves the legacy login and extra files to their per-user names; the message file has no
     * legacy name. Running it again does nothing, because migrateFile skips when the target
     * exists.
     */
    public void migrateLegacyFiles()
    {
        migrateFile(this.loginSandboxKey, this.loginPrefsName);
        migrateFile(this.extraSandboxKey, this.extraPrefsName);
    }
    
    /**
     * A single token string kept in its own extra-file record.
     */
    public static class TokenHolder
    {
        public String token;
        
        /**
         * Returns null when the bytes aren't a string map; other keys are dropped.
         */
        public static TokenHolder parse(byte[] buf)
        {
            TokenHolder ret = null;
            HashMap container = null;
            
            try {
                container = LocalStore.castMap((HashMap) LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return ret;
            }
            
            ret = new TokenHolder();
            ret.token = (String) container.remove(StringDecoder.decode(""));
            
            return ret;
        }
        
        public byte[] toBytes()
        {
            HashMap data = new HashMap();
            
            data.put(StringDecoder.decode(""), this.token);
            
            return LocalStore.serialize(data);
        }
    }
    
    /**
     * Encrypts and commits the holder to the extra file, replacing the previous one.
     */
    public void saveTokenHolder(TokenHolder holder)
    {
        byte[] payload = encryptPayload(holder.toBytes());
        SharedPreferences spf = extraPrefs();
        SharedPreferences.Editor editor = spf.edit();
        
        editor.putInt(StringDecoder.decode(""), 1);
        editor.putString(StringDecoder.decode(""), CommonUtils.bytesToHex(payload));
        
        editor.commit();
    }
    
    /**
     * Never null: a missing or unreadable record gives a holder whose token is null.
     */
    public TokenHolder getBindInfo()
    {
        TokenHolder ret = null;
        
        SharedPreferences spf = extraPrefs();
        String record = spf.getString(StringDecoder.decode(""), "");
        
        if(record == null || record.equals("")) {
            ret = new TokenHolder();
        }
        else {
            ret = decodeTokenHolder(record);
        }
        
        return ret;
    }
    
    /**
     * Encrypts and commits the whole list to the extra file, replacing the previous one.
     */
    public void saveBatchList(LocalStore.BatchList list)
    {
        byte[] buf = encryptPayload(list.toBytes());
        SharedPreferences spf = extraPrefs();
        SharedPreferences.Editor editor = spf.edit();
        
        editor.putInt(StringDecoder.decode(""), 1);
        editor.putString(StringDecoder.decode(""), CommonUtils.bytesToHex(buf));
        
        editor.commit();
    }
    
    /**
     * Reads the BatchList record of the extra file. It never returns null; an empty list with
     * timestamp 0 stands for nothing stored.
     */
    public BatchList getCredential()
    {
        BatchList ret = null;
        
        SharedPreferences spf = extraPrefs();
        String buf = spf.getString(StringDecoder.decode(""), "");
        
        if(buf == null || buf.equals("")) {
            ret = new BatchList();
        }
        else {
            ret = decodeBatchList(buf);
        }
        
        return ret;
    }
    
    /**
     * Deletes one key from the extra file in its own commit.
     */
    public void clearCredential()
    {
        SharedPreferences spf = extraPrefs();
        SharedPreferences.Editor editor = spf.edit();
        editor.remove(StringDecoder.decode(""));
        editor.commit();
    }
    
    /**
     * Deletes one key from the extra file; findCredential calls this before every lookup.
     */
    public void clearPendingState()
    {
        SharedPreferences spf = extraPrefs();
        SharedPreferences.Editor editor = spf.edit();
        editor.remove(StringDecoder.decode(""));
        editor.commit();
    }
    
    /**
     * Reads the AccountList stored under messageKey(key) in the message file. It never returns
     * null, so a missing or unreadable list shows as empty.
     */
    public AccountList getSessionItem(String key)
    {
        AccountList ret = null;
        
        SharedPreferences spf = messagePrefs();
        String akey = messageKey(key);
        String record = spf.getString(akey, "");
        
        if(record == null || record.equals("")) {
            ret = new AccountList();
        }
        else {
            ret = decodeAccountList(record);
        }
        
        return ret;
    }
    
    /**
     * Encrypts the list and commits it under messageKey(key), with the shared int marker also
     * written into the message file; other keys' lists are left as they are.
     */
    public void saveAccountList(String key, AccountList value)
    {
        byte[] buf = encryptPayload(value.toBytes());
        SharedPreferences spf = messagePrefs();
        SharedPreferences.Editor editor = spf.edit();
        
        editor.putInt(StringDecoder.decode(""), 1);
        editor.putString(LocalStore.messageKey(key), CommonUtils.bytesToHex(buf));
        
        editor.commit();
    }
    
    /**
     * Deletes just the list for key; other lists in the message file stay.
     */
    public void removeSessionItem(String key)
    {
        SharedPreferences spf = messagePrefs();
        SharedPreferences.Editor editor = spf.edit();
        
        String akey = LocalStore.messageKey(key);
        editor.remove(akey);
        editor.commit();
    }
    
    /**
     * One item of a CacheRecord: a key, an int state and any other stored keys in extras.
     */
    public static class RecordItem
    {
        public String key;
        public int state;
        public HashMap extras;
        
        /**
         * Returns null when the bytes aren't a string map; a missing state reads as 0.
         */
        public static RecordItem parse(byte[] buf)
        {
            RecordItem item = null;
            HashMap data = null;
            
            try {
                data = LocalStore.castMap((HashMap) LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return item;
            }
            
            item = new RecordItem();
            item.key = (String) data.remove(StringDecoder.decode(""));
            
            String stateStr = (String) data.remove(StringDecoder.decode(""));
            item.state = (stateStr == null) ? 0 : Integer.valueOf(stateStr);
            
            item.extras = data;
            
            return item;
        }
        
        public byte[] toBytes()
        {
            HashMap data = null;
            
            data = new HashMap();
            if(this.extras != null) {
                data.putAll(this.extras);
            }
            data.put(StringDecoder.decode(""), this.key);
            data.put(StringDecoder.decode(""), String.valueOf(this.state));
            
            return LocalStore.serialize(data);
        }
    }
    
    /**
     * A cached value with flags, a creation time, an expiry in milliseconds and a list of
     * RecordItem entries, stored per key in the extra file. An expiresAt of -1 means it never
     * expires.
     */
    public static class CacheRecord
    {
        public boolean pinned = false;
        public boolean dirty = false;
        public boolean done = false;
        public long createdAt = 0;
        public long expiresAt = 0;
        public String value = null;
        public ArrayList records = new ArrayList();
        
        /**
         * Returns null when the bytes aren't a string map. A missing expiresAt reads as -1, never
         * expiring, while the field default is 0. Items that fail RecordItem.parse are skipped and
         * other keys are dropped.
         */
        public static CacheRecord parse(byte[] buf)
        {
            CacheRecord record = null;
            HashMap container = null;
            ArrayList records = null;
            
            try {
                container = LocalStore.castMap((HashMap)LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return record;
            }
            
            if(container == null) {
                return null;
            }
            
            record = new CacheRecord();
            record.value = (String) container.remove(StringDecoder.decode(""));
            
            String pinnedStr = (String) container.remove(StringDecoder.decode(""));
            record.pinned = pinnedStr != null && pinnedStr.equals(StringDecoder.decode(""));
            
            String dirtyStr = (String) container.remove(StringDecoder.decode(""));
            record.dirty = dirtyStr != null && dirtyStr.equals(StringDecoder.decode(""));
            
            String doneStr = (String) container.remove(StringDecoder.decode(""));
            record.done = doneStr != null && doneStr.equals(StringDecoder.decode(""));
            
            String createdStr = (String) container.remove(StringDecoder.decode(""));
            record.createdAt = Long.valueOf(createdStr == null ? StringDecoder.decode(""): createdStr);
            
            String expiresStr = (String) container.remove(StringDecoder.decode(""));
            record.expiresAt = Long.valueOf(expiresStr == null ? String.valueOf(-1L): expiresStr);
            
            try {
                records = LocalStore.castList((ArrayList) LocalStore.deserialize(CommonUtils.hexToBytes((String) container.remove(StringDecoder.decode("")))), byte[].class);
            }
            catch(ClassCastException ex) {
                records = null;
            }
            
            record.records = new ArrayList();
            if(records != null) {
                for(byte[] recordBuffer : (ArrayList<byte[]>) records) {
                    RecordItem recordItem = RecordItem.parse(recordBuffer);
                    if(recordItem != null) {
                        record.records.add(recordItem);
                    }
                }
            }
            
            return record;
        }
        
        public byte[] toBytes()
        {
            ArrayList dest = new ArrayList();
            HashMap container = null;
            
            if(this.records != null) {
                for(RecordItem item : (ArrayList<RecordItem>)this.records) {
                    byte[] buf = item.toBytes();
                    dest.add(buf);
                }
            }
            
            container = new HashMap();
            container.put(StringDecoder.decode(""), CommonUtils.bytesToHex(LocalStore.serialize(dest)));
            container.put(StringDecoder.decode(""), this.pinned ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), this.value);
            container.put(StringDecoder.decode(""), this.dirty ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), this.done ? StringDecoder.decode("") : StringDecoder.decode(""));
            container.put(StringDecoder.decode(""), String.valueOf(this.createdAt));
            container.put(StringDecoder.decode(""), String.valueOf(this.expiresAt));
            
            return LocalStore.serialize(container);
        }
        
        /**
         * -1 never expires; any other value is compared with the current time in milliseconds.
         * Example: expiresAt 5000 counts as expired once the clock passes 5000, and 0 is always
         * expired.
         */
        public boolean isExpired()
        {
            return this.expiresAt != -1 && this.expiresAt < (new Date().getTime());
        }
        
        public boolean isDirty()
        {
            return this.dirty;
        }
        
        public boolean isPinned()
        {
            return this.pinned;
        }
        
        public String getValue()
        {
            return this.value;
        }
        
        /**
         * Turns a lifetime in seconds into an absolute time in milliseconds; -1 means no expiry.
         * Example: 60 gives now + 60000, and 0 gives now, which counts as expired a millisecond
         * later.
         */
        public void setExpiry(long seconds)
        {
            this.expiresAt = -1L != seconds ? (new Date().getTime()) + 1000L * seconds : -1L;
        }
    }
    
    /**
     * Loads the record for key, copies item's state and extras onto every stored item with the
     * same key, and sets dirty when no stored item had that key. It then appends item and writes
     * the record back in one commit.
     */
    public void addRecordItem(String key, RecordItem item)
    {
        CacheRecord record = getCacheRecord(key);
        boolean found = false;
        
        ArrayList records = record.records;
        
        for(RecordItem elem : (ArrayList<RecordItem>)records) {
            if(elem.key.equals(item.key)) {
                elem.state = item.state;
                elem.extras = item.extras;
                found = true;
            }
        }
        
        if(!found) {
            record.dirty = true;
        }
        record.records.add(item);
        
        writeRecord(key, record);
    }
    
    /**
     * Never null: an absent or unreadable record for key gives a new CacheRecord, which isExpired
     * reports as expired because its expiresAt is 0.
     */
    public CacheRecord getCacheRecord(String key)
    {
        CacheRecord ret = null;
        String record = null;
        
        SharedPreferences spf = extraPrefs();
        record = spf.getString(recordKey(key), "");
        
        if(record == null || record.equals("")) {
            ret = new CacheRecord();
        }
        else {
            ret = decodeCacheRecord(record);
        }
        
        return ret;
    }
    
    /**
     * Sets dirty, clears pinned and writes back; value, times and items are kept.
     */
    public void markRecordValid(String key)
    {
        CacheRecord record = getCacheRecord(key);
        record.dirty = true;
        record.pinned = false;
        
        writeRecord(key, record);
    }
    
    /**
     * Drops every item and clears dirty, keeping value, pinned and the times.
     */
    public void resetRecordItems(String key)
    {
        CacheRecord record = getCacheRecord(key);
        record.dirty = false;
        record.records = new ArrayList();
        
        writeRecord(key, record);
    }
    
    /**
     * Replaces pinned and value and writes back; items, dirty and times are kept.
     */
    public void setRecordValue(String key, boolean pinned, String value)
    {
        CacheRecord record = getCacheRecord(key);
        record.pinned = pinned;
        record.value = value;
        
        writeRecord(key, record);
    }
    
    /**
     * Writes record under key as given, replacing what was stored.
     */
    public void saveRecord(String key, CacheRecord record)
    {
        writeRecord(key, record);
    }
    
    /**
     * Shared writer for the CacheRecord methods: encrypts the record, stores it under
     * recordKey(key) with the int marker, and commits synchronously.
     */
    private void writeRecord(String key, CacheRecord item)
    {
        byte[] buf = encryptPayload(item.toBytes());
        SharedPreferences spf = extraPrefs();
        SharedPreferences.Editor editor = spf.edit();
        
        editor.putInt(StringDecoder.decode(""), 1);
        editor.putString(recordKey(key), CommonUtils.bytesToHex(buf));
        
        editor.commit();
    }
    
    /**
     * Deletes the record for key; a later getCacheRecord for it returns a new default record.
     */
    public void removeRecord(String key)
    {
        SharedPreferences spf = extraPrefs();
        SharedPreferences.Editor editor = spf.edit();
        String akey = recordKey(key);
        
        editor.remove(akey);
        editor.commit();
    }
    
    /**
     * Config values kept as one record in the extra file. Field initializers and the constructor
     * give the values used when nothing is stored or the record can't be read. parse has its own
     * fallback for each missing key, and for several fields that fallback differs from the
     * constructor's value.
     */
    public static class Settings2
    {
        public boolean analyticsEnabled;
        public String textV;
        public boolean flagAd;
        public long updateTime = 0L;
        /**
         * true by default and set back to true by resetSettings, but parse reads a missing value
         * as false.
         */
        public boolean flagB = true;
        public String textC = "";
        public String textD = "";
        public boolean flagE = false;
        public boolean flagF = false;
        public boolean flagG = false;
        public boolean flagH = false;
        public boolean flagI = false;
        public boolean flagJ = false;
        public boolean flagK = false;
        public boolean flagL = false;
        public String textM = StringDecoder.decode("");
        /**
         * Built from PayConfig.baseUrl as it is when the object is created, plus a StringDecoder
         * suffix.
         */
        public String textN = PayConfig.baseUrl + StringDecoder.decode("");
        public String textO = StringDecoder.decode("");
        public boolean flagQ = false;
        public String textP = StringDecoder.decode("");
        public boolean flagR = false;
        /**
         * 604800, the number of seconds in 7 days; parse uses the same figure when the key is
         * missing, and numT below matches.
         */
        public int numS = 7 * 24 * 60 * 60;
        public int numT = 7 * 24 * 60 * 60;
        public boolean flagU = true;
        public String textLowV = null;
        public boolean flagW = false;
        public boolean flagX = false;
        public boolean flagY = false;
        public boolean flagZ = false;
        public boolean flagCapA = false;
        public boolean flagCapB = false;
        public boolean flagCapC = false;
        public boolean flagCapD = false;
        public boolean flagCapE = false;
        public boolean flagCapF = false;
        public String textCapG = null;
        public boolean flagCapH = false;
        /**
         * numJ through numP and numI default to 2; parse forces each to 1 when its paired flag is
         * set.
         */
        public int numJ = 2;
        public int numK = 2;
        public int numL = 2;
        public int numM = 2;
        public int numN = 2;
        public int numI = 2;
        public int numO = 2;
        public int numP = 2;
        public String textQ = null;
        public String textR = null;
        public String textS = null;
        public String textT = null;
        public String textU = null;
        public String textX = null;
        public String textW;
        public String textY;
        public String textZ;
        public long timeAa;
        public boolean flagAs;
        public boolean flagAt;
        public boolean flagAu;
        public boolean flagAv;
        public boolean flagAw;
        public boolean flagAx;
        public boolean flagAy;
        public boolean flagAz;
        public boolean flagAA;
        public String textAB;
        public int numAC;
        public int numAD;
        public boolean flagAE;
        public boolean flagAF;
        public boolean flagAG;
        public String textAH;
        public boolean flagAo;
        public boolean flagAe;
        public boolean flagAf;
        public boolean flagAg;
        public boolean flagAh;
        public boolean flagAi;
        public boolean flagAj;
        public boolean flagAk;
        public String textAl;
        public int numAm;
        public int numAn;
        public boolean flagAp;
        public boolean flagAq;
        public String textAr;
        public boolean flagAI;
        public boolean flagAJ;
        public boolean flagAK;
        public boolean flagAL;
        public boolean flagAM;
        public int numAN;
        public boolean flagAO;
        public int numAP;
        public long timeAQ;
        public long timeAR;
        public boolean flagAb;
        public String textAc;
        public boolean flagAS;
        public String textAT;
        
        // Switches, texts and numbers of the game config as the SDK's pages read them.
        public boolean analyticsDebug;
        public boolean authOptionEnabled;
        public boolean authPluginEnabled;
        public boolean autoLoginEnabled;
        public boolean avatarEnabled;
        public boolean bindEnabled;
        public boolean bindGuideOnRetry;
        public boolean ecardEnabled;
        public boolean firstChannelEnabled;
        public boolean firstChannelHot;
        public boolean secondChannelEnabled;
        public boolean secondChannelHot;
        public boolean thirdChannelEnabled;
        public boolean thirdChannelHot;
        public boolean fourthChannelEnabled;
        public boolean fourthChannelHot;
        public boolean fifthChannelEnabled;
        public boolean fifthChannelHot;
        public boolean forumEnabled;
        public boolean friendsEnabled;
        public boolean gameEnabled;
        public boolean giftEnabled;
        public boolean guestHot;
        public boolean inviteEnabled;
        public boolean loginEnabled;
        public boolean messageEnabled;
        public boolean payEnabled;
        public boolean phoneHot;
        public boolean qqHot;
        public boolean rechargeEnabled;
        public boolean remoteCheck;
        public boolean scanCodeEnabled;
        public boolean securityEnabled;
        public boolean sessionTimingEnabled;
        public boolean showOther;
        public boolean suppressWarning;
        public boolean ursHot;
        public boolean ursAccount;
        public boolean vipIconEnabled;
        public boolean weiboHot;
        public boolean weixinHot;
        public int analyticsLogLevel;
        public int bonusCount;
        public int bonusRate;
        public int maxValue;
        public int minValue;
        public int vipLevel;
        public String bonusLabel;
        public String channel;
        public String config;
        public String extraPrimary;
        public String extraSecondary;
        public String extraUrl;
        public String forumHint;
        public String forumText;
        public String gameHint;
        public String gameText;
        public String giftHint;
        public String giftText;
        public String guestWarning;
        public String inviteHint;
        public String inviteText;
        public String label;
        public String messageHint;
        public String messageText;
        public String rechargeHint;
        public String rechargeText;
        public String scanCodeDisabledReason;
        public String serverUrl;
        public String urs;
        public String warningMessage;
        
        /**
         * Sets defaults for the fields without initializers. flagAd isn't set here and starts
         * false, yet parse reads a missing flagAd as true.
         */
        public Settings2()
        {
            this.textU = null;
            this.textW = null;
            this.textY = null;
            this.textZ = null;
            this.timeAa = -1L;
            this.flagAs = true;
            this.flagAt = true;
            this.flagAu = true;
            this.flagAv = false;
            this.flagAw = false;
            this.flagAx = true;
            this.flagAy = false;
            this.flagAz = true;
            this.flagAA = false;
            // Like textN, built from PayConfig.baseUrl at construction; textAl below is built the
            // same way.
            this.textAB = PayConfig.baseUrl + StringDecoder.decode("");
            this.numAC = 3;
            // numAD and numAn start at 300 and numAC and numAm at 3, while parse falls back to
            // StringDecoder text for these four when their keys are missing.
            this.numAD = 300;
            this.flagAE = true;
            this.flagAF = true;
            this.flagAG = true;
            this.textAH = null;
            this.flagAo = true;
            this.flagAe = true;
            this.flagAf = true;
            this.flagAg = false;
            this.flagAh = true;
            this.flagAi = false;
            this.flagAj = true;
            this.flagAk = false;
            this.textAl = PayConfig.baseUrl + StringDecoder.decode("");
            this.numAm = 3;
            this.numAn = 300;
            this.flagAo = true;
            this.flagAp = true;
            this.flagAq = true;
            this.textAr = null;
            this.flagAI = false;
            this.flagAJ = false;
            this.flagAK = true;
            this.flagAL = true;
            this.flagAM = true;
            // numAN starts at 600 and numAP at 200; parse keeps 200 as numAP's fallback.
            this.numAN = 600;
            this.flagAO = false;
            this.numAP = 200;
            // 172800, the seconds in 2 days; timeAR below is 1209600, the seconds in 14 days.
            // parse falls back to the same two figures.
            this.timeAQ = 2 * (24 * 60 * 60);
            this.timeAR = 14 * (24 * 60 * 60);
            this.flagAb = false;
            this.textAc = null;
            this.flagAS = false;
            this.textAT = null;
        }
        
        /**
         * Writes each stored field under its own StringDecoder key: booleans as one of two
         * StringDecoder strings, numbers through String.valueOf and texts as they are, null
         * allowed. parse reads the same keys, so the two lists must change together.
         */
        public byte[] toBytes()
        {
            HashMap dest = new HashMap();
            
            dest.put(StringDecoder.decode(""), this.flagE ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagF ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagG ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagH ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagI ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagJ ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagK ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagL ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAb ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.textAc);
            dest.put(StringDecoder.decode(""), this.textM);
            dest.put(StringDecoder.decode(""), this.textN);
            dest.put(StringDecoder.decode(""), this.textO);
            dest.put(StringDecoder.decode(""), this.textP);
            dest.put(StringDecoder.decode(""), this.flagQ ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagR ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), String.valueOf(this.numS));
            dest.put(StringDecoder.decode(""), String.valueOf(this.numT));
            dest.put(StringDecoder.decode(""), this.flagU ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.textLowV);
            dest.put(StringDecoder.decode(""), this.flagW ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagX ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagY ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagZ ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagCapA ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagCapB ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagCapC ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagCapD ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagCapE ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagCapF ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.textCapG);
            dest.put(StringDecoder.decode(""), this.flagCapH ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), String.valueOf(this.numJ));
            dest.put(StringDecoder.decode(""), String.valueOf(this.numK));
            dest.put(StringDecoder.decode(""), String.valueOf(this.numL));
            dest.put(StringDecoder.decode(""), String.valueOf(this.numM));
            dest.put(StringDecoder.decode(""), String.valueOf(this.numN));
            dest.put(StringDecoder.decode(""), String.valueOf(this.numI));
            dest.put(StringDecoder.decode(""), String.valueOf(this.numO));
            dest.put(StringDecoder.decode(""), String.valueOf(this.numP));
            dest.put(StringDecoder.decode(""), this.textQ);
            dest.put(StringDecoder.decode(""), this.textR);
            dest.put(StringDecoder.decode(""), this.textS);
            dest.put(StringDecoder.decode(""), this.textT);
            dest.put(StringDecoder.decode(""), this.textU);
            dest.put(StringDecoder.decode(""), this.textX);
            dest.put(StringDecoder.decode(""), this.textV);
            dest.put(StringDecoder.decode(""), this.textW);
            dest.put(StringDecoder.decode(""), this.textY);
            dest.put(StringDecoder.decode(""), this.textZ);
            dest.put(StringDecoder.decode(""), String.valueOf(this.timeAa));
            dest.put(StringDecoder.decode(""), this.flagAs ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAt ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAu ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAv ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAw ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAx ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAy ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAz ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAA ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.textAB);
            dest.put(StringDecoder.decode(""), String.valueOf(this.numAC));
            dest.put(StringDecoder.decode(""), String.valueOf(this.numAD));
            dest.put(StringDecoder.decode(""), this.flagAE ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAF ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAG ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.textAH);
            dest.put(StringDecoder.decode(""), this.flagAd ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAe ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAf ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAg ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAh ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAi ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAj ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAk ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.textAl);
            dest.put(StringDecoder.decode(""), String.valueOf(this.numAm));
            dest.put(StringDecoder.decode(""), String.valueOf(this.numAn));
            dest.put(StringDecoder.decode(""), this.flagAo ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAp ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAq ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.textAr);
            dest.put(StringDecoder.decode(""), String.valueOf(this.updateTime));
            dest.put(StringDecoder.decode(""), this.flagAI ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAJ ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAK ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAL ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.flagAM ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), String.valueOf(this.numAN));
            dest.put(StringDecoder.decode(""), this.flagAO ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), String.valueOf(this.numAP));
            dest.put(StringDecoder.decode(""), String.valueOf(this.timeAQ));
            dest.put(StringDecoder.decode(""), String.valueOf(this.timeAR));
            dest.put(StringDecoder.decode(""), this.textC);
            dest.put(StringDecoder.decode(""), this.textD);
            dest.put(StringDecoder.decode(""), this.flagAS ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.textAT);
            dest.put(StringDecoder.decode(""), this.flagB ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.analyticsDebug ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.authOptionEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.authPluginEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.autoLoginEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.avatarEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.bindEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.bindGuideOnRetry ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.ecardEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.firstChannelEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.firstChannelHot ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.secondChannelEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.secondChannelHot ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.thirdChannelEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.thirdChannelHot ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.fourthChannelEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.fourthChannelHot ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.fifthChannelEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.fifthChannelHot ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.forumEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.friendsEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.gameEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.giftEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.guestHot ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.inviteEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.loginEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.messageEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.payEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.phoneHot ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.qqHot ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.rechargeEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.remoteCheck ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.scanCodeEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.securityEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.sessionTimingEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.showOther ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.suppressWarning ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.ursHot ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.ursAccount ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.vipIconEnabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.weiboHot ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), this.weixinHot ? StringDecoder.decode("") : StringDecoder.decode(""));
            dest.put(StringDecoder.decode(""), String.valueOf(this.analyticsLogLevel));
            dest.put(StringDecoder.decode(""), String.valueOf(this.bonusCount));
            dest.put(StringDecoder.decode(""), String.valueOf(this.bonusRate));
            dest.put(StringDecoder.decode(""), String.valueOf(this.maxValue));
            dest.put(StringDecoder.decode(""), String.valueOf(this.minValue));
            dest.put(StringDecoder.decode(""), String.valueOf(this.vipLevel));
            dest.put(StringDecoder.decode(""), this.bonusLabel);
            dest.put(StringDecoder.decode(""), this.channel);
            dest.put(StringDecoder.decode(""), this.config);
            dest.put(StringDecoder.decode(""), this.extraPrimary);
            dest.put(StringDecoder.decode(""), this.extraSecondary);
            dest.put(StringDecoder.decode(""), this.extraUrl);
            dest.put(StringDecoder.decode(""), this.forumHint);
            dest.put(StringDecoder.decode(""), this.forumText);
            dest.put(StringDecoder.decode(""), this.gameHint);
            dest.put(StringDecoder.decode(""), this.gameText);
            dest.put(StringDecoder.decode(""), this.giftHint);
            dest.put(StringDecoder.decode(""), this.giftText);
            dest.put(StringDecoder.decode(""), this.guestWarning);
            dest.put(StringDecoder.decode(""), this.inviteHint);
            dest.put(StringDecoder.decode(""), this.inviteText);
            dest.put(StringDecoder.decode(""), this.label);
            dest.put(StringDecoder.decode(""), this.messageHint);
            dest.put(StringDecoder.decode(""), this.messageText);
            dest.put(StringDecoder.decode(""), this.rechargeHint);
            dest.put(StringDecoder.decode(""), this.rechargeText);
            dest.put(StringDecoder.decode(""), this.scanCodeDisabledReason);
            dest.put(StringDecoder.decode(""), this.serverUrl);
            dest.put(StringDecoder.decode(""), this.urs);
            dest.put(StringDecoder.decode(""), this.warningMessage);
            
            return LocalStore.serialize(dest);
        }
        
        /**
         * Returns null when the bytes aren't a string map. Each key is removed as it is read, and
         * unknown keys are dropped. Most booleans read false when missing, but some read true, and
         * numbers have per-field fallbacks.
         */
        public static Settings2 parse(byte[] buf)
        {
            Settings2 ret = null;
            HashMap data = null;
            
            try {
                data = LocalStore.castMap((HashMap) LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return ret;
            }
            
            ret = new Settings2();
            
            String flagEStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagE = flagEStr != null && flagEStr.equals(StringDecoder.decode(""));
            String flagFStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagF = flagFStr != null && flagFStr.equals(StringDecoder.decode(""));
            String flagGStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagG = flagGStr != null && flagGStr.equals(StringDecoder.decode(""));
            String flagHStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagH = flagHStr != null && flagHStr.equals(StringDecoder.decode(""));
            String flagIStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagI = flagIStr != null && flagIStr.equals(StringDecoder.decode(""));
            String flagJStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagJ = flagJStr != null && flagJStr.equals(StringDecoder.decode(""));
            String flagKStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagK = flagKStr != null && flagKStr.equals(StringDecoder.decode(""));
            String flagLStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagL = flagLStr != null && flagLStr.equals(StringDecoder.decode(""));
            String flagAbStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAb = flagAbStr != null && flagAbStr.equals(StringDecoder.decode(""));
            // Texts have no fallback: a missing key sets the field to null, replacing the
            // initializer or constructor value, such as textN's base-URL default.
            ret.textAc = (String) data.remove(StringDecoder.decode(""));
            ret.textM = (String) data.remove(StringDecoder.decode(""));
            ret.textN = (String) data.remove(StringDecoder.decode(""));
            ret.textO = (String) data.remove(StringDecoder.decode(""));
            ret.textP = (String) data.remove(StringDecoder.decode(""));
            
            String flagQStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagQ = flagQStr != null && flagQStr.equals(StringDecoder.decode(""));
            String flagRStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagR = flagRStr != null && flagRStr.equals(StringDecoder.decode(""));
            
            String numSStr = (String) data.remove(StringDecoder.decode(""));
            // 604800 seconds when missing, matching the initializer.
            ret.numS = (numSStr != null) ? Integer.valueOf(numSStr) : 7 * 24 * 60 * 60;
            String numTStr = (String) data.remove(StringDecoder.decode(""));
            ret.numT = (numTStr != null) ? Integer.valueOf(numTStr) : 7 * 24 * 60 * 60;
            
            String flagUStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagU = flagUStr != null && flagUStr.equals(StringDecoder.decode(""));
            
            ret.textLowV = (String) data.remove(StringDecoder.decode(""));
            
            String flagWStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagW = flagWStr != null && flagWStr.equals(StringDecoder.decode(""));
            String flagXStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagX = flagXStr != null && flagXStr.equals(StringDecoder.decode(""));
            String flagYStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagY = flagYStr != null && flagYStr.equals(StringDecoder.decode(""));
            String flagZStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagZ = flagZStr != null && flagZStr.equals(StringDecoder.decode(""));
            
            String flagCapAStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagCapA = flagCapAStr != null && flagCapAStr.equals(StringDecoder.decode(""));
            String flagCapBStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagCapB = flagCapBStr != null && flagCapBStr.equals(StringDecoder.decode(""));
            String flagCapCStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagCapC = flagCapCStr != null && flagCapCStr.equals(StringDecoder.decode(""));
            String flagCapDStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagCapD = flagCapDStr != null && flagCapDStr.equals(StringDecoder.decode(""));
            String flagCapEStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagCapE = flagCapEStr != null && flagCapEStr.equals(StringDecoder.decode(""));
            String flagCapFStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagCapF = flagCapFStr != null && flagCapFStr.equals(StringDecoder.decode(""));
            
            ret.textCapG = (String) data.remove(StringDecoder.decode(""));
            
            String flagCapHStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagCapH = flagCapHStr != null && flagCapHStr.equals(StringDecoder.decode(""));
            
            // each count is forced to 1 when its matching flag is set
            String numJStr = (String) data.remove(StringDecoder.decode(""));
            // flagE through flagL are parsed above and must stay before these lines, which test
            // them; numI pairs with flagE. Example: with flagF set, numJ is 1 whatever is stored;
            // with it clear and no value stored, numJ is 2.
            ret.numJ = ret.flagF ? 1 : ((numJStr != null) ? Integer.valueOf(numJStr) : 2);
            String numKStr = (String) data.remove(StringDecoder.decode(""));
            ret.numK = ret.flagG ? 1 : ((numKStr != null) ? Integer.valueOf(numKStr) : 2);
            String numLStr = (String) data.remove(StringDecoder.decode(""));
            ret.numL = ret.flagH ? 1 : ((numLStr != null) ? Integer.valueOf(numLStr) : 2);
            String numMStr = (String) data.remove(StringDecoder.decode(""));
            ret.numM = ret.flagI ? 1 : ((numMStr != null) ? Integer.valueOf(numMStr) : 2);
            String numNStr = (String) data.remove(StringDecoder.decode(""));
            ret.numN = ret.flagJ ? 1 : ((numNStr != null) ? Integer.valueOf(numNStr) : 2);
            String numIStr = (String) data.remove(StringDecoder.decode(""));
            ret.numI = ret.flagE ? 1 : ((numIStr != null) ? Integer.valueOf(numIStr) : 2);
            String numOStr = (String) data.remove(StringDecoder.decode(""));
            ret.numO = ret.flagK ? 1 : ((numOStr != null) ? Integer.valueOf(numOStr) : 2);
            String numPStr = (String) data.remove(StringDecoder.decode(""));
            ret.numP = ret.flagL ? 1 : ((numPStr != null) ? Integer.valueOf(numPStr) : 2);
            
            ret.textQ = (String) data.remove(StringDecoder.decode(""));
            ret.textR = (String) data.remove(StringDecoder.decode(""));
            ret.textS = (String) data.remove(StringDecoder.decode(""));
            ret.textT = (String) data.remove(StringDecoder.decode(""));
            ret.textU = (String) data.remove(StringDecoder.decode(""));
            ret.textV = (String) data.remove(StringDecoder.decode(""));
            ret.textW = (String) data.remove(StringDecoder.decode(""));
            ret.textX = (String) data.remove(StringDecoder.decode(""));
            ret.textY = (String) data.remove(StringDecoder.decode(""));
            ret.textZ = (String) data.remove(StringDecoder.decode(""));
            
            String timeAaStr = (String) data.remove(StringDecoder.decode(""));
            // -1 when missing, matching the constructor.
            ret.timeAa = Long.valueOf(timeAaStr == null ? String.valueOf(-1L) : timeAaStr);
            
            String flagAsStr = (String) data.remove(StringDecoder.decode(""));
            // A missing flagAs reads true, unlike most flags. The same missing-means-true test is
            // used for flagAu, flagAx, flagAz, flagAE, flagAG, flagAd, flagAf, flagAh, flagAj,
            // flagAo, flagAq, flagAK, flagAL and flagAM.
            ret.flagAs = flagAsStr == null || flagAsStr.equals(StringDecoder.decode(""));
            
            String flagAtStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAt = flagAtStr != null && flagAtStr.equals(StringDecoder.decode(""));
            
            String flagAuStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAu = flagAuStr == null || flagAuStr.equals(StringDecoder.decode(""));
            
            String flagAvStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAv = flagAvStr != null && flagAvStr.equals(StringDecoder.decode(""));
            
            String flagAwStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAw = flagAwStr != null && flagAwStr.equals(StringDecoder.decode(""));
            
            String flagAxStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAx = flagAxStr == null || flagAxStr.equals(StringDecoder.decode(""));
            
            String flagAyStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAy = flagAyStr != null && flagAyStr.equals(StringDecoder.decode(""));
            
            String flagAzStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAz = flagAzStr == null || flagAzStr.equals(StringDecoder.decode(""));
            
            String flagAAStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAA = flagAAStr != null && flagAAStr.equals(StringDecoder.decode(""));
            
            ret.textAB = (String) data.remove(StringDecoder.decode(""));
            
            String numACStr = (String) data.remove(StringDecoder.decode(""));
            // A missing numAC falls back to parsing StringDecoder text rather than to the
            // constructor's 3; numAD, numAm, numAn and numAN do the same.
            ret.numAC = Integer.valueOf(numACStr == null ? StringDecoder.decode("") : numACStr);
            
            String numADStr = (String) data.remove(StringDecoder.decode(""));
            ret.numAD = Integer.valueOf(numADStr == null ? StringDecoder.decode("") : numADStr);
            
            String flagAEStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAE = flagAEStr == null || flagAEStr.equals(StringDecoder.decode(""));
            
            String flagAFStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAF = flagAFStr != null && flagAFStr.equals(StringDecoder.decode(""));
            
            String flagAGStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAG = flagAGStr == null || flagAGStr.equals(StringDecoder.decode(""));
            
            ret.textAH = (String) data.remove(StringDecoder.decode(""));
            
            String flagAdStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAd = flagAdStr == null || flagAdStr.equals(StringDecoder.decode(""));
            
            String flagAeStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAe = flagAeStr != null && flagAeStr.equals(StringDecoder.decode(""));
            
            String flagAfStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAf = flagAfStr == null || flagAfStr.equals(StringDecoder.decode(""));
            
            String flagAgStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAg = flagAgStr != null && flagAgStr.equals(StringDecoder.decode(""));
            
            String flagAhStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAh = flagAhStr == null || flagAhStr.equals(StringDecoder.decode(""));
            
            String flagAiStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAi = flagAiStr != null && flagAiStr.equals(StringDecoder.decode(""));
            
            String flagAjStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAj = flagAjStr == null || flagAjStr.equals(StringDecoder.decode(""));
            
            String flagAkStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAk = flagAkStr != null && flagAkStr.equals(StringDecoder.decode(""));
            
            ret.textAl = (String) data.remove(StringDecoder.decode(""));
            
            String numAmStr = (String) data.remove(StringDecoder.decode(""));
            ret.numAm = Integer.valueOf(numAmStr == null ? StringDecoder.decode("") : numAmStr);
            
            String numAnStr = (String) data.remove(StringDecoder.decode(""));
            ret.numAn = Integer.valueOf(numAnStr == null ? StringDecoder.decode("") : numAnStr);
            
            String flagAoStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAo = flagAoStr == null || flagAoStr.equals(StringDecoder.decode(""));
            
            String flagApStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAp = flagApStr != null && flagApStr.equals(StringDecoder.decode(""));
            
            String flagAqStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAq = flagAqStr == null || flagAqStr.equals(StringDecoder.decode(""));
            
            ret.textAr = (String) data.remove(StringDecoder.decode(""));
            
            String updateTimeStr = (String) data.remove(StringDecoder.decode(""));
            ret.updateTime = Long.valueOf(updateTimeStr == null ? StringDecoder.decode("") : updateTimeStr);
            
            String flagAIStr = (String) data.remove(StringDecoder.decode(""));
            // Inverted test: flagAI is true when a value is stored and differs from the
            // StringDecoder string, and false when missing; flagAJ below works the same way.
            ret.flagAI = flagAIStr != null && !flagAIStr.equals(StringDecoder.decode(""));
            
            String flagAJStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAJ = flagAJStr != null && !flagAJStr.equals(StringDecoder.decode(""));
            
            String flagAKStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAK = flagAKStr == null || flagAKStr.equals(StringDecoder.decode(""));
            
            String flagALStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAL = flagALStr == null || flagALStr.equals(StringDecoder.decode(""));
            
            String flagAMStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAM = flagAMStr == null || flagAMStr.equals(StringDecoder.decode(""));
            
            String numANStr = (String) data.remove(StringDecoder.decode(""));
            ret.numAN = Integer.valueOf(numANStr == null ? StringDecoder.decode("") : numANStr);
            
            String flagAOStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAO = flagAOStr != null && flagAOStr.equals(StringDecoder.decode(""));
            
            String numAPStr = (String) data.remove(StringDecoder.decode(""));
            // 200 when missing; timeAQ and timeAR below fall back to 2 and 14 days in seconds.
            ret.numAP = (numAPStr == null) ? 200 : Integer.valueOf(numAPStr);
            
            String timeAQStr = (String) data.remove(StringDecoder.decode(""));
            ret.timeAQ = (timeAQStr == null) ? 2 * (24 * 60 * 60) : Long.valueOf(timeAQStr);
            
            String timeARStr = (String) data.remove(StringDecoder.decode(""));
            ret.timeAR = (timeARStr == null) ? 14 * (24 * 60 * 60) : Long.valueOf(timeARStr);
            
            ret.textC = (String) data.remove(StringDecoder.decode(""));
            ret.textD = (String) data.remove(StringDecoder.decode(""));
            
            String flagASStr = (String) data.remove(StringDecoder.decode(""));
            ret.flagAS = flagASStr != null && flagASStr.equals(StringDecoder.decode(""));
            
            ret.textAT = (String) data.remove(StringDecoder.decode(""));
            
            String flagBStr = (String) data.remove(StringDecoder.decode(""));
            // flagB reads false when missing, though its initializer is true.
            ret.flagB = flagBStr != null && flagBStr.equals(StringDecoder.decode(""));
            String analyticsDebugStr = (String) data.remove(StringDecoder.decode(""));
            ret.analyticsDebug = analyticsDebugStr != null && analyticsDebugStr.equals(StringDecoder.decode(""));
            String authOptionEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.authOptionEnabled = authOptionEnabledStr != null && authOptionEnabledStr.equals(StringDecoder.decode(""));
            String authPluginEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.authPluginEnabled = authPluginEnabledStr != null && authPluginEnabledStr.equals(StringDecoder.decode(""));
            String autoLoginEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.autoLoginEnabled = autoLoginEnabledStr != null && autoLoginEnabledStr.equals(StringDecoder.decode(""));
            String avatarEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.avatarEnabled = avatarEnabledStr != null && avatarEnabledStr.equals(StringDecoder.decode(""));
            String bindEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.bindEnabled = bindEnabledStr != null && bindEnabledStr.equals(StringDecoder.decode(""));
            String bindGuideOnRetryStr = (String) data.remove(StringDecoder.decode(""));
            ret.bindGuideOnRetry = bindGuideOnRetryStr != null && bindGuideOnRetryStr.equals(StringDecoder.decode(""));
            String ecardEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.ecardEnabled = ecardEnabledStr != null && ecardEnabledStr.equals(StringDecoder.decode(""));
            String firstChannelEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.firstChannelEnabled = firstChannelEnabledStr != null && firstChannelEnabledStr.equals(StringDecoder.decode(""));
            String firstChannelHotStr = (String) data.remove(StringDecoder.decode(""));
            ret.firstChannelHot = firstChannelHotStr != null && firstChannelHotStr.equals(StringDecoder.decode(""));
            String secondChannelEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.secondChannelEnabled = secondChannelEnabledStr != null && secondChannelEnabledStr.equals(StringDecoder.decode(""));
            String secondChannelHotStr = (String) data.remove(StringDecoder.decode(""));
            ret.secondChannelHot = secondChannelHotStr != null && secondChannelHotStr.equals(StringDecoder.decode(""));
            String thirdChannelEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.thirdChannelEnabled = thirdChannelEnabledStr != null && thirdChannelEnabledStr.equals(StringDecoder.decode(""));
            String thirdChannelHotStr = (String) data.remove(StringDecoder.decode(""));
            ret.thirdChannelHot = thirdChannelHotStr != null && thirdChannelHotStr.equals(StringDecoder.decode(""));
            String fourthChannelEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.fourthChannelEnabled = fourthChannelEnabledStr != null && fourthChannelEnabledStr.equals(StringDecoder.decode(""));
            String fourthChannelHotStr = (String) data.remove(StringDecoder.decode(""));
            ret.fourthChannelHot = fourthChannelHotStr != null && fourthChannelHotStr.equals(StringDecoder.decode(""));
            String fifthChannelEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.fifthChannelEnabled = fifthChannelEnabledStr != null && fifthChannelEnabledStr.equals(StringDecoder.decode(""));
            String fifthChannelHotStr = (String) data.remove(StringDecoder.decode(""));
            ret.fifthChannelHot = fifthChannelHotStr != null && fifthChannelHotStr.equals(StringDecoder.decode(""));
            String forumEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.forumEnabled = forumEnabledStr != null && forumEnabledStr.equals(StringDecoder.decode(""));
            String friendsEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.friendsEnabled = friendsEnabledStr != null && friendsEnabledStr.equals(StringDecoder.decode(""));
            String gameEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.gameEnabled = gameEnabledStr != null && gameEnabledStr.equals(StringDecoder.decode(""));
            String giftEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.giftEnabled = giftEnabledStr != null && giftEnabledStr.equals(StringDecoder.decode(""));
            String guestHotStr = (String) data.remove(StringDecoder.decode(""));
            ret.guestHot = guestHotStr != null && guestHotStr.equals(StringDecoder.decode(""));
            String inviteEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.inviteEnabled = inviteEnabledStr != null && inviteEnabledStr.equals(StringDecoder.decode(""));
            String loginEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.loginEnabled = loginEnabledStr != null && loginEnabledStr.equals(StringDecoder.decode(""));
            String messageEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.messageEnabled = messageEnabledStr != null && messageEnabledStr.equals(StringDecoder.decode(""));
            String payEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.payEnabled = payEnabledStr != null && payEnabledStr.equals(StringDecoder.decode(""));
            String phoneHotStr = (String) data.remove(StringDecoder.decode(""));
            ret.phoneHot = phoneHotStr != null && phoneHotStr.equals(StringDecoder.decode(""));
            String qqHotStr = (String) data.remove(StringDecoder.decode(""));
            ret.qqHot = qqHotStr != null && qqHotStr.equals(StringDecoder.decode(""));
            String rechargeEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.rechargeEnabled = rechargeEnabledStr != null && rechargeEnabledStr.equals(StringDecoder.decode(""));
            String remoteCheckStr = (String) data.remove(StringDecoder.decode(""));
            ret.remoteCheck = remoteCheckStr != null && remoteCheckStr.equals(StringDecoder.decode(""));
            String scanCodeEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.scanCodeEnabled = scanCodeEnabledStr != null && scanCodeEnabledStr.equals(StringDecoder.decode(""));
            String securityEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.securityEnabled = securityEnabledStr != null && securityEnabledStr.equals(StringDecoder.decode(""));
            String sessionTimingEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.sessionTimingEnabled = sessionTimingEnabledStr != null && sessionTimingEnabledStr.equals(StringDecoder.decode(""));
            String showOtherStr = (String) data.remove(StringDecoder.decode(""));
            ret.showOther = showOtherStr != null && showOtherStr.equals(StringDecoder.decode(""));
            String suppressWarningStr = (String) data.remove(StringDecoder.decode(""));
            ret.suppressWarning = suppressWarningStr != null && suppressWarningStr.equals(StringDecoder.decode(""));
            String ursHotStr = (String) data.remove(StringDecoder.decode(""));
            ret.ursHot = ursHotStr != null && ursHotStr.equals(StringDecoder.decode(""));
            String ursAccountStr = (String) data.remove(StringDecoder.decode(""));
            ret.ursAccount = ursAccountStr != null && ursAccountStr.equals(StringDecoder.decode(""));
            String vipIconEnabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.vipIconEnabled = vipIconEnabledStr != null && vipIconEnabledStr.equals(StringDecoder.decode(""));
            String weiboHotStr = (String) data.remove(StringDecoder.decode(""));
            ret.weiboHot = weiboHotStr != null && weiboHotStr.equals(StringDecoder.decode(""));
            String weixinHotStr = (String) data.remove(StringDecoder.decode(""));
            ret.weixinHot = weixinHotStr != null && weixinHotStr.equals(StringDecoder.decode(""));
            String analyticsLogLevelStr = (String) data.remove(StringDecoder.decode(""));
            // The fields from here on have no initializers: missing ints read 0, missing flags
            // false and missing texts null.
            ret.analyticsLogLevel = analyticsLogLevelStr == null ? 0 : Integer.valueOf(analyticsLogLevelStr);
            String bonusCountStr = (String) data.remove(StringDecoder.decode(""));
            ret.bonusCount = bonusCountStr == null ? 0 : Integer.valueOf(bonusCountStr);
            String bonusRateStr = (String) data.remove(StringDecoder.decode(""));
            ret.bonusRate = bonusRateStr == null ? 0 : Integer.valueOf(bonusRateStr);
            String maxValueStr = (String) data.remove(StringDecoder.decode(""));
            ret.maxValue = maxValueStr == null ? 0 : Integer.valueOf(maxValueStr);
            String minValueStr = (String) data.remove(StringDecoder.decode(""));
            ret.minValue = minValueStr == null ? 0 : Integer.valueOf(minValueStr);
            String vipLevelStr = (String) data.remove(StringDecoder.decode(""));
            ret.vipLevel = vipLevelStr == null ? 0 : Integer.valueOf(vipLevelStr);
            ret.bonusLabel = (String) data.remove(StringDecoder.decode(""));
            ret.channel = (String) data.remove(StringDecoder.decode(""));
            ret.config = (String) data.remove(StringDecoder.decode(""));
            ret.extraPrimary = (String) data.remove(StringDecoder.decode(""));
            ret.extraSecondary = (String) data.remove(StringDecoder.decode(""));
            ret.extraUrl = (String) data.remove(StringDecoder.decode(""));
            ret.forumHint = (String) data.remove(StringDecoder.decode(""));
            ret.forumText = (String) data.remove(StringDecoder.decode(""));
            ret.gameHint = (String) data.remove(StringDecoder.decode(""));
            ret.gameText = (String) data.remove(StringDecoder.decode(""));
            ret.giftHint = (String) data.remove(StringDecoder.decode(""));
            ret.giftText = (String) data.remove(StringDecoder.decode(""));
            ret.guestWarning = (String) data.remove(StringDecoder.decode(""));
            ret.inviteHint = (String) data.remove(StringDecoder.decode(""));
            ret.inviteText = (String) data.remove(StringDecoder.decode(""));
            ret.label = (String) data.remove(StringDecoder.decode(""));
            ret.messageHint = (String) data.remove(StringDecoder.decode(""));
            ret.messageText = (String) data.remove(StringDecoder.decode(""));
            ret.rechargeHint = (String) data.remove(StringDecoder.decode(""));
            ret.rechargeText = (String) data.remove(StringDecoder.decode(""));
            ret.scanCodeDisabledReason = (String) data.remove(StringDecoder.decode(""));
            ret.serverUrl = (String) data.remove(StringDecoder.decode(""));
            ret.urs = (String) data.remove(StringDecoder.decode(""));
            ret.warningMessage = (String) data.remove(StringDecoder.decode(""));
            return ret;
        }
    }
    
    /**
     * Encrypts the whole Settings2 and commits it to the extra file, replacing the previous
     * record.
     */
    public void saveSettings(Settings2 record)
    {
        byte[] buf = encryptPayload(record.toBytes());
        SharedPreferences spf = extraPrefs();
        SharedPreferences.Editor editor = spf.edit();
        
        editor.putInt(StringDecoder.decode(""), 1);
        editor.putString(StringDecoder.decode(""), CommonUtils.bytesToHex(buf));
        
        editor.commit();
    }
    
    /**
     * Never null: a missing or unreadable record gives the constructor's defaults.
     */
    public Settings2 getSettings()
    {
        Settings2 ret = null;
        
        SharedPreferences spf = extraPrefs();
        String record = spf.getString(StringDecoder.decode(""), "");
        
        if(record == null || record.equals("")) {
            ret = new Settings2();
        }
        else {
            ret = decodeSettings(record);
        }
        
        return ret;
    }
    
    /**
     * Loads, sets flagB true and updateTime 0, and saves, keeping every other value. If the stored
     * record is unreadable, the defaults are saved with those two changes.
     */
    public void resetSettings()
    {
        Settings2 settings = getSettings();
        settings.flagB = true;
        settings.updateTime = 0L;
        
        saveSettings(settings);
    }
    
    /**
     * Two flags and a timeout saved as one extra-file record.
     */
    public static class SwitchFlags
    {
        public long timeout;
        public boolean enabled = false;
        public boolean active = false;
        
        /**
         * Returns null when the bytes aren't a string map. Flags read false when missing, and a
         * missing timeout falls back to parsing StringDecoder text.
         */
        public static SwitchFlags parse(byte[] buf)
        {
            SwitchFlags ret = null;
            HashMap data = null;
            
            try {
                data = LocalStore.castMap((HashMap) LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return ret;
            }
            
            ret = new SwitchFlags();
            String enabledStr = (String) data.remove(StringDecoder.decode(""));
            ret.enabled = enabledStr != null && enabledStr.equals(StringDecoder.decode(""));
            String timeoutStr = (String) data.remove(StringDecoder.decode(""));
            ret.timeout = Long.valueOf(timeoutStr == null ? StringDecoder.decode("") : timeoutStr);
            String activeStr = (String) data.remove(StringDecoder.decode(""));
            ret.active = activeStr != null && activeStr.equals(StringDecoder.decode(""));
            
            return ret;
        }
        
        public byte[] toBytes()
        {
            HashMap data = new HashMap();
            
            data.put(StringDecoder.decode(""), this.enabled ? StringDecoder.decode("") : StringDecoder.decode(""));
            data.put(StringDecoder.decode(""), String.valueOf(this.timeout));
            data.put(StringDecoder.decode(""), this.active ? StringDecoder.decode("") : StringDecoder.decode(""));
            
            return LocalStore.serialize(data);
        }
    }
    
    /**
     * Encrypts and commits the flags, replacing the previous record.
     */
    public void saveSwitchFlags(SwitchFlags flags)
    {
        byte[] buf = encryptPayload(flags.toBytes());
        SharedPreferences spf = extraPrefs();
        SharedPreferences.Editor editor = spf.edit();
        
        editor.putInt(StringDecoder.decode(""), 1);
        editor.putString(StringDecoder.decode(""), CommonUtils.bytesToHex(buf));
        
        editor.commit();
    }
    
    /**
     * Never null: a missing or unreadable record gives both flags false and timeout 0.
     */
    public SwitchFlags getSwitchFlags()
    {
        SwitchFlags ret = null;
        
        SharedPreferences spf = extraPrefs();
        String record = spf.getString(StringDecoder.decode(""), "");
        
        if(record == null || record.equals("")) {
            ret = new SwitchFlags();
        }
        else {
            ret = decodeSwitchFlags(record);
        }
        
        return ret;
    }
    
    /**
     * An int and a double saved as one extra-file record, both as decimal text.
     */
    public static class NumberHolder
    {
        public int count;
        public double ratio;
        
        /**
         * Returns null when the bytes aren't a string map; missing values fall back to parsing
         * StringDecoder text.
         */
        public static NumberHolder parse(byte[] buf)
        {
            NumberHolder ret = null;
            HashMap data = null;
            
            try {
                data = LocalStore.castMap((HashMap) LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return ret;
            }
            
            ret = new NumberHolder();
            String countStr = (String) data.remove(StringDecoder.decode(""));
            ret.count = Integer.valueOf(countStr == null ? StringDecoder.decode("") : countStr);
            String ratioStr = (String) data.remove(StringDecoder.decode(""));
            ret.ratio = Double.valueOf(ratioStr == null ? StringDecoder.decode("") : ratioStr);
            
            return ret;
        }
        
        /**
         * String.valueOf on a double gives text that Double.valueOf reads back exactly, so ratio
         * survives a round trip; 0.5 is stored as "0.5".
         */
        public byte[] toBytes()
        {
            HashMap data = new HashMap();
            
            data.put(StringDecoder.decode(""), String.valueOf(this.count));
            data.put(StringDecoder.decode(""), String.valueOf(this.ratio));
            
            return LocalStore.serialize(data);
        }
    }
    
    /**
     * Encrypts and commits the holder to the extra file, replacing the previous one.
     */
    public void saveNumberHolder(NumberHolder value)
    {
        byte[] buf = encryptPayload(value.toBytes());
        SharedPreferences spf = extraPrefs();
        SharedPreferences.Editor editor = spf.edit();
        
        editor.putInt(StringDecoder.decode(""), 1);
        editor.putString(StringDecoder.decode(""), CommonUtils.bytesToHex(buf));
        
        editor.commit();
    }
    
    /**
     * Never null: returns count 0 and ratio 0.0 when nothing readable is stored.
     */
    public NumberHolder getVersionCheck()
    {
        NumberHolder ret = null;
        
        SharedPreferences spf = extraPrefs();
        String record = spf.getString(StringDecoder.decode(""), "");
        
        if(record == null || record.equals("")) {
            ret = new NumberHolder();
        }
        else {
            ret = decodeNumberHolder(record);
        }
        
        return ret;
    }
    
    /**
     * Encrypts and commits the whole TimeRecord, replacing the previous one.
     */
    public void saveTimeRecord(TimeRecord value)
    {
        byte[] buf = encryptPayload(value.toBytes());
        SharedPreferences spf = extraPrefs();
        SharedPreferences.Editor editor = spf.edit();
        
        editor.putInt(StringDecoder.decode(""), 1);
        editor.putString(StringDecoder.decode(""), CommonUtils.bytesToHex(buf));
        
        editor.commit();
    }
    
    /**
     * Never null: a missing or unreadable record gives the constructor's defaults.
     */
    public TimeRecord getTimeRecord()
    {
        TimeRecord ret = null;
        
        SharedPreferences spf = extraPrefs();
        String record = spf.getString(StringDecoder.decode(""), "");
        
        if(record == null || record.equals("")) {
            ret = new TimeRecord();
        }
        else {
            ret = decodeTimeRecord(record);
        }
        
        return ret;
    }
    
    /**
     * Encrypts and commits the session list to the extra file, replacing the previous one.
     */
    public void saveSessionList(SessionList list)
    {
        byte[] buf = encryptPayload(list.toBytes());
        SharedPreferences spf = extraPrefs();
        SharedPreferences.Editor editor = spf.edit();
        
        editor.putInt(StringDecoder.decode(""), 1);
        editor.putString(StringDecoder.decode(""), CommonUtils.bytesToHex(buf));
        
        editor.commit();
    }
    
    /**
     * Never null: a missing or unreadable record gives an empty list.
     */
    public SessionList getTokenList()
    {
        SessionList ret = null;
        
        SharedPreferences spf = extraPrefs();
        String record = spf.getString(StringDecoder.decode(""), "");
        
        if(record == null || record.equals("")) {
            ret = new SessionList();
        }
        else {
            ret = decodeSessionList(record);
        }
        
        return ret;
    }
    
    /**
     * True only when LocalAccountStore.isSdcardAvailable() is true and every stored session is
     * unexpired and backed by its local file. For each session, the token's digest names a file:
     * LocalAccountStore must hold a record for that name, the file must exist under
     * LocalAccountStore.getDirectory(), and the name plus the length must equal the record's
     * fingerprint. The first failure ends the loop with false, and an empty list also gives false.
     */
    public boolean hasValidToken()
    {
        boolean ret = false;
        
        if(!LocalAccountStore.isSdcardAvailable()) {
            ret = false;
        }
        else {
            SessionList list = getTokenList();
            if(list != null && list.sessions != null && list.sessions.size() > 0) {
                ret = true;
                
                for(Iterator it=list.sessions.iterator(); it.hasNext();) {
                    SessionList.SessionItem item = (SessionList.SessionItem)it.next();
                    
                    // expireAt is in seconds and the clock in milliseconds. Example: expireAt 100
                    // ends the session once the clock passes 100000.
                    if(item.expireAt * 1000L < (new Date().getTime())) {
                        ret = false;
                        break;
                    }

                    // The file name is the hex text of a digest of the token's bytes, so every
                    // session's token must be non-null.
                    String fileName = CommonUtils.bytesToHex(CommonUtils.digestBytes(item.token.getBytes()));
                    
                    // A new LocalAccountStore is made for each session, and a null record for the
                    // name fails the check.
                    LocalAccountStore.LocalAccountRecord account = new LocalAccountStore(this.context).findRecord(fileName);
                    if(account == null) {
                        ret = false;
                        break;
                    }
                    
                    // The directory string and the name are joined directly, with no separator
                    // added here.
                    String filePath = LocalAccountStore.getDirectory() + fileName;
                    File file = new File(filePath);
                    if(!file.exists() || !file.isFile()) {
                        ret = false;
                        break;
                    }

                    // Example: a file named ab12 of 340 bytes gives the fingerprint ab12340, so a
                    // change in its length breaks the match.
                    String currentFingerprint = file.getName() + String.valueOf(file.length());
                    
                    if(!account.fingerprint.equals(currentFingerprint)) {
                        ret = false;
                        break;
                    }
                }
            }
            else {
                ret = false;
            }
        }
        
        return ret;
    }
    
    /**
     * Deletes one key from the extra file in its own commit.
     */
    public void clearTokens()
    {
        SharedPreferences spf = extraPrefs();
        SharedPreferences.Editor editor = spf.edit();
        
        editor.remove(StringDecoder.decode(""));
        editor.commit();
    }
    
    /**
     * A byte array with three labels saved in the login file; the bytes are stored as hex text
     * inside the string map.
     */
    public static class EncryptedBlob
    {
        public byte[] data = null;
        public String label = null;
        public String hint = null;
        public String source = null;
        public HashMap extras = new HashMap();
        
        /**
         * Returns null when the bytes aren't a string map. Keys other than the four named ones are
         * dropped, so extras comes back empty even though toBytes writes it.
         */
        public static EncryptedBlob parse(byte[] buf)
        {
            EncryptedBlob ret = null;
            HashMap data = null;
            
            try {
                data = LocalStore.castMap((HashMap)LocalStore.deserialize(buf), String.class, String.class);
            }
            catch(ClassCastException ex) {
                return ret;
            }
            
            if(data == null) {
                return null;
            }
            
            ret = new EncryptedBlob();
            ret.source = (String) data.remove(StringDecoder.decode(""));
            ret.hint = (String) data.remove(StringDecoder.decode(""));
            ret.label = (String) data.remove(StringDecoder.decode(""));
            ret.data = CommonUtils.hexToBytes((String) data.remove(StringDecoder.decode("")));
            
            return ret;
        }
        
        /**
         * extras go in first, so the four named keys win on a clash; data is turned into hex text
         * with CommonUtils.bytesToHex.
         */
        public byte [] toBytes()
        {
            HashMap data = new HashMap();
            
            if(this.extras != null) {
                data.putAll(this.extras);
            }
            data.put(StringDecoder.decode(""), CommonUtils.bytesToHex(this.data));
            data.put(StringDecoder.decode(""), this.label);
            data.put(StringDecoder.decode(""), this.hint);
            data.put(StringDecoder.decode(""), this.source);
            
            return LocalStore.serialize(data);
        }
    }
    
    /**
     * Wraps the bytes and labels, encrypts them and commits the result to the login file,
     * replacing the previous blob.
     */
    public void saveEncryptedBlob(String label, byte[] buf, String hint, String source)
    {
        EncryptedBlob holder = new EncryptedBlob();
        
        holder.label = label;
        holder.data = buf;
        holder.hint = hint;
        holder.source = source;
        
        byte[] payload = encryptPayload(holder.toBytes());
        SharedPreferences spf = loginPrefs();
        SharedPreferences.Editor editor = spf.edit();
        
        editor.putInt(StringDecoder.decode(""), 1);
        editor.putString(StringDecoder.decode(""), CommonUtils.bytesToHex(payload));
        
        editor.commit();
    }
    
    /**
     * Unlike the other getters, returns null both when nothing is stored and when the stored
     * record can't be read.
     */
    public EncryptedBlob getEncryptedBlob()
    {
        EncryptedBlob ret = null;
        
        SharedPreferences spf = loginPrefs();
        String record = spf.getString(StringDecoder.decode(""), "");
        
        if(record == null || record.equals("")) {
            ret = null;
        }
        else {
            ret = decodeEncryptedBlob(record);
        }
        
        return ret;
    }
    
    /**
     * Deletes one key from the login file in its own commit.
     */
    public void clearEncrypted()
    {
        SharedPreferences spf = loginPrefs();
        SharedPreferences.Editor editor = spf.edit();
        
        editor.remove(StringDecoder.decode(""));
        editor.commit();
    }
    
    /**
     * Follows lastKey and lastType to an entry and returns it only if it still has a top-level
     * token; otherwise returns null. The store is loaded here and again inside findEntry.
     */
    private StoredEntry findLastLoginEntry()
    {
        UserStore store = loadUserStore();
        
        StoredEntry entry = null;
        StoredEntry ret = null;
        
        if(store.lastKey != null) {
            entry = findEntry(store.lastKey, store.lastType);
            if(entry != null && entry.token != null) {
                ret = entry;
            }
        }
        
        return ret;
    }
    
    /**
     * Uses the default pointer: among entries whose name matches defaultKey ignoring case, picks
     * the first whose id equals defaultValue exactly. Falls back to findLastLoginEntry only when
     * the pointer isn't set, so a set pointer with no matching entry gives null. The token isn't
     * checked here.
     */
    private StoredEntry findPrimaryEntry()
    {
        UserStore store = loadUserStore();
        StoredEntry ret = null;
        
        if(store.defaultKey != null && store.defaultValue != null) {   
            for(Iterator it=findEntriesByName(store.defaultKey).iterator(); it.hasNext();) {
                StoredEntry entry = (StoredEntry)it.next();
                if(entry.id != null && entry.id.equals(store.defaultValue)) {
                    ret = entry;
                    break;
                }
            }
        }
        else {
            ret = findLastLoginEntry();
        }
        
        return ret;
    }
    
    /**
     * Same as findPrimaryEntry, using the alt pointer that the add methods write in sandbox mode.
     */
    private StoredEntry findSecondaryEntry()
    {
        UserStore store = loadUserStore();
        StoredEntry ret = null;
        
        if(store.altKey != null && store.altValue != null) {
            for(Iterator it=findEntriesByName(store.altKey).iterator(); it.hasNext();) {
                StoredEntry entry = (StoredEntry)it.next();
                if(entry.id != null && entry.id.equals(store.altValue)) {
                    ret = entry;
                    break;
                }
            }
        }
        else {
            ret = findLastLoginEntry();
        }
        
        return ret;
    }
    
    /**
     * A null or unrecognized mode gives the last-login entry, while the two mode strings from
     * StringDecoder select the default and alt pointers. The result may be null.
     */
    public StoredEntry getEntryForMode(String type)
    {
        StoredEntry ret = null;
        if(type == null) {
            ret = findLastLoginEntry();
        }
        else if(type.equals(StringDecoder.decode(""))) {
            ret = findPrimaryEntry();
        }
        else if(type.equals(StringDecoder.decode(""))) {
            ret = findSecondaryEntry();
        }
        else {
            ret = findLastLoginEntry();
        }
        
        return ret;
    }
}
