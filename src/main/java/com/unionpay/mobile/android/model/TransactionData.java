/*
 * Holds one payment session's state as public mutable fields that other code reads and writes
 * directly, with no synchronization or validation here. Only pluginSettings, cards and initInfo
 * are allocated when an instance is created; every JSON, list and map field starts null, and
 * strings start either null or empty. Code reading an unset field must handle null.
 */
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

  /**
   * Result code and message start null.
   */
  public String resultCode = null;
  public String message = null;
  public JSONArray cardList = null;
  public JSONObject resultJson = null;
  public JSONObject orderJson = null;
  public String orderId = null;
  public String language = "";
  public HashMap<String, String> extraParams = null;
  /**
   * Created in the constructor with capacity 1, so it is never null on a fresh instance, unlike
   * cardItems, which starts null.
   */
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

  /**
   * isDebug, isRunning and isCanceled all start false; nothing in this class changes them.
   */
  public boolean isDebug = false;

  public JSONObject dataJson = null;

  public JSONArray itemArray = null;

  public PluginSettings pluginSettings = null;

  public boolean isRunning = false;

  public boolean isCanceled = false;

  /**
   * Decoded once per instance during field initialization, before the constructor body runs.
   */
  public String sdkVersion = StringDecoder.decode("");
  
  /**
   * retryCount and attempt both start at 0; this class never changes them.
   */
  public int retryCount = 0;
  
  public String errorMessage = "";
  

  public String serverUrl = null;
  public String callbackUrl = null;
  public String appId = "";
  public String packageName = "";
  
  public JSONArray bankArray = null;
  
  /**
   * isSecure starts false, and signature and certificate start null until other code sets them.
   */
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
  /**
   * Numeric status starts at 0, the same as an unset int.
   */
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
  /**
   * hasPin starts false and pinLength starts at 0.
   */
  public int pinLength = 0;
  
  // what the server's pages and answers fill in
  public String cardId = null;
  public String cardName = null;
  public String containerExtra = null;
  public String extraInfo = null;
  public String extraScript = null;
  public String infoText = null;
  public String inputTip = null;
  public String noCardMessage = null;
  public String notice = null;
  public String noticeText = null;
  public String orderInfo = null;
  public String orderTitle = null;
  public String pageTitle = null;
  public String payMode = null;
  public String preSubmitCommand = null;
  public String queryToken = null;
  public String requestId = null;
  public String resultHeading = null;
  public String resultHint = null;
  public String resultMessage = null;
  public String resultMode = null;
  public String resultNote = null;
  public String resultStatus = null;
  public String timeoutMessage = null;
  public String tip = null;
  public String tipText = null;
  public String widgetsJson = null;
  public JSONObject actionConfig = null;
  public JSONObject agreementData = null;
  public JSONObject displayRules = null;
  public JSONObject extraConfig = null;
  public JSONObject extraWidgetConfig = null;
  public JSONObject hintData = null;
  public JSONObject linkWidgetConfig = null;
  public JSONObject merchantInfo = null;
  public JSONObject orderData = null;
  public JSONObject payButtonConfig = null;
  public JSONObject payRules = null;
  public JSONObject submitConfig = null;
  public JSONObject tipData = null;
  public JSONObject savedResponse = null;
  public JSONObject savedRules = null;
  public JSONArray alternateRules = null;
  public JSONArray bankList = null;
  public JSONArray cardWidgets = null;
  public JSONArray infoList = null;
  public JSONArray inputFields = null;
  public JSONArray inputRules = null;
  public JSONArray inputWidgets = null;
  public JSONArray nextRules = null;
  public JSONArray noticeItems = null;
  public JSONArray orderItems = null;
  public JSONArray payItems = null;
  public JSONArray resultItems = null;
  public JSONArray topWidgets = null;
  /**
   * Every boolean in this group starts false.
   */
  public boolean allowContinue = false;
  public boolean allowRetry = false;
  public boolean backgroundMode = false;
  public boolean restoreOnBack = false;
  public boolean rulesReloaded = false;
  /**
   * allowedCardFlags and selectedCardIndex both start at 0.
   */
  public int allowedCardFlags = 0;
  public int selectedCardIndex = 0;
  /**
   * Allocated eagerly, so callers can set initInfo fields without first checking initInfo for
   * null.
   */
  public InitInfo initInfo = new InitInfo();

  /** The environment the payment runs in, as the opening app gave it. */
  public static final class InitInfo {
    /**
     * envCode and envData start null; errorMessage starts empty and is separate from the outer
     * errorMessage field.
     */
    public String envCode = null;
    public String envData = null;
    public String errorMessage = "";
  }

  /**
   * Field initializers, including initInfo and sdkVersion, run before this body, which then adds
   * only pluginSettings and the cards list.
   */
  public TransactionData()
  {
    pluginSettings = new PluginSettings();
    cards = new ArrayList<CardNumberFormat>(1);
  }

}
