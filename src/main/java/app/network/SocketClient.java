/*
 * One shared TCP connection for the packet pipeline, plus a static HTTP GET helper. getInstance
 * returns the single instance. setHost and setPort feed connect, which opens a keep-alive socket
 * with a 20480-byte buffered output. send writes under the instance lock. readByte and readBytes
 * do not take that lock, so reading and writing can run at the same time. close drops both
 * streams, and sends and reads then fail until connect runs again.
 */
package app.network;

import android.os.Bundle;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.packet.DeviceInfoUtils;
import app.packet.Logger;
import text.codec.StringDecoder;

public class SocketClient {

    private InputStream input;
    private BufferedOutputStream output;
    private Socket socket;
    private static SocketClient instance = null;
    private static final String TAG = Logger.tagFor(SocketClient.class);
    private String host;
    private int port;
    
    /**
     * 描述：通过HttpGet方式请求服务器，并将返回的JSON解析为Bundle
     *
     * @param serverId 服务器ID
     * @param deviceId 设备ID
     * */
    public static Bundle httpGet(String serverId, String deviceId) {

        // Returns null for a non-200 status, a missing body, or a request failure. A JSON error
        // raised after the Bundle is created returns it partly filled.
        Bundle result = null;
        HttpClient client = new DefaultHttpClient();
        // The URL joins the formatted server id, DeviceInfoUtils' user-agent string, and the
        // device id, in that order.
        String url = StringDecoder.decode("")
                + String.format(StringDecoder.decode(""), serverId)
                + StringDecoder.decode("")
                + DeviceInfoUtils.buildUserAgent()
                + StringDecoder.decode("")
                + deviceId;
        HttpGet get = new HttpGet(url);

        try {
            HttpResponse hr = client.execute(get);
            switch (hr.getStatusLine().getStatusCode()) {
            case HttpStatus.SC_OK:
                HttpEntity en = hr.getEntity();
                if (en != null) {
                    result = new Bundle();
                    String resp = EntityUtils.toString(en);
                    // All three keys must be present, because getString and getInt throw
                    // JSONException for a missing key, and the catch below logs it.
                    JSONObject json = new JSONObject(resp);
                    result.putString(
                        StringDecoder.decode(""),
                        json.getString(StringDecoder.decode(""))
                    );
                    result.putInt(
                        StringDecoder.decode(""),
                        json.getInt(StringDecoder.decode(""))
                    );
                    result.putString(
                        StringDecoder.decode(""),
                        json.getString(StringDecoder.decode(""))
                    );
                }
                break;
            default:
                break;
            } 
        } catch (ClientProtocolException e) {
            Logger.error(TAG, StringDecoder.decode("") + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Logger.error(TAG, StringDecoder.decode("") + e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            Logger.error(TAG, StringDecoder.decode("") + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
    
    private SocketClient() {
    }

    public static SocketClient getInstance() {
        // Creation is synchronized on the class, so concurrent first calls build only one
        // instance.
        synchronized (SocketClient.class) {
            if (instance == null) {
                instance = new SocketClient();
            }
        }
        return instance;
    }

    /**
     * 描述：设置端口号 
     *
     * @param port 端口号
     * */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * 描述：设置host 
     *
     * @param host 服务器地址
     * */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * 描述：发送字节数据到服务器.
     * @param data 需要发送的数据
     * */    
    public synchronized void send(byte[] data) {
        // With no open connection the data is dropped after logging. A write failure is also only
        // logged, so send gives the caller no sign that data was lost.
        if (output == null) {
            Logger.error(TAG, StringDecoder.decode(""));
            return;
        }

        try {
            output.write(data);
            // flush sends each call's bytes at once rather than waiting for the 20480-byte buffer
            // to fill.
            output.flush();
        } catch (IOException e) {
            Logger.error(TAG, StringDecoder.decode("") + e.getMessage());
        }
    }

    /**
     * 描述：连接到服务器            
     *
     * @return 连接是否成功  
     * */
    public synchronized boolean connect() {

        // An existing socket is closed first, so a reconnect replaces both old streams.
        if (socket != null) {
            close();
        }

        try {
            Logger.verbose(
                TAG, StringDecoder.decode(""), true
            );
            InetAddress serverAddr = InetAddress.getByName(host);
            socket = new Socket(serverAddr, port);
            socket.setKeepAlive(true);
            output = new BufferedOutputStream(
                socket.getOutputStream(), 
                20480
            );
            input = socket.getInputStream();
            // Both streams were just assigned, so this is true whenever nothing threw. An unknown
            // host or IO error is logged and returns false.
            return (input != null) && (output != null);
        } catch (UnknownHostException e) {
            Logger.error(TAG, StringDecoder.decode("") + e.getMessage());
        } catch (IOException e) {
            Logger.error(TAG, StringDecoder.decode("") + e.getMessage());
        }
        return false;
    }

    /**
     * 描述：读取数据            
     *
     * @param numBytes 需要读取的数据数
     * @return 返回读取到的数据  
     * @throws IOException 读取失败抛出异常
     * */
    public byte[] readBytes(int numBytes) throws IOException {

        // A request above 20480 bytes returns null without reading, and the stream is left
        // untouched.
        if (numBytes > 20480) {
            Logger.error(
                TAG, StringDecoder.decode("")
            );
            return null;
        }

        InputStream in = input;
        if (in == null) {
            Logger.error(
                TAG, StringDecoder.decode("")
            );
            throw new IOException(StringDecoder.decode(""));
        }

        // A numBytes of 0 returns an empty array without touching the stream.
        byte[] bytes = new byte[numBytes];
        // 循环读取，直到读满或流结束
        int offset = 0;
        while (offset < numBytes) {
            // read may return fewer bytes than asked: for 100 bytes, getting 60 and then 40 fills
            // the array in two passes.
            int count = in.read(bytes, offset, numBytes - offset);
            if (count == -1) {
                throw new EOFException();
            }
            offset += count;
        }

        return bytes;
    }

    /**
     * 描述：读取一个字节数据            
     *
     * @return 返回读取到的一个字节数据  
     * @throws IOException 读取失败抛出异常
     * */
    public byte readByte() throws IOException {

        // The field is copied to a local, so a concurrent close that nulls input does not change
        // the stream this call uses.
        InputStream in = input;
        if (in == null) {
            Logger.error(
                TAG, StringDecoder.decode("")
            );
            throw new IOException(StringDecoder.decode(""));
        }

        int c = in.read();
        // -1 means the peer closed the stream. It becomes an IOException, which ReadThread reports
        // as status 3.
        if (c == -1) {
            throw new IOException(StringDecoder.decode(""));
        }

        // The cast keeps the low eight bits, so 200 becomes -56.
        return (byte)c;
    }

    /**
     * 描述：关闭连接            
     *
     * */
    public synchronized void close() {

        if (socket == null) {
            return;
        }
        // The streams are nulled before the socket closes, so later send and read calls fail
        // straight away at their null checks.
        input = null;
        output = null;

        try {
            socket.close();
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}
