/*
 * Builds and sends WeChat SDK requests: a login request and a webpage share with a thumbnail.
 * wechatInit creates the shared wxapi object from the main activity and the app ID in metadata,
 * and it must run before any other method here, since they all dereference wxapi. share checks the
 * parameter map, then loads the thumbnail either over HTTP on a new background thread or from a
 * drawable resource on the caller's thread. Both paths end in sendShareReq, which crops the image
 * to a square JPEG and selects the target scene.
 */
package com.cyravel.fysdk_api.user.ThirdPartyAuth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.cyravel.fysdk_api.FySDK;
import com.cyravel.fysdk_api.config.SDKConfigs;
import com.cyravel.fysdk_api.listener.OnLoginListener;
import com.cyravel.fysdk_api.utils.GlobalVarHelper;
import com.cyravel.fysdk_api.utils.LogHelper;
import com.cyravel.fysdk_api.utils.MethodHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class WechatHelper {

    // 微信对象
    public static IWXAPI wxapi;

    /**
     * bmp 图片转换为 byte 数组
     *
     * @param bmp : 图片对象
     * @param needRecycle : 是否需要回收图片
     * */
    private static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        // The thumbnail is the largest top-left square that fits, so its side is the shorter of
        // width and height. Example: an image 300 wide by 500 high gives 300 by 300, and so does
        // one 500 wide by 300 high.
        int width, height;
        if (bmp.getHeight() > bmp.getWidth()) {
            width = bmp.getWidth();
            height = bmp.getWidth();
        } else {
            width = bmp.getHeight();
            height = bmp.getHeight();
        }

        // RGB_565 has no alpha channel, so transparency in the source is not kept in the
        // thumbnail.
        Bitmap localBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);

        while (true) {
            // Source and destination rectangles are identical, so the top-left square is copied
            // pixel for pixel with no scaling, and the rest of the image is cropped away.
            localCanvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0,0, width, height), null);
            // When needRecycle is true, the source bitmap is unusable after this point.
            // sendShareReq passes true, so the bitmap it receives must not be used again
            // afterwards.
            if (needRecycle) bmp.recycle();

            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG at quality 100. The square bitmap is recycled right after, because only the
            // encoded bytes are kept.
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
            localBitmap.recycle();
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();

            try {
                localByteArrayOutputStream.close();
                return arrayOfByte;
            } catch (Exception e) {
                width = bmp.getHeight();
                height = bmp.getHeight();
            }
        }
    }

    /**
     * 检查微信是否已安装
     *
     * @return : true，已安装；false，未安装
     * */
    public static boolean isWechatInstalled() {
        // Depends on wechatInit having set wxapi; before that, wxapi is null.
        return wxapi.isWXAppInstalled();
    }

    /**
     * 发送请求
     *
     * @param url : 跳转地址
     * @param title : 标题
     * @param description : 描述
     * @param scene : 场景
     * @param bitmap : 图片 bitmap 对象
     * */
    private static void sendShareReq(String url, String title, String description, String scene, Bitmap bitmap) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;
        // A bitmap that could not be decoded (null) sends the page without a thumbnail; otherwise
        // it is recycled during conversion because true is passed.
        msg.thumbData = bitmap == null ? null : bmpToByteArray(bitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The app package name goes into transaction. The SDK echoes this field in its response,
        // so a response can be matched to its request.
        req.transaction = MethodHelper.getPackageName();
        req.message = msg;

        // Only "session" and "timeline" are accepted. Any other value, including null, is logged
        // and the request is dropped, after the thumbnail has already been built.
        if ("session".equals(scene)) { // 分享到好友会话
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if ("timeline".equals(scene)) { // 分享到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            LogHelper.showLog("未知分享场景！");
            return;
        }

        wxapi.sendReq(req); // 发送请求
    }

    /**
     * 微信分享
     *
     * @param paramsData : 分享参数，包含 title（标题）、description（描述）、scene（场景）、imagePath（图片路径）、url 字段
     * */
    public static void share(HashMap<String, Object> paramsData) {
        // The five keys are checked in a fixed order. The first missing key is logged and nothing
        // is sent, and the share listener is not called. Values are cast to String, so a value of
        // another type throws ClassCastException.
        if (paramsData != null) {
            LogHelper.showLog("分享内容为：" + paramsData.toString());
            if (paramsData.containsKey("title")) {
                final String finalTitle = (String) paramsData.get("title");
                if (paramsData.containsKey("description")) {
                    final String finalDescription = (String) paramsData.get("description");
                    if (paramsData.containsKey("imagePath")) {
                        final String finalImagePath = (String) paramsData.get("imagePath");
                        if (paramsData.containsKey("url")) {
                            final String finalUrl = (String) paramsData.get("url");
                            if (paramsData.containsKey("scene")) {
                                final String finalScene = (String) paramsData.get("scene");
                                // Any imagePath containing "http" anywhere is fetched over the
                                // network. Any other value is treated as the name of a drawable
                                // resource in the app package.
                                if (finalImagePath.contains("http")) { // 网络图片
                                    // Android disallows network I/O on the main thread, so the
                                    // fetch and the send both run on a new thread. share returns
                                    // before the image has loaded.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogHelper.showLog("从网络获取分享图片！");
                                            HttpURLConnection conn = null;
                                            try {
                                                URL url = new URL(finalImagePath);
                                                conn = (HttpURLConnection) url.openConnection();
                                                conn.setRequestMethod("GET");
                                                // Connect and read each time out after 30 seconds.
                                                conn.setConnectTimeout(SDKConfigs.NETWORK_REQUEST_TIMEOUT_INTERVAL * 1000);
                                                conn.setReadTimeout(SDKConfigs.NETWORK_REQUEST_TIMEOUT_INTERVAL * 1000);
                                                conn.connect();
                                                int finalCode = conn.getResponseCode();
                                                if (HttpURLConnection.HTTP_OK == finalCode) { // 请求成功
                                                    LogHelper.showLog("请求图片成功！");
                                                    // Only status 200 decodes and sends. Any other
                                                    // status, or an exception, is logged or printed
                                                    // and reported to the share listener as a fail.
                                                    Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                                                    WechatHelper.sendShareReq(finalUrl, finalTitle, finalDescription, finalScene, bitmap); // 发送请求
                                                } else {
                                                    LogHelper.showLog("请求网络图片失败！");
                                                    FySDK.WeChatAPI.sendShareFailMsg(new HashMap<String, Object>());
                                                }
                                            } catch (MalformedURLException e) {
                                                e.printStackTrace();
                                                FySDK.WeChatAPI.sendShareFailMsg(new HashMap<String, Object>());
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                FySDK.WeChatAPI.sendShareFailMsg(new HashMap<String, Object>());
                                            } finally {
                                                if (conn != null) conn.disconnect();
                                            }
                                        }
                                    }).start();
                                } else { // 本地图片
                                    LogHelper.showLog("从本地获取分享图片！");
                                    Activity mainActivity = GlobalVarHelper.getMainActivityObject(); // 主 Activity 对象
                                    // getIdentifier returns 0 when no drawable has that name, and
                                    // decodeResource then returns null, which sendShareReq sends
                                    // without a thumbnail. This path runs on the
                                    // caller's thread and needs the main activity set in
                                    // GlobalVarHelper.
                                    int id = mainActivity.getResources().getIdentifier(finalImagePath, "drawable", MethodHelper.getPackageName());
                                    Bitmap bitmap = BitmapFactory.decodeResource(mainActivity.getResources(), id);
                                    sendShareReq(finalUrl, finalTitle, finalDescription, finalScene, bitmap);
                                }
                            } else {
                                LogHelper.showLog("分享信息中，scene 字段不存在，请检查！");
                            }
                        } else {
                            LogHelper.showLog("分享信息中，url 字段不存在，请检查！");
                        }
                    } else {
                        LogHelper.showLog("分享信息中，imagePath 字段不存在，请检查！");
                    }
                } else {
                    LogHelper.showLog("分享信息中，description 字段不存在，请检查！");
                }
            } else {
                LogHelper.showLog("分享信息中，titile 字段不存在，请检查！");
            }
        } else {
            LogHelper.showLog("分享内容异常，请检查！");
        }
    }

    /**
     * 处理微信 onActivityResult 回调
     *
     * @param requestCode : 请求码
     * @param resultCode : 结果码
     * @param data : Intent 对象
     * */
    public static void wechatHandleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 微信初始化
     * */
    public static void wechatInit() {
        // Both calls read the same WECHAT_APP_ID metadata value. registerApp must follow
        // createWXAPI before any request is sent. The main activity must already be set in
        // GlobalVarHelper.
        wxapi = WXAPIFactory.createWXAPI(GlobalVarHelper.getMainActivityObject(), MethodHelper.getMetaDataValueByKey("WECHAT_APP_ID"));
        wxapi.registerApp(MethodHelper.getMetaDataValueByKey("WECHAT_APP_ID"));
    }

    /**
     * 微信登录
     *
     * @param listener : 登录结果监听器
     * */
    public static void wechatLogin(final OnLoginListener listener) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "";
        wxapi.sendReq(req);
    }
}
