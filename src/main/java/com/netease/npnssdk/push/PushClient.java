/*
 * Keeps one process-wide client that owns a single TCP socket to a host and port set through
 * setters. connect closes any existing socket and opens a new keep-alive one with a 20480-byte
 * buffered output stream. readByte and readBytes pull from its input stream, and write flushes
 * after each call. The static fetchNode makes a separate HTTP request and returns an ip, port and
 * node_id in a Bundle.
 */
package com.netease.npnssdk.push;

import android.os.Bundle;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.npnssdk.connection.DeviceInfo;
import com.netease.npnssdk.connection.Logger;

public class PushClient {

  private static final String TAG = Logger.tagFor(PushClient.class);
  private static PushClient instance = null;
  private Socket socket;
  private InputStream inputStream;
  private BufferedOutputStream outputStream;
  private String host;
  private int port;

  private PushClient() {
  }

  /**
   * Returns null when the request fails, the status is not 200, or the body cannot be parsed.
   */
  public static Bundle fetchNode(String appkey, String usertoken) {
    Bundle node = null;
    // The usertoken is appended raw after "&", so it is expected to be already encoded as a query
    // fragment.
    String url = "http://api.pushservice.example/"
        + String.format("sdk/v1/claim/node/%s?v=1.1.5", appkey)
        + "&" + DeviceInfo.buildDeviceInfoQuery()
        + "&" + usertoken;
    Reply reply = HttpUtil.get(url);
    if ((reply != null) && (reply.statusCode == HttpURLConnection.HTTP_OK)) {
      // Response body holds "ip", "node_id" and "port"
      try {
        // The Bundle is created before parsing, so it is reset to null when a key is missing or
        // the body is not valid JSON.
        node = new Bundle();
        JSONObject object = new JSONObject(reply.body);
        node.putString("ip", object.getString("ip"));
        node.putInt("port", object.getInt("port"));
        node.putString("node_id", object.getString("node_id"));
      } catch (JSONException e) {
        e.printStackTrace();
        node = null;
      }
    }
    return node;
  }

  public static PushClient getInstance() {
    // Lazily creates the single instance under the class lock so concurrent callers share one
    // client.
    synchronized (PushClient.class) {
      if (instance == null) {
        instance = new PushClient();
      }
    }
    return instance;
  }

  public byte readByte() throws IOException {
    // Copies the field to a local because close() can null it from another thread between the
    // check and the read.
    InputStream in = inputStream;
    if (in == null) {
      Logger.error(TAG, "InputStream is null!");
      throw new IOException("Input stream is null");
    }
    int data = in.read();
    // End of stream becomes an IOException, so the returned byte is never the -1 sentinel.
    if (data == -1) {
      throw new IOException("End of the input stream reached!");
    }
    return (byte) data;
  }

  public synchronized void close() {
    if (socket != null) {
      // Streams are nulled first so write() logs and returns instead of writing to a closing
      // socket; the socket field itself is kept.
      inputStream = null;
      outputStream = null;

      try {
        socket.close();
      } catch (IOException e) {
        Logger.error(TAG, e.getMessage());
        e.printStackTrace();
      }
    }
  }

  /**
   * Host and port must be set first; an unresolved host or a refused connection returns false
   * instead of throwing.
   */
  public synchronized boolean connect() {
    boolean succeed = true;
    if (socket != null) {
      close();
    }

    try {
      Logger.verbose(TAG, "setting up connection to the CPNS server", true);
      InetAddress serverAddr = InetAddress.getByName(host);
      socket = new Socket(serverAddr, port);
      socket.setKeepAlive(true);

      // Writes accumulate in this 20480-byte buffer until write() flushes them.
      outputStream = new BufferedOutputStream(socket.getOutputStream(),
          20480);
      inputStream = socket.getInputStream();

      if (inputStream == null || outputStream == null) {
        succeed = false;
      }
    } catch (UnknownHostException e) {
      succeed = false;
      Logger.error(TAG, "UnknownHostException: " + e.getMessage());
    } catch (IOException e) {
      succeed = false;
      Logger.error(TAG, "IOException: " + e.getMessage());
    }

    return succeed;
  }

  public byte[] readBytes(int length) throws IOException {
    byte[] buffer = null;
    // Lengths above 20480 return null instead of throwing; a length of 0 returns an empty array,
    // and a negative one makes the array allocation throw.
    if (length > 20480) {
      Logger.error(TAG, "Lenght if message is out of range!");
      return null;
    }
    InputStream in = inputStream;
    if (in == null) {
      Logger.error(TAG, "InputStream is null!");
      throw new IOException("Input stream is null");
    }
    buffer = new byte[length];
    // A single read may return fewer bytes than requested
    int offset = 0;
    while (offset < length) {
      // Loops because read may return fewer bytes; for a length of 10, reads of 4 and 6 end with
      // offset 10.
      int count = in.read(buffer, offset, length - offset);
      if (count == -1) {
        // End of stream before the whole message arrived.
        throw new IOException("End of the input stream reached!");
      }
      offset += count;
    }

    return buffer;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public void setHost(String host) {
    this.host = host;

  }

  /**
   * Synchronized so that concurrent frames are not interleaved; an IOException is only logged, and
   * the caller gets no failure signal.
   */
  public synchronized void write(byte[] data) {
    if (outputStream == null) {
      Logger.error(TAG, "OutputStream is null!");
      return;
    }

    try {
      outputStream.write(data);
      outputStream.flush();
    } catch (IOException e) {
      Logger.error(TAG, "IOException:" + e.getMessage());
    }
  }
}
