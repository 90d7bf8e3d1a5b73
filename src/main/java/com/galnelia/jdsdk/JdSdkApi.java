/*
 * Wraps each call of one SOAP web service as a static method: account, payment, notice and
 * telemetry. It also holds a few lookups of Android resource ids by name. Every service method
 * takes the same path: build an envelope flagged for .NET, attach the signed header from
 * buildSoapHeader, fill a SoapObject named after the remote method, post it over HTTPS, then
 * unpack the reply's Success, Message and DataInfo fields. Most methods return a raw HashMap whose
 * "Success" is the string "true" or "false", while the H5 pay calls return a JSONObject with a
 * boolean "success". Each request first fetches a timestamp over the network, so every method
 * blocks for two round trips and cannot run on Android's main thread.
 */
package com.galnelia.jdsdk;

import android.content.Context;

import asyx.ksoap2.serialization.SoapObject;
import asyx.ksoap2.serialization.SoapPrimitive;
import asyx.ksoap2.serialization.SoapSerializationEnvelope;
import asyx.ksoap2.transport.HttpsTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Keeps no fields of its own. The only shared state it reads is the GameSession singleton, used by
 * the order and H5 pay methods for role, server, key and goods values, so that session must be
 * filled before those calls are made.
 */
public class JdSdkApi {
    /**
     * Resolves a layout by name at runtime in the app's own package through
     * Resources.getIdentifier. The result is 0 when no layout has that name, so callers must check
     * for 0 before inflating.
     */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * 计算字符串的md5摘要(十六进制)，null返回空串，出错返回null
     */
    private static String md5(String str) {

        if (str == null) {
            return "";
        }
        MessageDigest messageDigest = null;
        try {
            // If MD5 were missing, messageDigest stays null; the digest call below then throws a
            // NullPointerException, which the second catch turns into a null return.
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // The string is encoded as UTF-8 before hashing. For the ASCII text hashed by
            // buildSoapHeader (digits, hex and key text), one byte equals one character.
            byte[] data = messageDigest.digest(str.getBytes("utf-8"));
            // HexEncoder turns the 16 digest bytes into text. Its letter case and padding decide
            // the exact Code string placed in the request header.
            return HexEncoder.toHexString(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Asks the service whether a notice should be shown for gameKey. On a successful reply the map
     * always holds Success and IsShow, and it gains Title, Content and IntoGame only when IsShow
     * reads "true", so callers must not read those keys otherwise. Any transport or parsing
     * failure, a missing field included, yields Success "false" with a fixed message.
     */
    static HashMap fetchNotice(String visitKey, String gameKey, String secretKey) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "GetNotice";

        // Every call in this class builds its envelope the same way. The dotNet flag makes ksoap2
        // write body parameters in the layout an ASP.NET web service expects.
        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        // The header is rebuilt for each request, so this line alone triggers a timestamp fetch
        // before the SOAP post is attempted.
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("GameKey", gameKey);
        // PlatformID "SDK" is added to every request body in this class.
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        // The body is assigned both directly and through setOutputSoapObject, and every method
        // here keeps the pair.
        evp.setOutputSoapObject(soapObject);

        // The last argument is the transport timeout in milliseconds. Host, port and path are the
        // same for every method except writeRoleInfo, which posts to a separate logging host.
        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        // The SOAPAction is the namespace followed directly by the method name, so it always
        // matches the SoapObject built above.
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            // getValue returns the element's text, and the check below is an exact string
            // comparison, so a reply of "True" or " true" counts as failure.
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
                SoapObject retinfo = (SoapObject) so.getProperty("DataInfo");
                SoapPrimitive isShowPrimitive = (SoapPrimitive) retinfo.getProperty("IsShow");
                resMap.put("IsShow", isShowPrimitive.getValue());
                // The value is stored as returned but compared through toString. If IsShow is
                // absent this throws, and the catch overwrites Success with "false" even though
                // the server reported success.
                if (isShowPrimitive.getValue().toString().equals("true")) {
                    resMap.put("Title", ((SoapPrimitive) retinfo.getProperty("Title")).getValue());
                    resMap.put("Content", ((SoapPrimitive) retinfo.getProperty("Content")).getValue());
                    resMap.put("IntoGame", ((SoapPrimitive) retinfo.getProperty("IntoGame")).getValue());
                }
            } else {
                resMap.put("Success", "false");
                SoapPrimitive message = (SoapPrimitive) so.getProperty("Message");
                resMap.put("Message", message.getValue());
            }
        } catch (Exception e) {
            resMap.put("Success", "false");
            resMap.put("Message", "公告获取失败！");
            e.printStackTrace();
        }

        return resMap;
    }

    /**
     * 获取手机验证码
     *
     * @param visitKey    渠道密钥(CPKey)
     * @param secretKey   加密参数
     * @param phoneNumber 手机号码
     * @param codeType    验证码类型
     */
    static HashMap createPhoneCaptcha(String visitKey, String secretKey, String phoneNumber, int codeType) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "CreatePhoneCaptchaByCodeType";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("PhoneNumber", phoneNumber);
        // codeType is added as an int, not a string, so ksoap2 serializes it with its own integer
        // mapping. It is the only numeric parameter a caller supplies in this class.
        soapObject.addProperty("CodeType", codeType);
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
                // This success text is local, so any message the server sends alongside Success
                // "true" is dropped.
                String message = "验证码获取成功！";
                resMap.put("Message", message);
            } else {
                resMap.put("Success", "false");
                SoapPrimitive msgPrimtive = (SoapPrimitive) so.getProperty("Message");
                // The value is cast to String here, unlike fetchNotice, so a Message whose value
                // is not a String throws ClassCastException and lands in the catch with the fixed
                // text.
                String message = (String) msgPrimtive.getValue();
                resMap.put("Message", message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resMap.put("Success", "false");
            resMap.put("Message", "验证码获取失败，请稍后再试！");
        }

        return resMap;
    }

    /**
     * 实名验证
     *
     * @param visitKey  渠道密钥(CPKey)
     * @param secretKey 加密参数
     * @param loginName 玩家登陆名称
     * @param realName  真实姓名
     * @param idNo      身份证号码
     */
    static HashMap verifyRealName(String visitKey, String secretKey, String loginName, String realName, String idNo) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "VerifiedPlayerRealNameSDK";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("loginname", loginName);
        soapObject.addProperty("realname", realName);
        soapObject.addProperty("idno", idNo);

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
            } else {
                resMap.put("Success", "false");
                SoapPrimitive message = (SoapPrimitive) so.getProperty("Message");
                resMap.put("Message", message.getValue());
            }
        } catch (Exception e) {
            resMap.put("Success", "false");
            resMap.put("Message", "服务器忙！");
            e.printStackTrace();
        }

        return resMap;
    }

    /**
     * 注册登陆名
     *
     * @param visitKey     渠道密钥
     * @param gameKey      游戏密钥
     * @param secretKey    加密参数
     * @param loginname    玩家登陆名
     * @param password     登陆密码
     * @param channelKey   渠道Key
     * @param deviceModeNo 手机唯一编号
     */
    static HashMap registerByLoginName(String visitKey, String gameKey, String secretKey, String loginname, String password, String channelKey, String deviceModeNo) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "RegistePlayerByLoginNameSDK";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("Loginname", loginname);
        soapObject.addProperty("Password", password);
        soapObject.addProperty("ChannelKey", channelKey);
        soapObject.addProperty("GameKey", gameKey);
        soapObject.addProperty("PlatformType", "android");
        // IP is always sent as an empty string; no call in this class fills in a client address.
        soapObject.addProperty("IP", "");
        soapObject.addProperty("DeviceCode", deviceModeNo);
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
                SoapObject retinfo = (SoapObject) so.getProperty("DataInfo");
                // Each field is cast to String in turn. If any of the four is missing or not a
                // String, the catch sets Success to "false", yet fields copied before the failure
                // stay in the map.
                resMap.put("PlayerID", (String) ((SoapPrimitive) retinfo.getProperty("PlayerID")).getValue());
                resMap.put("Loginname", (String) ((SoapPrimitive) retinfo.getProperty("Loginname")).getValue());
                resMap.put("isRealName", (String) ((SoapPrimitive) retinfo.getProperty("isRealName")).getValue());
                resMap.put("isRealNameBind", (String) ((SoapPrimitive) retinfo.getProperty("isRealNameBind")).getValue());
            } else {
                resMap.put("Success", "false");
                SoapPrimitive msgPrimtive = (SoapPrimitive) so.getProperty("Message");
                String message = (String) msgPrimtive.getValue();
                resMap.put("Message", message);
            }
        } catch (Exception e) {
            resMap.put("Success", "false");
            resMap.put("Message", "注册失败,请稍后再试！");
            e.printStackTrace();
        }

        return resMap;
    }

    /**
     * 创建消费订单
     *
     * @param cpKey                渠道Key
     * @param gameKey              游戏Key
     * @param secretKey            加密参数
     * @param playerId             玩家ID
     * @param goods                商品名称
     * @param goodsDescription     商品描述
     * @param rechargeDirection    充值方向
     * @param money                充值金额
     * @param gameZero             充值大区
     * @param memo                 备注(自定义)
     * @return Success为"true"表示成功，否则Message为失败原因
     */
    static HashMap createConsumeOrder(String cpKey, String gameKey, String secretKey, String playerId, String goods, String goodsDescription, String rechargeDirection, String money, String gameZero, String memo) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "CreateConsumeOrder";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(cpKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("PlayerID", playerId);
        soapObject.addProperty("GameKey", gameKey);
        soapObject.addProperty("CPKey", cpKey);
        soapObject.addProperty("Goods", goods);
        soapObject.addProperty("GoodsDescription", goodsDescription);
        soapObject.addProperty("RechargeDirection", rechargeDirection);
        soapObject.addProperty("Money", money);
        soapObject.addProperty("GameZero", gameZero);
        soapObject.addProperty("Memo", memo);
        soapObject.addProperty("PlatformType", "android");
        // NotifyType is sent as the int 1 on every order request in this class, never as a string.
        soapObject.addProperty("NotifyType", 1);
        // The session is read when the request is built, so changing the role or server afterwards
        // does not affect an order already sent.
        soapObject.addProperty("RoleID", GameSession.getInstance().getRoleId());
        soapObject.addProperty("RoleName", GameSession.getInstance().getRoleName());
        soapObject.addProperty("ServerID", GameSession.getInstance().getServerId());
        soapObject.addProperty("ServerName", GameSession.getInstance().getServerName());
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
            } else {
                resMap.put("Success", "false");
                SoapPrimitive message = (SoapPrimitive) so.getProperty("Message");
                resMap.put("Message", message.getValue());
            }
        } catch (Exception e) {
            resMap.put("Success", "false");
            resMap.put("Message", "支付失败，请稍后再试！");
            e.printStackTrace();
        }

        return resMap;
    }

    /**
     * Sends the same order fields as createConsumeOrder plus the prepaid card's number, password,
     * face value and code, with RechargePlatform fixed to the card label. On success, DataInfo is
     * stored as the raw ksoap2 object, not unpacked, so callers receive a SoapObject or
     * SoapPrimitive and must read it themselves.
     */
    static HashMap createCardOrder(String cpKey, String gameKey, String secretKey, String playerId, String goods, String goodsDescription, String rechargeDirection, String money, String gameZero, String memo, String cardNum, String cardPass, String cardMoney, String cardCode) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "CreateCardOrder";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(cpKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("PlayerID", playerId);
        soapObject.addProperty("GameKey", gameKey);
        soapObject.addProperty("CPKey", cpKey);
        soapObject.addProperty("Goods", goods);
        soapObject.addProperty("GoodsDescription", goodsDescription);
        soapObject.addProperty("RechargeDirection", rechargeDirection);
        soapObject.addProperty("Money", money);
        soapObject.addProperty("GameZero", gameZero);
        // RechargePlatform is the text label the server receives. createH5PayOrder chooses among
        // its other labels by payType.
        soapObject.addProperty("RechargePlatform", "充值卡");

        soapObject.addProperty("Memo", memo);
        soapObject.addProperty("PlatformType", "android");
        soapObject.addProperty("CardNum", cardNum);
        soapObject.addProperty("CardPass", cardPass);
        soapObject.addProperty("CardMoney", cardMoney);
        soapObject.addProperty("CardCode", cardCode);
        soapObject.addProperty("NotifyType", 1);
        soapObject.addProperty("RoleID", GameSession.getInstance().getRoleId());
        soapObject.addProperty("RoleName", GameSession.getInstance().getRoleName());
        soapObject.addProperty("ServerID", GameSession.getInstance().getServerId());
        soapObject.addProperty("ServerName", GameSession.getInstance().getServerName());
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
                Object datainfo = so.getProperty("DataInfo");
                resMap.put("DataInfo", datainfo);
            } else {
                resMap.put("Success", "false");
                SoapPrimitive message = (SoapPrimitive) so.getProperty("Message");
                resMap.put("Message", message.getValue());
            }
        } catch (Exception e) {
            resMap.put("Success", "false");
            resMap.put("Message", "支付失败，请稍后再试！");
            e.printStackTrace();
        }

        return resMap;
    }

    /**
     * Builds the fallback both JSON pay methods return; its success is boolean false, unlike the
     * "false" strings in the HashMap results. org.json's put throws only for a null key or a
     * non-finite number, so the catch does not fire for these two puts.
     */
    private static JSONObject failedOrderResult()  {
        JSONObject result = new JSONObject();
        try {
            result.put("success", false);
            result.put("message", "支付失败：创建订单失败");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 创建充值订单
     *
     * @param payType 充值方式：1支付宝，2微信支付，3银行卡
     * @return 充值结果
     */
    static JSONObject createH5PayOrder(int payType) {
        GameSession session = GameSession.getInstance();

        String serviceNameSpace = "http://gamesvc.example/";
        String serviceURL = "ws.gamesvc.example";
        String methodName = "CreateH5PayOrder";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        // The header keys come from the session too, so this call signs with whatever cpKey and
        // secretKey GameSession currently holds.
        evp.headerOut = JdSdkApi.buildSoapHeader(session.getCpKey(), session.getSecretKey());

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("PlayerID", session.getPlayerId());
        soapObject.addProperty("GameKey", session.getGameKey());
        soapObject.addProperty("CPKey", session.getCpKey());
        soapObject.addProperty("Goods", session.getGoods());
        soapObject.addProperty("GoodsDescription", session.getGoodsDescription());
        // RechargeDirection is fixed to "1" here, whereas createConsumeOrder and createCardOrder
        // take it from the caller.
        soapObject.addProperty("RechargeDirection", "1");
        soapObject.addProperty("Money", session.getMoney());
        // GameZero is filled with the server name, the same value sent below as ServerName.
        soapObject.addProperty("GameZero", session.getServerName());
        // A payType other than 1, 2 or 3 matches no case, and there is no default, so the request
        // goes out with no RechargePlatform property at all rather than an empty one.
        switch (payType) {
            case 1:
                soapObject.addProperty("RechargePlatform", "支付宝");
                break;
            case 2:
                soapObject.addProperty("RechargePlatform", "微信支付");
                break;
            case 3:
                soapObject.addProperty("RechargePlatform", "银行卡");
                break;
        }

        soapObject.addProperty("Memo", session.getMemo());
        soapObject.addProperty("PlatformType", "android");
        soapObject.addProperty("NotifyType", 1);
        soapObject.addProperty("RoleID", session.getRoleId());
        soapObject.addProperty("RoleName", session.getRoleName());
        soapObject.addProperty("ServerID", session.getServerId());
        soapObject.addProperty("ServerName", session.getServerName());
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        // Host, port, path and timeout match the other ws calls; only the host is held in a local
        // variable here.
        HttpsTransportSE ht = new HttpsTransportSE(serviceURL, 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        JSONObject resMap = null;
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                // The JSON object is created only once Success is confirmed, which keeps resMap
                // null for every outcome except a success reply.
                resMap = new JSONObject();
                resMap.put("success", true);

                SoapObject retinfo = (SoapObject) so.getProperty("DataInfo");
                resMap.put("orderId", ((SoapPrimitive) retinfo.getProperty("OrderID")).getValue());
                resMap.put("payInfo", ((SoapPrimitive) retinfo.getProperty("PayInfo")).getValue());

                // IsAppPay arrives as text, and only exactly "1" becomes true. For example "true",
                // "01" or " 1" all give false.
                Object isAppPay = ((SoapPrimitive) retinfo.getProperty("IsAppPay")).getValue();
                if (isAppPay.equals("1")) {
                    resMap.put("isAppPay", true);
                } else {
                    resMap.put("isAppPay", false);
                }

                // PayType is passed through unconverted, unlike IsAppPay, so its type is whatever
                // ksoap2 parsed from the reply.
                resMap.put("orderPayType", ((SoapPrimitive) retinfo.getProperty("PayType")).getValue());
            }
        } catch (Exception e) {
            // For example, if PayInfo is absent, success and orderId have already been put when
            // the cast throws. Nulling resMap here makes that case return the fallback object
            // instead.
            e.printStackTrace();
            // 出错时不返回未填完整的结果
            resMap = null;
        }

        // This is the single exit for both failure kinds, a non-success reply and any exception,
        // so callers always receive a non-null object.
        if (resMap == null) {
            resMap = failedOrderResult();
        }

        return resMap;
    }

    /**
     * 查询订单
     *
     * @param orderId 创建充值订单返回的订单号
     * @param payType 支付方式
     * @return 充值是否成功
     */
    static JSONObject queryPayOrder(String orderId, String payType) {
        GameSession session = GameSession.getInstance();

        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "PayOrderQuery";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        // Like createH5PayOrder, this signs with the keys GameSession holds at call time, not with
        // arguments.
        evp.headerOut = JdSdkApi.buildSoapHeader(session.getCpKey(), session.getSecretKey());

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("OrderID", orderId);
        soapObject.addProperty("PayType", payType);
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        JSONObject resMap = null;
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap = new JSONObject();
                resMap.put("success", true);
            } else {
                // A fresh object is built on this branch too, so resMap is null only when an
                // exception occurred.
                resMap = new JSONObject();
                resMap.put("success", false);
                resMap.put("message", ((SoapPrimitive) so.getProperty("Message")).getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            resMap = null;
        }

        if (resMap == null) {
            resMap = failedOrderResult();
        }

        return resMap;
    }

    /**
     * Reports a snapshot of the RoleData fields for playerId, in the same order as the getters.
     * Nothing is returned: the reply is only printed to standard output, and failures only print a
     * stack trace, so callers cannot tell whether the write reached the server.
     */
    static void writeRoleInfo(String visitKey, String gameKey, String secretKey, String playerId, RoleData roleData) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "WriteRoleInfo";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("PlayerID", playerId);
        soapObject.addProperty("GameKey", gameKey);
        soapObject.addProperty("RoleID", roleData.getRoleID());
        soapObject.addProperty("RoleName", roleData.getRoleName());
        // Each RoleData getter's value is added as returned. Numeric getters therefore go on the
        // wire with ksoap2's own type mapping, not as strings.
        soapObject.addProperty("RoleLevel", roleData.getRoleLevel());
        soapObject.addProperty("ServerID", roleData.getServerID());
        soapObject.addProperty("ServerName", roleData.getServerName());
        soapObject.addProperty("MoneyNum", roleData.getMoneyNum());
        soapObject.addProperty("RoleCreateTime", roleData.getRoleCreateTime());
        soapObject.addProperty("RoleLevelUpTime", roleData.getRoleLevelUpTime());
        soapObject.addProperty("Vip", roleData.getVip());
        soapObject.addProperty("RoleGender", roleData.getRoleGender());
        soapObject.addProperty("ProfessionID", roleData.getProfessionID());
        soapObject.addProperty("ProfessionName", roleData.getProfessionName());
        soapObject.addProperty("Power", roleData.getPower());
        soapObject.addProperty("PartyID", roleData.getPartyID());
        soapObject.addProperty("PartyName", roleData.getPartyName());
        soapObject.addProperty("PartyMasterID", roleData.getPartyMasterID());
        soapObject.addProperty("PartyMasterName", roleData.getPartyMasterName());
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        // This is the only call posted to the separate logging host; port, path and timeout match
        // the other calls.
        HttpsTransportSE ht = new HttpsTransportSE("log.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            // print without a newline, so consecutive role writes run together on standard output.
            System.out.print(so.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 激活
     *
     * @param visitKey   渠道密钥(CPKey)
     * @param gameKey    游戏密钥
     * @param secretKey  加密参数
     * @param channelKey 渠道Key
     * @param imei       手机IMEI
     * @param mac        手机MAC
     */
    static void activateDevice(String visitKey, String gameKey, String secretKey, String channelKey, String imei, String mac) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "ActivedDeviceAdd";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("ChannelKey", channelKey);
        soapObject.addProperty("GameKey", gameKey);
        soapObject.addProperty("IMEI", imei);
        soapObject.addProperty("MAC", mac);
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            System.out.print("result: " + so.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends player, device model, device code, version and remark to the online-players method.
     * The reply is printed with println and nothing is returned to the caller.
     */
    static void updatePlayersOnline(String visitKey, String gameKey, String secretKey, String playerId, String modelNo, String deviceCode, String version, String remark) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "UpdatePlayersOnLine";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        // The property is PlayerId with a lower-case d, unlike PlayerID in the other calls. Names
        // are sent exactly as written, so the spelling must match the remote parameter.
        soapObject.addProperty("PlayerId", playerId);
        soapObject.addProperty("GameKey", gameKey);
        soapObject.addProperty("ModelNo", modelNo);
        soapObject.addProperty("DeviceCode", deviceCode);
        soapObject.addProperty("Version", version);
        soapObject.addProperty("IP", "");
        soapObject.addProperty("Remark", remark);
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            System.out.println(so.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as getLayoutId for the drawable type; 0 means no drawable has that name.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 从服务器获取时间戳，失败时使用本地毫秒时间
     */
    private static String fetchTimestamp() {
        String result;
        try {
            URL url = new URL("https://ws.gamesvc.example/gettimestamp.ashx");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Only the connect phase is bounded, to 3000 ms; reading uses the connection's default
            // read timeout.
            connection.setConnectTimeout(3000);

            // HttpURLConnection.getInputStream throws for status codes of 400 and above. Those
            // replies reach the catch and the local fallback before the status check below is ever
            // made.
            InputStream inputStream = connection.getInputStream();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int len;
                // The body is copied in 1024-byte chunks until read returns -1, so a body of any
                // length is kept whole.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                byte[] data = outputStream.toByteArray();
                outputStream.close();
                inputStream.close();
                connection.disconnect();

                // A reply that is not HTTP 200 but did not throw skips this block and falls
                // through to the local clock below.
                result = new String(data, "UTF-8");
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after any exception or a non-200 status; the value is milliseconds since the
        // epoch. For example, a clock at 1,700,000,000,000 ms gives the 13-digit string
        // "1700000000000".
        result = String.valueOf(System.currentTimeMillis());

        return result;
    }

    /**
     * Builds the one-element header array the envelope writes: a JDSoapHeader element with
     * VisitKey, Timestamp and Code children, in that order. Code binds the timestamp and visitKey
     * to secretKey, and the secret itself is not placed in the header. Because the timestamp is
     * fetched here, every request pays a network round trip before its own call.
     */
    private static Element[] buildSoapHeader(String visitKey, String secretKey) {
        Element[] header = new Element[1];
        // Header elements use the same namespace as the request bodies; only the element names
        // differ.
        header[0] = new Element().createElement("http://gamesvc.example/", "JDSoapHeader");
        Element element1 = new Element().createElement("http://gamesvc.example/", "VisitKey");
        element1.addChild(Node.TEXT, visitKey);
        header[0].addChild(Node.ELEMENT, element1);

        // The timestamp is fetched once and reused, so the Timestamp child and the hashed value
        // are the same string.
        String timestamp = fetchTimestamp();
        element1 = new Element().createElement("http://gamesvc.example/", "Timestamp");
        element1.addChild(Node.TEXT, timestamp);
        header[0].addChild(Node.ELEMENT, element1);

        // Code = md5(hexDigest(timestamp + 域名 + visitKey) + secretKey)
        String toEncrypt = String.format("%s%s%s", timestamp, "www.gamesvc.example", visitKey);
        // The inner hash goes through the Md5Digest singleton, the outer one through this class's
        // md5. For timestamp "123" and visitKey "ab", the inner input is "123", then the fixed
        // domain text, then "ab", joined with no separators.
        Md5Digest digest = Md5Digest.getInstance();
        final String encKey = digest.hexDigest(toEncrypt);
        toEncrypt = encKey + secretKey;
        // The outer input is the inner hex string followed directly by secretKey. If secretKey is
        // null, Java string concatenation appends the four letters "null" rather than failing.
        String encryptMsg = JdSdkApi.md5(toEncrypt);

        element1 = new Element().createElement("http://gamesvc.example/", "Code");
        element1.addChild(Node.TEXT, encryptMsg);
        header[0].addChild(Node.ELEMENT, element1);

        return header;
    }

    /**
     * Same lookup as getLayoutId for the style type; 0 means no style has that name.
     */
    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    /**
     * Reads the player's balances. On success it returns AccountMoney and PaymentMoney exactly as
     * ksoap2 parsed them, neither cast nor converted to numbers, so callers must convert them. Any
     * exception gives Success "false" with a fixed text.
     */
    static HashMap getAccountMoney(String visitKey, String secretKey, String playerId) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "GetAccountMoneySDK";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("PlayerID", playerId);
        soapObject.addProperty("PlatformType", "android");
        soapObject.addProperty("IP", "");
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
                SoapObject retinfo = (SoapObject) so.getProperty("DataInfo");
                resMap.put("AccountMoney", ((SoapPrimitive) retinfo.getProperty("AccountMoney")).getValue());
                resMap.put("PaymentMoney", ((SoapPrimitive) retinfo.getProperty("PaymentMoney")).getValue());
            } else {
                resMap.put("Success", "false");
                SoapPrimitive message = (SoapPrimitive) so.getProperty("Message");
                resMap.put("Message", message.getValue());
            }
        } catch (Exception e) {
            resMap.put("Success", "false");
            resMap.put("Message", "请求订单失败，请稍后再试！");
            e.printStackTrace();
        }

        return resMap;
    }

    /**
     * Logs in with a login name or phone number plus password; the game key arrives in the
     * parameter named key. On success it copies five DataInfo fields as Strings, including isbind,
     * which the registration replies do not supply.
     */
    static HashMap loginPlayer(String visitKey, String key, String secretKey, String loginNameOrPhoneNumber, String password) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "LoginPlayerSDK";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("LoginNameOrPhoneNumber", loginNameOrPhoneNumber);
        soapObject.addProperty("Password", password);
        soapObject.addProperty("GameKey", key);
        soapObject.addProperty("PlatformType", "android");
        soapObject.addProperty("IP", "");
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
                SoapObject retinfo = (SoapObject) so.getProperty("DataInfo");
                // A missing or non-String field throws here. The catch then sets Success to
                // "false", and fields already copied stay in the map.
                resMap.put("PlayerID", (String) ((SoapPrimitive) retinfo.getProperty("PlayerID")).getValue());
                resMap.put("Loginname", (String) ((SoapPrimitive) retinfo.getProperty("Loginname")).getValue());
                resMap.put("isbind", (String) ((SoapPrimitive) retinfo.getProperty("isbind")).getValue());
                resMap.put("isRealName", (String) ((SoapPrimitive) retinfo.getProperty("isRealName")).getValue());
                resMap.put("isRealNameBind", (String) ((SoapPrimitive) retinfo.getProperty("isRealNameBind")).getValue());
            } else {
                resMap.put("Success", "false");
                SoapPrimitive msgPrimtive = (SoapPrimitive) so.getProperty("Message");
                String message = (String) msgPrimtive.getValue();
                resMap.put("Message", message);
            }
        } catch (Exception e) {
            resMap.put("Success", "false");
            resMap.put("Message", "登录失败,请稍后再试！");
            e.printStackTrace();
        }

        return resMap;
    }

    /**
     * Binds phoneNumber to loginName, using the SMS captcha and the account password as proof.
     * Returns only Success, or Success "false" with the server's Message or a fixed text.
     */
    static HashMap bindPhoneByPassword(String visitKey, String secretKey, String loginName, String phoneNumber, String captcha, String password) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "BindPlayerPhoneByPwd";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("LoginName", loginName);
        soapObject.addProperty("PhoneNumber", phoneNumber);
        soapObject.addProperty("Captcha", captcha);
        soapObject.addProperty("Password", password);
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
            } else {
                resMap.put("Success", "false");
                SoapPrimitive msgPrimtive = (SoapPrimitive) so.getProperty("Message");
                String message = (String) msgPrimtive.getValue();
                resMap.put("Message", message);
            }
        } catch (Exception e) {
            resMap.put("Success", "false");
            resMap.put("Message", "绑定失败,请稍后再试！");
            e.printStackTrace();
        }

        return resMap;
    }

    /**
     * Same lookup as getLayoutId for view ids; 0 means no id has that name.
     */
    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * Changes the password from oldPassword to newPassword, with a captcha sent alongside.
     * loginname is lower-case here but LoginName in the bind calls, and each is sent exactly as
     * written.
     */
    static HashMap changePassword(String visitKey, String secretKey, String loginName, String oldPassword, String newPassword, String captcha) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "ChangePlayerPasswordEx";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("loginname", loginName);
        soapObject.addProperty("OldPassword", oldPassword);
        soapObject.addProperty("NewPassword", newPassword);
        soapObject.addProperty("Captcha", captcha);
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
            } else {
                resMap.put("Success", "false");
                SoapPrimitive msgPrimtive = (SoapPrimitive) so.getProperty("Message");
                String message = (String) msgPrimtive.getValue();
                resMap.put("Message", message);
            }
        } catch (Exception e) {
            resMap.put("Success", "false");
            resMap.put("Message", "修改失败,请稍后再试！");
            e.printStackTrace();
        }

        return resMap;
    }

    /**
     * Fetches the player tied to imei for this game and channel, sending the device code too. A
     * success reply yields the same five String fields as loginPlayer, and the failure text refers
     * to quick play.
     */
    static HashMap getPlayerByImei(String visitKey, String gameKey, String secretKey, String imei, String channelKey, String deviceCode) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "GetPlayerByIMEISDK";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("IMEI", imei);
        soapObject.addProperty("ChannelKey", channelKey);
        soapObject.addProperty("GameKey", gameKey);
        soapObject.addProperty("PlatformType", "android");
        soapObject.addProperty("IP", "");
        soapObject.addProperty("DeviceCode", deviceCode);
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
                SoapObject retinfo = (SoapObject) so.getProperty("DataInfo");
                resMap.put("PlayerID", (String) ((SoapPrimitive) retinfo.getProperty("PlayerID")).getValue());
                resMap.put("Loginname", (String) ((SoapPrimitive) retinfo.getProperty("Loginname")).getValue());
                resMap.put("isbind", (String) ((SoapPrimitive) retinfo.getProperty("isbind")).getValue());
                resMap.put("isRealName", (String) ((SoapPrimitive) retinfo.getProperty("isRealName")).getValue());
                resMap.put("isRealNameBind", (String) ((SoapPrimitive) retinfo.getProperty("isRealNameBind")).getValue());
            } else {
                resMap.put("Success", "false");
                SoapPrimitive msgPrimtive = (SoapPrimitive) so.getProperty("Message");
                String message = (String) msgPrimtive.getValue();
                resMap.put("Message", message);
            }
        } catch (Exception e) {
            resMap.put("Success", "false");
            resMap.put("Message", "快速游戏失败,请稍后再试！");
            e.printStackTrace();
        }

        return resMap;
    }

    /**
     * Queries orderId under the HashMap convention, with cpKey supplied by the caller for the
     * header. It returns only Success or Success plus Message, unlike queryPayOrder, which reads
     * its keys from GameSession and returns JSON.
     */
    static HashMap queryOrder(String cpKey, String secretKey, String orderid) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "QueryOrderService";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(cpKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("OrderId", orderid);
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
            } else {
                resMap.put("Success", "false");
                SoapPrimitive message = (SoapPrimitive) so.getProperty("Message");
                resMap.put("Message", message.getValue());
            }
        } catch (Exception e) {
            resMap.put("Success", "false");
            resMap.put("Message", "支付失败，请稍后再试！");
            e.printStackTrace();
        }

        return resMap;
    }

    /**
     * 重置密码
     *
     * @param visitKey    渠道密钥(CPKey)
     * @param secretKey   加密参数
     * @param phoneNumber 手机号
     * @param verifyCode  手机验证码
     * @param newPassword 新密码
     */
    static HashMap resetPassword(String visitKey, String secretKey, String phoneNumber, String verifyCode, String newPassword) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "ResetPlayerPasswordByVerifyCodeEx";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("PhoneNumber", phoneNumber);
        soapObject.addProperty("VerifyCode", verifyCode);
        soapObject.addProperty("newpassword", newPassword);
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
            } else {
                resMap.put("Success", "false");
                SoapPrimitive msgPrimtive = (SoapPrimitive) so.getProperty("Message");
                String message = (String) msgPrimtive.getValue();
                resMap.put("Message", message);
            }
        } catch (Exception e) {
            resMap.put("Success", "false");
            resMap.put("Message", "重置密码失败,请稍后再试！");
            e.printStackTrace();
        }

        return resMap;
    }

    /**
     * 玩家快速游戏手机号绑定
     *
     * @param visitKey    渠道密钥(CPKey)
     * @param secretKey   加密参数
     * @param loginname   登陆名
     * @param phoneNumber 手机号码
     * @param captcha     手机验证码
     * @param password    新设置的登陆密码
     */
    static HashMap bindFastPlayerPhone(String visitKey, String secretKey, String loginname, String phoneNumber, String captcha, String password) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "BindFastPlayerPhone";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("LoginName", loginname);
        soapObject.addProperty("PhoneNumber", phoneNumber);
        soapObject.addProperty("Captcha", captcha);
        soapObject.addProperty("Password", password);
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
            } else {
                resMap.put("Success", "false");
                SoapPrimitive msgPrimtive = (SoapPrimitive) so.getProperty("Message");
                String message = (String) msgPrimtive.getValue();
                resMap.put("Message", message);
            }
        } catch (Exception e) {
            resMap.put("Success", "false");
            resMap.put("Message", "绑定失败,请稍后再试！");
            e.printStackTrace();
        }

        return resMap;
    }

    /**
     * 注册
     *
     * @param visitKey     渠道密钥
     * @param gameKey      游戏密钥
     * @param secretKey    加密参数
     * @param channelKey   渠道Key
     * @param phoneNumber  手机号码
     * @param password     登陆密码
     * @param captcha      手机验证码
     * @param deviceModeNo 手机唯一编号
     */
    static HashMap registerByPhone(String visitKey, String gameKey, String secretKey, String channelKey, String phoneNumber, String password, String captcha, String deviceModeNo) {
        String serviceNameSpace = "http://gamesvc.example/";
        String methodName = "RegistePlayerByPhoneSDK";

        SoapSerializationEnvelope evp = new SoapSerializationEnvelope(110);
        evp.dotNet = true;
        evp.headerOut = JdSdkApi.buildSoapHeader(visitKey, secretKey);

        SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
        soapObject.addProperty("PhoneNumber", phoneNumber);
        soapObject.addProperty("Captcha", captcha);
        soapObject.addProperty("Password", password);
        soapObject.addProperty("ChannelKey", channelKey);
        soapObject.addProperty("GameKey", gameKey);
        soapObject.addProperty("PlatformType", "android");
        soapObject.addProperty("IP", "");
        // deviceModeNo is sent under the property name DeviceCode, as in registerByLoginName.
        soapObject.addProperty("DeviceCode", deviceModeNo);
        soapObject.addProperty("PlatformID", "SDK");

        evp.bodyOut = soapObject;
        evp.setOutputSoapObject(soapObject);

        HttpsTransportSE ht = new HttpsTransportSE("ws.gamesvc.example", 443, "/Services.asmx", 5000);
        String SOAP_ACTION = serviceNameSpace + methodName;
        HashMap resMap = new HashMap();
        try {
            ht.call(SOAP_ACTION, evp);
            SoapObject so = (SoapObject) evp.getResponse();
            Object success = ((SoapPrimitive) so.getProperty("Success")).getValue();
            if (success.equals("true")) {
                resMap.put("Success", "true");
                SoapObject retinfo = (SoapObject) so.getProperty("DataInfo");
                // These casts follow the same rule as the other account replies: the first missing
                // or non-String field turns the result into Success "false", and fields copied
                // before it stay in the map.
                resMap.put("PlayerID", (String) ((SoapPrimitive) retinfo.getProperty("PlayerID")).getValue());
                resMap.put("Loginname", (String) ((SoapPrimitive) retinfo.getProperty("Loginname")).getValue());
                resMap.put("isRealName", (String) ((SoapPrimitive) retinfo.getProperty("isRealName")).getValue());
                resMap.put("isRealNameBind", (String) ((SoapPrimitive) retinfo.getProperty("isRealNameBind")).getValue());
            } else {
                resMap.put("Success", "false");
                SoapPrimitive msgPrimtive = (SoapPrimitive) so.getProperty("Message");
                String message = (String) msgPrimtive.getValue();
                resMap.put("Message", message);
            }
        } catch (Exception e) {
            resMap.put("Success", "false");
            resMap.put("Message", "注册失败,请稍后再试！");
            e.printStackTrace();
        }

        return resMap;
    }
}
