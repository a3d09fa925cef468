package com.unionpay.mobile.android.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import text.codec.StringDecoder;

import com.unionpay.mobile.android.plugin.PluginSettings;

public final class TransactionData
{

  public String resultCode = null;
  public String message = null;
  public JSONArray cardList = null;
  public JSONObject resultJson = null;
  public JSONObject orderJson = null;
  public String orderId = null;
  public String language = "";
  public HashMap<String, String> extraParams = null;
  public List<CardNumberFormat> cards = null;

  public String tn = null;

  public String merId = null;

  public JSONArray pluginList = null;

  public String mode = null;

  public JSONObject bankInfo = null;
  public JSONObject riskInfo = null;
  public JSONObject payInfo = null;

  public String version = null;

  public JSONArray historyArray = null;

  public String title = "";
  public String subtitle = "";

  public JSONObject confirmJson = null;

  public JSONArray tokenArray = null;

  public String token = "";

  public boolean isDebug = false;

  public JSONObject dataJson = null;

  public JSONArray itemArray = null;

  public PluginSettings pluginSettings = null;

  public boolean isRunning = false;

  public boolean isCanceled = false;

  public String sdkVersion = StringDecoder.decode("");
  
  public int retryCount = 0;
  
  public String errorMessage = "";
  

  public String serverUrl = null;
  public String callbackUrl = null;
  public String appId = "";
  public String packageName = "";
  
  public JSONArray bankArray = null;
  
  public boolean isSecure = false;
  public String signature = null;
  public String certificate = null;
  
  public JSONArray channelArray = null;
  public JSONObject headerJson = null;
  public JSONObject bodyJson = null;
  public JSONObject payJson = null;
  public List<CardNumberFormat> cardItems = null;
  public JSONArray orderArray = null;
  public String merchantName = null;
  public String currency = "";
  public String amount = "";
  public int status = 0;
  public String payType = "";
  public String cardType = "";
  public String cardNo = "";
  public JSONObject contactJson = null;
  
  public JSONObject addressJson = null;
  
  public String reference = null;
  public int attempt = 0;
  public String refundId = "";
  public String bankCode = null;
  public String bankName = null;
  public String transId = null;
  public boolean hasPin = false;
  public int pinLength = 0;
  
  public TransactionData()
  {
    pluginSettings = new PluginSettings();
    cards = new ArrayList<CardNumberFormat>(1);
  }

}
